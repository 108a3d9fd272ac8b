// Stand-in for DialogSheet (com.marcoscg:dialogsheet), which no package registry reachable here
// serves. Written from this app's calls only: a confirmation sheet (title, message, positive and
// negative buttons in a given colour) shown as a plain android.app.Dialog docked at the bottom of
// the screen. A button runs its listener, then closes the sheet.
package com.marcoscg.dialogsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialogSheet {

    public interface OnPositiveClickListener {
        void onClick(View v);
    }

    public interface OnNegativeClickListener {
        void onClick(View v);
    }

    private final Context context;
    private final Dialog dialog;
    private final TextView title;
    private final TextView message;
    private final Button positive;
    private final Button negative;

    public DialogSheet(Context context) {
        this.context = context;
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        sheet.setPadding((int) (24 * dp), (int) (20 * dp), (int) (24 * dp), (int) (8 * dp));
        title = new TextView(context);
        title.setTextSize(20);
        title.setTextColor(0xDE000000);
        sheet.addView(title);
        message = new TextView(context);
        message.setTextSize(16);
        message.setPadding(0, (int) (12 * dp), 0, (int) (12 * dp));
        sheet.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        negative = new Button(context, null, android.R.attr.borderlessButtonStyle);
        positive = new Button(context, null, android.R.attr.borderlessButtonStyle);
        negative.setVisibility(View.GONE);
        positive.setVisibility(View.GONE);
        buttons.addView(negative);
        buttons.addView(positive);
        sheet.addView(buttons);

        // The sheet is a plain Dialog, so it cannot be dragged down to close, unlike the library's
        // own sheet, which is a BottomSheetDialog from the design library.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(sheet);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public DialogSheet setTitle(int titleRes) {
        title.setText(titleRes);
        return this;
    }

    public DialogSheet setMessage(int messageRes) {
        message.setText(messageRes);
        return this;
    }

    public DialogSheet setPositiveButton(int textRes, final OnPositiveClickListener listener) {
        positive.setText(textRes);
        positive.setVisibility(View.VISIBLE);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public DialogSheet setNegativeButton(int textRes, final OnNegativeClickListener listener) {
        negative.setText(textRes);
        negative.setVisibility(View.VISIBLE);
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public DialogSheet setButtonsColorRes(int colorRes) {
        int color = ContextCompat.getColor(context, colorRes);
        positive.setTextColor(color);
        negative.setTextColor(color);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
