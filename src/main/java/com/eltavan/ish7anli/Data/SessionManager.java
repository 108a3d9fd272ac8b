/*
 * Caches session values from SharedPreference in a singleton, so each getter reads the store only
 * until it has a usable value. Nothing here refreshes a cached value, so once a value is held,
 * later writes to SharedPreference are missed.
 */
package com.eltavan.ish7anli.Data;

import android.content.Context;

import com.eltavan.ish7anli.Data.Local.SharedPreference;
import com.eltavan.ish7anli.Data.Models.User;

public class SessionManager {

    private static SessionManager sessionManagerInstance = null;
    private Context context;
    private String token = "";
    private User user = null;
    private String baseUrl =null;
    private String Lang =null;
    private String ClientName =null;
    private boolean isLogin = false;

    private SessionManager(Context context) {
        this.context = context;
    }

    public static SessionManager getInstance(Context context) {
        if (sessionManagerInstance == null) {
            sessionManagerInstance = new SessionManager(context);
        }
        return sessionManagerInstance;
    }

    public String getLang() {
        // SharedPreference returns the text null when the language is unset, never Java null, so
        // the store is read once and that text then stays cached.
        if (Lang == null) {
            Lang = SharedPreference.getInstance(context).getLang();
        }
        return Lang;
    }

    public String getToken() {
        // Re-read while empty, so calls keep reaching the store until a token is saved.
        if (token.isEmpty()){
            token= SharedPreference.getInstance(context).getToken();
        }
        return token;
    }

    public User getUser() {
        if (user==null){
            user=SharedPreference.getInstance(context).getUser();
        }
        return user;
    }
    public boolean getIsLogin() {
        // False is re-read on each call, so a later login shows up; once true it stays true, even
        // after the store is cleared.
        if (!isLogin){
            isLogin=SharedPreference.getInstance(context).getIsLogin();
        }

        return isLogin;
    }

    public String getBaseUrl() {
        if (baseUrl==null){
            baseUrl=SharedPreference.getInstance(context).getBaseUrl();
        }
        return baseUrl;
    }

    public String getClientName() {
        if (ClientName==null){
            ClientName=SharedPreference.getInstance(context).getClientName();
        }
        return ClientName;

    }
}
