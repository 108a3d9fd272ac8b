/*
 * STAND-IN: a small replacement for the app's REST backend, which is not in this repository.
 * It serves every route Data/Remote/DataClient.java calls, with the reply shapes that the app's
 * handlers and Gson models read (see /work/shared/notes/API.md), keeping all state in memory:
 * users (customers and captains share one table, so ids are unique across roles), activation and
 * password-reset codes, tokens, addresses, cities, captains' trips, customers' orders with bids,
 * ratings, notifications, company info and terms, contact messages.
 *
 * Base URL: http://127.0.0.1:<port>/api/ (the /api prefix is optional). Language-prefixed routes
 * take ar/, en/ or null/ (the app's stored default, served in English). "Authorization: Bearer
 * <token>" identifies the user. Business errors are HTTP 200 {"status":false,"message":...}.
 * There is no SMS: codes are printed to stdout and returned by lastCode(phone); the customer
 * login reply also carries activated_code, which the app reads. There is no admin UI: captains
 * wait for activateCaptain(phone) / rejectCaptain(phone), or the "activate <phone>" and
 * "reject <phone>" lines typed on stdin of main(), or --auto-activate.
 *
 * Run alone: java -cp gson.jar:classes com.eltavan.ish7anli.server.Backend [port] [--auto-activate]
 * (port also from -Dbackend.port, default 8000). In tests: Backend.start(0), port(), stop().
 */
package com.eltavan.ish7anli.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Backend {

    static class User {
        int id; String name, email, phone, image; int role_id = 3, user_status = 2, captain_type;
        String card_image, license_image, car_form, contract_image, financial_account_number, card_number;
        transient String password, android_token, code;
    }
    static class Address {
        int id; String title, details; double latitude, longitude; int city_id;
        transient int user_id; transient boolean deleted;
    }
    static class Trip {
        int id, captain_id, is_delete, city_id_from, city_id_to, price, sender_address_id, receiver_address_id;
        String go_date, go_time, arrival_date, arrival_time;
    }
    static class Bid { int id, captain_id, price; }
    static class Order {
        int id, customer_id, delevary_type, weight, payment_type, account_number, the_amount, captain_id, stutas,
                order_type, address_sender_id, address_receiver_id, offer_price, captain_offer_id;
        String receiver_name, receiver_phone, time, date, received_date_at, received_time_at, description,
                identity = "0", rate_note;
        float offer_rate;
        transient boolean deleted; transient List<Bid> bids = new ArrayList<>();
    }
    static class When { String date; int timezone_type = 3; String timezone = "UTC"; }
    static class Note { int id; String customer_title, admin_title; When data = new When(); transient int user_id; }

    /** One request: the caller (null without a valid token), the JSON body, language and path argument. */
    static class Req {
        User me; JsonObject b; String lang, arg;
        String s(String... keys) {
            for (String k : keys) if (b.has(k) && !b.get(k).isJsonNull()) return b.get(k).getAsString();
            return null;
        }
        Integer num(String... keys) {
            try { return Integer.valueOf(s(keys).trim()); } catch (RuntimeException e) { return null; }
        }
        int i(String... keys) { Integer n = num(keys); return n == null ? 0 : n; }
    }
    interface H { JsonObject run(Req r) throws Exception; }

    static final String[][] CITIES = {{"Riyadh", "الرياض"}, {"Jeddah", "جدة"}, {"Mecca", "مكة المكرمة"},
            {"Medina", "المدينة المنورة"}, {"Dammam", "الدمام"}, {"Khobar", "الخبر"}, {"Taif", "الطائف"},
            {"Tabuk", "تبوك"}, {"Abha", "أبها"}, {"Buraydah", "بريدة"}, {"Kuwait City", "مدينة الكويت"},
            {"Manama", "المنامة"}, {"Doha", "الدوحة"}, {"Dubai", "دبي"}};
    static final String[] ABOUT = {"Ish7anli connects people who send parcels with captains who carry them.",
            "إشحنلي يربط من يرسل الطرود بالكباتن الذين ينقلونها."};
    static final String[] TERMS = {"Parcels must be legal, declared and packed. The customer pays the agreed price; "
            + "the captain hands the parcel over against the recipient's ID number.",
            "يجب أن تكون الطرود نظامية ومصرحاً بها ومغلفة. يدفع العميل السعر المتفق عليه، ويسلم الكابتن الطرد مقابل رقم هوية المستلم."};
    static final String[] EDITABLE = {"address_sender_id", "delevary_type", "weight", "address_receiver_id",
            "receiver_name", "receiver_phone", "description", "order_type", "received_date_at", "received_time_at",
            "payment_type", "account_number"};

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Object[]> routes = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<Integer, Address> addresses = new HashMap<>();
    private final Map<Integer, Trip> trips = new LinkedHashMap<>();
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    private final List<Note> notes = new ArrayList<>();
    private final List<JsonObject> contacts = new ArrayList<>();
    private final Map<String, String> resetCodes = new HashMap<>(), lastCodes = new HashMap<>();
    private int seq;
    private HttpServer http;
    boolean autoActivate;

    // ------------------------------------------------------------------ lifecycle and test API

    /** Starts on 127.0.0.1; port 0 picks a free one. */
    public static Backend start(int port) throws java.io.IOException {
        Backend b = new Backend();
        System.setProperty("sun.net.httpserver.nodelay", "true"); // else each small reply waits ~40 ms (Nagle)
        b.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        b.http.createContext("/", b::handle);
        b.http.start();
        return b;
    }
    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/api/"; }
    public void stop() { http.stop(0); }
    /** The last activation or reset code issued to this phone (there is no SMS). */
    public synchronized String lastCode(String phone) { return lastCodes.get(phone); }
    /** Admin approval: the waiting captain may now enter the code printed/returned here. */
    public synchronized String activateCaptain(String phone) {
        User u = byPhone(phone);
        if (u == null || u.role_id == 3) return null;
        u.user_status = 2;
        return issue(u);
    }
    public synchronized void rejectCaptain(String phone) {
        User u = byPhone(phone);
        if (u != null && u.role_id != 3) u.user_status = 5;
    }
    /** The messages sent through connect_us, oldest first. */
    public synchronized List<JsonObject> contactMessages() { return new ArrayList<>(contacts); }

    public static void main(String[] args) throws Exception {
        List<String> a = Arrays.asList(args);
        int port = Integer.getInteger("backend.port", 8000);
        for (String s : a) if (s.matches("\\d+")) port = Integer.parseInt(s);
        Backend b = start(port);
        b.autoActivate = a.contains("--auto-activate");
        System.out.println("[backend] listening on " + b.baseUrl() + "  (stdin: activate|reject|code <phone>)");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+");
            if (w.length < 2) continue;
            if (w[0].equals("activate")) System.out.println("[backend] activated, code " + b.activateCaptain(w[1]));
            else if (w[0].equals("reject")) b.rejectCaptain(w[1]);
            else if (w[0].equals("code")) System.out.println("[backend] code " + b.lastCode(w[1]));
        }
    }

    // ------------------------------------------------------------------ routing

    /** auth: 0 none, 1 any signed-in user, 2 an active captain. */
    private void on(int auth, String key, H h) { routes.put(key, new Object[]{auth, h}); }

    Backend() {
        on(0, "POST customer_login", this::customerLogin);
        on(0, "POST customer_activate", r -> activate(r, false));
        on(0, "POST captain_login", this::captainLogin);
        on(0, "POST captain_activate", r -> activate(r, true));
        on(0, "POST captain_register", this::register);
        on(0, "POST forget_password", this::forgetPassword);
        on(0, "POST reset_password", this::resetPassword);
        on(0, "GET city", r -> list("Cities", Arrays.stream(CITIES).map(c -> city(r.lang, c)).collect(Collectors.toList())));
        on(0, "GET terms_and_conditions", r -> with(ok("Terms"), "data", info(r.lang)));
        on(0, "GET info", r -> list("Company info", List.of(info(r.lang))));
        on(0, "POST connect_us", this::connectUs);
        on(0, "GET new_offer", r -> tripList(r, t -> true));
        on(1, "POST filter_offer", r -> tripList(r, t -> (r.num("city_id_from") == null || t.city_id_from == r.i("city_id_from"))
                && (r.num("city_id_to") == null || t.city_id_to == r.i("city_id_to"))));
        on(1, "GET customer_profile", r -> with(ok("Profile"), "data", userJson(r.me)));
        for (String m : new String[]{"PATCH", "POST"}) {
            on(1, m + " customer_profile/update", this::updateCustomer);
            on(2, m + " captain_profile/update", this::updateCaptain);
        }
        on(1, "POST customer_address", this::addAddress);
        on(1, "DELETE customer_address/delete", this::deleteAddress);
        on(1, "POST customer_offer", this::createOrder);
        on(1, "POST update-customer-offer", this::updateOrder);
        on(1, "GET customer_user_offer", r -> orderList(r, o -> o.customer_id == r.me.id && o.stutas == 0, true));
        on(1, "GET last_offer", r -> orderList(r, o -> o.customer_id == r.me.id && o.stutas >= 1, false));
        on(1, "POST choose_captain", this::chooseCaptain);
        on(1, "POST cancel_offer", this::cancelOrder);
        on(1, "POST captain_rate", this::rate);
        on(1, "GET notifications", this::notifications);
        on(1, "POST post_notification", this::postNotification);
        on(2, "GET captain_profile", r -> with(ok("Profile"), "data", userJson(r.me)));
        on(2, "POST captain_address", this::addAddress);
        on(2, "DELETE captain_address/delete", this::deleteAddress);
        on(2, "GET customer_offer", r -> orderList(r, o -> open(o, r.me), false));
        on(2, "POST filter_order", r -> orderList(r, o -> open(o, r.me)
                && (r.num("city_id_from") == null || addresses.get(o.address_sender_id).city_id == r.i("city_id_from"))
                && (r.num("city_id_to") == null || addresses.get(o.address_receiver_id).city_id == r.i("city_id_to")), false));
        on(2, "POST bid_offer", this::bid);
        on(2, "GET active_order", r -> orderList(r, o -> o.captain_id == r.me.id && (o.stutas == 1 || o.stutas == 2), false));
        on(2, "GET archive_order", r -> orderList(r, o -> o.captain_id == r.me.id && o.stutas >= 3, false));
        on(2, "POST received_offer", r -> step(r, 1, 2, "The parcel is with the captain"));
        on(2, "POST delivery_offer", r -> step(r, 2, 3, "The parcel was delivered; please rate your captain"));
        on(2, "POST identity_customer", this::identity);
        on(2, "POST captain_offer", this::addTrip);
        on(2, "GET captain_offer", r -> tripList(r, t -> t.captain_id != r.me.id));
        on(2, "GET my_offer_captain", r -> list("My trips", trips.values().stream()
                .filter(t -> t.captain_id == r.me.id).map(t -> tripJson(t, r.lang)).collect(Collectors.toList())));
        on(2, "POST cancel_my_offer", this::cancelTrip);
    }

    private void handle(HttpExchange ex) throws java.io.IOException {
        JsonObject reply;
        int code = 200;
        try {
            String method = Optional.ofNullable(ex.getRequestHeaders().getFirst("X-HTTP-Method-Override"))
                    .orElse(ex.getRequestMethod()).toUpperCase();
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").replaceFirst("^api/", "");
            Req r = new Req();
            String[] s = path.split("/");
            r.lang = s.length > 1 && s[0].equals("ar") ? "ar" : "en";
            if (s.length > 1 && s[0].matches("ar|en|null|[a-z]{2}")) s = Arrays.copyOfRange(s, 1, s.length);
            path = String.join("/", s);
            if (s.length == 2 && s[1].matches("new_offer|captain_offer")) { r.arg = s[0]; path = s[1]; }
            if (s.length == 3 && s[2].equals("delete")) { r.arg = s[1]; path = s[0] + "/delete"; }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            r.b = body.isBlank() ? new JsonObject() : new JsonParser().parse(body).getAsJsonObject();
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            Object[] route = routes.get(method + " " + path);
            synchronized (this) {
                r.me = auth == null ? null : tokens.get(auth.replaceFirst("(?i)^bearer\\s+", "").trim());
                if (route == null) { code = 404; reply = fail("No route " + method + " " + path); }
                else if ((int) route[0] >= 1 && r.me == null) reply = fail("Please sign in");
                else if ((int) route[0] == 2 && (r.me.role_id == 3 || r.me.user_status != 3)) reply = fail("Active captain account required");
                else reply = ((H) route[1]).run(r);
            }
        } catch (Exception e) {
            reply = fail("Bad request: " + e);
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    // ------------------------------------------------------------------ replies

    static JsonObject ok(String message) { return reply(true, message); }
    static JsonObject fail(String message) { return reply(false, message); }
    static JsonObject reply(boolean status, String message) {
        JsonObject j = new JsonObject();
        j.addProperty("status", status);
        j.addProperty("message", message);
        return j;
    }
    static JsonObject with(JsonObject j, String key, JsonElement value) { j.add(key, value); return j; }
    JsonObject list(String message, List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return with(ok(message), "data", a);
    }

    // ------------------------------------------------------------------ accounts

    private User byPhone(String phone) {
        return users.values().stream().filter(u -> u.phone != null && u.phone.equals(phone)).findFirst().orElse(null);
    }
    private String newCode() {
        while (true) {
            String c = String.format("%04d", random.nextInt(10000));
            if (!resetCodes.containsKey(c) && users.values().stream().noneMatch(u -> c.equals(u.code))) return c;
        }
    }
    private String issue(User u) {
        u.code = newCode();
        lastCodes.put(u.phone, u.code);
        System.out.println("[backend] activation code for " + u.phone + ": " + u.code);
        return u.code;
    }
    private JsonObject token(JsonObject j, User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u);
        j.addProperty("token_type", "Bearer");
        j.addProperty("access_token", t);
        return j;
    }
    private JsonObject userJson(User u) {
        JsonObject j = gson.toJsonTree(u).getAsJsonObject();
        JsonElement a = gson.toJsonTree(addresses.values().stream()
                .filter(x -> x.user_id == u.id && !x.deleted).collect(Collectors.toList()));
        j.add("customer_address", a);
        j.add("address", a);
        j.addProperty("captain_rate", rating(u.id));
        return j;
    }

    private JsonObject customerLogin(Req r) {
        String phone = r.s("phone");
        if (phone == null || phone.isBlank()) return fail("Phone number is required");
        User u = byPhone(phone);
        if (u == null) {
            u = new User();
            u.id = ++seq;
            u.phone = phone;
            users.put(u.id, u);
        }
        u.android_token = r.s("android_token");
        if (u.role_id != 3) return with(ok("This phone belongs to a captain, please sign in"), "data", userJson(u));
        JsonObject j = ok("Activation code sent");
        j.addProperty("activated_code", issue(u));
        if (u.user_status != 2) token(j, u);
        JsonObject d = userJson(u);
        d.addProperty("activated_code", u.code);
        return with(j, "data", d);
    }

    /** Success replies carry no "status" key: the app reads any "status" as a rejected code. */
    private JsonObject activate(Req r, boolean captain) {
        String code = r.s("activated_code"), phone = r.s("phone");
        for (User u : users.values())
            if (code != null && code.trim().equals(u.code) && (phone == null || phone.equals(u.phone))
                    && (captain ? u.role_id != 3 && u.user_status == 2 : u.role_id == 3)) {
                u.code = null;
                u.user_status = captain ? 3 : 1;
                JsonObject j = new JsonObject();
                j.addProperty("message", "Account activated");
                return token(j, u);
            }
        return fail("Invalid activation code");
    }

    private JsonObject captainLogin(Req r) {
        User u = byPhone(r.s("phone"));
        JsonObject no = fail(u == null || u.role_id != 3 ? "Wrong phone or password" : "This phone is not a captain account");
        if (u != null && u.role_id == 3) no.addProperty("user_status", 4);
        if (u == null || u.role_id == 3 || !u.password.equals(r.s("password"))) return no;
        if (u.user_status != 3) {
            if (u.user_status == 2 && u.code == null) issue(u);
            no = fail(u.user_status == 5 ? "Your registration was rejected" : u.user_status == 2
                    ? "Enter the activation code" : "Your registration is waiting for review");
            no.addProperty("user_status", u.user_status);
            return no;
        }
        JsonObject j = ok("Signed in");
        j.addProperty("captain_type", u.captain_type);
        return token(j, u);
    }

    private JsonObject register(Req r) {
        String name = r.s("name"), phone = r.s("phone", "mobileNumber"), password = r.s("password");
        if (name == null || phone == null || password == null || password.isEmpty()) return fail("Name, phone and password are required");
        User u = byPhone(phone);
        if (u != null && u.role_id != 3) return fail("This phone is already registered as a captain");
        if (u == null) {
            u = new User();
            u.id = ++seq;
            users.put(u.id, u);
        }
        u.phone = phone; u.name = name; u.password = password; u.role_id = 2; u.captain_type = 0;
        u.email = r.s("email");
        u.image = r.s("image", "ImageCaptin");
        u.card_number = r.s("card_number", "cardNumber");
        u.financial_account_number = r.s("financial_account_number");
        u.card_image = r.s("card_image", "ImageCard");
        u.license_image = r.s("license_image", "LicensePictures");
        u.car_form = r.s("car_form", "Carform");
        u.contract_image = r.s("contract_image", "Copycontract");
        if (r.s("latitude", "lat") != null) { r.me = u; addAddress(r); }
        u.user_status = autoActivate ? 2 : 1;
        if (autoActivate) issue(u);
        JsonArray data = new JsonArray();
        data.add(userJson(u));
        return with(ok(autoActivate ? "Registered, enter the activation code" : "Registered, waiting for review"), "data", data);
    }

    private JsonObject forgetPassword(Req r) {
        User u = byPhone(r.s("phone"));
        if (u == null || u.role_id == 3) return fail("No captain account with this phone");
        String c = newCode();
        resetCodes.put(c, u.phone);
        lastCodes.put(u.phone, c);
        System.out.println("[backend] password reset code for " + u.phone + ": " + c);
        return ok("A reset code has been sent");
    }

    private JsonObject resetPassword(Req r) {
        String phone = resetCodes.get(r.s("code")), password = r.s("password");
        if (phone == null) return fail("Invalid reset code");
        if (password == null || password.isEmpty()) return fail("Enter the new password");
        byPhone(phone).password = password;
        resetCodes.remove(r.s("code"));
        return ok("Password changed, please sign in");
    }

    private JsonObject updateCustomer(Req r) {
        String phone = r.s("phone");
        User other = byPhone(phone);
        if (other != null && other != r.me) return fail("This phone is used by another account");
        if (phone != null) r.me.phone = phone;
        if (r.s("name") != null) r.me.name = r.s("name");
        if (r.s("email") != null) r.me.email = r.s("email");
        if (r.s("image") != null) r.me.image = r.s("image");
        return ok("Profile updated");
    }

    private JsonObject updateCaptain(Req r) throws ReflectiveOperationException {
        Integer type = r.num("captain_type");
        if (r.s("captain_type") != null && (type == null || type < 1 || type > 3)) return fail("Unknown captain type");
        if (type != null) r.me.captain_type = type;
        for (String k : new String[]{"name", "email", "image", "card_number", "financial_account_number", "card_image",
                "license_image", "car_form", "contract_image"})
            if (r.s(k) != null) User.class.getDeclaredField(k).set(r.me, r.s(k));
        return ok("Profile updated");
    }

    // ------------------------------------------------------------------ reference data, contact, addresses

    static JsonObject city(String lang, String[] c) {
        JsonObject j = new JsonObject();
        j.addProperty("id", Arrays.asList(CITIES).indexOf(c) + 1);
        j.addProperty("city_name", c[lang.equals("ar") ? 1 : 0]);
        return j;
    }
    static String cityName(int id, String lang) {
        return id >= 1 && id <= CITIES.length ? CITIES[id - 1][lang.equals("ar") ? 1 : 0] : "";
    }
    static JsonObject info(String lang) {
        int l = lang.equals("ar") ? 1 : 0;
        JsonObject j = new JsonObject();
        j.addProperty("about_us", ABOUT[l]);
        j.addProperty("email", "info@ish7anli.example");
        j.addProperty("phone", "+966500000000");
        j.addProperty("terms_and\u0640conditions", TERMS[l]);
        return j;
    }

    private JsonObject connectUs(Req r) {
        if (r.s("content") == null || r.s("content").isBlank()) return fail("Write your message");
        contacts.add(r.b);
        return ok("Thank you, your message has been sent");
    }

    private JsonObject addAddress(Req r) {
        int city = r.i("city_id", "CityId");
        String lat = r.s("latitude", "lat"), lng = r.s("longitude", "lng");
        if (city < 1 || city > CITIES.length || lat == null || lng == null) return fail("Choose a city and a point on the map");
        Address a = new Address();
        a.id = ++seq; a.user_id = r.me.id; a.city_id = city;
        a.latitude = Double.parseDouble(lat); a.longitude = Double.parseDouble(lng);
        a.title = Optional.ofNullable(r.s("title")).orElse(cityName(city, r.lang));
        a.details = Optional.ofNullable(r.s("details")).orElse("");
        addresses.put(a.id, a);
        return with(ok("Address added"), "data", gson.toJsonTree(a));
    }

    private JsonObject deleteAddress(Req r) {
        Address a = addresses.get(Integer.valueOf(r.arg));
        if (a == null || a.deleted || a.user_id != r.me.id) return fail("Address not found");
        a.deleted = true;
        return ok("Address deleted");
    }

    // ------------------------------------------------------------------ orders

    private float rating(int captainId) {
        return (float) orders.values().stream().filter(o -> o.captain_id == captainId && o.stutas == 4)
                .mapToDouble(o -> o.offer_rate).average().orElse(0);
    }
    private boolean open(Order o, User captain) { return o.stutas == 0 && o.customer_id != captain.id; }
    private Order order(Req r, String key, boolean captain) {
        Order o = orders.get(r.i(key));
        return o == null || (captain ? o.captain_id : o.customer_id) != r.me.id ? null : o;
    }
    /** customer_title is the headline, admin_title the text; data is the PHP-style date object (TimeZon). */
    private void notify(int userId, Order o, String text) { notify(userId, "Order number : " + o.id, text); }
    private void notify(int userId, String title, String text) {
        Note n = new Note();
        n.id = ++seq; n.user_id = userId;
        n.customer_title = title;
        n.admin_title = text;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.000000");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        n.data.date = f.format(new Date());
        notes.add(n);
    }

    private void addr(JsonObject j, String prefix, int id, String lang) {
        Address a = addresses.get(id);
        j.addProperty(prefix + "title", a == null ? "" : a.title);
        j.addProperty(prefix + "details", a == null ? "" : a.details);
        j.addProperty(prefix + "city", a == null ? "" : cityName(a.city_id, lang));
        j.addProperty(prefix + "latitude", a == null ? 0 : a.latitude);
        j.addProperty(prefix + "longitude", a == null ? 0 : a.longitude);
    }

    /** CustomerOffer (bidList: all bids as objects) or NewOfferCaptin (bid/price: the viewer's own bid). */
    private JsonObject orderJson(Order o, User viewer, String lang, boolean bidList) {
        JsonObject j = gson.toJsonTree(o).getAsJsonObject();
        User c = users.get(o.customer_id), k = users.get(o.captain_id);
        j.addProperty("customer_name", c.name);
        j.addProperty("customer_email", c.email);
        j.addProperty("customer_image", c.image);
        j.addProperty("customer_phone", c.phone);
        addr(j, "address_sender_", o.address_sender_id, lang);
        addr(j, "address_receiver_", o.address_receiver_id, lang);
        j.addProperty("captain_name", k == null ? "" : k.name);
        j.addProperty("captain_image", k == null ? "" : k.image);
        j.addProperty("captain_rate", k == null ? 0 : rating(k.id));
        if (bidList) {
            JsonArray a = new JsonArray();
            for (Bid b : o.bids) {
                JsonObject x = gson.toJsonTree(b).getAsJsonObject();
                User bk = users.get(b.captain_id);
                x.addProperty("captain_name", bk.name);
                x.addProperty("captain_image", bk.image);
                x.addProperty("captain_rate", rating(bk.id));
                a.add(x);
            }
            j.add("bid", a);
        } else {
            Bid mine = o.bids.stream().filter(b -> b.captain_id == viewer.id).findFirst().orElse(null);
            j.addProperty("bid", mine == null ? 0 : mine.id);
            j.addProperty("price", mine == null ? 0 : mine.price);
        }
        return j;
    }

    private JsonObject orderList(Req r, Predicate<Order> which, boolean bidList) {
        List<Order> l = orders.values().stream().filter(o -> !o.deleted).filter(which).collect(Collectors.toList());
        Collections.reverse(l);
        return list(l.size() + " orders", l.stream().map(o -> orderJson(o, r.me, r.lang, bidList)).collect(Collectors.toList()));
    }

    private void fill(Order o, Req r) throws ReflectiveOperationException {
        for (String k : EDITABLE)
            if (r.s(k) != null) {
                Field f = Order.class.getDeclaredField(k);
                f.set(o, f.getType() == int.class ? (Object) Integer.parseInt(r.s(k).trim()) : r.s(k));
            }
    }
    private boolean mine(int addressId, User u) {
        Address a = addresses.get(addressId);
        return a != null && !a.deleted && a.user_id == u.id;
    }

    private JsonObject createOrder(Req r) throws ReflectiveOperationException {
        Order o = new Order();
        fill(o, r);
        Trip t = null;
        if (o.delevary_type == 3) {
            t = trips.get(r.i("captain_offer_id"));
            if (t == null || t.is_delete == 1) return fail("This trip is no longer available");
            if (t.captain_id == r.me.id) return fail("You cannot book your own trip");
        } else if (!mine(o.address_sender_id, r.me) || !mine(o.address_receiver_id, r.me)) {
            return fail("Choose the sender and recipient addresses");
        }
        o.id = ++seq;
        o.customer_id = r.me.id;
        o.time = new SimpleDateFormat("HH:mm").format(new Date());
        o.date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (t != null) {
            o.captain_offer_id = t.id; o.captain_id = t.captain_id; o.offer_price = t.price; o.stutas = 1;
            o.address_sender_id = t.sender_address_id; o.address_receiver_id = t.receiver_address_id;
            notify(t.captain_id, o, "A customer booked your trip");
        }
        orders.put(o.id, o);
        return ok("Your order has been sent");
    }

    private JsonObject updateOrder(Req r) throws ReflectiveOperationException {
        Order o = order(r, "order_id", false);
        if (o == null || o.deleted) return fail("Order not found");
        if (o.stutas != 0) return fail("Only waiting orders can be edited");
        Order copy = gson.fromJson(gson.toJson(o), Order.class);
        fill(copy, r);
        if (!mine(copy.address_sender_id, r.me) || !mine(copy.address_receiver_id, r.me)) return fail("Choose the sender and recipient addresses");
        fill(o, r);
        return ok("Order updated");
    }

    private JsonObject chooseCaptain(Req r) {
        Order o = order(r, "customer_offer_id", false);
        int captain = r.i("captian_id", "captain_id");
        if (o == null || o.deleted) return fail("Order not found");
        if (o.stutas != 0) return fail("A captain was already chosen for this order");
        Bid b = o.bids.stream().filter(x -> x.captain_id == captain).findFirst().orElse(null);
        if (b == null) return fail("This captain has not bid on the order");
        o.captain_id = captain; o.offer_price = b.price; o.stutas = 1;
        notify(captain, o, "Your bid was accepted");
        return ok("Captain chosen");
    }

    private JsonObject cancelOrder(Req r) {
        Order o = orders.get(r.i("customer_offer_id"));
        if (o == null || o.deleted) return fail("Order not found");
        if (o.customer_id == r.me.id) {
            if (o.stutas != 0) return fail("Only waiting orders can be cancelled");
            o.deleted = true;
            return ok("Order cancelled");
        }
        if (o.captain_id != r.me.id || o.stutas > 2) return fail("You cannot cancel this order");
        o.bids.removeIf(b -> b.captain_id == r.me.id);
        o.captain_id = 0; o.offer_price = 0; o.stutas = 0;
        notify(o.customer_id, o, "The captain cancelled; your order is open for bids again");
        return ok("Order cancelled");
    }

    private JsonObject rate(Req r) {
        Order o = order(r, "customer_offer_id", false);
        Float rate;
        try { rate = Float.valueOf(r.s("rate")); } catch (RuntimeException e) { rate = null; }
        if (o == null || o.deleted) return fail("Order not found");
        if (o.stutas != 3) return fail("Only delivered orders can be rated");
        if (rate == null || rate < 0.5f || rate > 5f) return fail("Choose a rating from 0.5 to 5");
        o.offer_rate = rate; o.rate_note = r.s("rate_note"); o.stutas = 4;
        notify(o.captain_id, o, "A customer rated you " + rate);
        return ok("Thank you for your rating");
    }

    private JsonObject bid(Req r) {
        Order o = orders.get(r.i("customer_offer_id"));
        Integer price = r.num("price");
        if (o == null || o.deleted || !open(o, r.me)) return fail("This order is not open for bids");
        if (price == null || price <= 0) return fail("Enter a price in whole riyals");
        Bid b = o.bids.stream().filter(x -> x.captain_id == r.me.id).findFirst().orElseGet(() -> {
            Bid n = new Bid();
            n.id = ++seq; n.captain_id = r.me.id;
            o.bids.add(n);
            return n;
        });
        b.price = price;
        notify(o.customer_id, o, r.me.name + " bid " + price);
        return ok("Your bid has been sent");
    }

    /** received_offer 1 -> 2, delivery_offer 2 -> 3 (also straight from 1), by the assigned captain. */
    private JsonObject step(Req r, int from, int to, String text) {
        Order o = order(r, "customer_offer_id", true);
        if (o == null || o.deleted) return fail("Order not found");
        if (o.stutas != from && !(to == 3 && o.stutas == 1)) return fail("The order is not at this step");
        o.stutas = to;
        notify(o.customer_id, o, text);
        return ok(text);
    }

    private JsonObject identity(Req r) {
        Order o = order(r, "order_id", true);
        String id = r.s("identity");
        if (o == null || o.deleted || o.stutas == 0) return fail("Order not found");
        if (id == null || id.isBlank()) return fail("Enter the recipient's ID number");
        o.identity = id.trim();
        return ok("ID number saved");
    }

    // ------------------------------------------------------------------ trips

    private JsonObject tripJson(Trip t, String lang) {
        JsonObject j = gson.toJsonTree(t).getAsJsonObject();
        User k = users.get(t.captain_id);
        Address s = addresses.get(t.sender_address_id), d = addresses.get(t.receiver_address_id);
        j.addProperty("offer_price", t.price);
        j.addProperty("captain_type", k.captain_type);
        j.addProperty("captain_account_number", k.financial_account_number);
        j.addProperty("captain_image", k.image);
        j.addProperty("captain_name", k.name);
        j.addProperty("captain_rate", rating(k.id));
        j.addProperty("city_name_from", cityName(t.city_id_from, lang));
        j.addProperty("city_name_to", cityName(t.city_id_to, lang));
        for (Object[] p : new Object[][]{{"sender_address_", s}, {"receiver_address_", d}}) {
            Address a = (Address) p[1];
            j.addProperty(p[0] + "title", a.title);
            j.addProperty(p[0] + "details", a.details);
            j.addProperty(p[0] + "latitude", a.latitude);
            j.addProperty(p[0] + "longitude", a.longitude);
        }
        return j;
    }

    /** Live trips; sort "rate" = best-rated captain first, "price" = cheapest first. */
    private JsonObject tripList(Req r, Predicate<Trip> which) {
        List<Trip> l = trips.values().stream().filter(t -> t.is_delete == 0).filter(which).collect(Collectors.toList());
        Collections.reverse(l);
        if ("rate".equals(r.arg)) l.sort(Comparator.comparingDouble(t -> -rating(t.captain_id)));
        if ("price".equals(r.arg)) l.sort(Comparator.comparingInt(t -> t.price));
        return list(l.size() + " trips", l.stream().map(t -> tripJson(t, r.lang)).collect(Collectors.toList()));
    }

    private JsonObject addTrip(Req r) {
        Integer price = r.num("price");
        if (r.me.captain_type != 3) return fail("Only captains of type 3 publish trips");
        if (!mine(r.i("address_sender_id"), r.me) || !mine(r.i("address_receiver_id"), r.me)) return fail("Choose your two addresses");
        if (price == null || price <= 0) return fail("Enter a price in whole riyals");
        if (r.s("go_date") == null || r.s("arrival_date") == null) return fail("Choose the dates");
        Trip t = new Trip();
        t.id = ++seq; t.captain_id = r.me.id; t.price = price;
        t.sender_address_id = r.i("address_sender_id"); t.receiver_address_id = r.i("address_receiver_id");
        t.city_id_from = r.num("city_id_from") != null ? r.i("city_id_from") : addresses.get(t.sender_address_id).city_id;
        t.city_id_to = r.num("city_id_to") != null ? r.i("city_id_to") : addresses.get(t.receiver_address_id).city_id;
        t.go_date = r.s("go_date"); t.go_time = r.s("go_time");
        t.arrival_date = r.s("arrival_date"); t.arrival_time = r.s("arrival_time");
        trips.put(t.id, t);
        return ok("Your trip has been published");
    }

    private JsonObject cancelTrip(Req r) {
        Trip t = trips.get(r.i("offer_id"));
        if (t == null || t.captain_id != r.me.id || t.is_delete == 1) return fail("Trip not found");
        t.is_delete = 1;
        return ok("Trip cancelled");
    }

    // ------------------------------------------------------------------ notifications

    private JsonObject notifications(Req r) {
        List<Note> l = notes.stream().filter(n -> n.user_id == r.me.id).collect(Collectors.toList());
        Collections.reverse(l);
        return list(l.size() + " notifications", l.stream().map(gson::toJsonTree).collect(Collectors.toList()));
    }

    private JsonObject postNotification(Req r) {
        User to = users.get(r.i("recever_id", "receiver_id"));
        if (to == null) return fail("Unknown receiver");
        notify(to.id, Optional.ofNullable(r.s("message")).orElse("Ish7anli"), r.s("body"));
        return ok("Notification sent");
    }
}
