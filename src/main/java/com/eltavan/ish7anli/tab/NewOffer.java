/*
 * Shows the user's offers in a two-column grid, sorted by rate or by price, and lets the user
 * filter offers by departure and destination city. Each request goes through the shared DataClient
 * singleton, and the reply comes back as an EventBus event. onMessageEvent then reads the matching
 * list held on DataClient, such as listOfferUser, listOfferCaptin or listCity. Events are only
 * received between onStart and onStop, because the fragment registers with EventBus only in that
 * window. The sort dialog opens a city dialog for either end. A SelectCity event stores the chosen
 * city, and FiterOffer sends the filter, whose FilterOffer reply opens ResultSearchActivity.
 */
package com.eltavan.ish7anli.tab;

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
import android.widget.RelativeLayout;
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
import com.eltavan.ish7anli.UIActivity.MainActivity;
import com.eltavan.ish7anli.UIActivity.ResultSearchActivity;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class NewOffer extends Fragment implements View.OnClickListener {
    public static String TAG = "services";
    RecyclerView RacycleNewOffer;
    Button city_from,city_to;
    LinearLayout highRate, lowePrice, linaer, linaer2;
    View viewhiger, viewlowes;
    TextView textlowesPrice, TextHigherRate;
    RelativeLayout relative;
    AdapterCity mAdapterCity;
    AdapterNewOffer mAdapterNewOffer;
    AVLoadingIndicatorView mAVLoadingIndicatorView;
    RecyclerView recyclerViewCity;
    AVLoadingIndicatorView LoadingIndicatorView2;
    View view;
    Context mContext;
    AnimationDrawable animationDrawable;
    /**
     * Sort keys passed to getOffer: rate for the highest-rate tab, price for the lowest-price tab.
     */
    String price = "price", rate = "rate";
    /**
     * Both cities are null until picked through a SelectCity event, and both are reset to null
     * when a FilterOffer reply arrives.
     */
    City cityTo = null;
    City cityFrom = null;
    /**
     * Which end a city dialog is choosing for: 1 for departure, 2 for destination. It is handed to
     * AdapterCity when the GetCity reply arrives.
     */
    int type_city = 0;
    /**
     * Current tab: 1 means sorted by rate, 2 means sorted by price. A swipe refresh reloads
     * whichever tab this names.
     */
    int select=1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_new_offers, container, false);
        highRate = view.findViewById(R.id.highRate);
        linaer2 = view.findViewById(R.id.linaer2);
        linaer = view.findViewById(R.id.linaer);
        relative = view.findViewById(R.id.relative);
        lowePrice = view.findViewById(R.id.lowePrice);
        highRate.setOnClickListener(this);
        lowePrice.setOnClickListener(this);
        viewhiger = view.findViewById(R.id.viewhiger);
        viewlowes = view.findViewById(R.id.viewlowes);
        textlowesPrice = view.findViewById(R.id.textlowesPrice);
        TextHigherRate = view.findViewById(R.id.TextHigherRate);
        mAVLoadingIndicatorView = view.findViewById(R.id.LoadingIndicatorView);
        mAVLoadingIndicatorView.show();
        RacycleNewOffer = view.findViewById(R.id.RacycleNewOffer);
        mContext = getActivity();
        viewhiger.setBackground(getResources().getDrawable(R.color.light));
        // The rate tab starts highlighted and the price tab dimmed, matching select == 1 and the
        // getOffer(rate) call below.
        viewhiger.setBackground(getResources().getDrawable(R.color.blue));
        TextHigherRate.setTextColor(getResources().getColor(R.color.blue));
        viewlowes.setBackground(getResources().getDrawable(R.color.light));
        textlowesPrice.setTextColor(getResources().getColor(R.color.textColore));
        getOffer(rate);
        final SwipeRefreshLayout srl = view.findViewById(R.id.srl);

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads with the same sort key as the selected tab and reapplies that tab's
                // highlight. Without this, a refresh after choosing price would fall back to rate.
                if(select==1) {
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
                // Clears the swipe spinner as soon as the request is issued, without waiting for
                // the GetOfferUser event.
                srl.setRefreshing(false);
            }
        });
        ((MainActivity) getActivity()).sort.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BulidDilogeSort();
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        // Each header stores its mode in select, shows the loading indicator, requests offers with
        // its sort key and swaps the blue highlight onto itself.
        switch (v.getId()) {
            case R.id.highRate:
                select=1;
                getOffer(rate);
                mAVLoadingIndicatorView.show();
                viewhiger.setBackground(getResources().getDrawable(R.color.blue));
                TextHigherRate.setTextColor(getResources().getColor(R.color.blue));
                viewlowes.setBackground(getResources().getDrawable(R.color.light));
                textlowesPrice.setTextColor(getResources().getColor(R.color.textColore));
                break;
            case R.id.lowePrice:
                select=2;
                mAVLoadingIndicatorView.show();
                getOffer(price);
                viewhiger.setBackground(getResources().getDrawable(R.color.light));
                TextHigherRate.setTextColor(getResources().getColor(R.color.textColore));
                viewlowes.setBackground(getResources().getDrawable(R.color.blue));
                textlowesPrice.setTextColor(getResources().getColor(R.color.blue));
                break;
        }
    }


    /**
     * Called on the main thread for every MessageEvent while registered. Tags are compared with
     * ==, and events with any other tag are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getTag() == TagMethode.GetOfferUser) {
            mAVLoadingIndicatorView.hide();
            // A non-empty result gets a fresh adapter and a two-column grid, and shows the list
            // again after an empty one. An empty result shows the linaer placeholder instead.
            if (DataClient.getInstance(getContext()).listOfferUser.size() > 0) {
                mAdapterNewOffer = new AdapterNewOffer(getActivity(), DataClient.getInstance(getContext()).listOfferUser, R.layout.item_new_offer, Type.User);
                RacycleNewOffer.setAdapter(mAdapterNewOffer);
                GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                RacycleNewOffer.setLayoutManager(layoutManager);
                linaer.setVisibility(View.INVISIBLE);
                relative.setVisibility(View.VISIBLE);
            } else {
                relative.setVisibility(View.GONE);
                linaer.setVisibility(View.VISIBLE);
            }
        }else  if(event.getTag()== TagMethode.FilterOffer) {
            cityFrom=null;
            cityTo=null;
            mAVLoadingIndicatorView.hide();
            linaer2.setVisibility(View.INVISIBLE);
            if (DataClient.getInstance(getContext()).listOfferCaptin.size() > 0) {
                startActivity(ResultSearchActivity.getIntent(getContext(), DataClient.getInstance(getContext()).listOfferCaptin,Type.User));
            }else {
                Toast.makeText(mContext, ""+getResources().getString(R.string.not_found), Toast.LENGTH_SHORT).show();

            }
        }else if (event.getTag() == TagMethode.GetCity) {
            // Fills the list in the city dialog most recently built by BulidDilogeCity, whose
            // recyclerViewCity field must already be set. type_city tells the adapter which end
            // the pick belongs to.
            mAdapterCity = new AdapterCity(getContext(), DataClient.getInstance(getContext()).listCity, R.layout.item_custom_radio, type_city);
            recyclerViewCity.setAdapter(mAdapterCity);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerViewCity.setLayoutManager(layoutManager);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here means replies that arrive while the fragment is stopped are not
        // handled by it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }


    /**
     * The sort key is passed through to DataClient. The offers arrive later as a GetOfferUser
     * event, not as a return value.
     */
    public void getOffer(String type) {
        DataClient.getInstance(getContext()).getOfferUser(null, type);
    }

    /**
     * Opens a city picker for one end of the route: 1 for departure, 2 for destination. It records
     * that type in type_city and requests the city list. The dialog's list is filled only when the
     * GetCity event arrives.
     */
    public void BulidDilogeCity(final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialogView = inflater.inflate(R.layout.diloge_content, null);
        builder.setView(dialogView);
        View customTitleView = inflater.inflate(R.layout.diloge_header, null);
        builder.setCustomTitle(customTitleView);
        recyclerViewCity = dialogView.findViewById(R.id.recycle_City);
        final Button save_Button = dialogView.findViewById(R.id.save_Button);
        if(type==1){
            type_city=type;
            DataClient.getInstance(getContext()).GetCity(null);
        }else {
            type_city=type;
            DataClient.getInstance(getContext()).GetCity(null);
        }
        final AlertDialog alertDialog = builder.create();
        save_Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Save only closes the dialog. The chosen city has already reached this fragment
                // through the SelectCity event.
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }


    /**
     * Despite its name, builds the route filter dialog with departure and destination buttons and
     * a confirm button.
     */
    public void BulidDilogeSort() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialogView = inflater.inflate(R.layout.diloge_filter_offer, null);
        builder.setView(dialogView);
        View customTitleView = inflater.inflate(R.layout.diloge_header, null);
        builder.setCustomTitle(customTitleView);
         // Kept in fields so SelectCity can write the chosen city names onto these buttons while
         // the dialog is open.
         city_from = dialogView.findViewById(R.id.city_from);
         city_to = dialogView.findViewById(R.id.city_to);
        Button sort = dialogView.findViewById(R.id.sort);
        city_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BulidDilogeCity(1);
            }
        });
        city_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BulidDilogeCity(2);
            }
        });
        final AlertDialog alertDialog = builder.create();
        sort.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // At least one city is required. For example, picking only a departure city passes
                // this check and filters on that city alone.
                if(cityFrom == null && cityTo==null)
                    Toast.makeText(getContext(), ""+getResources().getString(R.string.FillRequired), Toast.LENGTH_SHORT).show();
                else {
                    // The overlay and loading indicator stay visible until the FilterOffer event
                    // hides them.
                    linaer2.setVisibility(View.VISIBLE);
                    mAVLoadingIndicatorView.show();
                    FiterOffer();
                    alertDialog.dismiss();
                }

            }
        });
        alertDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SelectCity(SelectCity selectCity) {

        if(selectCity.getType()==1) {
            cityFrom = selectCity.getCity();
            city_from.setText(""+cityFrom.getCity_name());
        }else{
            cityTo = selectCity.getCity();
            city_to.setText(""+cityTo.getCity_name());
        }
    }

    /**
     * Builds the filter body with one or both city ids. For example, departure only gives
     * {"city_id_from": id}, and destination only gives {"city_id_to": id}. It is only called after
     * the sort check, so the final else always has both cities set.
     */
    public void FiterOffer() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (cityFrom != null && cityTo == null) {
                jsonObject.put("city_id_from", cityFrom.getId());
            } else if (cityTo != null && cityFrom == null) {
                jsonObject.put("city_id_to", cityTo.getId());
            } else {
                jsonObject.put("city_id_from", cityFrom.getId());
                jsonObject.put("city_id_to", cityTo.getId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request body is sent as a JSON string. The result comes back as a FilterOffer event.
        DataClient.getInstance(getContext()).FilterOffer(jsonObject.toString());

    }
}
