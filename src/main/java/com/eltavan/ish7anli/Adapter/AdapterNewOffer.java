/*
 * Shows a list of Offers in a RecyclerView, inflating the row layout given to the constructor and
 * filling each row's texts, captain picture, rating and picture border colour. Tapping a row opens
 * DetailsNewOrderActivity for that row's offer, carrying the adapter's Type. The constructor keeps
 * the caller's list reference, so the caller's later changes to that list appear once the adapter
 * is notified. The Type fixed at construction also decides where the border colour comes from: the
 * logged-in captain saved in SharedPreference, or each offer's own captain type.
 */
package com.eltavan.ish7anli.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltavan.ish7anli.Data.Local.SharedPreference;
import com.eltavan.ish7anli.Data.Models.Offers;
import com.eltavan.ish7anli.Helper.Type;
import com.eltavan.ish7anli.R;
import com.eltavan.ish7anli.UIActivity.DetailsNewOrderActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AdapterNewOffer extends RecyclerView.Adapter<AdapterNewOffer.MyViewHolder> {


    Context context;
    List<Offers> mList;
    /**
     * Sent to the details screen on every tap, and in bindItem picks the source of the border
     * colour.
     */
    Type type;

    /**
     * Resource id inflated for every row; this adapter has a single view type.
     */
    int layout;

    public AdapterNewOffer(Context context, List<Offers> mList, int layout, com.eltavan.ish7anli.Helper.Type type) {
        this.context = context;
        this.layout = layout;

        this.type = type;

        this.mList = mList;


    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        // vh is final so the click listener can ask for its layout position at tap time, because a
        // holder is reused for different offers as the list scrolls.
        final MyViewHolder vh = new MyViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every branch starts the same intent, so every Type opens DetailsNewOrderActivity
                // with the tapped offer and the adapter's type.
                if (type == com.eltavan.ish7anli.Helper.Type.Captin) {

                    context.startActivity(DetailsNewOrderActivity.getIntent(context, mList.get(vh.getLayoutPosition()), type));

                } else if (type == Type.MyCaptin) {
                    context.startActivity(DetailsNewOrderActivity.getIntent(context, mList.get(vh.getLayoutPosition()), type));


                } else {
                    context.startActivity(DetailsNewOrderActivity.getIntent(context, mList.get(vh.getLayoutPosition()), type));


                }


            }
        });

        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.bindItem(mList.get(position));
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list, so items added by the caller show after a notify
        // call.
        return this.mList.size();

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView OrderNumber, datee, day, timeof, TextPrice, nameCaptin, cityfrom, cityto;

        CircleImageView image_captin;
        RatingBar mRatingBar;

        public MyViewHolder(View itemView) {
            super(itemView);

            TextPrice = itemView.findViewById(R.id.TextPrice);
            nameCaptin = itemView.findViewById(R.id.nameCaptin);
            datee = itemView.findViewById(R.id.datee);
            day = itemView.findViewById(R.id.day);
            timeof = itemView.findViewById(R.id.timeof);
            cityfrom = itemView.findViewById(R.id.cityfrom);
            cityto = itemView.findViewById(R.id.cityto);
            image_captin = itemView.findViewById(R.id.image_captin);
            mRatingBar = itemView.findViewById(R.id.mRatingBar);


        }

        public void bindItem(Offers item) {
            // Appending "" turns every value into a String, so a number is never taken as a string
            // resource id, and a null field shows the text null.
            TextPrice.setText(item.getPrice() + "");
            nameCaptin.setText(item.getCaptain_name() + "");
            datee.setText(item.getGo_date() + "");
            timeof.setText(item.getGo_time() + "");
            cityfrom.setText(item.getCity_name_from() + "");
            cityto.setText(item.getCity_name_to() + "");
            // Glide loads the captain picture asynchronously into the reused image view.
            Glide.with(context).load(item.getCaptain_image()).into(image_captin);
            int colorRed = Color.parseColor("#d50000");
            int colorGreen = Color.parseColor("#4caf50");

            // For MyCaptin the border follows the logged-in captain's type, so every row gets the
            // same colour. Otherwise each offer's captain_type string is parsed: "2" gives red
            // (#d50000), and any other number, such as "1", gives green. A non-numeric string
            // makes Integer.parseInt throw.
            if (type == Type.MyCaptin) {
                if (SharedPreference.getInstance(context).getUserCaptin().getCaptain_type() == 2) {
                    image_captin.setBorderColor(colorRed);

                } else {
                    image_captin.setBorderColor(colorGreen);
                }
            } else if (Integer.parseInt(item.getCaptain_type()) == 2) {
                image_captin.setBorderColor(colorRed);

            } else {
                image_captin.setBorderColor(colorGreen);

            }

            mRatingBar.setRating(item.getCaptain_rate());
            // The font is read from assets on every bind and then applied to the six text views
            // filled above.
            Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "DroidSansArabic.ttf");
            TextPrice.setTypeface(myTypeface);
            cityto.setTypeface(myTypeface);
            nameCaptin.setTypeface(myTypeface);
            datee.setTypeface(myTypeface);
            timeof.setTypeface(myTypeface);
            cityfrom.setTypeface(myTypeface);
















        }
    }


}
