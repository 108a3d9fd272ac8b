// Stand-in for AVLoadingIndicatorView (com.wang.avi:library), which no package registry reachable
// here serves. Written from this app's calls only: a View usable from XML (android: attributes
// only; the library's own attributes are not declared here) drawing three pulsing dots while shown.
// show() and hide() switch it between VISIBLE and GONE.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF1565C0);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth() / 6f, getHeight() / 2f) * 0.8f;
        long phase = SystemClock.uptimeMillis() / 200 % 3;
        for (int i = 0; i < 3; i++) {
            paint.setAlpha(i == phase ? 255 : 90);
            canvas.drawCircle(getWidth() / 2f + (i - 1) * 2.5f * r, getHeight() / 2f, r, paint);
        }
        postInvalidateDelayed(200);
    }
}
