/*
 * Runs the customer's home screen: a bar of four tabs that swaps fragments into one container, an
 * add-order button, a navigation drawer and a notification badge. Requests go out through the
 * DataClient singleton, and their results come back as MessageEvent posts that onMessageEvent
 * sorts by tag. Those posts reach the activity only while it is registered with EventBus, between
 * onStart and onStop. When the profile result shows a stored user with no image, a one-time dialog
 * asks for name, email, phone, a picture and terms acceptance. The picture is uploaded to Firebase
 * Storage, and its URL then goes to the server with the other fields as JSON.
 */
package com.eltavan.ish7anli.UIActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.eltavan.ish7anli.Adapter.AdapterCity;
import com.eltavan.ish7anli.Data.Local.FontChange;
import com.eltavan.ish7anli.Data.Local.SharedPreference;
import com.eltavan.ish7anli.Data.Models.City;
import com.eltavan.ish7anli.Data.Models.User;
import com.eltavan.ish7anli.Data.Remote.DataClient;
import com.eltavan.ish7anli.Helper.ChangeLang;
import com.eltavan.ish7anli.Helper.CustomTypefaceSpan;
import com.eltavan.ish7anli.Helper.TagMethode;
import com.eltavan.ish7anli.MessageEvent;
import com.eltavan.ish7anli.R;
import com.eltavan.ish7anli.tab.MyOrders;
import com.eltavan.ish7anli.tab.NewOffer;
import com.eltavan.ish7anli.tab.OldOrders;
import com.eltavan.ish7anli.tab.Setting;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is both the drawer's item listener and the click listener for the five bar buttons,
 * so both kinds of click land in methods of this class.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener
        ,View.OnClickListener {
    public ImageView sort;
ImageView addOrder,newOffer,myOrder,oldOrder,setting;
TextView title,textaddOrder,textnewOffer,textmyOrder,textoldOrder,textsetting;
LinearLayout linaer3,linaer2,linear_term;
    /**
     * Request code for the gallery pick started from the profile dialog; onActivityResult handles
     * a result only when it carries this same value.
     */
    static final int Choose_image = 55;
    CheckBox Cheack;
private Bitmap bitmap;
    /**
     * Static, so it is shared by all instances and readable without one; onCreate sets it to true.
     */
    public static Boolean isAppRunning=false;

    FirebaseStorage storage;
    /**
     * Content_term belongs to the most recently built terms dialog, and the GetCondation result
     * writes its text there.
     */
    TextView Content_term,text_term,numberNotifcation;
/**
 * recyclerViewCity and mAVLoadingIndicatorView are set only by BulidDilogeCity, so a GetCity
 * result can use them only after that dialog has been built.
 */
RecyclerView recyclerViewCity;
        ImageView notifcation;
AdapterCity mAdapterCity;
    AVLoadingIndicatorView mAVLoadingIndicatorView;
List<City> listCity;
RelativeLayout relativeNotifcation;
CircleImageView profile_image;
/**
 * urlimage holds the URL of the last successful upload and is null until one finishes, and again
 * while the upload of a newly picked picture runs.
 */
String urlimage= null,image=null;
/**
 * Counts the profile results that found no image; the edit dialog opens only while it is 0, so at
 * most once per activity instance.
 */
int status=0;
/**
 * Holds this activity for the upload listeners, which need a Context for their toast.
 */
Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so whatever it changes on the activity is in place before
        // the layout is inflated.
        ChangeLang.getInstance(this).ChangelangeActivity();
        setContentView(R.layout.activity_main);
sort=findViewById(R.id.sort);
        // Fonts are replaced once, under the content root, for the views that exist at this point.
        ViewGroup root = this.findViewById(android.R.id.content);
        FontChange fontChanger = new FontChange(this.getAssets(), "DroidSansArabic.ttf");
        fontChanger.replaceFonts(root);
        // color tints the unselected tab icons and color2 the selected one; New Offer starts
        // selected to match the fragment loaded further down.
        int color = Color.parseColor("#9e9e9e");
        int color2 = Color.parseColor("#1565c0");
        mContext=this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's own title is cleared; the title TextView shows the tab name instead.
        toolbar.setTitle("");
        numberNotifcation=findViewById(R.id.numberNotifcation);
        relativeNotifcation=findViewById(R.id.relativeNotifcation);
        // Asks for the notification list. The badge is set to "0" here only if the list is already
        // empty; otherwise the Notifcation result sets the count.
        DataClient.getInstance(this).getNotifcation(null);
        if(DataClient.getInstance(this).listNotifcation.size()==0)
            numberNotifcation.setText("0");
        isAppRunning=true;
        linaer3=findViewById(R.id.linaer3);
        notifcation=findViewById(R.id.notifcation);
        addOrder=findViewById(R.id.addOrder);
        newOffer=findViewById(R.id.newOffer);
        myOrder=findViewById(R.id.myOrder);
        oldOrder=findViewById(R.id.oldOrder);
        setting=findViewById(R.id.setting);
newOffer.setColorFilter(color2, android.graphics.PorterDuff.Mode.SRC_ATOP);
myOrder.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
oldOrder.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
setting.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);

        storage = FirebaseStorage.getInstance();
        textaddOrder=findViewById(R.id.textaddOrder);
        title=findViewById(R.id.title);
        textnewOffer=findViewById(R.id.textnewOffer);
        textmyOrder=findViewById(R.id.textmyOrder);
        textoldOrder=findViewById(R.id.textoldOrder);
        textsetting=findViewById(R.id.textsetting);

        // All five bar buttons share onClick, which tells them apart by view id.
        addOrder.setOnClickListener(this);
        newOffer.setOnClickListener(this);
        myOrder.setOnClickListener(this);
        oldOrder.setOnClickListener(this);
        setting.setOnClickListener(this);

        textnewOffer.setTextColor(getResources().getColor(R.color.blue));
        textmyOrder.setTextColor(getResources().getColor(R.color.textColore));
        textoldOrder.setTextColor(getResources().getColor(R.color.textColore));
        textsetting.setTextColor(getResources().getColor(R.color.textColore));

        relativeNotifcation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this,NotifcationActivity.class));
            }
        });

        // linaer3 stays visible until the GetProfileAndAddresses result hides it.
        linaer3.setVisibility(View.VISIBLE);
        // The result of this request decides, in onMessageEvent, whether the profile dialog opens.
        DataClient.getInstance(this).getProfileAndAddreses(null);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);

        // Makes the toolbar's drawer icon match the drawer's current open or closed state.
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Starting tab; the container is still empty here, so ReplaceFragment adds no back-stack
        // entry for it.
        NewOffer newOffer=new NewOffer();
        ReplaceFragment(newOffer);

        // Sets the font on every top-level item and on the items of a first-level submenu;
        // submenus nested deeper are not walked.
        Menu m = navigationView.getMenu();
        for (int i=0;i<m.size();i++) {
            MenuItem mi = m.getItem(i);
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu!=null && subMenu.size() >0 ) {
                for (int j=0; j <subMenu.size();j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyFontToMenuItem(subMenuItem);
                }
            }
            applyFontToMenuItem(mi);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does the default handling
        // run, which pops the fragment back stack or finishes the activity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
    /**
     * Opens a screen chosen by the drawer item id, shares the app link, or logs out. Ids matching
     * no branch do nothing except close the drawer.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();


if (id==R.id.notifcation) {
    Intent intentNotifcation = new Intent(this, NotifcationActivity.class);
    startActivity(intentNotifcation);
}else if (id==R.id.about_us) {
    Intent intentAboutUs = new Intent(this,AboutUsActivity.class);
    startActivity(intentAboutUs);
}else if (id==R.id.Enter_Captin) {
    Intent intentLoginCaptin=new Intent(this,LoginCaptinActivity.class);
    startActivity(intentLoginCaptin);
}else if (id==R.id.share) {
            // Sends the app name as subject and a store link as text through a chooser. Any
            // exception, such as having no app to handle the share, is swallowed.
            try {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, ""+getResources().getString(R.string.app_name));
                String appLink = "https://play.google.com/store/apps/details?id=com.eltavan.ish7anli";
                i.putExtra(Intent.EXTRA_TEXT, appLink);
                startActivity(Intent.createChooser(i, ""+getResources().getString(R.string.Share)));
            } catch (Exception e) {
            }
        }else if (id==R.id.coneect) {
    Intent intentConnect=new Intent(this,ConnectUsActivity.class);
            startActivity(intentConnect);
        }else if (id==R.id.logout) {
    // Clears the stored login flag first, so the next screen finds the user logged out, then moves
    // to registration.
    SharedPreference.getInstance(this).setIsLogin(false);
    reActivity();
}
        // The drawer closes after every item, including the logout branch, whose activity is
        // already finishing.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        // Returning true lets the NavigationView show the tapped item as selected.
        return true  ;
    }
    /**
     * Puts the given fragment into the R.id.fragment container in place of the one there. Each
     * entry is pushed under the same literal name, "fragmentName".
     */
    private void  ReplaceFragment(Fragment  fragmentName){
        FragmentManager manager=getSupportFragmentManager();
        FragmentTransaction  transaction=manager.beginTransaction();
        transaction.replace(R.id.fragment,fragmentName);
        // Every tab switch pushes an entry, but not the first NewOffer from onCreate. Back
        // therefore steps through earlier tabs, and with none left the activity itself finishes.
        if (manager.findFragmentById(R.id.fragment)!=null)
            transaction.addToBackStack("fragmentName");
        transaction.commit();
    }

    /**
     * Each tab case follows the same order: set the title, blue text for the chosen label and
     * textColore for the rest, tint the icons, then put a new fragment in. Tapping the current tab
     * again builds a fresh fragment and pushes another back entry.
     */
    @Override
    public void onClick(View view) {
        int id=view.getId();
        switch (id){
            case R.id.addOrder:

                // The static flag is set before the start, so it reads 0 when AddOrder1Activity is
                // created from this button.
                AddOrder1Activity.flag=0;
                Intent intent =new Intent(this, AddOrder1Activity.class);
                startActivity(intent);
                break;
            case R.id.newOffer:
                title.setText(""+getResources().getString(R.string.New_Offer));
                textnewOffer.setTextColor(getResources().getColor(R.color.blue));
                textmyOrder.setTextColor(getResources().getColor(R.color.textColore));
                textoldOrder.setTextColor(getResources().getColor(R.color.textColore));
                textsetting.setTextColor(getResources().getColor(R.color.textColore));

                int color = Color.parseColor("#9e9e9e");
                int color2 = Color.parseColor("#1565c0");

                newOffer.setColorFilter(color2, PorterDuff.Mode.SRC_ATOP);
                myOrder.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                oldOrder.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
 setting.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
       NewOffer newOffer1=new NewOffer();
                ReplaceFragment(newOffer1);
                break;
            case R.id.myOrder:
                title.setText(""+getResources().getString(R.string.waiting));
                textnewOffer.setTextColor(getResources().getColor(R.color.textColore));
                textmyOrder.setTextColor(getResources().getColor(R.color.blue));
                textoldOrder.setTextColor(getResources().getColor(R.color.textColore));
                textsetting.setTextColor(getResources().getColor(R.color.textColore));

                int color1 = Color.parseColor("#9e9e9e");
                int color3 = Color.parseColor("#1565c0");

                newOffer.setColorFilter(color1, PorterDuff.Mode.SRC_ATOP);
                myOrder.setColorFilter(color3, PorterDuff.Mode.SRC_ATOP);
                oldOrder.setColorFilter(color1, PorterDuff.Mode.SRC_ATOP);
  setting.setColorFilter(color1, PorterDuff.Mode.SRC_ATOP);
                MyOrders myOrders=new MyOrders();
                ReplaceFragment(myOrders);
                break;
            case R.id.oldOrder:
                title.setText(""+getResources().getString(R.string.My_Order));
                textnewOffer.setTextColor(getResources().getColor(R.color.textColore));
                textmyOrder.setTextColor(getResources().getColor(R.color.textColore));
                textoldOrder.setTextColor(getResources().getColor(R.color.blue));
                textsetting.setTextColor(getResources().getColor(R.color.textColore));

                int color4 = Color.parseColor("#9e9e9e");
                int color5 = Color.parseColor("#1565c0");

                newOffer.setColorFilter(color4, PorterDuff.Mode.SRC_ATOP);
                myOrder.setColorFilter(color4, PorterDuff.Mode.SRC_ATOP);
                oldOrder.setColorFilter(color5, PorterDuff.Mode.SRC_ATOP);
  setting.setColorFilter(color4, PorterDuff.Mode.SRC_ATOP);
                OldOrders oldOrders=new OldOrders();
                ReplaceFragment(oldOrders);
                break;

            case R.id.setting:
                title.setText(""+getResources().getString(R.string.setting));
                textnewOffer.setTextColor(getResources().getColor(R.color.textColore));
                textmyOrder.setTextColor(getResources().getColor(R.color.textColore));
                textoldOrder.setTextColor(getResources().getColor(R.color.textColore));
                textsetting.setTextColor(getResources().getColor(R.color.blue));

                int color10 = Color.parseColor("#9e9e9e");
                int color11 = Color.parseColor("#1565c0");

                newOffer.setColorFilter(color10, PorterDuff.Mode.SRC_ATOP);
                myOrder.setColorFilter(color10, PorterDuff.Mode.SRC_ATOP);
                oldOrder.setColorFilter(color10, PorterDuff.Mode.SRC_ATOP);
  setting.setColorFilter(color11, PorterDuff.Mode.SRC_ATOP);
                Setting setting1=new Setting();
                ReplaceFragment(setting1);
                break;
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Recounts on every return, so the badge takes notifications that came in meanwhile.
        DataClient.getInstance(this).getNotifcation(null);
}
/**
 * Leaves for RegisterActivity and finishes this activity, so back does not return here.
 */
public void reActivity(){
    Intent intent= new Intent(this,RegisterActivity.class);
    // NO_HISTORY keeps the registration screen off the stack once the user leaves it; CLEAR_TOP
    // removes any activities above an existing instance of it.
    intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    finish();
    startActivity(intent);
}
    /**
     * Sorts DataClient results by tag. The MAIN thread mode lets each branch touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
       if(event.getTag()==TagMethode.Notifcation){
           // The badge shows the size of the whole list DataClient holds, not a count of unread
           // items.
           numberNotifcation.setText(""+DataClient.getInstance(this).listNotifcation.size());
       }else if(event.getTag()==TagMethode.UpdateInfoUser){
           // Reads only the first entry of the result list. On success it fetches the profile
           // again and sets the update flag; on failure it shows the server's message.
           if (DataClient.getInstance(this).listResultResponse.get(0).getStatus()==true){
        DataClient.getInstance(this).getProfileAndAddreses(null);
               SharedPreference.getInstance(this).setUpdateInfo(true);
        Toast.makeText(this, ""+getResources().getString(R.string.Modified), Toast.LENGTH_SHORT).show();
           }else {
               Toast.makeText(this, ""+DataClient.getInstance(this).listResultResponse.get(0).getMessage(), Toast.LENGTH_SHORT).show();
           }

        }else if(event.getTag()==TagMethode.GetCity){
           // Uses the loader and list field that BulidDilogeCity set, fills a vertical list with
           // the cities, and shows each row with the radio item layout.
           mAVLoadingIndicatorView.hide();
           listCity=DataClient.getInstance(this).listCity;
           mAdapterCity=new AdapterCity(this,listCity,R.layout.item_custom_radio,1);
           recyclerViewCity.setAdapter(mAdapterCity);
           LinearLayoutManager layoutManager2 = new LinearLayoutManager(this
                   , LinearLayoutManager.VERTICAL, false);
           recyclerViewCity.setLayoutManager(layoutManager2);

       }else if(event.getTag()==TagMethode.GetCondation){
           // Writes into the Content_term of the latest terms dialog.
           Content_term.setText(""+DataClient.getInstance(this).aboutUs.getTerms_andـconditions());
       }else if(event.getTag()==TagMethode.GetProfileAndAddresses){
           // Example: the first profile result has no image, status is 0, the dialog opens and
           // status becomes 1. After saving, a success result fetches the profile again. If the
           // image is still null, status is now 1, so the dialog stays closed.
           linaer3.setVisibility(View.INVISIBLE);
           User user=SharedPreference.getInstance(this).getUser();
           if(user.getImage()==null) {
               if (status==0)
                   BulidDilogeEditeUser();
               status++;
           }
       }
    }

    /**
     * Unregisters before the activity stops; results posted while stopped are not delivered, and
     * onResume asks for notifications again.
     */
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Registers after super.onStart, pairing with onStop, so each visible period has exactly one
     * registration.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    /**
     * Builds the profile dialog. It cannot be cancelled, so it closes only through a save that
     * passes every check. It also sets linaer2 and profile_image, which onActivityResult needs
     * when the picked picture comes back.
     */
    public void BulidDilogeEditeUser() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.diloge_update_info_user, null);
        builder.setView(dialogView);

        View customTitleView = inflater.inflate( R.layout.diloge_header, null );
        User user=SharedPreference.getInstance(this).getUser();
        builder.setCustomTitle(customTitleView);
        ImageView editeImage=dialogView.findViewById(R.id.editeImage);
        EditText nameUser=dialogView.findViewById(R.id.nameUser);

        // Name and email start empty, while the phone comes from the stored user.
        nameUser.setText("");


        EditText inputNumberPhone=dialogView.findViewById(R.id.inputNumberPhone);
        inputNumberPhone.setText(""+user.getPhone());
        EditText Email=dialogView.findViewById(R.id.Email);
        linaer2=dialogView.findViewById(R.id.linaer2);
        linear_term=dialogView.findViewById(R.id.linear_term);
        linear_term.setVisibility(View.VISIBLE);
        Cheack=dialogView.findViewById(R.id.Cheack);
        text_term=dialogView.findViewById(R.id.text_term);
Email.setText("");
        profile_image=dialogView.findViewById(R.id.profile_image);
        Button save_Button = dialogView.findViewById(R.id.save_Button);

        TextView title=customTitleView.findViewById(R.id.title);
        title.setText(getResources().getString(R.string.Modify_user_data));
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        // The picked picture comes back through onActivityResult with Choose_image, not through
        // this listener.
        editeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent galaryIntint = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galaryIntint, Choose_image);


            }
        });
        save_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String namee=nameUser.getText().toString();
                String emaile=Email.getText().toString();
                // Fails when name or email is empty, when phone is empty, or when no upload has
                // finished yet (urlimage still null).
                if(namee.isEmpty()||emaile.isEmpty()||inputNumberPhone.getText().toString().isEmpty()||urlimage==null) {
                    Toast.makeText(MainActivity.this, "" + getResources().getString(R.string.FillRequired), Toast.LENGTH_SHORT).show();
                } else if (!Patterns.EMAIL_ADDRESS.matcher(emaile).matches()) {
                    Email.setError(getResources().getString(R.string.enter_valid_email));
                    Email.requestFocus();
                } else if(Cheack.isChecked()==false){
                    Toast.makeText(MainActivity.this, "" + getResources().getString(R.string.FillRequired), Toast.LENGTH_SHORT).show();
                } else {
                    UpdateInfoUser(namee,emaile,inputNumberPhone.getText().toString());
                    alertDialog.dismiss();
                }
            }
        });
        // Opens the terms dialog on top of this one, which stays open underneath.
        text_term.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BulidDilogeContent_term();
            }
        });


        alertDialog.show();
    }
    /**
     * Sends name, email, phone and image as one JSON string; the outcome comes back as an
     * UpdateInfoUser event.
     */
    public void UpdateInfoUser(String name ,String email,String phone){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("name",name);
            jsonObject.put("email",email);
            jsonObject.put("phone",phone);
            // From the save button urlimage is never null here. With org.json, a null value would
            // remove the "image" key rather than send it.
            jsonObject.put("image",urlimage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataClient.getInstance(this).UpdateCustomerInfo(jsonObject.toString());
    }
    /**
     * Loads the typeface from assets on each call and spans the whole title with it.
     * Inclusive-inclusive flags also style text later inserted at either end.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(getAssets(), "DroidSansArabic.ttf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }
    /**
     * Shows a city list with a loader while the cities are requested; the list appears when the
     * GetCity result arrives. The save button here only closes the dialog.
     */
    public void BulidDilogeCity() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.diloge_content, null);
        builder.setView(dialogView);

        View customTitleView = inflater.inflate( R.layout.diloge_header, null );
        builder.setCustomTitle(customTitleView);
        // Assigned to fields, not locals, because the GetCity branch of onMessageEvent uses them
        // later.
        mAVLoadingIndicatorView=dialogView.findViewById(R.id.LoadingIndicatorView);
        TextView title=customTitleView.findViewById(R.id.title);
        title.setText(""+getResources().getString(R.string.sort));
        recyclerViewCity=dialogView.findViewById(R.id.recycle_City);

        final Button save_Button = dialogView.findViewById(R.id.save_Button);

       mAVLoadingIndicatorView.show();
       DataClient.getInstance(this).GetCity(null);

        final AlertDialog alertDialog = builder.create();

        save_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();

            }
        });

        alertDialog.show();
    }
    /**
     * Shows the terms in a dialog with no buttons. An AlertDialog is cancelable by default, so
     * back or an outside tap closes it.
     */
    public void BulidDilogeContent_term() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.content_term, null);
        builder.setView(dialogView);

        View customTitleView = inflater.inflate( R.layout.diloge_header, null );
        builder.setCustomTitle(customTitleView);

        TextView title=customTitleView.findViewById(R.id.title);
        title.setText(""+getResources().getString(R.string.Terms_and_Conditions));
        // Assigned before the request is sent, so the GetCondation result fills this dialog's text
        // view.
        Content_term=dialogView.findViewById(R.id.Content_term);
        DataClient.getInstance(this).GetTerm_And_Condation(null);
        final AlertDialog alertDialog = builder.create();


        alertDialog.show();
    }
    //send Image ==>
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a completed pick for this request code that carries data; a cancelled pick
        // changes nothing.
        if (requestCode == Choose_image && resultCode == RESULT_OK && data != null) {
            // linaer2 marks an upload in progress. Both the success and failure listeners hide it
            // again, as does a picture that cannot be read.
            linaer2.setVisibility(View.VISIBLE);
            Uri filePath = data.getData();

            try {
                // getBitmap loads the whole picture into memory, and a picture that cannot be read
                // lands in the IOException branch.
                bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), filePath);

                profile_image.setImageBitmap(bitmap);
                // The shown picture is saved only once its own upload has finished.
                urlimage=null;
                image=uploadImage(bitmap, "imageCustomer");

            } catch (IOException e) {
                e.printStackTrace();
                linaer2.setVisibility(View.INVISIBLE);
                Toast.makeText(this, ""+getResources().getString(R.string.Try_again), Toast.LENGTH_SHORT).show();
            }
        }
    }
    // Starts the upload; urlimage is set later by the listeners
    private String uploadImage(Bitmap bitmap,String name){
        // A one-element array, so the anonymous listeners can write a value that the enclosing
        // method also holds.
        final  String[] downloadUrl = {null};
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 50 makes the uploaded bytes smaller than full quality would.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] data = baos.toByteArray();

        // Example: name "imageCustomer" at 123456 milliseconds gives
        // "android::imageCustomer::123456"; the time suffix separates uploads made in different
        // milliseconds.
        StorageReference imageRef = storage.getReference("android::"+name+"::"+System.currentTimeMillis());

        UploadTask uploadTask = imageRef.putBytes(data);

        // Firebase task listeners run on the main thread by default, so both listeners can change
        // linaer2 and show toasts directly.
        uploadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                // Handle unsuccessful uploads
                downloadUrl[0] =null;
                urlimage=downloadUrl[0];
                linaer2.setVisibility(View.INVISIBLE);
                Toast.makeText(mContext, ""+getResources().getString(R.string.Try_again), Toast.LENGTH_SHORT).show();
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                linaer2.setVisibility(View.INVISIBLE);
                // Sets urlimage from the snapshot's download URL, which is the value the save
                // check waits for.
                downloadUrl[0] =taskSnapshot.getDownloadUrl().toString();
                urlimage=downloadUrl[0];
            }
        });
// Returns urlimage as it stands when the upload starts. The listeners run later, and
// onActivityResult clears it first, so this is null, never the URL of this one.
return  urlimage;
    }

}
