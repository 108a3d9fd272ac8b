/*
 * Renders each CustomerOffer as a card with its number, date, time, sender and receiver address
 * titles, and a nested vertical list of its bids. Each holder builds the nested layout manager
 * once. A fresh AdapterBid is attached on every bind, using the offer's bid list and id. The card
 * and its details button share one click listener, which finds the offer from the holder's layout
 * position at click time.
 */
package com.eltavan.ish7anli.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.eltavan.ish7anli.Data.Models.CustomerOffer;
import com.eltavan.ish7anli.R;
import com.eltavan.ish7anli.UIActivity.DetailsMyOrdersActivity;

import java.util.List;

/**
 * The customer's waiting orders (tab MyOrders). Each row shows the order and lists its bids with
 * AdapterBid; the row or its details button opens DetailsMyOrdersActivity.
 */
public class AdapterMyOrder extends RecyclerView.Adapter<AdapterMyOrder.MyViewHolder> {

    Context context;
    int layout;
    List<CustomerOffer> mList;

    public AdapterMyOrder(Context context, List<CustomerOffer> mList, int layout) {
        this.context = context;
        this.layout = layout;
        this.mList = mList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView OrderNumber, datee, time, city_from, city_to, no_bid;
        Button details;
        RecyclerView recycle_bid;

        public MyViewHolder(View itemView) {
            super(itemView);
            OrderNumber = itemView.findViewById(R.id.OrderNumber);
            datee = itemView.findViewById(R.id.datee);
            time = itemView.findViewById(R.id.time);
            city_from = itemView.findViewById(R.id.city_from);
            city_to = itemView.findViewById(R.id.city_to);
            no_bid = itemView.findViewById(R.id.no_bid);
            details = itemView.findViewById(R.id.details);
            recycle_bid = itemView.findViewById(R.id.recycle_bid);
            // Created once per holder because the nested RecyclerView is reused for every offer
            // this holder shows.
            recycle_bid.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            // Nested scrolling is turned off so the outer list alone handles scroll gestures for
            // the inner bid list.
            recycle_bid.setNestedScrollingEnabled(false);
        }

        public void bindItem(CustomerOffer item) {
            OrderNumber.setText("" + item.getId());
            datee.setText("" + item.getDate());
            time.setText("" + item.getTime());
            city_from.setText("" + item.getAddress_sender_title());
            city_to.setText("" + item.getAddress_receiver_title());
            // The "no bids" label shows only when the bid list is empty, so getBid() is expected
            // to be non-null.
            no_bid.setVisibility(item.getBid().size() == 0 ? View.VISIBLE : View.GONE);
            // A new adapter on each bind stops a recycled card from still showing the previous
            // offer's bids.
            recycle_bid.setAdapter(new AdapterBid(context, item.getBid(), R.layout.item_bid, item.getId()));

            Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "DroidSansArabic.ttf");
            city_from.setTypeface(myTypeface);
            city_to.setTypeface(myTypeface);
            details.setTypeface(myTypeface);
        }
    }

    @Override
    public AdapterMyOrder.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        final MyViewHolder vh = new MyViewHolder(view);
        // One listener instance serves both the whole card and the details button, so both open
        // the same screen.
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so the intent gets the offer the card shows
                // now.
                context.startActivity(DetailsMyOrdersActivity.getIntent(context, mList.get(vh.getLayoutPosition())));
            }
        };
        view.setOnClickListener(open);
        vh.details.setOnClickListener(open);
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
