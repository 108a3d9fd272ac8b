/*
 * Shows the captain's own offers in a two-column grid. Offers are requested through
 * DataClient.getMyOfferCaptin on create, on every resume and on swipe-to-refresh. Each reply
 * arrives as a GetMyOffer MessageEvent, handled only while the activity is registered between
 * onStart and onStop. The handler copies the entries of DataClient.listOfferCaptin with is_delete
 * 0 into offersList and builds a fresh adapter and grid around them. It shows the empty-state view
 * linaer when no offers remain.
 */
package com.eltavan.ish7anli.UIActivity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltavan.ish7anli.Adapter.AdapterNewOffer;
import com.eltavan.ish7anli.Data.Local.FontChange;
import com.eltavan.ish7anli.Data.Local.SharedPreference;
import com.eltavan.ish7anli.Data.Models.Offers;
import com.eltavan.ish7anli.Data.Remote.DataClient;
import com.eltavan.ish7anli.Helper.ChangeLang;
import com.eltavan.ish7anli.Helper.TagMethode;
import com.eltavan.ish7anli.Helper.Type;
import com.eltavan.ish7anli.MessageEvent;
import com.eltavan.ish7anli.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyOfferActivity extends AppCompatActivity{
    RecyclerView RacycleNewOffer;
    LinearLayout linaer;
    AVLoadingIndicatorView mAVLoadingIndicatorView;
    AdapterNewOffer mAdapterNewOffer;
    /**
     * Filtered list that backs the adapter; it is cleared and refilled on each GetMyOffer reply.
     */
    List<Offers> offersList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChangeLang.getInstance(this).ChangelangeActivity();
        setContentView(R.layout.activity_my_offer);
        offersList=new ArrayList<>();
        FontChange mFontChange = new FontChange(getAssets(),"DroidSansArabic.ttf");
        mFontChange.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        ImageView backleft =findViewById(R.id.backleft);
        linaer=findViewById(R.id.linaer);
        ImageView backRight =findViewById(R.id.backRight);
        if (SharedPreference.getInstance(this).getLang().equals("ar")){
            backleft.setVisibility(View.GONE);
            backRight.setVisibility(View.VISIBLE);
        }else {
            backleft.setVisibility(View.VISIBLE);
            backRight.setVisibility(View.GONE);
        }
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
        TextView departmentname = findViewById(R.id.departmentname);
        departmentname.setText(getResources().getString(R.string.My_Offers));
        mAVLoadingIndicatorView=findViewById(R.id.LoadingIndicatorView);
        mAVLoadingIndicatorView.hide();
        RacycleNewOffer=findViewById(R.id.RacycleNewOffer);
        // This first request is sent before onStart registers with EventBus. Its reply is handled
        // only if it is posted after registration, and onResume sends another request in any case.
        DataClient.getInstance(this).getMyOfferCaptin(null);
        final SwipeRefreshLayout srl =findViewById(R.id.srl);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                DataClient.getInstance(MyOfferActivity.this).getMyOfferCaptin(null);
                // The refresh spinner stops at once rather than when the reply arrives; the list
                // updates later through onMessageEvent.
                srl.setRefreshing(false);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getTag()== TagMethode.GetMyOffer){
            // Clearing first makes each reply replace the list rather than add to it.
            offersList.clear();
            mAVLoadingIndicatorView.hide();
            mAVLoadingIndicatorView.hide();
            // When the reply list is empty, the grid built earlier is told its list is now empty
            // and linaer shows.
            if (DataClient.getInstance(this).listOfferCaptin.size()>0){
                // keep only offers that are not marked as deleted
                for (int i=0;i<DataClient.getInstance(this).listOfferCaptin.size();i++) {
                    if (DataClient.getInstance(this).listOfferCaptin.get(i).getIs_delete() == 0) {
                        offersList.add(DataClient.getInstance(this).listOfferCaptin.get(i));
                    }
                }
                mAdapterNewOffer = new AdapterNewOffer(this, offersList,R.layout.item_new_offer,Type.MyCaptin);
                RacycleNewOffer.setAdapter(mAdapterNewOffer);
                // A new layout manager with 2 columns is set on each reply; vertical orientation
                // makes the grid scroll downward.
                GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
                layoutManager.setOrientation(GridLayoutManager.VERTICAL);
                RacycleNewOffer.setLayoutManager(layoutManager);
                // Example: if 3 offers come back, all with is_delete 1, offersList ends up empty
                // and linaer shows over an empty grid. A single offer with is_delete 0 hides it.
                linaer.setVisibility(offersList.size() > 0 ? View.INVISIBLE : View.VISIBLE);
            } else {
                if (mAdapterNewOffer != null)
                    mAdapterNewOffer.notifyDataSetChanged();
                linaer.setVisibility(View.VISIBLE);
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
    protected void onResume() {
        // Requests again on each resume, so changes made while the activity was in the background
        // show up.
        DataClient.getInstance(this).getMyOfferCaptin(null);
        super.onResume();
    }

}
