/*
 * Shows one captain offer: the captain's image, rating, order number, cities, dates, times and
 * price. The offer and a Type come from static fields set by getIntent, or from the Intent extras
 * when the static offer is null. The Type decides which buttons show and where the captain-type
 * color comes from. Captin hides choose and chat. MyCaptin also hides them, shows the cancel
 * button, and colors the border from the stored captain. Any other type shows choose. Cancelling
 * confirms in a DialogSheet, sends DeleteMyOffer, and the matching event toasts the server message
 * and finishes. Opening the screen also writes the offer id into
 * PaymentMethodActivity.addOfferCustomer.
 */
package com.eltavan.ish7anli.UIActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.marcoscg.dialogsheet.DialogSheet;
import com.eltavan.ish7anli.Data.Local.FontChange;
import com.eltavan.ish7anli.Data.Local.SharedPreference;
import com.eltavan.ish7anli.Data.Models.Offers;
import com.eltavan.ish7anli.Data.Remote.DataClient;
import com.eltavan.ish7anli.Helper.ChangeLang;
import com.eltavan.ish7anli.Helper.TagMethode;
import com.eltavan.ish7anli.Helper.Type;
import com.eltavan.ish7anli.MessageEvent;
import com.eltavan.ish7anli.R;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsNewOrderActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Application context kept by getIntent, or set in onCreate on recreation; the DeleteMyOffer
     * toast uses it.
     */
    static Context mContext;
    private  Button chate;
    private  Button choose;
    CircleImageView imageCaptin;
    /**
     * Static and shared across instances; the latest getIntent call decides which offer every new
     * instance shows.
     */
    static Offers moffers;
    TextView nameCaptin;
    RatingBar mRatingBar;
    TextView timefrom, city_to, city_from, date_from, date_to, TextPrice, timeto,OrderNumber;
    /**
     * The viewer kind that picks the visible buttons and the chat type. It is read from the "type"
     * extra only when the static offer is null.
     */
    static Type mType;
    Button Cancelling_order;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChangeLang.getInstance(this).ChangelangeActivity();
        setContentView(R.layout.activity_details_new_order);
        FontChange fontChange = new FontChange(getAssets(), "DroidSansArabic.ttf");
        fontChange.replaceFonts((ViewGroup) findViewById(android.R.id.content));
        ImageView backleft = findViewById(R.id.backleft);
        ImageView backRight = findViewById(R.id.backRight);
        Cancelling_order = findViewById(R.id.Cancelling_order);
        nameCaptin = findViewById(R.id.nameCaptin);
        OrderNumber = findViewById(R.id.OrderNumber);
        if (moffers == null) {
            // Recreated after the process was killed: the Intent holds what getIntent set.
            mContext = getApplicationContext();
            moffers = new Gson().fromJson(getIntent().getStringExtra("offer"), Offers.class);
            mType = (Type) getIntent().getSerializableExtra("type");
        }
        OrderNumber.setText(moffers.getId()+"");
        nameCaptin.setText(moffers.getCaptain_name()+"");
        if (SharedPreference.getInstance(this).getLang().equals("ar")) {
            backleft.setVisibility(View.GONE);
            backRight.setVisibility(View.VISIBLE);
        } else {
            backleft.setVisibility(View.VISIBLE);
            backRight.setVisibility(View.GONE);
        }
        Cancelling_order.setOnClickListener(this);

        TextView departmentname = findViewById(R.id.departmentname);
        backleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        departmentname.setText(getResources().getString(R.string.Order_details));

        imageCaptin = findViewById(R.id.imageCaptin);
        mRatingBar = findViewById(R.id.mRatingBar);

        city_from = findViewById(R.id.city_from);
        timefrom = findViewById(R.id.timefrom);
        city_to = findViewById(R.id.city_to);
        date_from = findViewById(R.id.date_from);
        date_to = findViewById(R.id.date_to);
        timeto = findViewById(R.id.timeto);
        TextPrice = findViewById(R.id.TextPrice);
        // The captain image border is red for captain type 2 and green for any other type.
        int colorRed = Color.parseColor("#d50000");
        int colorGreen=Color.parseColor("#4caf50");

        // Glide loads the captain image from the offer into the round view without blocking
        // onCreate.
        Glide.with(this).load(moffers.getCaptain_image()).into(imageCaptin);
        mRatingBar.setRating(moffers.getCaptain_rate());
        // Writes this offer's id into the shared static object of PaymentMethodActivity as soon as
        // the screen opens, so opening another offer later overwrites it.
        PaymentMethodActivity.addOfferCustomer.setId(moffers.getId());
        TextPrice.setText(moffers.getPrice()+"");
        city_from.setText(moffers.getCity_name_from()+"");
        timefrom.setText(moffers.getGo_time()+"");
        date_from.setText(moffers.getGo_date()+"");
        city_to.setText(moffers.getCity_name_to()+"");
        date_to.setText(moffers.getArrival_date()+"");
        timeto.setText(moffers.getArrival_time()+"");
        chate = findViewById(R.id.chate);
        choose = findViewById(R.id.choose);
        chate.setOnClickListener(this);
        choose.setOnClickListener(this);



    // For Captin, only the image border is set. The cancel button keeps the visibility the layout
    // gives it.
    if (mType==Type.Captin){
             choose.setVisibility(View.GONE);
             chate.setVisibility(View.GONE);

        // captain_type is a string here, so Integer.parseInt converts it: "2" gives red and "1"
        // gives green, while a non-numeric value throws NumberFormatException.
        if (Integer.parseInt(moffers.getCaptain_type()) == 2) {
            imageCaptin.setBorderColor(colorRed);
        }else {
            imageCaptin.setBorderColor(colorGreen);
        }
        }else if (mType==Type.MyCaptin) {
        // For MyCaptin the color comes from the captain stored in SharedPreference, not from the
        // offer.
        if (SharedPreference.getInstance(this).getUserCaptin().getCaptain_type()==2) {
            imageCaptin.setBorderColor(colorRed);
        }else {
            imageCaptin.setBorderColor(colorGreen);
        }


          choose.setVisibility(View.GONE);
          chate.setVisibility(View.GONE);
          Cancelling_order.setVisibility(View.VISIBLE);

        }else {
        if (Integer.parseInt(moffers.getCaptain_type()) == 2) {
            imageCaptin.setBorderColor(colorRed);
        }else {
            imageCaptin.setBorderColor(colorGreen);
        }
            choose.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.Cancelling_order:

                new DialogSheet(this)
                        .setTitle(R.string.confirmationdelete)
                        .setMessage(R.string.confirmationdeletetitle)
                        .setPositiveButton(android.R.string.ok, new DialogSheet.OnPositiveClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The screen closes when the DeleteMyOffer event arrives, after
                                // showing its message.
                                DeleteMyOffer(moffers.getId());

                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogSheet.OnNegativeClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .setButtonsColorRes(R.color.colorPrimary)
                        .show();
                break;
            case R.id.chate:
                // A Captin viewer opens chat as CaptinToCaptin and every other type as User. Both
                // pass the offer's captain id and the offer id.
                if (mType==Type.Captin){
                    startActivity(ChatActivity.getIntent(this, Type.CaptinToCaptin,moffers.getCaptain_id(), moffers.getId()));
                }else {
                    startActivity(ChatActivity.getIntent(this, Type.User,moffers.getCaptain_id(), moffers.getId()));
                }
                break;
            case R.id.choose:
                // Always opens the new-offer screen as Type.User, whatever mType is.
                startActivity(AddOrderNewOfferActivity.getIntent(this,moffers, Type.User));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

        if (event.getTag() == TagMethode.GetStore) {

        } else if (event.getTag() == TagMethode.DeleteMyOffer) {
            // Both outcomes show the first result message and close the screen. The status only
            // picks a branch, and the two branches are identical.
            if (DataClient.getInstance(this).listResultResponse.get(0).getStatus()) {
                // Uses the static mContext, the application context of the one passed to getIntent.
                Toast.makeText(mContext, "" + DataClient.getInstance(this).listResultResponse.get(0).getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "" + DataClient.getInstance(this).listResultResponse.get(0).getMessage(), Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistered in onStop, so a DeleteMyOffer result posted while the screen is stopped is
        // not handled here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    /**
     * Keeps the application context, the offer and the type in static fields; the Intent carries
     * a copy of the offer and the type for a screen recreated after its process was killed.
     */
    public static Intent getIntent(Context context, Offers offers, Type type) {
        // Uses the application context so the static field does not hold the calling activity.
        mContext = context.getApplicationContext();
        moffers = offers;
        mType=type;
        // The "offer" and "type" keys are the ones onCreate reads back; Type travels as a
        // Serializable extra.
        return new Intent(mContext, DetailsNewOrderActivity.class).putExtra("offer", new Gson().toJson(offers)).putExtra("type", type);
    }

    /**
     * Sends a body such as {"offer_id":17} for offer 17. DataClient reports back through the
     * DeleteMyOffer event.
     */
    public void DeleteMyOffer(int id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("offer_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataClient.getInstance(this).DeleteMyOffer(jsonObject.toString());
    }

}
