// Stand-in for android-pdf-viewer's PDFView (com.github.barteksc:android-pdf-viewer, not served by
// any registry): it opens the named asset with the platform's PdfRenderer and shows the first page
// asked for with the page count under it. Where PdfRenderer can't run (as under Robolectric) it counts
// the file's page objects and shows the asset's name with that count. No swipe, zoom or double tap.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PDFView extends View {

    private static final String TAG = "PDFView";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String assetName;
    private int pageCount = -1;
    private int shownPage;
    private Bitmap page;
    private String error;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public int getPageCount() {
        return pageCount;
    }

    private void open(String name, int defaultPage) {
        assetName = name;
        pageCount = -1;
        page = null;
        error = null;
        File copy = new File(getContext().getCacheDir(), "pdfview-" + name.replace('/', '_'));
        try (InputStream in = getContext().getAssets().open(name); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            error = "can't be read";
            Log.w(TAG, "asset " + name, e);
            invalidate();
            return;
        }
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(copy, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            pageCount = renderer.getPageCount();
            shownPage = Math.max(0, Math.min(defaultPage, pageCount - 1));
            if (pageCount > 0) {
                try (PdfRenderer.Page p = renderer.openPage(shownPage)) {
                    int width = getResources().getDisplayMetrics().widthPixels;
                    int height = Math.max(1, width * p.getHeight() / Math.max(1, p.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    p.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    page = bitmap;
                }
            }
        } catch (Throwable e) {
            error = "can't be shown here";
            Log.w(TAG, "rendering " + name, e);
            pageCount = countPages(copy);
        }
        invalidate();
    }

    /** The number of page objects ("/Type /Page", not "/Pages") in the file, or -1 when it can't be read. */
    private static int countPages(File pdf) {
        try {
            String text = new String(java.nio.file.Files.readAllBytes(pdf.toPath()), java.nio.charset.StandardCharsets.ISO_8859_1);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(text);
            int pages = 0;
            while (m.find()) {
                pages++;
            }
            return pages;
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (assetName == null) {
            return;
        }
        float line = paint.getTextSize() * 1.5f;
        String status = pageCount >= 0
                ? "Page " + (shownPage + 1) + " of " + pageCount
                : assetName + " " + error;
        float textTop = getHeight() - line;
        if (page != null) {
            float scale = Math.min(getWidth() / (float) page.getWidth(), textTop / page.getHeight());
            int w = (int) (page.getWidth() * scale);
            int h = (int) (page.getHeight() * scale);
            int left = (getWidth() - w) / 2;
            canvas.drawBitmap(page, null, new Rect(left, 0, left + w, h), null);
        } else {
            textTop = getHeight() / 2f;
            if (pageCount >= 0) {
                paint.setColor(Color.DKGRAY);
                canvas.drawText(assetName, getWidth() / 2f, textTop - line, paint);
            }
        }
        paint.setColor(Color.DKGRAY);
        canvas.drawText(status, getWidth() / 2f, textTop + paint.getTextSize(), paint);
    }

    /** The settings of one load; load() opens the asset. */
    public class Configurator {

        private final String assetName;
        private int defaultPage;
        /**
         * Swipe, double tap, annotation rendering, antialiasing and spacing are stored but never
         * read here; the library applies each of them to its drawing or its gestures.
         */
        private boolean enableSwipe = true;
        private boolean swipeHorizontal;
        private boolean enableDoubletap = true;
        private boolean annotationRendering;
        private String password;
        private boolean antialiasing = true;
        private int spacing;

        private Configurator(String assetName) {
            this.assetName = assetName;
        }

        public Configurator enableSwipe(boolean enable) {
            enableSwipe = enable;
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            swipeHorizontal = horizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            enableDoubletap = enable;
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            annotationRendering = enable;
            return this;
        }

        /** The platform renderer opens no protected file, so a password is kept but not used. */
        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        /** A scroll handle view; the stand-in draws none. */
        public Configurator scrollHandle(Object handle) {
            return this;
        }

        public Configurator enableAntialiasing(boolean enable) {
            antialiasing = enable;
            return this;
        }

        public Configurator spacing(int spacingDp) {
            spacing = spacingDp;
            return this;
        }

        public void load() {
            // Loads and renders on the calling thread before returning, whereas the library
            // decodes the file in the background and draws it once that is done.
            open(assetName, defaultPage);
        }
    }
}
