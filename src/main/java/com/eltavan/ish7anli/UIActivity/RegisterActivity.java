/*
 * Phone-number login: the user enters an 8-digit number, which is sent with the device's Firebase
 * token, and the login reply arrives as an EventBus event. The reply decides the next screen. An
 * inactive user, a status-2 role-3 user, a successful role-3 user and a failed login all go to
 * ActiveCodeActivity, and any other role goes to LoginCaptinActivity. The parsed user, the phone
 * and the auth token are kept in SharedPreference for later screens.
 */
package com.eltavan.ish7anli.UIActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.eltavan.ish7anli.Data.Local.FontChange;
import com.eltavan.ish7anli.Data.Local.SharedPreference;
import com.eltavan.ish7anli.Data.Models.User;
import com.eltavan.ish7anli.Data.Remote.DataClient;
import com.eltavan.ish7anli.Helper.ChangeLang;
import com.eltavan.ish7anli.Helper.TagMethode;
import com.eltavan.ish7anli.MessageEvent;
import com.eltavan.ish7anli.R;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {
    EditText phone;
    Button button_login;
    LinearLayout linaer2;
    AVLoadingIndicatorView LoadingIndicatorView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChangeLang.getInstance(this).ChangelangeActivity();

        // Window features must be requested before setContentView, so the title removal and
        // fullscreen flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_register);
        LoadingIndicatorView = findViewById(R.id.LoadingIndicatorView);
        LoadingIndicatorView.show();
        linaer2 = findViewById(R.id.linaer2);
        // The loading indicator is started, but its container stays hidden until a login request
        // is in flight.
        linaer2.setVisibility(View.INVISIBLE);
        FontChange fontChanger = new FontChange(getAssets(), "DroidSansArabic.ttf");
        fontChanger.replaceFonts((ViewGroup)findViewById(android.R.id.content));
        phone=findViewById(R.id.phone);
        button_login=findViewById(R.id.button_login);
        // String concatenation turns a null token into the text "null" instead of storing null.
        SharedPreference.getInstance(this).setTokenIdDevice(""+ FirebaseInstanceId.getInstance().getToken());

        button_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(phone.getText().toString().isEmpty()){
                    Toast.makeText(RegisterActivity.this,""+getResources().getString(R.string.FillRequired),Toast.LENGTH_SHORT).show();
                }else if(phone.getText().toString().length()!=8){
                    Toast.makeText(RegisterActivity.this,""+getResources().getString(R.string.valide_number),Toast.LENGTH_SHORT).show();
                }else {
                    button_login.setEnabled(false);
                    linaer2.setVisibility(View.VISIBLE);
                    LoginCustomer(phone.getText().toString());
                }

            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) throws JSONException {
        if (event.getTag()== TagMethode.loginCustomer){
            button_login.setEnabled(true);
            linaer2.setVisibility(View.INVISIBLE);


            JSONObject jsonObject= new JSONObject(event.getData());
            // A true status means the server accepted the number. If its message equals "User not
            // active!" (case ignored), the returned activation code goes onto the stored user and
            // the code screen opens; otherwise the data object becomes the stored User.
            if(jsonObject.getBoolean("status")) {
                if(jsonObject.getString("message").equalsIgnoreCase("User not active!")){
                    SharedPreference.getInstance(this).getUser().setActivated_code(jsonObject.getString("activated_code"));
                    startActivity(new Intent(RegisterActivity.this,ActiveCodeActivity.class));
                }else {
                    JSONObject dataJSONObject =jsonObject.getJSONObject("data");
                    Gson gson =new Gson();
                    User user= gson.fromJson(dataJSONObject.toString(),User.class);
                    SharedPreference.getInstance(this).setUser(user);
                    if(user.getUser_status()==2 && user.getRole_id()==3){ // a captain's status 2 (code awaited) is the captain login's to route

                        SharedPreference.getInstance(this).setUpdateInfo(false);
                        startActivity(new Intent(RegisterActivity.this,ActiveCodeActivity.class));
                    }else {
                        if (user.getRole_id() == 3) {
                            // The stored token is token_type, a space, then access_token, for
                            // example "Bearer xyz" when the reply has those two parts.
                            SharedPreference.getInstance(this).setToken("" + jsonObject.getString("token_type") + " " + jsonObject.getString("access_token"));
                            reActivity();
                        }else{ reActivityCaptin();}
                    }
                }
            }else {
                // On a false status the reply must still carry activated_code and a numeric
                // user_status string, such as "2" parsed to 2; otherwise getString or parseInt
                // throws out of this handler.
                Toast.makeText(RegisterActivity.this,""+getResources().getString(R.string.erorr_register),Toast.LENGTH_SHORT).show();
                User user= SharedPreference.getInstance(this).getUser();
                user.setActivated_code(jsonObject.getString("activated_code"));
                user.setUser_status(Integer.parseInt(jsonObject.getString("user_status")));
                SharedPreference.getInstance(this).setUser(user);
                startActivity(new Intent(RegisterActivity.this,ActiveCodeActivity.class));

            }
        }
    }
    @Override
    public void onStop() {
        // Unregistering before super.onStop stops login replies from being delivered once the
        // screen is no longer visible.
        EventBus.getDefault().unregister(this);
        super.onStop();

    }
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }
    public void LoginCustomer(String phone){
        JSONObject jsonObject =new JSONObject();

        try {
            // The prefix is joined to the 8 typed digits, so "12345678" is sent and stored as
            // "00966512345678".
            jsonObject.put("phone","009665"+phone);
            SharedPreference.getInstance(this).setPhone("009665"+phone);
            jsonObject.put("android_token",SharedPreference.getInstance(this).getTokenIdDevice());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataClient.getInstance(this).loginCustomer(jsonObject.toString());
    }
    public void reActivity(){
        Intent intent= new Intent(this, ActiveCodeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity( intent);
        finish();
    }
    /**
     * Same clearing launch as reActivity, but it opens the captain login screen.
     */
    public void reActivityCaptin(){
        Intent intent= new Intent(this, LoginCaptinActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity( intent);
        finish();
    }
}
