/*
 * A captain picks one of three types with the radio group. The choice is sent with save, and the
 * button stays locked until the ChooseTypeCaptin reply arrives. On a positive status the chosen
 * type is saved locally and the captain home replaces the whole task. On a negative status the
 * server's message is shown and the captain can choose again.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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

/**
 * A newly activated captain (captain_type 0) picks a type: 1, 2 or 3 (3 may publish trips). The
 * type is sent to captain_profile/update, stored, and the captain home opens.
 */
public class ChooseTypeCaptinActivity extends AppCompatActivity {
    RadioGroup radioGroupType;
    Button save;
    LinearLayout linaer2;
    /**
     * The field keeps the type that was sent, so the reply handler stores the same value. 0 means
     * nothing is chosen.
     */
    int typeCaptin = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChangeLang.getInstance(this).ChangelangeActivity();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_choose_type_captin);
        new FontChange(getAssets(), "DroidSansArabic.ttf").replaceFonts((ViewGroup) findViewById(android.R.id.content));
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
        linaer2 = findViewById(R.id.linaer2);
        radioGroupType = findViewById(R.id.radioGroupType);
        save = findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int checked = radioGroupType.getCheckedRadioButtonId();
                // getCheckedRadioButtonId returns -1 when no button is checked, so the value falls
                // through to 0. For example, R.id.type2 gives 2.
                typeCaptin = checked == R.id.type1 ? 1 : checked == R.id.type2 ? 2 : checked == R.id.type3 ? 3 : 0;
                if (typeCaptin == 0) {
                    Toast.makeText(ChooseTypeCaptinActivity.this, "" + getResources().getString(R.string.FillRequired), Toast.LENGTH_SHORT).show();
                } else {
                    linaer2.setVisibility(View.VISIBLE);
                    // Disabling the button prevents a second update while the first is pending.
                    save.setEnabled(false);
                    ChooseTypeCaptin(typeCaptin);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getTag() == TagMethode.ChooseTypeCaptin) {
            linaer2.setVisibility(View.INVISIBLE);
            save.setEnabled(true);
            // The result is read from the first entry of DataClient's result list for this reply,
            // not from the event's data.
            if (DataClient.getInstance(this).listResultResponse.get(0).getStatus()) {
                // The type is stored before switching screens, so the captain home opened next
                // sees it.
                SharedPreference.getInstance(this).setTypeCaptin(typeCaptin);
                reActivity();
            } else {
                // The screen stays open with the button enabled again, so another type can be
                // sent.
                Toast.makeText(this, "" + DataClient.getInstance(this).listResultResponse.get(0).getMessage(), Toast.LENGTH_SHORT).show();
            }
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
     * Sends {"captain_type": type}.
     */
    public void ChooseTypeCaptin(int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The body is sent as a number, for example {"captain_type":3}.
            jsonObject.put("captain_type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataClient.getInstance(this).ChooseTypeCaptin(jsonObject.toString());
    }

    public void reActivity() {
        Intent intent = new Intent(this, MainCaptainActivity.class);
        // CLEAR_TASK with NEW_TASK removes this screen and the ones before it, so Back from the
        // captain home does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
