/*
 * Lets a captain post a trip offer by choosing from and to cities, departure and arrival dates and
 * times, sender and receiver addresses, and a price, then sending them to the server as JSON.
 * Pickers write their results straight into fields. City and address choices, the city list and
 * server replies arrive as EventBus events on the main thread, and these are only received between
 * onStart and onStop. DataClient holds the shared city list and response list, which the event
 * handlers read once the matching tag arrives. The add button checks every field before disabling
 * itself and posting the offer, and the screen closes only when the server reports success.
 */
package com.eltavan.ish7anli.UIActivity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.eltavan.ish7anli.Adapter.AdapterCity;
import com.eltavan.ish7anli.Adapter.AdapterSelectAddresses;
import com.eltavan.ish7anli.Data.Local.FontChange;
import com.eltavan.ish7anli.Data.Local.SharedPreference;
import com.eltavan.ish7anli.Data.Models.Addresess;
import com.eltavan.ish7anli.Data.Models.City;
import com.eltavan.ish7anli.Data.Models.SelectAddresses;
import com.eltavan.ish7anli.Data.Models.SelectCity;
import com.eltavan.ish7anli.Data.Models.User;
import com.eltavan.ish7anli.Data.Remote.DataClient;
import com.eltavan.ish7anli.Helper.ChangeLang;
import com.eltavan.ish7anli.Helper.TagMethode;
import com.eltavan.ish7anli.Helper.Type;
import com.eltavan.ish7anli.MessageEvent;
import com.eltavan.ish7anli.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AddOfferActivity extends AppCompatActivity implements View.OnClickListener {
    private Button city_from, city_to, date_from, clock_from, date_to, clock_to;
    Button add;

    /**
     * Static, so a from-city chosen in an earlier instance of this screen is still set when the
     * screen opens again, and getIndexCitySelect uses it when building the to-city list.
     */
    static City cityFrom = null, cityTo = null;

    List<City> listCity, listCity2;
    RecyclerView recyclerViewCity, recyclerViewAddresses;
    AdapterCity mAdapterCity;
    AlertDialog alertDialog;

    AdapterSelectAddresses mAdapterSelectAddresses;

    AVLoadingIndicatorView mAVLoadingIndicatorView;
    Calendar myCalendar;
    Button addresses_to, addresses_from;
    int hour, minute;
    /**
     * These stay null until the matching picker fires, and the add button refuses to submit while
     * any of them is null.
     */
    String dateFrom = null, clockFrom = null, dateTo = null, clockTo = null;
    String mDate, mtime;
    int day;
    int month, year;
    LinearLayout linaer2;
    EditText cost_offer, numberAccount;

    /**
     * Both addresses must be chosen and must have different ids; their ids and city ids are what
     * AddOffer sends, not the city buttons.
     */
    Addresess addresessfrom = null, AddreesesTo = null;

    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChangeLang.getInstance(this).ChangelangeActivity();
        // requestWindowFeature has to run before setContentView, or the window rejects the title
        // feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_add_offer);

        linaer2 = findViewById(R.id.linaer2);
        // The font is replaced by walking the inflated content view, so this must come after
        // setContentView.
        new FontChange(getAssets(), "DroidSansArabic.ttf").replaceFonts((ViewGroup) findViewById(android.R.id.content));

        addresses_to = findViewById(R.id.addresses_to);
        addresses_from = findViewById(R.id.addresses_from);
        addresses_to.setOnClickListener(this);
        addresses_from.setOnClickListener(this);

        ImageView backleft = findViewById(R.id.backleft);
        ImageView backRight = findViewById(R.id.backRight);

        // In Arabic the back arrow on the right is shown and the left one hidden; otherwise the
        // reverse, and both just close the screen.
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

        // تحميل البينات من السيرفر
        DataClient.getInstance(this).getUserCaptin(null);
        cost_offer = findViewById(R.id.cost_offer);
        numberAccount = findViewById(R.id.numberAccount);
        // The account field is hidden here and never shown or read again on this screen.
        numberAccount.setVisibility(View.GONE);
        add = findViewById(R.id.add);

        // Calendar for clock and date for from

        myCalendar = Calendar.getInstance();
        // These values are taken once, when the screen is created, and are only used as the
        // starting point of the pickers; later choices do not move them, because the listeners'
        // parameters shadow them.
        hour = myCalendar.get(Calendar.HOUR_OF_DAY);
        minute = myCalendar.get(Calendar.MINUTE);
        year = myCalendar.get(Calendar.YEAR);
        month = myCalendar.get(Calendar.MONTH);
        day = myCalendar.get(Calendar.DAY_OF_MONTH);


        city_to = findViewById(R.id.city_to);
        city_from = findViewById(R.id.city_from);

        date_to = findViewById(R.id.date_to);
        date_from = findViewById(R.id.date_from);

        clock_to = findViewById(R.id.clock_to);
        clock_from = findViewById(R.id.clock_from);

        city_to.setOnClickListener(this);
        date_to.setOnClickListener(this);
        clock_to.setOnClickListener(this);

        city_from.setOnClickListener(this);
        date_from.setOnClickListener(this);
        clock_from.setOnClickListener(this);
        add.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.city_from:
                BulidDilogeCity(1);
                break;
            case R.id.city_to:
                BulidDilogeCity(2);
                break;

            case R.id.date_from:
                ChooseDate(1);
                break;
            case R.id.date_to:
                ChooseDate(2);
                break;

            case R.id.clock_from:
                ChooseTime(1);
                break;
            case R.id.clock_to:
                ChooseTime(2);
                break;
            case R.id.add:
                // City buttons are not part of this check; only dates, times, price text and both
                // addresses are required.
                if (dateFrom != null && clockFrom != null && dateTo != null && clockTo != null &&
                        !cost_offer.getText().toString().isEmpty() && addresessfrom != null && AddreesesTo != null) {
                    // The date order is checked before the address ids are compared, so with bad
                    // dates the user sees only the date message.
                    if (ComparDate() == -1) {
                        Toast.makeText(this, "" + getResources().getString(R.string.validate_date), Toast.LENGTH_SHORT).show();
                    } else if (addresessfrom.getId() == AddreesesTo.getId()) {
                        Toast.makeText(this, "" + getResources().getString(R.string.not_equal_Sender), Toast.LENGTH_SHORT).show();

                    } else {
                        linaer2.setVisibility(View.VISIBLE);
                        // Disabling the button blocks a second submit until the AddOfferCaptin
                        // reply re-enables it in onMessageEvent.
                        add.setEnabled(false);
                        AddOffer();
                    }
                } else {
                    Toast.makeText(this, "" + getResources().getString(R.string.FillRequired), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.addresses_to:
                BulidDilogeViewAddresse(2);
                break;
            case R.id.addresses_from:
                BulidDilogeViewAddresse(1);
                break;
        }
    }


    // واجهة اختيار المدن
    public void BulidDilogeCity(final int type) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);

        // what I put in the xml I will work on the getOut View.
        View dialogView = inflater.inflate(R.layout.diloge_content, null);
        builder.setView(dialogView);

        // for the header
        final View customTitleView = inflater.inflate(R.layout.diloge_header, null);


        builder.setCustomTitle(customTitleView);

        mAVLoadingIndicatorView = dialogView.findViewById(R.id.LoadingIndicatorView);

        recyclerViewCity = dialogView.findViewById(R.id.recycle_City);
        Button save_Button = dialogView.findViewById(R.id.save_Button);

        // The from-city dialog asks the server for cities each time and stays empty, with the
        // spinner showing, until the GetCity event fills it.
        if (type == 1) {
            mAVLoadingIndicatorView.show();
            DataClient.getInstance(this).GetCity(null);

        } else {
            // The to-city dialog uses the cached list at once; if the cache is empty or no
            // from-city is found in it, the list gets no adapter and shows nothing.
            mAVLoadingIndicatorView.hide();
            if (DataClient.getInstance(this).listCity.size() > 0) {
                // get listCity all; the "to" list is a copy, so the shared list keeps every city
                listCity = DataClient.getInstance(this).listCity;
                listCity2 = new ArrayList<>(listCity);
                // The index is looked up again in the next step, so it must still match listCity
                // when the copy is trimmed.
                if (getIndexCitySelect() != -1) {
                    // حذف المدينه التي تم اختيارها من الكل
                    listCity2.remove(getIndexCitySelect());

                    // Type 2 is handed to the adapter for the to-city list; SelectCity treats any
                    // type other than 1 as the destination.
                    mAdapterCity = new AdapterCity(this, listCity2, R.layout.item_custom_radio, 2);
                    recyclerViewCity.setAdapter(mAdapterCity);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    recyclerViewCity.setLayoutManager(mLayoutManager);

                }
            }
        }

        // Kept in a field so the save button can dismiss it; the chosen city has already been
        // applied through the SelectCity event by then.
        alertDialog = builder.create();


        save_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }


    // واجهة اختيار التاريخ
    public String ChooseDate(final int type) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month starts at zero, so index 2 becomes "3"; day and month are not
                // zero-padded.
                mDate = year + "/" + (month + 1) + "/" + dayOfMonth;
                if (type == 1) {
                    dateFrom = mDate;
                    date_from.setText("" + dateFrom);
                } else {
                    dateTo = mDate;
                    date_to.setText("" + dateTo);
                }
            }
        }, year, month, day);
        datePickerDialog.show();
        // The listener runs later, so this returns whatever mDate held before this dialog; the new
        // choice reaches the fields only through the listener.
        return mDate;
    }


    // واجهة اختيار الزمن
    public String ChooseTime(final int type) {
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The result starts with a space and is not padded; hour 9, minute 5 gives " 9:5".
                // hourOfDay is 0 to 23 even though the picker shows a 12-hour clock.
                mtime = " " + hourOfDay + ":" + minute;
                if (type == 1) {
                    clockFrom = mtime;
                    clock_from.setText("" + clockFrom);

                } else {
                    clockTo = mtime;
                    clock_to.setText("" + clockTo);

                }
            }
        }, hour, minute, false);
        timePickerDialog.show();
        return mtime;
    }


    //after request Prossesing complate
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // The spinner and list used here are the ones from the most recently built city dialog,
        // which is where the GetCity request came from.
        if (event.getTag() == TagMethode.GetCity) {
            mAVLoadingIndicatorView.hide();
            listCity = DataClient.getInstance(this).listCity;

            mAdapterCity = new AdapterCity(this, listCity, R.layout.item_custom_radio, 1);
            recyclerViewCity.setAdapter(mAdapterCity);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerViewCity.setLayoutManager(mLayoutManager);
        } else if (event.getTag() == TagMethode.AddOfferCaptin) {
            // The overlay and button are reset whatever the outcome. The screen closes only if the
            // first entry of the response list has a true status; otherwise it stays open with no
            // message.
            linaer2.setVisibility(View.INVISIBLE);
            add.setEnabled(true);

            if (DataClient.getInstance(this).listResultResponse.get(0).getStatus()) {
                Toast.makeText(this, "" + getResources().getString(R.string.offer_added), Toast.LENGTH_SHORT).show();
                finish();

            }
        }

        // The captain requested in onCreate arrives here and is re-read from preferences, not from
        // the event.
        if (event.getTag() == TagMethode.UserCaptin) {
            user = SharedPreference.getInstance(this).getUserCaptin();
        }


    }

    // select City from Diloge
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SelectCity(SelectCity selectCity) {
        // Type 1 sets the departure city; any other type sets the destination.
        if (selectCity.getType() == 1) {
            cityFrom = selectCity.getCity();
            city_from.setText("" + cityFrom.getCity_name());
        } else {
            cityTo = selectCity.getCity();
            city_to.setText("" + cityTo.getCity_name());
        }
    }

    // select Address from Diloge
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SelectAddresse(SelectAddresses mSelectAddresses) {
        // Type 1 is the sender address, picked from addresses_from; any other type is the
        // receiver.
        if (mSelectAddresses.getType() == 1) {
            addresessfrom = mSelectAddresses.getAddresess();
            addresses_from.setText(addresessfrom.getTitle() + "/" + addresessfrom.getDetails());
        } else {
            AddreesesTo = mSelectAddresses.getAddresess();
            addresses_to.setText(AddreesesTo.getTitle() + "/" + AddreesesTo.getDetails());
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here means replies posted while the screen is stopped do not reach these
        // handlers.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    // get index from city selewct
    public int getIndexCitySelect() {
        int index = -1;
        // The loop does not stop at a match, so the last city with the same id wins; the result is
        // -1 when cityFrom is null or not in the list.
        for (int i = 0; i < listCity.size(); i++) {
            if (cityFrom != null) {
                if (listCity.get(i).getId() == cityFrom.getId()) {
                    index = i;
                }
            }
        }
        return index;
    }

    // Add New Offer Captin
    public void AddOffer() {
        // On a JSONException the trace is printed and whatever was added so far is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            // The city ids come from the chosen addresses, not from cityFrom or cityTo.
            jsonObject.put("city_id_from", addresessfrom.getCity_id());
            jsonObject.put("go_date", dateFrom);
            jsonObject.put("go_time", clockFrom);
            jsonObject.put("city_id_to", AddreesesTo.getCity_id());
            jsonObject.put("arrival_date", dateTo);
            jsonObject.put("arrival_time", clockTo);
            jsonObject.put("price", cost_offer.getText().toString());
            jsonObject.put("address_sender_id", addresessfrom.getId());
            jsonObject.put("address_receiver_id", AddreesesTo.getId());


        } catch (JSONException e) {
            e.printStackTrace();
        }

        DataClient.getInstance(this).AddOfferCaptin(jsonObject.toString());
    }


    // Compar between date
    public int ComparDate() {
        int status = -1;
        // same order as the dates built in ChooseDate
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date datefroms = null, dateto = null;
        try {
            datefroms = sdf.parse(dateFrom);
            dateto = sdf.parse(dateTo);

            // after is strict, so the string equality lets the same day pass. Unpadded parts such
            // as "3" still parse under MM, because slashes separate the fields.
            if (dateto.after(datefroms) || dateFrom.equalsIgnoreCase(dateTo)) {
                status = 1;
            }
        } catch (ParseException e) {
            // If parsing fails, status stays -1 and the offer is rejected as having invalid dates.
            e.printStackTrace();
        }
        return status;
    }


    // Compar between times
    public int ComparTime() {
        // Returns 1 only when the to-time is strictly later than the from-time; equal times or a
        // parse failure give -1.
        int status = -1;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date mclockFrom = null, mclockTo = null;
        try {
            mclockFrom = sdf.parse(clockFrom);
            mclockTo = sdf.parse(clockTo);

            if (mclockTo.after(mclockFrom)) {
                status = 1;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return status;
    }

    @Override
    protected void onResume() {
        // Re-reads the captain and redraws any address list left from an earlier dialog, for
        // example after returning from the screen that adds addresses.
        user = SharedPreference.getInstance(this).getUserCaptin();

        if (mAdapterSelectAddresses != null) {
            mAdapterSelectAddresses.notifyDataSetChanged();
        }
        super.onResume();
    }

    // واجهة اختيار العناوين
    public void BulidDilogeViewAddresse(final int type) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);

        // what I put in the xml I will work on the getOut View.
        View dialogView = inflater.inflate(R.layout.diloge_view_addresses, null);
        builder.setView(dialogView);

        // for the header
        View customTitleView = inflater.inflate(R.layout.diloge_header, null);

        builder.setCustomTitle(customTitleView);
        // The captain is read from preferences each time the dialog opens, and the list shows that
        // user's current addresses.
        user = SharedPreference.getInstance(this).getUserCaptin();

        recyclerViewAddresses = dialogView.findViewById(R.id.recyclerViewAddresses);
        // Type 1 is the sender list and 2 the receiver list, matching how SelectAddresse assigns
        // the incoming address.
        mAdapterSelectAddresses = new AdapterSelectAddresses(this, user.getAddress(), R.layout.item_custom_radio, type);
        recyclerViewAddresses.setAdapter(mAdapterSelectAddresses);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewAddresses.setLayoutManager(mLayoutManager);


        Button save_Button = dialogView.findViewById(R.id.save_Button);
        Button AddAddresse = dialogView.findViewById(R.id.AddAddresse);

        TextView title = customTitleView.findViewById(R.id.title);
        title.setText(getResources().getString(R.string.addresses));


        final AlertDialog alertDialog = builder.create();
        // Not cancelable, so only the save or add-address buttons close it.
        alertDialog.setCancelable(false);

        AddAddresse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Move to the next window for add new Address
                alertDialog.dismiss();
                // The dialog is dismissed before leaving; when this screen resumes, onResume
                // refreshes the cached user.
                startActivity(AddAddressesActivity.getIntent(AddOfferActivity.this, Type.AddressesCaptin2));
            }
        });

        save_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


        alertDialog.show();


    }


}
