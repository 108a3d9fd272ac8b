/*
 * Lists the customer's open orders. onResume and pull-to-refresh ask DataClient for them. The
 * GetOffer_Customer event then builds a new adapter over DataClient's list. After a ChooseCaptin
 * event the response message is shown and the orders are requested again. Events are handled only
 * between onStart and onStop.
 */
package com.eltavan.ish7anli.tab;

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

import com.eltavan.ish7anli.Adapter.AdapterMyOrder;
import com.eltavan.ish7anli.Data.Models.CustomerOffer;
import com.eltavan.ish7anli.Data.Remote.DataClient;
import com.eltavan.ish7anli.Helper.TagMethode;
import com.eltavan.ish7anli.MessageEvent;
import com.eltavan.ish7anli.R;
import com.eltavan.ish7anli.UIActivity.MainActivity;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The "waiting" tab: the customer's orders that have no captain yet (customer_user_offer), each
 * with the captains' bids. A bid's choose button sends ChooseCaptin; the reply's message is shown
 * and the list reloads. It reuses OldOrders' layout.
 */
public class MyOrders extends Fragment {
    RecyclerView RacycleOldeOrder;
    LinearLayout linaers;
    AVLoadingIndicatorView mAVLoadingIndicatorView;
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_oldorders, container, false);
        ((MainActivity) getActivity()).sort.setVisibility(View.INVISIBLE);
        linaers = view.findViewById(R.id.linaers);
        mAVLoadingIndicatorView = view.findViewById(R.id.LoadingIndicatorView);
        // The indicator stays visible until the first GetOffer_Customer reply hides it.
        mAVLoadingIndicatorView.show();
        RacycleOldeOrder = view.findViewById(R.id.RacycleOldeOrder);
        final SwipeRefreshLayout srl = view.findViewById(R.id.srl);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mAVLoadingIndicatorView.show();
                DataClient.getInstance(getContext()).getOfferCustomer(null);
                // The swipe spinner stops at once; the indicator shown above tracks the pending
                // request instead.
                srl.setRefreshing(false);
            }
        });
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getTag() == TagMethode.GetOffer_Customer) {
            mAVLoadingIndicatorView.hide();
            // The adapter receives DataClient's own list object.
            List<CustomerOffer> list = DataClient.getInstance(getContext()).listCustomerOffer;
            // The empty-state view shows only when the list has no orders.
            linaers.setVisibility(list.size() == 0 ? View.VISIBLE : View.INVISIBLE);
            RacycleOldeOrder.setAdapter(new AdapterMyOrder(getActivity(), list, R.layout.item_my_order));
            RacycleOldeOrder.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        } else if (event.getTag() == TagMethode.ChooseCaptin) {
            // The size check avoids reading a missing first response; the list is reloaded either
            // way.
            if (DataClient.getInstance(getContext()).listResultResponse.size() > 0)
                Snackbar.make(view, DataClient.getInstance(getContext()).listResultResponse.get(0).getMessage(), Snackbar.LENGTH_SHORT).show();
            // Reloading drops the order whose captain was just chosen, if the server no longer
            // returns it.
            DataClient.getInstance(getContext()).getOfferCustomer(null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Mirror of onStart, so replies arriving after the fragment stops are not handled.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    /**
     * Loads on every resume, so an order edited or cancelled in DetailsMyOrdersActivity is current.
     */
    @Override
    public void onResume() {
        // onStart has already registered this fragment, so the reply to this request reaches
        // onMessageEvent.
        DataClient.getInstance(getContext()).getOfferCustomer(null);
        super.onResume();
    }
}
