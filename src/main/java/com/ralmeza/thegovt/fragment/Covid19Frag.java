/*
 * Builds a screen whose view holds an image, a message text, a progress bar and a spinner. It also
 * puts a sample clickable span on the message text, and a tap on that span shows a short toast.
 * The link callbacks from the legislator and vote adapters each open a browsable ACTION_VIEW
 * intent. The intent uses either the given website or a string resource template filled with an
 * id. The host activity must implement OnActionListener; onAttach checks this, and the reference
 * is kept until onDetach. The spinner position goes into the saved instance state and is read
 * back, with isRotated set, when the view is rebuilt.
 */
package com.ralmeza.thegovt.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralmeza.thegovt.R;
import com.ralmeza.thegovt.items.Covid19Item;
import com.ralmeza.thegovt.provider.LegislatorAdapter;
import com.ralmeza.thegovt.provider.VoteAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Covid19Frag extends Fragment implements LegislatorAdapter.OnLegislatorClickListener, VoteAdapter.OnVoteClickListener {

    private static final String TAG = "Covid19Frag";

    private WebView web;
    private Spinner spinner;

    private final String SPINNER_POSITION_KEY = "spinner_position";

    private TextView tvSourceMsg;
    private ImageView mImageView;
    private ProgressBar progressBar;
    ImageView pdfView;
    /**
     * True only once onCreateView has run with a saved state bundle.
     */
    private Boolean isRotated = false;
    /**
     * Stays -1 unless a saved spinner position was restored in onCreateView.
     */
    private int mSpinnerPos = -1;
    private int mSelectedIndex = -1;
    /**
     * Reset to 0 each time the view is created.
     */
    private int cycleCnt = 0;
    private int mRecyclerViewPos = -1;

    private List<Covid19Item> listgraphs = new ArrayList<>();

    /**
     * Factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment Covid19Frag.
     */
    public static Covid19Frag newInstance(int id, String initDate) {

        Covid19Frag fragment = new Covid19Frag();
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("initDate", initDate);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View myView = inflater.inflate(R.layout.frag_covid19_list, container, false);

        mImageView = myView.findViewById(R.id.image);

        tvSourceMsg = myView.findViewById(R.id.sourceMsg);

        if(mImageView == null) {
            Log.d(TAG, "onCreateView: mImageView is null");
        }

        progressBar = myView.findViewById(R.id.progressBar);

        // A non-null bundle means the fragment is being recreated, e.g. after a rotation. The
        // position written by onSaveInstanceState is read back under the same key.
        if (savedInstanceState != null) {
            Log.d(TAG, "A SavedInstanceState exists, using past values");
            isRotated = true;
            mSpinnerPos = savedInstanceState.getInt(SPINNER_POSITION_KEY);
            Log.d(TAG, "onCreateView: spinnerPos "+ mSpinnerPos);
        } else {
            Bundle args = getArguments();
        }

        cycleCnt = 0;

        // The tap handler only shows a short toast and opens no link.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Toast.makeText(getContext(), "THIS", Toast.LENGTH_SHORT).show();
            }
        };

        SpannableString ss = new SpannableString("Text with a url span");
        // The clickable range covers characters 12 to 14 of the sample text, with the end at 15
        // exclusive, so only the word "url" responds to taps.
        ss.setSpan(clickableSpan, 12,15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvSourceMsg.setText(ss);
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan.
        tvSourceMsg.setMovementMethod(LinkMovementMethod.getInstance());

        spinner = myView.findViewById(R.id.catg_bill_type_spinner);
        TextView txtTitle = myView.findViewById(R.id.txtTitle);

        return myView;
    }

    /**
     * Opens the website string as it stands. CATEGORY_BROWSABLE limits the match to activities
     * that accept links opened from a browser.
     */
    @Override
    public void onImageLink(String website) {

        Intent i= new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.addCategory(Intent.CATEGORY_BROWSABLE);
        i.setData(Uri.parse(website));
        startActivity(i);
    }

    /**
     * Fills the twitterUrl string resource with the id, then opens it the same way as onImageLink.
     */
    @Override
    public void onTwitterLink(String twitter_id) {

        Intent i= new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.addCategory(Intent.CATEGORY_BROWSABLE);
        i.setData(Uri.parse(getString(R.string.twitterUrl, twitter_id)));
        startActivity(i);

    }

    /**
     * Same as onTwitterLink, with the facebookUrl template.
     */
    @Override
    public void onFacebookLink(String facebook_id) {

        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.addCategory(Intent.CATEGORY_BROWSABLE);
        i.setData(Uri.parse(getString(R.string.facebookUrl, facebook_id)));
        startActivity(i);
    }

    /**
     * Same as onTwitterLink, with the youtubeUrl template.
     */
    @Override
    public void onYouTubeLink(String youTube_id) {

        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.addCategory(Intent.CATEGORY_BROWSABLE);
        i.setData(Uri.parse(getString(R.string.youtubeUrl, youTube_id)));
        startActivity(i);

    }

    /**
     * Opens the file read-only and draws its first page into pdfView, at one bitmap pixel per page
     * point. A missing or non-PDF file throws IOException, and openPage(0) throws on a PDF with no
     * pages.
     */
    private void openPDF(String pdfPath) throws IOException {

        ParcelFileDescriptor fileDescriptor =
                ParcelFileDescriptor.open(new File(pdfPath),
                        ParcelFileDescriptor.MODE_READ_ONLY);

        PdfRenderer renderer = new PdfRenderer(fileDescriptor);

        // display page count
        int pageCount = renderer.getPageCount();
        Toast.makeText(getContext(), "pageCount = " + pageCount,
                Toast.LENGTH_LONG).show();

        // show page #0 from PDF file on the ImageView
        PdfRenderer.Page firstPage = renderer.openPage(0);
        Bitmap firstPageImage= Bitmap.createBitmap(firstPage.getWidth(),
                firstPage.getHeight(), Bitmap.Config.ARGB_8888);
        firstPage.render(firstPageImage, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        pdfView.setImageBitmap(firstPageImage);

        // The page is closed first, because the renderer keeps only one page open at a time and
        // will not close while one is open.
        firstPage.close();
        renderer.close();
        fileDescriptor.close();

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Written under SPINNER_POSITION_KEY so that onCreateView can restore it into mSpinnerPos.
        savedInstanceState.putInt(SPINNER_POSITION_KEY, spinner.getSelectedItemPosition());
        super.onSaveInstanceState(savedInstanceState);
    }

    //interface reference
    private OnActionListener mActionListener = null;

    //our interface
    public interface OnActionListener {
        /**
         * Implemented by the host activity, which onAttach enforces.
         */
        void onImageLink(String website);
    }

    //our requirement to impose that any activity using this fragment must implement the above interface.
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //this will ensure what is passed here has implemented our listener
        FragmentActivity cntxt = getActivity();
        // The hosting activity is checked, not the context argument. A host without the interface
        // makes attaching fail with ClassCastException.
        if (cntxt instanceof OnActionListener) {
            mActionListener = (OnActionListener) cntxt;
        } else {
            throw new ClassCastException(cntxt.getClass().getSimpleName()
                    + " must implement CovidFrag interface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        //cleanup the reference
        mActionListener = null;
    }
}
