package com.eltavan.ish7anli.Helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.eltavan.ish7anli.Data.Local.SharedPreference;

import java.util.Locale;

/**
 * Applies the language saved in SharedPreference ("ar" or "en") to a screen's resources. Called
 * right after super.onCreate and before setContentView, so the layout is inflated in that
 * language. Only the resources' Configuration is changed; the window is left alone.
 */
public class ChangeLang {

    private static ChangeLang changeLang = null;
    /**
     * The context of the latest getInstance call: each screen localises itself.
     */
    private Context context;

    private ChangeLang(Context context) {
        this.context = context;
    }

    public static ChangeLang getInstance(Context context) {
        if (changeLang == null) {
            changeLang = new ChangeLang(context);
        }
        changeLang.context = context;
        return changeLang;
    }

    public void ChangelangeActivity() {
        String lang = SharedPreference.getInstance(context).getLang();
        // Nothing saved yet: getLang() returns the string "null", so Arabic is the default. It is
        // saved, so the back arrows, the Setting tab and the request prefixes follow it too.
        if (lang.equals("null")) {
            lang = "ar";
            SharedPreference.getInstance(context).setLang(lang);
        }
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
