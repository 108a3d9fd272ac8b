/*
 * Shows the company's about text in the chosen language. The screen starts the info request as
 * soon as it is created and fills the text when the InfoCompany reply event arrives. It listens
 * for events only between onStart and onStop.
 */
package com.eltavan.ish7anli.UIActivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

/**
 * Shows the company's about text from the info request (the same one ConnectUsActivity uses).
 */
public class AboutUsActivity extends AppCompatActivity {
    TextView textAboutUs;
    AVLoadingIndicatorView mAVLoadingIndicatorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView so the layout is inflated with the saved locale.
        ChangeLang.getInstance(this).ChangelangeActivity();
        setContentView(R.layout.activity_about_us);
        // The fonts are replaced after inflation because it walks the views that already exist
        // under the content root.
        new FontChange(getAssets(), "DroidSansArabic.ttf").replaceFonts((ViewGroup) findViewById(android.R.id.content));
        textAboutUs = findViewById(R.id.textAboutUs);
        mAVLoadingIndicatorView = findViewById(R.id.LoadingIndicatorView);
        ImageView backleft = findViewById(R.id.backleft);
        ImageView backRight = findViewById(R.id.backRight);
        // In Arabic the back arrow sits on the right side, to match the right-to-left layout;
        // otherwise the left arrow is shown.
        if (SharedPreference.getInstance(this).getLang().equals("ar")) {
            backleft.setVisibility(View.GONE);
            backRight.setVisibility(View.VISIBLE);
        } else {
            backleft.setVisibility(View.VISIBLE);
            backRight.setVisibility(View.GONE);
        }
        backleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView departmentname = findViewById(R.id.departmentname);
        departmentname.setText(getResources().getString(R.string.sa_about_us));
        // The text is filled when the InfoCompany event arrives.
        mAVLoadingIndicatorView.show();
        DataClient.getInstance(this).getInfo(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Events with other tags are ignored. The text is read from the data DataClient keeps, not
        // from the event.
        if (event.getTag() == TagMethode.InfoCompany) {
            mAVLoadingIndicatorView.hide();
            textAboutUs.setText("" + DataClient.getInstance(this).aboutUs.getAbout_us());
        }
    }

    @Override
    public void onStop() {
        // After unregistering, a reply that arrives while the screen is stopped is not delivered
        // here.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }
}
