package com.eltavan.ish7anli.Data.Models.chat;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Date;

/** Small conversions the chat screen needs. */
public class Utilities {

    /** Uses the system display metrics, so no Context is needed. */
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float getScreenWidthInDPs(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density;
    }

    /** A message's creationDate (epoch milliseconds) as the date the message list shows. */
    public static Date getDateChat(long creationDate) {
        return new Date(creationDate);
    }
}
