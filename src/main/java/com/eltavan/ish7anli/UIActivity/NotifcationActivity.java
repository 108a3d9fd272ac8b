/*
 * Lists the notifications held in DataClient.listNotifcation. On create it reuses that shared list
 * when it already has entries. Otherwise it shows a loading indicator and requests the list with
 * getNotifcation. Pull-to-refresh requests the list again. Each Notifcation MessageEvent, received
 * only while the screen is registered between onStart and onStop, rebuilds the adapter and a
 * vertical layout through FullRecycle.
 */
package com.eltavan.ish7anli.UIActivity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavan.ish7anli.Adapter.AdapterNotifcation;
import com.eltavan.ish7anli.Data.Local.FontChange;
import com.eltavan.ish7anli.Data.Local.SharedPreference;
import com.eltavan.ish7anli.Data.Remote.DataClient;
import com.eltavan.ish7anli.Helper.TagMethode;
import com.eltavan.ish7anli.MessageEvent;
import com.eltavan.ish7anli.R;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotifcationActivity extends AppCompatActivity {
    AdapterNotifcation mAdapterNotifcation;
    RecyclerView RacycleNotifcation;
    AVLoadingIndicatorView mAVLoadingIndicatorView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifcation);
        FontChange mFontChange = new FontChange(getAssets(),"DroidSansArabic.ttf");
        mFontChange.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        ImageView backleft =findViewById(R.id.backleft);
        ImageView backRight =findViewById(R.id.backRight);
        if (SharedPreference.getInstance(this).getLang().equals("ar")){
            backleft.setVisibility(View.GONE);
            backRight.setVisibility(View.VISIBLE);
        }else {
            backleft.setVisibility(View.VISIBLE);
            backRight.setVisibility(View.GONE);
        }
        TextView departmentname = findViewById(R.id.departmentname);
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
        departmentname.setText(getResources().getString(R.string.notifcation));
        RacycleNotifcation=findViewById(R.id.RacycleNotifcation);
        mAVLoadingIndicatorView=findViewById(R.id.LoadingIndicatorView);
        mAVLoadingIndicatorView.hide();
        // A non-empty list already held by DataClient is shown straight away with no request. Only
        // a pull-to-refresh fetches it again on this path.
        if (DataClient.getInstance(this).listNotifcation.size()==0){
            mAVLoadingIndicatorView.show();
            DataClient.getInstance(this).getNotifcation(null);
        }else FullRecycle();
        final SwipeRefreshLayout srl =findViewById(R.id.srl);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                DataClient.getInstance(NotifcationActivity.this).getNotifcation(null);
                // The spinner stops at once; the new data appears when the Notifcation event calls
                // FullRecycle.
                srl.setRefreshing(false);
            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getTag()== TagMethode.Notifcation){
            FullRecycle();
        }
    }
    @Override
    public void onStop() {
        // Unregistering before super.onStop still means no events reach this screen while it is
        // stopped.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }
    /**
     * Hides the indicator and passes DataClient.listNotifcation to a new adapter with a vertical
     * layout manager. It serves both the cached path in onCreate and every later reply. It must
     * run after RacycleNotifcation and the indicator are bound.
     */
    public void FullRecycle(){
        mAVLoadingIndicatorView.hide();
        mAdapterNotifcation = new AdapterNotifcation(this, DataClient.getInstance(this).listNotifcation,R.layout.item_notifcation);
        RacycleNotifcation.setAdapter(mAdapterNotifcation);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        RacycleNotifcation.setLayoutManager(layoutManager);
    }
}
