/*
 * Robolectric tests drive the captain's screens against the test backend reached through
 * AppTestSupport, each following one flow from setup to what a customer later sees. The static
 * helpers seed the backend over HTTP with bearer tokens: captain() and customer() make accounts,
 * while address(), order(), chosen() and trip() add data. signInCaptain or signInCustomer then
 * writes the session into SharedPreference before any activity is built. Started screens are
 * caught with waitForStarted and built by hand from their intents, and the current screen is
 * paused first. rowWith and texts flatten visible text into " | "-separated strings, and every
 * check on a list row matches against them.
 */
package com.eltavan.ish7anli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eltavan.ish7anli.Data.Local.SharedPreference;
import com.eltavan.ish7anli.Data.Models.User;
import com.eltavan.ish7anli.UIActivity.AddAddressesActivity;
import com.eltavan.ish7anli.UIActivity.AddOfferActivity;
import com.eltavan.ish7anli.UIActivity.DetailsNewOrderActivity;
import com.eltavan.ish7anli.UIActivity.DetailsOrderCaptinActivity;
import com.eltavan.ish7anli.UIActivity.MainActivity;
import com.eltavan.ish7anli.UIActivity.MainCaptainActivity;
import com.eltavan.ish7anli.UIActivity.MyOfferActivity;
import com.eltavan.ish7anli.UIActivity.ResultSearchActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** J15, J16, J17, J19: a signed-in captain's trips, bids, deliveries and archive, from MainCaptainActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptainWorkTest {
    /**
     * Seeded from the clock and incremented by captain() and customer() before each use, so every
     * account made in one run gets a distinct phone suffix.
     */
    static int seq = (int) (System.nanoTime() % 100000);

    // ------------------------------------------------------------------ J15

    @Test
    public void tripsArePublishedListedFilteredAndCancelled() throws Exception {
        Context app = AppTestSupport.freshApp("en");
        // Two type-3 captains: the first publishes the trips that get listed, and the second is
        // the one signed in and driving the screens.
        String other = captain("Omar"), me = captain("Sami");
        int mecca = address(other, "captain_address", 3), medina = address(other, "captain_address", 4);
        // The two trips cost 90 and 40, so after the low-price sort the 40 row must come before
        // the 90 row in the flattened list text.
        trip(other, mecca, medina, 90);
        trip(other, address(other, "captain_address", 5), address(other, "captain_address", 6), 40);
        // These two addresses belong to the signed-in captain and are what the trip form's address
        // pickers offer later. They are picked by their "city/d" labels, which come from
        // address()'s fixed details.
        address(me, "captain_address", 8);
        address(me, "captain_address", 9);
        signInCaptain(app, me);

        // setup() runs create, start and resume. Lists fill from backend replies afterwards, which
        // is why each check below polls with waitUntil rather than reading once.
        ActivityController<MainCaptainActivity> home = Robolectric.buildActivity(MainCaptainActivity.class).setup();
        MainCaptainActivity main = home.get();
        RecyclerView trips = main.findViewById(R.id.RacycleNewOffer);
        AppTestSupport.waitUntil("the trips", () -> rowWith(trips, "Omar") != null);
        main.findViewById(R.id.lowePrice).performClick();
        AppTestSupport.waitUntil("trips by price", () -> rowWith(trips, "Omar") != null);
        // texts() over the whole RecyclerView joins all rows in layout order, so comparing indexOf
        // positions checks the sort order across rows.
        String shown = texts(trips);
        assertTrue(shown, shown.indexOf("40") < shown.indexOf("90"));

        main.sort.performClick();
        Dialog sort = ShadowDialog.getLatestDialog();
        // Pressing sort with no city chosen must be refused with the FillRequired toast and start
        // nothing.
        sort.findViewById(R.id.sort).performClick();
        assertEquals(app.getString(R.string.FillRequired), ShadowToast.getTextOfLatestToast());
        sort.findViewById(R.id.city_from).performClick();
        pickCity(ShadowDialog.getLatestDialog(), "Mecca");
        sort.findViewById(R.id.sort).performClick();
        // Robolectric records started activities instead of launching them, so the search result
        // screen is built here from the captured intent.
        Intent result = waitForStarted(main);
        assertEquals(ResultSearchActivity.class.getName(), result.getComponent().getClassName());
        Activity found = Robolectric.buildActivity(ResultSearchActivity.class, result).setup().get();
        assertTrue(AppTestSupport.screenText(found).contains("Mecca"));
        // The result screen must show the filtered departure city and must not show a city that
        // only appears in the other trip.
        assertFalse(AppTestSupport.screenText(found).contains("Dammam"));

        // New tab: type-3 captains get add_offer, which opens the trip form.
        main.findViewById(R.id.newTab).performClick();
        // Idling the main looper runs work posted by the tab switch before the add button's
        // visibility is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.add_offer.getVisibility());
        main.add_offer.performClick();
        Intent form = waitForStarted(main);
        // Home is paused and stopped as real navigation would do. It is started and resumed again
        // once the form is destroyed, so its lifecycle stays consistent.
        home.pause().stop();
        ActivityController<AddOfferActivity> addScreen = Robolectric.buildActivity(AddOfferActivity.class, form).setup();
        AddOfferActivity add = addScreen.get();
        // Submitting the empty form must only raise the FillRequired toast.
        add.findViewById(R.id.add).performClick();
        assertEquals(app.getString(R.string.FillRequired), ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.city_to).performClick();   // before a departure city: no list, no crash
        ShadowDialog.getLatestDialog().dismiss();
        add.findViewById(R.id.city_from).performClick();
        pickCity(ShadowDialog.getLatestDialog(), "Tabuk");
        for (int i = 0; i < 2; i++) {   // each opening lists every other city
            add.findViewById(R.id.city_to).performClick();
            pickCity(ShadowDialog.getLatestDialog(), "Abha");
        }
        // Two rounds of picking the same destination leave that city in the field, so reopening
        // the list does not lose or duplicate the choice.
        assertEquals("Abha", ((TextView) add.findViewById(R.id.city_to)).getText().toString());
        // DatePickerDialog months are zero-based, so (2030, 0, 9) is 9 January 2030 and the
        // arrival is the following day.
        setDate(add, R.id.date_from, 2030, 0, 9);
        setDate(add, R.id.date_to, 2030, 0, 10);
        // Times are in 24-hour form: departure 09:05 and arrival 18:30.
        setTime(add, R.id.clock_from, 9, 5);
        setTime(add, R.id.clock_to, 18, 30);
        add.findViewById(R.id.addresses_from).performClick();
        pickRow(ShadowDialog.getLatestDialog(), "Tabuk/d");
        add.findViewById(R.id.addresses_to).performClick();
        pickRow(ShadowDialog.getLatestDialog(), "Abha/d");
        ((EditText) add.findViewById(R.id.cost_offer)).setText("75");
        System.out.println("[J15] trip form: " + AppTestSupport.screenText(add));
        add.findViewById(R.id.add).performClick();
        // A successful submit finishes the form, so isFinishing is the signal that the backend
        // accepted it. The toast is checked only after that.
        AppTestSupport.waitUntil("the trip", add::isFinishing);
        assertEquals(app.getString(R.string.offer_added), ShadowToast.getTextOfLatestToast());
        // The form is fully destroyed before home resumes, so only one screen is active when the
        // drawer is used.
        addScreen.pause().stop().destroy();
        home.start().resume();

        // My trips (drawer): two of mine, one is cancelled from its details.
        trip(me, address(me, "captain_address", 1), address(me, "captain_address", 2), 55);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_my_offer, 0);
        // The drawer entry starts the captain's own-trips screen. Its intent is captured and built
        // the same way as the other screens.
        Intent mine = waitForStarted(main);
        home.pause().stop();
        ActivityController<MyOfferActivity> myScreen = Robolectric.buildActivity(MyOfferActivity.class, mine).setup();
        RecyclerView own = myScreen.get().findViewById(R.id.RacycleNewOffer);
        // Both the trip made through the form and the one posted directly with trip() must be
        // listed before either is touched.
        AppTestSupport.waitUntil("my trips", () -> rowWith(own, "Tabuk") != null && rowWith(own, "Riyadh") != null);
        // A fresh layout pass followed by idling lets the rows settle before the screenshot is
        // taken.
        own.requestLayout();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppTestSupport.screenshot(myScreen.get(), "captain-my-trips");
        rowWith(own, "Riyadh").performClick();
        Intent details = waitForStarted(myScreen.get());
        myScreen.pause().stop();
        ActivityController<DetailsNewOrderActivity> tripScreen = Robolectric.buildActivity(DetailsNewOrderActivity.class, details).setup();
        // On the details of one of the captain's own trips, the choose button must be hidden.
        assertEquals(View.GONE, tripScreen.get().findViewById(R.id.choose).getVisibility());
        tripScreen.get().findViewById(R.id.Cancelling_order).performClick();
        // The confirmation is accepted by finding the visible view whose text is the platform's OK
        // label in the dialog's decor view and clicking it.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(android.R.string.ok));
        AppTestSupport.waitUntil("the cancel", tripScreen.get()::isFinishing);
        tripScreen.pause().stop().destroy();
        myScreen.start().resume();
        // Resuming the list screen reloads it. The cancelled trip must disappear while the other
        // one stays.
        AppTestSupport.waitUntil("the cancelled trip gone", () -> rowWith(own, "Riyadh") == null);
        assertNotNull(rowWith(own, "Tabuk"));
        System.out.println("[J15] my trips: " + texts(own));
        // A reply without trips (the backend out of reach) empties the grid and shows the placeholder.
        SharedPreference.getInstance(app).setBaseUrl("http://127.0.0.1:9/api/");
        // Pausing and resuming triggers a reload through the changed base URL, so the failing
        // reply must clear the rows and show the placeholder.
        myScreen.pause().resume();
        AppTestSupport.waitUntil("the placeholder", () -> myScreen.get().findViewById(R.id.linaer).getVisibility() == View.VISIBLE);
        assertNull(rowWith(own, "Tabuk"));
        // The real base URL is restored so the customer's screen below loads from the test backend
        // again.
        SharedPreference.getInstance(app).setBaseUrl(AppTestSupport.backend().baseUrl());

        // A customer sees the new trip in NewOffer.
        myScreen.pause().stop();
        // A brand-new customer signs in, so the trip list they see is not tied to any of their own
        // orders.
        signInCustomer(app, customer());
        MainActivity customerHome = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView offers = customerHome.findViewById(R.id.RacycleNewOffer);
        AppTestSupport.waitUntil("the customer's trip list", () -> rowWith(offers, "Sami") != null);
        // The customer's row for this captain must carry the departure city chosen in the form.
        assertTrue(texts(rowWith(offers, "Sami")).contains("Tabuk"));
    }

    // ------------------------------------------------------------------ J16

    @Test
    public void captainFiltersOpenOrdersAndBidsAndTheCustomerSeesTheBid() throws Exception {
        Context app = AppTestSupport.freshApp("en");
        String customer = customer();
        // Two waiting orders between different city pairs. Their ids are later matched as whole
        // row fields.
        int north = order(customer, 10, 11), gulf = order(customer, 12, 13);
        String me = captain("Khalid");
        signInCaptain(app, me);

        ActivityController<MainCaptainActivity> home = Robolectric.buildActivity(MainCaptainActivity.class).setup();
        MainCaptainActivity main = home.get();
        main.findViewById(R.id.newTab).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView open = main.findViewById(R.id.RacycleNew);
        // The open-orders list is in a separate tab, so the tab is selected and the looper idled
        // before polling for both ids.
        AppTestSupport.waitUntil("the open orders", () -> rowWith(open, "" + north) != null && rowWith(open, "" + gulf) != null);
        String row = texts(rowWith(open, "" + north));
        // The row must show the customer's name set in customer(), the departure city before the
        // destination, and the New status label, each as a separate text field.
        assertTrue(row, row.contains(" | Huda | ") && row.contains(" | Buraydah | ") && row.indexOf("Buraydah") < row.indexOf("Kuwait City")
                && row.contains(" | " + app.getString(R.string.New) + " | "));

        // Filtering open orders by departure city must drop the order from the other city and keep
        // the matching one.
        main.sort_order.performClick();
        Dialog sort = ShadowDialog.getLatestDialog();
        sort.findViewById(R.id.city_from).performClick();
        pickCity(ShadowDialog.getLatestDialog(), "Buraydah");
        sort.findViewById(R.id.sort).performClick();
        AppTestSupport.waitUntil("the filtered orders", () -> rowWith(open, "" + gulf) == null);
        assertNotNull(rowWith(open, "" + north));

        // Tapping the remaining row opens the captain's order details, which are caught as an
        // intent.
        rowWith(open, "" + north).performClick();
        Intent details = waitForStarted(main);
        home.pause().stop();
        ActivityController<DetailsOrderCaptinActivity> screen =
                CustomerOrdersTest.afterProcessDeath(Robolectric.buildActivity(DetailsOrderCaptinActivity.class, details).setup());
        DetailsOrderCaptinActivity order = screen.get();
        System.out.println("[J16] order: " + AppTestSupport.screenText(order));
        // The sender's point on the map, without the location permission.
        order.findViewById(R.id.addressesSender).performClick();
        // The sender-address button starts the map screen. It is built from the intent the details
        // screen started.
        ActivityController<AddAddressesActivity> map = Robolectric.buildActivity(AddAddressesActivity.class, waitForStarted(order)).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The map fragment's view is measured and laid out by hand at 600 by 600 so that drawing
        // it fills a bitmap of the same size.
        View mapView = map.get().getSupportFragmentManager().findFragmentById(R.id.map).getView();
        mapView.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        mapView.layout(0, 0, 600, 600);
        Bitmap drawn = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        mapView.draw(new Canvas(drawn));
        int[] pixels = new int[600 * 600];
        // Pixels are read row by row with a stride of 600. The assertion passes if any single
        // pixel equals the expected ARGB value.
        drawn.getPixels(pixels, 0, 600, 0, 0, 600, 600);
        assertTrue("a pin at the stored point", java.util.Arrays.stream(pixels).anyMatch(p -> p == 0xFFD32F2F));
        map.pause().stop().destroy();
        order.findViewById(R.id.button_click).performClick();
        Dialog bid = ShadowDialog.getLatestDialog();
        // Adding a bid with an empty price must be refused with the FillRequired toast and keep
        // the dialog open.
        bid.findViewById(R.id.add_Cost).performClick();
        assertEquals(app.getString(R.string.FillRequired), ShadowToast.getTextOfLatestToast());
        ((EditText) bid.findViewById(R.id.price)).setText("65");
        bid.findViewById(R.id.add_Cost).performClick();
        // A bid of 65 that is accepted closes the details screen. Home is then resumed so the open
        // list reloads.
        AppTestSupport.waitUntil("the bid", order::isFinishing);
        screen.pause().stop().destroy();
        home.start().resume();
        // The row must now include the captain's bid, 65, as its own field.
        AppTestSupport.waitUntil("my bid in the list", () -> rowWith(open, "" + north) != null && texts(rowWith(open, "" + north)).contains(" | 65 | "));

        home.pause().stop();
        signInCustomer(app, customer);
        MainActivity customerHome = Robolectric.buildActivity(MainActivity.class).setup().get();
        customerHome.findViewById(R.id.myOrder).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView waiting = customerHome.findViewById(R.id.RacycleOldeOrder);
        AppTestSupport.waitUntil("the customer's orders", () -> rowWith(waiting, "" + north) != null);
        System.out.println("[J16] customer sees: " + texts(rowWith(waiting, "" + north)));
        // From the customer's side the waiting order shows the bidding captain's name directly
        // followed by the bid price.
        assertTrue(texts(rowWith(waiting, "" + north)).contains(" | Khalid | 65 | "));
    }

    // ------------------------------------------------------------------ J17

    @Test
    public void captainReceivesAndDeliversAndTheCustomerSeesIt() throws Exception {
        Context app = AppTestSupport.freshApp("en");
        String customer = customer(), me = captain("Faisal");
        // order() reads the id of the first entry in the customer's list, so each id is taken
        // right after its order is posted.
        int third = order(customer, 7, 8), first = order(customer, 3, 4), second = order(customer, 5, 6);
        // Each order is chosen at a different price (50, 60, 70), so the prices also tell the
        // active rows apart.
        chosen(customer, me, first, 50);
        chosen(customer, me, second, 60);
        chosen(customer, me, third, 70);
        signInCaptain(app, me);

        ActivityController<MainCaptainActivity> home = Robolectric.buildActivity(MainCaptainActivity.class).setup();
        MainCaptainActivity main = home.get();
        main.findViewById(R.id.activeTab).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView active = main.findViewById(R.id.RacycleActive);
        // All three chosen orders must appear in the captain's active tab before any action.
        AppTestSupport.waitUntil("the active orders", () -> rowWith(active, "" + first) != null && rowWith(active, "" + second) != null && rowWith(active, "" + third) != null);
        String row = texts(rowWith(active, "" + first));
        // From is the sender's city, To the recipient's; the button offers "received" first.
        assertTrue(row, row.contains(" | Huda | ") && row.indexOf("Mecca") < row.indexOf("Medina")
                && row.contains(" | 50 | ") && row.endsWith(" | " + app.getString(R.string.Received) + " | "));

        // An order id posted on the bus delivers that order.
        org.greenrobot.eventbus.EventBus.getDefault().post(third);
        // Posting the third order's id on the EventBus must remove only that row. The first order
        // is checked to still be present.
        AppTestSupport.waitUntil("delivered by id", () -> rowWith(active, "" + third) == null);
        assertNotNull(rowWith(active, "" + first));
        // The first tap on the row's button marks the order received, and the button text switches
        // to the delivered label.
        rowWith(active, "" + first).findViewById(R.id.button_click).performClick();
        AppTestSupport.waitUntil("received", () -> texts(rowWith(active, "" + first)).contains(app.getString(R.string.sentdeliveredhanded)));
        rowWith(active, "" + first).findViewById(R.id.button_click).performClick();
        // The second tap opens the identity dialog. It reuses the ids price and add_Cost from the
        // bid dialog's layout.
        Dialog identity = ShadowDialog.getLatestDialog();
        ((EditText) identity.findViewById(R.id.price)).setText("123456789");
        // Nine digits ("123456789") are refused with the validate_number toast, and the ten-digit
        // "1234567890" is accepted.
        identity.findViewById(R.id.add_Cost).performClick();
        assertEquals(app.getString(R.string.validate_number), ShadowToast.getTextOfLatestToast());
        ((EditText) identity.findViewById(R.id.price)).setText("1234567890");
        identity.findViewById(R.id.add_Cost).performClick();
        // Delivery removes the first order from the active list. The second, which is still only
        // chosen, stays.
        AppTestSupport.waitUntil("delivered", () -> rowWith(active, "" + first) == null);
        assertNotNull(rowWith(active, "" + second));
        active.requestLayout();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppTestSupport.screenshot(main, "captain-active");

        home.pause().stop();
        signInCustomer(app, customer);
        MainActivity customerHome = Robolectric.buildActivity(MainActivity.class).setup().get();
        customerHome.findViewById(R.id.oldOrder).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView old = customerHome.findViewById(R.id.RacycleOldeOrder);
        AppTestSupport.waitUntil("the customer's orders", () -> rowWith(old, "" + first) != null && rowWith(old, "" + second) != null);
        // On the customer's old-orders tab the delivered order offers rating. The undelivered one
        // has no rateOrder view in its row at all.
        assertEquals(View.VISIBLE, rowWith(old, "" + first).findViewById(R.id.rateOrder).getVisibility());
        assertNull(rowWith(old, "" + second).findViewById(R.id.rateOrder));
        // The first entry of the captain's archive must carry the identity typed into the dialog.
        assertEquals("1234567890", first(call("GET", "en/archive_order", me, null)).get("identity").getAsString());
    }

    // ------------------------------------------------------------------ J19

    @Test
    public void archiveFromTheDrawerShowsFinishedOrdersAndTakesAMissingId() throws Exception {
        Context app = AppTestSupport.freshApp("en");
        String customer = customer(), me = captain("Nasser");
        // One order gets an identity and a rating of 4, and the other gets neither. Both are
        // marked received and then delivered through the backend.
        int rated = order(customer, 1, 2), unrated = order(customer, 7, 8);
        chosen(customer, me, rated, 70);
        chosen(customer, me, unrated, 80);
        // The identity is stored before delivery here, so the archive details must show it without
        // the add button.
        call("POST", "identity_customer", me, "{\"order_id\":" + rated + ",\"identity\":\"1111122222\"}");
        for (int id : new int[]{rated, unrated}) {
            call("POST", "received_offer", me, "{\"customer_offer_id\":" + id + "}");
            call("POST", "delivery_offer", me, "{\"customer_offer_id\":" + id + "}");
        }
        // The customer rates the order. The details screen must show this value as 4 stars.
        call("POST", "captain_rate", customer, "{\"customer_offer_id\":" + rated + ",\"rate\":4,\"rate_note\":\"ok\"}");
        signInCaptain(app, me);

        ActivityController<MainCaptainActivity> home = Robolectric.buildActivity(MainCaptainActivity.class).setup();
        MainCaptainActivity main = home.get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_archive, 0);
        // Selecting the archive drawer item retitles the main screen and reuses the active-orders
        // list for finished orders.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.cd_archive), ((TextView) main.findViewById(R.id.title)).getText().toString());
        RecyclerView archive = main.findViewById(R.id.RacycleActive);
        AppTestSupport.waitUntil("the archive", () -> rowWith(archive, "" + rated) != null && rowWith(archive, "" + unrated) != null);
        System.out.println("[J19] archive: " + texts(archive));

        rowWith(archive, "" + rated).performClick();
        ActivityController<DetailsOrderCaptinActivity> screen = Robolectric.buildActivity(DetailsOrderCaptinActivity.class, waitForStarted(main)).setup();
        // The rated order shows its stored rating and identity, and its add-identity button is
        // gone.
        assertEquals(4f, ((android.widget.RatingBar) screen.get().findViewById(R.id.mRatingBar)).getRating(), 0);
        assertEquals("1111122222", ((TextView) screen.get().findViewById(R.id.identityNumber)).getText().toString());
        assertEquals(View.GONE, screen.get().findViewById(R.id.button_add_identity_number).getVisibility());
        screen.pause().stop().destroy();

        rowWith(archive, "" + unrated).performClick();
        home.pause().stop();
        // The intent started by tapping the unrated row is captured after home is paused, then
        // built into a details screen.
        screen = Robolectric.buildActivity(DetailsOrderCaptinActivity.class, waitForStarted(main)).setup();
        DetailsOrderCaptinActivity details = screen.get();
        System.out.println("[J19] unrated: " + AppTestSupport.screenText(details));
        // With no rating stored, the bar shows 0 and the add-identity button is available.
        assertEquals(0f, ((android.widget.RatingBar) details.findViewById(R.id.mRatingBar)).getRating(), 0);
        details.findViewById(R.id.button_add_identity_number).performClick();
        Dialog identity = ShadowDialog.getLatestDialog();
        ((EditText) identity.findViewById(R.id.price)).setText("3333344444");
        identity.findViewById(R.id.add_Cost).performClick();
        // Saving a ten-digit identity finishes the details screen. The archive reply is then
        // searched for the unrated order to check the stored value.
        AppTestSupport.waitUntil("the id saved", details::isFinishing);
        for (com.google.gson.JsonElement o : call("GET", "en/archive_order", me, null).getAsJsonArray("data"))
            if (o.getAsJsonObject().get("id").getAsInt() == unrated)
                assertEquals("3333344444", o.getAsJsonObject().get("identity").getAsString());
    }

    // ------------------------------------------------------------------ rules

    /** Who may bid and who sees an order: chosen for one captain it leaves the others, and returns when he cancels. */
    @Test
    public void aChosenOrderIsClosedToOthersUntilItsCaptainCancels() throws Exception {
        Context app = AppTestSupport.freshApp("en");
        String customer = customer(), adel = captain("Adel"), badr = captain("Badr");
        // Both captains are type 3 from captain(). Only the second one is signed in at first.
        int id = order(customer, 9, 10);
        signInCaptain(app, badr);
        ActivityController<MainCaptainActivity> home = Robolectric.buildActivity(MainCaptainActivity.class).setup();
        home.get().findViewById(R.id.newTab).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView open = home.get().findViewById(R.id.RacycleNew);
        AppTestSupport.waitUntil("the open order", () -> rowWith(open, "" + id) != null);
        rowWith(open, "" + id).performClick();
        // The details intent is captured before the other captain is chosen, so the screen opens
        // on an order that has since been closed to bids.
        Intent details = waitForStarted(home.get());
        home.pause().stop();

        // Adel is chosen while Badr looks at the order: Badr's bid is refused with the backend's reason.
        chosen(customer, adel, id, 50);
        // The details screen is built only after choose_captain succeeds, so its bid reaches a
        // backend that already refuses it.
        ActivityController<DetailsOrderCaptinActivity> screen = Robolectric.buildActivity(DetailsOrderCaptinActivity.class, details).setup();
        screen.get().findViewById(R.id.button_click).performClick();
        Dialog bid = ShadowDialog.getLatestDialog();
        ((EditText) bid.findViewById(R.id.price)).setText("40");
        bid.findViewById(R.id.add_Cost).performClick();
        AppTestSupport.waitUntil("the refusal", screen.get()::isFinishing);
        // The refusal text from the backend must appear on the screen, and the screen must finish.
        assertTrue(AppTestSupport.screenText(screen.get()).contains("This order is not open for bids"));
        screen.pause().stop().destroy();
        home.start().resume();
        // Once resumed, the refused captain's open list must no longer contain the order.
        AppTestSupport.waitUntil("the order gone for Badr", () -> rowWith(open, "" + id) == null);
        home.pause().stop();

        // Adel cancels from the active order's details: the order is open again, for Badr too.
        signInCaptain(app, adel);
        ActivityController<MainCaptainActivity> adelHome = Robolectric.buildActivity(MainCaptainActivity.class).setup();
        adelHome.get().findViewById(R.id.activeTab).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView active = adelHome.get().findViewById(R.id.RacycleActive);
        AppTestSupport.waitUntil("Adel's order", () -> rowWith(active, "" + id) != null);
        rowWith(active, "" + id).performClick();
        Intent mine = waitForStarted(adelHome.get());
        adelHome.pause().stop();
        screen = Robolectric.buildActivity(DetailsOrderCaptinActivity.class, mine).setup();
        // On the chosen captain's active order, the details button offers cancelling instead of
        // bidding.
        assertEquals(app.getString(R.string.Cancelling_order), ((TextView) screen.get().findViewById(R.id.button_click)).getText().toString());
        screen.get().findViewById(R.id.button_click).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(android.R.string.ok));
        AppTestSupport.waitUntil("the cancel", screen.get()::isFinishing);
        screen.pause().stop().destroy();
        adelHome.start().resume();
        AppTestSupport.waitUntil("the order gone from Adel's active list", () -> rowWith(active, "" + id) == null);
        // After the cancel, the customer's first order reports status 0 again, down from the
        // active status 1 that chosen() leads to.
        assertEquals(0, first(call("GET", "en/customer_user_offer", customer, null)).get("stutas").getAsInt());
    }

    /** Who may publish (type 3 only) and the trip form's date and address checks. */
    @Test
    public void onlyTypeThreePublishesAndTheFormRefusesBadTrips() throws Exception {
        Context app = AppTestSupport.freshApp("en");
        String walker = captain("Walid");
        // Switching this captain to type 1 must hide the add-trip button. signInCaptain copies the
        // type from the profile into the stored session.
        call("PATCH", "captain_profile/update", walker, "{\"captain_type\":1}");
        signInCaptain(app, walker);
        ActivityController<MainCaptainActivity> home = Robolectric.buildActivity(MainCaptainActivity.class).setup();
        home.get().findViewById(R.id.newTab).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The button is INVISIBLE rather than GONE for a non-type-3 captain.
        assertEquals(View.INVISIBLE, home.get().add_offer.getVisibility());
        home.pause().stop();

        String me = captain("Tariq");
        address(me, "captain_address", 3);
        address(me, "captain_address", 4);
        signInCaptain(app, me);
        // The trip form is built with no intent and uses the signed-in type-3 captain's two
        // addresses.
        AddOfferActivity add = Robolectric.buildActivity(AddOfferActivity.class).setup().get();
        // Arrival is set to 9 May 2030 and departure to 10 May 2030 (months are zero-based), so
        // the date check refuses the form with validate_date.
        setDate(add, R.id.date_from, 2030, 4, 10);
        setDate(add, R.id.date_to, 2030, 4, 9);
        setTime(add, R.id.clock_from, 8, 0);
        setTime(add, R.id.clock_to, 20, 0);
        add.findViewById(R.id.addresses_from).performClick();
        // The same address is chosen at both ends. Once the dates are fixed, this is what the form
        // refuses next, with not_equal_Sender.
        pickRow(ShadowDialog.getLatestDialog(), "Mecca/d");
        add.findViewById(R.id.addresses_to).performClick();
        pickRow(ShadowDialog.getLatestDialog(), "Mecca/d");
        ((EditText) add.findViewById(R.id.cost_offer)).setText("30");
        add.findViewById(R.id.add).performClick();
        assertEquals(app.getString(R.string.validate_date), ShadowToast.getTextOfLatestToast());
        setDate(add, R.id.date_to, 2030, 4, 10);
        add.findViewById(R.id.add).performClick();
        assertEquals(app.getString(R.string.not_equal_Sender), ShadowToast.getTextOfLatestToast());
        // Neither refusal closes the form or posts a trip: the captain's own-offer list on the
        // backend stays empty.
        assertFalse(add.isFinishing());
        assertEquals(0, call("GET", "en/my_offer_captain", me, null).getAsJsonArray("data").size());
    }

    // ------------------------------------------------------------------ helpers: backend routes

    static JsonObject call(String method, String path, String token, String body) throws Exception {
        // A null token sends null as the authorization argument, which is used for the register,
        // login and activate routes. Any other token gets the "Bearer " prefix.
        return AppTestSupport.call(AppTestSupport.backend(), method, path, token == null ? null : "Bearer " + token, body);
    }

    /** A registered, activated captain of type 3; returns the access token. */
    static String captain(String name) throws Exception {
        // The phone is "05" followed by the next sequence value, e.g. 41237 gives "0541237".
        String phone = "05" + (++seq);
        call("POST", "captain_register", null, "{\"name\":\"" + name + "\",\"phone\":\"" + phone + "\",\"password\":\"pw\"}");
        // The backend's activateCaptain hands back the activation code for that phone, which is
        // exchanged for the access token.
        String code = AppTestSupport.backend().activateCaptain(phone);
        String token = call("POST", "captain_activate", null, "{\"activated_code\":\"" + code + "\"}").get("access_token").getAsString();
        // Every captain made here is type 3, the only type the tests expect to publish trips.
        assertTrue(call("PATCH", "captain_profile/update", token, "{\"captain_type\":3}").get("status").getAsBoolean());
        return token;
    }

    static String customer() throws Exception {
        // Customer phones use "00966" plus the sequence value, e.g. 41238 gives "0096641238".
        String phone = "00966" + (++seq);
        call("POST", "customer_login", null, "{\"phone\":\"" + phone + "\",\"android_token\":\"t\"}");
        String token = call("POST", "customer_activate", null, "{\"activated_code\":\"" + AppTestSupport.backend().lastCode(phone) + "\"}")
                .get("access_token").getAsString();
        // The name Huda set here is what the row assertions match as the customer's field.
        call("PATCH", "customer_profile/update", token, "{\"name\":\"Huda\",\"email\":\"h@x.sa\",\"phone\":\"" + phone + "\"}");
        return token;
    }

    /** An address in city id, titled with the city's English name, details "d". */
    static int address(String token, String route, int city) throws Exception {
        // route chooses the captain or customer address endpoint. The reply's data.id is the new
        // address id.
        return call("POST", route, token, "{\"details\":\"d\",\"latitude\":24.7,\"longitude\":46.7,\"city_id\":" + city + "}")
                .getAsJsonObject("data").get("id").getAsInt();
    }

    /** A waiting order of this customer from one city to another; returns its id. */
    static int order(String token, int from, int to) throws Exception {
        // Each order gets two fresh addresses of the customer in the given city ids. The remaining
        // fields are fixed so every order is alike except for its cities.
        assertTrue(call("POST", "customer_offer", token, "{\"address_sender_id\":" + address(token, "customer_address", from)
                + ",\"address_receiver_id\":" + address(token, "customer_address", to) + ",\"delevary_type\":1,\"weight\":1,"
                + "\"receiver_name\":\"Ali\",\"receiver_phone\":\"0512345678\",\"description\":\"box\",\"order_type\":1,\"payment_type\":1}")
                .get("status").getAsBoolean());
        // Throws if the customer's list is empty, because first() indexes entry 0 directly.
        return first(call("GET", "en/customer_user_offer", token, null)).get("id").getAsInt();
    }

    /** The captain bids and the customer chooses him: the order becomes active (status 1). */
    static void chosen(String customer, String captain, int order, int price) throws Exception {
        // The price is sent as a JSON string. The bid reply is not checked, but the choose step
        // below is asserted.
        call("POST", "bid_offer", captain, "{\"customer_offer_id\":" + order + ",\"price\":\"" + price + "\"}");
        // choose_captain needs the captain's numeric id, which is read from his own profile using
        // his token.
        int id = call("GET", "captain_profile", captain, null).getAsJsonObject("data").get("id").getAsInt();
        assertTrue(call("POST", "choose_captain", customer, "{\"customer_offer_id\":" + order + ",\"captian_id\":" + id + "}")
                .get("status").getAsBoolean());
    }

    /**
     * Takes entry 0 of the reply's data array. It throws if the array is empty or data is missing.
     */
    static JsonObject first(JsonObject list) { return list.getAsJsonArray("data").get(0).getAsJsonObject(); }

    static void trip(String token, int from, int to, int price) throws Exception {
        // Every trip has the same fixed dates and times, so trips differ only in their addresses
        // and price.
        assertTrue(call("POST", "captain_offer", token, "{\"go_date\":\"2030/1/2\",\"go_time\":\" 9:5\",\"arrival_date\":\"2030/1/3\","
                + "\"arrival_time\":\" 10:0\",\"price\":\"" + price + "\",\"address_sender_id\":" + from
                + ",\"address_receiver_id\":" + to + "}").get("status").getAsBoolean());
    }

    /** The session as DataClient's handlers store it. */
    static void signInCaptain(Context app, String token) throws Exception {
        SharedPreference p = SharedPreference.getInstance(app);
        // The token is stored with the "Bearer " prefix, in the same form that call() sends.
        p.setToken("Bearer " + token);
        p.setIsLoginCaptin(true);
        // The profile reply's data is parsed into User so the session holds the same object the
        // app would store, including the captain type copied next.
        User user = new Gson().fromJson(call("GET", "captain_profile", token, null).get("data"), User.class);
        p.setUserCaptin(user);
        p.setTypeCaptin(user.getCaptain_type());
    }

    static void signInCustomer(Context app, String token) throws Exception {
        SharedPreference p = SharedPreference.getInstance(app);
        p.setToken("Bearer " + token);
        p.setIsLogin(true);
        // Unlike the captain session, only the user and login flag are set, with no type.
        p.setUser(new Gson().fromJson(call("GET", "customer_profile", token, null).get("data"), User.class));
    }

    // ------------------------------------------------------------------ helpers: screens

    static Intent waitForStarted(Activity from) throws InterruptedException {
        // A one-element array carries the intent out of the lambda. getNextStartedActivity
        // consumes each intent, so it is kept on the same poll that first sees it.
        final Intent[] started = new Intent[1];
        AppTestSupport.waitUntil("the next screen", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Lays the list out tall enough for every row and returns the row showing this text, or null. */
    static View rowWith(RecyclerView list, String text) {
        // A RecyclerView only creates children for the area it lays out. Laying it out 20000
        // pixels tall makes every row a child that can be searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(" | " + text + " | ")) return list.getChildAt(i);
        return null;
    }

    static String texts(View view) {
        // Starting with the separator gives the first field a leading " | " too, so whole-field
        // matching works for it.
        StringBuilder out = new StringBuilder(" | ");
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Views that are not VISIBLE are skipped with their whole subtree, so hidden text never
        // matches.
        if (view.getVisibility() != View.VISIBLE) return;
        // TextViews with empty text add nothing, so the flattened string never contains empty
        // fields.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append(" | ");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    static void clickText(View root, String text) {
        // Only the TextView's own visibility is checked, not its parents'. The search also goes on
        // through siblings after a hit, so every matching view is clicked.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.getVisibility() == View.VISIBLE) {
            root.performClick();
            return;
        }
        // A null root is neither a TextView nor a ViewGroup, so clickText(null, ...) does nothing
        // and does not throw.
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) clickText(((ViewGroup) root).getChildAt(i), text);
    }

    /** City picker dialog: wait for the cities, tap one, save. */
    static void pickCity(Dialog dialog, String city) throws InterruptedException {
        RecyclerView list = dialog.findViewById(R.id.recycle_City);
        // Cities load after the dialog opens, so the test waits until a row with this exact city
        // text exists.
        AppTestSupport.waitUntil("the cities", () -> rowWith(list, city) != null);
        clickText(rowWith(list, city), city);
        // Idling lets the selection's posted work run before save reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.save_Button).performClick();
    }

    /** Address picker dialog: tap the row, save. */
    static void pickRow(Dialog dialog, String label) {
        RecyclerView list = dialog.findViewById(R.id.recyclerViewAddresses);
        // There is no wait here. If no row has the label, rowWith returns null, nothing is
        // clicked, and save is still pressed.
        clickText(rowWith(list, label), label);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.save_Button).performClick();
    }

    static void setDate(Activity screen, int button, int y, int m, int d) {
        screen.findViewById(button).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as in DatePickerDialog. Pressing the positive button delivers
        // the date to the screen's listener.
        dialog.updateDate(y, m, d);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void setTime(Activity screen, int button, int h, int m) {
        screen.findViewById(button).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hours run 0 to 23, so (18, 30) is 6:30 pm. The looper is idled so the chosen time is
        // shown before the next step.
        dialog.updateTime(h, m);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
