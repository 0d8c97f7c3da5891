/*
 * Shows a PDF stored in the app's private files directory, named from the first fragment argument
 * plus ".pdf". newInstance packs the arguments into a Bundle, onCreate reads the first one into
 * mParam1, and onCreateView hands the file to PDFView. If the whole document fails to load, the
 * local file is removed and this fragment is replaced in R.id.frame_layout by a FragmentWeb that
 * opens an online view URL built from the same argument. A failure on a single page only shows a
 * Snackbar.
 */
package com.cymenix.smartlibrary;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;

public class FragmentLocal extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    PDFView pdfView;


    public FragmentLocal() {

    }

    /**
     * Arguments travel in the Bundle rather than in fields, so the framework can restore them when
     * it recreates the fragment; onCreate reads them back from there.
     */
    public static FragmentLocal newInstance(String param1, String param2) {
        FragmentLocal fragment = new FragmentLocal();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // mParam1 stays null when no arguments were set, and onCreateView then skips loading
            // and leaves the PDFView empty.
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local, container, false);
        pdfView = view.findViewById(R.id.pdfViewF);
        // String concatenation turns a missing argument into the text "null" instead of throwing.
        Log.e("Local", "" + mParam1);
        if (mParam1 != null) {
            // For an mParam1 of "abc", the file read is getFilesDir()/abc.pdf. On failure, the
            // fallback URL carries the same "abc" as its file id segment.
            pdfView
                    .fromFile(
                            new File(requireContext()
                                    .getFilesDir(),
                                    mParam1 + ".pdf")
                    )
                    .onError(throwable -> {
                        // The local copy is deleted before switching, so the next open will not
                        // retry the same file. If delete() returns false, or the fragment has
                        // already left its activity, no fallback happens.
                        if (isAdded() && new File(
                                requireContext()
                                        .getFilesDir()
                                ,
                                mParam1 + ".pdf").
                                delete()) {
                            // getParentFragmentManager is the manager that holds this fragment, so
                            // replacing the content of R.id.frame_layout swaps this fragment out.
                            // The "FragmentWeb" tag lets the new fragment be looked up by tag
                            // later.
                            FragmentManager fr = getParentFragmentManager();
                            FragmentTransaction frt = fr.beginTransaction();
                            frt.replace(R.id.frame_layout, FragmentWeb
                                    .newInstance
                                            ("https://drive.google.com/file/d/" + mParam1 + "/view?usp=sharing", "Web")
                                    , "FragmentWeb");
                            frt.commit();
                        }
                    }).onPageError((page, t) -> {
                // getActivity() is null once the fragment is detached, and the Snackbar is skipped
                // then. LENGTH_INDEFINITE keeps it on screen until it is dismissed or replaced.
                if (getActivity() != null) {
                    Snackbar.make(getActivity().findViewById(android.R.id.content), "Page: " + page + " Error: " + t, Snackbar.LENGTH_INDEFINITE).show();
                }
            }).load();
        }
        // load() only starts rendering, so the error callbacks above can run after this view has
        // been returned.
        return view;
    }
}
