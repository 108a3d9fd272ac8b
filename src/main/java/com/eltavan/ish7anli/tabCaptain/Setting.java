/*
 * Captain profile settings screen: the captain picks five photos from the gallery, each is
 * JPEG-compressed and uploaded to Firebase Storage, and the resulting download URLs plus the name
 * and account number are sent to the server as one JSON update. onCreateView wires the buttons and
 * requests the current profile, whose reply arrives as an EventBus event in onMessageEvent and is
 * copied into the fields. onClick gives each picker button its own request code, and
 * onActivityResult maps that code back to a field and an upload name. Events are received only
 * between onStart and onStop, and a dialog lists the cached addresses with a link to add one.
 */
package com.eltavan.ish7anli.tabCaptain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.eltavan.ish7anli.Adapter.AdapterAddresses;
import com.eltavan.ish7anli.Data.Local.SharedPreference;
import com.eltavan.ish7anli.Data.Models.Addresess;
import com.eltavan.ish7anli.Data.Models.RegisterCaptin;
import com.eltavan.ish7anli.Data.Models.User;
import com.eltavan.ish7anli.Data.Remote.DataClient;
import com.eltavan.ish7anli.Helper.TagMethode;
import com.eltavan.ish7anli.Helper.Type;
import com.eltavan.ish7anli.MessageEvent;
import com.eltavan.ish7anli.R;
import com.eltavan.ish7anli.UIActivity.AddAddressesActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class Setting extends Fragment implements View.OnClickListener {
    FirebaseStorage storage;
    /**
     * Holds the most recently picked gallery image, overwritten by every successful pick in
     * onActivityResult.
     */
    private Bitmap bitmap;
    View view;
    CheckBox Cheack;
    static Context mcontext;
    Button save, button_imageCard, button_imageCaptin, button_myAddresses, Image_of_license, Car_form, Copy_contract;
    RecyclerView recyclerViewAddresses;
    EditText fullname;
    List<Addresess> listAddresses;
    Context mContext;
    RegisterCaptin mRegisterCaptin;
    private EditText Financial_Account_Number;

    AlertDialog alertDialog;
    AdapterAddresses mAdapterAddresses;
    User user;
    String Addresses = null;
    /**
     * Each holds a remote download URL, or null while nothing is known or an upload is still
     * pending; save checks these for null before building the update.
     */
    String imageCard = null;
    String imageCaptine = null;
    String Image_of_licensse = null;
    String Car_forms = null;
    String Copy_contracts = null;
    String Financial_Account_Numbers = null;

    /**
     * Request codes passed to startActivityForResult. They must stay distinct, because
     * onActivityResult picks the target field and upload name only by comparing against them.
     */
    static final int SelectimageCaptin = 11;
    static final int NumberimageCard = 22;
    static final int NumberImage_of_license = 33;
    static final int NumberCar_form = 44;
    static final int NumberCopy_contract = 55;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in a field and returned, so every findViewById below must run
        // on it before the method returns.
        view = inflater.inflate(R.layout.layout_setting_captin, container, false);
        mContext = getActivity();
        mRegisterCaptin = new RegisterCaptin();
        Financial_Account_Number = view.findViewById(R.id.Financial_Account_Number);
        save = view.findViewById(R.id.save);
        button_imageCard = view.findViewById(R.id.button_imageCard);
        button_imageCaptin = view.findViewById(R.id.button_imageCaptin);
        button_myAddresses = view.findViewById(R.id.button_myAddresses);
        fullname = view.findViewById(R.id.fullname);
        Image_of_license = view.findViewById(R.id.Image_of_license);
        Car_form = view.findViewById(R.id.Car_form);
        Copy_contract = view.findViewById(R.id.Copy_contract);
        save.setOnClickListener(this);
        button_myAddresses.setOnClickListener(this);
        button_imageCard.setOnClickListener(this);
        button_imageCaptin.setOnClickListener(this);
        Image_of_license.setOnClickListener(this);
        storage = FirebaseStorage.getInstance();
        Car_form.setOnClickListener(this);
        Copy_contract.setOnClickListener(this);
        // Asks for the captain profile; the answer is handled in onMessageEvent under the
        // UserCaptin tag, which fills the fields.
        DataClient.getInstance(getContext()).getUserCaptin(null);
        // Each picker button gets the check icon at its right edge from the start, the same icon
        // that onActivityResult sets after a pick.
        ChangeImage(button_imageCard);
        ChangeImage(button_imageCaptin);
        ChangeImage(Image_of_license);
        ChangeImage(Car_form);
        ChangeImage(Copy_contract);
        ChangeImage(button_myAddresses);
        return view;
    }

    @Override
    public void onClick(View view) {
        // One listener serves all picker buttons, the addresses button and save; it dispatches on
        // the clicked view's id.
        switch (view.getId()) {
            case R.id.button_imageCard:
                SelectImage(NumberimageCard);
                break;
            case R.id.Image_of_license:
                SelectImage(NumberImage_of_license);
                break;
            case R.id.Car_form:
                SelectImage(NumberCar_form);
                break;
            case R.id.Copy_contract:
                SelectImage(NumberCopy_contract);
                break;
            case R.id.button_imageCaptin:
                SelectImage(SelectimageCaptin);
                break;
            case R.id.button_myAddresses:
                BulidDilogeViewAddresse();
                break;
            case R.id.save:
                Financial_Account_Numbers = Financial_Account_Number.getText().toString();
                // The captain photo is not required: save goes ahead with imageCaptine still null.
                // For example, if the licence upload has not finished, Image_of_licensse is still
                // null, so the FillRequired toast shows and nothing is sent.
                if (imageCard != null && Image_of_licensse != null && Car_forms != null && Copy_contracts != null && !Financial_Account_Numbers.isEmpty() && !fullname.getText().toString().isEmpty()) {
                    // The same RegisterCaptin instance from onCreateView is reused, so every save
                    // overwrites all of its set fields.
                    mRegisterCaptin.setName(fullname.getText().toString());
                    mRegisterCaptin.setImageCard(imageCard);
                    mRegisterCaptin.setImageCaptin(imageCaptine);
                    mRegisterCaptin.setLicensePictures(Image_of_licensse);
                    mRegisterCaptin.setCarform(Car_forms);
                    mRegisterCaptin.setCopycontract(Copy_contracts);
                    mRegisterCaptin.setFinancial_account_number(Financial_Account_Numbers);
                    UpdateCaptin(mRegisterCaptin);
                } else {
                    Toast.makeText(getContext(), "" + getResources().getString(R.string.FillRequired), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch needs RESULT_OK and a non-null intent, so a cancelled pick leaves the field
        // and button untouched.
        super.onActivityResult(requestCode, resultCode, data);
        //Detects request codes

        if ((requestCode == NumberimageCard) && (resultCode == Activity.RESULT_OK) && (data != null)) {
            Uri filePath = data.getData();
            try {
                // If decoding the picked URI throws IOException, the trace is printed and the
                // field keeps its previous value.
                bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), filePath);
                // uploadImage returns null at once, so a URL already loaded from the profile is
                // cleared here. It stays null until the upload's success listener stores the new
                // URL, and on failure it remains null.
                imageCard = uploadImage(bitmap, "imageCard");
                ChangeImage(button_imageCard);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if ((requestCode == NumberImage_of_license) && (resultCode == Activity.RESULT_OK) && (data != null)) {
            Uri filePath = data.getData();
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), filePath);
                Image_of_licensse = uploadImage(bitmap, "Image_of_licensse");
                ChangeImage(Image_of_license);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if ((requestCode == SelectimageCaptin) && (resultCode == Activity.RESULT_OK) && (data != null)) {
            Uri filePath = data.getData();
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), filePath);
                imageCaptine = uploadImage(bitmap, "imageCaptin");
                ChangeImage(button_imageCaptin);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if ((requestCode == NumberCar_form) && (resultCode == Activity.RESULT_OK) && (data != null)) {
            Uri filePath = data.getData();
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), filePath);
                Car_forms = uploadImage(bitmap, "Car_forms");
                ChangeImage(Car_form);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if ((requestCode == NumberCopy_contract) && (resultCode == Activity.RESULT_OK) && (data != null)) {
            Uri filePath = data.getData();
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), filePath);
                Copy_contracts = uploadImage(bitmap, "Copy_contracts");
                ChangeImage(Copy_contract);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compresses to JPEG at quality 50 and returns the bytes as Base64 text; the DEFAULT flag
     * inserts line breaks into the output.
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

    public void SelectImage(int Number) {
        // ACTION_PICK on the external images collection opens a gallery chooser, and its result
        // returns through onActivityResult with the given request code.
        Intent galaryIntint = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galaryIntint, Number);

    }

    public void ChangeImage(Button button) {
        // Only the right-hand compound drawable is set; the zeros clear the left, top and bottom
        // ones.
        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);

    }

    public void UpdateCaptin(RegisterCaptin mRegisterCaptin) {
        // Builds the server payload from the model. The key names are the wire format the server
        // expects, so renaming one changes what the server receives.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", mRegisterCaptin.getName());
            jsonObject.put("image", mRegisterCaptin.getImageCaptin());
            jsonObject.put("card_number", mRegisterCaptin.getCardNumber());
            jsonObject.put("card_image", mRegisterCaptin.getImageCard());
            jsonObject.put("contract_image", mRegisterCaptin.getCopycontract());
            jsonObject.put("financial_account_number", mRegisterCaptin.getFinancial_account_number());
            jsonObject.put("license_image", mRegisterCaptin.getLicensePictures());
            jsonObject.put("car_form", mRegisterCaptin.getCarform());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON is sent as a string; the reply comes back as an UpdateUserCaptin event, which
        // shows the Modified toast.
        DataClient.getInstance(getContext()).UpdateUserCaptin(jsonObject.toString());
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, so the views and toasts below can be touched
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getTag() == TagMethode.UserCaptin) {
            // Reads the profile from the local SharedPreference copy rather than from the event
            // itself. Stored URLs count as filled, so an already registered captain can save
            // without re-uploading.
            User user = SharedPreference.getInstance(getContext()).getUserCaptin();
            imageCard = user.getCard_image();
            Image_of_licensse = user.getLicense_image();
            Car_forms = user.getCar_form();
            imageCaptine = user.getImage();
            Financial_Account_Numbers = user.getFinancial_account_number() + "";
            Copy_contracts = user.getContract_image();
            Financial_Account_Number.setText(Financial_Account_Numbers + "");
            // Caches the captain type from the fetched profile for use elsewhere through
            // SharedPreference.
            SharedPreference.getInstance(getContext()).setTypeCaptin(user.getCaptain_type());
            fullname.setText(user.getName() + "");
            SharedPreference.getInstance(getContext()).getUserCaptin();
        } else if (event.getTag() == TagMethode.UpdateUserCaptin) {
            Toast.makeText(mContext, "" + getResources().getString(R.string.Modified), Toast.LENGTH_SHORT).show();
        } else if (event.getTag() == TagMethode.DeleteAddressesCaptin) {
            // After an address deletion the profile is requested again, and that request's reply
            // runs through the UserCaptin branch above.
            DataClient.getInstance(getContext()).getUserCaptin(null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here pairs with the registration in onStart; events posted while the
        // fragment is stopped are not delivered to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is needed for the @Subscribe method to receive any event.
        EventBus.getDefault().register(this);
    }

    /**
     * Shared by the upload listeners to hold the last URL or null from a finished upload.
     */
    String urlimage;

    // The upload runs asynchronously: the document's field is empty (save refuses) until onSuccess sets it to the new URL.
    private String uploadImage(Bitmap bitmap, final String name) {
        // Create a storage reference
        final String downloadUrl[] = {null};
        // Quality 50 JPEG keeps the upload smaller. The same compression is used in
        // getStringImage.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] data = baos.toByteArray();
        // The object name joins the field label and the current epoch millis, for example
        // "android::imageCard::12345", so repeated uploads of one field do not reuse a name.
        StorageReference imageRef = storage.getReference("android::" + name + "::" + System.currentTimeMillis());
        // putBytes starts the upload without blocking. The listeners below run later, after this
        // method has already returned null.
        UploadTask uploadTask = imageRef.putBytes(data);
        uploadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                // A one-element array is used because an anonymous listener can only capture
                // effectively final locals, yet it must still write a result.
                downloadUrl[0] = null;
                urlimage = downloadUrl[0];
                // The toast is the only failure signal, and the field set from this method's
                // return stays null, so save keeps refusing until a retry succeeds.
                Toast.makeText(mContext, "" + mContext.getResources().getString(R.string.Try_again), Toast.LENGTH_SHORT).show();
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                // Uses the snapshot's download URL. The name passed by onActivityResult then
                // selects which field receives it, so the labels here must match the ones used
                // there exactly.
                downloadUrl[0] = taskSnapshot.getDownloadUrl().toString();
                urlimage = downloadUrl[0];
                if (name.equals("imageCard")) imageCard = urlimage;
                else if (name.equals("Image_of_licensse")) Image_of_licensse = urlimage;
                else if (name.equals("imageCaptin")) imageCaptine = urlimage;
                else if (name.equals("Car_forms")) Car_forms = urlimage;
                else if (name.equals("Copy_contracts")) Copy_contracts = urlimage;
            }
        });
        return null;
    }

    public void BulidDilogeViewAddresse() {
        // Initialize a new instance of AlertDialog.Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialogView = inflater.inflate(R.layout.diloge_view_addresses, null);
        // Set the custom layout as alert dialog view
        builder.setView(dialogView);
        View dialogView_title = inflater.inflate(R.layout.diloge_header, null);
        builder.setCustomTitle(dialogView_title);
        // The address list comes from the cached profile, so it shows whatever the last stored
        // copy holds.
        user = SharedPreference.getInstance(getContext()).getUserCaptin();
        recyclerViewAddresses = dialogView.findViewById(R.id.recyclerViewAddresses);
        listAddresses = user.getAddress();
        // Type.Captin tells the shared adapter which user variant it is listing.
        mAdapterAddresses = new AdapterAddresses(getContext(), listAddresses, R.layout.item_addresses, Type.Captin);
        recyclerViewAddresses.setAdapter(mAdapterAddresses);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewAddresses.setLayoutManager(layoutManager2);
        Button save_Button = dialogView.findViewById(R.id.save_Button);
        Button AddAddresse = dialogView.findViewById(R.id.AddAddresse);
        TextView title = dialogView_title.findViewById(R.id.title);
        title.setText(getResources().getString(R.string.addresses));
        alertDialog = builder.create();
        // The dialog ignores back presses and outside taps, so only the two buttons below dismiss
        // it.
        alertDialog.setCancelable(false);
        AddAddresse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the add-address screen with Type.AddressesCaptin2 and closes the dialog,
                // so reopening it later rebuilds the list from the cache.
                startActivity(AddAddressesActivity.getIntent(getContext(), Type.AddressesCaptin2));
                alertDialog.dismiss();
            }
        });
        save_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The save button here only closes the dialog; it sends nothing to the server.
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
