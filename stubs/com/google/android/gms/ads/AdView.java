// Stand-in for the Google Mobile Ads SDK (not served here): nothing is fetched or shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A plain grey strip marked "Ad" where a banner would be; loadAd loads nothing. */
public class AdView extends View {
    /**
     * This is a plain View here; the SDK's AdView is a ViewGroup.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(32);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void loadAd(AdRequest adRequest) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText("Ad", getWidth() / 2f, (getHeight() + paint.getTextSize()) / 2f, paint);
    }
}
