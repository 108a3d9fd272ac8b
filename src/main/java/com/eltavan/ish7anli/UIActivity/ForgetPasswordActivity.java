/*
 * Lets a captain finish a password reset by entering a code, a new password and the password
 * again. The three fields are checked on the device, and code and password then go as a JSON
 * string to DataClient.reset_password. The reply comes back later as an EventBus MessageEvent,
 * which this screen only receives while it is registered between onStart and onStop. For a
 * resetPassword tag it reads the first entry of DataClient.listResultResponse. Success opens
 * LoginCaptinActivity and closes this screen; failure shows the server message in a toast.
 */
package com.eltavan.ish7anli.UIActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.eltavan.ish7anli.Data.Local.FontChange;
import com.eltavan.ish7anli.Data.Local.SharedPreference;
import com.eltavan.ish7anli.Data.Remote.DataClient;
import com.eltavan.ish7anli.Helper.ChangeLang;
import com.eltavan.ish7anli.Helper.TagMethode;
import com.eltavan.ish7anli.MessageEvent;
import com.eltavan.ish7anli.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends AppCompatActivity implements View.OnClickListener{

    Button button_login;
    /**
     * Bound in onCreate and read in onClick, so onCreate must have run before any click arrives.
     */
    EditText EditeRePassword,active_code,newPassworid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so whatever it changes is already in place when the layout
        // inflates.
        ChangeLang.getInstance(this).ChangelangeActivity();
        setContentView(R.layout.activity_forget_password);
        FontChange mFontChange = new FontChange(getAssets(),"DroidSansArabic.ttf");
        mFontChange.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        ImageView backleft =findViewById(R.id.backleft);
        ImageView backRight =findViewById(R.id.backRight);
        // Only one back arrow is shown: the right-hand one when the stored language is "ar", the
        // left one for any other value. Both only call finish.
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
        active_code=findViewById(R.id.active_code);
        newPassworid=findViewById(R.id.newPassworid);
        EditeRePassword=findViewById(R.id.EditeRePassword);
        button_login=findViewById(R.id.button_login);
        button_login.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Events with any other tag are ignored. get(0) relies on DataClient having filled
        // listResultResponse before it posts this tag.
        if (event.getTag()== TagMethode.resetPassword){
            if (DataClient.getInstance(this).listResultResponse.get(0).getStatus()){
                // A successful reset moves the user to the captain login screen and removes this
                // screen from the back stack.
                startActivity(new Intent(this,LoginCaptinActivity.class));
                finish();
            }else
                Toast.makeText(this,""+DataClient.getInstance(this).listResultResponse.get(0).getMessage(),Toast.LENGTH_SHORT).show();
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
        // Registration spans only the visible period, so a reply posted while the screen is
        // stopped does not reach onMessageEvent.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onClick(View view) {
        int i=view.getId();
        switch (i){
            case R.id.button_login:
                String code =active_code.getText().toString();
                String newPass =newPassworid.getText().toString();
                String RePass=EditeRePassword.getText().toString();
                // Checks run in order and stop at the first failure: any empty field, then a new
                // password under 6 characters, then a mismatch with the repeat. Example: "abc12"
                // fails on length even when the repeat matches, and "abcdef" with repeat "abcdeg"
                // fails on the mismatch.
                if (code.isEmpty()||newPass.isEmpty()||RePass.isEmpty()) {
                    Toast.makeText(this,""+getResources().getString(R.string.FillRequired),Toast.LENGTH_SHORT).show();
                }else if (newPass.length()<6){
                    Toast.makeText(this,""+getResources().getString(R.string.error_pass),Toast.LENGTH_SHORT).show();
                }else if (!newPass.equals(RePass)){
                    Toast.makeText(this,""+getResources().getString(R.string.no_match_pass),Toast.LENGTH_SHORT).show();
                }else {
                    ResetPassword(code,newPass);
                }
                break;
        }

    }
    /**
     * Builds {"code":…, "password":…} and hands the string to DataClient; the result arrives later
     * as a resetPassword event. If put throws, the catch only prints the stack trace and the
     * request is still sent.
     */
    public void ResetPassword(String code,String password){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("code",code);
            jsonObject.put("password",password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataClient.getInstance(this).reset_password(jsonObject.toString());
    }
}
