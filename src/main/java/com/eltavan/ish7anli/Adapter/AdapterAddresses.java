/*
 * Turns each Addresess into a row of the given layout and deletes entries only after the user
 * confirms in a DialogSheet. The adapter keeps the caller's list by reference, so a removal here
 * also shrinks that list. The delete listener is attached once per holder and reads the holder's
 * position only when OK is pressed. The type fixed at construction decides which DataClient delete
 * call goes out before the row is removed.
 */
package com.eltavan.ish7anli.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavan.ish7anli.Data.Models.Addresess;
import com.eltavan.ish7anli.Data.Remote.DataClient;
import com.eltavan.ish7anli.Helper.Type;
import com.eltavan.ish7anli.R;
import com.marcoscg.dialogsheet.DialogSheet;

import java.util.List;

/**
 * Lists stored addresses (title and details). The delete control asks for confirmation, then
 * sends the delete for the customer's (Type.User) or the captain's (Type.Captin) address and
 * drops the row; the screens handle the DeleteAddresses / DeleteAddressesCaptin reply.
 */
public class AdapterAddresses extends RecyclerView.Adapter<AdapterAddresses.MyViewHolder> {

    /**
     * Used to inflate rows, load the font from assets and build the confirmation dialog.
     */
    Context context;
    List<Addresess> mList;
    /**
     * Layout resource id inflated for every row.
     */
    int layout;
    /**
     * Only Type.Captin is tested; every other value takes the customer delete path.
     */
    Type type;

    public AdapterAddresses(Context context, List<Addresess> mList, int layout, Type type) {
        this.context = context;
        this.mList = mList;
        this.layout = layout;
        this.type = type;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title, details;
        ImageView delete;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            details = itemView.findViewById(R.id.details);
            delete = itemView.findViewById(R.id.delete);
        }

        public void bindItem(Addresess item) {
            // The "" + prefix makes a null title or details show as the text "null".
            title.setText("" + item.getTitle());
            details.setText("" + item.getDetails());
            // The font is loaded from assets on every bind and then shared by both text views of
            // the row.
            Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "DroidSansArabic.ttf");
            title.setTypeface(myTypeface);
            details.setTypeface(myTypeface);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        final MyViewHolder vh = new MyViewHolder(view);
        // Set once per holder rather than per bind, so the position has to be looked up when the
        // user acts, not when the holder is created.
        vh.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogSheet(context)
                        .setTitle(R.string.confirmationdelete)
                        .setMessage(R.string.confirmationdeletetitle)
                        .setPositiveButton(android.R.string.ok, new DialogSheet.OnPositiveClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Read at confirmation time so earlier removals are counted: after
                                // row 0 is deleted, confirming on what was row 2 uses position 1.
                                int position = vh.getAdapterPosition();
                                if (type == Type.Captin) {
                                    DataClient.getInstance(context).DeleteAddressesCaptin(mList.get(position).getId());
                                } else {
                                    DataClient.getInstance(context).DeleteAddresses(mList.get(position).getId());
                                }
                                // The row is dropped straight after the request is issued, without
                                // waiting for the server's reply; notifyItemRemoved moves later
                                // rows up by one.
                                mList.remove(position);
                                notifyItemRemoved(position);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogSheet.OnNegativeClickListener() {
                            // Cancel runs no code.
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .setButtonsColorRes(R.color.colorPrimary)
                        .show();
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
        return mList.size();
    }
}
