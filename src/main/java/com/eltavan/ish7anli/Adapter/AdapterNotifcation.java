/*
 * Binds each Notifcation into a row of the given layout with no click handling. Each bind chooses
 * the title and body from customer_title and admin_title, hides the body row when it is empty, and
 * shows the date string from the nested time object. A missing time object leaves the date blank.
 */
package com.eltavan.ish7anli.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltavan.ish7anli.Data.Models.Notifcation;
import com.eltavan.ish7anli.R;

import java.util.List;

/**
 * Read-only notification list: the title (customer_title, or admin_title for an admin message),
 * the text under it (admin_title, when customer_title is the title) and the time it was sent.
 */
public class AdapterNotifcation extends RecyclerView.Adapter<AdapterNotifcation.MyViewHolder> {

    Context context;
    int layout;
    List<Notifcation> mList;

    public AdapterNotifcation(Context context, List<Notifcation> mList, int layout) {
        this.context = context;
        this.layout = layout;
        this.mList = mList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, text, date;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.notifcation_title);
            text = itemView.findViewById(R.id.notifcation_text);
            date = itemView.findViewById(R.id.notifcation_date);
        }

        public void bindItem(Notifcation item) {
            // Worked cases: customer "A" and admin "B" give title A; customer null and admin "B"
            // give title B; both null give the text "null".
            title.setText(item.getCustomer_title() != null ? item.getCustomer_title() : "" + item.getAdmin_title());
            // The body is filled only when both titles exist, so admin_title is never shown twice.
            text.setText(item.getCustomer_title() != null && item.getAdmin_title() != null ? item.getAdmin_title() : "");
            // TextView.length() counts the characters just set; an empty body is GONE so the row
            // leaves no blank gap.
            text.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
            // The date string is shown as the server sent it, without reformatting.
            date.setText(item.getData() != null ? item.getData().getDate() : "");
            Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "DroidSansArabic.ttf");
            title.setTypeface(myTypeface);
            text.setTypeface(myTypeface);
            date.setTypeface(myTypeface);
        }
    }

    @Override
    public AdapterNotifcation.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        return new MyViewHolder(view);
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
