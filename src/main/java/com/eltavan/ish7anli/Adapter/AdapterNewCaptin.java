/*
 * Lists new offers for a captain in a RecyclerView, one row per NewOfferCaptin. Each row shows the
 * order number, customer image and name, and both address titles. The price cell shows a green New
 * label when the offer has no bid, and otherwise the price next to its SAR label. Tapping a row
 * opens DetailsOrderCaptinActivity with Type.NewCaptin for the item the row shows at tap time.
 */
package com.eltavan.ish7anli.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltavan.ish7anli.Data.Models.NewOfferCaptin;
import com.eltavan.ish7anli.Helper.Type;
import com.eltavan.ish7anli.R;
import com.eltavan.ish7anli.UIActivity.DetailsOrderCaptinActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AdapterNewCaptin extends RecyclerView.Adapter<AdapterNewCaptin.MyViewHolder> {

    Context context;
    int layout;
    List<NewOfferCaptin> mList;


    /**
     * Stores the list reference; the adapter must be notified after the caller changes that list.
     */
    public AdapterNewCaptin(Context context, List<NewOfferCaptin> mList, int layout) {
        this.context = context;
        this.layout = layout;
        this.mList = mList;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout linaer;
        public TextView name, OrderNumber, price, city_from, cityto, SAR;
        CircleImageView image_User;

        public MyViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            OrderNumber = itemView.findViewById(R.id.OrderNumber);
            price = itemView.findViewById(R.id.price);
            city_from = itemView.findViewById(R.id.city_from);
            cityto = itemView.findViewById(R.id.cityto);
            linaer = itemView.findViewById(R.id.linaer);
            image_User = itemView.findViewById(R.id.image_User);
            SAR = itemView.findViewById(R.id.SAR);


        }


        public void bindItem(NewOfferCaptin item) {


            // The empty-string prefix shows the int id as text rather than treating it as a string
            // resource id.
            OrderNumber.setText("" + item.getId());
            Glide.with(context)
                    .load(item.getCustomer_image()).into(image_User);
            city_from.setText("" + item.getAddress_sender_title());
            cityto.setText("" + item.getAddress_receiver_title());

            name.setText(item.getCustomer_name());


            // When getBid() is 0, SAR is hidden and price holds the green New string. Any other
            // value, for example 3, shows getPrice() with SAR visible in textColore. Both branches
            // set visibility and colour, so recycled rows do not keep the other state.
            if (item.getBid() == 0) {
                SAR.setVisibility(View.GONE);
                price.setText(context.getResources().getString(R.string.New));

                price.setTextColor(context.getResources().getColor(R.color.green));
            } else {
                SAR.setVisibility(View.VISIBLE);
                price.setText("" + item.getPrice());
                price.setTextColor(context.getResources().getColor(R.color.textColore));
            }


            // The font asset is loaded again on every bind and applied to every text view in the
            // row.
            Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "DroidSansArabic.ttf");
            city_from.setTypeface(myTypeface);
            cityto.setTypeface(myTypeface);
            name.setTypeface(myTypeface);
            SAR.setTypeface(myTypeface);

            price.setTypeface(myTypeface);
            OrderNumber.setTypeface(myTypeface);


        }
    }


    @Override
    public AdapterNewCaptin.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context)
                .inflate(layout, parent, false);

        final MyViewHolder vh = new MyViewHolder(view);


        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // getLayoutPosition is read at tap time rather than at creation, when the holder
                // is not yet bound to any item.
                context.startActivity(DetailsOrderCaptinActivity.getIntent(context, mList.get(vh.getLayoutPosition()), Type.NewCaptin));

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
