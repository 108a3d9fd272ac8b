/*
 * Shows the captain's active offers in a RecyclerView, one row per NewOfferCaptin in the list.
 * Each row shows the order number, both address titles, price, customer name and image, and styles
 * its action button by the offer's status. Tapping a row opens DetailsOrderCaptinActivity with
 * Type.Active. Tapping the button does one of two things: for status 1 it reports the offer as
 * received through DataClient; for any other status it opens a dialog that collects a 10-character
 * identity number, sends it, then reports delivery. The constructor stores the list reference, so
 * callers must notify the adapter after changing that list.
 */
package com.eltavan.ish7anli.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.eltavan.ish7anli.Data.Models.NewOfferCaptin;
import com.eltavan.ish7anli.Data.Remote.DataClient;
import com.eltavan.ish7anli.Helper.Type;
import com.eltavan.ish7anli.R;
import com.eltavan.ish7anli.UIActivity.DetailsOrderCaptinActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterActive extends RecyclerView.Adapter<AdapterActive.MyViewHolder> {

    /**
     * Used to inflate views, load images, fonts and resources, start activities and get the
     * DataClient instance.
     */
    Context context;
    /**
     * Layout resource inflated for every row; it must contain every view id looked up in
     * MyViewHolder.
     */
    int layout;
    List<NewOfferCaptin> mList;


    public AdapterActive(Context context, List<NewOfferCaptin> mList, int layout) {
        this.context = context;
        this.layout = layout;
        this.mList = mList;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {


        public TextView name, price, city_to, city_from;
        public TextView OrderNumber;
        CircleImageView imageUser;

        ImageView imagestatus;

        Button button_click;


        public MyViewHolder(View itemView) {
            super(itemView);

            button_click = itemView.findViewById(R.id.button_click);
            name = itemView.findViewById(R.id.name);
            price = itemView.findViewById(R.id.price);
            city_to = itemView.findViewById(R.id.city_to);


            city_from = itemView.findViewById(R.id.city_from);

            imagestatus = itemView.findViewById(R.id.imagestatus);
            imageUser = itemView.findViewById(R.id.imageUser);
            OrderNumber = itemView.findViewById(R.id.OrderNumber);

        }


        /**
         * Both status branches set the button background, the button text and the status image, so
         * a recycled holder never keeps the look of an offer with a different status.
         */
        public void bindItem(NewOfferCaptin item) {


            // Prefixing with an empty string turns the int into text, so setText(CharSequence) is
            // used rather than setText(int), which would treat the id as a string resource.
            OrderNumber.setText("" + item.getId());
            city_to.setText("" + item.getAddress_receiver_title());
            city_from.setText("" + item.getAddress_sender_title());

            Glide.with(context)
                    .load(item.getCustomer_image()).into(imageUser);
            price.setText("" + item.getOffer_price ());
            name.setText(item.getCustomer_name());
            // Status 1 gets the green Received button; any other value, including 0 or an unknown
            // code, gets the blue delivered button.
            if (item.getStutas() == 1) {
                button_click.setBackground(context.getResources().getDrawable(R.drawable.raduse_buttom_green));
                button_click.setText(context.getResources().getString(R.string.Received));
                Glide.with(context)
                        .load(R.drawable.imag).into(imagestatus);

            } else {

                Glide.with(context)
                        .load(R.drawable.imgg).into(imagestatus);
                button_click.setBackground(context.getResources().getDrawable(R.drawable.raduse_buttom_blue));
                button_click.setText(context.getResources().getString(R.string.sentdeliveredhanded));

            }

            // The font is read from assets again on every bind.
            Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "DroidSansArabic.ttf");
            price.setTypeface(myTypeface);
            name.setTypeface(myTypeface);
            button_click.setTypeface(myTypeface);
            OrderNumber.setTypeface(myTypeface);


        }
    }


    @Override
    public AdapterActive.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context)
                .inflate(layout, parent, false);

        final MyViewHolder vh = new MyViewHolder(view);



        // The position is read from the holder at tap time, so the intent carries the item this
        // row currently shows even after inserts or removals.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                context.startActivity(DetailsOrderCaptinActivity.getIntent(context, mList.get(vh.getLayoutPosition()), Type.Active));


            }
        });

        return vh;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.bindItem(mList.get(position));

        // Each bind replaces the previous listener. The status is checked at tap time, using the
        // position passed to this bind.
        holder.button_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mList.get(position).getStutas() == 1) {

                    RecivedOffer(mList.get(position).getId());


                } else {

                    BulidDilogeAddIdentity(mList.get(position).getId(), position);


                }


            }
        });


    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Builds {"customer_offer_id": id} and passes it to DataClient.ReceivedOffer. If put ever
     * threw, the stack trace is printed and the partly built object is still sent.
     */
    public void RecivedOffer(int id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("customer_offer_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        DataClient.getInstance(context).ReceivedOffer(jsonObject.toString());


    }

    /**
     * Same request body as RecivedOffer, sent through DataClient.delivery_offer instead.
     */
    public void DelivredOffer(int id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("customer_offer_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        DataClient.getInstance(context).delivery_offer(jsonObject.toString());


    }


    /**
     * The dialog is created before the button listener is attached, so that listener can dismiss
     * it. Both layouts are inflated with a null parent because the builder places them in its own
     * container.
     */
    public void BulidDilogeAddIdentity(final int idorder, final int postion) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View dialogView = inflater.inflate(R.layout.diloge_add_price, null);
        builder.setView(dialogView);
        View customTitleView = inflater.inflate(
                R.layout.diloge_header, null);
        builder.setCustomTitle(customTitleView);

        final EditText price = dialogView.findViewById(R.id.price);
        Button add_Cost = dialogView.findViewById(R.id.add_Cost);
        final TextView title = customTitleView.findViewById(R.id.title);


        price.setHint("" + context.getResources().getString(R.string.identity_number));
        title.setText("" + context.getResources().getString(R.string.Add_card_number));

        final AlertDialog alertDialog = builder.create();

        add_Cost.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                // On failure a toast is shown and the dialog stays open. An empty field shows
                // FillRequired; any other length than 10, such as "12345" with 5 characters, shows
                // validate_number.
                String pricee = price.getText().toString();

                if (pricee.isEmpty())
                    Toast.makeText(context, "" + context.getResources().getString(R.string.FillRequired), Toast.LENGTH_SHORT).show();

                else if (pricee.length() != 10)
                    Toast.makeText(context, "" + context.getResources().getString(R.string.validate_number), Toast.LENGTH_SHORT).show();
                else {
                    // The identity goes out before delivery is reported, and both calls are made
                    // before the dialog is dismissed. idorder and mList.get(postion).getId() come
                    // from the same list slot, so they match unless the list changed while the
                    // dialog was open.
                    SendIdntity( price.getText().toString(), idorder);
                    DelivredOffer(mList.get(postion).getId());


                    alertDialog.dismiss();
                }
            }
        });

        alertDialog.show();

    }


    /**
     * Sends {"identity": Identity, "order_id": idOrder} through DataClient.SendIdentyFire. The
     * identity is kept as a string, so leading zeros survive.
     */
    public void SendIdntity(String Identity, int idOrder) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("identity", Identity);
            jsonObject.put("order_id", idOrder);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        DataClient.getInstance(context).SendIdentyFire(jsonObject.toString());


    }


}
