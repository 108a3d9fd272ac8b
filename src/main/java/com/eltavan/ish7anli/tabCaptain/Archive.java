/*
 * Lists the captain's archived orders. onResume and pull-to-refresh ask DataClient for the
 * archive. When the GetArchive event arrives, the fragment copies DataClient's list into a new
 * AdapterArchive with a vertical LinearLayoutManager. It listens on EventBus only while started.
 */
package com.eltavan.ish7anli.tabCaptain;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltavan.ish7anli.Adapter.AdapterArchive;
import com.eltavan.ish7anli.Data.Remote.DataClient;
import com.eltavan.ish7anli.Helper.TagMethode;
import com.eltavan.ish7anli.MessageEvent;
import com.eltavan.ish7anli.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The captain's finished orders (archive_order), opened from MainCaptainActivity's drawer. It
 * reuses the Active tab's layout; a row opens DetailsOrderCaptinActivity in its Archice mode.
 */
public class Archive extends Fragment {
    View view;
    RecyclerView RacycleActive;
    AVLoadingIndicatorView mAVLoadingIndicatorView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_active, container, false);
        mAVLoadingIndicatorView = view.findViewById(R.id.LoadingIndicatorView);
        // Shown until the first GetArchive reply; pull-to-refresh does not show it again.
        mAVLoadingIndicatorView.show();
        RacycleActive = view.findViewById(R.id.RacycleActive);
        final SwipeRefreshLayout srl = view.findViewById(R.id.srl);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stops immediately; the list updates when the GetArchive event
                // arrives.
                DataClient.getInstance(getContext()).getArchive(null);
                srl.setRefreshing(false);
            }
        });
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getTag() == TagMethode.GetArchive) {
            // Each reply replaces the adapter and layout manager rather than updating the old
            // adapter.
            mAVLoadingIndicatorView.hide();
            // A copy, since DataClient clears its list before each reply is checked.
            RacycleActive.setAdapter(new AdapterArchive(getContext(), new ArrayList<>(DataClient.getInstance(getContext()).listArchiveOrderCaptin), R.layout.item_archive));
            RacycleActive.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Mirror of onStart, so a reply arriving while stopped is not handled.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    /**
     * Loads on every resume, so the list is fresh after an identity number is added in details.
     */
    @Override
    public void onResume() {
        // onStart runs before onResume, so the subscriber is registered when this reply comes
        // back.
        DataClient.getInstance(getContext()).getArchive(null);
        super.onResume();
    }
}
