/*
 * Shows each Weight as a RadioButton and keeps a single choice through one selected position. When
 * editing, the constructor can preselect the row matching an existing offer. A tap stores the
 * tapped position, rebinds all rows and posts the Weight object itself on the default EventBus.
 * Subscribers therefore receive it by its class, with no wrapper event.
 */
package com.eltavan.ish7anli.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.eltavan.ish7anli.Data.Models.CustomerOffer;
import com.eltavan.ish7anli.Data.Models.Weight;
import com.eltavan.ish7anli.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Single-choice list of weights. A tap checks the row and posts the Weight itself on the default
 * EventBus at once. When flag is not 0 (editing), the row whose id equals the offer's weight
 * starts checked; the offer may be null when flag is 0.
 */
public class AdapterWeigh extends RecyclerView.Adapter<AdapterWeigh.MyViewHolder> {

    Context context;
    List<Weight> mList;
    int layout;
    /**
     * Stays -1, so no row is checked, when flag is 0 or no weight id matches.
     */
    int selected = -1;

    public AdapterWeigh(Context context, List<Weight> mList, int layout, CustomerOffer mCustomerOffer, int flag) {
        this.context = context;
        this.mList = mList;
        this.layout = layout;
        // With weights of ids 1 and 2 and an offer weight of 2, the loop leaves selected at 1; if
        // ids repeat, the last match wins.
        if (flag != 0) {
            for (int i = 0; i < mList.size(); i++) {
                // The offer is read only inside this branch, so it must be non-null whenever flag
                // is not 0.
                if (mList.get(i).getId() == mCustomerOffer.getWeight()) {
                    selected = i;
                }
            }
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        RadioButton radioButton;

        public MyViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.radioButton);
        }

        public void bindItem(Weight item, int position) {
            radioButton.setText(item.getName());
            // Recomputed per bind so recycled buttons do not keep a stale check.
            radioButton.setChecked(position == selected);
            radioButton.setTypeface(Typeface.createFromAsset(context.getAssets(), "DroidSansArabic.ttf"));
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        final MyViewHolder vh = new MyViewHolder(view);
        vh.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so it always indexes the row the user touched.
                selected = vh.getLayoutPosition();
                notifyDataSetChanged();
                // The list element is posted as is, so the receiver gets the same Weight instance
                // this adapter holds.
                EventBus.getDefault().post(mList.get(selected));
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bindItem(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
