// Stand-in for the ImageSlider library (not served here): a plain slider that shows one slide at a
// time, with a placeholder while an image loads and another where it can't.
package com.daltatec.imageslider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.daltatec.imageslider.constants.ScaleTypes;
import com.daltatec.imageslider.interfaces.ItemClickListener;
import com.daltatec.imageslider.models.SlideModel;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ImageSlider extends View {
    private static final long PERIOD_MS = 3000;
    private static final Object FAILED = new Object();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<SlideModel> slides = new ArrayList<>();
    /** Per slide: null while loading, a Bitmap when loaded, FAILED when it can't load. */
    private List<Object> images = new ArrayList<>();
    private int current;
    private ItemClickListener itemClickListener;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!slides.isEmpty()) {
                current = (current + 1) % slides.size();
                invalidate();
            }
            postDelayed(this, PERIOD_MS);
        }
    };

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(28);
        setOnClickListener(v -> {
            if (itemClickListener != null && !slides.isEmpty()) {
                itemClickListener.onItemSelected(current);
            }
        });
    }

    public void setImageList(List<SlideModel> imageList, ScaleTypes scaleType) {
        slides.clear();
        slides.addAll(imageList);
        images = new ArrayList<>();
        current = 0;
        for (SlideModel slide : slides) {
            images.add(null);
            load(slide.getImageUrl(), images.size() - 1, images);
        }
        invalidate();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void load(String imageUrl, int index, List<Object> target) {
        new Thread(() -> {
            Object image = FAILED;
            try (InputStream in = new URL(imageUrl).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                image = bitmap != null ? bitmap : FAILED;
            } catch (Exception ignored) {
                // shown as the "can't load" placeholder
            }
            Object result = image;
            post(() -> {
                if (target == images) {
                    images.set(index, result);
                    invalidate();
                }
            });
        }).start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(next, PERIOD_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (slides.isEmpty()) {
            return;
        }
        Object image = images.get(current);
        if (image instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) image;
            float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
            float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
            float left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
            canvas.drawBitmap(bitmap, null, new RectF(left, top, left + w, top + h), null);
        } else {
            canvas.drawColor(image == null ? Color.rgb(207, 216, 220) : Color.rgb(255, 205, 210));
            paint.setColor(Color.rgb(38, 50, 56));
            String text = image == null ? "Loading…" : "Image unavailable";
            canvas.drawText(text, getWidth() / 2f, getHeight() / 2f, paint);
        }
        paint.setColor(Color.rgb(38, 50, 56));
        canvas.drawText((current + 1) + " / " + slides.size(), getWidth() / 2f, getHeight() - 16, paint);
    }
}
