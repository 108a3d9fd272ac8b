/*
 * Stores the app's session values, such as role tokens, login flags, language, base URL and user
 * objects, in one private SharedPreferences file behind a lazily created singleton. Every setter
 * puts its value through one shared Editor and commits at once. Every getter reads straight from
 * the store with its own default. User objects are turned into JSON text with Gson when saved and
 * parsed back when read. All access goes through getInstance, and the first call's context decides
 * which application context backs the store.
 */
package com.eltavan.ish7anli.Data.Local;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.eltavan.ish7anli.Data.Models.User;

public class SharedPreference {
    /**
     * keys
     */
    private static final String PREFS_NAME = "com.appcapp.freealagsa.appcap";
    private static final String USER = "user";
    private static final String TOKEN = "token";
    /**
     * Captain and client tokens sit under keys separate from TOKEN, so saving one role's token
     * leaves the others in place.
     */
    private static final String TOKENCAPTIN = "TOKENCAPTIN";
    private static final String TOKENCLIENT = "TOKENCLIENT";
    private static final String TOKEN_DEVICE = "com.eltavan.ish7anli";
    private static final String PHONE = "PHONENUMBER";
    private static final String ActiveOrder = "ActiveOrder";
    private static final String UPDATEINFO = "UPDATEINFO";
    private static final String IS_LOGIN = "isLogin";
    private static final String IS_LOGINCaptin = "IS_LOGINCaptin";
    private static final String USERCAPTIN = "USERCAPTIN";
    private static final String Lang = "lang";
    private static final String BASE_URL = "base_url";
    private static final String CLIENT_NAME = "clientName";
    private static final String ACTIVE = "ACTIVE";
    private static final String TYPECAPTIN = "TYPECAPTIN";

    /**
     * instance
     */
    private static SharedPreference sharedPreference = null;
    /**
     * preference
     */
    private SharedPreferences sharedPreferences;
    /**
     * One Editor is made in the constructor and shared by every setter and clear(); each setter
     * commits right after its put, so no edit is left waiting for a later call.
     */
    private SharedPreferences.Editor editor;
    private Context context;

    /**
     * Only the first call builds the instance; later calls ignore their context argument and
     * return the same object.
     */
    public static SharedPreference getInstance(Context context) {
        if (sharedPreference == null) {
            sharedPreference = new SharedPreference(context);
        }
        return sharedPreference;
    }

    /**
     * private construct
     */
    private SharedPreference(Context context) {
        // The application's context, so the singleton does not keep the first caller's screen.
        this.context = context.getApplicationContext();
        // MODE_PRIVATE keeps the file readable by this app only.
        sharedPreferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

//Type Captin    1==========================================================
    /**
     * type Captin
     */

    public int getTypeCaptin() {
        // Reads the value twice, once for the log and once to return; both reads give 0 when
        // nothing was ever saved.
        Log.d("typecaptin",""+ sharedPreferences.getInt(TYPECAPTIN, 0));
        return sharedPreferences.getInt(TYPECAPTIN, 0);
    }
    /**
     * type Captin
     */
    public void setTypeCaptin(int typeCaptin) {
        editor.putInt(TYPECAPTIN, typeCaptin);
        // commit writes synchronously, so the value is on disk once this returns.
        editor.commit();
        Log.d("ContentValues", "User Typetoken modified!");
    }
    //Is Active Captin 2=====================================================================

    public Boolean getIsActiveCaptin() {
        return sharedPreferences.getBoolean(ACTIVE, false);
    }

    public void setIsActiveCaptin(Boolean status) {
        editor.putBoolean(ACTIVE, status).commit();
    }
    //Token Device 3==================================================================================

    public String getTokenIdDevice() {
        // Falls back to the literal text TokenIdDevice, not an empty string, when no device token
        // was saved.
        return sharedPreferences.getString(TOKEN_DEVICE, "TokenIdDevice");
    }

    public void setTokenIdDevice(String tokendevice) {
        editor.putString(TOKEN_DEVICE, tokendevice);
        editor.commit();
        Log.d("ContentValues", "User Token Device modified!");
    }

    //Token Captin 4==================================================================================

    public void setTokenCaptin(String token) {
        editor.putString(TOKENCAPTIN, token).commit();
    }

    public String getTokenCaptin() {
        // Empty string when no captain token was saved; the client and API token getters use the
        // same default.
        return sharedPreferences.getString(TOKENCAPTIN, "");
    }


    //Token Client 4==================================================================================

    public void setTokenClient(String token) {
        editor.putString(TOKENCLIENT, token).commit();
    }

    public String getTokenClient() {
        return sharedPreferences.getString(TOKENCLIENT, "");
    }

    //Token API 5==================================================================================

    public void setToken(String token) {
        editor.putString(TOKEN, token).commit();
        Log.d("notify token", "true");
    }

    public String getToken() {
        return sharedPreferences.getString(TOKEN, "");
    }


    //PHONE 6==================================================================================
    public void setPhone(String phone) {
        editor.putString(PHONE, phone).commit();
    }

    public String getPhone() {
        return sharedPreferences.getString(PHONE, "");
    }

    //ActiveOrder 7==================================================================================
    public void setActiveOrder(String  activeOrder) {
        editor.putString(ActiveOrder, activeOrder).commit();
    }

    public String getActiveOrder() {
        return sharedPreferences.getString(ActiveOrder, "");
    }

    //user 8==================================================================================
    public void setUser(User user) {
        Gson gson = new Gson();
        // Gson turns a null user into the JSON text null, which getUser parses back to null.
        String json = gson.toJson(user);
        editor.putString(USER, json).commit();
    }

    public User getUser() {
        Gson gson = new Gson();
        // Null when no user was saved; Gson then returns null instead of throwing, so a missing
        // user and a null-saved user both come back as null.
        String json = sharedPreferences.getString(USER, null);
        return gson.fromJson(json, User.class);
    }

    //user Captin 9==================================================================================
    public void setUserCaptin(User user) {
        Gson gson = new Gson();
        String json = gson.toJson(user);
        editor.putString(USERCAPTIN, json).commit();
    }

    public User getUserCaptin() {
        Gson gson = new Gson();
        // Same JSON round trip as getUser but under the captain's own key, so client and captain
        // users are stored side by side.
        String json = sharedPreferences.getString(USERCAPTIN, null);
        return gson.fromJson(json, User.class);
    }

    //Lang 10==================================================================================
    public void setLang(String lang) {
        editor.putString(Lang, lang).commit();
        Log.d("change lang", "" + lang);
    }

    public String getLang() {
        // An unset language yields the four-letter text null, not a Java null, so a null check
        // never spots a missing language.
        return sharedPreferences.getString(Lang, "null");
    }

    //For Captin Update Info 11==================================================================================
    public void setUpdateInfo(Boolean status) {
        editor.putBoolean(UPDATEINFO, status).commit();
    }

    public Boolean getUpdateInfo() {

        return sharedPreferences.getBoolean(UPDATEINFO, false);
    }

    //Is Login Captin 12==================================================================================
    public void setIsLoginCaptin(Boolean status) {
        editor.putBoolean(IS_LOGINCaptin, status).commit();
    }

    public Boolean getIsLoginCaptin() {
        return sharedPreferences.getBoolean(IS_LOGINCaptin, false);
    }

    //Is Login 13==================================================================================
    public void setIsLogin(Boolean status) {
        editor.putBoolean(IS_LOGIN, status).commit();

    }

    public Boolean getIsLogin() {
        return sharedPreferences.getBoolean(IS_LOGIN, false);
    }

    /**
     * removes every stored value
     */
    public void clear() {
        // Wipes every key in this file at once, including tokens, login flags, users, language and
        // base URL, then commits.
        editor.clear().commit();
    }

    public void setBaseUrl(String baseUrl) {
        editor.putString(BASE_URL, baseUrl).commit();
    }

    public String getBaseUrl() {

        // Java null when unset, unlike getLang's text default.
        return sharedPreferences.getString(BASE_URL, null);
    }

    public void setClientName(String clientName) {
        editor.putString(CLIENT_NAME, clientName).commit();
    }

    public String getClientName() {

        // Also Java null when unset, so a caller has to check before use.
        return sharedPreferences.getString(CLIENT_NAME, null);
    }
}
