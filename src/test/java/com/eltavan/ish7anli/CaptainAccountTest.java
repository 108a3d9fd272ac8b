/*
 * Drives the captain's account screens from end to end under Robolectric, against the in-process
 * backend from AppTestSupport. Each test first calls freshApp("en"), which drops the singletons a
 * previous test left and points the app at that backend. Screens are chained by hand: a click
 * makes the app start an activity, nextStarted takes that intent, and the next screen is built
 * from it while the previous one is paused and stopped. The backend is also called directly,
 * through captain, customerToken and api, to set up accounts in a given state and to check what
 * the app saved. Fresh random phones from newPhone keep each test's accounts apart.
 */
package com.eltavan.ish7anli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eltavan.ish7anli.Data.Local.SharedPreference;
import com.eltavan.ish7anli.Data.Remote.DataClient;
import com.eltavan.ish7anli.UIActivity.ActiveCodeActivity;
import com.eltavan.ish7anli.UIActivity.ActiveCodeCaptinActivity;
import com.eltavan.ish7anli.UIActivity.AddAddressesActivity;
import com.eltavan.ish7anli.UIActivity.ChooseTypeCaptinActivity;
import com.eltavan.ish7anli.UIActivity.CompleteRegistrationActivity;
import com.eltavan.ish7anli.UIActivity.ForgetPasswordActivity;
import com.eltavan.ish7anli.UIActivity.LoginCaptinActivity;
import com.eltavan.ish7anli.UIActivity.MainActivity;
import com.eltavan.ish7anli.UIActivity.MainCaptainActivity;
import com.eltavan.ish7anli.UIActivity.MyOfferActivity;
import com.eltavan.ish7anli.UIActivity.RegisterActivity;
import com.eltavan.ish7anli.UIActivity.RegistrationCaptinActivity;
import com.eltavan.ish7anli.tabCaptain.Archive;
import com.eltavan.ish7anli.tabCaptain.Setting;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Random;

/** J12, J13, J14, J18: the captain's account, from the launcher to the captain home and its settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptainAccountTest {

    /**
     * Set at the start of every test from freshApp. pickPicture and the string lookups depend on
     * it, so it must be assigned before any helper runs.
     */
    private Context app;

    /** J13: a signed-in customer opens the captain login from the drawer, signs up, waits, is activated, picks a type. */
    @Test
    public void captainSignsUpIsActivatedAndChoosesAType() throws Exception {
        app = AppTestSupport.freshApp("en");
        // Eight local digits; the assertion below shows the app adds the "009665" prefix itself.
        String phone8 = newPhone();
        ActivityController<MainActivity> home = signInAsCustomer(phone8);
        ActivityController<LoginCaptinActivity> login = fromCustomerDrawer(home);

        // Register starts the first registration step. The login screen is paused and stopped the
        // way a real back stack would leave it.
        login.get().findViewById(R.id.Register).performClick();
        login.pause().stop();
        ActivityController<RegistrationCaptinActivity> step1 = open(RegistrationCaptinActivity.class);
        type(step1.get(), R.id.EditeFullname, "Sami Captain");
        type(step1.get(), R.id.Edite_Card_number, "1098765432");
        type(step1.get(), R.id.EditeEmail, "sami@example.com");
        type(step1.get(), R.id.Editepassword, "secret1");
        type(step1.get(), R.id.EditeRePassword, "secret1");
        // The mobile field is already filled with the signed-in customer's prefixed number, so the
        // test does not type it.
        assertEquals("009665" + phone8, ((EditText) step1.get().findViewById(R.id.EditeMobile_number)).getText().toString());
        step1.get().findViewById(R.id.resume).performClick();
        step1.pause().stop();

        ActivityController<CompleteRegistrationActivity> step2 = open(CompleteRegistrationActivity.class);
        CompleteRegistrationActivity complete = step2.get();
        // All five document buttons get a picture. pickPicture returns only after the button shows
        // its upload mark, so the uploads finish one after another.
        for (int button : new int[]{R.id.button_imageCaptin, R.id.button_imageCard, R.id.Image_of_license, R.id.Car_form, R.id.Copy_contract}) {
            pickPicture(complete, complete.findViewById(button), Color.BLUE);
        }
        // Starts AddAddressesActivity. Step two is stopped while that screen runs, and restarted
        // and resumed afterwards, like a real return to it.
        complete.findViewById(R.id.button_myAddresses).performClick();
        step2.pause().stop();
        addAddressOnMap("Riyadh", "King Fahd Road 12");
        step2.restart().resume();
        Button addresses = complete.findViewById(R.id.button_myAddresses);
        // The returned address is shown on the button as the city and the details joined by " - ".
        assertEquals("Riyadh - King Fahd Road 12", addresses.getText().toString());
        type(complete, R.id.Financial_Account_Number, "SA0380000000608010167519");
        complete.findViewById(R.id.register).performClick();

        // Register opens the waiting screen. Its intent is captured before step two stops, and the
        // screen is built from it.
        Intent waiting = nextStarted();
        step2.pause().stop();
        ActivityController<ActiveCodeCaptinActivity> waitScreen = Robolectric.buildActivity(ActiveCodeCaptinActivity.class, waiting).setup();
        assertEquals(app.getString(R.string.thank_you_join), text(waitScreen.get(), R.id.title));
        // While approval is pending, the code-entry row is invisible.
        assertEquals(View.INVISIBLE, waitScreen.get().findViewById(R.id.linaer).getVisibility());
        AppTestSupport.screenshot(waitScreen.get(), "captain_waiting");

        // The admin approves; the captain comes back through the waiting screen's arrow (customer home) and the drawer.
        String code = AppTestSupport.backend().activateCaptain("009665" + phone8);
        waitScreen.get().findViewById(R.id.backleft).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        waitScreen.pause().stop().destroy();
        // The customer home controller is reused. fromCustomerDrawer selects the drawer item on it
        // directly, without opening the drawer.
        login = fromCustomerDrawer(home);
        // Only the password is typed. The test relies on the login screen's phone field being
        // filled already.
        type(login.get(), R.id.password, "secret1");
        login.get().findViewById(R.id.login).performClick();
        Intent enterCode = nextStarted();
        login.pause().stop();
        ActivityController<ActiveCodeCaptinActivity> codeScreen = Robolectric.buildActivity(ActiveCodeCaptinActivity.class, enterCode).setup();
        assertEquals(View.VISIBLE, codeScreen.get().findViewById(R.id.linaer).getVisibility());
        // A wrong code is refused, and the result says so.
        type(codeScreen.get(), R.id.code, code.equals("0000") ? "1111" : "0000");
        codeScreen.get().findViewById(R.id.login).performClick();
        // The login button is re-enabled once the reply comes back, so waiting on that avoids a
        // fixed delay.
        AppTestSupport.waitUntil("the refusal", () -> codeScreen.get().findViewById(R.id.login).isEnabled());
        assertEquals(app.getString(R.string.valid_code), ShadowToast.getTextOfLatestToast());
        // DataClient keeps the parsed replies. Its first result records that the backend refused
        // the code.
        assertFalse(DataClient.getInstance(app).listResultResponse.get(0).getStatus());
        type(codeScreen.get(), R.id.code, code);
        codeScreen.get().findViewById(R.id.login).performClick();
        Intent choose = nextStarted();
        assertEquals(ChooseTypeCaptinActivity.class.getName(), choose.getComponent().getClassName());
        assertTrue(SharedPreference.getInstance(app).getIsLoginCaptin());
        codeScreen.pause().stop();

        ActivityController<ChooseTypeCaptinActivity> chooser = Robolectric.buildActivity(ChooseTypeCaptinActivity.class, choose).setup();
        // The third type is picked and saved. Below, both the local preference and the backend
        // profile are checked for 3.
        chooser.get().findViewById(R.id.type3).performClick();
        chooser.get().findViewById(R.id.save).performClick();
        assertEquals(MainCaptainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(3, SharedPreference.getInstance(app).getTypeCaptin());
        JsonObject me = api("GET", "captain_profile", null, SharedPreference.getInstance(app).getToken()).getAsJsonObject("data");
        assertEquals(3, me.get("captain_type").getAsInt());
        assertEquals("Sami Captain", me.get("name").getAsString());
        // The uploaded pictures were stored on the backend as references starting with "file:".
        assertTrue(me.get("card_image").getAsString().startsWith("file:"));
        assertEquals("King Fahd Road 12", me.getAsJsonArray("address").get(0).getAsJsonObject().get("details").getAsString());
    }

    /** J12: from the launcher every captain status reaches its screen; a forgotten password is replaced. */
    @Test
    public void captainSignInRoutesEachStatusAndResetsAForgottenPassword() throws Exception {
        app = AppTestSupport.freshApp("en");
        // captain() returns phone, id and token; only the phone is needed here. The statuses are
        // waiting (1), code pending (2), rejected (5), and active without a type (3, type 0).
        String waitingPhone = captain("pw1111", 1, 0)[0], codePhone = captain("pw2222", 2, 0)[0],
                rejectedPhone = captain("pw5555", 5, 0)[0], untypedPhone = captain("pw0000", 3, 0)[0];
        String[] active = captain("oldpw1", 3, 2);
        String customerPhone = "009665" + newPhone();
        // Registers this phone as a customer, so the captain login can send it to
        // RegisterActivity.
        api("POST", "customer_login", "{\"phone\":\"" + customerPhone + "\"}", null);

        // A captain whose code is awaited is also the captain login's to route.
        ActivityController<LoginCaptinActivity> login = fromLauncher(codePhone);
        // The login opened from the launcher carries the phone it was started with.
        assertEquals(codePhone, text(login.get(), R.id.phone));
        // A wrong password for an active captain starts no screen, only a toast, so the wait is on
        // the toast text.
        signIn(login.get(), active[0], "wrong1");
        AppTestSupport.waitUntil("the refusal", () -> app.getString(R.string.Enter_valid_data).equals(ShadowToast.getTextOfLatestToast()));
        signIn(login.get(), waitingPhone, "pw1111");
        assertEquals(app.getString(R.string.thank_you_join), statusScreenTitle(nextStarted(), View.INVISIBLE));
        signIn(login.get(), rejectedPhone, "pw5555");
        assertEquals("Your request was not accepted", statusScreenTitle(nextStarted(), View.INVISIBLE));
        signIn(login.get(), codePhone, "pw2222");
        statusScreenTitle(nextStarted(), View.VISIBLE);
        // A customer's phone is routed to the customer registration screen, whatever password is
        // given.
        signIn(login.get(), customerPhone, "any");
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        // An active captain with type 0 must pick a type first.
        signIn(login.get(), untypedPhone, "pw0000");
        assertEquals(ChooseTypeCaptinActivity.class.getName(), nextStarted().getComponent().getClassName());
        login.pause().stop();

        login = fromLauncher(active[0]);
        // The forgotten-password dialog reuses the price and add_Cost ids for its phone field and
        // its send button.
        login.get().findViewById(R.id.ForgetPass).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.price)).setText(active[0]);
        dialog.findViewById(R.id.add_Cost).performClick();
        assertEquals(ForgetPasswordActivity.class.getName(), nextStarted().getComponent().getClassName());
        login.pause().stop();
        ActivityController<ForgetPasswordActivity> reset = Robolectric.buildActivity(ForgetPasswordActivity.class).setup();
        // lastCode reads the code the backend issued for this phone when the reset was requested.
        type(reset.get(), R.id.active_code, AppTestSupport.backend().lastCode(active[0]));
        type(reset.get(), R.id.newPassworid, "newpass7");
        type(reset.get(), R.id.EditeRePassword, "newpass7");
        reset.get().findViewById(R.id.button_login).performClick();
        assertEquals(LoginCaptinActivity.class.getName(), nextStarted().getComponent().getClassName());
        reset.pause().stop();

        // Built without an intent, like a plain open of the login screen.
        login = Robolectric.buildActivity(LoginCaptinActivity.class).setup();
        // The same refusal toast was shown earlier in this test. Without the reset, that old toast
        // would end the wait below before the new reply arrives.
        ShadowToast.reset();
        signIn(login.get(), active[0], "oldpw1");
        AppTestSupport.waitUntil("the old password's refusal", () -> app.getString(R.string.Enter_valid_data).equals(ShadowToast.getTextOfLatestToast()));
        signIn(login.get(), active[0], "newpass7");
        assertEquals(MainCaptainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** J14: the captain home's tabs show only their own toolbar icons; badge, drawer to my trips and the archive. */
    @Test
    public void captainHomeTabsBadgeAndDrawer() throws Exception {
        app = AppTestSupport.freshApp("en");
        // An active captain with type 3. Its id, captain[1], is the receiver of the notifications
        // below.
        String[] captain = captain("home12", 3, 3);
        String customer = customerToken("009665" + newPhone());
        // A customer posts two notifications to the captain, so the home badge should read "2".
        for (String m : new String[]{"Hello captain", "Parcel ready"}) {
            api("POST", "post_notification", "{\"recever_id\":" + captain[1] + ",\"message\":\"" + m + "\",\"body\":\"b\"}", customer);
        }
        MainCaptainActivity home = signInAsCaptain(captain[0], "home12").get();
        AppTestSupport.waitUntil("the badge", () -> "2".equals(text(home, R.id.numberNotifcation)));

        // The icons are checked in the order sort, sort_order, add_offer. The first tab shows only
        // sort.
        assertIcons(home, View.VISIBLE, View.GONE, View.GONE);
        assertEquals(app.getString(R.string.New_Offer), text(home, R.id.title));
        home.findViewById(R.id.newTab).performClick();
        // add_offer appears only after the New tab has loaded, so the test waits before asserting.
        AppTestSupport.waitUntil("New's add_offer", () -> home.add_offer.getVisibility() == View.VISIBLE);
        assertIcons(home, View.GONE, View.VISIBLE, View.VISIBLE);
        home.findViewById(R.id.activeTab).performClick();
        assertIcons(home, View.GONE, View.GONE, View.GONE);
        home.findViewById(R.id.settingTab).performClick();
        assertIcons(home, View.GONE, View.GONE, View.GONE);
        // Back steps through the tab history: from settings to the active tab, then to the New
        // tab. Idling lets the fragment change take effect before the checks.
        home.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.cd_active), text(home, R.id.title));
        home.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertIcons(home, View.GONE, View.VISIBLE, View.VISIBLE);

        // My offers opens a separate activity. The archive instead replaces the fragment in the
        // home screen's container.
        drawer(home, R.id.nav_my_offer);
        assertEquals(MyOfferActivity.class.getName(), nextStarted().getComponent().getClassName());
        drawer(home, R.id.nav_archive);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof Archive);
        assertIcons(home, View.GONE, View.GONE, View.GONE);
        AppTestSupport.screenshot(home, "captain_home_archive");
        // Logging out clears the captain flag and returns to customer registration.
        drawer(home, R.id.logout);
        assertFalse(SharedPreference.getInstance(app).getIsLoginCaptin());
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** J18: the Setting tab loads the profile, saves a new name and card picture, adds and deletes addresses. */
    @Test
    public void captainSettingsEditProfileDocumentsAndAddresses() throws Exception {
        app = AppTestSupport.freshApp("en");
        // An active captain with type 2. Its token, captain[2], is used for the direct profile
        // checks.
        String[] captain = captain("sett12", 3, 2);
        ActivityController<MainCaptainActivity> homeCtl = signInAsCaptain(captain[0], "sett12");
        MainCaptainActivity home = homeCtl.get();
        home.findViewById(R.id.settingTab).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof Setting);
        // The name and account number come from what captain() registered: "Captain " plus the
        // phone, and "ACC-" plus the phone.
        AppTestSupport.waitUntil("the profile", () -> text(home, R.id.fullname).equals("Captain " + captain[0]));
        assertEquals("ACC-" + captain[0], text(home, R.id.Financial_Account_Number));
        AppTestSupport.screenshot(home, "captain_settings");

        type(home, R.id.fullname, "Renamed Captain");
        pickPicture(home, home.findViewById(R.id.button_imageCard), Color.RED);
        pickPicture(home, home.findViewById(R.id.button_imageCaptin), Color.GREEN);
        home.findViewById(R.id.save).performClick();
        AppTestSupport.waitUntil("the update", () -> app.getString(R.string.Modified).equals(ShadowToast.getTextOfLatestToast()));
        // After saving, the app reloads the profile into preferences. That is the signal the round
        // trip has finished.
        AppTestSupport.waitUntil("the reloaded profile", () -> "Renamed Captain".equals(SharedPreference.getInstance(app).getUserCaptin().getName()));
        JsonObject me = api("GET", "captain_profile", null, captain[2]).getAsJsonObject("data");
        assertEquals("Renamed Captain", me.get("name").getAsString());
        String card = me.get("card_image").getAsString(), face = me.get("image").getAsString();
        // Each new picture reference names the field it was uploaded for. The card value is passed
        // as the failure message.
        assertTrue(card, card.startsWith("file:") && card.contains("imageCard") && face.startsWith("file:") && face.contains("imageCaptin"));
        // The license was never picked again, so it keeps the value given at registration.
        assertEquals("file:card", me.get("license_image").getAsString());
        assertEquals(card, SharedPreference.getInstance(app).getUserCaptin().getCard_image());

        home.findViewById(R.id.button_myAddresses).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        // The list dialog's add button starts the map screen. The home screen is stopped around
        // it, as in the sign-up test.
        list.findViewById(R.id.AddAddresse).performClick();
        homeCtl.pause().stop();
        addAddressOnMap("Jeddah", "Corniche 4");
        homeCtl.restart().resume();
        // The registered address plus the new one make two.
        AppTestSupport.waitUntil("two addresses", () -> SharedPreference.getInstance(app).getUserCaptin().getAddress().size() == 2);
        home.findViewById(R.id.button_myAddresses).performClick();
        // The dialog's list is laid out by hand so that its rows exist as child views.
        RecyclerView rows = laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewAddresses));
        assertEquals(2, rows.getChildCount());
        // Deleting first asks for confirmation, which is accepted by the OK label.
        rows.getChildAt(0).findViewById(R.id.delete).performClick();
        clickButton(ShadowDialog.getLatestDialog(), app.getString(android.R.string.ok));
        AppTestSupport.waitUntil("one address left", () -> SharedPreference.getInstance(app).getUserCaptin().getAddress().size() == 1);
        // The backend confirms that only one address is left.
        assertEquals(1, api("GET", "captain_profile", null, captain[2]).getAsJsonObject("data").getAsJsonArray("address").size());
    }

    /** The checks the account screens make before sending, and the password-length rule sign-up and reset share. */
    @Test
    public void accountFormsRefuseIncompleteOrInconsistentInput() throws Exception {
        app = AppTestSupport.freshApp("en");
        // A blank User is stored before step one opens; in the first test, step one reads its
        // mobile number from the signed-in customer.
        SharedPreference.getInstance(app).setUser(new com.eltavan.ish7anli.Data.Models.User());
        RegistrationCaptinActivity step1 = Robolectric.buildActivity(RegistrationCaptinActivity.class).setup().get();
        step1.findViewById(R.id.resume).performClick();
        // Pressing resume on an empty form is refused as a whole.
        assertEquals(app.getString(R.string.FillRequired), ShadowToast.getTextOfLatestToast());
        // The same digits fill name, card number and mobile, so only email and passwords vary
        // below.
        for (int id : new int[]{R.id.EditeFullname, R.id.Edite_Card_number, R.id.EditeMobile_number}) type(step1, id, "0551234567");
        // Each case breaks exactly one rule: a malformed email, a five-character password, and a
        // repeat that differs. flagged lists the field expected to show the error for each case.
        String[][] cases = {{"bad-mail", "secret1", "secret1"}, {"a@b.co", "short", "short"}, {"a@b.co", "secret1", "secret2"}};
        int[] flagged = {R.id.EditeEmail, R.id.Editepassword, R.id.EditeRePassword};
        for (int i = 0; i < cases.length; i++) {
            type(step1, R.id.EditeEmail, cases[i][0]);
            type(step1, R.id.Editepassword, cases[i][1]);
            type(step1, R.id.EditeRePassword, cases[i][2]);
            step1.findViewById(R.id.resume).performClick();
            assertNotNull(((EditText) step1.findViewById(flagged[i])).getError());
            // A refused form starts no screen.
            assertTrue(shadowOf(step1).getNextStartedActivity() == null);
        }

        ForgetPasswordActivity reset = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        // Any non-empty code is enough, since only the password checks are tested here.
        type(reset, R.id.active_code, "99999");
        // A five-character password gets the length error. Eight characters that do not match get
        // the mismatch error.
        String[][] passwords = {{"short", "short", app.getString(R.string.error_pass)},
                {"longer77", "longer78", app.getString(R.string.no_match_pass)}};
        for (String[] p : passwords) {
            type(reset, R.id.newPassworid, p[0]);
            type(reset, R.id.EditeRePassword, p[1]);
            reset.findViewById(R.id.button_login).performClick();
            assertEquals(p[2], ShadowToast.getTextOfLatestToast());
        }
        // With a valid matching pair, no toast at all is shown. The local checks pass, and the
        // request's reply is never waited on.
        ShadowToast.reset();
        type(reset, R.id.newPassworid, "longer77");
        type(reset, R.id.EditeRePassword, "longer77");
        reset.findViewById(R.id.button_login).performClick();
        assertEquals(0, ShadowToast.shownToastCount());

        // Step two gets an empty RegisterCaptin. With only the account number typed, it is still
        // incomplete.
        CompleteRegistrationActivity step2 = Robolectric.buildActivity(CompleteRegistrationActivity.class,
                CompleteRegistrationActivity.getIntent(app, new com.eltavan.ish7anli.Data.Models.RegisterCaptin())).setup().get();
        type(step2, R.id.Financial_Account_Number, "SA03");
        step2.findViewById(R.id.register).performClick();
        assertEquals(app.getString(R.string.FillRequired), ShadowToast.getTextOfLatestToast());
        // The register button stays enabled after a refusal, so the user can try again.
        assertTrue(step2.findViewById(R.id.register).isEnabled());
    }

    // ------------------------------------------------------------------ the user's steps

    private ActivityController<MainActivity> signInAsCustomer(String phone8) throws Exception {
        // Customer sign-in: eight digits, then the code the backend holds for the prefixed number.
        // MainActivity is then built on its own, without the started intent.
        ActivityController<RegisterActivity> register = Robolectric.buildActivity(RegisterActivity.class).setup();
        type(register.get(), R.id.phone, phone8);
        register.get().findViewById(R.id.button_login).performClick();
        Intent codeIntent = nextStarted();
        register.pause().stop();
        ActivityController<ActiveCodeActivity> code = Robolectric.buildActivity(ActiveCodeActivity.class, codeIntent).setup();
        type(code.get(), R.id.code, AppTestSupport.backend().lastCode("009665" + phone8));
        code.get().findViewById(R.id.login).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        code.pause().stop();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Selects the captain entry of the customer drawer by calling onNavigationItemSelected
     * directly. It checks that the captain login was started, stops the home screen, and builds
     * the login from that intent.
     */
    private ActivityController<LoginCaptinActivity> fromCustomerDrawer(ActivityController<MainActivity> home) throws Exception {
        MainActivity main = home.get();
        MenuItem item = ((android.support.design.widget.NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.Enter_Captin);
        main.onNavigationItemSelected(item);
        Intent intent = nextStarted();
        assertEquals(LoginCaptinActivity.class.getName(), intent.getComponent().getClassName());
        home.pause().stop();
        return Robolectric.buildActivity(LoginCaptinActivity.class, intent).setup();
    }

    /** The launcher with a captain's phone: customer_login names a captain, so the captain login opens. */
    private ActivityController<LoginCaptinActivity> fromLauncher(String phone8) throws Exception {
        ActivityController<RegisterActivity> register = Robolectric.buildActivity(RegisterActivity.class).setup();
        // Only the last eight digits are typed, because the launcher adds the prefix. For
        // "00966512345678", it types "12345678".
        type(register.get(), R.id.phone, phone8.substring(phone8.length() - 8));
        register.get().findViewById(R.id.button_login).performClick();
        Intent intent = nextStarted();
        assertEquals(LoginCaptinActivity.class.getName(), intent.getComponent().getClassName());
        register.pause().stop();
        return Robolectric.buildActivity(LoginCaptinActivity.class, intent).setup();
    }

    /**
     * Signs in from the launcher and expects the captain home. The home is built from the started
     * intent, so it gets whatever extras the login passed.
     */
    private ActivityController<MainCaptainActivity> signInAsCaptain(String phone, String password) throws Exception {
        ActivityController<LoginCaptinActivity> login = fromLauncher(phone);
        signIn(login.get(), phone, password);
        Intent home = nextStarted();
        assertEquals(MainCaptainActivity.class.getName(), home.getComponent().getClassName());
        login.pause().stop();
        return Robolectric.buildActivity(MainCaptainActivity.class, home).setup();
    }

    /**
     * Fills and submits the form without waiting. Callers wait either for the next started screen
     * or for a toast.
     */
    private static void signIn(LoginCaptinActivity login, String phone, String password) {
        type(login, R.id.phone, phone);
        type(login, R.id.password, password);
        login.findViewById(R.id.login).performClick();
    }

    /** Builds the screen the last click started, after checking it is the expected one. */
    private static <T extends Activity> ActivityController<T> open(Class<T> type) throws Exception {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Opens the activation screen the login chose; codeRow is the code entry's visibility there. */
    private String statusScreenTitle(Intent intent, int codeRow) {
        assertEquals(ActiveCodeCaptinActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ActiveCodeCaptinActivity> c = Robolectric.buildActivity(ActiveCodeCaptinActivity.class, intent).setup();
        String title = text(c.get(), R.id.title);
        assertEquals(codeRow, c.get().findViewById(R.id.linaer).getVisibility());
        // Each status screen is checked once and then destroyed, so controllers do not pile up
        // over the routing loop.
        c.pause().stop().destroy();
        return title;
    }

    /** AddAddressesActivity as the last started screen: city from the dialog, a long press on the map, details, save. */
    private void addAddressOnMap(String city, String details) throws Exception {
        Intent intent = nextStarted();
        assertEquals(AddAddressesActivity.class.getName(), intent.getComponent().getClassName());
        // The location permission is granted before setup, so the map screen starts with it
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<AddAddressesActivity> ctl = Robolectric.buildActivity(AddAddressesActivity.class, intent).setup();
        AddAddressesActivity screen = ctl.get();
        screen.findViewById(R.id.nameAddress).performClick();
        Dialog cities = ShadowDialog.getLatestDialog();
        // The cities come from the backend, so the test waits until the adapter exists and has at
        // least one item.
        AppTestSupport.waitUntil("the cities", () -> ((RecyclerView) cities.findViewById(R.id.recycle_City)).getAdapter() != null
                && ((RecyclerView) cities.findViewById(R.id.recycle_City)).getAdapter().getItemCount() > 0);
        // After layout, the row whose label equals the city is clicked. Any other rows are left
        // alone.
        RecyclerView rows = laidOut(cities.findViewById(R.id.recycle_City));
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = rows.getChildAt(i).findViewById(R.id.radioButton);
            if (row.getText().toString().equals(city)) row.performClick();
        }
        cities.findViewById(R.id.save_Button).performClick();
        assertEquals(city, text(screen, R.id.nameAddress));
        type(screen, R.id.addressDetails, details);
        View map = screen.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        while (map instanceof ViewGroup) map = ((ViewGroup) map).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A down event at 70% of the width and 30% of the height sets the press point before the
        // long click. On a 1000×500 view, that point is (700, 150).
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, map.getWidth() * 0.7f, map.getHeight() * 0.3f, 0));
        map.performLongClick();
        screen.findViewById(R.id.resume).performClick();
        // Saving closes the screen only after the backend replies, hence the wait on isFinishing.
        AppTestSupport.waitUntil("the address screen to close", screen::isFinishing);
        ctl.pause().stop().destroy();
    }

    /**
     * Clicks a document button and expects a pick intent. It returns a small PNG through a
     * registered content URI, then waits for the upload mark, the right-hand compound drawable.
     */
    private void pickPicture(Activity screen, View button, int color) throws Exception {
        button.performClick();
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // A random id gives each pick its own URI, so one pick's stream cannot be read for
        // another.
        Uri uri = Uri.parse("content://media/external/images/media/" + new Random().nextInt(1000000));
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        AppTestSupport.waitUntil("the upload", () -> ((TextView) button).getCompoundDrawables()[2] != null);
        // One more idle lets whatever was posted after the upload mark run before the next step.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private void drawer(MainCaptainActivity home, int id) {
        home.onNavigationItemSelected(((android.support.design.widget.NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(id));
    }

    /**
     * Idles first so that tab changes are applied. INVISIBLE on add_offer is treated as GONE, so
     * either hidden state matches.
     */
    private void assertIcons(MainCaptainActivity home, int sort, int sortOrder, int addOffer) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("sort", sort, home.sort.getVisibility());
        assertEquals("sort_order", sortOrder, home.sort_order.getVisibility());
        assertEquals("add_offer", addOffer, home.add_offer.getVisibility() == View.INVISIBLE ? View.GONE : home.add_offer.getVisibility());
    }

    // ------------------------------------------------------------------ small tools

    private static String newPhone() {
        // 10000000 plus a value from 0 to 89999998 gives 10000000 to 99999998, always eight
        // digits.
        return String.valueOf(10000000 + new Random().nextInt(89999999));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Measures the list at exactly 600 wide and at most 4000 tall, then lays it out. The list has
     * no real layout pass here, so without this it would have no child rows.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 600, list.getMeasuredHeight());
        return list;
    }

    /**
     * FIND_VIEWS_WITH_TEXT matches text that contains the label, ignoring case, and the first
     * match is clicked. If nothing matches, get(0) throws.
     */
    private static void clickButton(Dialog dialog, String label) {
        View root = dialog.getWindow().getDecorView();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls yield the started
     * screens in order. The one-slot array carries the value out of the lambda. The wait fails
     * after 500 rounds.
     */
    private static Intent nextStarted() throws InterruptedException {
        final Intent[] started = new Intent[1];
        AppTestSupport.waitUntil("the next screen",
                () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * A captain made through the backend's own routes: registered (waiting, 1), approved (code, 2),
     * rejected (5) or activated (3) with the given type. Returns phone, id and token (when active).
     */
    private static String[] captain(String password, int status, int type) throws Exception {
        String phone = "009665" + newPhone();
        JsonObject reg = api("POST", "captain_register", "{\"name\":\"Captain " + phone + "\",\"phone\":\"" + phone
                + "\",\"password\":\"" + password + "\",\"financial_account_number\":\"ACC-" + phone
                + "\",\"card_image\":\"file:card\",\"license_image\":\"file:card\",\"car_form\":\"file:card\",\"contract_image\":\"file:card\""
                + ",\"city_id\":1,\"title\":\"Riyadh\",\"details\":\"Olaya 1\",\"latitude\":24.7,\"longitude\":46.6}", null);
        // The new captain's id is taken from the first element of the reply's data array.
        String id = reg.getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        String token = null;
        // Status 5 is only rejected. Statuses 2 and 3 are approved, but only 3 sends the code to
        // obtain a token, so status 2 returns a null token.
        if (status == 5) AppTestSupport.backend().rejectCaptain(phone);
        if (status >= 2 && status != 5) {
            String code = AppTestSupport.backend().activateCaptain(phone);
            if (status == 3) {
                JsonObject t = api("POST", "captain_activate", "{\"activated_code\":\"" + code + "\"}", null);
                token = "Bearer " + t.get("access_token").getAsString();
                // Type 0 sends no update, which leaves an active captain without a type.
                if (type != 0) api("POST", "captain_profile/update", "{\"captain_type\":" + type + "}", token);
            }
        }
        return new String[]{phone, id, token};
    }

    /**
     * customer_login returns the activation code in its reply, so no screen is needed to obtain a
     * bearer token.
     */
    private static String customerToken(String phone) throws Exception {
        String code = api("POST", "customer_login", "{\"phone\":\"" + phone + "\"}", null).get("activated_code").getAsString();
        JsonObject t = api("POST", "customer_activate", "{\"activated_code\":\"" + code + "\",\"phone\":\"" + phone + "\"}", null);
        return "Bearer " + t.get("access_token").getAsString();
    }

    private static JsonObject api(String method, String path, String body, String token) throws Exception {
        // Reorders the arguments to match call, which takes the authorization before the body.
        return AppTestSupport.call(AppTestSupport.backend(), method, path, token, body);
    }
}
