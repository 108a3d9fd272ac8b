/*
 * Tests the signed-in customer's screens in Robolectric: the home badge and first-run profile
 * dialog, the tabs and drawer, settings with addresses and language, notifications, contact and
 * about, profile checks, and the default language. Each test starts a fresh app and signs in
 * through DataClient, so the token and login flag land in SharedPreference the way the app stores
 * them. Any other data is seeded by plain HTTP calls to the backend. Screens that one activity
 * starts are captured from its shadow and rebuilt with Robolectric while the earlier one is
 * paused, and asynchronous replies are awaited with AppTestSupport.waitUntil. Picture picks are
 * answered by pickPicture with an in-memory PNG registered with the content resolver.
 */
package com.eltavan.ish7anli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.eltavan.ish7anli.Data.Local.SharedPreference;
import com.eltavan.ish7anli.Data.Remote.DataClient;
import com.eltavan.ish7anli.UIActivity.AboutUsActivity;
import com.eltavan.ish7anli.UIActivity.AddAddressesActivity;
import com.eltavan.ish7anli.UIActivity.AddOrder1Activity;
import com.eltavan.ish7anli.UIActivity.ConnectUsActivity;
import com.eltavan.ish7anli.UIActivity.LoginCaptinActivity;
import com.eltavan.ish7anli.UIActivity.MainActivity;
import com.eltavan.ish7anli.UIActivity.NotifcationActivity;
import com.eltavan.ish7anli.UIActivity.RegisterActivity;
import com.eltavan.ish7anli.tab.MyOrders;
import com.eltavan.ish7anli.tab.NewOffer;
import com.eltavan.ish7anli.tab.OldOrders;
import com.eltavan.ish7anli.tab.Setting;
import com.eltavan.ish7anli.server.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import com.google.gson.JsonObject;

/** J2, J7, J9, J10: the signed-in customer's home, settings, notifications, contact and about. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomerHomeTest {

    /** J2: the home's badge, first-run profile dialog (picture, terms, save), bottom bar and drawer. */
    @Test
    public void homeOpensWithBadgeFirstRunDialogTabsAndDrawer() throws Exception {
        Context app = AppTestSupport.freshApp("en");
        String phone = "00966551000001";
        signIn(app, phone);
        // A second account posts two title and text pairs to this customer, so the badge should
        // read "2".
        notifyCustomer(app, otherSide("00966551000002"), "Order number : 7", "Your bid was accepted", "Order number : 8", "On its way");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.waitUntil("the badge", () -> "2".equals(textOf(main, R.id.numberNotifcation)));
        // With nothing chosen yet, the home starts on the NewOffer tab.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof NewOffer);
        // The dialog opens after the home has loaded, so it is waited for; its phone field is
        // filled in with the signed-in phone.
        AppTestSupport.waitUntil("the first-run dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog profile = ShadowDialog.getLatestDialog();
        assertEquals(phone, ((EditText) profile.findViewById(R.id.inputNumberPhone)).getText().toString());

        // An empty form is refused with the FillRequired toast and stays open.
        profile.findViewById(R.id.save_Button).performClick();
        assertEquals(app.getString(R.string.FillRequired), ShadowToast.getTextOfLatestToast());

        // The terms open in their own dialog, which becomes the latest one; the text arrives
        // asynchronously, hence the wait.
        profile.findViewById(R.id.text_term).performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        AppTestSupport.waitUntil("the terms", () -> textOf(terms.findViewById(R.id.Content_term)).startsWith("Parcels must be legal"));
        terms.dismiss();

        profile.findViewById(R.id.editeImage).performClick();
        String picture = pickPicture(main, main);
        // linaer2 is visible while the picture uploads, so its disappearing means the upload has
        // finished.
        AppTestSupport.waitUntil("the upload", () -> profile.findViewById(R.id.linaer2).getVisibility() != View.VISIBLE);
        ((EditText) profile.findViewById(R.id.nameUser)).setText("Sara Ali");
        ((EditText) profile.findViewById(R.id.Email)).setText("sara@example.com");
        ((CheckBox) profile.findViewById(R.id.Cheack)).setChecked(true);
        // The save goes through once the name, email, picture and accepted terms are all present.
        profile.findViewById(R.id.save_Button).performClick();
        AppTestSupport.waitUntil("the saved profile", () -> "Sara Ali".equals(SharedPreference.getInstance(app).getUser().getName()));
        assertFalse(profile.isShowing());
        assertEquals("sara@example.com", SharedPreference.getInstance(app).getUser().getEmail());
        // The stored image is a file: uri.
        assertTrue(SharedPreference.getInstance(app).getUser().getImage().startsWith("file:"));
        System.out.println("[J2] picture " + picture + " stored as " + SharedPreference.getInstance(app).getUser().getImage());

        // Each row gives a bottom-bar button, the fragment class it must show and the title string
        // it sets. The last row returns to NewOffer.
        Object[][] tabs = {{R.id.myOrder, MyOrders.class, R.string.waiting}, {R.id.oldOrder, OldOrders.class, R.string.My_Order},
                {R.id.setting, Setting.class, R.string.setting}, {R.id.newOffer, NewOffer.class, R.string.New_Offer}};
        for (Object[] tab : tabs) {
            main.findViewById((int) tab[0]).performClick();
            // Idling commits the fragment transaction before the container is read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(((Class<?>) tab[1]).isInstance(main.getSupportFragmentManager().findFragmentById(R.id.fragment)));
            assertEquals(app.getString((int) tab[2]), textOf(main, R.id.title));
        }
        main.findViewById(R.id.addOrder).performClick();
        assertEquals(AddOrder1Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Menu actions are fired through the NavigationView's menu, without opening the drawer.
        android.view.Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        Object[][] items = {{R.id.notifcation, NotifcationActivity.class}, {R.id.about_us, AboutUsActivity.class},
                {R.id.Enter_Captin, LoginCaptinActivity.class}, {R.id.coneect, ConnectUsActivity.class}};
        for (Object[] item : items) {
            drawer.performIdentifierAction((int) item[0], 0);
            assertEquals(((Class<?>) item[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        drawer.performIdentifierAction(R.id.share, 0);
        // Sharing starts a chooser whose inner intent carries the store link as EXTRA_TEXT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.eltavan.ish7anli",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Logging out opens RegisterActivity, finishes the home and clears the stored login flag.
        drawer.performIdentifierAction(R.id.logout, 0);
        assertEquals(RegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(SharedPreference.getInstance(app).getIsLogin());
    }

    /** J7: the Setting tab edits name, email and picture, deletes and adds an address, switches to Arabic. */
    @Test
    public void settingsEditProfileAddressesAndLanguage() throws Exception {
        Context app = AppTestSupport.freshApp("en");
        String phone = "00966551000011";
        signIn(app, phone);
        String token = SharedPreference.getInstance(app).getToken();
        // The profile gets a name, email and picture before the home opens; the check below then
        // expects no first-run dialog.
        call("POST", "customer_profile/update", token, "{\"name\":\"Omar\",\"email\":\"omar@example.com\",\"image\":\"file:///none.png\"}");
        // Riyadh is added first and Dammam second; deleting row 0 below leaves Dammam.
        call("POST", "customer_address", token, "{\"title\":\"Riyadh\",\"details\":\"Olaya street 12\",\"city_id\":1,\"latitude\":24.7,\"longitude\":46.7}");
        call("POST", "customer_address", token, "{\"title\":\"Dammam\",\"details\":\"Corniche 3\",\"city_id\":5,\"latitude\":26.4,\"longitude\":50.1}");

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        main.findViewById(R.id.setting).performClick();
        // Idling commits the Setting fragment so its views can be found.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView addresses = main.findViewById(R.id.RecycleAddresses);
        // rows idles the looper on each poll, so the list can fill between checks.
        AppTestSupport.waitUntil("the addresses", () -> rows(addresses) == 2 && "Omar".equals(textOf(main, R.id.name)));
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(phone, textOf(main, R.id.phone));

        main.findViewById(R.id.edite_info).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("omar@example.com", ((EditText) edit.findViewById(R.id.Email)).getText().toString());
        ((EditText) edit.findViewById(R.id.nameUser)).setText("Omar Saleh");
        ((EditText) edit.findViewById(R.id.Email)).setText("omar.saleh@example.com");
        edit.findViewById(R.id.save_Button).performClick();
        AppTestSupport.waitUntil("the new name", () -> "Omar Saleh".equals(textOf(main, R.id.name)));
        assertEquals("omar.saleh@example.com", textOf(main, R.id.email));
        assertEquals("omar.saleh@example.com", SharedPreference.getInstance(app).getUser().getEmail());

        main.findViewById(R.id.editeImage).performClick();
        pickPicture(main, main);
        // The stored image changes to the uploaded path, which contains "imageCustomer".
        AppTestSupport.waitUntil("the new picture", () -> SharedPreference.getInstance(app).getUser().getImage().contains("imageCustomer"));

        addresses.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        // The confirm dialog's OK button is found by its label text.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(android.R.string.ok));
        // The deletion is confirmed through the stored user's address list before the screen's row
        // count is checked.
        AppTestSupport.waitUntil("the deletion", () -> SharedPreference.getInstance(app).getUser().getCustomer_address().size() == 1);
        assertEquals(1, rows(addresses));
        assertEquals("Dammam", textOf(addresses.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title)));

        main.findViewById(R.id.Add_Address).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        // The home is paused and stopped while the add screen runs, and restarted once it has
        // finished.
        home.pause().stop();
        ActivityController<AddAddressesActivity> addScreen = Robolectric.buildActivity(AddAddressesActivity.class, add).setup();
        AddAddressesActivity adding = addScreen.get();
        adding.findViewById(R.id.nameAddress).performClick();
        RecyclerView cities = ShadowDialog.getLatestDialog().findViewById(R.id.recycle_City);
        AppTestSupport.waitUntil("the cities", () -> rows(cities) > 2);
        // The city at adapter position 1 is the one the new row later shows as "Jeddah".
        cities.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.radioButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save_Button).performClick();
        ((EditText) adding.findViewById(R.id.addressDetails)).setText("Tahlia street 5");
        View map = adding.findViewById(R.id.map);
        // A down event at (60, 40) gives the map a position before the long click marks the point.
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 60, 40, 0));
        map.performLongClick();
        adding.findViewById(R.id.resume).performClick();
        // The add screen finishes once the backend has saved the address.
        AppTestSupport.waitUntil("the saved address", adding::isFinishing);
        addScreen.pause().stop().destroy();
        home.restart().resume();
        // Restarting the home after the add screen brings the list up to two rows again.
        AppTestSupport.waitUntil("the new row", () -> rows(addresses) == 2);
        assertEquals("Jeddah", textOf(addresses.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title)));
        AppTestSupport.screenshot(main, "settings");

        // A picture picked just before switching: its upload fails once the tab is gone, and says so.
        java.lang.reflect.Field file = com.google.firebase.storage.StorageReference.class.getDeclaredField("file");
        // The storage folder is found as the parent of a reference's private file field.
        file.setAccessible(true);
        java.io.File store = ((java.io.File) file.get(com.google.firebase.storage.FirebaseStorage.getInstance().getReference("x"))).getParentFile();
        java.io.File kept = new java.io.File(store.getPath() + ".kept");
        // The folder is moved aside and a plain file takes its place, so the next upload cannot
        // write.
        assertTrue(store.renameTo(kept) && store.createNewFile());
        main.findViewById(R.id.editeImage).performClick();
        pickPicture(main, main);
        // The folder is restored right after the pick; the failure of that pick's upload is
        // checked after the switch.
        assertTrue(store.delete() && kept.renameTo(store));
        // Choosing Arabic stores "ar", finishes this home and starts a new one.
        main.findViewById(R.id.radioButtonar).performClick();
        assertEquals("ar", SharedPreference.getInstance(app).getLang());
        assertTrue(main.isFinishing());
        Intent again = shadowOf(main).getNextStartedActivity();
        home.pause().stop().destroy();
        // The new home is built from the intent the old one started, and is expected to lay out
        // right to left.
        MainActivity arabic = Robolectric.buildActivity(MainActivity.class, again).setup().get();
        // The Try_again toast comes from the upload that failed while the language was switching.
        assertEquals(main.getString(R.string.Try_again), ShadowToast.getTextOfLatestToast());
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getWindow().getDecorView().getLayoutDirection());
        System.out.println("[J7] arabic home: " + AppTestSupport.screenText(arabic));
        // Reloads the cities with no listener; the first name is compared with an expected Arabic
        // string to show the data follows the language.
        DataClient.getInstance(arabic).GetCity(null);
        AppTestSupport.waitUntil("the Arabic cities", () -> !DataClient.getInstance(arabic).listCity.isEmpty()
                && "\u0627\u0644\u0631\u064a\u0627\u0636".equals(DataClient.getInstance(arabic).listCity.get(0).getCity_name()));
        AppTestSupport.screenshot(arabic, "home-arabic");
    }

    /** J9: the badge counts the backend's notifications; the list shows them and takes a new one on pull. */
    @Test
    public void notificationsListRefreshAndBadge() throws Exception {
        Context app = AppTestSupport.freshApp("en");
        signIn(app, "00966551000021");
        call("POST", "customer_profile/update", SharedPreference.getInstance(app).getToken(), "{\"image\":\"file:///none.png\"}");
        String captain = otherSide("00966551000022");
        // Two notifications are posted, so the badge should read "2".
        notifyCustomer(app, captain, "Order number : 31", "Ali bid 40", "Order number : 32", "Your order was delivered");

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        AppTestSupport.waitUntil("the badge", () -> "2".equals(textOf(main, R.id.numberNotifcation)));
        main.findViewById(R.id.relativeNotifcation).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        home.pause().stop();
        ActivityController<NotifcationActivity> listScreen = Robolectric.buildActivity(NotifcationActivity.class, open).setup();
        NotifcationActivity list = listScreen.get();
        RecyclerView rows = list.findViewById(R.id.RacycleNotifcation);
        AppTestSupport.waitUntil("the list", () -> rows(rows) == 2);
        // Each row shows the title, then the body, then a trailing separator.
        assertTrue(AppTestSupport.screenText(list).contains("Order number : 32 | Your order was delivered | "));

        // This third notification is posted after the list has loaded, so only a refresh can show
        // it.
        notifyCustomer(app, captain, "Order number : 33", "Hello, I am at the door");
        SwipeRefreshLayout srl = list.findViewById(R.id.srl);
        // Reads the private refresh listener and calls it directly, as a pull gesture would.
        java.lang.reflect.Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(srl)).onRefresh();
        AppTestSupport.waitUntil("the new notification", () -> rows(rows) == 3);
        System.out.println("[J9] after pull: " + AppTestSupport.screenText(list));
        AppTestSupport.screenshot(list, "notifications");
        listScreen.pause().stop().destroy();
        // Resuming the home recounts the badge, which goes to "3".
        home.restart().resume();
        AppTestSupport.waitUntil("the badge to count it", () -> "3".equals(textOf(main, R.id.numberNotifcation)));
    }

    /** J10: contact (company email and phone, a message the backend keeps) and about, from the drawer. */
    @Test
    public void contactAndAboutFromTheDrawer() throws Exception {
        Context app = AppTestSupport.freshApp("en");
        signIn(app, "00966551000031");
        call("POST", "customer_profile/update", SharedPreference.getInstance(app).getToken(), "{\"image\":\"file:///none.png\"}");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        // The same menu object is used again after the home is restarted.
        android.view.Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();

        drawer.performIdentifierAction(R.id.coneect, 0);
        Intent contact = shadowOf(main).getNextStartedActivity();
        home.pause().stop();
        ActivityController<ConnectUsActivity> contactScreen = Robolectric.buildActivity(ConnectUsActivity.class, contact).setup();
        ConnectUsActivity form = contactScreen.get();
        // The company email and phone arrive asynchronously, so they are waited for.
        AppTestSupport.waitUntil("the company info", () -> "info@ish7anli.example".equals(textOf(form, R.id.emailCompany)));
        assertEquals("+966500000000", textOf(form, R.id.phone));
        ((EditText) form.findViewById(R.id.name)).setText("Huda");
        ((EditText) form.findViewById(R.id.email)).setText("huda@example.com");
        ((EditText) form.findViewById(R.id.titleMessage)).setText("Late parcel");
        // Without a description the message is refused with FillRequired.
        form.findViewById(R.id.send).performClick();
        assertEquals(app.getString(R.string.FillRequired), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.descMessage)).setText("My parcel 12 is two days late.");
        form.findViewById(R.id.send).performClick();
        // The form closes itself once the backend has replied.
        AppTestSupport.waitUntil("the reply", form::isFinishing);
        assertEquals("Thank you, your message has been sent", ShadowToast.getTextOfLatestToast());
        // The newest contact message the backend stored must carry the title and description that
        // were typed.
        JsonObject kept = AppTestSupport.backend().contactMessages().get(AppTestSupport.backend().contactMessages().size() - 1);
        assertEquals("Late parcel", kept.get("title").getAsString());
        assertEquals("My parcel 12 is two days late.", kept.get("content").getAsString());
        contactScreen.pause().stop().destroy();

        // The home is restarted before the drawer is used again, as when a user comes back to it.
        home.restart().resume();
        drawer.performIdentifierAction(R.id.about_us, 0);
        Intent about = shadowOf(main).getNextStartedActivity();
        home.pause().stop();
        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        AppTestSupport.waitUntil("the about text", () -> textOf(aboutUs, R.id.textAboutUs).startsWith("Ish7anli connects people"));
        AppTestSupport.screenshot(aboutUs, "about");
    }

    /** Rules: a first-run save needs a name, a finished upload of the shown picture, a valid email and the accepted terms; a refused edit is said so and not stored. */
    @Test
    public void profileChecksAndRefusals() throws Exception {
        Context app = AppTestSupport.freshApp("en");
        signIn(app, "00966551000041");
        otherSide("00966551000042");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.waitUntil("the first-run dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog profile = ShadowDialog.getLatestDialog();
        EditText email = profile.findViewById(R.id.Email);
        ((EditText) profile.findViewById(R.id.nameUser)).setText("Lina");
        email.setText("lina@example.com");
        ((CheckBox) profile.findViewById(R.id.Cheack)).setChecked(true);
        // Name, email and terms are all set, but the save is still refused because no picture has
        // been uploaded.
        profile.findViewById(R.id.save_Button).performClick();
        assertEquals("no picture yet", app.getString(R.string.FillRequired), ShadowToast.getTextOfLatestToast());
        profile.findViewById(R.id.editeImage).performClick();
        pickPicture(main, main);
        AppTestSupport.waitUntil("the upload", () -> profile.findViewById(R.id.linaer2).getVisibility() != View.VISIBLE);
        email.setText("lina@");
        profile.findViewById(R.id.save_Button).performClick();
        // An invalid email is flagged on the field itself, not with a toast.
        assertEquals(app.getString(R.string.enter_valid_email), email.getError().toString());
        email.setText("lina@example.com");
        ((CheckBox) profile.findViewById(R.id.Cheack)).setChecked(false);
        // Clearing the toasts stops an earlier, identical toast from satisfying the next
        // assertion.
        ShadowToast.reset();
        profile.findViewById(R.id.save_Button).performClick();
        assertEquals(app.getString(R.string.FillRequired), ShadowToast.getTextOfLatestToast());
        assertTrue(profile.isShowing());
        ((CheckBox) profile.findViewById(R.id.Cheack)).setChecked(true);
        ((EditText) profile.findViewById(R.id.nameUser)).setText("");
        ShadowToast.reset();
        profile.findViewById(R.id.save_Button).performClick();
        assertEquals("no name", app.getString(R.string.FillRequired), ShadowToast.getTextOfLatestToast());
        assertTrue(profile.isShowing());
        ((EditText) profile.findViewById(R.id.nameUser)).setText("Lina");
        // A second picture, saved while its upload still runs.
        profile.findViewById(R.id.editeImage).performClick();
        // A new pick starts a second upload; saving before it finishes is refused.
        pickPicture(main, main);
        ShadowToast.reset();
        profile.findViewById(R.id.save_Button).performClick();
        assertEquals("upload running", app.getString(R.string.FillRequired), ShadowToast.getTextOfLatestToast());
        assertTrue(profile.isShowing());
        // The save goes through once the second upload has finished.
        AppTestSupport.waitUntil("the second upload", () -> profile.findViewById(R.id.linaer2).getVisibility() != View.VISIBLE);
        profile.findViewById(R.id.save_Button).performClick();
        AppTestSupport.waitUntil("the saved profile", () -> "Lina".equals(SharedPreference.getInstance(app).getUser().getName()));

        main.findViewById(R.id.setting).performClick();
        // The settings views appear only after the fragment commits, so they are waited for.
        AppTestSupport.waitUntil("the settings", () -> main.findViewById(R.id.edite_info) != null && "Lina".equals(textOf(main, R.id.name)));
        main.findViewById(R.id.edite_info).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.nameUser)).setText("");
        ShadowToast.reset();
        // The edit dialog also refuses an empty name and stays open.
        edit.findViewById(R.id.save_Button).performClick();
        assertEquals(app.getString(R.string.FillRequired), ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isShowing());
        ((EditText) edit.findViewById(R.id.inputNumberPhone)).setText("00966551000042");
        ((EditText) edit.findViewById(R.id.nameUser)).setText("Lina K");
        // The phone belongs to the second account, so the backend refuses the edit. The refusal is
        // shown, and the stored name and phone stay as they were.
        edit.findViewById(R.id.save_Button).performClick();
        AppTestSupport.waitUntil("the refusal", () -> AppTestSupport.screenText(main).contains("This phone is used by another account"));
        assertFalse(AppTestSupport.screenText(main).contains(app.getString(R.string.Modified)));
        assertEquals("Lina", SharedPreference.getInstance(app).getUser().getName());
        assertEquals("00966551000041", SharedPreference.getInstance(app).getUser().getPhone());
    }

    /** Rules: with no language stored the screens and the data are Arabic and right-to-left; English turns both back. */
    @Test
    public void languageDefaultAndBackToEnglish() throws Exception {
        // With null, no language is stored, so the screens start in their default language.
        Context app = AppTestSupport.freshApp(null);
        ActivityController<AboutUsActivity> first = Robolectric.buildActivity(AboutUsActivity.class).setup();
        AboutUsActivity arabic = first.get();
        // The text is compared with an expected Arabic opening, since no language was stored.
        AppTestSupport.waitUntil("the about text", () -> textOf(arabic, R.id.textAboutUs).startsWith("\u0625\u0634\u062d\u0646\u0644\u064a"));
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getWindow().getDecorView().getLayoutDirection());
        // The backRight view is shown when the layout runs right to left.
        assertEquals(View.VISIBLE, arabic.findViewById(R.id.backRight).getVisibility());
        // Opening a screen stores "ar" as the language.
        assertEquals("ar", SharedPreference.getInstance(app).getLang());
        first.pause().stop().destroy();

        // The new language applies to screens built after it is stored.
        SharedPreference.getInstance(app).setLang("en");
        AboutUsActivity english = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        AppTestSupport.waitUntil("the English text", () -> textOf(english, R.id.textAboutUs).startsWith("Ish7anli connects people"));
        assertEquals(View.LAYOUT_DIRECTION_LTR, english.getWindow().getDecorView().getLayoutDirection());
        assertEquals("About us", textOf(english, R.id.departmentname));
        // The earlier screen keeps the Arabic header it was built with.
        assertEquals("\u0645\u0646 \u0646\u062d\u0646", textOf(arabic, R.id.departmentname));
    }

    // ------------------------------------------------------------------ helpers

    /** Signs the customer in through DataClient, as RegisterActivity and ActiveCodeActivity do. */
    static void signIn(Context app, String phone) throws Exception {
        // The phone is stored before login, as the sign-up screens do.
        SharedPreference.getInstance(app).setPhone(phone);
        DataClient.getInstance(app).loginCustomer("{\"phone\":\"" + phone + "\",\"android_token\":\"t\"}");
        Backend backend = AppTestSupport.backend();
        // Waits until the backend has issued a code for this phone, then feeds that code into
        // activation.
        AppTestSupport.waitUntil("the code", () -> backend.lastCode(phone) != null);
        DataClient.getInstance(app).ActiveCodeCustomer("{\"phone\":\"" + phone + "\",\"activated_code\":\"" + backend.lastCode(phone) + "\"}");
        // The stored login flag turns true once the activation reply has been handled.
        AppTestSupport.waitUntil("the token", () -> SharedPreference.getInstance(app).getIsLogin());
    }

    /** Another user, straight over HTTP: returns its "Bearer ..." token. */
    static String otherSide(String phone) throws Exception {
        // Signs up a second account directly over HTTP, without touching SharedPreference.
        JsonObject login = call("POST", "customer_login", null, "{\"phone\":\"" + phone + "\"}");
        JsonObject token = call("POST", "customer_activate", null,
                "{\"phone\":\"" + phone + "\",\"activated_code\":\"" + login.get("activated_code").getAsString() + "\"}");
        return "Bearer " + token.get("access_token").getAsString();
    }

    static JsonObject call(String method, String path, String token, String body) throws Exception {
        // Unlike ChatTest.call, this does not check the reply's status.
        return AppTestSupport.call(AppTestSupport.backend(), method, path, token, body);
    }

    /** The other side posts notifications to this customer (title, text pairs), as ChatActivity does. */
    static void notifyCustomer(Context app, String other, String... titleText) throws Exception {
        // Reads this customer's id from the profile so the notifications can be addressed to it.
        int me = call("GET", "customer_profile", SharedPreference.getInstance(app).getToken(), null)
                .getAsJsonObject("data").get("id").getAsInt();
        // Arguments are read in pairs; an odd count would throw ArrayIndexOutOfBoundsException on
        // the last title.
        for (int i = 0; i < titleText.length; i += 2) {
            JsonObject n = new JsonObject();
            n.addProperty("recever_id", me);
            n.addProperty("message", titleText[i]);
            n.addProperty("body", titleText[i + 1]);
            call("POST", "post_notification", other, n.toString());
        }
    }

    /** Answers the gallery pick the screen started with a small PNG; returns its uri. */
    static String pickPicture(Activity host, Context app) throws Exception {
        // Takes the activity-for-result the screen last started and checks that it is a gallery
        // pick.
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF1565C0);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // System.nanoTime makes each pick's uri different, so every pick gets its own stream.
        Uri uri = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        // Registers the PNG bytes so the screen can open the uri through its content resolver.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        return uri.toString();
    }

    static int rows(RecyclerView list) {
        // Idles the main looper first, so pending adapter updates are counted; a list with no
        // adapter counts as 0.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static void clickText(View v, String label) {
        // Clicks every TextView whose text matches the label, not only the first one found.
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickText(((ViewGroup) v).getChildAt(i), label);
        }
    }

    static String textOf(Activity a, int id) {
        return textOf(a.findViewById(id));
    }

    static String textOf(View v) {
        // Throws ClassCastException when the view is not a TextView, and NullPointerException when
        // it is missing.
        return ((TextView) v).getText().toString();
    }
}
