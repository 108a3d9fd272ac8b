/*
 * Shows a captain the list of new customer offers and lets them filter it by origin and
 * destination city. Every fetch goes through the shared DataClient singleton, and its reply
 * arrives later as an EventBus message that onMessageEvent turns into a RecyclerView adapter. The
 * host activity's sort button opens a filter dialog whose two buttons open a city picker. A picked
 * city comes back as a SelectCity event and is stored in cityFrom or cityTo, and FilterOrder sends
 * the chosen ids. The fragment is registered with EventBus only from onStart to onStop, so replies
 * that arrive outside that window are not delivered here.
 */
package com.eltavan.ish7anli.tabCaptain;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.eltavan.ish7anli.Adapter.AdapterCity;
import com.eltavan.ish7anli.Adapter.AdapterNewCaptin;
import com.eltavan.ish7anli.Data.Local.SharedPreference;
import com.eltavan.ish7anli.Data.Models.City;
import com.eltavan.ish7anli.Data.Models.SelectCity;
import com.eltavan.ish7anli.Data.Remote.DataClient;
import com.eltavan.ish7anli.Helper.TagMethode;
import com.eltavan.ish7anli.MessageEvent;
import com.eltavan.ish7anli.R;
import com.eltavan.ish7anli.UIActivity.AddOfferActivity;
import com.eltavan.ish7anli.UIActivity.MainCaptainActivity;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class New extends Fragment implements View.OnClickListener {
    View view;
    RecyclerView RacycleNew;
    AdapterNewCaptin mAdapterNewCaptin;
    Context mContext;
    public static String TAG = "services";
    LinearLayout linaer3;
    AVLoadingIndicatorView mAVLoadingIndicatorView, cityIndicator;
    AnimationDrawable animationDrawable;
    Button city_from,city_to;
    /**
     * Records which city the open picker is choosing: BulidDilogeCity stores 1 for the origin or 2
     * for the destination, and the GetCity reply passes it to AdapterCity.
     */
    int type_city=0;
    RecyclerView recyclerViewCity;
    AdapterCity mAdapterCity;
    /**
     * Null means no city has been chosen yet. SelectCity events set these two fields, and a
     * FillterOrder reply clears them again.
     */
    City cityTo=null;
    City cityFrom=null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_new, container, false);
        linaer3 = view.findViewById(R.id.linaer3);
        mAVLoadingIndicatorView =view.findViewById(R.id.LoadingIndicatorView);
        mAVLoadingIndicatorView.hide();
        // The add-offer button is shown only for captain type 3. INVISIBLE hides it but keeps its
        // space in the activity's layout.
        if (SharedPreference.getInstance(getContext()).getTypeCaptin()==3){
            ((MainCaptainActivity)getActivity()).add_offer.setVisibility(View.VISIBLE);
        } else{
            ((MainCaptainActivity)getActivity()).add_offer.setVisibility(View.INVISIBLE);

        }
        RacycleNew=view.findViewById(R.id.RacycleNew);
        ((MainCaptainActivity)getActivity()).add_offer.setOnClickListener(this);

        // Nothing is read here; the offers arrive later through the Customer_OfferCaptinNEw event.
        // onResume sends the same request, so a newly created view triggers the fetch twice.
        DataClient.getInstance(getContext()).GetCustomerOfferCaptinNew(null);
        mContext = getActivity();
        final SwipeRefreshLayout srl = view.findViewById(R.id.srl);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                DataClient.getInstance(getContext()).GetCustomerOfferCaptinNew(null);
                // The spinner stops as soon as the request is sent, not when the reply arrives.
                srl.setRefreshing(false);

            }
        });
        ((MainCaptainActivity) getActivity()).sort_order
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BulidDilogeSort();
                    }
                });

        return view;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getTag() == TagMethode.Customer_OfferCaptinNEw) {
        mAVLoadingIndicatorView.hide();
        // Each reply builds a new adapter and layout manager over the singleton's
        // listNewOfferCaptin instead of updating the existing ones.
        mAdapterNewCaptin=new AdapterNewCaptin(getContext(), DataClient.getInstance(getContext()).listNewOfferCaptin,R.layout.item_new_captin);
            RacycleNew.setAdapter(mAdapterNewCaptin);
            LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            RacycleNew.setLayoutManager(manager);
        }
        else if(event.getTag()==TagMethode.FillterOrder){
            // A filter reply hides the overlay that the sort button showed and clears both cities,
            // so the next filter starts empty. If the list is empty, the previous adapter stays in
            // place and a toast is shown.
            linaer3.setVisibility(View.INVISIBLE);
            mAVLoadingIndicatorView.hide();
            cityFrom=null;
            cityTo=null;
            if (DataClient.getInstance(getContext()).listNewOfferCaptin.size()>0) {
                mAdapterNewCaptin=new AdapterNewCaptin(getContext(), DataClient.getInstance(getContext()).listNewOfferCaptin, R.layout.item_new_captin);
                RacycleNew.setAdapter(mAdapterNewCaptin);
                LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                RacycleNew.setLayoutManager(manager);
            }
            else {
                Toast.makeText(mContext, ""+getResources().getString(R.string.not_found), Toast.LENGTH_SHORT).show();

            }
        }

        else if (event.getTag()== TagMethode.GetCity) {
            // Relies on BulidDilogeCity having set cityIndicator and recyclerViewCity before this
            // reply arrives.
            cityIndicator.hide();
            mAdapterCity=new AdapterCity(getContext(), DataClient.getInstance(getContext()).listCity,R.layout.item_custom_radio,type_city);
            recyclerViewCity.setAdapter(mAdapterCity);
            LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerViewCity.setLayoutManager(manager);

        }
    }

    @Override
    public void  onStop() {
        super.onStop();
        // After unregistering, any replies posted while the fragment is stopped are lost. That is
        // why onResume fetches again.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void  onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.add_offer:
                startActivity(new Intent(getContext(), AddOfferActivity.class));
                break;
        }    }

    @Override
    public void onResume() {
        // Fetches again each time the fragment returns to the foreground, for example after
        // AddOfferActivity closes.
        DataClient.getInstance(getContext()).GetCustomerOfferCaptinNew(null);
        super.onResume();

    }

    /**
     * Opens the city picker. A type of 1 chooses the origin and any other value chooses the
     * destination. The list fills in when the GetCity event arrives. The picked city reaches
     * SelectCity as an event, not through the save button.
     */
    public void BulidDilogeCity(int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialogView = inflater.inflate(R.layout.diloge_content, null);
        builder.setView(dialogView);

        View titleView = inflater.inflate(R.layout.diloge_header, null);
        builder.setCustomTitle(titleView);
        // The dialog's own indicator, hidden when the cities arrive; the fragment's stays for the orders.
        cityIndicator =dialogView.findViewById(R.id.LoadingIndicatorView);

      recyclerViewCity = dialogView.findViewById(R.id.recycle_City);
        Button save_Button = dialogView.findViewById(R.id.save_Button);
        cityIndicator.show();
       // Both branches store the type and request the same city list. Only the value of type_city
       // differs between them.
       if (type==1){
           type_city=type;
           DataClient.getInstance(getContext()).GetCity(null);
        }else{
           type_city=type;
           DataClient.getInstance(getContext()).GetCity(null);
       }
        final AlertDialog alertDialog = builder.create();
        save_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });
        // The save button only dismisses the dialog; by then the choice has already been delivered
        // separately.
        alertDialog.show();



    }

    /**
     * Builds the filter dialog. Its city buttons are kept in fields so that SelectCity can later
     * write the chosen names onto them.
     */
    public void BulidDilogeSort(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialogView = inflater.inflate(R.layout.diloge_filter_offer, null);
        builder.setView(dialogView);

        View titleView = inflater.inflate(R.layout.diloge_header, null);
        builder.setCustomTitle(titleView);

        city_from = dialogView.findViewById(R.id.city_from);
        city_to = dialogView.findViewById(R.id.city_to);

        Button sort = dialogView.findViewById(R.id.sort);
        city_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 makes the later SelectCity event fill cityFrom.
                BulidDilogeCity(1);
            }
        });
        city_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 makes the later SelectCity event fill cityTo.
                BulidDilogeCity(2);

            }
        });

        final AlertDialog alertDialog = builder.create();

        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one city is required, and either one alone is enough to run the filter.
                if (cityFrom==null && cityTo==null){
                    Toast.makeText(getContext(), ""+getResources().getString(R.string.FillRequired), Toast.LENGTH_SHORT).show();
                }else{
                    // The overlay and its loading indicator stay visible until the FillterOrder
                    // event hides them.
                    linaer3.setVisibility(View.VISIBLE);
                    mAVLoadingIndicatorView.show();
                    FilterOrder();
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.show();

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SelectCity(SelectCity selectCity) {
        if (selectCity.getType()==1){
            cityFrom =selectCity.getCity();
            city_from.setText(""+cityFrom.getCity_name());
        }
        else {
            cityTo =selectCity.getCity();
            city_to.setText(""+cityTo.getCity_name());
        }
    }
    public void FilterOrder(){
        JSONObject jsonObject =new JSONObject();
        // Sends only the keys for the cities that were chosen. For example, an origin with id 5
        // alone gives {"city_id_from":5}. The last branch is reached only when both cities are
        // set, because the sort button never calls this when both are null.
        try {if (cityFrom!=null && cityTo==null){
            jsonObject.put("city_id_from", cityFrom.getId());
        }
        else if (cityTo!=null && cityFrom==null){
            jsonObject.put("city_id_to", cityTo.getId());
        } else{
            jsonObject.put("city_id_from", cityFrom.getId());
            jsonObject.put("city_id_to", cityTo.getId());
        }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is sent as a JSON string, and the filtered result arrives as the FillterOrder
        // event.
        DataClient.getInstance(getContext()).FilterOrder(jsonObject.toString());

    }
}
