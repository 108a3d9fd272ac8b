/*
 * Shows a customer's order to the captain in a mode chosen by the static Type: active orders get a
 * red cancel button, archived ones show the rating plus either the identity number or a button to
 * add one, and every other mode shows the list price or the bid state. Button presses build small
 * JSON bodies and pass them to the DataClient singleton. Its results come back as EventBus
 * MessageEvents, which onMessageEvent turns into a Snackbar before closing the screen. Views are
 * filled once in onCreate from the static offer and mode, which getIntent sets before launch.
 */
package com.eltavan.ish7anli.UIActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.marcoscg.dialogsheet.DialogSheet;
import com.eltavan.ish7anli.Data.Local.FontChange;
import com.eltavan.ish7anli.Data.Local.SharedPreference;
import com.eltavan.ish7anli.Data.Models.NewOfferCaptin;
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

/**
 * The single onClick serves the four views registered with this: chatSender, addressesSender,
 * addrressesReciver and button_click, and it tells them apart by view id.
 */
public class DetailsOrderCaptinActivity extends AppCompatActivity implements View.OnClickListener {
    TextView name, phone, email, city_from, city_to, location, delivaryType,
            weight, price, nameReciver, cardNummerReciver, typePayment, numberAccount, time_order,
            cardNumberSender, detils_order, type_order, identityNumber, not_chate;
    CircleImageView imageUser, imageReciver;
    Button button_click, chatSender, addressesSender, addrressesReciver, button_add_identity_number;
    RatingBar mRatingBar;
    LinearLayout linaer, linaer2, linaer_identity;
    static Context mContext;
    /**
     * Picks the branch in onCreate and the action of button_click; a null or unlisted mode falls
     * into the last branch of onCreate.
     */
    static Type mType;
    static NewOfferCaptin mNewOfferCaptin;
    LinearLayout linearLayout_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChangeLang.getInstance(this).ChangelangeActivity();
        setContentView(R.layout.activity_details_order_captin);
        FontChange fontChanger = new FontChange(getAssets(), "DroidSansArabic.ttf");
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        ImageView backleft = findViewById(R.id.backleft);
        not_chate = findViewById(R.id.not_chate);
        linaer2 = findViewById(R.id.linaer2);
        detils_order = findViewById(R.id.detils_order);
        type_order = findViewById(R.id.type_order);
        time_order = findViewById(R.id.time_order);
        identityNumber = findViewById(R.id.identityNumber);
        linaer_identity = findViewById(R.id.linaer_identity);
        ImageView backRight = findViewById(R.id.backRight);
        linearLayout_time = findViewById(R.id.linearLayout_time);
        // Only the stored value "ar" shows the right-hand back arrow, and both arrows just finish
        // the screen.
        if (SharedPreference.getInstance(this).getLang().equals("ar")) {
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
        departmentname.setText(getResources().getString(R.string.Order_details));

        imageUser = findViewById(R.id.imageUser);
        if (mNewOfferCaptin == null) {
            // Recreated after the process was killed: the Intent holds what getIntent set.
            mNewOfferCaptin = new Gson().fromJson(getIntent().getStringExtra("offer"), NewOfferCaptin.class);
            mType = (Type) getIntent().getSerializableExtra("type");
        }
        Glide.with(this).load(mNewOfferCaptin.getCustomer_image()).into(imageUser);
        imageReciver = findViewById(R.id.imageReciver);
        button_add_identity_number = findViewById(R.id.button_add_identity_number);
        Glide.with(this).load(mNewOfferCaptin.getCustomer_image()).into(imageReciver);


        linaer = findViewById(R.id.linaer);
        name = findViewById(R.id.name);
        name.setText(mNewOfferCaptin.getCustomer_name());
        cardNumberSender = findViewById(R.id.cardNumberSender);
        phone = findViewById(R.id.phone);
        phone.setText(mNewOfferCaptin.getCustomer_phone());
        email = findViewById(R.id.email);
        email.setText(mNewOfferCaptin.getCustomer_email());
        city_from = findViewById(R.id.city_from);
        city_from.setText(mNewOfferCaptin.getAddress_sender_title() + "");
        city_to = findViewById(R.id.city_to);
        city_to.setText(mNewOfferCaptin.getAddress_receiver_title() + "");
        location = findViewById(R.id.location);
        delivaryType = findViewById(R.id.delivaryType);
        weight = findViewById(R.id.weight);
        price = findViewById(R.id.price);
        nameReciver = findViewById(R.id.nameReciver);
        nameReciver.setText(mNewOfferCaptin.getReceiver_name());
        cardNummerReciver = findViewById(R.id.cardNummerReciver);
        cardNummerReciver.setText(mNewOfferCaptin.getReceiver_phone());
        chatSender = findViewById(R.id.chatSender);
        addressesSender = findViewById(R.id.addressesSender);
        addrressesReciver = findViewById(R.id.addrressesReciver);
        button_click = findViewById(R.id.button_click);
        typePayment = findViewById(R.id.typePayment);
        numberAccount = findViewById(R.id.numberAccount);
        mRatingBar = findViewById(R.id.mRatingBar);
        chatSender.setOnClickListener(this);
        addressesSender.setOnClickListener(this);
        addrressesReciver.setOnClickListener(this);
        button_click.setOnClickListener(this);
        // Uses its own listener rather than the shared onClick; the only place in this class that
        // makes the button visible is the Archive branch below.
        button_add_identity_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BulidDilogeAddIdentity();
            }
        });
        // Active mode turns the main button into a red cancel button, and the price comes from the
        // offer price.
        if (mType == Type.Active) {
            button_click.setText(getResources().getString(R.string.Cancelling_order));
            button_click.setBackground(getResources().getDrawable(R.drawable.boder_button_red));
            price.setText(mNewOfferCaptin.getOffer_price() + "");

        } else if (mType == Type.Archice) {
            button_click.setVisibility(View.GONE);
            mRatingBar.setRating(mNewOfferCaptin.getOffer_rate());
            price.setText(mNewOfferCaptin.getOffer_price() + "");
            // Archive mode calls equalsIgnoreCase on the identity, so it needs a non-null string.
            // "0" means none is recorded yet and shows the add button; any other value fills the
            // identity row.
            if (mNewOfferCaptin.getIdentity().equalsIgnoreCase("0")) {
                button_add_identity_number.setVisibility(View.VISIBLE);

            } else {
                linaer_identity.setVisibility(View.VISIBLE);
                identityNumber.setText(mNewOfferCaptin.getIdentity() + "");

            }

        } else {
            // Every other mode lands here. A bid of 0 shows the list price from getPrice and hides
            // linaer with INVISIBLE, keeping its space. A non-zero bid hides the action button and
            // the rating and shows linaer, and the price text stays as inflated.
            not_chate.setVisibility(View.VISIBLE);
            if (mNewOfferCaptin.getBid() == 0) {
                price.setText(mNewOfferCaptin.getPrice() + "");
                linaer.setVisibility(View.INVISIBLE);

            } else {
                button_click.setVisibility(View.GONE);
                mRatingBar.setVisibility(View.GONE);
                linaer.setVisibility(View.VISIBLE);
            }
        }
        switch (mNewOfferCaptin.getWeight()) {
            case 1:
                weight.setText(getResources().getString(R.string.light));
                break;
            case 2:
                weight.setText(getResources().getString(R.string.weighty));
                break;
        }

        // Unlike the other screen, codes 1 and 2 hide the account row with GONE, so it collapses;
        // code 3 shows it with the account number, and other codes leave it as inflated.
        switch (mNewOfferCaptin.getPayment_type()) {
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
                numberAccount.setText(mNewOfferCaptin.getAccount_number() + "");
                break;
        }
        // Codes 2 and 3 map to the same From_the_captain label.
        switch (mNewOfferCaptin.getDelevary_type()) {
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
        detils_order.setText(mNewOfferCaptin.getDescription() + "");
        // Only order types 1 and 2 set a label; other values keep the layout text.
        switch (mNewOfferCaptin.getOrder_type()) {
            case 1:
                type_order.setText(getResources().getString(R.string.speedy));
                break;
            case 2:
                type_order.setText(getResources().getString(R.string.delay));
                break;
        }
        // A null receive date hides the whole time row. Otherwise the date and time are joined by
        // two spaces, e.g. "D" and "T" give "D  T", and a null time prints as "null".
        if (mNewOfferCaptin.getReceived_date_at() == null) {
            linearLayout_time.setVisibility(View.GONE);

        } else {
            linearLayout_time.setVisibility(View.VISIBLE);
            time_order.setText(mNewOfferCaptin.getReceived_date_at() + "  " + mNewOfferCaptin.getReceived_time_at());

        }

    }

    /**
     * The first three branches read entry 0 of DataClient's listResultResponse, so that list has
     * to hold a result when those tags arrive. Add_Pid and DeleteMyOffer show that entry's message
     * and then finish. IDentyFire finishes only when that entry's status is true; otherwise the
     * screen stays open with no message. DeleteOffer finishes without a message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getTag() == TagMethode.Add_Pid) {
            Snackbar snackbar = Snackbar
                    .make(findViewById(R.id.conss), DataClient.getInstance(this).listResultResponse.get(0).getMessage(), Snackbar.LENGTH_SHORT);
            snackbar.show();
            finish();

        } else if (event.getTag() == TagMethode.DeleteMyOffer) {
            Snackbar snackbar = Snackbar
                    .make(findViewById(R.id.conss), DataClient.getInstance(this).listResultResponse.get(0).getMessage(), Snackbar.LENGTH_SHORT);
            snackbar.show();
            finish();
        } else if (event.getTag() == TagMethode.IDentyFire) {
            if ((DataClient.getInstance(this).listResultResponse.get(0).getStatus())) {
                Snackbar snackbar = Snackbar
                        .make(findViewById(R.id.conss), getResources().getString(R.string.Added_number_card), Snackbar.LENGTH_SHORT);
                snackbar.show();
                finish();
            }

        } else if (event.getTag() == TagMethode.DeleteOffer) {
            finish();
        }


    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Must stay paired with the unregister in onStop, because EventBus throws when the same
        // subscriber is registered twice; results posted while the screen is stopped do not reach
        // it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.chatSender:
                // Opens the chat in captain mode and passes the customer id together with the
                // offer id.
                startActivity(ChatActivity.getIntent(this, Type.Captin, mNewOfferCaptin.getCustomer_id(), mNewOfferCaptin.getId()));
                break;
            case R.id.addressesSender:
                // Both address buttons pass the whole offer; only the view mode tells
                // AddAddressesActivity which of the two addresses to show.
                startActivity(AddAddressesActivity.getIntentDetails(this, mNewOfferCaptin, Type.ViewAddreessSender));
                break;
            case R.id.addrressesReciver:
                startActivity(AddAddressesActivity.getIntentDetails(this, mNewOfferCaptin, Type.ViewAddreessReciver));

                break;
            case R.id.button_click:
                // What the main button does depends on the mode. NewCaptin opens the price dialog,
                // and Active asks for confirmation first, so only OK sends the delete request. The
                // cancel listener does nothing.
                if (mType == Type.NewCaptin) {
                    BulidDilogeAddPric();
                } else if (mType == Type.Active) {
                    new DialogSheet(this)
                            .setTitle(R.string.confirmationdelete)
                            .setMessage(R.string.confirmationdeletetitle)
                            .setPositiveButton(android.R.string.ok, new DialogSheet.OnPositiveClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DeleteOffer(mNewOfferCaptin.getId());

                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogSheet.OnNegativeClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .setButtonsColorRes(R.color.colorPrimary)
                            .show();


                } else if (mType == Type.Archice) {

                }
                break;
        }
    }

    /**
     * Offer and mode are stored in static fields, and the Intent carries a copy for a screen
     * recreated after its process was killed. They must be set before each launch, and a later
     * call overwrites them for every instance.
     */
    public static Intent getIntent(Context context, NewOfferCaptin newOfferCaptin, Type type) {
        mNewOfferCaptin = newOfferCaptin;
        mContext = context;
        mType = type;
        // The "offer" and "type" keys must match the ones onCreate reads back; the Type goes as a
        // Serializable extra.
        return new Intent(mContext, DetailsOrderCaptinActivity.class)
                .putExtra("offer", new Gson().toJson(newOfferCaptin)).putExtra("type", type);
    }


    /**
     * Empty text shows the FillRequired toast and keeps the dialog open. Any other text, including
     * spaces since it is not trimmed, is sent as typed with no number check, and then the dialog
     * is dismissed. The screen closes later, when the Add_Pid event arrives.
     */
    public void BulidDilogeAddPric() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogView = inflater.inflate(R.layout.diloge_add_price, null);
        builder.setView(dialogView);
        final View customTitleView = inflater.inflate(R.layout.diloge_header, null);
        builder.setCustomTitle(customTitleView);
        final EditText price = dialogView.findViewById(R.id.price);
        Button add_Cost = dialogView.findViewById(R.id.add_Cost);
        TextView title = customTitleView.findViewById(R.id.title);
        title.setText(getResources().getString(R.string.Add_Order));
        final AlertDialog alertDialog = builder.create();
        add_Cost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pricee = price.getText().toString();
                if (pricee.isEmpty()) {
                    Toast.makeText(DetailsOrderCaptinActivity.this, "" + getResources().getString(R.string.FillRequired), Toast.LENGTH_SHORT).show();

                } else {
                    Add_price(price.getText().toString());
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.show();

    }

    public void BulidDilogeAddIdentity() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final LayoutInflater inflater = LayoutInflater.from(this);
        // Reuses the price dialog layout and only relabels its hint and title, so the field id
        // stays price even though it holds an identity number.
        final View dialogView = inflater.inflate(R.layout.diloge_add_price, null);
        builder.setView(dialogView);
        final View customTitleView = inflater.inflate(R.layout.diloge_header, null);
        builder.setCustomTitle(customTitleView);
        final EditText price = dialogView.findViewById(R.id.price);
        Button add_Cost = dialogView.findViewById(R.id.add_Cost);
        TextView title = customTitleView.findViewById(R.id.title);
        price.setHint("" + getResources().getString(R.string.identity_number));
        title.setText("" + getResources().getString(R.string.Add_card_number));
        final AlertDialog alertDialog = builder.create();
        add_Cost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String identity = price.getText().toString();
                // Same empty check as the price dialog: empty input keeps the dialog open, and any
                // other text goes to SendIdntity untrimmed.
                if (identity.isEmpty()) {
                    Toast.makeText(DetailsOrderCaptinActivity.this, "" + getResources().getString(R.string.FillRequired), Toast.LENGTH_SHORT).show();

                } else {
                    SendIdntity(price.getText().toString());
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Sends {"customer_offer_id": offer id, "price": text}, with the price as a JSON string, e.g.
     * typing 25 sends "price":"25". The catch only logs, and the request is still sent with
     * whatever fields were put before the failure.
     */
    public void Add_price(String price) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("customer_offer_id", mNewOfferCaptin.getId());
            jsonObject.put("price", price);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataClient.getInstance(this).Add_Pid(jsonObject.toString());

    }

    public void DeleteOffer(int id) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The id comes from the caller, here the confirmation dialog, instead of being read
            // from the static offer inside this method.
            jsonObject.put("customer_offer_id", id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataClient.getInstance(this).DeleteOffer(jsonObject.toString());

    }

    public void SendIdntity(String Identity) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The offer's id goes under order_id here, while Add_price and DeleteOffer send it as
            // customer_offer_id.
            jsonObject.put("identity", Identity);
            jsonObject.put("order_id", mNewOfferCaptin.getId());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataClient.getInstance(this).SendIdentyFire(jsonObject.toString());

    }
}
