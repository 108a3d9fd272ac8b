/*
 * Runs the second order step, where the user picks a recipient address from the stored addresses
 * minus the sender address chosen in AddOrder1Activity, and enters the recipient's name and phone.
 * It relies on step one having put a sender address into PaymentMethodActivity.addOfferCustomer,
 * whose id it reads in onCreate and onMessageEvent. The recipient address arrives as an EventBus
 * event. Resume validates the input, writes it into the shared order and, when editing, into
 * AddOrder1Activity.mCustomerOffer, then opens PaymentMethodActivity. The list is rebuilt whenever
 * a GetProfileAndAddresses event arrives, which onResume requests.
 */
package com.eltavan.ish7anli.UIActivity;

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
import com.eltavan.ish7anli.Data.Local.FontChange;
import com.eltavan.ish7anli.Data.Local.SharedPreference;
import com.eltavan.ish7anli.Data.Models.Addresess;
import com.eltavan.ish7anli.Data.Models.SelectAddresses;
import com.eltavan.ish7anli.Data.Remote.DataClient;
import com.eltavan.ish7anli.Helper.ChangeLang;
import com.eltavan.ish7anli.Helper.TagMethode;
import com.eltavan.ish7anli.Helper.Type;
import com.eltavan.ish7anli.MessageEvent;
import com.eltavan.ish7anli.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddOrder2Activity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView recycle_Recive;
    private Button addAddress, resume;
    AdapterRecipientAddress mAdapterRecipientAddress;
    EditText nameRecivers, phoneRecivers,nameAddress;

    /**
     * Holds the result of getLocationSender: -1 when the sender address is not in the list.
     */
    int index = -1;
    /**
     * Null until SelectmAddresess receives a selection; resume refuses to continue while it is
     * null.
     */
    Addresess addresessReciver = null;
    List<Addresess> listReciver;
    String nameReciver = null;
    String phoneReciver = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ChangeLang.getInstance(this).ChangelangeActivity();
        setContentView(R.layout.activity_add_order_tow);

        FontChange fontChange = new FontChange(getAssets() , "DroidSansArabic.ttf");
        fontChange.replaceFonts((ViewGroup) findViewById(android.R.id.content));


        ImageView backleft = findViewById(R.id.backleft);
        ImageView backRight = findViewById(R.id.backRight);
        String lang = SharedPreference.getInstance(this).getLang();
        if(lang.equals("ar")){

            backleft.setVisibility(View.GONE);
            backRight.setVisibility(View.VISIBLE);

        }else{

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
        departmentname.setText(getResources().getString(R.string.Add_Order));

        addAddress = findViewById(R.id.addAddress);
        nameRecivers = findViewById(R.id.nameReciver);
        phoneRecivers = findViewById(R.id.phoneReciver);
        resume = findViewById(R.id.resume);
        // Filled from the user stored in SharedPreference, and the removal below works on the list
        // that getCustomer_address returns.
        listReciver = SharedPreference.getInstance(this).getUser().getCustomer_address();

        addAddress.setOnClickListener(this);
        resume.setOnClickListener(this);

        recycle_Recive = findViewById(R.id.recycle_Recive);
        // the sender's address is not offered as a recipient address
        int location = getLocationSender(PaymentMethodActivity.addOfferCustomer.getAddresessSender().getId());
        // remove(int) drops by position; a sender address missing from the list leaves it whole.
        if (location != -1)
            listReciver.remove(location);

        mAdapterRecipientAddress = new AdapterRecipientAddress(this, listReciver, R.layout.item_custom_radio);
        recycle_Recive.setAdapter(mAdapterRecipientAddress);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycle_Recive.setLayoutManager(layoutManager2);

        // When editing, the name and phone fields start with the values stored in the offer.
        if (AddOrder1Activity.flag !=0){

            nameRecivers.setText(""+AddOrder1Activity.mCustomerOffer.getReceiver_name());
            phoneRecivers.setText(""+AddOrder1Activity.mCustomerOffer.getReceiver_phone());
        }

    }
    @Override
    public void onClick(View view) {

        int id = view.getId();
        switch (id){
            case R.id.addAddress:

                // The new address appears after returning, because onResume asks for the profile
                // and addresses again.
                startActivity(AddAddressesActivity.getIntent(this, Type.AddAdreessesSender));
                break;

            case R.id.resume:

                nameReciver = nameRecivers.getText().toString();
                phoneReciver = phoneRecivers.getText().toString();
                // All three inputs are required; the phone is then checked by length alone, so
                // "05123", with 5 characters, gets a field error and stops here.
                if (addresessReciver != null && !nameReciver.isEmpty() && !phoneReciver.isEmpty()){

                    if (phoneReciver.length()< 10){
                        phoneRecivers.setError(getResources().getString(R.string.validate_number));
                        phoneRecivers.requestFocus();

                        return;
                    }
                    if (AddOrder1Activity.flag == 0){

                        // A recipient with the same id as the sender shows a message and keeps the
                        // user on this screen.
                        if (addresessReciver.getId() == PaymentMethodActivity.addOfferCustomer.getAddresessSender().getId()){

                            Toast.makeText(this, ""+ getResources().getString(R.string.no_match_city), Toast.LENGTH_SHORT).show();

                            return;
                        }
                        // A new order may still carry an offer object, so it is updated only when
                        // one is present.
                        if (AddOrder1Activity.mCustomerOffer != null){
                            AddOrder1Activity.mCustomerOffer.setReceiver_name(nameReciver);
                            AddOrder1Activity.mCustomerOffer.setReceiver_phone(phoneReciver);
                        }
                        PaymentMethodActivity.addOfferCustomer.setAddresessReciver(addresessReciver);
                        PaymentMethodActivity.addOfferCustomer.setNameReciver(nameReciver);
                        // The number is kept as typed, leading zero included.
                        PaymentMethodActivity.addOfferCustomer.setPhoneReciver(phoneReciver);
                        // Any recipient written by SelectmAddresess is already in the shared
                        // order; this passes null and Type.User to PaymentMethodActivity.
                        startActivity(PaymentMethodActivity.getIntent(this,null,Type.User));

                    }else {

                        // Edit mode skips the same-address check, writes the recipient into the
                        // edited order and opens payment directly.
                        AddOrder1Activity.mCustomerOffer.setReceiver_name(nameReciver);
                        AddOrder1Activity.mCustomerOffer.setReceiver_phone(phoneReciver);
                        startActivity(PaymentMethodActivity.getIntent(this,null,Type.User));

                    }
                }else{

                    Toast.makeText(this, ""+getResources().getString(R.string.FillRequired), Toast.LENGTH_SHORT).show();
                }
                break;
        }
}


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){

        // Reloads the addresses, removes the sender again and replaces the adapter; a recipient
        // picked earlier stays in addresessReciver even though the new adapter is built from
        // scratch.
        if (event.getTag() == TagMethode.GetProfileAndAddresses) {

             listReciver = SharedPreference.getInstance(this).getUser().getCustomer_address();
            int location = getLocationSender(PaymentMethodActivity.addOfferCustomer.getAddresessSender().getId());
            if (location != -1)
                listReciver.remove(location);

            mAdapterRecipientAddress = new AdapterRecipientAddress(this,listReciver,R.layout.item_custom_radio);
            recycle_Recive.setAdapter(mAdapterRecipientAddress);
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recycle_Recive.setLayoutManager(layoutManager2);
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        // Events are received only between onStart and onStop, so selections and refreshes reach
        // this screen only while it is visible.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);
    }

    /**
     * Scans the whole list and keeps the last match, also storing it in the index field; for
     * address ids [4, 7, 9] and id 7 it returns 1, and for an id not in the list it returns -1.
     */
    public int getLocationSender(int id) {

        index = -1;
        for (int i = 0; i < listReciver.size(); i++) {

            if (listReciver.get(i).getId() == id) {
                index = i;
            }
        }
        return index;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  SelectmAddresess(SelectAddresses mSelectAddresses){

        addresessReciver = mSelectAddresses.getAddresess();
        PaymentMethodActivity.addOfferCustomer.setAddresessReciver(addresessReciver);
        if (AddOrder1Activity.mCustomerOffer != null){

            // The edited offer stores only the recipient address id, while the shared order holds
            // the whole address.
            AddOrder1Activity.mCustomerOffer.setAddress_receiver_id(addresessReciver.getId());
        }
    }

    @Override
    protected void onResume() {

        DataClient.getInstance(this).getProfileAndAddreses(null);
        // This only reassigns the field; the list on screen changes when onMessageEvent builds a
        // new adapter from the refreshed addresses.
        listReciver = SharedPreference.getInstance(this).getUser().getCustomer_address();

        super.onResume();
    }
}
