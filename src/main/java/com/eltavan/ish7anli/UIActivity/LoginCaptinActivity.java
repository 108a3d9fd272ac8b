/*
 * Handles captain login and the first step of password recovery. onCreate fills the phone field
 * from the stored user. onClick then does one of three things: it checks the password and sends
 * phone and password through DataClient.loginCaptin, it opens the recovery dialog, or it starts
 * registration. Replies come back as EventBus MessageEvents, delivered only between onStart and
 * onStop. A loginCaptin reply is parsed from the event's JSON and routes to the type chooser, the
 * captain main screen, or an activation or registration screen. A ForgetPassword reply opens
 * ForgetPasswordActivity on success. While a login request is pending, linaer is shown and the
 * login button is disabled, and the login reply restores both.
 */
package com.eltavan.ish7anli.UIActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltavan.ish7anli.Data.Local.FontChange;
import com.eltavan.ish7anli.Data.Local.SharedPreference;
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

public class LoginCaptinActivity extends AppCompatActivity implements View.OnClickListener{
    Button Register,ForgetPass;
    Button login ;
    AVLoadingIndicatorView LoadingIndicatorView;
    EditText phone,password;
    /**
     * Shown while a login request is pending and hidden again by the loginCaptin reply.
     */
    LinearLayout linaer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChangeLang.getInstance(this).ChangelangeActivity();
        // requestWindowFeature must come before setContentView, or Android throws. The fullscreen
        // flag hides the status bar for this screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login_captin);
        LoadingIndicatorView=findViewById(R.id.LoadingIndicatorView);
        LoadingIndicatorView.show();
        linaer=findViewById(R.id.linaer);
        // linaer starts hidden and is shown only once a login is sent.
        linaer.setVisibility(View.INVISIBLE);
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
        phone=findViewById(R.id.phone);
        password=findViewById(R.id.password);
        login=findViewById(R.id.login);
        ForgetPass=findViewById(R.id.ForgetPass);
        Register=findViewById(R.id.Register);
        login.setOnClickListener(this);
        ForgetPass.setOnClickListener(this);
        Register.setOnClickListener(this);
        // Fills the phone field from the user saved in SharedPreference. A login sends whatever
        // the field holds at that moment.
        phone.setText(SharedPreference.getInstance(this).getUser().getPhone());
    }

    @Override
    public void onClick(View view) {
        int i=view.getId();
        switch (i){
            case R.id.ForgetPass:
                    BulidDilogeSendPhone();
                break;
            case R.id.Register:
                startActivity(new Intent(this,RegistrationCaptinActivity.class));
                break;
            case R.id.login:
                // Only the password is checked here; the phone text is sent as it stands.
                if (password.getText().toString().isEmpty()){
                    Toast.makeText(this,""+getResources().getString(R.string.FillRequired),Toast.LENGTH_SHORT).show();
                }else {
                    linaer.setVisibility(View.VISIBLE);
                    // Disabling the button keeps a second login from being sent while one is
                    // pending. The loginCaptin reply enables it again.
                    login.setEnabled(false);
                    LoginCaptin(phone.getText().toString(),password.getText().toString());
                }
                break;
        }
    }

    /**
     * Opens the captain-type chooser as the root of a new task. NEW_TASK with CLEAR_TASK drops
     * every earlier activity in the task, so Back cannot return to login.
     */
    public  void reActivity2(){
        Intent intent=new Intent(this,
                ChooseTypeCaptinActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Same as reActivity2, but the new task starts at MainCaptainActivity.
     */
    public  void reActivity(){
        Intent intent=new Intent(this,
                MainCaptainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
    /**
     * Opens ActiveCodeCaptinActivity, passing the user_status value. This login screen stays on
     * the back stack beneath it.
     */
    public  void reActivitystatusActive(int status){
        Intent intent = ActiveCodeCaptinActivity.getIntent(this,status);
        startActivity(intent);
    }

    /**
     * Clears both login flags in SharedPreference, then restarts the task at RegisterActivity.
     * finish is not called, but CLEAR_TASK removes this activity along with the rest of the task.
     */
    public  void reActivitystatusActiveLogin(){
        SharedPreference.getInstance(this).setIsLoginCaptin(false);
        SharedPreference.getInstance(this).setIsLogin(false);
        Intent intent=new Intent(this,
                RegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) throws JSONException {
        if (event.getTag()== TagMethode.loginCaptin){
            // The form is restored before parsing, so the button works again whether the login
            // succeeded or failed.
            linaer.setVisibility(View.INVISIBLE);
            login.setEnabled(true);
            // The login reply is parsed from the event data, unlike ForgetPassword, which reads
            // DataClient.listResultResponse. A missing "status" or "captain_type" key throws
            // JSONException out of this subscriber.
            JSONObject jsonObject=new JSONObject(event.getData());
            Boolean status =jsonObject.getBoolean("status");
            if (status){
                // DataClient has already stored the token and the captain-login flag for every
                // type; captain_type 0 stores them again here before the type chooser opens.
                if (jsonObject.getInt("captain_type")==0){
                     SharedPreference.getInstance(this).setToken(jsonObject.getString("token_type")+
                            " "+jsonObject.getString("access_token"));
                    SharedPreference.getInstance(this).setIsLoginCaptin(true);
                    reActivity2();
                }else {
                    reActivity();
                }
            }else {
                // A failed login that carries user_status routes by its value. 1, 2 and 5 open the
                // activation screen with that value. 3 opens MainCaptainActivity and finishes this
                // one without clearing the task. 4 clears the login flags and goes to
                // registration. Any other value does nothing, and a reply without user_status
                // shows a generic invalid-data toast.
                if (jsonObject.has("user_status")){
                    int userStatus = jsonObject.getInt("user_status");
                    switch (userStatus){
                        case 1:
                            reActivitystatusActive(1);
                            break;
                        case 2:
                            reActivitystatusActive(2);
                            break;
                        case 3:
                            startActivity(new Intent(this, MainCaptainActivity.class));
                            finish();
                            break;
                        case 4:
                            reActivitystatusActiveLogin();
                            break;
                        case 5:
                            reActivitystatusActive(5);
                            break;
                    }
                }else
                    Toast.makeText(this,""+getResources().getString(R.string.Enter_valid_data),Toast.LENGTH_SHORT).show();
            }
        }else if (event.getTag()==TagMethode.ForgetPassword){
            // On success the reset screen opens on top of this one; on failure the server message
            // shows in a toast.
            if(DataClient.getInstance(this).listResultResponse.get(0).getStatus()){
                startActivity(new Intent(this,ForgetPasswordActivity.class));
            }else  Toast.makeText(this,""+DataClient.getInstance(this).listResultResponse.get(0).getMessage(),Toast.LENGTH_SHORT).show();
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
    /**
     * Builds {"phone":…, "password":…} and sends it; the reply comes back as a loginCaptin event.
     */
    public void LoginCaptin(String phone,String password){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("phone",phone);
            jsonObject.put("password",password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataClient.getInstance(this).loginCaptin(jsonObject.toString());
    }
    /**
     * Reuses the price dialog layout as a phone entry. The hint, title and button text are
     * replaced, and the field named price holds the phone number.
     */
    public void BulidDilogeSendPhone(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogView = inflater.inflate(R.layout.diloge_add_price, null);
        alert.setView(dialogView);
        View customTitleView = inflater.inflate(R.layout.diloge_header, null);
        alert.setCustomTitle(customTitleView);
        final EditText price= dialogView.findViewById( R.id.price);
        price.setHint(getResources().getString(R.string.Mobile_number));
        Button add_Cost= dialogView.findViewById( R.id.add_Cost);
        add_Cost.setText(getResources().getString(R.string.send));
        TextView title = customTitleView.findViewById(R.id.title);
        title.setText(getResources().getString(R.string.Mobile_number));
        final AlertDialog dialog=alert.create();
        add_Cost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNumber=price.getText().toString();
                // An empty number shows a toast and keeps the dialog open. Otherwise the request
                // is sent and the dialog closes without waiting for the reply.
                if (phoneNumber.isEmpty()){
                    Toast.makeText(LoginCaptinActivity.this,""+getResources().getString(R.string.FillRequired),Toast.LENGTH_SHORT).show();
                }else {
                    ForgetPassword(price.getText().toString());
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * The reply arrives later as a ForgetPassword event handled in onMessageEvent.
     */
    public void ForgetPassword(String phoneNumber){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("phone",phoneNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataClient.getInstance(this).ForgetPassword(jsonObject.toString());
    }
}
