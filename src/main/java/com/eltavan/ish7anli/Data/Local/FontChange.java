package com.eltavan.ish7anli.Data.Local;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Loads a font from assets and puts it on every TextView (Buttons, EditTexts, RadioButtons and
 * CheckBoxes included) under a view tree.
 */
public class FontChange {

    private final Typeface typeface;

    public FontChange(AssetManager assets, String assetName) {
        typeface = Typeface.createFromAsset(assets, assetName);
    }

    public void replaceFonts(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            } else if (child instanceof ViewGroup) {
                replaceFonts((ViewGroup) child);
            }
        }
    }
}
