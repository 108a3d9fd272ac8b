/*
 * Shows a fixed list of offers in a two-column grid. getIntent copies the list and stores the type
 * in static fields before the activity starts, and onCreate reads them to build an
 * AdapterNewOffer, so this screen must be reached through getIntent. Nothing here calls the
 * network: the loading indicator is hidden at once and pull-to-refresh is disabled.
 */
package com.eltavan.ish7anli.UIActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavan.ish7anli.Adapter.AdapterNewOffer;
import com.eltavan.ish7anli.Data.Local.FontChange;
import com.eltavan.ish7anli.Data.Local.SharedPreference;
import com.eltavan.ish7anli.Data.Models.Offers;
import com.eltavan.ish7anli.Helper.ChangeLang;
import com.eltavan.ish7anli.Helper.Type;
import com.eltavan.ish7anli.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the trips found by the city filter (filter_offer) of tab NewOffer (Type.User) or
 * tabCaptain Captain (Type.Captin), in MyOfferActivity's grid layout. Like the details screens it
 * takes its data from static fields filled by getIntent.
 */
public class ResultSearchActivity extends AppCompatActivity {
    /**
     * Read once in onCreate. A later getIntent call replaces both values for the next launch.
     */
    static List<Offers> mList;
    static Type mType;

    /**
     * Copies the list, because the caller passes DataClient's live listOfferCaptin, which later
     * replies refill.
     */
    public static Intent getIntent(Context context, List<Offers> list, Type type) {
        mList = new ArrayList<>(list);
        mType = type;
        return new Intent(context, ResultSearchActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChangeLang.getInstance(this).ChangelangeActivity();
        setContentView(R.layout.activity_my_offer);
        FontChange mFontChange = new FontChange(getAssets(), "DroidSansArabic.ttf");
        mFontChange.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        ImageView backleft = findViewById(R.id.backleft);
        ImageView backRight = findViewById(R.id.backRight);
        // For Arabic the right-hand back arrow is shown instead of the left.
        if (SharedPreference.getInstance(this).getLang().equals("ar")) {
            backleft.setVisibility(View.GONE);
            backRight.setVisibility(View.VISIBLE);
        } else {
            backleft.setVisibility(View.VISIBLE);
            backRight.setVisibility(View.GONE);
        }
        // A single listener serves both arrows and only closes the screen.
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };
        backleft.setOnClickListener(back);
        backRight.setOnClickListener(back);
        TextView departmentname = findViewById(R.id.departmentname);
        departmentname.setText(getResources().getString(R.string.cd_result_search));
        ((AVLoadingIndicatorView) findViewById(R.id.LoadingIndicatorView)).hide();
        // The results are fixed; there is nothing to refresh.
        ((SwipeRefreshLayout) findViewById(R.id.srl)).setEnabled(false);
        // The empty-state view appears only when there are no results; for example, an empty list
        // makes linaer VISIBLE.
        findViewById(R.id.linaer).setVisibility(mList.size() > 0 ? View.INVISIBLE : View.VISIBLE);
        RecyclerView RacycleNewOffer = findViewById(R.id.RacycleNewOffer);
        // mType is passed to the adapter unchanged, as given to getIntent.
        RacycleNewOffer.setAdapter(new AdapterNewOffer(this, mList, R.layout.item_new_offer, mType));
        // Two columns, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        RacycleNewOffer.setLayoutManager(layoutManager);
    }
}
