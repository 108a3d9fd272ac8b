/*
 * Lists archived captain offers in a RecyclerView. For each NewOfferCaptin it shows the customer
 * image and name, price, both address titles, order number and the offer's rating. Tapping a row
 * opens DetailsOrderCaptinActivity for that offer with Type.Archice. Rows have no other controls,
 * so binding only fills views.
 */
package com.eltavan.ish7anli.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltavan.ish7anli.Data.Models.NewOfferCaptin;
import com.eltavan.ish7anli.Helper.Type;
import com.eltavan.ish7anli.R;
import com.eltavan.ish7anli.UIActivity.DetailsOrderCaptinActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AdapterArchive extends RecyclerView.Adapter<AdapterArchive.MyViewHolder> {

    Context context;
    int layout;
    List<NewOfferCaptin> mList;


    /**
     * Stores the list reference; changes to that list show only after the adapter is notified.
     */
    public AdapterArchive(Context context, List<NewOfferCaptin> mList, int layout) {
        this.context = context;
        this.layout = layout;
        this.mList = mList;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {


        public TextView name, OrderNumber, price, city_to, city_from;

        CircleImageView imageUser;
        RatingBar mRatingBar;


        public MyViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            OrderNumber = itemView.findViewById(R.id.OrderNumber);
            price = itemView.findViewById(R.id.price);
            city_to = itemView.findViewById(R.id.city_to);

            city_from = itemView.findViewById(R.id.city_from);
            imageUser = itemView.findViewById(R.id.imageUser);
            mRatingBar = itemView.findViewById(R.id.mRatingBar);


        }


        /**
         * Only name, city_from, price and city_to get the DroidSansArabic font; OrderNumber keeps
         * the typeface from the layout.
         */
        public void bindItem(NewOfferCaptin item) {

            Glide.with(context)
                    .load(item.getCustomer_image()).into(imageUser);
            name.setText("" + item.getCustomer_name());
            price.setText("" + item.getOffer_price());
            city_from.setText("" + item.getAddress_sender_title());
            city_to.setText("" + item.getAddress_receiver_title());

            mRatingBar.setRating(item.getOffer_rate());


            // The empty-string prefix makes the int id display as text instead of being looked up
            // as a resource id.
            OrderNumber.setText("" + item.getId());


            Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "DroidSansArabic.ttf");
            name.setTypeface(myTypeface);
            city_from.setTypeface(myTypeface);
            price.setTypeface(myTypeface);
            city_to.setTypeface(myTypeface);


        }
    }


    @Override
    public AdapterArchive.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context)
                .inflate(layout, parent, false);

        final MyViewHolder vh = new MyViewHolder(view);


        //implment clic item recyclerview
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The layout position is read at tap time, so the activity gets the item this row
                // currently shows.
                context.startActivity(DetailsOrderCaptinActivity.getIntent(context, mList.get(vh.getLayoutPosition()), Type.Archice));


            }
        });

        return vh;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.bindItem(mList.get(position));


    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

}
