/*
 * Lists orders of type NewOfferCaptin in a RecyclerView. Each order's status number is its view
 * type, so status 3 rows inflate a layout with a rate button and other statuses use the layout
 * passed in. The holder constructor and bindItem both branch on status, so they only touch views
 * that exist in that layout. Each row toggles an expandable section and has buttons for chat and
 * for details. Status 3 rows also open a rating dialog, which keeps the chosen stars in the
 * adapter's numberrating field; its send button hands them with the note to SendRate, and SendRate
 * posts them through DataClient.
 */
package com.eltavan.ish7anli.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltavan.ish7anli.Data.Models.NewOfferCaptin;
import com.eltavan.ish7anli.Data.Remote.DataClient;
import com.eltavan.ish7anli.Helper.Type;
import com.eltavan.ish7anli.R;
import com.eltavan.ish7anli.UIActivity.ChatActivity;
import com.eltavan.ish7anli.UIActivity.DetailsOldeOrderActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterOldeOrder extends RecyclerView.Adapter<AdapterOldeOrder.MyViewHolder> {


    Context context;
    List<NewOfferCaptin> mList;

    int layout;
    /**
     * Stars chosen in the open rating dialog. One field serves the whole adapter: it is reset when
     * each dialog is built, updated by the star bar and read by the send button.
     */
    float numberrating = 0;


    public AdapterOldeOrder(Context context, List<NewOfferCaptin> mList, int layout) {
        this.context = context;
        this.layout = layout;


        this.mList = mList;


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = null;
        // status 3 orders use the layout with the rate button
        if (viewType == 3) {
            // Status 3 rows need the rate button, which only this layout provides.
            view = LayoutInflater.from(context).inflate(R.layout.item_old_order_rate, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(layout, parent, false);

        }
        // The holder needs the view type so it looks up only the ids present in the layout chosen
        // above.
        final MyViewHolder vh = new MyViewHolder(view, viewType);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });

        return vh;
    }

    @Override
    public int getItemViewType(int position) {


        // The status is used as the view type, so RecyclerView reuses holders only between rows of
        // the same status. For example, a status 4 holder, with its ral_5 view, is never bound to
        // a status 1 order.
        return mList.get(position).getStutas();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Listeners are set again on each bind because holders are reused. Each one captures this
        // bind's position and reads that item from mList when tapped.
        holder.bindItem(mList.get(position));
        holder.linearParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the row header shows or hides the linaer section.
                if (holder.linaer.getVisibility() == View.GONE) {
                    holder.linaer.setVisibility(View.VISIBLE);

                } else {
                    holder.linaer.setVisibility(View.GONE);

                }


            }
        });
        holder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Chat opens as Type.User, with the order's captain id and the order id.
                context.startActivity(ChatActivity.getIntent(context, Type.User, mList.get(position).getCaptain_id(), mList.get(position).getId()));


            }
        });


        holder.details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(DetailsOldeOrderActivity.getIntent(context, mList.get(position)));

            }
        });
        // rateOrder is only looked up for view type 3, so it is null for other statuses and gets a
        // listener only here.
        if (mList.get(position).getStutas() == 3) {
            holder.rateOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    BulidDilogeEvaluateOrder(mList.get(position));
                }


            });
        }
    }

    @Override
    public int getItemCount() {
        return this.mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView OrderNumber, name, time, datee, price, city_from, city_to;
        CircleImageView image_User;
        public ImageView imagestatus;
        Button chat, details, rateOrder;
        LinearLayout linearParent, linaer;
        RatingBar mRatingBar;
        RelativeLayout ral_5;

        public MyViewHolder(View itemView, int viewType) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            OrderNumber = itemView.findViewById(R.id.OrderNumber);
            linearParent = itemView.findViewById(R.id.linearParent);
            linaer = itemView.findViewById(R.id.linaer);
            time = itemView.findViewById(R.id.time);
            datee = itemView.findViewById(R.id.datee);
            price = itemView.findViewById(R.id.price);
            mRatingBar = itemView.findViewById(R.id.mRatingBar);
            // Fields that are not looked up for a view type stay null. bindItem must use ral_5,
            // imagestatus and the city fields only for the statuses whose layouts contain them.
            if (viewType == 3) {
                rateOrder = itemView.findViewById(R.id.rateOrder);

            } else if (viewType == 4) {
                ral_5 = itemView.findViewById(R.id.ral_5);
                imagestatus = itemView.findViewById(R.id.imagestatus);

            } else {
                imagestatus = itemView.findViewById(R.id.imagestatus);
                city_from = itemView.findViewById(R.id.city_from);
                city_to = itemView.findViewById(R.id.city_to);

            }


            image_User = itemView.findViewById(R.id.image_User);
            chat = itemView.findViewById(R.id.chat);
            details = itemView.findViewById(R.id.details);


        }

        public void bindItem(NewOfferCaptin item) {
            Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "DroidSansArabic.ttf");

            OrderNumber.setText(item.getId() + "");
            name.setText(item.getCaptain_name());
            time.setText(item.getTime() + "");
            datee.setText(item.getDate() + "");
            price.setText(item.getOffer_price() + "");
            mRatingBar.setRating(item.getCaptain_rate());
            Glide.with(context).load(item.getCaptain_image()).into(image_User);
            Log.d("item.getStutas()", " :" + item.getStutas());
            // City texts exist only in holders for statuses other than 3 and 4, matching the
            // constructor's branches.
            if (!(item.getStutas() == 3 || item.getStutas() == 4)) {

                city_from.setText(item.getAddress_sender_title() + "");
                city_to.setText(item.getAddress_receiver_title() + "");
                city_from.setTypeface(myTypeface);
                city_to.setTypeface(myTypeface);
            }

            // Status 1 and 2 load different status pictures, and status 4 hides both the picture
            // and ral_5. Any other status leaves the picture as the layout defines it. Status 3
            // holders have no imagestatus, so they must not reach these branches.
            if (item.getStutas() == 1) {
                Glide.with(context).load(R.drawable.imag).into(imagestatus);


            } else if (item.getStutas() == 2) {
                Glide.with(context).load(R.drawable.imgg).into(imagestatus);
            } else if (item.getStutas() == 4) {

                imagestatus.setVisibility(View.GONE);
                ral_5.setVisibility(View.GONE);

            }
            // The bar is made INVISIBLE, keeping its space, when the captain's rate is above zero,
            // and VISIBLE otherwise. For example, a rate of 3.5 hides it and a rate of 0 shows it.
            if (item.getCaptain_rate() > 0) {
                mRatingBar.setVisibility(View.INVISIBLE);
            } else {
                mRatingBar.setVisibility(View.VISIBLE);

            }
            price.setTypeface(myTypeface);
            datee.setTypeface(myTypeface);
            name.setTypeface(myTypeface);
            time.setTypeface(myTypeface);
        }
    }


    /**
     * Builds a dialog with a custom title, a star bar and a note field for one order. Send calls
     * SendRate only if some stars were chosen, and the dialog is dismissed either way.
     */
    public void BulidDilogeEvaluateOrder(final NewOfferCaptin newOfferCaptin) {
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        //inflate layout
        final View dialogView = inflater.inflate(R.layout.diloge_evaluate, null);
        builder.setView(dialogView);

        final View customTitleView = inflater.inflate(R.layout.diloge_header, null);
        builder.setCustomTitle(customTitleView);

        Button buttonSend = dialogView.findViewById(R.id.buttonSend);
        final TextView ContentNote = dialogView.findViewById(R.id.ContentNote);


        RatingBar rate_Button = dialogView.findViewById(R.id.rate_Button);
        TextView title = customTitleView.findViewById(R.id.title);
        title.setText(context.getResources().getString(R.string.rate_order));


        final android.support.v7.app.AlertDialog alertDialog = builder.create();
        // Each dialog starts with no stars, so an earlier order's rating is not sent again.
        numberrating = 0;

        // Fires for each change of the bar; the last value is what Send reads.
        rate_Button.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                numberrating = rating;
                Log.d("rate", "" + numberrating);

            }
        });


        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Zero means no stars were picked, so closing the dialog with an empty bar sends
                // nothing.
                if (numberrating != 0) {

                    SendRate(newOfferCaptin.getCaptain_id(), numberrating, newOfferCaptin.getId(), ContentNote.getText().toString());
                }
                alertDialog.dismiss();
            }
        });


        alertDialog.show();
    }

    /**
     * Builds the JSON body {captain_id, rate, customer_offer_id, rate_note} and passes its string
     * form to DataClient.RateOrder. An empty note is sent as "not found". For example, 4 stars
     * with no note on order 12 gives rate 4.0 and rate_note "not found".
     */
    public void SendRate(int captain_id, float rate, int customer_offer_id, String contentNote) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("captain_id", captain_id);
            jsonObject.put("rate", rate);
            jsonObject.put("customer_offer_id", customer_offer_id);
            if (contentNote.isEmpty()) {

                jsonObject.put("rate_note", "not found");
            } else {
                jsonObject.put("rate_note", contentNote);


            }
            Log.d("captin_id", captain_id + "");
            Log.d("customer_offer_id", customer_offer_id + "");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This call sits outside the try, so it also runs after a JSONException, sending whatever
        // keys were already put.
        DataClient.getInstance(context).RateOrder(jsonObject.toString());
    }


}
