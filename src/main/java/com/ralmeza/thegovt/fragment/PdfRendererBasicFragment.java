package com.ralmeza.thegovt.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ralmeza.thegovt.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/*
 * Renders a page of a bundled PDF into an {@link ImageView} using {@link PdfRenderer}:
 * opens the file, renders the page and closes the renderer again.
 */
public class PdfRendererBasicFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "PdfRendererBasicFragmen";
    private static final String FILENAME = "gdp.pdf";
    private static final String STATE_CURRENT_PAGE_INDEX = "current_page_index";

    /**
     * Holds the cached PDF open while the renderer reads it; opened in onStart and closed in
     * onStop after the renderer.
     */
    private ParcelFileDescriptor mFileDescriptor;

    private PdfRenderer mPdfRenderer;

    private PdfRenderer.Page mCurrentPage;

    private ImageView mImageView;

    private Button mButtonPrevious;
    private Button mButtonNext;

    /**
     * Page to show on start; survives recreation through STATE_CURRENT_PAGE_INDEX and starts at 0.
     */
    private int mPageIndex;

    public static PdfRendererBasicFragment newInstance(int id, String initDate) {
        Log.d(TAG, "newInstance: ");
        PdfRendererBasicFragment fragment = new PdfRendererBasicFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("initDate", initDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pdf_renderer_basic, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mImageView = view.findViewById(R.id.image);

        // Reset first so a fresh view never keeps an index from an earlier view.
        mPageIndex = 0;
        // If there is a savedInstanceState (screen orientations, etc.), we restore the page index.
        if (null != savedInstanceState) {
            mPageIndex = savedInstanceState.getInt(STATE_CURRENT_PAGE_INDEX, 0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            openRenderer(getActivity());
            // Runs on every start, so returning from the background reopens the file and redraws
            // the same page.
            showPage(mPageIndex);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Error! " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStop() {
        try {
            // Paired with openRenderer in onStart; the page, renderer and descriptor are released
            // each time the fragment stops.
            closeRenderer();
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Nothing is stored when no page was opened, so a restore then falls back to page 0.
        if (mCurrentPage != null) {
            bundle.putInt(STATE_CURRENT_PAGE_INDEX, mCurrentPage.getIndex());
        }
    }

    /**
     * Sets up a {@link PdfRenderer} and related resources.
     */
    private void openRenderer(Context context) throws IOException {
        // The PDF is copied once from the assets directory into the cache directory.
        File file = new File(context.getCacheDir(), FILENAME);
        // The copy happens only when the cache file is missing; a file already in the cache is
        // reused as is, even if the asset differs.
        if (!file.exists()) {
            // Both streams are closed however the copy ends, and a copy that fails is removed, so
            // the next start copies the asset again rather than reuse a partial file.
            try (InputStream asset = context.getAssets().open(FILENAME);
                 FileOutputStream output = new FileOutputStream(file)) {
                final byte[] buffer = new byte[1024];
                int size;
                // read returns -1 at end of stream; only the size bytes read are written, so a short
                // last chunk adds no stale buffer bytes.
                while ((size = asset.read(buffer)) != -1) {
                    output.write(buffer, 0, size);
                }
            } catch (IOException e) {
                file.delete();
                throw e;
            }
        }

        mFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        // It shouldn't be null. But make sure
        if (mFileDescriptor != null) {
            mPdfRenderer = new PdfRenderer(mFileDescriptor);
        }

    }

    /**
     * Closes the {@link PdfRenderer} and related resources.
     *
     * @throws IOException When the PDF file cannot be closed.
     */
    private void closeRenderer() throws IOException {
        // The page must be closed before its renderer, since a page belongs to the renderer that
        // opened it.
        if (null != mCurrentPage) {
            mCurrentPage.close();
        }
        // openRenderer may have failed before it made the renderer or opened the descriptor.
        if (null != mPdfRenderer) {
            mPdfRenderer.close();
        }
        if (null != mFileDescriptor) {
            mFileDescriptor.close();
        }
    }

    /**
     * Shows the specified page of PDF to the screen.
     *
     * @param index The page index.
     */
    private void showPage(int index) {
        // An index at or past the page count is ignored and the current image stays; with 5 pages,
        // index 5 does nothing.
        if (mPdfRenderer.getPageCount() <= index) {
            return;
        }
        try {
            // PdfRenderer allows only one open page at a time, so the previous page is closed
            // before openPage.
            if (mCurrentPage != null) {
                mCurrentPage.close();
            }
        } catch (Exception e) {

        }
        // Use `openPage` to open a specific page in PDF.
        mCurrentPage = mPdfRenderer.openPage(index);
        // Important: the destination bitmap must be ARGB (not RGB).
        Bitmap bitmap = Bitmap.createBitmap(mCurrentPage.getWidth(), mCurrentPage.getHeight(), Bitmap.Config.ARGB_8888);
        // Here, we render the page onto the Bitmap.
        // To render a portion of the page, use the second and third parameter. Pass nulls to get the default result.
        // Pass either RENDER_MODE_FOR_DISPLAY or RENDER_MODE_FOR_PRINT for the last parameter.
        mCurrentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        // Display the page
        mImageView.setImageBitmap(bitmap);
        updateUi();
    }

    private void updateUi() {

    }

    /**
     * Gets the number of pages in the PDF.
     *
     * @return The number of pages.
     */
    public int getPageCount() {
        // Valid only while the renderer is open, between onStart and onStop.
        return mPdfRenderer.getPageCount();
    }
}
