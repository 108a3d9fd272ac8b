/*
 * Shows each Addresess as a RadioButton and keeps a single choice through one selected position
 * held by the adapter. A tap stores the holder's position and rebinds all rows so only that one is
 * checked. It then posts a SelectAddresses event built from the constructor's type and the tapped
 * address. The sender and recipient subclasses only fix that type at 1 or 2.
 */
package com.eltavan.ish7anli.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.eltavan.ish7anli.Data.Models.Addresess;
import com.eltavan.ish7anli.Data.Models.SelectAddresses;
import com.eltavan.ish7anli.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Single-choice list of addresses shown as "title/details". A tap checks the row and posts
 * SelectAddresses(type, address) on the default EventBus at once; type 1 is "from", 2 is "to".
 */
public class AdapterSelectAddresses extends RecyclerView.Adapter<AdapterSelectAddresses.MyViewHolder> {

    Context context;
    List<Addresess> mList;
    int layout;
    /**
     * Passed unchanged into every posted event so subscribers can tell the two lists apart.
     */
    int type;

    /**
     * The checked row is kept here, not in the Addresess, because two adapters may share one list.
     */
    int selected = -1;

    public AdapterSelectAddresses(Context context, List<Addresess> mList, int layout, int type) {
        this.context = context;
        this.mList = mList;
        this.layout = layout;
        this.type = type;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        RadioButton radioButton;

        public MyViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.radioButton);
        }

        public void bindItem(Addresess item, int position) {
            // Plain concatenation, so a null title or details appears as "null" in the label.
            radioButton.setText(item.getTitle() + "/" + item.getDetails());
            // Recomputed on each bind because recycled buttons keep their old checked state.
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
                // The layout position is read at tap time, for example 1 for the second row.
                selected = vh.getLayoutPosition();
                // Rebinding every row unchecks the row picked before.
                notifyDataSetChanged();
                // Built after selected is updated, so the event carries the address that was just
                // tapped.
                EventBus.getDefault().post(new SelectAddresses(type, mList.get(selected)));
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
