/*
 * Lets the user pick an address on a Google map, or shows a stored one read-only. The static
 * factories set the shared static fields (mContext, mType, moffers, mNewOfferCaptin) before the
 * activity starts, and onCreate and onMapReady both branch on mType. In the add modes, the
 * coordinates come from a long press, a marker tap or the first location fix, and the city comes
 * from a dialog. The result is then either written into
 * CompleteRegistrationActivity.addresessCatpin or sent as JSON through DataClient. DataClient
 * replies arrive as EventBus events, which are only delivered between onStart and onStop.
 */
package com.eltavan.ish7anli.UIActivity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.eltavan.ish7anli.Adapter.AdapterCity;
import com.eltavan.ish7anli.Data.Local.FontChange;
import com.eltavan.ish7anli.Data.Local.SharedPreference;
import com.eltavan.ish7anli.Data.Models.City;
import com.eltavan.ish7anli.Data.Models.NewOfferCaptin;
import com.eltavan.ish7anli.Data.Models.Offers;
import com.eltavan.ish7anli.Data.Models.SelectCity;
import com.eltavan.ish7anli.Data.Remote.DataClient;
import com.eltavan.ish7anli.Helper.ChangeLang;
import com.eltavan.ish7anli.Helper.TagMethode;
import com.eltavan.ish7anli.Helper.Type;
import com.eltavan.ish7anli.MessageEvent;
import com.eltavan.ish7anli.R;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the map-ready, marker-click and Google API client callbacks itself, so each listener
 * registered below is this activity.
 */
public class AddAddressesActivity extends FragmentActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener
        , GoogleApiClient.ConnectionCallbacks
        , GoogleApiClient.OnConnectionFailedListener {
    /**
     * These four statics are set only by the getIntent/getIntentDetails factories and outlive the
     * instance, so each launch sees whatever the last factory call left in them.
     */
    static Context mContext;
    static Type mType;
    /**
     * Guards the location listener so that the camera moves and the stored point is placed on its
     * first call only.
     */
    public boolean act_map = false;
    static Offers moffers;
    static NewOfferCaptin mNewOfferCaptin;
    CameraPosition cameraPosition;

    SupportMapFragment mapfragment;
    FrameLayout setTypeMap;
    AdapterCity mAdapterCity;

    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    GoogleMap.OnMyLocationChangeListener myLocationChangeListener;

    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    LocationManager locationManager;
    LinearLayout linaer2;
    AVLoadingIndicatorView mAVLoadingIndicatorView;
    /**
     * 0.0 means no point chosen yet; the resume check rejects a 0.0 latitude or longitude, so a
     * point on the equator or prime meridian also counts as unset.
     */
    Double mlatitude=0.0;
    Double mlongitude=0.0;
    EditText addressDetails ,nameAddress;
    RecyclerView recyclerViewCity ;
    Marker marker;
    GoogleMap mMap;
    String title = null;
    boolean typeMap = true ;
    Button resume;
    /**
     * Passed to the city dialog and adapter; SelectCity only accepts events whose type is 1, which
     * matches this value.
     */
    int type_city=1;
    /**
     * Stays null until a city is picked in the dialog; both save paths read city.getId().
     */
    City city = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the language before setContentView, so the layout is inflated afterwards.
        ChangeLang.getInstance(this).ChangelangeActivity();
        setContentView(R.layout.activity_add_addresses);
        // Must follow setContentView, because it walks the views under android.R.id.content to
        // replace their fonts.
        new FontChange(this.getAssets(), "DroidSansArabic.ttf").replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        linaer2 = findViewById(R.id.linaer2);
        final ImageView backleft = findViewById(R.id.backleft);
        final ImageView backRight = findViewById(R.id.backRight);
        // Only one back arrow is shown: the right one for "ar" and the left one otherwise. Both
        // just finish().
        if (SharedPreference.getInstance(this).getLang().equals("ar")) {
            backleft.setVisibility(View.GONE);
            backRight.setVisibility(View.VISIBLE);
        } else {
            backleft.setVisibility(View.VISIBLE);
            backRight.setVisibility(View.GONE);
        }
        final TextView departmentname =findViewById(R.id.departmentname) ;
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

        resume = findViewById(R.id.resume);

        nameAddress = findViewById(R.id.nameAddress);
        addressDetails = findViewById(R.id.addressDetails);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map is not usable yet; marker and camera setup wait for onMapReady.
        mapFragment.getMapAsync(this);
        // Keeps the original key listener in the tag, then removes it so the keyboard cannot edit
        // the name; in the add modes the name is filled only by picking a city.
        nameAddress.setTag(nameAddress.getKeyListener());
        nameAddress.setKeyListener(null);

        // The four view modes fill the fields from the stored offer and hide the resume button.
        // Their map position is set once the map is ready.
        if (mType==Type.ViewAddreessReciver){
            resume.setVisibility(View.GONE);
            nameAddress.setTag(nameAddress.getKeyListener());
            nameAddress.setKeyListener(null);
            nameAddress.setText(""+mNewOfferCaptin.getAddress_receiver_title());
            addressDetails.setTag(addressDetails.getKeyListener());
            addressDetails.setKeyListener(null);
            addressDetails.setText(""+mNewOfferCaptin.getAddress_receiver_details());
            departmentname.setText(getResources().getString(R.string.senderRecive));

        } else if (mType==Type.ViewAddreessSender){
            resume.setVisibility(View.GONE);
            nameAddress.setTag(nameAddress.getKeyListener());
            nameAddress.setKeyListener(null);
            nameAddress.setText(""+mNewOfferCaptin.getAddress_sender_title());
            addressDetails.setTag(addressDetails.getKeyListener());
            addressDetails.setKeyListener(null);
            addressDetails.setText(""+mNewOfferCaptin.getAddress_sender_details());
            departmentname.setText(getResources().getString(R.string.senderaddress));

        } else if (mType==Type.ViewAddreessSenderOffer){
            resume.setVisibility(View.GONE);
            nameAddress.setTag(nameAddress.getKeyListener());
            nameAddress.setKeyListener(null);
            nameAddress.setText(""+moffers.getSender_address_title());
            addressDetails.setTag(addressDetails.getKeyListener());
            addressDetails.setKeyListener(null);
            addressDetails.setText(""+moffers.getSender_address_details());
            departmentname.setText(getResources().getString(R.string.Address));
        }
        else if (mType==Type.ViewAddreessReciverOffers) {
            resume.setVisibility(View.GONE);
            nameAddress.setTag(nameAddress.getKeyListener());
            nameAddress.setKeyListener(null);
            nameAddress.setText("" + moffers.getReceiver_address_title());
            addressDetails.setTag(addressDetails.getKeyListener());
            addressDetails.setKeyListener(null);
            addressDetails.setText("" + moffers.getReceiver_address_details());
            departmentname.setText(getResources().getString(R.string.Address));

        }
        else {

            // In the add modes, tapping the read-only name field opens the city picker instead of
            // the keyboard.
            nameAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BulidDilogeCity(type_city);
                }
            });
            resume.setVisibility(View.VISIBLE);
        }

        resume.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                 // Saving needs a city name, details and a chosen point; for example, with no long
                 // press and no location fix, mlatitude stays 0.0 and only the FillRequired toast
                 // appears.
                 if (!nameAddress.getText().toString().isEmpty()
                         && !addressDetails.getText().toString().isEmpty()
                          && mlatitude!=0.0 && mlongitude!=0.0
                 ) {
                     // The captain-registration mode makes no network call: it fills the shared
                     // address object of CompleteRegistrationActivity and returns straight away.
                     if (mType==Type.AddressesCaptin) {
                         CompleteRegistrationActivity.addresessCatpin.setDetails(addressDetails.getText().toString());
                         CompleteRegistrationActivity.addresessCatpin.setTitle(nameAddress.getText().toString());
                         CompleteRegistrationActivity.addresessCatpin.setLatitude(mlatitude);
                         CompleteRegistrationActivity.addresessCatpin.setLongitude(mlongitude);
                         CompleteRegistrationActivity.addresessCatpin.setCity_id(city.getId());
                         finish();
                     }else {
                        // Shows the progress layout while the request runs; the
                        // AddAddressCoustomer event hides it again.
                        linaer2.setVisibility(View.VISIBLE);
                        AddAddresses(nameAddress.getText().toString(), addressDetails.getText().toString());
                     }
                 }else {
                     Toast.makeText(AddAddressesActivity.this, ""+getResources().getString(R.string.FillRequired), Toast.LENGTH_SHORT).show();
                 }
            }
        });



    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

       // After a captain address is added, the user data is fetched again and the screen closes
       // without waiting for that reply.
       if (event.getTag()== TagMethode.addAddresCaptin){
            DataClient.getInstance(this).getUserCaptin(null);
            finish();
        }else if (event.getTag()== TagMethode.AddAddressCoustomer){
           linaer2.setVisibility(View.INVISIBLE);
           // Reads only the first result entry. On success it shows the server message and closes;
           // on failure the progress is hidden and the screen stays open with no message.
           if (DataClient.getInstance(this).listResultResponse.get(0).getStatus()){
               Toast.makeText(mContext, ""+ DataClient.getInstance(this).listResultResponse.get(0).getMessage(), Toast.LENGTH_SHORT).show();
               finish();
           }

       }else if (event.getTag()== TagMethode.GetCity){
           mAVLoadingIndicatorView.hide();
           mAdapterCity = new AdapterCity(this,DataClient.getInstance(this).listCity,R.layout.item_custom_radio,type_city) ;
           recyclerViewCity.setAdapter(mAdapterCity);
           RecyclerView.LayoutManager layoutManager2 = new LinearLayoutManager(this
                   , LinearLayoutManager.VERTICAL
                   , false);
           recyclerViewCity.setLayoutManager(layoutManager2);
        }
    }

    /**
     * Each factory overwrites mType; this one leaves moffers and mNewOfferCaptin as the last
     * launch set them, which is enough for the add modes that never read them.
     */
    public static Intent getIntent(Context context, Type type){
        mContext =context;
        mType = type ;
        return new Intent(mContext,AddAddressesActivity.class);
    }

    /**
     * Used by the captain-offer view modes, which read their title, details and coordinates from
     * mNewOfferCaptin.
     */
    public static Intent getIntentDetails(Context context,NewOfferCaptin mNewOfferCaptin1, Type type){
        mContext =context;
        mType = type ;
        mNewOfferCaptin =mNewOfferCaptin1;
        return new Intent(mContext,AddAddressesActivity.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is tied to the visible lifetime, so replies that arrive while the activity
        // is stopped are not handled here.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SelectCity(SelectCity selectCity) {
     // Only type 1 selections are taken; they set city and show its name in the read-only name
     // field.
     if (selectCity.getType()==1){
         city = selectCity.getCity();
         nameAddress.setText(""+city.getCity_name());
     }

    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.setOnMarkerClickListener(this);
        // A long press moves the single tracked pin to the pressed point and makes it the address
        // to save.
        mMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {

                // Only the long-press marker is kept in this field; markers placed by the view
                // modes are never removed here.
                if (marker != null) {
                    marker.remove();
                }
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(latLng).icon(BitmapDescriptorFactory
                        .defaultMarker(BitmapDescriptorFactory.HUE_RED));
                marker = mMap.addMarker(markerOption);
                mlatitude = latLng.latitude;
                mlongitude = latLng.longitude;

            }
        });

        // Called by the map on location changes once my-location is on, and called directly with
        // null for the view modes.
        myLocationChangeListener=new GoogleMap.OnMyLocationChangeListener() {

            @Override
            public void onMyLocationChange(Location location) {
                //sway the camera only once, on the first location fix (or, in the view modes, at
                // once when the map is ready, with no fix).
                if (!act_map){
                    act_map = true;
                    if (mType==Type.ViewAddreessReciver){
                        mlatitude = mNewOfferCaptin.getAddress_receiver_latitude();
                        mlongitude = mNewOfferCaptin.getAddress_receiver_longitude();
                        mMap.addMarker(new MarkerOptions().position(new LatLng(mlatitude, mlongitude)));
                        resume.setVisibility(View.GONE);
                    }
                    else if(mType==Type.ViewAddreessSender){
                        resume.setVisibility(View.GONE);
                        mlatitude = mNewOfferCaptin.getAddress_sender_latitude();
                        mlongitude = mNewOfferCaptin.getAddress_sender_longitude();
                        mMap.addMarker(new MarkerOptions().position(new LatLng(mlatitude, mlongitude)));
                    }

                    else if (mType==Type.ViewAddreessSenderOffer){
                        resume.setVisibility(View.GONE);
                        mlatitude = moffers.getSender_address_latitude();
                        mlongitude = moffers.getSender_address_longitude();
                        mMap.addMarker(new MarkerOptions().position(new LatLng(mlatitude, mlongitude)));
                    }

                    else if (mType==Type.ViewAddreessReciverOffers){
                        resume.setVisibility(View.GONE);
                        mlatitude = moffers.getReceiver_address_latitude();
                        mlongitude = moffers.getReceiver_address_longitude();
                        mMap.addMarker(new MarkerOptions().position(new LatLng(mlatitude, mlongitude)));
                    }else {
                        mlatitude = location.getLatitude();
                        mlongitude = location.getLongitude();
                    }

                    if (mMap != null) {
                        // Centres the camera at zoom 12 on whichever point was chosen above,
                        // whether the stored address or the first fix.
                        cameraPosition = new CameraPosition.Builder().target(new LatLng(mlatitude, mlongitude)).zoom(12).build();
                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    }
                }
            }
        };


        // From API 23 on, location needs a runtime grant. Until it is granted at the prompt
        // (onRequestPermissionsResult), my-location stays off, the listener above is not run by a
        // fix, and coordinates can only come from a long press.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // Already granted: connect the location client and turn on the my-location layer now;
            // otherwise ask, and onRequestPermissionsResult finishes the job.
            if (ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED){
                buildGoogleApiClient();
                mMap.setMyLocationEnabled(true);

            } else {
                checkLocationPermission();
            }

        } else {
            buildGoogleApiClient();
            mMap.setMyLocationEnabled(true);
        }

        // Set in every mode. In the view modes the listener is also invoked right away below, and
        // their branches never read the null location.
        mMap.setOnMyLocationChangeListener(myLocationChangeListener);
        // The view modes show a stored point, which needs no location fix.
        if (mType == Type.ViewAddreessReciver || mType == Type.ViewAddreessSender
                || mType == Type.ViewAddreessSenderOffer || mType == Type.ViewAddreessReciverOffers)
            myLocationChangeListener.onMyLocationChange(null);

    }

    /**
     * Granted at the prompt: my-location starts as when it was granted before. A map not ready
     * yet finds the grant in onMapReady.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only on this request code, with a non-empty result whose first entry is a grant and
        // a map that already exists.
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && mMap != null) {
            buildGoogleApiClient();
            mMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Tapping any marker, including a stored-address pin, makes its position the point to
        // save; returning false keeps the map's default marker-tap behaviour.
        mlatitude=marker.getPosition().latitude;
        mlongitude=marker.getPosition().longitude;
        title = marker.getTitle();
        return false;
    }

    private void checkLocationPermission() {
        // Asks only when the permission is missing. If the platform says a rationale is due, a
        // dialog explains first and its OK button makes the same request.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                new AlertDialog.Builder(this)
                        .setTitle("Location Permission Needed")
                        .setMessage("This app needs the Location permission, please accept to use " +
                         "location functionality")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(AddAddressesActivity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();


            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Builds a balanced-power request with a 1000 ms interval and fastest interval once the
        // client connects.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED){
        }

    }
    /**
     * Connection is asynchronous; the outcome arrives at onConnected or onConnectionFailed, both
     * implemented on this activity.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();

    }

    /**
     * Sends title, details, coordinates and city id as a JSON string. A JSONException is only
     * printed, and the partial object is still sent.
     */
    public void AddAddresses(String nameAddresses, String DetailsAddresses){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title",nameAddresses);
            jsonObject.put("details",DetailsAddresses);
            jsonObject.put("longitude",mlongitude);
            jsonObject.put("latitude",mlatitude);
            jsonObject.put("city_id",city.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // mType picks the endpoint: AddAdreessesSender goes to AddAddressCustomer, while
        // AddAdreessesResiver and AddressesCaptin2 both go to AddAddressCaptin. Any other type
        // sends nothing.
        if (mType==Type.AddAdreessesSender){
            DataClient.getInstance(this).AddAddressCustomer(jsonObject.toString());
        }else  if (mType==Type.AddAdreessesResiver){
            DataClient.getInstance(this).AddAddressCaptin(jsonObject.toString());
        }else if (mType==Type.AddressesCaptin2){
            DataClient.getInstance(this).AddAddressCaptin(jsonObject.toString());
        }
    }

    /**
     * Used by the offer view modes, which read the sender or receiver address fields from moffers.
     */
    public static Intent getIntent(Context context, Offers offers, Type type){
        mContext =context;
        moffers =offers;
        mType = type ;
        return new Intent(mContext,AddAddressesActivity.class);
    }

    /**
     * Builds the city picker: shows a spinner, requests the cities, and leaves the list to be
     * filled when the GetCity event arrives.
     */
    public void BulidDilogeCity(final int type){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.diloge_content, null);
        builder.setView(dialogView);
        View customTitleView = inflater.inflate(R.layout.diloge_header, null);
        builder.setCustomTitle(customTitleView);
        // Kept in fields so that onMessageEvent can stop this spinner and fill this list once the
        // cities load.
        mAVLoadingIndicatorView = dialogView.findViewById(R.id.LoadingIndicatorView);


        recyclerViewCity = dialogView.findViewById(R.id.recycle_City);

        Button save_Button = dialogView.findViewById(R.id.save_Button);

        mAVLoadingIndicatorView.show();

        // Both branches store the type and make the same request, so the chosen type only affects
        // the adapter built later.
        if (type==1){
            type_city = type;
            DataClient.getInstance(this).GetCity(null);
        }else{
            type_city = type;
            DataClient.getInstance(this).GetCity(null);
        }

        final AlertDialog alertDialog = builder.create();

        // Save only closes the dialog; the chosen city has already been applied through the
        // SelectCity event.
        save_Button.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

            }
        });

        alertDialog.show();
    }


}
