/*
 * Runs a two-person chat screen whose messages live in a Firestore collection named from both ids
 * and their roles, and uploads images to Firebase Storage. A caller fills the static fields
 * through getIntent, and onCreate then builds the collection name. It runs a one-shot query for
 * the newest page and attaches a live listener for messages created after the screen opened. Older
 * pages arrive when the list calls onLoadMore; they are buffered in loadMoreMessages and appended
 * together. Sends only write to the collection, and the live listener displays them; text sends
 * also post a notification through DataClient.
 */
package com.eltavan.ish7anli.UIActivity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.eltavan.ish7anli.Data.Local.FontChange;
import com.eltavan.ish7anli.Data.Local.SharedPreference;
import com.eltavan.ish7anli.Data.Models.chat.ImagePicker;
import com.eltavan.ish7anli.Data.Models.chat.Message;
import com.eltavan.ish7anli.Data.Models.chat.User;
import com.eltavan.ish7anli.Data.Models.chat.Utilities;
import com.eltavan.ish7anli.Data.Remote.DataClient;
import com.eltavan.ish7anli.Helper.ChangeLang;
import com.eltavan.ish7anli.Helper.Type;
import com.eltavan.ish7anli.R;
import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.messages.MessageHolders;
import com.stfalcon.chatkit.messages.MessagesList;
import com.stfalcon.chatkit.messages.MessagesListAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends AppCompatActivity implements MessageHolders.ContentChecker<Message>, MessagesListAdapter.OnLoadMoreListener, View.OnClickListener {

    /**
     * Request code for the storage and camera permission request made from onImagePick.
     */
    private final static int PERMISSION_REQUEST_CODE = 100;
    /**
     * Matched in onActivityResult to route the picker's result to the upload path.
     */
    private static final int PICK_IMAGE_ID = 200;  // Here we will create different id's for various calls
    /**
     * Static, so it is shared by every instance; it is replaced by each String event that EventBus
     * delivers between onStart and onStop.
     */
    public static String currentSession = "";
    static Context mContext;
    /**
     * Role chosen by the caller; it decides which branch of getCollectionName builds the name and
     * which stored user becomes the sender.
     */
    static Type mType;
    /**
     * Id of the other party, copied into receiverId and used as the notification recipient.
     */
    static int idReciver;
    /**
     * Order number, shown only in the notification title built by PostNotifcation.
     */
    static int idOffers;
    /**
     * Created after getCollectionName has set senderId, because chatkit uses that id to tell this
     * user's own messages from the other party's.
     */
    MessagesListAdapter<Message> adapter;
    ConstraintLayout constraintLayoutContainer;
    FrameLayout frameImageCapture;
    FrameLayout frameSendMessage;
    EditText editTextMessage;
    ImageView imageViewSend;
    FirebaseFirestore db;
    FirebaseStorage storage;

    /**
     * The conversation's collection; every query, live update and send goes through it.
     */
    CollectionReference ref;
    /**
     * Handle of the live listener, kept so onDestroy can detach it.
     */
    ListenerRegistration realTimeRegistration;
    MessagesList messagesList;
    /**
     * True only while the trimmed input is non-empty; onSubmit sends nothing while it is false.
     */
    boolean isEnabledToSend = false;

    /**
     * Buffer for one load-more page: messages are collected here and then handed to the adapter in
     * a single addToEnd call.
     */
    List<Message> loadMoreMessages;


    /**
     * Placeholder ids and name, overwritten by getCollectionName before any query, send or adapter
     * creation.
     */
    int receiverId = 12;
    int senderId = 50;
    String displayName = "Sample User";
    String collectionName = "";

    private View viewLoading;
    ObjectAnimator objectAnimator = null;
    /**
     * Paging cursor holding the oldest message fetched so far; its creationDate is the startAfter
     * bound for the next older page.
     */
    private DocumentSnapshot lastDocument = null;

    /**
     * Chatkit calls this with the url held by an image message, and Glide loads it into the
     * bubble's view.
     */
    ImageLoader imageLoader = new ImageLoader() {
        @Override
        public void loadImage(ImageView imageView, String url) {
            Glide.with(ChatActivity.this).load(url).into(imageView);
        }
    };

    boolean hasAttachment = false;
    private boolean isFirstTimeToLoad = true;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChangeLang.getInstance(this).ChangelangeActivity();
        setContentView(R.layout.activity_chat);
        final FontChange fontChange = new FontChange(getAssets(), "DroidSansArabic.ttf");
        fontChange.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        ImageView backleft = findViewById(R.id.backleft);
        ImageView backRight= findViewById(R.id.backRight);

        // Arabic shows the right-hand back arrow and every other language the left one; both
        // simply finish the screen.
        if(SharedPreference.getInstance(this).getLang().equals("ar")) {
            backleft.setVisibility(View.GONE);
            backRight.setVisibility(View.VISIBLE);
        }else {
            backleft.setVisibility(View.VISIBLE);
            backRight.setVisibility(View.GONE);
        }

        TextView departmentname = findViewById(R.id.departmentname);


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

        departmentname.setText(getResources().getString(R.string.chat));


        // Must run first, because it binds messagesList, which the adapter is attached to below.
        initUIMainComponents();


        // Besides returning the name, this sets displayName, senderId and receiverId, so it must
        // precede the collection lookup, the adapter and any send.
        collectionName = getCollectionName();
        Log.d("collection name", collectionName + "sasdf");

        // Initialize store
        db = FirebaseFirestore.getInstance();
        ref = db.collection(collectionName);

        // Initialize Storage
        storage = FirebaseStorage.getInstance();


        // fetch Messages
        fetchMessages(false);
        // History is queried once, and the live listener then covers only messages created from
        // now on, so the two sources do not overlap.
        fetchRealTimeMessages();
        adapter = new MessagesListAdapter<>(senderId + "", imageLoader);
        adapter.setLoadMoreListener(this);
        messagesList.setAdapter(adapter);


    }

    /**
     * Puts the larger id first, each with its role suffix, so both participants compute the same
     * name. Example: captain 50 and user 12. The captain side has 50 > 12 and gives "50C::12U";
     * the user side has sender 12 and receiver 50, so 12 > 50 fails and it also gives "50C::12U".
     * Captains 30 and 70 both arrive at "70C::30C".
     */
    private String getCollectionName() {

        String name = "";
        if (mType == Type.Captin)
        {
            displayName = SharedPreference.getInstance(this).getUserCaptin().getName() + "";
            senderId = SharedPreference.getInstance(this).getUserCaptin().getId();
            receiverId = idReciver;
            if (senderId > receiverId) {
                name = senderId + "C::" + receiverId + "U";
            } else {
                name = receiverId + "U::" + senderId + "C";
            }
        }

        else if (mType == Type.CaptinToCaptin)
        {
            displayName = SharedPreference.getInstance(this).getUserCaptin().getName() + "";
            senderId = SharedPreference.getInstance(this).getUserCaptin().getId();
            receiverId = idReciver;
            if (senderId > receiverId) {
                name = senderId + "C::" + receiverId + "C";
            } else {
                name = receiverId + "C::" + senderId + "C";
            }
        }

        else
        {
            displayName = SharedPreference.getInstance(this).getUser().getName() + "";
            senderId = SharedPreference.getInstance(this).getUser().getId();
            receiverId = idReciver;
            if (senderId > receiverId) {
                name = senderId + "U::" + receiverId + "C";
            } else {
                name = receiverId + "C::" + senderId + "U";
            }
        }
        return name;
    }

    /**
     * Binds the views, routes both action frames to onClick and installs the text watcher that
     * gates sending.
     */
    private void initUIMainComponents() {
        messagesList = findViewById(R.id.messagesList);
        frameImageCapture = findViewById(R.id.frameImageCapture);
        frameSendMessage = findViewById(R.id.frameSendMessage);
        editTextMessage = findViewById(R.id.editTextMessage);
        imageViewSend = findViewById(R.id.imageViewSend);
        viewLoading = findViewById(R.id.viewLoading);

        frameImageCapture.setOnClickListener(this);
        frameSendMessage.setOnClickListener(this);

        constraintLayoutContainer = findViewById(R.id.constraintLayoutContainer);

        loadMoreMessages = new ArrayList<>();

        handleMessageTextChange();

    }

    /**
     * Loops the loading bar's x position from 150dp off the left edge to the screen width, once
     * per 1000 ms, until hideUploadingLoading cancels it.
     */
    private void showUploadingLoading() {
        viewLoading.setVisibility(View.VISIBLE);
        objectAnimator =
                ObjectAnimator.ofFloat(viewLoading, "x", -Utilities.convertDpToPixel(150f),
                        Utilities.convertDpToPixel(Utilities.getScreenWidthInDPs(this)));
        objectAnimator.setDuration(1000);
        objectAnimator.setRepeatMode(android.animation.ValueAnimator.RESTART);
        objectAnimator.setRepeatCount(android.animation.ValueAnimator.INFINITE);
        objectAnimator.start();

    }

    /**
     * The null check lets this run twice without effect; it is called on both the upload failure
     * and success paths.
     */
    private void hideUploadingLoading() {
        viewLoading.setVisibility(View.INVISIBLE);
        if (objectAnimator != null) {
            objectAnimator.cancel();
            objectAnimator = null;
        }
    }


    /**
     * Keeps the send button's look and isEnabledToSend in step with the input after every edit.
     */
    private void handleMessageTextChange() {

        editTextMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check uses trimmed text, so input of only spaces, such as "   ", has length
                // 0 and leaves sending disabled.
                if (editTextMessage.getText().toString().trim().length() > 0) {
                    //Enable and show send button
                    isEnabledToSend = true;
                    imageViewSend.setImageDrawable(ActivityCompat.getDrawable(getApplicationContext(), R.drawable.ic_chat_send_black));
                    frameSendMessage.setBackground(ActivityCompat.getDrawable(getApplicationContext(), R.drawable.corner_reduis));

                } else {
                    // Disable send button
                    isEnabledToSend = false;
                    frameSendMessage.setBackground(ActivityCompat.getDrawable(getApplicationContext(), R.drawable.corner_reduis_selected));
                    imageViewSend.setImageDrawable(ActivityCompat.getDrawable(getApplicationContext(), R.drawable.ic_chat_send_white));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    /**
     * Runs on the main thread for any String posted to the default EventBus, and only while the
     * activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentSession(String s) {
        currentSession = s;
    }


    @Override
    public void onStop() {
        // Unregisters before the superclass call, pairing with the register in onStart, so events
        // stop while the screen is not visible.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // The live listener added in onCreate would otherwise keep firing into this closed screen.
        realTimeRegistration.remove();
        super.onDestroy();
    }


    /**
     * The untrimmed text is both sent and used as the notification body. Clearing the field then
     * fires the watcher, which turns sending off again.
     */
    private void onSubmit() {
        if (isEnabledToSend) {
            sendTextMessage(editTextMessage.getText().toString());
            PostNotifcation(editTextMessage.getText().toString(),receiverId);

            editTextMessage.setText("");
        }
    }


    /**
     * The picker opens only when all three permissions are held; otherwise this tap only requests
     * them.
     */
    private void onImagePick() {
        if (checkPermission()) {
            Intent chooseImageIntent = ImagePicker.getPickImageIntent(this);
            startActivityForResult(chooseImageIntent, PICK_IMAGE_ID);
        } else {
            requestReadAndWritePermissions();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case PICK_IMAGE_ID:
                // A cancelled pick or capture sends nothing.
                if (resultCode != RESULT_OK) {
                    break;
                }
                // With an Intent returned, the bitmap comes from ImagePicker. Without one, the
                // image is read from the file tempImage in the external cache dir, and nothing is
                // uploaded if that file does not exist.
                if (data != null) {
                    hasAttachment = true;
                    Bitmap bitmap = ImagePicker.getImageFromResult(this, resultCode, data);
                    uploadImage(bitmap);
                } else {
                    hasAttachment = true;
                    File file = new File(getExternalCacheDir(), "tempImage");
                    if (file.exists()) {
                        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                        Bitmap bitmap =
                                BitmapFactory.decodeFile(file.getAbsolutePath(), bmOptions);
                        uploadImage(bitmap);
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    private void requestReadAndWritePermissions() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
    }

    /**
     * True only when read storage, write storage and camera are all granted.
     */
    private boolean checkPermission() {
        return (
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                                PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    private void fetchMessages(final boolean isLoadMore) {
        // No cursor means the chat was empty when opened: every message came live, none is older.
        // (The list asks for more once the first live message shows; that would re-add it.)
        if (isLoadMore && lastDocument == null) return;

        // Newest first, six at a time, so each query returns the next six messages going back in
        // time.
        Query queryReference = ref.orderBy("creationDate", Query.Direction.DESCENDING).limit(6);
        if (lastDocument != null) {
            // Starts strictly after the cursor's creationDate, so a page never repeats the oldest
            // message already shown.
            queryReference = queryReference.startAfter(lastDocument.getDouble("creationDate"));
        }

        queryReference.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {

                if (task.isSuccessful()) {
                    List<DocumentSnapshot> documentSnapshots = task.getResult().getDocuments();

                    // The first page is turned oldest-first, so that each addToStart leaves the
                    // newest message at the list's start. Load-more pages stay newest-first,
                    // because they are appended to the end in that order.
                    if (!isLoadMore) {
                        Collections.reverse(documentSnapshots);
                    }

                    for (DocumentSnapshot document : documentSnapshots) {
                        extractMessage(document, isLoadMore);
                    }

                    // Either way the cursor becomes the oldest document in the page. Example:
                    // times 100,90,80,70,60,50 come back. On the first load they are reversed, so
                    // index 0 holds 50; on a load more the last index holds 50.
                    if (documentSnapshots.size() > 0) {
                        if (!isLoadMore) {
                            lastDocument = documentSnapshots.get(0);
                        } else {
                            lastDocument = documentSnapshots.get(documentSnapshots.size() - 1);
                        }

                    }

                    // Only load-more pages fill the buffer; it is flushed once and cleared so the
                    // next page starts empty.
                    if (loadMoreMessages.size() > 0) {
                        adapter.addToEnd(loadMoreMessages, false);
                        loadMoreMessages.clear();
                        documentSnapshots.clear();
                    }

                    if (isFirstTimeToLoad) {
                        isFirstTimeToLoad = false;
                    }

                }
            }
        });
    }

    private void fetchRealTimeMessages() {

        // Only messages created from this moment on arrive here; older ones come from
        // fetchMessages. Messages this device sends with ref.add also pass the filter, so they are
        // shown through this listener. MODIFIED and REMOVED changes are ignored. onDestroy removes it.
        realTimeRegistration = ref.whereGreaterThanOrEqualTo("creationDate", System.currentTimeMillis()).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot documentSnapshots, FirebaseFirestoreException e) {

                // The snapshot is null when the listener reports an error
                if (documentSnapshots == null) {
                    return;
                }

                // Only ADDED changes reach the list, each through the same extractMessage path as
                // history, with isLoadMore false.
                for (DocumentChange doc : documentSnapshots.getDocumentChanges()) {

                    switch (doc.getType()) {
                        case ADDED:
                            extractMessage(doc.getDocument(), false);
                            break;
                        case MODIFIED:
                            break;
                        case REMOVED:
                            break;
                    }
                }
            }
        });


    }


    /**
     * The fields written here are the ones extractMessage reads back: type, creationDate as local
     * epoch milliseconds, senderId as a string, displayName and text. The write is not awaited,
     * and the message appears once the live listener receives it.
     */
    private void sendTextMessage(String sendMessage) {
        final long timeInMillis = System.currentTimeMillis();
        HashMap<String, Object> messageHashMap = new HashMap<>();
        messageHashMap.put("type", "TEXT");
        messageHashMap.put("creationDate", timeInMillis);
        messageHashMap.put("senderId", senderId + "");
        messageHashMap.put("displayName", displayName);
        messageHashMap.put("text", sendMessage);

        ref.add(messageHashMap);

    }


    /**
     * Same layout as a text message, except that downloadUrl, the Storage url from uploadImage,
     * replaces text.
     */
    private void sendImageMessage(String downloadUrl) {
        final long timeInMillis = System.currentTimeMillis();
        HashMap<String, Object> messageHashMap = new HashMap<>();
        messageHashMap.put("type", "IMAGE");
        messageHashMap.put("creationDate", timeInMillis);
        messageHashMap.put("senderId", senderId + "");
        messageHashMap.put("displayName", displayName);
        messageHashMap.put("downloadUrl", downloadUrl);
        ref.add(messageHashMap);
    }


    /**
     * Dispatches on the type field, ignoring case; documents of any other type are skipped and not
     * shown.
     */
    private void extractMessage(DocumentSnapshot document, Boolean isLoadMore) {
        if (document.getString("type").equalsIgnoreCase("TEXT")) {
            addTextMessage(
                    document.getId(),
                    document.getString("senderId"),
                    document.getString("displayName"),
                    document.getString("text"),
                    document.getLong("creationDate"), isLoadMore);
        } else if (document.getString("type").equalsIgnoreCase("IMAGE")) {

            addImageMessage(
                    document.getId(),
                    document.getString("senderId"),
                    document.getString("displayName"),
                    document.getString("downloadUrl"),
                    document.getLong("creationDate"), isLoadMore);
        }
    }


    /**
     * Live messages and the first page go straight to the list start, with scrolling; load-more
     * messages wait in the buffer for fetchMessages to append them.
     */
    private void addTextMessage(String messageId, String senderId, String senderName, String text, long creationDate, Boolean isLoadMore) {
        User user = new User(senderId, senderName, null);
        Message message = new Message(messageId, text, user, Utilities.getDateChat(creationDate));

        if (!isLoadMore) {
            adapter.addToStart(message, true);
        } else {
            //Add to list
            loadMoreMessages.add(message);
        }
    }


    private void addImageMessage(String messageId, String senderId, String senderName, String filePath, long creationDate, Boolean isLoadMore) {

        // Wraps the url so chatkit renders an image bubble and asks imageLoader to fetch it.
        Message.Image imageMessage = new Message.Image(filePath);
        User user = new User(senderId, senderName, null);
        Message message = new Message(messageId, imageMessage, user, Utilities.getDateChat(creationDate));

        if (!isLoadMore) {
            adapter.addToStart(message, true);
        } else {
            loadMoreMessages.add(message);
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 50 and stores it under
     * "android::<senderId>::<current millis>". On success it sends an image message with the
     * download url; on failure it shows a retry toast. Both paths stop the loading bar.
     */
    private void uploadImage(Bitmap imageBitmap) {
        showUploadingLoading();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);

        byte[] data = baos.toByteArray();

        StorageReference imageRef = storage.getReference("android::" + senderId + "::" + System.currentTimeMillis());

        UploadTask uploadTask = imageRef.putBytes(data);
        uploadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                hideUploadingLoading();
                Toast.makeText(ChatActivity.this, getResources().getString(R.string.Try_again), Toast.LENGTH_SHORT).show();
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                @SuppressWarnings("VisibleForTests") String downloadUrl = taskSnapshot.getDownloadUrl().toString();
                sendImageMessage(downloadUrl);
                hideUploadingLoading();
            }
        });
    }


    /**
     * Chatkit calls this as the user scrolls toward older messages; page and count are not used,
     * because lastDocument alone decides what comes next.
     */
    @Override
    public void onLoadMore(int page, int totalItemsCount) {

        fetchMessages(true);

    }


    /**
     * Routes taps from the two frames registered in initUIMainComponents.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.frameSendMessage) {
            onSubmit();
        } else if (v.getId() == R.id.frameImageCapture) {
            onImagePick();
        }
    }

    /**
     * Answers false for every message, so chatkit uses only its default text and image holders.
     */
    @Override
    public boolean hasContentFor(Message message, byte type) {
        return false;
    }


    /**
     * The arguments are kept in static fields rather than Intent extras, so this must be called
     * before every start of the activity, and all instances share the last values. Only the
     * application context is kept, so the calling screen is not held.
     */
    public static Intent getIntent(Context context, Type type, int id ,int idOrder) {
        mType = type;
        mContext = context.getApplicationContext();
        idReciver = id;
        idOffers= idOrder;
        return new Intent(mContext, ChatActivity.class);
    }

    /**
     * Builds a JSON body with the recipient id, a title of the order-number label plus idOffers,
     * and the message text, then passes its string form to DataClient. A JSONException is only
     * printed, and whatever fields were set are still posted.
     */
    public void PostNotifcation(String message, int idReciver) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("recever_id", idReciver);
            jsonObject.put("message", getResources().getString(R.string.Order_number) +  " : "+idOffers);
            jsonObject.put("body",message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataClient.getInstance(this).PostNotifcation(jsonObject.toString());

    }
}
