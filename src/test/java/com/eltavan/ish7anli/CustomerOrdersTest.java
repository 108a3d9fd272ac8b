/*
 * Robolectric UI tests that drive a signed-in customer, and once a captain, through the app's
 * screens against an HTTP backend. Each test first builds its data through the backend with the
 * helpers at the bottom, which all go through call and fail the test on any reply whose status is
 * false; it then stores a token with signIn and starts MainActivity. Screens are chained with
 * next, which waits for the started Intent, stops the old screen and sets up the new one, while
 * afterProcessDeath rebuilds a screen from its Intent and saved state alone. find and laidOut
 * locate views by their text after idling the main looper and forcing a layout, since lists fill
 * only when replies arrive.
 */
package com.eltavan.ish7anli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eltavan.ish7anli.Data.Local.SharedPreference;
import com.eltavan.ish7anli.UIActivity.AddAddressesActivity;
import com.eltavan.ish7anli.UIActivity.AddOrder1Activity;
import com.eltavan.ish7anli.UIActivity.AddOrder2Activity;
import com.eltavan.ish7anli.UIActivity.AddOrderNewOfferActivity;
import com.eltavan.ish7anli.UIActivity.DetailsMyOrdersActivity;
import com.eltavan.ish7anli.UIActivity.DetailsNewOrderActivity;
import com.eltavan.ish7anli.UIActivity.DetailsOldeOrderActivity;
import com.eltavan.ish7anli.UIActivity.MainActivity;
import com.eltavan.ish7anli.UIActivity.MainCaptainActivity;
import com.eltavan.ish7anli.UIActivity.PaymentMethodActivity;
import com.eltavan.ish7anli.UIActivity.ResultSearchActivity;
import com.eltavan.ish7anli.server.Backend;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;


/** J3-J6, J8: a signed-in customer's trips, orders, bids and addresses, from MainActivity on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1400dp")
public class CustomerOrdersTest {

    @Test
    public void tripsSortFilterAndBooking() throws Exception {
        Context app = AppTestSupport.freshApp("en");
        // The device fix is placed in the first city before any screen starts, so the home screen
        // can read a location on its first load.
        locatedAt(app, 24.7136, 46.6753);
        String cust = customer("00966571000001");
        String near = captain("0571000002", "Nabil"), far = captain("0571000003", "Fahd");
        trip(far, 1, 2, 80);   // Riyadh -> Jeddah
        trip(near, 5, 2, 40);  // Dammam -> Jeddah
        signIn(app, cust);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        AppTestSupport.waitUntil("the trips", () -> AppTestSupport.screenText(laidOut(main)).contains("Fahd"));
        assertTrue(AppTestSupport.screenText(main).contains("Nabil"));

        // Sorting by price puts the 40 trip before the 80 trip, which the regex below checks by
        // the order of the two captains' names in the screen text.
        click(main, R.id.lowePrice);
        AppTestSupport.waitUntil("the cheapest first", () -> AppTestSupport.screenText(laidOut(main)).matches(".*Nabil.*Fahd.*"));
        AppTestSupport.screenshot(main, "orders_trips");

        // Filter from Dammam through the city picker.
        main.sort.performClick();
        View filter = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Sorting before any city is picked only shows the FillRequired toast.
        filter.findViewById(R.id.sort).performClick();
        assertEquals(app.getString(R.string.FillRequired), ShadowToast.getTextOfLatestToast());
        filter.findViewById(R.id.city_from).performClick();
        Dialog cities = ShadowDialog.getLatestDialog();
        AppTestSupport.waitUntil("the cities", () -> find(laidOut(cities.getWindow().getDecorView()), "Dammam") != null);
        find(cities.getWindow().getDecorView(), "Dammam").performClick();
        // Picking a city writes its name straight into the filter's from field, before the picker
        // is saved.
        assertEquals("Dammam", ((TextView) filter.findViewById(R.id.city_from)).getText().toString());
        cities.getWindow().getDecorView().findViewById(R.id.save_Button).performClick();
        filter.findViewById(R.id.sort).performClick();
        // next fails unless the started screen is the result screen, and that screen must list
        // only the trip leaving the picked city.
        ActivityController<ResultSearchActivity> result = next(home, ResultSearchActivity.class);
        String found = AppTestSupport.screenText(laidOut(result.get()));
        assertTrue(found, found.contains("Nabil") && !found.contains("Fahd"));

        // Book Nabil's trip.
        find(result.get(), "Nabil").performClick();
        // Both the details screen and the booking screen are rebuilt after a simulated process
        // death, so they must work from their Intent and saved state with their static fields
        // cleared.
        ActivityController<DetailsNewOrderActivity> details = afterProcessDeath(next(result, DetailsNewOrderActivity.class));
        click(details.get(), R.id.choose);
        ActivityController<AddOrderNewOfferActivity> book = afterProcessDeath(next(details, AddOrderNewOfferActivity.class));
        Activity b = book.get();
        // The trip's two ends, shown on the map (J8's view modes).
        for (Object[] end : new Object[][]{{R.id.addresses_from, "Depot", "Street 5"}, {R.id.addresses_to, "Hub", "Street 2"}}) {
            click(b, (Integer) end[0]);
            ActivityController<AddAddressesActivity> point = next(book, AddAddressesActivity.class);
            String shown = AppTestSupport.screenText(laidOut(point.get()));
            assertTrue(shown, shown.contains((String) end[1]) && shown.contains((String) end[2]));
            assertEquals(View.GONE, point.get().findViewById(R.id.resume).getVisibility());
            AppTestSupport.screenshot(point.get(), "orders_map_" + end[1]);
            // The map screen is torn down and the booking screen restarted, as when the user goes
            // back from it.
            point.pause().stop().destroy();
            book.restart().resume();
        }
        type(b, R.id.nameReciver, "Salem");
        type(b, R.id.EditeMobile_number, "0599887766");
        // Resuming with a receiver but no weight chosen only toasts; choosing the weight option
        // lets the next resume reach payment.
        click(b, R.id.resume);
        assertEquals(app.getString(R.string.FillRequired), ShadowToast.getTextOfLatestToast());
        find(b, app.getString(R.string.weighty)).performClick();
        click(b, R.id.resume);
        ActivityController<PaymentMethodActivity> pay = next(book, PaymentMethodActivity.class);
        click(pay.get(), R.id.radioButton1);
        click(pay.get(), R.id.Order);
        next(pay, MainActivity.class);

        // The newest entry of last_offer carries the trip's price together with the receiver name
        // and phone typed on the booking screen.
        JsonObject booked = first(call("GET", "en/last_offer", cust, null));
        assertEquals("Nabil", booked.get("captain_name").getAsString());
        assertEquals(40, booked.get("offer_price").getAsInt());
        assertEquals("Salem", booked.get("receiver_name").getAsString());
        assertEquals("0599887766", booked.get("receiver_phone").getAsString());
    }

    @Test
    public void postAnOrderThenEditIt() throws Exception {
        Context app = AppTestSupport.freshApp("en");
        String cust = customer("00966571000011");
        // The address helper names details by city, so these two show as Street 1 and Street 2;
        // the order below adds two more addresses of its own.
        address(cust, "customer_address", 1, "Home");
        address(cust, "customer_address", 2, "Office");
        order(cust, "Books");
        signIn(app, cust);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        click(home.get(), R.id.addOrder);

        ActivityController<AddOrder1Activity> step1 = next(home, AddOrder1Activity.class);
        AddOrder1Activity one = step1.get();
        // Address rows show the title, a slash and then the details, so searching for the title
        // with its slash matches only that row.
        AppTestSupport.waitUntil("the sender addresses", () -> find(one, "Home/") != null);
        // Weight, pickup, timing and the sender are chosen, yet resume still toasts, because at
        // least one of the note, date and time is still empty.
        for (String choice : new String[]{app.getString(R.string.weighty), app.getString(R.string.From_the_captain),
                app.getString(R.string.delay), "Home/"}) {
            find(one, choice).performClick();
        }
        click(one, R.id.resume);
        assertEquals(app.getString(R.string.FillRequired), ShadowToast.getTextOfLatestToast());
        type(one, R.id.edite_note_Order, "Glass vase");
        click(one, R.id.date_order);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's month is zero-based, so the stored date asserted below has a month one
        // higher than the index passed here.
        date.updateDate(2026, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(one, R.id.titme_order);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The stored time asserted below starts with a space, the same form the trip helper sends.
        time.updateTime(14, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(one, R.id.resume);

        ActivityController<AddOrder2Activity> step2 = next(step1, AddOrder2Activity.class);
        AddOrder2Activity two = step2.get();
        // The address chosen as sender is left out of the recipient list.
        assertEquals(null, find(two, "Home/"));   // the sender is not offered as recipient
        find(two, "Office/").performClick();
        type(two, R.id.nameReciver, "Mona");
        type(two, R.id.phoneReciver, "0512345678");
        click(two, R.id.resume);
        ActivityController<PaymentMethodActivity> pay = next(step2, PaymentMethodActivity.class);
        click(pay.get(), R.id.Order);
        // Ordering with no payment option chosen only toasts; the third option is then sent as
        // payment_type 3, as the edit check at the end confirms.
        assertEquals(app.getString(R.string.FillRequired), ShadowToast.getTextOfLatestToast());
        click(pay.get(), R.id.radioButton3);
        click(pay.get(), R.id.Order);

        // Both orders are waiting; the new one opens and is edited.
        home = next(pay, MainActivity.class);
        MainActivity main = home.get();
        click(main, R.id.myOrder);
        AppTestSupport.waitUntil("the two orders", () -> rows(main) == 2);
        // The assertions take the first entry of customer_user_offer to be the order just posted,
        // not the one made by the helper.
        JsonObject posted = first(call("GET", "en/customer_user_offer", cust, null));
        assertEquals("Glass vase", posted.get("description").getAsString());
        assertEquals("2026/3/5", posted.get("received_date_at").getAsString());
        assertEquals(" 14:30", posted.get("received_time_at").getAsString());
        assertEquals("0512345678", posted.get("receiver_phone").getAsString());
        ((RecyclerView) main.findViewById(R.id.RacycleOldeOrder)).getChildAt(0).performClick();
        ActivityController<DetailsMyOrdersActivity> details = next(home, DetailsMyOrdersActivity.class);
        String shown = AppTestSupport.screenText(details.get());
        // The sender is shown with its details, which is Street 1 for the address made in city 1.
        assertTrue(shown, shown.contains("Glass vase") && shown.contains("Mona") && shown.contains("Office/") && shown.contains("Home/Street 1"));
        // Editing reuses the same three screens, filled in from the existing order.
        click(details.get(), R.id.butto_edite);

        step1 = next(details, AddOrder1Activity.class);
        assertEquals("Glass vase", ((EditText) step1.get().findViewById(R.id.edite_note_Order)).getText().toString());
        type(step1.get(), R.id.edite_note_Order, "Glass vase, two boxes");
        click(step1.get(), R.id.resume);
        step2 = next(step1, AddOrder2Activity.class);
        assertEquals("Mona", ((EditText) step2.get().findViewById(R.id.nameReciver)).getText().toString());
        type(step2.get(), R.id.nameReciver, "Mona Saleh");
        type(step2.get(), R.id.phoneReciver, "0512345679");
        find(step2.get(), "Office/").performClick();
        click(step2.get(), R.id.resume);
        pay = next(step2, PaymentMethodActivity.class);
        // In edit mode the payment screen's button reads save.
        assertEquals(app.getString(R.string.save), ((TextView) pay.get().findViewById(R.id.Order)).getText().toString());
        click(pay.get(), R.id.Order);
        next(pay, MainActivity.class);

        JsonObject edited = first(call("GET", "en/customer_user_offer", cust, null));
        // The id is unchanged, so the edit updated the order instead of posting a new one; weight
        // 2 comes from the weight option and payment_type 3 stays from the first post.
        assertEquals(posted.get("id"), edited.get("id"));
        assertEquals("Glass vase, two boxes", edited.get("description").getAsString());
        assertEquals("Mona Saleh", edited.get("receiver_name").getAsString());
        assertEquals("0512345679", edited.get("receiver_phone").getAsString());
        assertEquals(2, edited.get("weight").getAsInt());
        assertEquals(3, edited.get("payment_type").getAsInt());
    }

    @Test
    public void waitingOrdersShowBidsChooseAndCancel() throws Exception {
        Context app = AppTestSupport.freshApp("en");
        String cust = customer("00966571000021");
        int books = order(cust, "Books"), lamp = order(cust, "Lamp");
        String omar = captain("0571000022", "Omar"), zaid = captain("0571000023", "Zaid");
        bid(omar, books, 55);
        bid(zaid, books, 45);
        bid(omar, lamp, 30);
        signIn(app, cust);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        click(main, R.id.myOrder);
        AppTestSupport.waitUntil("the two orders", () -> rows(main) == 2);
        String shown = AppTestSupport.screenText(main);
        // (?s) lets .* cross line breaks, so the regex checks that each captain's name comes
        // before the price that captain bid on the first order.
        assertTrue(shown, shown.matches("(?s).*Omar.*55.*Zaid.*45.*") && shown.contains("30"));
        AppTestSupport.screenshot(main, "orders_waiting");

        // Zaid's bid on the books wins; that order leaves the waiting list.
        find(main, "Zaid").performClick();
        holding(find(main, "Zaid"), R.id.choose).performClick();
        // Choosing a bid moves its order out of the waiting list, taking the row count from 2 to
        // 1.
        AppTestSupport.waitUntil("the list without the books", () -> rows(main) == 1);
        JsonObject taken = first(call("GET", "en/last_offer", cust, null));
        // last_offer now holds the chosen order, with the chosen captain and price from the
        // winning bid.
        assertEquals(books, taken.get("id").getAsInt());
        assertEquals("Zaid", taken.get("captain_name").getAsString());
        assertEquals(45, taken.get("offer_price").getAsInt());

        // The lamp order is cancelled from its details.
        ((RecyclerView) main.findViewById(R.id.RacycleOldeOrder)).getChildAt(0).performClick();
        // The details screen is rebuilt after a simulated process death before it is used.
        ActivityController<DetailsMyOrdersActivity> details = afterProcessDeath(next(home, DetailsMyOrdersActivity.class));
        assertTrue(AppTestSupport.screenText(details.get()).contains("Lamp"));
        // Editing it, its sender address is deleted on another device: the recipient step keeps the other three.
        click(details.get(), R.id.butto_edite);
        ActivityController<AddOrder1Activity> step1 = next(details, AddOrder1Activity.class);
        click(step1.get(), R.id.resume);
        ActivityController<AddOrder2Activity> step2 = next(step1, AddOrder2Activity.class);
        // Each order call adds two addresses, so two orders leave four; deleting the sender of the
        // first listed order leaves three, and the pause and resume below make the screen fetch
        // the profile again.
        call("DELETE", "customer_address/" + first(call("GET", "en/customer_user_offer", cust, null)).get("address_sender_id") + "/delete", cust, null);
        step2.pause().resume();
        AppTestSupport.waitUntil("the refreshed addresses", () -> SharedPreference.getInstance(app).getUser().getCustomer_address().size() == 3);
        // The recipient list shows all three remaining addresses, so none is held back as the
        // sender once the sender itself is gone.
        assertEquals(3, ((RecyclerView) laidOut(step2.get()).findViewById(R.id.recycle_Recive)).getAdapter().getItemCount());
        step2.pause().stop().destroy();
        step1.destroy();
        // The edit screens are torn down and the details screen restarted, as after going back
        // twice.
        details.restart().resume();
        click(details.get(), R.id.butto_close);
        // The confirm dialog's OK button is found by its text and pressed to cancel the order.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(android.R.string.ok)).performClick();
        AppTestSupport.waitUntil("the details to close", () -> details.get().isFinishing());
        details.pause().stop().destroy();
        home.restart().resume();
        // With its last waiting order cancelled, the home screen shows the empty placeholder after
        // it resumes.
        AppTestSupport.waitUntil("an empty waiting list", () -> rows(main) == 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.linaers).getVisibility());
    }

    @Test
    public void currentAndPastOrdersAndRating() throws Exception {
        Context app = AppTestSupport.freshApp("en");
        String cust = customer("00966571000031");
        int books = order(cust, "Books"), pen = order(cust, "Pen"), lamp = order(cust, "Lamp");
        String rami = captain("0571000032", "Rami"), sami = captain("0571000033", "Sami"), tami = captain("0571000034", "Tami");
        bid(rami, books, 70);
        bid(sami, lamp, 35);
        bid(tami, pen, 20);
        // All three orders get a captain, but only two are received and delivered, which leaves
        // one current order and two delivered ones.
        call("POST", "choose_captain", cust, "{\"customer_offer_id\":" + books + ",\"captian_id\":" + id(rami) + "}");
        call("POST", "choose_captain", cust, "{\"customer_offer_id\":" + lamp + ",\"captian_id\":" + id(sami) + "}");
        call("POST", "choose_captain", cust, "{\"customer_offer_id\":" + pen + ",\"captian_id\":" + id(tami) + "}");
        call("POST", "received_offer", rami, "{\"customer_offer_id\":" + books + "}");
        call("POST", "delivery_offer", rami, "{\"customer_offer_id\":" + books + "}");
        call("POST", "received_offer", tami, "{\"customer_offer_id\":" + pen + "}");
        call("POST", "delivery_offer", tami, "{\"customer_offer_id\":" + pen + "}");
        signIn(app, cust);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        click(main, R.id.oldOrder);
        // The past list holds all three orders: the current one and the two delivered ones.
        AppTestSupport.waitUntil("the three orders", () -> rows(main) == 3);
        AppTestSupport.screenshot(main, "orders_old");

        // The current order's details.
        JsonObject current = call("GET", "en/last_offer", cust, null).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(lamp, current.get("id").getAsInt());
        find(main, "Sami").performClick();
        holding(find(main, "Sami"), R.id.details).performClick();
        ActivityController<DetailsOldeOrderActivity> details = next(home, DetailsOldeOrderActivity.class);
        details = afterProcessDeath(details);
        DetailsOldeOrderActivity d = details.get();
        // The rebuilt details screen shows the time and date exactly as the server sends them.
        assertEquals(current.get("time").getAsString(), ((TextView) d.findViewById(R.id.timefrom)).getText().toString());
        assertEquals(current.get("date").getAsString(), ((TextView) d.findViewById(R.id.date_from)).getText().toString());
        assertTrue(AppTestSupport.screenText(d).contains("35"));
        details.pause().stop().destroy();
        // The details screen is closed as on back, and home resumes and loads the list again.
        home.restart().resume();

        // Rating the delivered order moves the captain's rate.
        AppTestSupport.waitUntil("the list again", () -> find(main, "Rami") != null);
        holding(find(main, "Rami"), R.id.rateOrder).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.rate_Button)).setRating(4);
        rate.findViewById(R.id.buttonSend).performClick();
        AppTestSupport.waitUntil("the rating", () -> lastOffers(cust).contains("\"captain_rate\":4.0"));
        // The next order's dialog starts with no stars: sending none posts nothing, two stars post 2.
        for (float stars : new float[]{0, 2}) {
            holding(find(main, "Tami"), R.id.rateOrder).performClick();
            Dialog again = ShadowDialog.getLatestDialog();
            ((RatingBar) again.findViewById(R.id.rate_Button)).setRating(stars);
            again.findViewById(R.id.buttonSend).performClick();
            Thread.sleep(500); // a wrongly posted rating lands before the next one
        }
        // Only a rate of 2.0 shows that the second send landed; the sleep in the loop makes sure
        // that a wrongly posted zero would have landed first.
        AppTestSupport.waitUntil("Tami's rating", () -> lastOffers(cust).contains("\"captain_rate\":2.0"));
        click(main, R.id.oldOrder);
        // The list is opened again and must still hold all three orders after the ratings.
        AppTestSupport.waitUntil("the rated order", () -> find(main, "Rami") != null && rows(main) == 3);
        find(main, "Rami").performClick();
        holding(find(main, "Rami"), R.id.details).performClick();
        details = next(home, DetailsOldeOrderActivity.class);
        // The details screen shows the stored rating of 4 in its rating bar.
        assertEquals(4f, ((RatingBar) details.get().findViewById(R.id.mRatingBar)).getRating(), 0);
    }

    @Test
    public void addressesPickedOnTheMap() throws Exception {
        Context app = AppTestSupport.freshApp("en");
        locatedAt(app, 24.7136, 46.6753);
        // The permission is denied first, so the map screen has to ask for it the first time it
        // opens.
        shadowOf((android.app.Application) app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        String cust = customer("00966571000041");
        signIn(app, cust);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        click(home.get(), R.id.addOrder);
        ActivityController<AddOrder1Activity> step1 = next(home, AddOrder1Activity.class);
        for (String[] place : new String[][]{{"Riyadh", "King Fahd Rd"}, {"Jeddah", "Corniche"}}) {
            click(step1.get(), R.id.Add_Address);
            ActivityController<AddAddressesActivity> map = next(step1, AddAddressesActivity.class);
            if (shadowOf(map.get()).getLastRequestedPermission() != null) {   // the first time: granted at the prompt
                shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
                // The grant is delivered to the screen as the system would after the prompt; the
                // second screen finds the permission already granted and asks for nothing.
                map.get().onRequestPermissionsResult(AddAddressesActivity.MY_PERMISSIONS_REQUEST_LOCATION,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
            }
            click(map.get(), R.id.resume);
            // Resuming before a city and a point are picked only toasts.
            assertEquals(app.getString(R.string.FillRequired), ShadowToast.getTextOfLatestToast());
            pickAndSave(map, place[0], place[1]);
            // The first step is restarted as on return, and its address list loads again with the
            // new title and details.
            step1.restart().resume();
            AppTestSupport.waitUntil("the new address", () -> find(step1.get(), place[0] + "/" + place[1]) != null);
        }
        JsonArray saved = call("GET", "customer_profile", cust, null).getAsJsonObject("data").getAsJsonArray("customer_address");
        assertEquals(2, saved.size());
        for (JsonElement a : saved) {
            double lat = a.getAsJsonObject().get("latitude").getAsDouble();
            // Each saved latitude is within 0.5 degrees of the fix but not equal to it, so the
            // point saved is the one pressed on the map and not the device's own location.
            assertTrue("" + lat, Math.abs(lat - 24.7136) < 0.5 && lat != 24.7136);  // the pressed point, near the fix
        }
        step1.pause().stop().destroy();

        // A captain adds one from the captain's settings.
        String cap = captain("0571000042", "Hadi");
        // The session switches to the captain by replacing the stored token and setting the
        // captain login flag.
        SharedPreference.getInstance(app).setToken("Bearer " + cap);
        SharedPreference.getInstance(app).setIsLoginCaptin(true);
        ActivityController<MainCaptainActivity> captainHome = Robolectric.buildActivity(MainCaptainActivity.class).setup();
        MainCaptainActivity c = captainHome.get();
        // The settings tab needs the captain profile, so the test waits until it is stored.
        AppTestSupport.waitUntil("the captain profile", () -> SharedPreference.getInstance(app).getUserCaptin() != null);
        click(c, R.id.settingTab);
        // Idling lets the tab switch finish before its address button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(c, R.id.button_myAddresses);
        ShadowDialog.getLatestDialog().findViewById(R.id.AddAddresse).performClick();
        pickAndSave(next(captainHome, AddAddressesActivity.class), "Mecca", "Aziziyah");
        captainHome.restart().resume();
        // The new address is counted from the stored captain profile once the screen has resumed
        // and fetched it.
        AppTestSupport.waitUntil("the stored captain address", () -> SharedPreference.getInstance(app).getUserCaptin().getAddress().size() == 1);
        click(c, R.id.button_myAddresses);
        View list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(laidOut(list), "Aziziyah"));
    }

    // ------------------------------------------------------------------ driving the screens

    /** A granted location permission and a last known fix, as on a phone with location on. */
    static void locatedAt(Context app, double latitude, double longitude) {
        // The permission is granted and the fix is stamped with the current time before it is set
        // as the GPS provider's last known location.
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** On the add-address screen: the city from the picker, the details, a long press off-centre, save. */
    static void pickAndSave(ActivityController<AddAddressesActivity> screen, String city, String details) throws Exception {
        // Picks the city in the picker dialog, types the details, long-presses the map away from
        // its centre, saves, and waits for the screen to finish.
        AddAddressesActivity a = screen.get();
        click(a, R.id.nameAddress);
        Dialog cities = ShadowDialog.getLatestDialog();
        AppTestSupport.waitUntil("the cities", () -> find(laidOut(cities.getWindow().getDecorView()), city) != null);
        find(cities.getWindow().getDecorView(), city).performClick();
        cities.findViewById(R.id.save_Button).performClick();
        // The picked city is written into the nameAddress field.
        assertEquals(city, ((TextView) a.findViewById(R.id.nameAddress)).getText().toString());
        type(a, R.id.addressDetails, details);
        View map = laidOut(a).getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // The x position depends on the length of the city name: a 6-letter name presses at 0.7 of
        // the width and a 5-letter one at 0.3, while y is always 0.3 of the height.
        float x = map.getWidth() * (city.length() % 2 == 0 ? 0.7f : 0.3f), y = map.getHeight() * 0.3f;
        // The down event is followed by a cancel instead of an up, so the touch at (x, y) ends
        // without completing a tap before the long click.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, x, y, 0));
        map.performLongClick();
        AppTestSupport.screenshot(a, "orders_map_" + city);
        click(a, R.id.resume);
        // The screen finishing is taken as the sign that the address was saved.
        AppTestSupport.waitUntil("the address to be saved", a::isFinishing);
        screen.pause().stop().destroy();
    }

    /**
     * The system kills the process in the background and later recreates the screen: its static
     * fields are gone, its Intent and saved state remain.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> afterProcessDeath(ActivityController<T> screen) throws Exception {
        // The state is saved between pause and stop, as the system does before destroying a
        // screen.
        Bundle state = new Bundle();
        screen.pause().saveInstanceState(state).stop().destroy();
        // Only fields declared on the screen's own class are cleared, not those of its
        // superclasses; primitives are skipped because they cannot be set to null, and finals are
        // skipped as well.
        for (Field f : screen.get().getClass().getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
        // The new controller gets the same Intent, and setup(state) hands the saved bundle to the
        // rebuilt screen.
        return Robolectric.buildActivity((Class<T>) screen.get().getClass(), screen.getIntent()).setup(state);
    }

    /** The view with this id inside the nearest enclosing row of `from`. */
    static View holding(View from, int id) {
        while (from.findViewById(id) == null) from = (View) from.getParent();
        // findViewById searches a view and all its descendants, so the climb stops at the first
        // ancestor whose subtree holds the id.
        return from.findViewById(id);
    }

    static int rows(Activity activity) {
        RecyclerView list = laidOut(activity).findViewById(R.id.RacycleOldeOrder);
        // It returns -1 while no adapter is set, so a wait for 0 rows cannot pass before the list
        // has been bound.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Waits for the screen `from` starts, stops `from` as a device would, and runs the new one. */
    static <T extends Activity> ActivityController<T> next(ActivityController<?> from, Class<T> type) throws Exception {
        // A one-element array holds the Intent, because the lambda can only capture effectively
        // final locals.
        final Intent[] started = new Intent[1];
        // getNextStartedActivity takes the Intent off the queue, so each started screen is
        // returned once.
        AppTestSupport.waitUntil(type.getSimpleName(), () -> (started[0] = shadowOf(from.get()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // The old screen is paused and stopped but not destroyed, so a test can restart it later
        // as on back.
        from.pause().stop();
        return Robolectric.buildActivity(type, started[0]).setup();
    }

    /** Lays the window out again, so lists filled by replies have their rows. */
    static <A extends Activity> A laidOut(A activity) {
        laidOut(activity.getWindow().getDecorView());
        return activity;
    }

    static View laidOut(View root) {
        // Idling first runs the reply handlers that are already posted, so their rows exist before
        // the measure.
        shadowOf(Looper.getMainLooper()).idle();
        // A view not yet laid out has size 0, so it is measured at least 400 by 1000; a fresh
        // dialog of width 0 therefore gets 400.
        int width = Math.max(root.getWidth(), 400), height = Math.max(root.getHeight(), 1000);
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getLeft() + width, root.getTop() + height);
        return root;
    }

    /** The first shown view whose text contains `text`, or its nearest ancestor that takes clicks. */
    static View find(View view, String text) {
        // A view that is not VISIBLE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = find(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) {
                    // A match is kept if it takes clicks itself or this group does not; otherwise
                    // this group replaces it. Because this runs at every level, the result is the
                    // nearest clickable ancestor, or the text view itself when none takes clicks.
                    return hit.hasOnClickListeners() || !view.hasOnClickListeners() ? hit : view;
                }
            }
        }
        return null;
    }

    static View find(Activity activity, String text) {
        // The whole window is laid out before the search.
        return find(laidOut(activity.getWindow().getDecorView()), text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void signIn(Context app, String token) {
        // The token is stored with the Bearer prefix, the same form call sends.
        SharedPreference.getInstance(app).setToken("Bearer " + token);
        SharedPreference.getInstance(app).setIsLogin(true);
    }

    // ------------------------------------------------------------------ data made over HTTP

    /** The backend the data goes to: the shared one unless a test runs its own. */
    static Backend server;

    static JsonObject call(String method, String path, String token, String body) throws Exception {
        // A null token sends no authorization, as for the sign-up calls.
        JsonObject j = AppTestSupport.call(server != null ? server : AppTestSupport.backend(), method, path, token == null ? null : "Bearer " + token, body);
        // Any reply whose status is false fails the test with the reply's JSON as the message;
        // replies with no status field pass.
        assertFalse(j.toString(), j.has("status") && !j.get("status").getAsBoolean());
        return j;
    }

    /**
     * Returns the first object of the reply's data array.
     */
    static JsonObject first(JsonObject list) { return list.getAsJsonArray("data").get(0).getAsJsonObject(); }

    /** A signed-up customer with a picture (so the first-run profile dialog stays shut). */
    static String customer(String phone) throws Exception {
        // Sign-up runs in order: login makes the backend issue a code, activation with that code
        // returns the token, and the profile update sets a name and an image.
        call("POST", "customer_login", null, "{\"phone\":\"" + phone + "\",\"android_token\":\"t\"}");
        String token = call("POST", "customer_activate", null,
                "{\"activated_code\":\"" + (server != null ? server : AppTestSupport.backend()).lastCode(phone) + "\"}").get("access_token").getAsString();
        call("PATCH", "customer_profile/update", token, "{\"name\":\"Huda\",\"image\":\"file:///none.png\"}");
        return token;
    }

    /** An active captain of type 3, who may publish trips and bid. */
    static String captain(String phone, String name) throws Exception {
        call("POST", "captain_register", null, "{\"name\":\"" + name + "\",\"phone\":\"" + phone + "\",\"password\":\"pw\"}");
        // The code the backend issues for this phone is read straight from the backend.
        String code = (server != null ? server : AppTestSupport.backend()).activateCaptain(phone);
        String token = call("POST", "captain_activate", null, "{\"activated_code\":\"" + code + "\"}").get("access_token").getAsString();
        call("PATCH", "captain_profile/update", token, "{\"captain_type\":3,\"financial_account_number\":\"SA0380000000608010167519\"}");
        return token;
    }

    static int address(String token, String route, int city, String title) throws Exception {
        // For city 3 the address gets details Street 3, latitude 23.5, longitude 43.25 and city_id
        // 3.
        return call("POST", route, token, "{\"title\":\"" + title + "\",\"details\":\"Street " + city + "\",\"latitude\":2"
                + city + ".5,\"longitude\":4" + city + ".25,\"city_id\":" + city + "}").getAsJsonObject("data").get("id").getAsInt();
    }

    /** A waiting order between two new addresses of the customer. */
    static int order(String token, String what) throws Exception {
        // Each order adds a sender in city 3 and a receiver in city 4, so n orders leave 2n
        // addresses; the id returned is that of the first entry of customer_user_offer.
        call("POST", "customer_offer", token, "{\"address_sender_id\":" + address(token, "customer_address", 3, "Mall")
                + ",\"address_receiver_id\":" + address(token, "customer_address", 4, "Clinic") + ",\"delevary_type\":1,\"weight\":1,"
                + "\"receiver_name\":\"Ali\",\"receiver_phone\":512345678,\"description\":\"" + what + "\",\"order_type\":1,\"payment_type\":1}");
        return first(call("GET", "en/customer_user_offer", token, null)).get("id").getAsInt();
    }

    static int id(String token) throws Exception {
        return call("GET", "captain_profile", token, null).getAsJsonObject("data").get("id").getAsInt();
    }

    static String lastOffers(String token) {
        try {
            // The checked exception is rethrown unchecked, so callers need no throws clause, as in
            // the wait conditions that call this.
            return call("GET", "en/last_offer", token, null).toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void bid(String captain, int order, int price) throws Exception {
        // The price is sent as a JSON string, not a number.
        call("POST", "bid_offer", captain, "{\"customer_offer_id\":" + order + ",\"price\":\"" + price + "\"}");
    }

    static void trip(String captain, int from, int to, int price) throws Exception {
        // The trip's sender address is titled Depot and its receiver Hub, with details from their
        // city ids, which is what the first test's map views look for.
        call("POST", "captain_offer", captain, "{\"go_date\":\"2026/3/1\",\"go_time\":\" 9:0\",\"arrival_date\":\"2026/3/2\","
                + "\"arrival_time\":\" 18:30\",\"price\":\"" + price + "\",\"address_sender_id\":" + address(captain, "captain_address", from, "Depot")
                + ",\"address_receiver_id\":" + address(captain, "captain_address", to, "Hub") + "}");
    }
}
