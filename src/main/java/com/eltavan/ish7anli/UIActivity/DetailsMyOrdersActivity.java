/*
 * Shows the details of one customer order. It maps the order's numeric codes for weight, payment
 * type, delivery type and order type to string resources. It also shows the account row only for
 * payment type 3, and the received-time row only when a received date exists. The close button
 * asks for confirmation in a DialogSheet, then posts a delete request keyed by the order id. The
 * DeleteOffer event that comes back toasts the server message and finishes the screen. The edit
 * button hands the same offer to AddOrder1Activity.
 */
package com.eltavan.ish7anli.UIActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.marcoscg.dialogsheet.DialogSheet;
import com.eltavan.ish7anli.Data.Local.FontChange;
import com.eltavan.ish7anli.Data.Local.SharedPreference;
import com.eltavan.ish7anli.Data.Models.CustomerOffer;
import com.eltavan.ish7anli.Data.Remote.DataClient;
import com.eltavan.ish7anli.Helper.ChangeLang;
import com.eltavan.ish7anli.Helper.TagMethode;
import com.eltavan.ish7anli.MessageEvent;
import com.eltavan.ish7anli.R;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one CustomerOffer. The offer comes through a static field set by getIntent, so this
 * screen must be launched with the Intent from getIntent; recreated after its process was killed,
 * it reads the copy in that Intent.
 */
public class DetailsMyOrdersActivity extends AppCompatActivity implements View.OnClickListener {
    TextView time_order, weight, detils_order, timefrom, timeto, delivaryType,dayAndDateFrom,dayAndDateto,type_order;
    TextView addresses,numberAccount,addresses_Recive,nameReciver,phoneReciver,typePayment;

    /**
     * Set only by getIntent, to the application context of the caller.
     */
    static Context mContext;
  /**
   * Shared by every instance of this screen, so the latest getIntent call decides which offer is
   * shown. onCreate reads the Intent copy only when this field is null.
   */
  static   CustomerOffer mCustomerOffer;
    Button butto_edite;
            Button butto_close;
    LinearLayout linaer2;
    LinearLayout linearLayout_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChangeLang.getInstance(this).ChangelangeActivity();
        setContentView(R.layout.activity_details_my_orders);
        FontChange fontChange= new FontChange (getAssets(),"DroidSansArabic.ttf");
        // Runs after setContentView so the content root already holds the inflated views.
        fontChange.replaceFonts((ViewGroup)findViewById(android.R.id.content));
        ImageView backleft=findViewById(R.id.backleft);
        linaer2 = findViewById(R.id.linaer2);
        numberAccount = findViewById(R.id.numberAccount);
        typePayment = findViewById(R.id.typePayment);

        ImageView backRight=findViewById(R.id.backRight);
        butto_edite=findViewById(R.id.butto_edite);
        linearLayout_time=findViewById(R.id.linearLayout_time);
        // Only one back arrow is visible: the right one for language "ar" and the left one
        // otherwise. Both just finish the screen.
        if (SharedPreference.getInstance(this).getLang().equals("ar")) {
            backleft.setVisibility(View.GONE);
            backRight.setVisibility(View.VISIBLE);
        } else {
            backleft.setVisibility(View.VISIBLE);
            backRight.setVisibility(View.GONE);
        }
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
        TextView departmentname=findViewById(R.id.departmentname);
        departmentname.setText(getResources().getString(R.string.Order_details));
         detils_order = findViewById(R.id.detils_order);
        type_order = findViewById(R.id.type_order);
         time_order = findViewById(R.id.time_order);
         timefrom = findViewById(R.id.timefrom);
         dayAndDateFrom = findViewById(R.id.dayAndDateFrom);
         timeto = findViewById(R.id.timeto);
         butto_close=findViewById(R.id.butto_close);
         dayAndDateto = findViewById(R.id.dayAndDateto);
         timefrom = findViewById(R.id.timefrom);
         addresses = findViewById(R.id.addresses);
        delivaryType = findViewById(R.id.delivaryType);
       weight = findViewById(R.id.weight);


        // receiver
         nameReciver = findViewById(R.id.nameReciver);
         phoneReciver = findViewById(R.id.phoneReciver);
         addresses_Recive = findViewById(R.id.addresses_Recive);
        // When the static field still holds an offer, that object is used and the "offer" extra is
        // not read.
        if (mCustomerOffer == null)
            mCustomerOffer = new Gson().fromJson(getIntent().getStringExtra("offer"), CustomerOffer.class);
nameReciver.setText(mCustomerOffer.getReceiver_name());
        phoneReciver.setText(mCustomerOffer.getReceiver_phone());
        // The "" + prefix turns the time value into text, and shows null as the text null.
        timefrom.setText(""+mCustomerOffer.getTime());
        timeto.setText(""+mCustomerOffer.getTime());
        butto_close.setOnClickListener(this);
        butto_edite.setOnClickListener(this);
        // Joins title and details with a slash, so the title "Home" and the details "Street 5"
        // show as Home/Street 5.
        addresses.setText(mCustomerOffer.getAddress_sender_title()+"/"+mCustomerOffer.getAddress_sender_details());
        addresses_Recive.setText(   mCustomerOffer.getAddress_receiver_title()+"/"+
                                     mCustomerOffer.getAddress_receiver_details());
        // Code 1 shows light and code 2 shows weighty. Any other code leaves the text the layout
        // gave the view.
        switch (mCustomerOffer.getWeight()){
            case 1:
                weight.setText(getResources().getString(R.string.light));
                break;
            case 2:
                weight.setText(getResources().getString(R.string.weighty));
                break;
        }
        // Only payment type 3 shows linaer2 with the account number; types 1 and 2 hide it. Any
        // other code leaves both linaer2 and typePayment as the layout set them.
        switch (mCustomerOffer.getPayment_type()){
            case 1:
           typePayment.setText(getResources().getString(R.string.payment1));
          linaer2.setVisibility(View.GONE);
                break;
            case 2:
                linaer2.setVisibility(View.GONE);
                typePayment.setText(getResources().getString(R.string.payment2));
                break;
            case 3:
                linaer2.setVisibility(View.VISIBLE);
                typePayment.setText(getResources().getString(R.string.Conversionfromaccount));
                numberAccount.setText(""+mCustomerOffer.getAccount_number());
                break;
        }
        // Code 1 shows the door text; codes 2 and 3 both show the captain text. Other codes leave
        // the view unchanged.
        switch (mCustomerOffer.getDelevary_type()){
            case 1:
                delivaryType.setText(getResources().getString(R.string.From_door));
                break;
            case 2:
                delivaryType.setText(getResources().getString(R.string.From_the_captain));
                break;
            case 3:
                delivaryType.setText(getResources().getString(R.string.From_the_captain));
                break;
        }
        detils_order.setText(""+mCustomerOffer.getDescription());
        // Code 1 shows speedy and code 2 shows delay; other codes keep the layout's text.
        switch (mCustomerOffer.getOrder_type()){
            case 1:
                type_order.setText(getResources().getString(R.string.speedy));
                break;
            case 2:
                type_order.setText(getResources().getString(R.string.delay));
                break;
        }
        // The time row is shown only when a received date exists. Date and time are joined by two
        // spaces, for example a date, then two spaces, then the time.
        if (mCustomerOffer.getReceived_date_at()!=null){
            linearLayout_time.setVisibility(View.VISIBLE);
            time_order.setText(mCustomerOffer.getReceived_date_at()+"  "+mCustomerOffer.getReceived_time_at());
        }else {
            linearLayout_time.setVisibility(View.GONE);
        }



    }
    /**
     * The message comes from the first entry of listResultResponse. The screen closes right after
     * it, so it is a Toast, which stays on screen without this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only the DeleteOffer tag is handled; every other event posted on the bus is ignored by
        // this screen.
        if (event.getTag() == TagMethode.DeleteOffer) {
            Toast.makeText(getApplicationContext(), DataClient.getInstance(this).listResultResponse.get(0).getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        }

        }
    @Override
    public void onStop() {
        super.onStop();
        // Registration runs only from onStart to onStop, so the delete result is handled only
        // while the screen is started.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    /**
     * Stores the application context and the offer in static fields. The returned Intent carries
     * a copy of the offer.
     */
    public static Intent getIntent(Context context, CustomerOffer customerOffer) {
        // Storing the application context rather than the caller keeps the static field from
        // holding on to the calling activity.
        mContext = context.getApplicationContext();
        mCustomerOffer=customerOffer;
        // The "offer" key is the one onCreate reads when the static offer is null.
        return new Intent(mContext, DetailsMyOrdersActivity.class).putExtra("offer", new Gson().toJson(customerOffer));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.butto_close:
                // Only the OK button sends the delete; the cancel listener does nothing. The
                // screen closes later, when the DeleteOffer event arrives.
                new DialogSheet(this)
                        .setTitle(R.string.confirmationdelete)
                        .setMessage(R.string.confirmationdeletetitle)
                        .setPositiveButton(android.R.string.ok, new DialogSheet.OnPositiveClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Deletes by the id of the offer held in the static field, which
                                // is the one this screen shows.
                                DeleteOffer(mCustomerOffer.getId());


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

            case R.id.butto_edite:
                // Passes 1 and the current offer to AddOrder1Activity. This screen stays open
                // underneath, with no result expected back.
                startActivity(AddOrder1Activity.getIntent(this,1, mCustomerOffer));
                break;
        }
    }


    /**
     * Builds a body such as {"customer_offer_id":42} for order id 42. DataClient answers through
     * the DeleteOffer event handled in onMessageEvent.
     */
    public void DeleteOffer(int id) {
        JSONObject jsonObject =new JSONObject();
        try {
            jsonObject.put("customer_offer_id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataClient.getInstance(this).DeleteOffer(jsonObject.toString());
    }
}
