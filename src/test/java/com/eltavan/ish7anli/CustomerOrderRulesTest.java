/*
 * Robolectric tests that run the customer's home screen against an HTTP backend and check four
 * edge cases: an empty trip list that fills on the next sort, a city filter that matches nothing,
 * choosing a captain for an order another device has already settled, and a rating sent with no
 * stars. All data is made through the helpers statically imported from CustomerOrdersTest, which
 * send to its static server field whenever that field is set.
 */
package com.eltavan.ish7anli;

import static com.eltavan.ish7anli.CustomerOrdersTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.eltavan.ish7anli.Data.Local.SharedPreference;
import com.eltavan.ish7anli.UIActivity.MainActivity;
import com.eltavan.ish7anli.server.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules and error paths under the customer's order jobs (J3, J5, J6). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class CustomerOrderRulesTest {

    @Test
    public void tripListAfterAnEmptyReplyAndAFilterThatFindsNothing() throws Exception {
        // Setting the shared static field sends every imported helper call to this backend until
        // the finally block clears it; if it were left set, later tests would keep using this
        // backend instead of the shared one.
        server = Backend.start(0);   // its own backend, so that no trip exists yet
        try {
            Context app = AppTestSupport.freshApp("en");
            SharedPreference.getInstance(app).setBaseUrl(server.baseUrl());
            signIn(app, customer("00966572000001"));
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The placeholder shows once the reply with no trips has been handled, so the trip
            // below is created only after the list has loaded empty.
            AppTestSupport.waitUntil("the empty placeholder", () -> main.findViewById(R.id.linaer).getVisibility() == View.VISIBLE);

            // A trip published meanwhile shows on the next sort, not hidden with the empty list.
            trip(captain("0572000002", "Badr"), 6, 7, 25);
            // The price sort asks the server again, which is how the trip made after the first
            // load reaches the list.
            click(main, R.id.lowePrice);
            AppTestSupport.waitUntil("the new trip", () -> find(main, "Badr") != null);

            main.sort.performClick();
            // The filter dialog's decor view is kept, because the city picker opens a second
            // dialog and the filter is then no longer the latest one.
            View filter = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            filter.findViewById(R.id.city_to).performClick();
            Dialog cities = ShadowDialog.getLatestDialog();
            // The picker's rows are filled from a reply, so the dialog is laid out again on each
            // check until the city row exists.
            AppTestSupport.waitUntil("the cities", () -> find(laidOut(cities.getWindow().getDecorView()), "Tabuk") != null);
            find(cities.getWindow().getDecorView(), "Tabuk").performClick();
            filter.findViewById(R.id.sort).performClick();
            // Only the destination city is set and no trip goes there, so sorting only toasts
            // not_found; the assertion below checks that no result screen was started.
            AppTestSupport.waitUntil("the warning", () -> app.getString(R.string.not_found).equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            server.stop();
            server = null;
        }
    }

    @Test
    public void aTakenOrderAndAnUnstarredRating() throws Exception {
        Context app = AppTestSupport.freshApp("en");
        String cust = customer("00966572000011");
        // The first order gets two bids and the second gets one; the second is then chosen and
        // delivered, so only the first is still waiting and the list holds one row.
        int books = order(cust, "Books"), lamp = order(cust, "Lamp");
        String omar = captain("0572000012", "Omar"), zaid = captain("0572000013", "Zaid");
        bid(omar, books, 50);
        bid(zaid, books, 60);
        bid(zaid, lamp, 20);
        call("POST", "choose_captain", cust, "{\"customer_offer_id\":" + lamp + ",\"captian_id\":" + id(zaid) + "}");
        call("POST", "delivery_offer", zaid, "{\"customer_offer_id\":" + lamp + "}");
        signIn(app, cust);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.myOrder);
        AppTestSupport.waitUntil("the waiting order", () -> rows(main) == 1);

        // Omar is chosen on another phone; choosing Zaid here shows the refusal and drops the order.
        call("POST", "choose_captain", cust, "{\"customer_offer_id\":" + books + ",\"captian_id\":" + id(omar) + "}");
        holding(find(main, "Zaid"), R.id.choose).performClick();
        AppTestSupport.waitUntil("the refusal", () -> AppTestSupport.screenText(main).contains("already chosen"));
        AppTestSupport.waitUntil("the reloaded list", () -> rows(main) == 0);
        // The server keeps the first choice, so the refused choice from this screen changed
        // nothing.
        assertTrue(lastOffers(cust).contains("\"captain_name\":\"Omar\""));

        // Sending the rating without a star sends nothing.
        click(main, R.id.oldOrder);
        AppTestSupport.waitUntil("the delivered order", () -> find(main, "Zaid") != null);
        holding(find(main, "Zaid"), R.id.rateOrder).performClick();
        // The dialog is sent without setting any stars.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonSend).performClick();
        click(main, R.id.oldOrder);
        AppTestSupport.waitUntil("the list again", () -> find(main, "Zaid") != null);
        // The order's status stays at the value it had and both past orders are still listed, so
        // the starless send posted nothing.
        assertTrue(lastOffers(cust).contains("\"stutas\":3"));
        assertEquals(2, rows(main));
    }
}
