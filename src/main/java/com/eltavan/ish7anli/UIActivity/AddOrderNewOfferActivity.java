/*
 * Collects the recipient's name, phone and parcel weight for an order on an existing trip offer,
 * then opens the payment screen. The offer arrives through static fields set by getIntent, with a
 * JSON copy in the Intent for recreation, and its fixed sender and receiver addresses are shown as
 * labels. Choices made in the lists arrive as EventBus events, which are received only between
 * onStart and onStop. Each choice is written into PaymentMethodActivity.addOfferCustomer, a static
 * order object that the payment screen also uses. Each onResume requests the profile again, and
 * the address lists are rebuilt when the reply event arrives.
 */
package com.eltavan.ish7anli.UIActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltavan.ish7anli.Adapter.AdapterRecipientAddress;
import com.eltavan.ish7anli.Adapter.AdapterSenderAddresses;
import com.eltavan.ish7anli.Adapter.AdapterWeigh;
import com.eltavan.ish7anli.Data.Local.FontChange;
import com.eltavan.ish7anli.Data.Local.SharedPreference;
import com.eltavan.ish7anli.Data.Models.Addresess;
import com.eltavan.ish7anli.Data.Models.CustomerOffer;
import com.eltavan.ish7anli.Data.Models.DeliveryType;
import com.eltavan.ish7anli.Data.Models.Offers;
import com.eltavan.ish7anli.Data.Models.SelectAddresses;
import com.eltavan.ish7anli.Data.Models.Weight;
import com.eltavan.ish7anli.Data.Remote.DataClient;
import com.eltavan.ish7anli.Helper.ChangeLang;
import com.eltavan.ish7anli.Helper.TagMethode;
import com.eltavan.ish7anli.Helper.Type;
import com.eltavan.ish7anli.MessageEvent;
import com.eltavan.ish7anli.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddOrderNewOfferActivity extends AppCompatActivity implements View.OnClickListener {
    static Context mContext;
    public static CustomerOffer mCustomerOffer;
    private Button resume;
    private Button add_addresses_Sender, add_addresses_Recive;
    private RecyclerView recycle_sender, recycle_Recive, recycle_weight;
    EditText nameReciver, EditeMobile_number;
    static Context context;
    TextView addresses_from, addresses_to;
    AdapterWeigh mAdapterWeigh;
    List<Addresess> listReciver;
    private AdapterRecipientAddress mAdapterRecipientAddress;
    private AdapterSenderAddresses mAdapterSenderAddresses;
    /**
     * Last addresses chosen through SelectmAddresess; the resume button does not read them and
     * sends the offer's own address ids instead.
     */
    Addresess   addresessSender=null,addresessReciver=null;
    /**
     * Stays null until a Weight event arrives, and resume refuses to continue while it is null;
     * the local weight in onCreate does not set it.
     */
    Weight   weight=null;
    static Type mType;
    /**
     * Set by getIntent before launch; being static, it keeps its value past this activity instance
     * until the next getIntent call.
     */
    static Offers moffers;
    /**
     * Holds the result of getLocationSender between calls and starts at -1.
     */
    int index = -1;
    public static int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //this function to change the lang of activity as the current lang
        ChangeLang.getInstance(AddOrderNewOfferActivity.this).ChangelangeActivity();
        // Booking a trip always creates a new order, whatever an earlier edit left in the flag.
        AddOrder1Activity.flag = 0;
        setContentView(R.layout.activity_add_order_new_offer);
        //change font
        FontChange fontChange = new FontChange(getAssets(), "DroidSansArabic.ttf");
        fontChange.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        ImageView backleft = findViewById(R.id.backleft);
        ImageView backRight = findViewById(R.id.backRight);
        /*
         **based on the language,check the language switch between image navigation
         */
        if (SharedPreference.getInstance(AddOrderNewOfferActivity.this).getLang().equals("ar")) {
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
        departmentname.setText(getResources().getString(R.string.Add_Details));

        resume = findViewById(R.id.resume);
        nameReciver = findViewById(R.id.nameReciver);
        EditeMobile_number = findViewById(R.id.EditeMobile_number);
        recycle_weight = findViewById(R.id.recycle_weight);

        // Two fixed weight choices with ids 1 and 2, labelled from string resources; these locals
        // shadow the weight field, which changes only through SelectWheghit.
        List<Weight> listWeight = new ArrayList<Weight>();
        Weight weight = new Weight(1, getResources().getString(R.string.light));
        Weight weight2 = new Weight(2, getResources().getString(R.string.weighty));
        listWeight.add(weight);
        listWeight.add(weight2);

        mAdapterWeigh = new AdapterWeigh(AddOrderNewOfferActivity.this, listWeight, R.layout.item_custom_radio, null, 0);
        recycle_weight.setAdapter(mAdapterWeigh);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(AddOrderNewOfferActivity.this, LinearLayoutManager.VERTICAL, false);
        recycle_weight.setLayoutManager(layoutManager3);
        addresses_from = findViewById(R.id.addresses_from);
        addresses_to = findViewById(R.id.addresses_to);
        add_addresses_Sender = findViewById(R.id.add_addresses_Sender);
        add_addresses_Recive = findViewById(R.id.add_addresses_Recive);
        recycle_sender = findViewById(R.id.recycle_sender);
        recycle_Recive = findViewById(R.id.recycle_Recive);
        // The same list instance later feeds both address adapters, but the adapters are only
        // created when the profile event arrives.
        listReciver = SharedPreference.getInstance(AddOrderNewOfferActivity.this).getUser().getCustomer_address();

        resume.setOnClickListener(this);
        add_addresses_Sender.setOnClickListener(this);
        add_addresses_Recive.setOnClickListener(this);
        //for view addresess
        addresses_from.setOnClickListener(this);
        addresses_to.setOnClickListener(this);

        if (moffers == null) {
            // Recreated after the process was killed: the Intent holds the offer getIntent set,
            // and the order to pay is for this trip.
            moffers = new Gson().fromJson(getIntent().getStringExtra("offer"), Offers.class);
            PaymentMethodActivity.addOfferCustomer.setId(moffers.getId());
        }
        // Each label joins title and details with a slash, e.g. title Home and details Street 5
        // give Home/Street 5.
        addresses_from.setText(moffers.getSender_address_title()+"/"+moffers.getSender_address_details());
        addresses_to.setText(moffers.getReceiver_address_title()+"/"+moffers.getReceiver_address_details());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SelectWheghit(Weight weight) {
        this.weight=weight ;
        PaymentMethodActivity.addOfferCustomer.setWeight(weight);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SelectmAddresess(SelectAddresses mSelectAddresses) {
        // Type 1 marks a sender address; every other type value is taken as the receiver.
        if(mSelectAddresses.getType() == 1) {
            addresessSender=mSelectAddresses.getAddresess();
            PaymentMethodActivity.addOfferCustomer.setAddresessSender(addresessSender);
        }else{
            addresessReciver=mSelectAddresses.getAddresess();
            PaymentMethodActivity.addOfferCustomer.setAddresessReciver(addresessReciver);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // Both add buttons open AddAddressesActivity, and a newly added address appears in the
            // lists because onResume requests the profile again on return.
            case R.id.add_addresses_Sender:
                startActivity(AddAddressesActivity.getIntent(AddOrderNewOfferActivity.this,Type.AddAdreessesSender));
                break;
            case R.id.add_addresses_Recive:
                startActivity(AddAddressesActivity.getIntent(AddOrderNewOfferActivity.this,Type.AddAdreessesSender));
                break;
              // The address labels open the offer's stored addresses, passing the offer so that
              // screen can read them.
              case R.id.addresses_from:
                startActivity(AddAddressesActivity.getIntent(AddOrderNewOfferActivity.this,moffers,Type.ViewAddreessSenderOffer));
                  break;
            case R.id.addresses_to:
                startActivity(AddAddressesActivity.getIntent(AddOrderNewOfferActivity.this,moffers,Type.ViewAddreessReciverOffers));
                  break;

            case R.id.resume:
                // All three are needed: non-empty name and phone text and a selected weight. The
                // addresses need no check because they come from the offer.
                if(!nameReciver.getText().toString().isEmpty() && !EditeMobile_number.getText().toString().isEmpty() && weight != null ) {
                    //temp for set data of offer
                    Addresess sender=new Addresess();
                    Addresess reciver=new Addresess();
                    sender.setId(moffers.getSender_address_id());
                    reciver.setId(moffers.getReceiver_address_id());
                    // Every order from this screen gets this same DeliveryType.
                    DeliveryType deliveryType=new DeliveryType(3,"sdfgh");

                    PaymentMethodActivity.addOfferCustomer.setAddresessSender(sender);
                    PaymentMethodActivity.addOfferCustomer.setAddresessReciver(reciver);
                    PaymentMethodActivity.addOfferCustomer.setNameReciver(nameReciver.getText().toString());
                    PaymentMethodActivity.addOfferCustomer.setDeliveryType(deliveryType);
                    // The number is kept as typed, leading zero and country code included.
                    PaymentMethodActivity.addOfferCustomer.setPhoneReciver(EditeMobile_number.getText().toString());
                    PaymentMethodActivity.addOfferCustomer.setWeight(weight);
                    // The shared order is fully filled before PaymentMethodActivity starts; the
                    // offer and Type.Captin go along in its Intent.
                    startActivity(PaymentMethodActivity.getIntent(AddOrderNewOfferActivity.this,moffers,Type.Captin));
                }else{
                    // Shown when the name or phone is empty or no weight has been chosen.
                    Toast.makeText(this, ""+getResources().getString(R.string.FillRequired) , Toast.LENGTH_SHORT).show();

                }
                break;

        }
    }
    //reloads the address lists once the profile and addresses are fetched
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getTag() == TagMethode.GetProfileAndAddresses)
        {



            // The list is read again from SharedPreference instead of reusing the old reference,
            // then both adapters are rebuilt around it.
            listReciver =  SharedPreference.getInstance(AddOrderNewOfferActivity.this).getUser().getCustomer_address();
            Addreeses();

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so non-sticky events posted while this screen is
        // stopped, such as selections made elsewhere, are not delivered here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart, before onResume sends the profile request, lets this screen
        // receive the reply event.
        EventBus.getDefault().register(this);
    }

    /**
     * Scans the whole list and keeps the last matching position, e.g. ids [4, 7, 4] with id 4 give
     * 2; the result is stored in the field index.
     */
    public int getLocationSender(int id) {
        for (int i = 0; i < listReciver.size(); i++) {
            if (listReciver.get(i).getId() == id) {
                index = i;
            }
        }
        return index;
    }

    @Override
    protected void onResume() {
        // The request is sent on every return to the screen, so the address lists pick up changes
        // once the reply event arrives.
        DataClient.getInstance(AddOrderNewOfferActivity.this).getProfileAndAddreses(null);
        super.onResume();
    }

    public void Addreeses() {

        // Each call creates new adapters and layout managers; both lists show the same listReciver
        // instance.
        mAdapterSenderAddresses = new AdapterSenderAddresses(AddOrderNewOfferActivity.this, listReciver, R.layout.item_custom_radio);
        recycle_sender.setAdapter(mAdapterSenderAddresses);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(AddOrderNewOfferActivity.this, LinearLayoutManager.VERTICAL, false);
        recycle_sender.setLayoutManager(layoutManager2);

        mAdapterRecipientAddress = new AdapterRecipientAddress(AddOrderNewOfferActivity.this, listReciver, R.layout.item_custom_radio);
        recycle_Recive.setAdapter(mAdapterRecipientAddress);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(AddOrderNewOfferActivity.this, LinearLayoutManager.VERTICAL, false);
        recycle_Recive.setLayoutManager(layoutManager3);
    }



    public void addressesReciver() {
        // Acts only after a sender address was chosen, removing it from listReciver at the
        // position getLocationSender finds.
        if (addresessSender != null) {
            int index = getLocationSender(addresessSender.getId());
            listReciver.remove(index);
        }
    }



    /**
     * Stores the application context, the offer and the type in static fields, which onCreate
     * reads, so this must be called before every launch. The Intent carries a copy of the offer
     * for a screen recreated after its process was killed.
     */
    public static Intent getIntent(Context context, Offers offers,Type type) {
        mContext = context.getApplicationContext();
        moffers=offers;
        mType=type;
        // The extra key offer must match the one onCreate reads, where Gson parses the JSON back
        // into an Offers object.
        return new Intent(mContext, AddOrderNewOfferActivity.class).putExtra("offer", new Gson().toJson(offers));
    }
}
