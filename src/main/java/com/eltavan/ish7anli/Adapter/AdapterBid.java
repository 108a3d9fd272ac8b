/*
 * Shows the captain bids for one customer offer, idOffer, as RecyclerView rows built from bid
 * items. Each row shows the captain's name, image, rating and price. Tapping the row header
 * expands or collapses a section that holds two buttons. The choose button posts the offer id and
 * the captain's id through DataClient; the chat button opens ChatActivity as Type.User for that
 * captain and offer. onBindViewHolder attaches all these handlers again on every bind, and they
 * use the position passed to that bind.
 */
package com.eltavan.ish7anli.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltavan.ish7anli.Data.Models.bid;
import com.eltavan.ish7anli.Data.Remote.DataClient;
import com.eltavan.ish7anli.Helper.Type;
import com.eltavan.ish7anli.R;
import com.eltavan.ish7anli.UIActivity.ChatActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterBid extends RecyclerView.Adapter<AdapterBid.MyViewHolder> {


    /**
     * Offer id shared by every row. It is sent along with the chosen captain and passed to the
     * chat screen.
     */
    int idOffer;
    Context context;
    int layout;
    List<bid> mList;


    public AdapterBid(Context context, List<bid> mList, int layout, int idOffer) {
        this.context = context;
        this.layout = layout;
        this.mList = mList;
        this.idOffer =idOffer;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView profile_image;
        public TextView name, price;
        LinearLayout linaer ,linaerParent;
        RatingBar mRatingBar;
        Button choose ,chat;

        public MyViewHolder(View itemView) {
            super(itemView);

            linaerParent = itemView.findViewById(R.id.linaerParent);
            name = itemView.findViewById(R.id.name);
            price = itemView.findViewById(R.id.price);
            profile_image = itemView.findViewById(R.id.profile_image);
            mRatingBar = itemView.findViewById(R.id.mRatingBar);
            choose = itemView.findViewById(R.id.choose);
            chat = itemView.findViewById(R.id.chate);
            linaer = itemView.findViewById(R.id.linaer);

        }


        /**
         * Sets only text, image, rating and fonts; the expanded or collapsed state of linaer is
         * left as it was.
         */
        public void bindItem(bid item) {

            name.setText("" + item.getCaptain_name());
            price.setText("" + item.getPrice());


            Glide.with(context)
                    .load(item.getCaptain_image()).into(profile_image);
            mRatingBar.setRating(item.getCaptain_rate());


            Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "DroidSansArabic.ttf");
            name.setTypeface(myTypeface);
            price.setTypeface(myTypeface);
            choose.setTypeface(myTypeface);
            chat.setTypeface(myTypeface);

        }
    }


    @Override
    public AdapterBid.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context)
                .inflate(layout, parent, false);

        final MyViewHolder vh = new MyViewHolder(view);


        // This row-level listener has an empty body; taps on linaerParent are handled in
        // onBindViewHolder.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


            }
        });

        return vh;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.bindItem(mList.get(position));

        holder.linaerParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The section's current visibility is the only toggle state. VISIBLE becomes GONE,
                // and GONE or INVISIBLE becomes VISIBLE.
                if (holder.linaer.getVisibility()==View.VISIBLE)
                {
                    holder.linaer.setVisibility(View.GONE);

                }else
                {
                    holder.linaer.setVisibility(View.VISIBLE);

                }
            }
        });

        holder.choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pairs this adapter's offer id with the captain who made the tapped bid.
                ChooseCaptin(idOffer,mList.get(position).getCaptain_id());
            }
        });


        holder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the chat with this bid's captain about the same offer, marked as the user
                // side.
                context.startActivity(ChatActivity.getIntent(context, Type.User,mList.get(position).getCaptain_id(),idOffer));

            }
        });

    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Sends {"customer_offer_id", "captian_id"} through DataClient.ChooseCaptin, with the second
     * key spelled exactly as it is here. The JSONException branch only prints the stack trace; the
     * request is sent either way.
     */
    public void ChooseCaptin(int customer_offer_id, int captian_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("customer_offer_id", customer_offer_id);
            jsonObject.put("captian_id", captian_id);


        } catch (JSONException e) {
            e.printStackTrace();
        }


        DataClient.getInstance(context).ChooseCaptin(jsonObject.toString());



    }

}
