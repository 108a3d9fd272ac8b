/*
 * Walks the phone sign-in journey under Robolectric, against the backend that AppTestSupport runs.
 * First it checks the toasts for an empty and a too-short number. Then it follows the intent to
 * the code screen, submits a wrong code and then the code the backend last issued. Finally it
 * asserts the stored login flag and the Bearer token. Each screen change is awaited through
 * waitForStarted, because the screens move on only after the backend answers.
 */
package com.eltavan.ish7anli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.eltavan.ish7anli.Data.Local.SharedPreference;
import com.eltavan.ish7anli.UIActivity.ActiveCodeActivity;
import com.eltavan.ish7anli.UIActivity.MainActivity;
import com.eltavan.ish7anli.UIActivity.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J1: sign in by phone, from the launcher to the customer home. */
@RunWith(RobolectricTestRunner.class)
public class CustomerSignInTest {

    @Test
    public void phoneAndCodeSignTheCustomerIn() throws Exception {
        Context app = AppTestSupport.freshApp("en");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditText phone = register.findViewById(R.id.phone);

        // Two rejected inputs come first: an empty field must give the FillRequired toast, and a
        // four-digit number the valide_number toast.
        phone.setText("");
        register.findViewById(R.id.button_login).performClick();
        assertEquals(app.getString(R.string.FillRequired), ShadowToast.getTextOfLatestToast());
        phone.setText("5123");
        register.findViewById(R.id.button_login).performClick();
        assertEquals(app.getString(R.string.valide_number), ShadowToast.getTextOfLatestToast());

        // Eight digits pass the check, so the phone screen must start ActiveCodeActivity.
        phone.setText("51234567");
        register.findViewById(R.id.button_login).performClick();
        Intent next = waitForStarted(register);
        assertEquals(ActiveCodeActivity.class.getName(), next.getComponent().getClassName());

        // The code screen is built from the captured intent, so it receives what the phone screen
        // passed along.
        ActivityController<ActiveCodeActivity> codeScreen = Robolectric.buildActivity(ActiveCodeActivity.class, next).setup();
        ActiveCodeActivity code = codeScreen.get();
        // The issued code is looked up under a longer string that ends with the eight digits
        // typed. The wrong code is always chosen to differ from it: "1111" when the backend issued
        // "0000", otherwise "0000".
        String issued = AppTestSupport.backend().lastCode("00966551234567");
        ((EditText) code.findViewById(R.id.code)).setText(issued.equals("0000") ? "1111" : "0000");
        code.findViewById(R.id.login).performClick();
        // The refusal toast arrives only after the backend replies, so it is polled for. The login
        // flag must still be false afterwards.
        AppTestSupport.waitUntil("the refusal", () -> app.getString(R.string.valid_code).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SharedPreference.getInstance(app).getIsLogin());

        ((EditText) code.findViewById(R.id.code)).setText(issued);
        // The issued code is now submitted on the same code screen.
        code.findViewById(R.id.login).performClick();
        // DataClient opens the home from the screen that first used it, the phone screen.
        assertEquals(MainActivity.class.getName(), waitForStarted(register).getComponent().getClassName());
        assertTrue(SharedPreference.getInstance(app).getIsLogin());
        // The token is stored with its "Bearer " prefix.
        assertTrue(SharedPreference.getInstance(app).getToken().startsWith("Bearer "));
    }

    /**
     * Polls until the given activity has started another, and returns that intent. The one-element
     * array lets the lambda hand the intent back, since a lambda cannot assign a local variable.
     * getNextStartedActivity takes the intent off the queue, so each call waits for a newer start.
     */
    private static Intent waitForStarted(Activity from) throws InterruptedException {
        final Intent[] started = new Intent[1];
        AppTestSupport.waitUntil("the next screen", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }
}
