package standin;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for Android's PDF renderer, which does not run under Robolectric: a Robolectric shadow
 * of PdfRenderer and PdfRenderer.Page, registered in robolectric.properties. It takes the page
 * count and the page size (the first MediaBox, in points) from the PDF file it is handed and
 * renders each page as a blank white page of that size.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");

    @RealObject
    private PdfRenderer realRenderer;
    private int pageCount;
    private int width;
    private int height;
    private boolean closed;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // The stream is left open: the descriptor belongs to the caller, who closes it.
        FileInputStream in = new FileInputStream(input.getFileDescriptor());
        in.getChannel().position(0);
        String pdf = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        Matcher box = MEDIA_BOX.matcher(pdf);
        if (!pdf.startsWith("%PDF-") || !box.find()) {
            throw new IOException("not a PDF document");
        }
        width = Math.round(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)));
        height = Math.round(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)));
        for (Matcher page = PAGE.matcher(pdf); page.find(); ) {
            pageCount++;
        }
    }

    @Implementation
    protected int getPageCount() {
        return pageCount;
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        if (closed) {
            throw new IllegalStateException("Already closed");
        }
        if (index < 0 || index >= pageCount) {
            throw new IllegalArgumentException("Invalid page index");
        }
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {
        closed = true;
    }

    /** A page of the stand-in renderer. */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {

        private ShadowPdfRenderer renderer;
        private int index;
        private boolean closed;

        @Implementation
        protected void __constructor__(PdfRenderer owner, int index) {
            this.renderer = org.robolectric.shadow.api.Shadow.extract(owner);
            this.index = index;
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected int getWidth() {
            return renderer.width;
        }

        @Implementation
        protected int getHeight() {
            return renderer.height;
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            if (closed) {
                throw new IllegalStateException("Already closed");
            }
            // This only fills the bitmap white and ignores the clip, transform and render mode,
            // unlike Android, which draws the page content and throws for a bitmap that is not
            // ARGB_8888.
            destination.eraseColor(Color.WHITE);
        }

        @Implementation
        protected void close() {
            closed = true;
        }
    }
}
