/*
 * Drives the backend through whole account and order flows, sending each request through
 * AppTestSupport.call with a JSON body and an optional bearer token. One server is started for the
 * class and shared by the three tests, so each test signs up its accounts under its own phone
 * numbers. The helpers chain the sign-up steps: a customer logs in and activates with the code
 * read back from the server, and a captain registers, is approved, activates and updates its
 * profile. order() places a delivery between two fresh addresses. The tests then check which
 * account may take each step and what state the order shows after it.
 */
package com.eltavan.ish7anli.server;

import com.eltavan.ish7anli.AppTestSupport;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;


import static org.junit.Assert.*;

/** The backend stand-in's rules the jobs rest on, over real HTTP on loopback. */
public class BackendTest {

    /**
     * Static and shared, so accounts and orders made by one test stay in the server for the
     * others; no test may rely on an empty store or on another test having run first.
     */
    static Backend server;

    @BeforeClass public static void up() throws Exception { server = Backend.start(0); }
    @AfterClass public static void down() { server.stop(); }

    /**
     * A null token passes a null authorization value, which the tests use for sign-up calls and to
     * check refusals; any other token gets the "Bearer " prefix, the token_type the activation
     * reply reports.
     */
    static JsonObject call(String method, String path, String token, String body) throws Exception {
        return AppTestSupport.call(server, method, path, token == null ? null : "Bearer " + token, body);
    }
    /**
     * Throws a NullPointerException when the reply has no status member, as a successful
     * activation reply does, so success there is checked by reading access_token instead.
     */
    static boolean ok(JsonObject j) { return j.get("status").getAsBoolean(); }

    /**
     * lastCode gives the code the server issued for this phone, so the login must come first; its
     * reply is discarded and only the access token from activation is returned.
     */
    static String customer(String phone) throws Exception {
        call("POST", "customer_login", null, "{\"phone\":\"" + phone + "\",\"android_token\":\"t\"}");
        return call("POST", "customer_activate", null, "{\"activated_code\":\"" + server.lastCode(phone) + "\"}")
                .get("access_token").getAsString();
    }
    /**
     * activateCaptain approves the account and returns its activation code. The final update sets
     * captain_type to 3, whereas a captain who never updated the profile signs in with
     * captain_type 0.
     */
    static String captain(String phone) throws Exception {
        call("POST", "captain_register", null, "{\"name\":\"Cap " + phone + "\",\"phone\":\"" + phone + "\",\"password\":\"pw\"}");
        String code = server.activateCaptain(phone);
        String token = call("POST", "captain_activate", null, "{\"activated_code\":\"" + code + "\"}").get("access_token").getAsString();
        call("PATCH", "captain_profile/update", token, "{\"captain_type\":3}");
        return token;
    }
    /**
     * Posts an address at fixed coordinates in the given city and returns data.id; route is
     * customer_address or captain_address, matching the owner of the token.
     */
    static int address(String token, String route, int city) throws Exception {
        return call("POST", route, token, "{\"title\":\"t\",\"details\":\"d\",\"latitude\":24.7,\"longitude\":46.7,\"city_id\":" + city + "}")
                .getAsJsonObject("data").get("id").getAsInt();
    }
    /**
     * Places a type-1 delivery from a city-1 address to a city-2 address and returns its id.
     * Taking element 0 of the customer's offers is right only because every caller passes a
     * freshly activated customer with no earlier order.
     */
    static int order(String token) throws Exception {
        String body = "{\"address_sender_id\":" + address(token, "customer_address", 1) + ",\"address_receiver_id\":"
                + address(token, "customer_address", 2) + ",\"delevary_type\":1,\"weight\":1,\"receiver_name\":\"Ali\","
                + "\"receiver_phone\":512345678,\"description\":\"box\",\"order_type\":1,\"payment_type\":1}";
        assertTrue(ok(call("POST", "customer_offer", token, body)));
        JsonArray mine = call("GET", "en/customer_user_offer", token, null).getAsJsonArray("data");
        return mine.get(0).getAsJsonObject().get("id").getAsInt();
    }
    /**
     * Gson throws IndexOutOfBoundsException on an empty data array, so a missing row fails the
     * test instead of yielding null.
     */
    static JsonObject first(JsonObject list) { return list.getAsJsonArray("data").get(0).getAsJsonObject(); }
    static String ids(int order, int captainId) { return "{\"customer_offer_id\":" + order + ",\"captian_id\":" + captainId + "}"; }

    @Test
    public void codesAndTokensGateTheAccounts() throws Exception {
        JsonObject login = call("POST", "customer_login", null, "{\"phone\":\"0096650000001\",\"android_token\":\"t\"}");
        // The login reply echoes the code the server stored, with user_status 2, the same value an
        // approved captain reports before entering its code.
        assertEquals(server.lastCode("0096650000001"), login.get("activated_code").getAsString());
        assertEquals(2, login.getAsJsonObject("data").get("user_status").getAsInt());
        assertFalse(ok(call("POST", "customer_activate", null, "{\"activated_code\":\"x\"}")));
        JsonObject act = call("POST", "customer_activate", null, "{\"activated_code\":\"" + server.lastCode("0096650000001") + "\"}");
        // A successful activation carries no status member at all, so ok() cannot be used on it.
        assertFalse(act.has("status"));
        String token = act.get("access_token").getAsString();
        assertEquals("Bearer", act.get("token_type").getAsString());

        assertFalse(ok(call("GET", "customer_profile", null, null)));
        assertEquals("0096650000001", call("GET", "customer_profile", token, null).getAsJsonObject("data").get("phone").getAsString());
        // A customer token is refused on the captain endpoint, so tokens are bound to the account
        // type.
        assertFalse(ok(call("GET", "captain_profile", token, null)));

        // A captain waits for the admin, then enters a code, then signs in; older tokens stay valid.
        call("POST", "captain_register", null, "{\"name\":\"Omar\",\"phone\":\"0500000001\",\"password\":\"pw\"}");
        JsonObject wait = call("POST", "captain_login", null, "{\"phone\":\"0500000001\",\"password\":\"pw\"}");
        assertFalse(ok(wait));
        // Before approval the captain gets status false with user_status 1.
        assertEquals(1, wait.get("user_status").getAsInt());
        assertFalse(ok(call("POST", "captain_login", null, "{\"phone\":\"0500000001\",\"password\":\"no\"}")));
        server.activateCaptain("0500000001");
        // After approval the login reports user_status 2, as a customer awaiting its code does.
        assertEquals(2, call("POST", "captain_login", null, "{\"phone\":\"0500000001\",\"password\":\"pw\"}").get("user_status").getAsInt());
        String capToken = call("POST", "captain_activate", null, "{\"activated_code\":\"" + server.lastCode("0500000001") + "\"}")
                .get("access_token").getAsString();
        JsonObject in = call("POST", "captain_login", null, "{\"phone\":\"0500000001\",\"password\":\"pw\"}");
        assertTrue(ok(in));
        assertEquals(0, in.get("captain_type").getAsInt());
        assertTrue(ok(call("GET", "captain_profile", capToken, null)));

        call("POST", "captain_register", null, "{\"name\":\"Zed\",\"phone\":\"0500000002\",\"password\":\"pw\"}");
        server.rejectCaptain("0500000002");
        // A rejected captain reports user_status 5.
        assertEquals(5, call("POST", "captain_login", null, "{\"phone\":\"0500000002\",\"password\":\"pw\"}").get("user_status").getAsInt());
    }

    @Test
    public void orderMovesFromBidsToRating() throws Exception {
        String cust = customer("0096650000010"), other = customer("0096650000011");
        String cap = captain("0500000010"), cap2 = captain("0500000011");
        int capId = call("GET", "captain_profile", cap, null).getAsJsonObject("data").get("id").getAsInt();
        int id = order(cust);

        // Only captains may bid; the customer's own token is refused.
        assertFalse(ok(call("POST", "bid_offer", cust, "{\"customer_offer_id\":" + id + ",\"price\":\"50\"}")));
        // "5.5" is refused while "50" on the next line is accepted; only the price differs.
        assertFalse(ok(call("POST", "bid_offer", cap, "{\"customer_offer_id\":" + id + ",\"price\":\"5.5\"}")));
        assertTrue(ok(call("POST", "bid_offer", cap, "{\"customer_offer_id\":" + id + ",\"price\":\"50\"}")));
        // The price sent as the string "50" reads back as the number 50, and a literal "null"
        // language segment is still answered.
        assertEquals(50, first(call("GET", "null/customer_offer", cap, null)).get("price").getAsInt());
        // The customer's order lists each bid with the bidding captain's id.
        JsonObject bid = first(call("GET", "ar/customer_user_offer", cust, null)).getAsJsonArray("bid").get(0).getAsJsonObject();
        assertEquals(capId, bid.get("captain_id").getAsInt());

        assertFalse(ok(call("POST", "choose_captain", other, ids(id, capId))));
        // capId + 1 belongs to no captain who bid, so choosing it is refused.
        assertFalse(ok(call("POST", "choose_captain", cust, ids(id, capId + 1))));
        assertTrue(ok(call("POST", "choose_captain", cust, ids(id, capId))));
        // Choosing a captain moves stutas from 0 to 1 and makes the order the captain's active one
        // at the bid price.
        assertEquals(1, first(call("GET", "en/last_offer", cust, null)).get("stutas").getAsInt());
        assertEquals(50, first(call("GET", "en/active_order", cap, null)).get("offer_price").getAsInt());
        // Bidding closes once a captain is chosen.
        assertFalse(ok(call("POST", "bid_offer", cap2, "{\"customer_offer_id\":" + id + ",\"price\":\"40\"}")));

        assertFalse(ok(call("POST", "received_offer", cap2, "{\"customer_offer_id\":" + id + "}")));
        // Rating is refused before delivery.
        assertFalse(ok(call("POST", "captain_rate", cust, "{\"customer_offer_id\":" + id + ",\"rate\":4}")));
        // Pickup, the recipient's identity and delivery must each come from the chosen captain, in
        // this order, before the customer may rate.
        assertTrue(ok(call("POST", "received_offer", cap, "{\"customer_offer_id\":" + id + "}")));
        assertTrue(ok(call("POST", "identity_customer", cap, "{\"order_id\":" + id + ",\"identity\":\"1234567890\"}")));
        assertTrue(ok(call("POST", "delivery_offer", cap, "{\"customer_offer_id\":" + id + "}")));
        assertFalse(ok(call("POST", "captain_rate", other, "{\"customer_offer_id\":" + id + ",\"rate\":4}")));
        assertTrue(ok(call("POST", "captain_rate", cust, "{\"customer_offer_id\":" + id + ",\"rate\":4,\"rate_note\":\"ok\"}")));
        // An order can be rated once; the second rating is refused.
        assertFalse(ok(call("POST", "captain_rate", cust, "{\"customer_offer_id\":" + id + ",\"rate\":1}")));

        JsonObject done = first(call("GET", "en/archive_order", cap, null));
        // The finished order reaches the captain's archive with stutas 4, keeping the identity and
        // the rating.
        assertEquals(4, done.get("stutas").getAsInt());
        assertEquals("1234567890", done.get("identity").getAsString());
        assertEquals(4f, done.get("captain_rate").getAsFloat(), 0);
        // Only a lower bound is checked, so the flow may send more notifications without failing
        // this test.
        assertTrue(call("GET", "notifications", cust, null).getAsJsonArray("data").size() >= 3);
    }

    @Test
    public void cancellingAndTripBookings() throws Exception {
        String cust = customer("0096650000020"), cap = captain("0500000020");
        int capId = call("GET", "captain_profile", cap, null).getAsJsonObject("data").get("id").getAsInt();
        int id = order(cust);
        call("POST", "bid_offer", cap, "{\"customer_offer_id\":" + id + ",\"price\":\"30\"}");
        call("POST", "choose_captain", cust, ids(id, capId));
        // Once a captain is chosen the customer may not cancel, but the captain may.
        assertFalse(ok(call("POST", "cancel_offer", cust, "{\"customer_offer_id\":" + id + "}")));
        assertTrue(ok(call("POST", "cancel_offer", cap, "{\"customer_offer_id\":" + id + "}")));
        JsonObject again = first(call("GET", "en/customer_user_offer", cust, null));
        // The captain's cancel returns the order to stutas 0 with its bids cleared, after which
        // the customer's cancel removes it entirely.
        assertEquals(0, again.get("stutas").getAsInt());
        assertEquals(0, again.getAsJsonArray("bid").size());
        assertTrue(ok(call("POST", "cancel_offer", cust, "{\"customer_offer_id\":" + id + "}")));
        assertEquals(0, call("GET", "en/customer_user_offer", cust, null).getAsJsonArray("data").size());

        // A booking on a captain's trip skips bidding; a cancelled trip cannot be booked.
        String trip = "{\"city_id_from\":1,\"city_id_to\":2,\"go_date\":\"2030/1/2\",\"go_time\":\" 9:5\",\"arrival_date\":\"2030/1/3\","
                + "\"arrival_time\":\" 10:0\",\"price\":\"80\",\"address_sender_id\":" + address(cap, "captain_address", 1)
                + ",\"address_receiver_id\":" + address(cap, "captain_address", 2) + "}";
        assertTrue(ok(call("POST", "captain_offer", cap, trip)));
        // No other test posts captain_offer, so the first trip from city 1 to city 2 is the one
        // just posted.
        JsonObject offer = first(call("POST", "en/filter_offer", cust, "{\"city_id_from\":1,\"city_id_to\":2}"));
        // A booking of delevary_type 3 names the trip instead of addresses and sends an empty
        // price.
        String book = "{\"delevary_type\":3,\"captain_offer_id\":" + offer.get("id").getAsInt() + ",\"weight\":1,\"payment_type\":1,"
                + "\"receiver_name\":\"Ali\",\"receiver_phone\":5,\"price\":\"\"}";
        assertTrue(ok(call("POST", "customer_offer", cust, book)));
        JsonObject booked = first(call("GET", "en/active_order", cap, null));
        // The price comes from the trip, and the booking starts at stutas 1 with no bidding.
        assertEquals(80, booked.get("offer_price").getAsInt());
        assertEquals(1, booked.get("stutas").getAsInt());
        assertTrue(ok(call("POST", "cancel_my_offer", cap, "{\"offer_id\":" + offer.get("id").getAsInt() + "}")));
        // The same booking body is refused once the trip is cancelled.
        assertFalse(ok(call("POST", "customer_offer", cust, book)));
    }
}
