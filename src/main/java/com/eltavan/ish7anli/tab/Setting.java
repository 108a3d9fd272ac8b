/*
 * Shows the signed-in customer's name, phone, email, picture and saved addresses, and lets them
 * edit those details, change the picture, add an address or switch the app language. Requests go
 * out through the DataClient singleton, and results come back as MessageEvents on EventBus. The
 * fragment listens only between onStart and onStop, and the handler reads the stored User from
 * SharedPreference to redraw. A new picture is picked from the gallery, previewed, uploaded to
 * Firebase Storage, and its download url is then sent to the server. The UpdateImage event that
 * follows triggers a fresh profile fetch.
 */
package com.eltavan.ish7anli.tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.eltavan.ish7anli.Adapter.AdapterAddresses;
import com.eltavan.ish7anli.Data.Local.SharedPreference;
import com.eltavan.ish7anli.Data.Models.User;
import com.eltavan.ish7anli.Data.Remote.DataClient;
import com.eltavan.ish7anli.Helper.TagMethode;
import com.eltavan.ish7anli.Helper.Type;
import com.eltavan.ish7anli.MessageEvent;
import com.eltavan.ish7anli.R;
import com.eltavan.ish7anli.UIActivity.AddAddressesActivity;
import com.eltavan.ish7anli.UIActivity.MainActivity;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick handles the two language radio buttons, the edit-info icon, the add-address
 * button and the edit-image icon, choosing the action by view id.
 */
public class Setting extends Fragment implements View.OnClickListener {
    View view;
    private Bitmap bitmap;
    RecyclerView RacycleMain;
    LinearLayout linaer2;
    String lang;
    AVLoadingIndicatorView mAVLoadingIndicatorView;
    Button Add_Address;
    public static String TAG = "services";
    RadioButton radioButtonar, radioButtonen;
    RecyclerView RecycleAddresses;
    CircleImageView profile_image;
    AnimationDrawable animationDrawable;
    TextView name, email, phone, cardNumber;
    ImageView edite_info, editeImage;
    AdapterAddresses mAdapterAddresses;
    /**
     * Holds the latest Firebase download url; only the upload callbacks write it, it stays null
     * until an upload succeeds, and a failed upload resets it to null.
     */
    String urlimage = null;
    FirebaseStorage storage;
    /**
     * Request code that ties the gallery pick started in onClick to its result in
     * onActivityResult.
     */
    static final int Choose_image = 55;
    Context mContext;
    /**
     * Receives whatever uploadImage returns when a picture is chosen.
     */
    String image = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_setting, container, false);
        ((MainActivity) getActivity()).sort.setVisibility(View.INVISIBLE);
        editeImage = view.findViewById(R.id.editeImage);
        linaer2 = view.findViewById(R.id.linaer2);
        name = view.findViewById(R.id.name);
        storage = FirebaseStorage.getInstance();

        radioButtonar = view.findViewById(R.id.radioButtonar);
        radioButtonen = view.findViewById(R.id.radioButtonen);
        radioButtonar.setOnClickListener(this);
        radioButtonen.setOnClickListener(this);
        cardNumber = view.findViewById(R.id.cardNumber);
        phone = view.findViewById(R.id.phone);
        email = view.findViewById(R.id.email);

        RecycleAddresses = view.findViewById(R.id.RecycleAddresses);
        edite_info = view.findViewById(R.id.edite_info);
        profile_image = view.findViewById(R.id.profile_image);
        // Asks for fresh profile and address data; the answer is handled in onMessageEvent under
        // the GetProfileAndAddresses tag, and onResume sends the same request again.
        DataClient.getInstance(getContext()).getProfileAndAddreses(null);
        lang = SharedPreference.getInstance(getContext()).getLang();
        // Only "ar" and "en" set a radio state; any other stored value leaves both buttons as the
        // layout defines them.
        if (lang.equals("ar"))
        {
            radioButtonar.setChecked(true);
            radioButtonen.setChecked(false);
        }
        else if (lang.equals("en"))
        {
            radioButtonar.setChecked(false);
            radioButtonen.setChecked(true);
        }
        // Kept so the Firebase callbacks and the catch block can build toasts from the activity.
        mContext=getActivity();
        edite_info.setOnClickListener(this);
        Add_Address = view.findViewById(R.id.Add_Address);
        Add_Address.setOnClickListener(this);
        editeImage.setOnClickListener(this);
        // Fills the header from the cached user at once, before the fetch above returns.
        ChangeData();
        return view;
    }

    /**
     * ThreadMode.MAIN delivers events on the UI thread, which every view update in this handler
     * needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getTag() == TagMethode.UpdateImage) {
            linaer2.setVisibility(View.INVISIBLE);
            Snackbar snackbar = Snackbar
                    .make(view.findViewById(R.id.linare), "" +getResources().getString(R.string.Modified), Snackbar.LENGTH_SHORT);
            snackbar.show();
            // Reads the first entry of the shared result list, so that list must be non-empty when
            // this event arrives; a refetch happens only when the server reported success.
            if (DataClient.getInstance(getContext()).listResultResponse.get(0).getStatus()) {
                DataClient.getInstance(getContext()).getProfileAndAddreses(null);
            }
        } else if (event.getTag() == TagMethode.UpdateInfoUser) {
            // The profile is refetched whether the edit succeeded or not, so the header always
            // matches the stored user afterwards.
            DataClient.getInstance(getContext()).getProfileAndAddreses(null);
            // A refused change shows the server's message, not Modified.
            Snackbar snackbar = Snackbar
                    .make(view.findViewById(R.id.linare), DataClient.getInstance(getContext()).listResultResponse.get(0).getStatus()
                            ? getResources().getString(R.string.Modified) : DataClient.getInstance(getContext()).listResultResponse.get(0).getMessage(), Snackbar.LENGTH_SHORT);
            snackbar.show();
        } else if (event.getTag() == TagMethode.GetProfileAndAddresses) {
            User user = SharedPreference.getInstance(getContext()).getUser();
            // A new adapter is built on every profile event from the stored user's address list,
            // which replaces the previous list contents completely.
            mAdapterAddresses = new AdapterAddresses(getContext(), user.getCustomer_address(), R.layout.item_addresses, Type.User);
            RecycleAddresses.setAdapter(mAdapterAddresses);
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            RecycleAddresses.setLayoutManager(layoutManager2);
            // Refreshes name, phone, email and picture from the user just stored by the fetch.
            ChangeData();
        }
        else if (event.getTag()==TagMethode.DeleteAddresses)
        {
            // Refetching after a delete is what removes the deleted address from the list, since
            // the adapter is rebuilt only by the GetProfileAndAddresses event.
            DataClient.getInstance(getContext()).getProfileAndAddreses(null);
            Snackbar snackbar = Snackbar
                    .make(view.findViewById(R.id.linare), getResources().getString(R.string.Deleted),  Snackbar.LENGTH_SHORT);
            snackbar.show();
        }
    }

    /**
     * Sends the url as the body {"image": url}; the server's reply comes back as the UpdateImage
     * event handled above.
     */
    public void UpdateImage(String image) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("image", image);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataClient.getInstance(getContext()).UpdateCustomerImage(jsonObject.toString());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the register in onStart, so events posted while the fragment is stopped are
        // not delivered here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.edite_info:
                BulidDilogeEditeUser();
                break;
            case R.id.Add_Address:
                // After the address screen closes, onResume refetches, so a newly added address
                // shows up without further code here.
                startActivity(AddAddressesActivity.getIntent(getContext(), Type.AddAdreessesSender));
                break;
            case R.id.editeImage:
                // Opens a picker over external images; the chosen item's Uri comes back in
                // onActivityResult under Choose_image.
                Intent galaryIntint = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galaryIntint, Choose_image);
                break;
            case R.id.radioButtonar:
                radioButtonar.setChecked(true);
                radioButtonen.setChecked(false);
                // The choice is saved before reActivity restarts MainActivity, which then starts
                // with the new language.
                SharedPreference.getInstance(getContext()).setLang("ar");
                reActivity();
                break;
            case R.id.radioButtonen:
                radioButtonar.setChecked(false);
                radioButtonen.setChecked(true);
                SharedPreference.getInstance(getContext()).setLang("en");
                reActivity();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result skips everything, so the progress row stays hidden.
        if (requestCode == Choose_image && resultCode == Activity.RESULT_OK && data != null) {
            // The progress row stays visible until the picture cannot be read, the upload fails or
            // succeeds, or until the UpdateImage event arrives.
            linaer2.setVisibility(View.VISIBLE);
            Uri filePath = data.getData();
            try {
                // Decodes the full image from the content Uri and shows it as a preview before the
                // upload has even started.
                bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), filePath);
                profile_image.setImageBitmap(bitmap);
                image = uploadImage(bitmap, "imageCustomer");
            } catch (IOException e) {
                e.printStackTrace();
                linaer2.setVisibility(View.INVISIBLE);
                Toast.makeText(mContext, ""+mContext.getResources().getString(R.string.Try_again), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Compresses to JPEG at quality 50 and encodes with Base64.DEFAULT, which breaks the output
     * into lines of 76 characters, then logs the whole string.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        Log.e("img", "" + encodedImage);
        Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        return encodedImage;
    }

    @Override
    public void onResume() {
        // Runs on every resume, including the return from AddAddressesActivity or the gallery.
        DataClient.getInstance(getContext()).getProfileAndAddreses(null);
        super.onResume();
    }

    public void BulidDilogeEditeUser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with a null parent because the dialog supplies its own container once setView
        // is applied.
        final View dialogView = inflater.inflate(R.layout.diloge_update_info_user, null);
        builder.setView(dialogView);
        final View customTitleView = inflater.inflate(R.layout.diloge_header, null);
        final User user = SharedPreference.getInstance(getContext()).getUser();
        builder.setCustomTitle(customTitleView);
        RelativeLayout relativeUser = dialogView.findViewById(R.id.relativeUser);

        // Hides the relativeUser section so the form shows only name, phone and email.
        relativeUser.setVisibility(View.GONE);
        final EditText nameUser = dialogView.findViewById(R.id.nameUser);
        // Concatenating with an empty string turns a null field into the text "null" in the box.
        nameUser.setText("" + user.getName());
        final EditText inputNumberPhone = dialogView.findViewById(R.id.inputNumberPhone);
        inputNumberPhone.setText("" + user.getPhone());
        final EditText Email = dialogView.findViewById(R.id.Email);
        Email.setText("" + user.getEmail());
        final Button save_Button = dialogView.findViewById(R.id.save_Button);
        final TextView title = customTitleView.findViewById(R.id.title);
        title.setText(getResources().getString(R.string.Modify_user_data));
        // The dialog is created before the listener is set so that the listener can dismiss this
        // exact instance after a valid save.
        final AlertDialog alertDialog = builder.create();
        save_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String namee = nameUser.getText().toString();
                String emaile = Email.getText().toString();
                // An empty name, email or phone rejects the form.
                if (namee.isEmpty() || emaile.isEmpty() || inputNumberPhone.getText().toString().isEmpty()) {
                    Toast.makeText(getContext(), "" + getResources().getString(R.string.FillRequired), Toast.LENGTH_SHORT).show();
                } else if (!Patterns.EMAIL_ADDRESS.matcher(emaile).matches()) {
                    Email.setError(getResources().getString(R.string.enter_valid_email));
                    Email.requestFocus();
                } else {
                    // The phone is sent exactly as typed, with no format check beyond being
                    // non-empty.
                    UpdateInfoUser(namee, emaile, inputNumberPhone.getText().toString());
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Builds the body {"name", "email", "phone"}; the outcome arrives as the UpdateInfoUser event,
     * which refetches the profile and shows a snackbar.
     */
    public void UpdateInfoUser(String name, String email, String phone) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
            jsonObject.put("email", email);
            jsonObject.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataClient.getInstance(getContext()).UpdateCustomerInfo(jsonObject.toString());
    }

    public void ChangeData() {
        User user = SharedPreference.getInstance(getContext()).getUser();
        name.setText("" + user.getName());
        phone.setText(user.getPhone());
        email.setText("" + user.getEmail());

        // The profile drawable is shown while the picture loads and stays if loading fails.
        Picasso.with(getContext()).load(user.getImage()).placeholder(R.drawable.profile).error(R.drawable.profile).into(profile_image);
    }

    public void reActivity() {
        Intent intent = new Intent(getContext(), MainActivity.class);
        // NEW_TASK with CLEAR_TOP starts a fresh MainActivity and the current one is finished, so
        // every screen is built again in the chosen language.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }

    // The upload runs asynchronously, so the returned value is the url known before this upload finishes.
    private String uploadImage(Bitmap bitmap, String name) {
        // A one-element array lets the anonymous callbacks write a result, since locals they
        // capture must be effectively final.
        final String[] downloadUrl = {null};
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] data = baos.toByteArray();
        // The millisecond timestamp makes each upload a new object, e.g. at 1234 ms the path is
        // "android::imageCustomer::1234".
        String pathIamge = "android::" + name + "::" + System.currentTimeMillis();
        final StorageReference imageRef = storage.getReference(pathIamge);
        UploadTask uploadTask = imageRef.putBytes(data);
        uploadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                downloadUrl[0] = null;
                urlimage = downloadUrl[0];
                linaer2.setVisibility(View.INVISIBLE);
                Toast.makeText(mContext, ""+mContext.getResources().getString(R.string.Try_again), Toast.LENGTH_SHORT).show();
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                // Hides the progress row, takes the download url from the snapshot and passes it
                // to UpdateImage, which leads to the UpdateImage event and a profile refetch.
                linaer2.setVisibility(View.INVISIBLE);
                downloadUrl[0] = taskSnapshot.getDownloadUrl().toString();
                urlimage = downloadUrl[0];
                UpdateImage(urlimage);
            }
        });
        // Returns the field as it stands when this line runs, which is null before any upload has
        // succeeded.
        return urlimage;
    }
}
