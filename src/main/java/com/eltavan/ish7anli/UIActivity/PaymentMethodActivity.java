/*
 * Lets the user choose one of three payment methods for a delivery order, then either submits a
 * new order or saves changes to an existing one. A caller first uses the static getIntent, which
 * stores the offer and the user type in static fields that onCreate reads. AddOrder1Activity.flag
 * chooses the mode: zero means a new order built from the shared static addOfferCustomer, and
 * nonzero means an edit of AddOrder1Activity.mCustomerOffer. The request goes through DataClient,
 * and the reply comes back as an EventBus MessageEvent while the screen is started.
 */
package com.eltavan.ish7anli.UIActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.eltavan.ish7anli.Data.Local.FontChange;
import com.eltavan.ish7anli.Data.Local.SharedPreference;
import com.eltavan.ish7anli.Data.Models.AddOfferCustomer;
import com.eltavan.ish7anli.Data.Models.Offers;
import com.eltavan.ish7anli.Data.Remote.DataClient;
import com.eltavan.ish7anli.Helper.ChangeLang;
import com.eltavan.ish7anli.Helper.TagMethode;
import com.eltavan.ish7anli.Helper.Type;
import com.eltavan.ish7anli.MessageEvent;
import com.eltavan.ish7anli.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentMethodActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set only by getIntent and read in onCreate, so the screen must be started through getIntent
     * for these to match the current launch.
     */
    static Offers moffers;
    static Context mContext;
    static Type mType;
    /**
     * Shared order draft that AddOffer turns into the request body; its address, delivery type and
     * weight must already be set before Order is pressed in add mode.
     */
    public static AddOfferCustomer addOfferCustomer = new AddOfferCustomer();
    Button Order;
    EditText cost, numberAccount;
    /**
     * Progress overlay: shown when a request is sent and hidden again when its reply arrives.
     */
    LinearLayout linaer2;
    private RadioButton radioButton1, radioButton2, radioButton3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChangeLang.getInstance(this).ChangelangeActivity();

        setContentView(R.layout.activity_payment_method);
        linaer2 = findViewById(R.id.linaer2);
        FontChange fontChanger = new FontChange(getAssets(), "DroidSansArabic.ttf");
        fontChanger.replaceFonts((ViewGroup) findViewById(android.R.id.content));
        numberAccount = findViewById(R.id.numberAccount);
        cost = findViewById(R.id.cost);
        ImageView backleft = findViewById(R.id.backleft);
        ImageView backRight = findViewById(R.id.backRight);
        String lang = SharedPreference.getInstance(this).getLang();
        // Only a Captin launch shows the captain's account number from moffers; any other type,
        // including a null mType, hides both fields, so moffers is read only in this branch.
        if (mType == Type.Captin) {
            numberAccount.setText(moffers.getCaptain_account_number() + "");
            cost.setVisibility(View.GONE);

        } else {
            numberAccount.setVisibility(View.GONE);
            cost.setVisibility(View.GONE);
        }
        // Keeps one back arrow visible so it sits on the side that suits the reading direction:
        // the right arrow for Arabic, the left arrow for any other language.
        if (lang.equals("ar")) {
            backleft.setVisibility(View.GONE);
            backRight.setVisibility(View.VISIBLE);
        } else {
            backleft.setVisibility(View.VISIBLE);
            backRight.setVisibility(View.GONE);
        }

        TextView departmentname = findViewById(R.id.departmentname);
        backleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        backRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        departmentname.setText(getResources().getString(R.string.Paymentmethod));
        Order = findViewById(R.id.Order);
        // Resets the selection on every open, so in add mode Order refuses to submit until a radio
        // button is tapped again.
        addOfferCustomer.setPaymentMethode(0);
        radioButton1 = findViewById(R.id.radioButton1);
        radioButton2 = findViewById(R.id.radioButton2);
        radioButton3 = findViewById(R.id.radioButton3);

        radioButton1.setOnClickListener(this);
        radioButton2.setOnClickListener(this);
        radioButton3.setOnClickListener(this);
        Order.setOnClickListener(this);

        // Edit mode: the button reads save and the radio matching the stored payment_type (1, 2 or
        // 3) is checked; any other value leaves all three unchecked.
        if (AddOrder1Activity.flag != 0) {
            Order.setText("" + getResources().getString(R.string.save));
            if (AddOrder1Activity.mCustomerOffer.getPayment_type() == 1) {
                radioButton1.setChecked(true);
                radioButton2.setChecked(false);
                radioButton3.setChecked(false);
                AddOrder1Activity.mCustomerOffer.setPayment_type(1);

            } else if (AddOrder1Activity.mCustomerOffer.getPayment_type() == 2) {
                AddOrder1Activity.mCustomerOffer.setPayment_type(2);
                radioButton1.setChecked(false);
                radioButton2.setChecked(true);
                radioButton3.setChecked(false);
            } else if (AddOrder1Activity.mCustomerOffer.getPayment_type() == 3) {
                AddOrder1Activity.mCustomerOffer.setPayment_type(3);
                radioButton1.setChecked(false);
                radioButton2.setChecked(false);
                radioButton3.setChecked(true);


            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each radio case checks itself and clears the other two, so exactly one stays selected.
        // It records the choice in both the new-order draft and the order being edited, when that
        // order exists, so either request sees the value.
        switch (id) {
            case R.id.radioButton1:
                addOfferCustomer.setPaymentMethode(1);
                radioButton1.setChecked(true);
                radioButton2.setChecked(false);
                radioButton3.setChecked(false);
                if (AddOrder1Activity.mCustomerOffer != null) {
                    AddOrder1Activity.mCustomerOffer.setPayment_type(1);
                }
                break;
            case R.id.radioButton2:
                addOfferCustomer.setPaymentMethode(2);
                radioButton1.setChecked(false);
                radioButton2.setChecked(true);
                radioButton3.setChecked(false);
                if (AddOrder1Activity.mCustomerOffer != null) {
                    AddOrder1Activity.mCustomerOffer.setPayment_type(2);
                }
                break;
            case R.id.radioButton3:
                addOfferCustomer.setPaymentMethode(3);
                radioButton1.setChecked(false);
                radioButton2.setChecked(false);
                radioButton3.setChecked(true);
                if (AddOrder1Activity.mCustomerOffer != null) {
                    AddOrder1Activity.mCustomerOffer.setPayment_type(3);
                }
                break;
            case R.id.Order:
                // Only add mode checks that a method was chosen (0 means none). Edit mode sends
                // the update straight away, keeping whatever payment_type the order already had if
                // nothing was tapped.
                if (AddOrder1Activity.flag == 0) {
                    if (addOfferCustomer.getPaymentMethode() == 0) {
                        Toast.makeText(PaymentMethodActivity.this, "" + getResources().getString(R.string.FillRequired), Toast.LENGTH_SHORT).show();
                    } else {
                        linaer2.setVisibility(View.VISIBLE);
                        AddOffer();
                    }
                } else {
                    linaer2.setVisibility(View.VISIBLE);
                    UpdateOffer();
                }


                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Both replies follow the same steps: hide the overlay, return to MainActivity, and show a
        // toast only when the first entry in DataClient's result list reports success. That list
        // must therefore be filled before this event is posted.
        if (event.getTag() == TagMethode.AddOfferCustomer) {
            linaer2.setVisibility(View.INVISIBLE);
            reActivity();

            if (DataClient.getInstance(this).listResultResponse.get(0).getStatus()) {
                Toast.makeText(this, "" + getResources().getString(R.string.added_order), Toast.LENGTH_SHORT).show();


            }
        } else if (event.getTag() == TagMethode.UpdateOrder) {
            linaer2.setVisibility(View.INVISIBLE);
            reActivity();
            if (DataClient.getInstance(this).listResultResponse.get(0).getStatus()) {
                Toast.makeText(this, "" + getResources().getString(R.string.added_order), Toast.LENGTH_SHORT).show();


            }
        }
    }

    /**
     * Paired with onStart, so replies are delivered only while the screen is visible; a reply that
     * arrives after onStop is not received here.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    public void AddOffer() {
        JSONObject jsonObject = new JSONObject();


        try {
            // Delivery type id 3 also sends the chosen captain_offer_id and a price read from the
            // cost field; every other type omits both. The received date and time are added only
            // when they are set.
            if (addOfferCustomer.getDeliveryType().getId() == 3) {
                jsonObject.put("captain_offer_id", addOfferCustomer.getId());
                jsonObject.put("address_sender_id", addOfferCustomer.getAddresessSender().getId());
                jsonObject.put("delevary_type", addOfferCustomer.getDeliveryType().getId());
                jsonObject.put("weight", addOfferCustomer.getWeight().getId());
                jsonObject.put("address_receiver_id", addOfferCustomer.getAddresessReciver().getId());
                jsonObject.put("receiver_name", addOfferCustomer.getNameReciver());
                jsonObject.put("receiver_phone", addOfferCustomer.getPhoneReciver());
                jsonObject.put("payment_type", addOfferCustomer.getPaymentMethode());
                jsonObject.put("description", addOfferCustomer.getDescription());
                jsonObject.put("order_type", addOfferCustomer.getOrder_type());
                if (addOfferCustomer.getReceived_date_at() != null)
                    jsonObject.put("received_date_at", addOfferCustomer.getReceived_date_at());
                if (addOfferCustomer.getReceived_time_at() != null)
                    jsonObject.put("received_time_at", addOfferCustomer.getReceived_time_at());
                jsonObject.put("price", cost.getText().toString());
            } else {
                jsonObject.put("address_sender_id", addOfferCustomer.getAddresessSender().getId());
                jsonObject.put("delevary_type", addOfferCustomer.getDeliveryType().getId());
                jsonObject.put("weight", addOfferCustomer.getWeight().getId());
                jsonObject.put("address_receiver_id", addOfferCustomer.getAddresessReciver().getId());
                jsonObject.put("receiver_name", addOfferCustomer.getNameReciver());
                jsonObject.put("receiver_phone", addOfferCustomer.getPhoneReciver());
                jsonObject.put("description", addOfferCustomer.getDescription());
                jsonObject.put("order_type", addOfferCustomer.getOrder_type());
                if (addOfferCustomer.getReceived_date_at() != null)
                    jsonObject.put("received_date_at", addOfferCustomer.getReceived_date_at());
                if (addOfferCustomer.getReceived_time_at() != null)
                    jsonObject.put("received_time_at", addOfferCustomer.getReceived_time_at());
                jsonObject.put("payment_type", addOfferCustomer.getPaymentMethode());

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request is sent even if building the JSON threw; the body then holds only the fields
        // put before the exception.
        DataClient.getInstance(this).AddOfferCustomer(jsonObject.toString());

        // Clears the captain offer id after sending, so a later order from the same shared draft
        // does not reuse it.
        addOfferCustomer.setId(0);
    }

    public void reActivity() {
        // NEW_TASK with CLEAR_TOP brings MainActivity forward and removes the activities above it;
        // finish also closes this screen.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public static Intent getIntent(Context context, Offers offers, Type type) {
        // Keeps the application context rather than the caller, so the static field does not hold
        // on to an activity.
        mContext = context.getApplicationContext();
        moffers = offers;
        mType = type;
        return new Intent(mContext, PaymentMethodActivity.class);

    }

    public void UpdateOffer() {
        JSONObject jsonObject = new JSONObject();


        try {
            // Every field comes from mCustomerOffer, including the payment_type that onClick kept
            // in step with the radios, plus order_id so the server knows which order to change.
            jsonObject.put("order_id", AddOrder1Activity.mCustomerOffer.getId());
            jsonObject.put("address_sender_id", AddOrder1Activity.mCustomerOffer.getAddress_sender_id());
            jsonObject.put("delevary_type", AddOrder1Activity.mCustomerOffer.getDelevary_type());
            jsonObject.put("weight", AddOrder1Activity.mCustomerOffer.getWeight());
            jsonObject.put("address_receiver_id", AddOrder1Activity.mCustomerOffer.getAddress_receiver_id());
            jsonObject.put("receiver_name", AddOrder1Activity.mCustomerOffer.getReceiver_name());
            jsonObject.put("receiver_phone", AddOrder1Activity.mCustomerOffer.getReceiver_phone());
            jsonObject.put("payment_type", AddOrder1Activity.mCustomerOffer.getPayment_type());
            jsonObject.put("description", AddOrder1Activity.mCustomerOffer.getDescription());
            jsonObject.put("order_type", AddOrder1Activity.mCustomerOffer.getOrder_type());
            jsonObject.put("received_date_at", AddOrder1Activity.mCustomerOffer.getReceived_date_at());
            jsonObject.put("received_time_at", AddOrder1Activity.mCustomerOffer.getReceived_time_at());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DataClient.getInstance(this).UpdateOrder(jsonObject.toString());
    }
}
