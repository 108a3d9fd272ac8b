/*
 * Shows a past order from the customer's side: the captain's photo, name and rating, the price,
 * pickup and drop-off titles, receiver details, and labels picked from the order's numeric status,
 * payment, weight and delivery codes. Callers build the launch Intent with getIntent, which sets
 * the shared static offer and also packs it as JSON. onCreate fills every view once from that
 * offer and never refreshes it. The screen listens on EventBus only between onStart and onStop.
 */
package com.eltavan.ish7anli.UIActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltavan.ish7anli.Data.Local.FontChange;
import com.eltavan.ish7anli.Data.Local.SharedPreference;
import com.eltavan.ish7anli.Data.Models.NewOfferCaptin;
import com.eltavan.ish7anli.Helper.ChangeLang;
import com.eltavan.ish7anli.Helper.TagMethode;
import com.eltavan.ish7anli.MessageEvent;
import com.eltavan.ish7anli.R;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Read-only view of a past order. The order comes from the static mOffers, so getIntent must run
 * before every launch, and every instance shows whichever offer was set last. A screen recreated
 * after its process was killed reads it back from the Intent.
 */
public class DetailsOldeOrderActivity extends AppCompatActivity {
    /**
     * Holds the context of the most recent getIntent caller; in this class only getIntent reads
     * it.
     */
    static Context mContext;
    static NewOfferCaptin mOffers;
    LinearLayout linaer;
    CircleImageView imageCaptin;
    TextView name, price, city_from, location, date_from, city_to, timefrom, date_to, timeto, deliveyType,
            weight, typePayment, numberAccount, nameReciver, addressesRecifved, phoneReciver;
    RatingBar mRatingBar;
    ImageView imagestatus;
    RelativeLayout ral_5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so whatever it changes is already in place when the layout
        // is inflated and its strings are resolved.
        ChangeLang.getInstance(this).ChangelangeActivity();

        setContentView(R.layout.activity_details_olde_order);
        FontChange fontChanger = new FontChange(getAssets(), "DroidSansArabic.ttf");
        // Runs once, right after inflation, over the content root, so it only covers views that
        // exist at this point.
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        ImageView backleft = findViewById(R.id.backleft);
        ImageView backRight = findViewById(R.id.backRight);
        ral_5 = findViewById(R.id.ral_5);
        // Only the stored value "ar" shows the right-hand back arrow; every other language value
        // shows the left one, and both arrows just finish the screen.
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
        linaer = findViewById(R.id.linaer);
        imageCaptin = findViewById(R.id.imageCaptin);
        if (mOffers == null)
            mOffers = new Gson().fromJson(getIntent().getStringExtra("offer"), NewOfferCaptin.class);
        Glide.with(this).load(mOffers.getCaptain_image()).into(imageCaptin);
        name = findViewById(R.id.name);
        name.setText(mOffers.getCaptain_name());
        price = findViewById(R.id.price);
        // Appending "" turns the value into text, and a null becomes the literal text "null", so a
        // missing field shows as "null" rather than a blank.
        price.setText(mOffers.getOffer_price() + "");
        timefrom = findViewById(R.id.timefrom);
        timefrom.setText(mOffers.getTime() + "");
        date_from = findViewById(R.id.date_from);
        date_from.setText(mOffers.getDate() + "");
        city_to = findViewById(R.id.city_to);
        city_to.setText(mOffers.getAddress_receiver_title() + "");
        city_from = findViewById(R.id.city_from);
        city_from.setText(mOffers.getAddress_sender_title() + "");
        timeto = findViewById(R.id.timeto);
        // The drop-off time and date rows are filled from the same getTime and getDate as the
        // pickup rows, so both pairs always show the same values.
        timeto.setText(mOffers.getTime() + "");
        date_to = findViewById(R.id.date_to);
        date_to.setText(mOffers.getDate() + "");
        location = findViewById(R.id.location);
        deliveyType = findViewById(R.id.deliveyType);
        weight = findViewById(R.id.weight);
        nameReciver = findViewById(R.id.nameReciver);
        nameReciver.setText(mOffers.getReceiver_name() + "");
        addressesRecifved = findViewById(R.id.addressesRecifved);
        // Joins title and details with a slash, e.g. "A" and "B" give "A/B", and a missing detail
        // gives "A/null".
        addressesRecifved.setText(mOffers.getAddress_receiver_title() + "/" + mOffers.getAddress_receiver_details());
        phoneReciver = findViewById(R.id.phoneReciver);
        phoneReciver.setText(mOffers.getReceiver_phone() + "");
        typePayment = findViewById(R.id.typePayment);
        numberAccount = findViewById(R.id.numberAccount);
        mRatingBar = findViewById(R.id.mRatingBar);
        mRatingBar.setRating(mOffers.getCaptain_rate());
        imagestatus = findViewById(R.id.imagestatus);
        linaer = findViewById(R.id.linaer);
        // Codes 1 to 3 each pick a status drawable, and 3 and 4 load the same one; code 4 then
        // hides both the status image and the ral_5 block, and any other code leaves the layout as
        // inflated.
        switch (mOffers.getStutas()) {
            case 1:
                Glide.with(this).load(R.drawable.imag).into(imagestatus);
                break;
            case 2:
                Glide.with(this).load(R.drawable.imgg).into(imagestatus);
                break;
            case 3:
                Glide.with(this).load(R.drawable.imaggg).into(imagestatus);
                break;
            case 4:
                Glide.with(this).load(R.drawable.imaggg).into(imagestatus);
                ral_5.setVisibility(View.GONE);
                imagestatus.setVisibility(View.GONE);
                break;
        }
        // Codes 1 and 2 hide the account row with INVISIBLE, so it keeps its space; only code 3
        // shows it with the account number, and other codes leave the label and row as inflated.
        switch (mOffers.getPayment_type()) {
            case 1:
                typePayment.setText(getResources().getString(R.string.payment1));
                linaer.setVisibility(View.INVISIBLE);
                break;
            case 2:
                linaer.setVisibility(View.INVISIBLE);
                typePayment.setText(getResources().getString(R.string.payment2));
                break;
            case 3:
                linaer.setVisibility(View.VISIBLE);
                typePayment.setText(getResources().getString(R.string.Conversionfromaccount));
                numberAccount.setText(mOffers.getAccount_number() + "");
                break;
        }

        // Only codes 1 and 2 set a label; any other weight keeps the layout's default text.
        switch (mOffers.getWeight()) {
            case 1:
                weight.setText(getResources().getString(R.string.light));
                break;
            case 2:
                weight.setText(getResources().getString(R.string.weighty));
                break;
        }
        // Codes 2 and 3 both show the From_the_captain label, so this screen cannot tell them
        // apart.
        switch (mOffers.getDelevary_type()) {
            case 1:
                deliveyType.setText(getResources().getString(R.string.From_door));
                break;
            case 2:
                deliveyType.setText(getResources().getString(R.string.From_the_captain));
                break;
            case 3:
                deliveyType.setText(getResources().getString(R.string.From_the_captain));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getTag() == TagMethode.GetLastOffer) {

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        // Registration here must stay paired with the unregister in onStop, because EventBus
        // throws when the same subscriber is registered twice; events posted while the screen is
        // stopped are not delivered to it.
        super.onStart();
        EventBus.getDefault().register(this);
    }

    public static Intent getIntent(Context context, NewOfferCaptin offers) {
        mContext = context;
        // The offer is kept in a static field, and a later call replaces it for any open instance
        // too. The Intent carries a copy for a screen recreated after its process was killed.
        mOffers = offers;
        // The offer is written with Gson under the key "offer", and onCreate reads that same key
        // back into NewOfferCaptin, so both sides have to change together.
        return new Intent(mContext, DetailsOldeOrderActivity.class).putExtra("offer", new Gson().toJson(offers));
    }
}
