/*
 * The customer types the activation code here; submitting it sends the code together with the
 * stored phone number. The button and the overlay stay locked until the ActiveCodeCustomer event
 * arrives. On that event this screen only unlocks itself and, when the code was accepted, closes.
 * Showing the error message and opening the next screen are left to DataClient.
 */
package com.eltavan.ish7anli.UIActivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.eltavan.ish7anli.Data.Local.FontChange;
import com.eltavan.ish7anli.Data.Local.SharedPreference;
import com.eltavan.ish7anli.Data.Remote.DataClient;
import com.eltavan.ish7anli.Helper.ChangeLang;
import com.eltavan.ish7anli.Helper.ResponseStatus;
import com.eltavan.ish7anli.Helper.TagMethode;
import com.eltavan.ish7anli.MessageEvent;
import com.eltavan.ish7anli.R;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Customer code entry after RegisterActivity. The code goes to customer_activate; DataClient then
 * shows valid_code for a wrong code, or stores the token and opens MainActivity.
 */
public class ActiveCodeActivity extends AppCompatActivity {

    EditText code;
    Button login;
    AVLoadingIndicatorView LoadingIndicatorView;
    LinearLayout linaer2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChangeLang.getInstance(this).ChangelangeActivity();
        // requestWindowFeature has to come before setContentView, or the window refuses the
        // feature.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Shares the captain's activation layout; its status picture and texts keep their defaults.
        setContentView(R.layout.activity_active_code_captin);

        ImageView backleft = findViewById(R.id.backleft);
        ImageView backRight = findViewById(R.id.backRight);
        if (SharedPreference.getInstance(this).getLang().equals("ar")) {
            backleft.setVisibility(View.GONE);
            backRight.setVisibility(View.VISIBLE);
        } else {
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
        LoadingIndicatorView = findViewById(R.id.LoadingIndicatorView);
        // The indicator shown here belongs to the shared layout; the request overlay is linaer2.
        LoadingIndicatorView.show();
        linaer2 = findViewById(R.id.linaer2);
        // INVISIBLE keeps the overlay's space in the layout, so showing it on submit does not
        // shift the other views.
        linaer2.setVisibility(View.INVISIBLE);
        FontChange fontChanger = new FontChange(getAssets(), "DroidSansArabic.ttf");
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        code = findViewById(R.id.code);
        login = findViewById(R.id.login);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty field is rejected; the code's length and format are left to the
                // server.
                if (code.getText().toString().isEmpty()) {
                    Toast.makeText(ActiveCodeActivity.this, "" + getResources().getString(R.string.FillRequired), Toast.LENGTH_SHORT).show();
                } else {
                    linaer2.setVisibility(View.VISIBLE);
                    // Disabling the button stops a second submission while the first reply is
                    // still pending.
                    login.setEnabled(false);
                    ActiveCodeCustomer(code.getText().toString());
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) throws JSONException {
        if (event.getTag() == TagMethode.ActiveCodeCustomer) {
            // The screen is unlocked on any reply with this tag, success or failure, so the user
            // can try again.
            login.setEnabled(true);
            linaer2.setVisibility(View.INVISIBLE);
            // A reply without "status" is the accepted code (DataClient opens MainActivity), so
            // this screen leaves the back stack; with "status" the code was wrong and it stays.
            if (event.getResponseStatus() == ResponseStatus.Success
                    && !new JSONObject(event.getData()).has("status")) {
                finish();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The screen stops receiving events once it is no longer visible; onStart registers again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    /**
     * Sends {"activated_code": code, "phone": the number RegisterActivity stored}.
     */
    public void ActiveCodeCustomer(String code) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("activated_code", code);
            // The phone number must match the one used at registration, so it is read back from
            // the preferences.
            jsonObject.put("phone", SharedPreference.getInstance(this).getPhone());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply returns as a MessageEvent tagged ActiveCodeCustomer, which onMessageEvent
        // handles.
        DataClient.getInstance(this).ActiveCodeCustomer(jsonObject.toString());
    }
}
