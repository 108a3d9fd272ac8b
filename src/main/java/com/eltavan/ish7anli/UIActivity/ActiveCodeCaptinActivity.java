/*
 * Shows an account-status screen with an activation-code field and sends the entered code to the
 * server. The static getIntent stores the caller's status in a static field, and onCreate reads
 * that field to pick the image and text, so the status must be set through getIntent before the
 * activity starts. Submitting a code shows the linaer2 row, disables the button and hands a JSON
 * body to DataClient. A MessageEvent tagged ActiveCodeCaptin, received on the main thread while
 * the activity is started, re-enables the button and hides the row again.
 */
package com.eltavan.ish7anli.UIActivity;

import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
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

public class ActiveCodeCaptinActivity extends AppCompatActivity {

    TextView title, desc;
    EditText code;
    Button login;
    ImageView imagestatus;
    AVLoadingIndicatorView LoadingIndicatorView;
    LinearLayout linaer2, linaer;

    /**
     * Static, so these keep the last values passed to getIntent and are shared by every instance;
     * mStatus is 0 until getIntent is first called.
     */
    static Context mContext;
    static int mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChangeLang.getInstance(this).ChangelangeActivity();
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_active_code_captin);

        ImageView backleft, backRight;
        backleft = findViewById(R.id.backleft);
        backRight = findViewById(R.id.backRight);

        // Only one back button is visible: the right-hand one when the stored language is "ar",
        // the left-hand one otherwise.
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
                // Both back buttons close this screen and open MainActivity instead of just
                // returning to the previous screen.
                finish();
                startActivity(new Intent(ActiveCodeCaptinActivity.this, MainActivity.class));
            }
        });

        backRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                startActivity(new Intent(ActiveCodeCaptinActivity.this, MainActivity.class));


            }
        });
        LoadingIndicatorView = findViewById(R.id.LoadingIndicatorView);
        LoadingIndicatorView.show();

        linaer2 = findViewById(R.id.linaer2);
        // linaer2 stays invisible until a code is submitted and is hidden again when the response
        // event arrives.
        linaer2.setVisibility(View.INVISIBLE);
        FontChange fontChanger = new FontChange(getAssets(), "DroidSansArabic.ttf");
        // Runs after setContentView, so the font is applied to the views this layout has just
        // inflated.
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        linaer = findViewById(R.id.linaer);
        imagestatus = findViewById(R.id.imagestatus);
        title = findViewById(R.id.title);
        desc = findViewById(R.id.desc);
        code = findViewById(R.id.code);
        login = findViewById(R.id.login);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty field is rejected; a code of spaces is still sent.
                if (code.getText().toString().isEmpty()) {
                    Toast.makeText(ActiveCodeCaptinActivity.this, "" + getResources().getString(R.string.FillRequired), Toast.LENGTH_SHORT).show();

                } else {
                    linaer2.setVisibility(View.VISIBLE);
                    // Disabling the button prevents duplicate submissions until onMessageEvent
                    // re-enables it.
                    login.setEnabled(false);
                    ActiveCodeCaptin(code.getText().toString());
                }
            }
        });

        // For example, getIntent(ctx, 5) shows the block image and rejection text; statuses other
        // than 1 and 5 keep the layout's defaults, and only in those cases does the code-entry row
        // linaer stay visible.
        switch (mStatus) {

            case 1:
                Glide.with(this).load(R.drawable.time).into(imagestatus);
                title.setText(getResources().getString(R.string.thank_you_join));
                desc.setText(getResources().getString(R.string.reminingtime));
                linaer.setVisibility(View.INVISIBLE);

                break;

            case 5:
                Glide.with(this).load(R.drawable.block).into(imagestatus);
                linaer.setVisibility(View.INVISIBLE);
                title.setText(getResources().getString(R.string.no_accept));
                desc.setText(getResources().getString(R.string.details_erorr));

                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

        // Any event with this tag ends the wait, whatever its outcome, so the user can retry.
        if (event.getTag() == TagMethode.ActiveCodeCaptin) {

            login.setEnabled(true);
            linaer2.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Unregistering in onStop pairs with registering in onStart, so events arriving while the
        // screen is stopped are not delivered here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {

        super.onStart();
        EventBus.getDefault().register(this);
    }

    public void ActiveCodeCaptin(String code) {

        JSONObject jsonObject = new JSONObject();

        // If put fails, the object stays empty and "{}" is still sent.
        try {
            jsonObject.put("activated_code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DataClient.getInstance(this).ActiveCodeCaptin(jsonObject.toString());

    }


    /**
     * Returns a plain Intent with no extras; the status travels only through the static field, so
     * it must be called before starting the activity.
     */
    public static Intent getIntent(Context context, int status) {
        mContext = context;
        mStatus = status;
        return new Intent(mContext, ActiveCodeCaptinActivity.class);
    }

}
