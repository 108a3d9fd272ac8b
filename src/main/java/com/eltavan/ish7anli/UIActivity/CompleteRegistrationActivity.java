/*
 * Collects the second half of a captain's sign-up and submits it. getIntent puts the step-1
 * RegisterCaptin into static fields and resets the shared address before the screen opens. Each
 * document button opens the gallery with its own request code. onActivityResult decodes the picked
 * image, and uploadImage writes the returned download URL into the matching RegisterCaptin field.
 * The register button checks the required fields, builds a JSON body in RegisterCaptin and hands
 * it to DataClient. The reply comes back as an EventBus MessageEvent, which this screen receives
 * only between onStart and onStop.
 */
package com.eltavan.ish7anli.UIActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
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

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.UploadTask;
import com.eltavan.ish7anli.Data.Local.FontChange;
import com.eltavan.ish7anli.Data.Local.SharedPreference;
import com.eltavan.ish7anli.Data.Models.Addresess;
import com.eltavan.ish7anli.Data.Models.RegisterCaptin;
import com.eltavan.ish7anli.Data.Remote.DataClient;
import com.eltavan.ish7anli.Helper.ChangeLang;
import com.eltavan.ish7anli.Helper.TagMethode;
import com.eltavan.ish7anli.Helper.Type;
import com.eltavan.ish7anli.MessageEvent;
import com.eltavan.ish7anli.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Captain sign-up, step 2: the financial account number, document pictures (uploaded to Firebase
 * Storage) and one address (AddAddressesActivity in Type.AddressesCaptin mode writes it into
 * addresessCatpin). Then captain_register, and ActiveCodeCaptinActivity for the stored user_status.
 * Callers must use getIntent, which sets the static step-1 data.
 */
public class CompleteRegistrationActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set by getIntent and used there to build the Intent.
     */
    static Context mContext;
    /**
     * Shared between getIntent and the running activity; the upload callbacks and the register
     * button fill this same object in place.
     */
    static RegisterCaptin mRegisterCaptin;
    /**
     * The captain's address, filled by AddAddressesActivity; getIntent starts it empty.
     */
    public static Addresess addresessCatpin = new Addresess();

    /**
     * Request codes for startActivityForResult. onActivityResult hands each one to uploadImage,
     * whose if-chain maps it to one field (for example 33 goes to setLicensePictures). The code is
     * also part of the storage object name.
     */
    static final int SelectimageCaptin = 11;
    static final int NumberimageCard = 22;
    static final int NumberImage_of_license = 33;
    static final int NumberCar_form = 44;
    static final int NumberCopy_contract = 55;

    FirebaseStorage storage;
    Button register, button_imageCard, button_imageCaptin, button_myAddresses, Image_of_license, Car_form, Copy_contract;
    /**
     * Only the most recently tapped document button is kept, because the picked image comes back
     * in a separate callback that has no other way to know which button was used.
     */
    Button selectedButton;
    EditText Financial_Account_Number;
    /**
     * Progress overlay: made visible by uploads and by registration, and hidden again by their
     * callbacks.
     */
    LinearLayout linaer2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the layout inflated below uses whatever configuration it
        // applies.
        ChangeLang.getInstance(this).ChangelangeActivity();
        // Window features must be requested before any content is set, which is why this comes
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_complete_registration);
        // Must follow setContentView, because it walks the views under the content root.
        new FontChange(getAssets(), "DroidSansArabic.ttf").replaceFonts((ViewGroup) findViewById(android.R.id.content));
        ImageView backleft = findViewById(R.id.backleft);
        ImageView backRight = findViewById(R.id.backRight);
        // For Arabic the right-hand arrow is shown instead of the left. Both arrows share this
        // activity's click handler, which finishes the screen.
        if (SharedPreference.getInstance(this).getLang().equals("ar")) {
            backleft.setVisibility(View.GONE);
            backRight.setVisibility(View.VISIBLE);
        } else {
            backleft.setVisibility(View.VISIBLE);
            backRight.setVisibility(View.GONE);
        }
        backleft.setOnClickListener(this);
        backRight.setOnClickListener(this);
        storage = FirebaseStorage.getInstance();
        linaer2 = findViewById(R.id.linaer2);
        Financial_Account_Number = findViewById(R.id.Financial_Account_Number);
        register = findViewById(R.id.register);
        button_imageCaptin = findViewById(R.id.button_imageCaptin);
        button_imageCard = findViewById(R.id.button_imageCard);
        Image_of_license = findViewById(R.id.Image_of_license);
        Car_form = findViewById(R.id.Car_form);
        Copy_contract = findViewById(R.id.Copy_contract);
        button_myAddresses = findViewById(R.id.button_myAddresses);
        register.setOnClickListener(this);
        button_imageCaptin.setOnClickListener(this);
        button_imageCard.setOnClickListener(this);
        Image_of_license.setOnClickListener(this);
        Car_form.setOnClickListener(this);
        Copy_contract.setOnClickListener(this);
        button_myAddresses.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from AddAddressesActivity: show the saved address.
        if (addresessCatpin.getTitle() != null) {
            button_myAddresses.setText(addresessCatpin.getTitle() + " - " + addresessCatpin.getDetails());
            ChangeImage(button_myAddresses);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backleft:
            case R.id.backRight:
                finish();
                break;
            case R.id.button_imageCaptin:
                SelectImage(SelectimageCaptin, button_imageCaptin);
                break;
            case R.id.button_imageCard:
                SelectImage(NumberimageCard, button_imageCard);
                break;
            case R.id.Image_of_license:
                SelectImage(NumberImage_of_license, Image_of_license);
                break;
            case R.id.Car_form:
                SelectImage(NumberCar_form, Car_form);
                break;
            case R.id.Copy_contract:
                SelectImage(NumberCopy_contract, Copy_contract);
                break;
            case R.id.button_myAddresses:
                // AddAddressesActivity writes into the static addresessCatpin; onResume shows the
                // result when this screen returns to the front.
                startActivity(AddAddressesActivity.getIntent(this, Type.AddressesCaptin));
                break;
            case R.id.register:
                // As in the captain Setting: card, licence, car form, contract and account number
                // are required, the captain's own picture is not; the address is required too.
                if (mRegisterCaptin.getImageCard() != null && mRegisterCaptin.getLicensePictures() != null
                        && mRegisterCaptin.getCarform() != null && mRegisterCaptin.getCopycontract() != null
                        && !Financial_Account_Number.getText().toString().isEmpty() && addresessCatpin.getTitle() != null) {
                    mRegisterCaptin.setFinancial_account_number(Financial_Account_Number.getText().toString());
                    mRegisterCaptin.setAddresessCaptin(addresessCatpin);
                    // The city comes from the chosen address and is sent as the top-level city_id.
                    mRegisterCaptin.setCityId(addresessCatpin.getCity_id());
                    linaer2.setVisibility(View.VISIBLE);
                    // Disabled until the RegisterCaptin event arrives, so repeated taps cannot
                    // send duplicate requests; onMessageEvent turns it back on.
                    register.setEnabled(false);
                    RegisterCaptin(mRegisterCaptin);
                } else {
                    Toast.makeText(this, "" + getResources().getString(R.string.FillRequired), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Opens the gallery picker; the request code tells the documents apart in onActivityResult.
     */
    public void SelectImage(int Number, Button button) {
        // Stored before launching the picker, because the result arrives in onActivityResult
        // without the button.
        selectedButton = button;
        Intent galaryIntint = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galaryIntint, Number);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick is ignored, which leaves that document's field unset and its button
        // without the check icon.
        if (resultCode == RESULT_OK && data != null) {
            try {
                // Decodes the full-size image from the returned URI. An IOException is only
                // printed, so nothing is uploaded.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                uploadImage(bitmap, requestCode, selectedButton);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads the picture as JPEG quality 50; on success its download URL goes into the matching
     * RegisterCaptin field and the button gets the check icon.
     */
    private void uploadImage(Bitmap bitmap, final int number, final Button button) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The whole JPEG is held in memory and sent in one putBytes call.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        linaer2.setVisibility(View.VISIBLE);
        // The object name joins the request code and the current millisecond time, for example
        // android::captain22::<millis>. Repeated picks of the same document therefore create new
        // objects instead of overwriting the old one.
        UploadTask uploadTask = storage.getReference("android::captain" + number + "::" + System.currentTimeMillis())
                .putBytes(baos.toByteArray());
        uploadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                // On failure the field keeps its previous value, so a required document that never
                // uploaded still blocks the register check.
                linaer2.setVisibility(View.INVISIBLE);
                Toast.makeText(CompleteRegistrationActivity.this, "" + getResources().getString(R.string.Try_again), Toast.LENGTH_SHORT).show();
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                linaer2.setVisibility(View.INVISIBLE);
                // This URL string is the value later sent under keys such as card_image and
                // license_image.
                String url = taskSnapshot.getDownloadUrl().toString();
                // A code that matches none of the five constants sets no field, but the button
                // still gets the check icon.
                if (number == SelectimageCaptin) mRegisterCaptin.setImageCaptin(url);
                else if (number == NumberimageCard) mRegisterCaptin.setImageCard(url);
                else if (number == NumberImage_of_license) mRegisterCaptin.setLicensePictures(url);
                else if (number == NumberCar_form) mRegisterCaptin.setCarform(url);
                else if (number == NumberCopy_contract) mRegisterCaptin.setCopycontract(url);
                // Uses the button captured for this upload, not selectedButton, so the icon lands
                // correctly even if another pick started meanwhile.
                ChangeImage(button);
            }
        });
    }

    public void ChangeImage(Button button) {
        // Only an end drawable is set; passing 0 for the other three clears any start, top or
        // bottom drawable the button had.
        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
    }

    /**
     * Sends step 1 and step 2 with the profile's key names, plus the address fields.
     */
    public void RegisterCaptin(RegisterCaptin registerCaptin) {
        // JSONObject.put with a null value removes the key. A captain who uploaded no personal
        // picture therefore sends no "image" key at all.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", registerCaptin.getName());
            jsonObject.put("phone", registerCaptin.getMobileNumber());
            jsonObject.put("email", registerCaptin.getEmail());
            jsonObject.put("password", registerCaptin.getPassword());
            jsonObject.put("card_number", registerCaptin.getCardNumber());
            jsonObject.put("financial_account_number", registerCaptin.getFinancial_account_number());
            jsonObject.put("image", registerCaptin.getImageCaptin());
            jsonObject.put("card_image", registerCaptin.getImageCard());
            jsonObject.put("license_image", registerCaptin.getLicensePictures());
            jsonObject.put("car_form", registerCaptin.getCarform());
            jsonObject.put("contract_image", registerCaptin.getCopycontract());
            jsonObject.put("city_id", registerCaptin.getCityId());
            jsonObject.put("title", registerCaptin.getAddresessCaptin().getTitle());
            jsonObject.put("details", registerCaptin.getAddresessCaptin().getDetails());
            jsonObject.put("latitude", registerCaptin.getAddresessCaptin().getLatitude());
            jsonObject.put("longitude", registerCaptin.getAddresessCaptin().getLongitude());
        } catch (JSONException e) {
            // A JSONException is only printed, and the body is still sent with the keys added
            // before the failing put.
            e.printStackTrace();
        }
        // The outcome does not return here; DataClient posts a MessageEvent tagged RegisterCaptin.
        DataClient.getInstance(this).RegisterCaptin(jsonObject.toString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getTag() == TagMethode.RegisterCaptin) {
            linaer2.setVisibility(View.INVISIBLE);
            register.setEnabled(true);
            // Only the first entry of DataClient's response list decides between success and
            // showing its message.
            if (DataClient.getInstance(this).listResultResponse.get(0).getStatus()) {
                // DataClient stored the new captain; its user_status picks waiting (1) or code entry (2).
                startActivity(ActiveCodeCaptinActivity.getIntent(this,
                        SharedPreference.getInstance(this).getUserCaptin().getUser_status()));
                // Finishing removes the form, so Back from the activation screen does not return
                // to it.
                finish();
            } else {
                Toast.makeText(this, "" + DataClient.getInstance(this).listResultResponse.get(0).getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with onStart: replies are received only while the screen is visible.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    /**
     * Must be used to start this screen, because it fills the static fields read by the activity.
     */
    public static Intent getIntent(Context context, RegisterCaptin registerCaptin) {
        mContext = context;
        mRegisterCaptin = registerCaptin;
        // A fresh Addresess has a null title, which onResume and the register check read as "no
        // address yet". An address from an earlier attempt is therefore not reused.
        addresessCatpin = new Addresess();
        return new Intent(mContext, CompleteRegistrationActivity.class);
    }
}
