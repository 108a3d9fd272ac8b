/*
 * Runs the first step of creating or editing a customer order, where the user picks a sender
 * address, a weight, a delivery type and an order type, writes a note and may set a pickup date
 * and time. The list adapters post each choice as an EventBus event. The Select methods store it
 * in a field, in the static PaymentMethodActivity.addOfferCustomer and, when an offer is being
 * edited, in the static mCustomerOffer. getIntent must set flag and mCustomerOffer before onCreate
 * reads them. The sender list is filled when a GetProfileAndAddresses event arrives, and resume
 * checks the required choices before opening AddOrder2Activity.
 */
package com.eltavan.ish7anli.UIActivity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.eltavan.ish7anli.Adapter.AdapterDeliveryType;
import com.eltavan.ish7anli.Adapter.AdapterOrderType;
import com.eltavan.ish7anli.Adapter.AdapterSenderAddresses;
import com.eltavan.ish7anli.Adapter.AdapterWeigh;
import com.eltavan.ish7anli.Data.Local.FontChange;
import com.eltavan.ish7anli.Data.Local.SharedPreference;
import com.eltavan.ish7anli.Data.Models.Addresess;
import com.eltavan.ish7anli.Data.Models.CustomerOffer;
import com.eltavan.ish7anli.Data.Models.DeliveryType;
import com.eltavan.ish7anli.Data.Models.OrderType;
import com.eltavan.ish7anli.Data.Models.SelectAddresses;
import com.eltavan.ish7anli.Data.Models.User;
import com.eltavan.ish7anli.Data.Models.Weight;
import com.eltavan.ish7anli.Data.Remote.DataClient;
import com.eltavan.ish7anli.Helper.ChangeLang;
import com.eltavan.ish7anli.Helper.TagMethode;
import com.eltavan.ish7anli.Helper.Type;
import com.eltavan.ish7anli.MessageEvent;
import com.eltavan.ish7anli.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddOrder1Activity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView recycle_Sender , recycle_weight, recycle_DelivaryType;
    private Button Add_Address , date_order,titme_order;
    private Button resume;
    AdapterSenderAddresses mAdapterSenderAddresses;
    AdapterWeigh mAdapterWeigh;
    AdapterDeliveryType mAdapterDeliveryType;
    ListView listView,listView_typeOrder;
    EditText edite_note_Order;
    /**
     * These stay null until the matching selection event arrives (in edit mode, onCreate passes
     * the stored ones). The resume button checks weight, mDeliveryType and addresess.
     */
    Weight weight = null;
    OrderType orderType = null;
    DeliveryType mDeliveryType = null;
    Addresess addresess = null;
    List<User> list ;
    /**
     * Nonzero means an existing offer is being edited; onCreate and AddOrder2Activity then
     * dereference mCustomerOffer without a null check, so a nonzero flag needs a non-null offer.
     */
    public static int flag = 0;
    public static CustomerOffer mCustomerOffer;
    Calendar myCalendar;
    /**
     * Filled once in onCreate from the current time and used as the initial values of both
     * pickers, so reopening a picker starts at that moment again, not at the last pick.
     */
    int hour,minute,year,month,day;
    /**
     * Formatted results of the pickers, empty until the user picks a value.
     */
    String mDate =  "";
    String mtime = "";

    static  Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChangeLang.getInstance(this).ChangelangeActivity();
        setContentView(R.layout.activity_add_order_one);

        FontChange fontChange = new FontChange(getAssets() , "DroidSansArabic.ttf");
        fontChange.replaceFonts((ViewGroup) findViewById(android.R.id.content));


        //calender
        date_order = findViewById(R.id.date_order);
        titme_order = findViewById(R.id.titme_order);
        date_order.setOnClickListener(this);
        titme_order.setOnClickListener(this);


        ImageView backleft = findViewById(R.id.backleft);
        ImageView backRight = findViewById(R.id.backRight);
        // For Arabic, a right-to-left language, only the right-hand back icon is shown, otherwise
        // only the left one; both just finish the activity.
        String lang = SharedPreference.getInstance(this).getLang();
        if (lang.equals("ar")){

            backleft.setVisibility(View.GONE);
            backRight.setVisibility(View.VISIBLE);

        }else{

            backleft.setVisibility(View.VISIBLE);
            backRight.setVisibility(View.GONE);
        }

        // calender
         myCalendar  =  Calendar.getInstance();
         hour = myCalendar.get(Calendar.HOUR_OF_DAY);
         minute = myCalendar.get(Calendar.MINUTE);
         year = myCalendar.get(Calendar.YEAR);
         month = myCalendar.get(Calendar.MONTH);
         day = myCalendar.get(Calendar.DAY_OF_MONTH);


        TextView departmentname = findViewById(R.id.departmentname);
        backleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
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

    // The reply is handled in onMessageEvent, but the subscriber is only registered in onStart,
    // which runs after onCreate; onResume sends the same request again once registration has
    // happened.
    DataClient.getInstance(this).getProfileAndAddreses(null);
        recycle_Sender = findViewById(R.id.recycle_Sender);
        recycle_weight = findViewById(R.id.recycle_weight);
        Add_Address =findViewById(R.id.Add_Address);
         edite_note_Order =findViewById(R.id.edite_note_Order);
         listView = findViewById(R.id.listView);
        resume = findViewById(R.id.resume);


        Add_Address.setOnClickListener(this);
        resume.setOnClickListener(this);


        listView_typeOrder = findViewById(R.id.listView_typeOrder);

        List<DeliveryType> listDeliveryType = new ArrayList<>();
        listDeliveryType.clear();
        // These locals shadow the fields of the same name, so building the lists leaves the
        // selection fields null. Ids 1 and 2 are what SelectmDeliveryType later copies into the
        // offer.
        DeliveryType mDeliveryType = new DeliveryType(1,getResources().getString(R.string.From_door));
        DeliveryType mDeliveryType2 = new DeliveryType(2,getResources().getString(R.string.From_the_captain));
        listDeliveryType.add(mDeliveryType);
        listDeliveryType.add(mDeliveryType2);
        mAdapterDeliveryType  = new AdapterDeliveryType(this,R.layout.item_custom_radio,listDeliveryType,mCustomerOffer,flag);
        listView.setAdapter(mAdapterDeliveryType);
        // A ListView has no height of its own for all its rows, so it is sized here to the summed
        // row heights once the adapter is set.
        setListViewHeightBasedOnChildren(listView);




        List<OrderType> listOrderType  = new ArrayList<>();
        listOrderType.clear();
        OrderType mOrderType = new OrderType(1,getResources().getString(R.string.speedy));
        OrderType mOrderType2 = new OrderType(2,getResources().getString(R.string.delay));
        listOrderType.add(mOrderType);
        listOrderType.add(mOrderType2);
        AdapterOrderType mAdapterOrderType = new AdapterOrderType(this,R.layout.item_custom_radio,listOrderType,mCustomerOffer,flag);
        listView_typeOrder.setAdapter(mAdapterOrderType);
        setListViewHeightBasedOnChildren(listView_typeOrder);

        List<Weight> listWeight = new ArrayList<>();
        Weight weight = new Weight(1,getResources().getString(R.string.light));
        Weight weight2 = new Weight(2,getResources().getString(R.string.weighty));
        listWeight.add(weight);
        listWeight.add(weight2);
        // The weight list is a RecyclerView with a vertical LinearLayoutManager; nested scrolling
        // is turned off so it moves with the surrounding layout instead of scrolling by itself.
        mAdapterWeigh = new AdapterWeigh(this,listWeight,R.layout.item_custom_radio,mCustomerOffer,flag);
        recycle_weight.setAdapter(mAdapterWeigh);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycle_weight.setLayoutManager(layoutManager3);
        recycle_weight.setNestedScrollingEnabled(false);

        if (flag != 0){

            // The stored choices count as picked, as if their rows were tapped, so resume
            // accepts an edit that keeps them.
            SelectWheghit(new Weight(mCustomerOffer.getWeight(), ""));
            SelectmDeliveryType(new DeliveryType(mCustomerOffer.getDelevary_type(), ""));
            Addresess sender = new Addresess();
            sender.setId(mCustomerOffer.getAddress_sender_id());
            // The sender address object carries only the stored id, which is all SelectmAddresess
            // copies into mCustomerOffer.
            SelectmAddresess(new SelectAddresses(1, sender));
            if (mCustomerOffer.getDescription() != null){
                edite_note_Order.setText(""+mCustomerOffer.getDescription());
            }
            // The time is restored only together with a stored date.
            if (mCustomerOffer.getReceived_date_at() != null){

                date_order.setText(""+mCustomerOffer.getReceived_date_at());
                titme_order.setText(""+mCustomerOffer.getReceived_time_at());
            }

        }


    }

    @Override
    public void onClick(View view) {

        // Dispatches on the clicked view's id, so each button set to this listener in onCreate
        // needs a case here.
        int id = view.getId();
        switch (id){
            case R.id.Add_Address:
                startActivity(AddAddressesActivity.getIntent(this, Type.AddAdreessesSender));
                break;

            case R.id.resume:

              // Weight, delivery type, sender address and a non-empty note are required; the order
              // type and the date and time are not checked.
              if (weight != null && mDeliveryType != null && addresess !=null && !edite_note_Order.getText().toString().isEmpty()){

                  // addOfferCustomer is the static order being assembled across the screens, so
                  // the note goes there; when editing, it also goes into the offer itself.
                  PaymentMethodActivity.addOfferCustomer.setDescription(edite_note_Order.getText().toString());
                  if (mCustomerOffer != null){

                      mCustomerOffer.setDescription(edite_note_Order.getText().toString());
                  }
                  startActivity(new Intent(this,AddOrder2Activity.class));

              }else{

                  Toast.makeText(this, ""+getResources().getString(R.string.FillRequired), Toast.LENGTH_SHORT).show();
              }
                break;

                case  R.id.date_order:

                    ChooseDate();
                    break;

                case R.id.titme_order:
                    ChooseTime();
                    break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){

        // Rebuilds the sender adapter from the user stored in SharedPreference each time the
        // profile and addresses are reported, so addresses added in AddAddressesActivity show up
        // after returning.
        if (event.getTag() == TagMethode.GetProfileAndAddresses) {

            User user = SharedPreference.getInstance(this).getUser();
            //set senders address recycle
            mAdapterSenderAddresses = new AdapterSenderAddresses(this, user.getCustomer_address(), R.layout.item_custom_radio);
            recycle_Sender.setAdapter(mAdapterSenderAddresses);
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recycle_Sender.setLayoutManager(layoutManager2);
            recycle_Sender.setNestedScrollingEnabled(false);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  SelectWheghit(Weight weight){

        // Stores the weight object in the shared order and only its id in the edited offer.
        this.weight = weight;
        PaymentMethodActivity.addOfferCustomer.setWeight(weight);
        if (mCustomerOffer != null){
            mCustomerOffer.setWeight(weight.getId());

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  SelectOrderType(OrderType orderType){

        this.orderType = orderType;
        // Unlike the other selections, the shared order receives only the order type id.
        PaymentMethodActivity.addOfferCustomer.setOrder_type(orderType.getId());
        if (mCustomerOffer != null){
            mCustomerOffer.setOrder_type(orderType.getId());

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  SelectmDeliveryType(DeliveryType mDeliveryType){

        this.mDeliveryType = mDeliveryType;
        PaymentMethodActivity.addOfferCustomer.setDeliveryType(mDeliveryType);
        if (mCustomerOffer != null){

            mCustomerOffer.setDelevary_type(mDeliveryType.getId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  SelectmAddresess(SelectAddresses mSelectAddresses){

        // The selected address is kept both here, for the resume check, and in the shared order,
        // where AddOrder2Activity reads its id to hide it from the recipient list.
        addresess = mSelectAddresses.getAddresess();
        PaymentMethodActivity.addOfferCustomer.setAddresessSender(addresess);
        if (mCustomerOffer != null){

            mCustomerOffer.setAddress_sender_id(addresess.getId());
        }
    }
    @Override
    public void onStop() {
        super.onStop();

        // Subscriptions last from onStart to onStop, so selection and profile events reach this
        // screen only while it is visible.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);
    }

@Override
    protected void onResume() {

        DataClient.getInstance(this).getProfileAndAddreses(null);

        super.onResume();
    }

/**
 * Sets the list's height to the sum of its row heights plus the dividers between rows, so every
 * row shows at once; for two 48-pixel rows and a 2-pixel divider the height is 48 + 48 + 2 = 98.
 */
public static void setListViewHeightBasedOnChildren(ListView listView) {
    ListAdapter listAdapter = listView.getAdapter();
    if (listAdapter == null)
        return;

    int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
    int totalHeight = 0;
    View view = null;
    for (int i = 0; i < listAdapter.getCount(); i++) {
        // The previous row view is passed back as the convert view, so the adapter may reuse one
        // view for measuring all rows.
        view = listAdapter.getView(i, view, listView);
        if (i == 0)
            view.setLayoutParams(new
                    ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
        totalHeight += view.getMeasuredHeight();
    }
    ViewGroup.LayoutParams params = listView.getLayoutParams();
    // A list of n rows has n - 1 dividers between them.
    params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
    listView.setLayoutParams(params);
}

    /**
     * Stores the caller's application context, the offer and the flag in static fields read by
     * this class and by AddOrder2Activity. Call it before starting the activity, and pass flag 0
     * for a new order.
     */
    public static Intent getIntent(Context mcontext, int mflag,CustomerOffer customerOffer) {
        context = mcontext.getApplicationContext();
        mCustomerOffer = customerOffer;
        flag = mflag;
        return new Intent(context, AddOrder1Activity.class );
    }
    public String ChooseDate(){


        // The dialog reports the pick later through its listener, so the string returned below is
        // whatever mDate held before this call, empty until a first pick.
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                // The picker's month counts from 0, hence the + 1; no zero padding is added, so
                // the fifth day of month index 2 gives ".../3/5".
                mDate = year+ "/" + (month +1) + "/"+ dayOfMonth;
                date_order.setText(""+ mDate);
                if (mCustomerOffer != null){
                    mCustomerOffer.setReceived_date_at(""+mDate);
                }
                PaymentMethodActivity.addOfferCustomer.setReceived_date_at(""+mDate);
            }
        },year,month,day).show();
        return mDate;
    }
    public String  ChooseTime(){


        // The false argument shows the picker in 12-hour form, yet hourOfDay still arrives in the
        // 0 to 23 range.
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                // The result has a leading space and an unpadded minute, so 9:05 becomes " 9:5".
                mtime = " " + hourOfDay + ":" + minute;
                titme_order.setText(""+mtime);
                if (mCustomerOffer != null){
                    mCustomerOffer.setReceived_time_at(""+mtime);
                }
                PaymentMethodActivity.addOfferCustomer.setReceived_time_at(""+mtime);
            }
        },hour,minute,false).show();

        return mtime;    }


}
