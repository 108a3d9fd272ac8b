/*
 * Runs a contact form screen. It asks DataClient for company info, and when the InfoCompany
 * MessageEvent arrives it fills the company email and phone. Send checks the four input fields,
 * shows linaer2, and posts them as JSON through DataClient.ConnectUS. The Connect event hides
 * linaer2, toasts the first result message and closes the screen. Events reach onMessageEvent only
 * while the activity is registered, between onStart and onStop, so a result posted outside that
 * window is not handled here.
 */
package com.eltavan.ish7anli.UIActivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectUsActivity extends AppCompatActivity implements View.OnClickListener {
    Button send;
    EditText name;
    TextView phone, emailCompany;
    EditText email;
    EditText titleMessage;
    EditText descMessage;
    LinearLayout linaer2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so whatever it changes is already in place when the layout
        // is inflated.
        ChangeLang.getInstance(this).ChangelangeActivity();
        setContentView(R.layout.activity_connect_us);
        linaer2 = findViewById(R.id.linaer2);

        FontChange fontChange = new FontChange(getAssets(), "DroidSansArabic.ttf");
        // Comes after setContentView, so the content root passed in already holds the inflated
        // layout.
        fontChange.replaceFonts((ViewGroup) findViewById(android.R.id.content));
         name = findViewById(R.id.name);
         phone = findViewById(R.id.phone);
         emailCompany = findViewById(R.id.emailCompany);
         email = findViewById(R.id.email);
        titleMessage = findViewById(R.id.titleMessage);
         descMessage = findViewById(R.id.descMessage);
        send = findViewById(R.id.send);
        send.setOnClickListener(this);
        ImageView backleft=findViewById(R.id.backleft);
        ImageView backRight=findViewById(R.id.backRight);
        // Only starts the request. The answer is applied in onMessageEvent under the InfoCompany
        // tag, which fires only once onStart has registered this screen.
        DataClient.getInstance(this).getInfo(null);


        // Only one back arrow is shown, chosen by the stored language: the right one for "ar" and
        // the left one for any other value. Both finish the screen.
        if (SharedPreference.getInstance(this).getLang().equals("ar")) {
            backleft.setVisibility(View.GONE);
            backRight.setVisibility(View.VISIBLE);
        } else {
            backleft.setVisibility(View.VISIBLE);
            backRight.setVisibility(View.GONE);
        }
        TextView departmentname=findViewById(R.id.departmentname);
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
        departmentname.setText(getResources().getString(R.string.connect));

        }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

        if (event.getTag() == TagMethode.InfoCompany) {
            // The "" + prefix turns any value into text; a null email or phone would be shown as
            // the text null.
            emailCompany.setText(""+DataClient.getInstance(this).aboutUs.getEmail());
            phone.setText(""+DataClient.getInstance(this).aboutUs.getPhone());
        }else if (event.getTag() == TagMethode.Connect) {
            linaer2.setVisibility(View.INVISIBLE);
            // Reads the first entry of listResultResponse, which DataClient must fill before
            // posting Connect; an empty list would throw here.
            Toast.makeText(this,""+DataClient.getInstance(this).listResultResponse.get(0).getMessage(),Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onStop() {
        // Unregisters before super.onStop, mirroring the register call in onStart, so a result
        // posted after this point is not delivered to this screen.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send:
                String namee=name.getText().toString();
                String emails=email.getText().toString();
                String title=titleMessage.getText().toString();
                String details=descMessage.getText().toString();

                // isEmpty only checks length, so a field holding just spaces, for example "   "
                // with length 3, counts as filled. The email pattern is tested only once all four
                // fields are present.
                if (!namee.isEmpty() && !emails.isEmpty() && !title.isEmpty() && !details.isEmpty()) {
                    if (!Patterns.EMAIL_ADDRESS.matcher(emails).matches()) {
                        // On a malformed email the error is shown on the field, focus moves there,
                        // and the return leaves linaer2 hidden with nothing sent.
                        email.setError(getResources().getString(R.string.enter_valid_email));
                        email.requestFocus();
                        return;
                    }
                    // linaer2 becomes visible before the request starts and is hidden again when
                    // the Connect event arrives.
                    linaer2.setVisibility(View.VISIBLE);
                    ConnectUS();
                }else {
                    Toast.makeText(this, "" + getResources().getString(R.string.FillRequired), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Reads the fields again instead of taking the strings checked in onClick. It sends the keys
     * name, email, title and content as one JSON string, and the reply comes back as the Connect
     * event.
     */
    public void  ConnectUS(){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("name",name.getText().toString());
            jsonObject.put("email",email.getText().toString());
            jsonObject.put("title",titleMessage.getText().toString());
            jsonObject.put("content",descMessage.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataClient.getInstance(this).ConnectUS(jsonObject.toString());
    }

    }
