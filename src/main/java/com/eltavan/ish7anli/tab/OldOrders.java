/*
 * Lists the user's past orders, taken from DataClient's shared listLastOrderUser, in a vertical
 * list, and hides MainActivity's sort button while shown. The orders are requested when the view
 * is created, on swipe refresh and on every resume. Replies come back as EventBus events, which
 * are handled only between onStart and onStop. A rateOrder reply whose first result reports
 * success is shown as a snackbar.
 */
package com.eltavan.ish7anli.tab;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eltavan.ish7anli.Adapter.AdapterOldeOrder;
import com.eltavan.ish7anli.Data.Remote.DataClient;
import com.eltavan.ish7anli.Helper.TagMethode;
import com.eltavan.ish7anli.MessageEvent;
import com.eltavan.ish7anli.R;
import com.eltavan.ish7anli.UIActivity.MainActivity;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OldOrders extends Fragment {

    public static String TAG = "services";
    RecyclerView RacycleOldeOrder;
    LinearLayout linaers;
    AdapterOldeOrder mAdapterOldeOrder;
    AVLoadingIndicatorView mAVLoadingIndicatorView;
    View view;
    Context mContext;
    AnimationDrawable animationDrawable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_oldorders, container, false);
        ((MainActivity)getActivity()).sort .setVisibility(View.INVISIBLE);
        linaers = view.findViewById(R.id.linaers);
        mAVLoadingIndicatorView = view.findViewById(R.id.LoadingIndicatorView);
        mAVLoadingIndicatorView.show();
        RacycleOldeOrder = view.findViewById(R.id.RacycleOldeOrder);
        mContext = getActivity();
        // The result is not returned here; it arrives as a GetLastOffer event handled by
        // onMessageEvent.
        DataClient.getInstance(getContext()).getLastOffer(null);
        final SwipeRefreshLayout srl = view.findViewById(R.id.srl);

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mAVLoadingIndicatorView.show();
                DataClient.getInstance(getContext()).getLastOffer(null);
                // Stops the swipe spinner immediately; the loading indicator shown above stays
                // until the reply is handled.
                srl.setRefreshing(false);
            }
        });

        return view;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getTag() == TagMethode.GetLastOffer) {
            mAVLoadingIndicatorView.hide();
            // An empty list shows the linaers placeholder. Otherwise a new adapter and layout
            // manager are attached for the current listOfferUser contents.
            if (DataClient.getInstance(getContext()).listLastOrderUser.size() == 0) {
                linaers.setVisibility(View.VISIBLE);

            } else {
                linaers.setVisibility(View.INVISIBLE);
                mAdapterOldeOrder = new AdapterOldeOrder(getActivity(), DataClient.getInstance(getContext()).listLastOrderUser, R.layout.item_old_order);
                RacycleOldeOrder.setAdapter(mAdapterOldeOrder);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                RacycleOldeOrder.setLayoutManager(layoutManager);
            }
        }else if(event.getTag() == TagMethode.rateOrder){
            if(DataClient.getInstance(getContext()).listResultResponse.get(0).getStatus()){
                Snackbar snackbar = Snackbar
                        .make(view.findViewById(R.id.linaer), DataClient.getInstance(getContext()).listResultResponse.get(0).getMessage(), Snackbar.LENGTH_SHORT);
                snackbar.show();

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


    @Override
    public void onResume() {
        // Refetches each time the fragment resumes, so returning to this tab shows the current
        // orders rather than those loaded when the view was created.
        DataClient.getInstance(getContext()).getLastOffer(null);
        super.onResume();
    }
}
