/*
 * Shows the captain's active orders in a vertical list, with every fetch going through the shared
 * DataClient singleton. A fetch is started on view creation, on each resume, on pull-to-refresh,
 * and when a Recived or SentDeliveredHanded event arrives. The reply comes back as a MessageEvent
 * tagged ActiveCaptin, and the list is then read from DataClient.listActiveOrderCaptin. The
 * fragment is on the default EventBus only between onStart and onStop, so it only receives events
 * posted in that window. An Integer posted on the bus starts a delivery_offer request for that id.
 */
package com.eltavan.ish7anli.tabCaptain;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltavan.ish7anli.Adapter.AdapterActive;
import com.eltavan.ish7anli.Data.Remote.DataClient;
import com.eltavan.ish7anli.Helper.TagMethode;
import com.eltavan.ish7anli.MessageEvent;
import com.eltavan.ish7anli.R;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class Active extends Fragment {
    View view;
    RecyclerView RacycleActive;
    Context mContext;
    AnimationDrawable animationDrawable;
    AdapterActive mAdapterActive;
    AVLoadingIndicatorView mAVLoadingIndicatorView;
    public static  String TAG = "services";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_active, container, false);
        mAVLoadingIndicatorView = view.findViewById(R.id.LoadingIndicatorView);
        mAVLoadingIndicatorView.hide();

        RacycleActive = view.findViewById(R.id.RacycleActive);
        mContext = getActivity();
        // First fetch of active orders; the rows appear only when the ActiveCaptin event is
        // handled.
        DataClient.getInstance(getContext()).getActiveOrderCaptin(null);

        final SwipeRefreshLayout srl = view.findViewById(R.id.srl);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                DataClient.getInstance(getContext()).getActiveOrderCaptin(null);
                // The spinner is stopped right away instead of waiting for the reply.
                srl.setRefreshing(false);
            }
        });

        return view;
    }

    @Subscribe
    (threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){
        if (event.getTag() ==TagMethode.ActiveCaptin){
            mAVLoadingIndicatorView.hide();

            // The adapter is rebuilt on every reply, using the shared list held by DataClient.
            mAdapterActive = new AdapterActive(getContext(), DataClient.getInstance(getContext()).listActiveOrderCaptin,R.layout.item_active);
            RacycleActive.setAdapter(mAdapterActive);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            RacycleActive.setLayoutManager(layoutManager);

        }else if (event.getTag() ==TagMethode.Recived){
            // After a Recived event the list is fetched again so it shows the new state.
            DataClient.getInstance(getContext()).getActiveOrderCaptin(null);


        }else if (event.getTag() ==TagMethode.SentDeliveredHanded){
            DataClient.getInstance(getContext()).getActiveOrderCaptin(null);

        }else if (event.getTag() ==TagMethode.IDentyFire){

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
     * Sends one delivery request whose body holds only the offer id, e.g. id 42 gives
     * {"customer_offer_id":42}.
     */
    public void DelivredOffer(int id){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("customer_offer_id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataClient.getInstance(getContext()).delivery_offer(jsonObject.toString());

    }
    /**
     * Any Integer posted to the default bus while this fragment is registered is treated as an
     * offer id to deliver.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getOrder_id(Integer id){
        DelivredOffer(id);
    }

    @Override
    public void onResume() {
        // Refetches on every resume, so on first display both this and onCreateView send a
        // request.
        DataClient.getInstance(getContext()).getActiveOrderCaptin(null);
        super.onResume();

    }
}
