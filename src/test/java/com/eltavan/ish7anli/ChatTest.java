/*
 * Runs end-to-end chat scenarios in Robolectric, with the customer and the captain sides in one
 * process. Each test starts a fresh app and clears FileProvider's static cache. It then builds an
 * order that a captain has bid on, through the backend's HTTP API (orderWithBid), and opens
 * ChatActivity screens for each side by capturing and replaying the intents their screens start.
 * Both sides share the SharedPreference singleton, so the stored token or user must be switched to
 * the right side before each screen is built. Progress is read from each screen's ChatKit adapter
 * count and awaited with AppTestSupport.waitUntil, while settle advances the main looper so lists
 * lay out and answer load-more requests.
 */
package com.eltavan.ish7anli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.eltavan.ish7anli.Data.Local.SharedPreference;
import com.eltavan.ish7anli.Data.Models.User;
import com.eltavan.ish7anli.Data.Remote.DataClient;
import com.eltavan.ish7anli.Helper.Type;
import com.eltavan.ish7anli.UIActivity.ChatActivity;
import com.eltavan.ish7anli.UIActivity.DetailsOrderCaptinActivity;
import com.eltavan.ish7anli.UIActivity.MainActivity;
import com.eltavan.ish7anli.UIActivity.MainCaptainActivity;
import com.eltavan.ish7anli.UIActivity.NotifcationActivity;
import com.google.firebase.storage.FirebaseStorage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.stfalcon.chatkit.messages.MessagesListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Random;

/** J11: chat between a customer and a captain, both sides in one process sharing the Firestore stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest {

    @Test
    public void customerAndCaptainExchangeTextsAndAPictureAndPageBack() throws Exception {
        // Gives a new application in English; the language matters because a later assertion
        // compares notification text with a string resource.
        Context app = AppTestSupport.freshApp("en");
        // Must run before any chat builds a camera output uri, or FileProvider resolves paths
        // against folders belonging to an earlier test's application.
        forgetFileProviderRoots();
        SharedPreference prefs = SharedPreference.getInstance(app);
        // Besides returning the ids and tokens, this stores the customer and the captain in
        // SharedPreference, and the chat screens read them from there.
        Pair p = orderWithBid();

        // The customer: home, waiting-orders tab, the captain's bid row, chat.
        prefs.setToken(p.customerToken);
        // Built after the customer's token is stored, so the home loads that customer's orders.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.myOrder).performClick();
        // bids returns null until the first order row exists, so the null check has to come before
        // the child count.
        AppTestSupport.waitUntil("the order with the bid", () -> bids(home.get()) != null && bids(home.get()).getChildCount() > 0);
        View bidRow = bids(home.get()).getChildAt(0);
        // The row itself is tapped before its chat button, following the user's path through the
        // screen.
        bidRow.findViewById(R.id.linaerParent).performClick();
        bidRow.findViewById(R.id.chate).performClick();
        // Robolectric does not launch the next screen by itself; the started intent is taken here
        // and replayed in buildActivity below.
        Intent toChat = shadowOf(home.get()).getNextStartedActivity();
        home.pause().stop();
        ChatActivity customer = Robolectric.buildActivity(ChatActivity.class, toChat).setup().get();

        // The captain: home, new-orders tab, the order, chat with its customer.
        prefs.setToken(p.captainToken);
        ActivityController<MainCaptainActivity> captainHome = Robolectric.buildActivity(MainCaptainActivity.class).setup();
        captainHome.get().findViewById(R.id.newTab).performClick();
        AppTestSupport.waitUntil("the new orders", () -> captainHome.get().findViewById(R.id.RacycleNew) != null
                && ((RecyclerView) captainHome.get().findViewById(R.id.RacycleNew)).getChildCount() > 0);
        RecyclerView newOrders = captainHome.get().findViewById(R.id.RacycleNew);
        // Finds the order's adapter position from the list that DataClient filled for this tab;
        // the row may be off screen, so it is scrolled to before its view holder is read.
        int row = indexOfOrder(app, p.orderId);
        newOrders.scrollToPosition(row);
        // findViewHolderForAdapterPosition stays null until the list has laid out after the
        // scroll.
        AppTestSupport.waitUntil("the order row", () -> newOrders.findViewHolderForAdapterPosition(row) != null);
        newOrders.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent toDetails = shadowOf(captainHome.get()).getNextStartedActivity();
        // Each screen is paused and stopped before the next one is built, as happens when a user
        // moves forward.
        captainHome.pause().stop();
        ActivityController<DetailsOrderCaptinActivity> details = Robolectric.buildActivity(DetailsOrderCaptinActivity.class, toDetails).setup();
        details.get().findViewById(R.id.chatSender).performClick();
        Intent toCaptainChat = shadowOf(details.get()).getNextStartedActivity();
        details.pause().stop();
        ChatActivity captain = Robolectric.buildActivity(ChatActivity.class, toCaptainChat).setup().get();

        // Each side sends one text, so both lists should hold 2 items (its own and the other
        // side's) once the messages have crossed.
        send(customer, "Hello, when can you collect it?");
        send(captain, "Tomorrow at nine");
        AppTestSupport.waitUntil("both texts on both sides", () -> count(customer) == 2 && count(captain) == 2);
        assertTrue(AppTestSupport.screenText(captain).contains("Hello, when can you collect it?"));
        assertTrue(AppTestSupport.screenText(customer).contains("Tomorrow at nine"));

        // The captain sends a picture from the gallery; both lists show it, loaded from the upload.
        allowPictures(captain);
        // Permissions were granted just above, so this tap opens the picker instead of asking for
        // them.
        captain.findViewById(R.id.frameImageCapture).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(captain).getNextStartedActivityForResult();
        // The result carries a file uri as its data, which sends the screen down the gallery path
        // rather than reading a camera shot.
        File photo = picture(new File(app.getCacheDir(), "gallery.png"));
        shadowOf(captain).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Position 0 of a ChatKit messages adapter holds the newest message, here the picture. A
        // non-null drawable means the image finished loading on that side.
        AppTestSupport.waitUntil("the picture on both sides", () -> count(customer) == 3 && count(captain) == 3
                && shownPicture(customer, 0) != null && shownPicture(captain, 0) != null);

        // For i = 1..4, odd values go to the customer and even values to the captain, so each side
        // sends two more and the total goes from 3 to 7.
        for (int i = 1; i <= 4; i++) {
            send(i % 2 == 0 ? captain : customer, "Message " + i);
        }
        AppTestSupport.waitUntil("seven messages", () -> count(customer) == 7 && count(captain) == 7);
        AppTestSupport.screenshot(customer, "chat_customer");

        // The captain was told of the customer's texts.
        NotifcationActivity notes = Robolectric.buildActivity(NotifcationActivity.class).setup().get();
        // The token stored last is the captain's, so this screen lists the captain's
        // notifications; a title has the form "<Order_number> : <order id>".
        AppTestSupport.waitUntil("the captain's notifications",
                () -> AppTestSupport.screenText(notes).contains(app.getString(R.string.Order_number) + " : " + p.orderId));

        // Opened again, the chat shows the newest six; scrolling back brings the oldest.
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.getIntent(app, Type.User, p.captainId, p.orderId)).setup().get();
        // The customer's side is reopened. Seven messages exist, so the first page of six leaves
        // one waiting on an older page.
        AppTestSupport.waitUntil("the first page", () -> count(again) == 6);
        // Running the looper again and re-asserting 6 shows that no older page loads before the
        // user scrolls.
        settle();
        assertEquals(6, count(again));
        RecyclerView list = again.findViewById(R.id.messagesList);
        // Scrolling to position 5, the last of the six, triggers the load-more that brings the
        // count to 7.
        list.scrollToPosition(5);
        AppTestSupport.waitUntil("the older page", () -> count(again) == 7);
        // Position 6 is now the oldest message, the customer's first text, so it has to be on
        // screen.
        list.scrollToPosition(6);
        settle();
        assertTrue(AppTestSupport.screenText(again).contains("Hello, when can you collect it?"));
    }

    /** Rules of sending: blank text is not sent; a captain-only device chats; a first message shows once; a closed chat hears no more; two captains share a chat. */
    @Test
    public void blankIsNotSentAndTheFirstMessageOfAnEmptyChatShowsOnceOnBothSides() throws Exception {
        // The customer screen below is built with the captain's id, and the captain screen with
        // the customer's id; both use the same order id.
        Context app = AppTestSupport.freshApp("en");
        forgetFileProviderRoots();
        Pair p = orderWithBid();
        ChatActivity customer = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.getIntent(app, Type.User, p.captainId, p.orderId)).setup().get();
        // The captain's device has no customer stored (the list once took every avatar from it).
        SharedPreference.getInstance(app).setUser(null);
        // Built after the stored customer is cleared, so this screen has to work without a
        // customer in SharedPreference.
        ActivityController<ChatActivity> captainChat = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.getIntent(app, Type.Captin, p.customerId, p.orderId)).setup();
        ChatActivity captain = captainChat.get();

        // A text of spaces is not sent: neither list gains an item, and the editor keeps the
        // spaces as they were typed.
        send(captain, "   ");
        settle();
        assertEquals(0, count(captain) + count(customer));
        assertEquals("   ", ((EditText) captain.findViewById(R.id.editTextMessage)).getText().toString());

        // The first message in an empty chat must appear once on each side, not twice. The editor
        // is emptied after a send that goes through.
        send(captain, "Welcome");
        AppTestSupport.waitUntil("the first message", () -> count(captain) == 1 && count(customer) == 1);
        settle();
        assertEquals(1, count(captain));
        assertEquals(1, count(customer));
        assertEquals("", ((EditText) captain.findViewById(R.id.editTextMessage)).getText().toString());

        send(customer, "Thanks");
        AppTestSupport.waitUntil("the reply on the captain's side", () -> count(captain) == 2);
        assertTrue(AppTestSupport.screenText(captain).contains("Thanks"));

        // Once the captain's screen is destroyed, it must stop updating: the customer's "Bye"
        // leaves the captain's count at 2.
        captainChat.pause().stop().destroy();
        send(customer, "Bye");
        // Waiting for the customer's own copy shows that the message went out before the captain's
        // count is checked.
        AppTestSupport.waitUntil("the customer's own message", () -> count(customer) == 3);
        settle();
        assertEquals(2, count(captain));

        // A captain opens another captain's trip chat; that captain opens it from the other side.
        User first = SharedPreference.getInstance(app).getUserCaptin();
        // Temporarily stores another captain whose id is the first captain's id plus 1000 (for
        // example 17 becomes 1017). This screen therefore opens the first captain's trip chat from
        // the second captain's side.
        SharedPreference.getInstance(app).setUserCaptin(new Gson().fromJson("{\"id\":" + (p.captainId + 1000) + ",\"name\":\"Faisal\"}", User.class));
        // Chats between captains are opened with order id 0.
        ChatActivity second = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.getIntent(app, Type.CaptinToCaptin, p.captainId, 0)).setup().get();
        // Restores the first captain, so the next screen opens the same chat from the other end,
        // addressed to the id plus 1000.
        SharedPreference.getInstance(app).setUserCaptin(first);
        ChatActivity firstChat = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.getIntent(app, Type.CaptinToCaptin, p.captainId + 1000, 0)).setup().get();
        send(firstChat, "Room for a parcel?");
        // The message sent from the first captain's screen must reach the screen opened by the
        // second captain.
        AppTestSupport.waitUntil("the other captain's copy", () -> count(second) == 1);
    }

    /** Rules of pictures: permissions first, then gallery or camera; a cancel sends nothing, not even a shot taken; a failed upload says so. */
    @Test
    public void pictureAsksPermissionsThenTakesTheCameraShotAndACancelSendsNothing() throws Exception {
        // Each test rebuilds its own order and chat, so no state is carried over from the other
        // tests.
        Context app = AppTestSupport.freshApp("en");
        forgetFileProviderRoots();
        Pair p = orderWithBid();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.getIntent(app, Type.User, p.captainId, p.orderId)).setup().get();

        // Before permissions are granted, the tap still starts an activity for result with request
        // code 100 and asks for three permissions.
        chat.findViewById(R.id.frameImageCapture).performClick();
        assertEquals(100, shadowOf(chat).getNextStartedActivityForResult().requestCode);
        assertEquals(3, shadowOf(chat).getLastRequestedPermission().requestedPermissions.length);

        allowPictures(chat);
        chat.findViewById(R.id.frameImageCapture).performClick();
        // The chooser wraps the gallery pick as EXTRA_INTENT and offers the camera as its first
        // initial intent.
        Intent chooser = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent must name an output uri, because the shot is read back from that file.
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The camera writes its shot to the file behind EXTRA_OUTPUT and returns no data.
        picture(new File(app.getExternalCacheDir(), "tempImage"));
        // With null result data, the screen has to take the picture from the file named by
        // EXTRA_OUTPUT, written just above.
        shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK, null);
        AppTestSupport.waitUntil("the camera shot", () -> count(chat) == 1 && shownPicture(chat, 0) != null);
        // The loading overlay must be hidden again once the upload has finished.
        assertEquals(View.INVISIBLE, chat.findViewById(R.id.viewLoading).getVisibility());

        chat.findViewById(R.id.frameImageCapture).performClick();
        // A shot exists on disk here, but the result is a cancel, so nothing may be sent and the
        // count stays at 1.
        picture(new File(app.getExternalCacheDir(), "tempImage"));
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(1, count(chat));

        // The storage cannot be written (its folder lies under a plain file).
        Field root = FirebaseStorage.class.getDeclaredField("root");
        // Reads the private storage root of the FirebaseStorage instance so it can be swapped and
        // put back.
        root.setAccessible(true);
        Object storageRoot = root.get(FirebaseStorage.getInstance());
        File photo = picture(new File(app.getCacheDir(), "gallery.png"));
        // The new root lies under a plain file, so no folder can be made there and the upload
        // fails.
        root.set(FirebaseStorage.getInstance(), new File(photo, "storage"));
        try {
            chat.findViewById(R.id.frameImageCapture).performClick();
            shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(photo)));
            settle();
        } finally {
            root.set(FirebaseStorage.getInstance(), storageRoot);
        }
        assertEquals(View.INVISIBLE, chat.findViewById(R.id.viewLoading).getVisibility());
        // A failed upload hides the loading overlay, shows the Try_again toast and adds no
        // message.
        assertEquals(app.getString(R.string.Try_again), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(chat));
    }

    // ------------------------------------------------------------------ helpers

    static class Pair {
        /**
         * Both tokens hold the full "Bearer ..." value that the screens and call() send.
         */
        String customerToken, captainToken;
        /**
         * Ids are read from the profiles the backend returns; orderId is the customer's new offer.
         */
        int customerId, captainId, orderId;
    }

    /** A signed-in customer with an order and an active captain who bid on it, made over HTTP. */
    static Pair orderWithBid() throws Exception {
        Pair p = new Pair();
        // The suffix 1000000 + nextInt(8999999) runs from 1000000 to 9999998, so each call signs
        // up a new seven-digit number.
        String phone = "0096655" + (1000000 + new Random().nextInt(8999999));
        // The login reply itself carries the activation code, which is fed straight into
        // customer_activate.
        String code = call("POST", "customer_login", null, "{\"phone\":\"" + phone + "\"}").get("activated_code").getAsString();
        p.customerToken = "Bearer " + call("POST", "customer_activate", null,
                "{\"activated_code\":\"" + code + "\",\"phone\":\"" + phone + "\"}").get("access_token").getAsString();
        call("POST", "customer_profile/update", p.customerToken, "{\"name\":\"Sara\",\"email\":\"sara@example.com\",\"image\":\"none\"}");
        // Two addresses are made so that their ids can serve as the sender and receiver of the
        // offer.
        int from = call("POST", "customer_address", p.customerToken, "{\"city_id\":1,\"latitude\":24.7,\"longitude\":46.7}")
                .getAsJsonObject("data").get("id").getAsInt();
        int to = call("POST", "customer_address", p.customerToken, "{\"city_id\":2,\"latitude\":21.5,\"longitude\":39.2}")
                .getAsJsonObject("data").get("id").getAsInt();
        call("POST", "customer_offer", p.customerToken, "{\"address_sender_id\":" + from + ",\"address_receiver_id\":" + to
                + ",\"delevary_type\":1,\"weight\":1,\"receiver_name\":\"Omar\",\"receiver_phone\":55123456,"
                + "\"description\":\"Books\",\"order_type\":1,\"payment_type\":1}");
        // The customer is new, so the first entry of its offer list is the offer just posted.
        p.orderId = call("GET", "customer_user_offer", p.customerToken, null).getAsJsonArray("data").get(0)
                .getAsJsonObject().get("id").getAsInt();
        SharedPreference prefs = SharedPreference.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        User customer = new Gson().fromJson(call("GET", "customer_profile", p.customerToken, null).get("data"), User.class);
        // The customer's profile is stored so that the chat and home screens know who is signed in
        // on the customer side.
        prefs.setUser(customer);
        p.customerId = customer.getId();

        String captainPhone = "0096656" + (1000000 + new Random().nextInt(8999999));
        call("POST", "captain_register", null, "{\"name\":\"Khalid\",\"phone\":\"" + captainPhone + "\",\"password\":\"secret1\"}");
        // The captain's activation code comes from the backend helper, not from the register
        // reply.
        String captainCode = AppTestSupport.backend().activateCaptain(captainPhone);
        p.captainToken = "Bearer " + call("POST", "captain_activate", null,
                "{\"activated_code\":\"" + captainCode + "\",\"phone\":\"" + captainPhone + "\"}").get("access_token").getAsString();
        // captain_type is set before the profile is read, so the stored captain carries it.
        call("POST", "captain_profile/update", p.captainToken, "{\"captain_type\":1}");
        User captain = new Gson().fromJson(call("GET", "captain_profile", p.captainToken, null).get("data"), User.class);
        prefs.setUserCaptin(captain);
        p.captainId = captain.getId();
        // The captain bids on the order; this is the bid row the customer opens chat from.
        call("POST", "bid_offer", p.captainToken, "{\"customer_offer_id\":" + p.orderId + ",\"price\":\"40\"}");
        return p;
    }

    static JsonObject call(String method, String path, String token, String body) throws Exception {
        JsonObject reply = AppTestSupport.call(AppTestSupport.backend(), method, path, token, body);
        // A reply without a "status" field passes; one with status false fails, showing the path
        // and the reply.
        assertTrue(path + " " + reply, !reply.has("status") || reply.get("status").getAsBoolean());
        return reply;
    }

    /** The bids of the first waiting order, once listed. */
    static RecyclerView bids(MainActivity home) {
        RecyclerView orders = home.findViewById(R.id.RacycleOldeOrder);
        // Returns null while the orders list is missing or empty. Otherwise it returns the bid
        // list nested in the first order row.
        return orders == null || orders.getChildCount() == 0 ? null : orders.getChildAt(0).findViewById(R.id.recycle_bid);
    }

    static int indexOfOrder(Context app, int orderId) {
        // Searches linearly and throws AssertionError when the order is not in the list, instead
        // of returning -1.
        for (int i = 0; i < DataClient.getInstance(app).listNewOfferCaptin.size(); i++) {
            if (DataClient.getInstance(app).listNewOfferCaptin.get(i).getId() == orderId) {
                return i;
            }
        }
        throw new AssertionError("order " + orderId + " not listed");
    }

    /** Types the text and taps send, as the user does. */
    static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText(text);
        // The text is set before the tap because the send button reads the editor when clicked.
        chat.findViewById(R.id.frameSendMessage).performClick();
    }

    static MessagesListAdapter<?> adapter(ChatActivity chat) {
        // The cast assumes the list's adapter is a ChatKit MessagesListAdapter.
        return (MessagesListAdapter<?>) ((RecyclerView) chat.findViewById(R.id.messagesList)).getAdapter();
    }

    static int count(ChatActivity chat) {
        // Counts every item in the adapter, including any the list has not laid out yet.
        return adapter(chat).getItemCount();
    }

    /** The picture a row shows, once loaded (null for a text row or before loading). */
    static Drawable shownPicture(ChatActivity chat, int position) {
        // Null until the row at that position has been laid out.
        RecyclerView.ViewHolder row = ((RecyclerView) chat.findViewById(R.id.messagesList)).findViewHolderForAdapterPosition(position);
        return row == null ? null : picture(row.itemView);
    }

    /**
     * Searches depth-first and returns the drawable of the first visible ImageView. Hidden images
     * are skipped, so a text row whose image view is hidden gives null.
     */
    static Drawable picture(View view) {
        if (view instanceof ImageView && view.getVisibility() == View.VISIBLE) {
            return ((ImageView) view).getDrawable();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Drawable found = picture(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** FileProvider keeps the first test's cache folders for good; each test's app has its own. */
    static void forgetFileProviderRoots() throws Exception {
        // sCache is FileProvider's private static map of path strategies; clearing it makes the
        // next lookup read the current application's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    static void allowPictures(Activity activity) {
        // These are the three permissions that the picture tap asks for.
        shadowOf(activity).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Lets the lists lay out and answer any load-more they ask for. */
    static void settle() {
        // Advancing the main looper's clock by one second also runs posted tasks delayed within
        // that second, not just those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static File picture(File file) throws Exception {
        // Makes a 120 by 90 image filled with one colour; a PNG is lossless, so the quality value
        // of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        // The parent folder is made first because the external cache folder may not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
