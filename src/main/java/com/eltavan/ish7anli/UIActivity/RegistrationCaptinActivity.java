/*
 * Collects a captain's sign-up details on one form, checks them in the order below, and hands them
 * on in a RegisterCaptin object. Nothing is sent to the server here: once every check passes,
 * CompleteRegistrationActivity opens with the filled model. The mobile and email fields start with
 * the values from the stored user, and the back arrows and fonts follow the saved language.
 */
package com.eltavan.ish7anli.UIActivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.eltavan.ish7anli.Data.Local.FontChange;
import com.eltavan.ish7anli.Data.Local.SharedPreference;
import com.eltavan.ish7anli.Data.Models.RegisterCaptin;
import com.eltavan.ish7anli.Helper.ChangeLang;
import com.eltavan.ish7anli.Helper.TagMethode;
import com.eltavan.ish7anli.MessageEvent;
import com.eltavan.ish7anli.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegistrationCaptinActivity extends AppCompatActivity {
    EditText EditeFullname,Edite_Card_number,EditeMobile_number,EditeEmail,Editepassword,EditeRePassword;
    Button resume;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChangeLang.getInstance(this).ChangelangeActivity();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_registration_captin);
        FontChange fontChanger = new FontChange(getAssets(), "DroidSansArabic.ttf");
        fontChanger.replaceFonts((ViewGroup)findViewById(android.R.id.content));
        ImageView backleft=findViewById(R.id.backleft);
        ImageView backRight=findViewById(R.id.backRight);
        // Shows the right-hand back arrow for Arabic and the left one for any other language;
        // either arrow only closes this screen.
        if(SharedPreference.getInstance(this).getLang().equals("ar")){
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
        resume=findViewById(R.id.resume);
        EditeFullname  = findViewById(R.id.EditeFullname);
        Edite_Card_number  = findViewById(R.id.Edite_Card_number);
        EditeMobile_number  = findViewById(R.id.EditeMobile_number);
        EditeEmail  = findViewById(R.id.EditeEmail);
        Editepassword  = findViewById(R.id.Editepassword);
        EditeRePassword  = findViewById(R.id.EditeRePassword);
        // Prefilled from the stored user, but still editable; the values in the fields when resume
        // is pressed are the ones used.
        EditeMobile_number.setText(SharedPreference.getInstance(this).getUser().getPhone());
        EditeEmail.setText(SharedPreference.getInstance(this).getUser().getEmail());
        resume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fullname=    EditeFullname.getText().toString();
                String CardNumber=    Edite_Card_number.getText().toString();
                String  MobileNumber=  EditeMobile_number.getText().toString();
                String  email=  EditeEmail.getText().toString();
                String password=Editepassword.getText().toString();
                String RePassword=EditeRePassword.getText().toString();
                // Empty fields are caught first with a toast. After that only the first failing
                // check is marked and focused: email format, then a password of at least 6
                // characters, then the repeat matching exactly. For example, "abc12" fails the
                // length check even if the repeat matches.
                if (!fullname.isEmpty()&&!CardNumber.isEmpty()&&!MobileNumber.isEmpty()&&!email.isEmpty()&&!password.isEmpty()&&!RePassword.isEmpty()){
                    if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        EditeEmail.setError(getResources().getString(R.string.enter_valid_email));
                        EditeEmail.requestFocus();
                    } else if(password.length()<6){
                        Editepassword.setError(getResources().getString(R.string.error_pass));
                        Editepassword.requestFocus();
                    }else if(!RePassword.equals(password)){
                        EditeRePassword.setError(getResources().getString(R.string.no_match_pass));
                        EditeRePassword.requestFocus();
                    }else{
                        // Only these five values go into the model; the repeated password is used
                        // just for the match check.
                        RegisterCaptin mRegisterCaptin =new RegisterCaptin();
                        mRegisterCaptin.setName(fullname);
                        mRegisterCaptin.setCardNumber(CardNumber);
                        mRegisterCaptin.setMobileNumber(MobileNumber);
                        mRegisterCaptin.setEmail(email);
                        mRegisterCaptin.setPassword(password);
                    startActivity(CompleteRegistrationActivity.getIntent(RegistrationCaptinActivity.this,mRegisterCaptin));
                    }
                }else{
                    Toast.makeText(RegistrationCaptinActivity.this,""+getResources().getString(R.string.FillRequired),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){
        if (event.getTag()== TagMethode.RegisterCaptin){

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
}
