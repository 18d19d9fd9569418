// Stand-in for the PDFView renderer library (not served here): opens the PDF through PDFBox and
// draws a plain page with its number.
package com.daltatec.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.daltatec.pdfviewer.link.AdvancedLinkHandler;
import com.daltatec.pdfviewer.listener.OnLoadCompleteListener;
import com.daltatec.pdfviewer.listener.OnPageChangeListener;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;

public class PDFView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;
    private int currentPage;
    private boolean nightMode;
    private OnPageChangeListener onPageChangeListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(48);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Moves to the page, kept within the document, and reports it. */
    public void jumpTo(int page, boolean withAnimation) {
        if (pageCount == 0) {
            return;
        }
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        invalidate();
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount == 0) {
            return;
        }
        canvas.drawColor(nightMode ? Color.rgb(33, 33, 33) : Color.WHITE);
        paint.setColor(nightMode ? Color.WHITE : Color.BLACK);
        canvas.drawText("Page " + (currentPage + 1), getWidth() / 2f, getHeight() / 2f, paint);
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private String password;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator nightMode(boolean nightMode) {
            setNightMode(nightMode);
            return this;
        }

        public Configurator linkHandler(AdvancedLinkHandler linkHandler) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoad) {
            this.onLoad = onLoad;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChange) {
            this.onPageChange = onPageChange;
            return this;
        }

        /** Opens the file with the password; a wrong password or a broken file loads nothing. */
        public void load() {
            pageCount = 0;
            onPageChangeListener = null;
            try (PDDocument document = Loader.loadPDF(file, password)) {
                pageCount = document.getNumberOfPages();
            } catch (Exception e) {
                invalidate();
                return;
            }
            onPageChangeListener = onPageChange;
            if (onLoad != null) {
                onLoad.loadComplete(pageCount);
            }
            jumpTo(defaultPage, false);
        }
    }
}
