/*
 * Lists offers for a captain in a two-column grid, sorted by rate or by price, and lets the
 * captain filter offers by origin and destination city. Clicking the rate or price tab sets select
 * and calls getOffer, which asks the DataClient singleton for offers. The replies arrive as
 * MessageEvents tagged GetOfferCaptin, GetCity or FilterOffer, and the data is read from lists
 * held on DataClient. The filter dialog opens city pickers; each pick arrives as a SelectCity
 * event that fills cityFrom or cityTo, and the dialog's sort button then calls FiterOffer. The
 * filter result opens ResultSearchActivity or shows a not-found toast. Events are received only
 * between onStart and onStop.
 */
package com.eltavan.ish7anli.tabCaptain;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltavan.ish7anli.Adapter.AdapterCity;
import com.eltavan.ish7anli.Adapter.AdapterNewOffer;
import com.eltavan.ish7anli.Data.Models.City;
import com.eltavan.ish7anli.Data.Models.SelectCity;
import com.eltavan.ish7anli.Data.Remote.DataClient;
import com.eltavan.ish7anli.Helper.TagMethode;
import com.eltavan.ish7anli.Helper.Type;
import com.eltavan.ish7anli.MessageEvent;
import com.eltavan.ish7anli.R;
import com.eltavan.ish7anli.UIActivity.MainCaptainActivity;
import com.eltavan.ish7anli.UIActivity.ResultSearchActivity;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class Captain extends Fragment implements View.OnClickListener {
    View view;
    LinearLayout highRate,lowePrice,linaer,linaer3;
    RecyclerView RacycleNewOffer,recyclerViewCity;
    View viewhiger,viewlowes;
    TextView TextHigherRate,textlowesPrice;
    Context mContext;
    AnimationDrawable animationDrawable;
    AdapterNewOffer mAdapterNewOffer;
    AdapterCity mAdapterCity;
    Button city_from,city_to;
    AVLoadingIndicatorView mAVLoadingIndicatorView, cityIndicator;
    /**
     * The sort key sent with the offer request for the "highest rate" tab; price below is the key
     * for the "lowest price" tab.
     */
    String rate = "rate";
    String price = "price";
    /**
     * Which side the city picker is choosing: 1 for the origin, 2 for the destination. It is
     * passed on to AdapterCity.
     */
    int type_city=0;
    /**
     * The cities chosen for the filter; both are reset to null once a filter result arrives.
     */
    City cityTo = null;
    City cityFrom = null;
    /**
     * Remembers the active tab (1 rate, 2 price) so a pull-to-refresh repeats the same ordering.
     */
    int select = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.layout_new_offers,container,false);
        highRate = view.findViewById(R.id.highRate);
        lowePrice = view.findViewById(R.id.lowePrice);
        linaer = view.findViewById(R.id.linaer);
        highRate.setOnClickListener(this);
        lowePrice.setOnClickListener(this);
        linaer3 = view.findViewById(R.id.linaer3);
        viewhiger = view.findViewById(R.id.viewhiger);
        viewlowes = view.findViewById(R.id.viewlowes);
        textlowesPrice = view.findViewById(R.id.textlowesPrice);
        TextHigherRate = view.findViewById(R.id.TextHigherRate);
        mAVLoadingIndicatorView = view.findViewById(R.id.LoadingIndicatorView);
        mAVLoadingIndicatorView.hide();

        RacycleNewOffer = view.findViewById(R.id.RacycleNewOffer);
        mContext = getActivity();

        viewhiger.setBackground(getResources().getDrawable(R.color.light));

        // Starts with the rate tab highlighted, to match the rate request below.
        viewhiger.setBackground(getResources().getDrawable(R.color.blue));
        TextHigherRate.setTextColor(getResources().getColor(R.color.blue));
        viewlowes.setBackground(getResources().getDrawable(R.color.light));
        textlowesPrice.setTextColor(getResources().getColor(R.color.textColore));
        getOffer(rate);

        final SwipeRefreshLayout srl = view.findViewById(R.id.srl);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {

                // A refresh re-requests the ordering in select and highlights the matching tab
                // again.
                if (select ==1){
                    getOffer(rate);
                    viewhiger.setBackground(getResources().getDrawable(R.color.blue));
                    TextHigherRate.setTextColor(getResources().getColor(R.color.blue));
                    viewlowes.setBackground(getResources().getDrawable(R.color.light));
                    textlowesPrice.setTextColor(getResources().getColor(R.color.textColore));

                }else {
                    getOffer(price);
                    viewhiger.setBackground(getResources().getDrawable(R.color.light));
                    TextHigherRate.setTextColor(getResources().getColor(R.color.textColore));
                    viewlowes.setBackground(getResources().getDrawable(R.color.blue));
                    textlowesPrice.setTextColor(getResources().getColor(R.color.blue));
                }

                srl.setRefreshing(false);
            }
        });

        ((MainCaptainActivity)getActivity()).sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                BulidDilogeSort();
            }
        });

    return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.highRate:

                select = 1;
                // Empties the shared offer list before requesting the rate ordering.
                DataClient.getInstance(getContext()).listOfferCaptin.clear();
                getOffer(rate);
                viewhiger.setBackground(getResources().getDrawable(R.color.blue));
                TextHigherRate.setTextColor(getResources().getColor(R.color.blue));
                viewlowes.setBackground(getResources().getDrawable(R.color.light));
                textlowesPrice.setTextColor(getResources().getColor(R.color.textColore));


                break;
            case R.id.lowePrice:
                select = 2;
                // Same as the rate case but with the price key, and the price tab highlighted.
                DataClient.getInstance(getContext()).listOfferCaptin.clear();
                getOffer(price);

                viewhiger.setBackground(getResources().getDrawable(R.color.light));
                TextHigherRate.setTextColor(getResources().getColor(R.color.textColore));
                viewlowes.setBackground(getResources().getDrawable(R.color.blue));
                textlowesPrice.setTextColor(getResources().getColor(R.color.blue));

                break;
            default:

                break;
        }

    }

    @Subscribe
    (threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){
        if (event.getTag() ==TagMethode.GetOfferCaptin){
            mAVLoadingIndicatorView.hide();
            // The grid is replaced only when offers came back; on an empty result the previous
            // adapter stays, and linaer stays visible.
            if (DataClient.getInstance(getContext()).listOfferCaptin.size()>0){
                mAdapterNewOffer = new AdapterNewOffer(getActivity(), DataClient.getInstance(getContext()).listOfferCaptin,R.layout.item_new_offer, Type.Captin);
                RacycleNewOffer.setAdapter(mAdapterNewOffer);
                // Two columns, scrolling vertically.
                GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                RacycleNewOffer.setLayoutManager(layoutManager);
                linaer.setVisibility(View.INVISIBLE);
            }

        }else if (event.getTag() ==TagMethode.GetCity){
            // Relies on BulidDilogeCity having already set cityIndicator and recyclerViewCity for
            // the open picker.
            cityIndicator.hide();

            // type_city tells the adapter which side the picked city is for.
            mAdapterCity = new AdapterCity(getContext(), DataClient.getInstance(getContext()).listCity,R.layout.item_custom_radio,type_city);
            recyclerViewCity.setAdapter(mAdapterCity);
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerViewCity.setLayoutManager(layoutManager2);

        }else if (event.getTag() ==TagMethode.FilterOffer){
            // The filter result also lands in listOfferCaptin, the same list the grid uses.
            mAVLoadingIndicatorView.hide();
            linaer3.setVisibility(View.INVISIBLE);
            if (DataClient.getInstance(getContext()).listOfferCaptin.size() >0){
                // Both branches clear the chosen cities, so the next filter starts with none
                // selected.
                cityFrom = null;
                cityTo = null;
                // The matching offers are passed on to ResultSearchActivity.
                startActivity(ResultSearchActivity.getIntent(getContext(), DataClient.getInstance(getContext()).listOfferCaptin, Type.Captin));
            }else {
                cityFrom = null;
                cityTo = null;
                Toast.makeText(mContext,""+getResources().getString(R.string.not_found),Toast.LENGTH_SHORT).show();
            }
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
        EventBus.getDefault().register(this);
    }

    /**
     * type is one of the sort keys, rate or price.
     */
    public void getOffer(String type){
        DataClient.getInstance(getContext()).getOfferCaptin(null,type);

    }
    /**
     * Builds the city picker; type 1 picks the origin and any other value picks the destination.
     * The picker fills once the GetCity event arrives.
     */
    public void BulidDilogeCity(final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialogView = inflater.inflate(R.layout.diloge_content, null);
        builder.setView(dialogView);
        View customTitleView = inflater.inflate(R.layout.diloge_header,null);
        builder.setCustomTitle(customTitleView);
        // The dialog's own indicator, hidden when the cities arrive; the fragment's stays for the offers.
        cityIndicator = dialogView.findViewById(R.id.LoadingIndicatorView);
        recyclerViewCity = dialogView.findViewById(R.id.recycle_City);
        Button save_Button = dialogView.findViewById(R.id.save_Button);
        cityIndicator.show();
        if (type == 1){
            // type_city is stored before the request so the GetCity handler builds the adapter for
            // the right side.
            type_city = type;
            DataClient.getInstance(getContext()).GetCity(null);
        }else {
            type_city = type;
            DataClient.getInstance(getContext()).GetCity(null);

        }


        final AlertDialog alertDialog = builder.create();

        // Save only closes the picker; the chosen city comes back through a SelectCity event.
        save_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }
    /**
     * Builds the filter dialog; city_from and city_to are kept in fields so SelectCity can show
     * each chosen name.
     */
    public void BulidDilogeSort() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialogView = inflater.inflate(R.layout.diloge_filter_offer, null);
        builder.setView(dialogView);
        View customTitleView = inflater.inflate(R.layout.diloge_header,null);
        builder.setCustomTitle(customTitleView);

        city_from = dialogView.findViewById(R.id.city_from);
        city_to = dialogView.findViewById(R.id.city_to);
        Button sort =  dialogView.findViewById(R.id.sort);
        city_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BulidDilogeCity(1);
            }
        });
        city_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BulidDilogeCity(2);
            }
        });



        final AlertDialog alertDialog = builder.create();

        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least one city must be chosen; otherwise a toast asks for the missing field.
                if (cityFrom == null && cityTo == null){
                    Toast.makeText(getContext(),""+getResources().getString(R.string.FillRequired), Toast.LENGTH_SHORT).show();
                }else {
                    // The overlay and spinner stay visible until the FilterOffer event hides them.
                    linaer3.setVisibility(View.VISIBLE);
                    mAVLoadingIndicatorView.show();
                    FiterOffer();
                    alertDialog.dismiss();
                }



            }
        });

        alertDialog.show();
    }



    /**
     * A type of 1 sets the origin; any other type sets the destination. For example, type 2 with a
     * city fills cityTo and labels the city_to button. It needs BulidDilogeSort to have created
     * those buttons first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SelectCity(SelectCity selectCity){
        if (selectCity.getType() == 1){
            cityFrom = selectCity.getCity();
            city_from.setText(""+cityFrom.getCity_name());

        }else {
            cityTo = selectCity.getCity();
            city_to.setText(""+cityTo.getCity_name());
        }

    }
    /**
     * Expects at least one of the two cities to be set, which the sort button checks first.
     */
    public void FiterOffer(){
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the chosen keys are sent: origin id 3 alone gives {"city_id_from":3}, and with
            // both cities both keys are sent.
            if (cityFrom != null && cityTo == null){
                jsonObject.put("city_id_from",cityFrom.getId());
            }else  if (cityTo != null && cityFrom == null){
                jsonObject.put("city_id_to",cityTo.getId());
            }else {
                jsonObject.put("city_id_from",cityFrom.getId());
                jsonObject.put("city_id_to",cityTo.getId());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataClient.getInstance(getContext()).FilterOffer(jsonObject.toString());
    }
}
