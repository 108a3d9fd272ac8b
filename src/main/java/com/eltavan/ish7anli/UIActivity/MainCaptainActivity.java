/*
 * Hosts the captain's screens in a single fragment container. Bottom-bar clicks and some drawer
 * items call SelectTab, which restyles the bar, sets the title and toolbar icons, and then
 * ReplaceFragment. ReplaceFragment swaps the container and pushes the change onto the back stack.
 * A back-stack listener runs SelectTab again for whichever fragment Back uncovers. On creation it
 * asks DataClient for notifications and the captain profile; their EventBus replies, handled only
 * while the activity is started, update the badge and the stored captain type. Logging out clears
 * the captain login flag and opens RegisterActivity.
 */
package com.eltavan.ish7anli.UIActivity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavan.ish7anli.Data.Local.FontChange;
import com.eltavan.ish7anli.Data.Local.SharedPreference;
import com.eltavan.ish7anli.Data.Remote.DataClient;
import com.eltavan.ish7anli.Helper.ChangeLang;
import com.eltavan.ish7anli.Helper.CustomTypefaceSpan;
import com.eltavan.ish7anli.Helper.TagMethode;
import com.eltavan.ish7anli.MessageEvent;
import com.eltavan.ish7anli.R;
import com.eltavan.ish7anli.tabCaptain.Active;
import com.eltavan.ish7anli.tabCaptain.Archive;
import com.eltavan.ish7anli.tabCaptain.Captain;
import com.eltavan.ish7anli.tabCaptain.New;
import com.eltavan.ish7anli.tabCaptain.Setting;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Captain home, the twin of MainActivity: bottom bar with the Captain (trips), New (customer
 * orders), Active and Setting tabs, a drawer, and the notification badge. The archive is a fifth
 * fragment reached from the drawer. The toolbar icons sort, sort_order and add_offer belong to
 * the Captain and New tabs; the fragments only attach listeners, so the activity shows each icon
 * on its own tab only, also when Back brings an earlier tab back.
 */
public class MainCaptainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    /**
     * Public so the tab fragments can reach these toolbar icons and attach their own listeners.
     */
    public ImageView sort, sort_order, add_offer;
    /**
     * tabs and texts are parallel arrays: entry i of each is the same bar item, in the order 0
     * Captain, 1 New, 2 Active, 3 Setting.
     */
    ImageView[] tabs;
    TextView[] texts;
    TextView title, numberNotifcation;
    RelativeLayout relativeNotifcation;
    /** Toolbar titles by tab index: Captain, New, Active, Setting, Archive. */
    static final int[] titles = {R.string.New_Offer, R.string.New, R.string.cd_active, R.string.setting, R.string.cd_archive};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the layout inflates under the applied language setting.
        ChangeLang.getInstance(this).ChangelangeActivity();
        setContentView(R.layout.activity_main_captain);
        sort = findViewById(R.id.sort);
        sort_order = findViewById(R.id.sort_order);
        add_offer = findViewById(R.id.add_offer);
        FontChange fontChanger = new FontChange(this.getAssets(), "DroidSansArabic.ttf");
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The empty toolbar title leaves the custom title TextView as the only visible heading.
        toolbar.setTitle("");
        title = findViewById(R.id.title);
        numberNotifcation = findViewById(R.id.numberNotifcation);
        relativeNotifcation = findViewById(R.id.relativeNotifcation);
        // The request's reply arrives as a Notifcation event.
        DataClient.getInstance(this).getNotifcation(null);
        // If the list still holds entries from an earlier reply, the badge keeps the layout's text
        // until that event updates it.
        if (DataClient.getInstance(this).listNotifcation.size() == 0)
            numberNotifcation.setText("0");
        relativeNotifcation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainCaptainActivity.this, NotifcationActivity.class));
            }
        });
        // The stored captain type decides whether New shows add_offer; refresh it on entry.
        DataClient.getInstance(this).getUserCaptin(null);

        // The order here must match the indices used by SelectTab, titles and the back-stack
        // listener.
        tabs = new ImageView[]{findViewById(R.id.captainTab), findViewById(R.id.newTab),
                findViewById(R.id.activeTab), findViewById(R.id.settingTab)};
        texts = new TextView[]{findViewById(R.id.textcaptainTab), findViewById(R.id.textnewTab),
                findViewById(R.id.textactiveTab), findViewById(R.id.textsettingTab)};
        for (ImageView tab : tabs)
            tab.setOnClickListener(this);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation icon to the drawer's open and closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Menu m = navigationView.getMenu();
        // Applies the font to every top-level item and to each item of its submenu, one level
        // deep.
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = m.getItem(i);
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++)
                    applyFontToMenuItem(subMenu.getItem(j));
            }
            applyFontToMenuItem(mi);
        }

        // Back pops to an earlier tab: show that tab's icons and highlight again.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Reads the fragment now in the container after a pop. If it matches none of the
                // five types, the highlight and icons stay as they were.
                Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragment);
                if (f instanceof Captain) SelectTab(0);
                else if (f instanceof New) SelectTab(1);
                else if (f instanceof Active) SelectTab(2);
                else if (f instanceof Setting) SelectTab(3);
                else if (f instanceof Archive) SelectTab(4);
            }
        });
        // Highlight and icons are set before the first fragment is added.
        SelectTab(0);
        ReplaceFragment(new Captain());
    }

    /**
     * Highlights tab index (0 Captain, 1 New, 2 Active, 3 Setting; 4 Archive has no bar item),
     * sets the title and shows only that tab's toolbar icons. New sets add_offer itself.
     */
    private void SelectTab(int index) {
        // The loop covers only the four bar items. With index 4 (Archive) no i matches, so all
        // four turn grey.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setColorFilter(Color.parseColor(i == index ? "#1565c0" : "#9e9e9e"), PorterDuff.Mode.SRC_ATOP);
            texts[i].setTextColor(getResources().getColor(i == index ? R.color.blue : R.color.textColore));
        }
        title.setText(getResources().getString(titles[index]));
        // sort belongs only to Captain (index 0) and sort_order only to New (index 1).
        sort.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        sort_order.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        // On New, add_offer is left for New or the UserCaptin event to decide.
        if (index != 1)
            add_offer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.captainTab:
                SelectTab(0);
                ReplaceFragment(new Captain());
                break;
            case R.id.newTab:
                SelectTab(1);
                ReplaceFragment(new New());
                break;
            case R.id.activeTab:
                SelectTab(2);
                ReplaceFragment(new Active());
                break;
            case R.id.settingTab:
                SelectTab(3);
                ReplaceFragment(new Setting());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer consumes Back; otherwise Back pops the fragment back stack.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.notifcation) {
            startActivity(new Intent(this, NotifcationActivity.class));
        } else if (id == R.id.nav_my_offer) {
            startActivity(new Intent(this, MyOfferActivity.class));
        } else if (id == R.id.nav_archive) {
            // Archive reuses the tab path with index 4, so its title is set and all bar items
            // appear unselected.
            SelectTab(4);
            ReplaceFragment(new Archive());
        } else if (id == R.id.about_us) {
            startActivity(new Intent(this, AboutUsActivity.class));
        } else if (id == R.id.share) {
            // Any exception while starting the share chooser is swallowed, and the drawer still
            // closes below.
            try {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, "" + getResources().getString(R.string.app_name));
                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.eltavan.ish7anli");
                startActivity(Intent.createChooser(i, "" + getResources().getString(R.string.Share)));
            } catch (Exception e) {
            }
        } else if (id == R.id.coneect) {
            startActivity(new Intent(this, ConnectUsActivity.class));
        } else if (id == R.id.logout) {
            // Only the captain login flag is cleared before restarting at the registration screen.
            SharedPreference.getInstance(this).setIsLoginCaptin(false);
            reActivity();
        }
        // Runs for every item, including those that open another activity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void ReplaceFragment(Fragment fragmentName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment, fragmentName);
        // Every switch adds a back-stack entry, so Back walks earlier tabs in order. For example,
        // Captain, then New, then Active: Back shows New.
        transaction.addToBackStack("fragmentName");
        transaction.commit();
    }

    public void reActivity() {
        Intent intent = new Intent(this, RegisterActivity.class);
        // NO_HISTORY keeps RegisterActivity off the stack once the user leaves it.
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // This screen is finished first, so Back from RegisterActivity cannot return to the
        // logged-out home.
        finish();
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getTag() == TagMethode.Notifcation) {
            // The badge shows the size of DataClient's notification list.
            numberNotifcation.setText("" + DataClient.getInstance(this).listNotifcation.size());
        } else if (event.getTag() == TagMethode.UserCaptin) {
            // DataClient has stored the captain; keep the type New reads, and fix add_offer if New is shown.
            int type = SharedPreference.getInstance(this).getUserCaptin().getCaptain_type();
            // Stored so New can read the captain type when it is created.
            SharedPreference.getInstance(this).setTypeCaptin(type);
            // Type 3 shows add_offer and any other type hides it; INVISIBLE keeps its space in the
            // toolbar.
            if (getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof New)
                add_offer.setVisibility(type == 3 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onStop() {
        // Unregisters before super, the mirror of onStart, so events are handled only while the
        // activity is started.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    private void applyFontToMenuItem(MenuItem mi) {
        // A new Typeface is loaded from assets on every call, once per menu item.
        Typeface font = Typeface.createFromAsset(getAssets(), "DroidSansArabic.ttf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        // The span covers the whole title, from 0 to its length.
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }
}
