/*
 * Loads the URL passed as the first fragment argument into a WebView, with JavaScript enabled and,
 * where the platform supports it, Safe Browsing. onCreateView builds the view and a blocking
 * progress dialog, then checks connectivity. When connected it calls loadPage; otherwise it
 * dismisses the dialog and shows a "No Internet" Snackbar. loadPage starts the load and installs a
 * client that runs a script hiding one element by class name after each finished page. onCreate
 * must set mParam1 before onCreateView runs.
 */
package com.cymenix.smartlibrary;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

public class FragmentWeb extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    ProgressDialog progressDialog;
    WebView mWebView;

    public FragmentWeb() {

    }

    public static FragmentWeb newInstance(String param1, String param2) {
        FragmentWeb fragment = new FragmentWeb();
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
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);

        mWebView = view.findViewById(R.id.wv);
        // show() comes before setContentView because an AlertDialog-based dialog installs its own
        // content when first shown, and setting the custom layout afterwards replaces it. The
        // transparent window background leaves only the layout's own drawing, and making it
        // non-cancelable stops back presses from closing it.
        progressDialog = new ProgressDialog(view.getContext());
        progressDialog.show();
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setCancelable(false);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app. loadPage later replaces this client.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // setSafeBrowsingEnabled exists only from API 26, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true);
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null NetworkInfo means there is no active network. Both null and not-connected lead to
        // the offline branch.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            loadPage();
        } else {
            progressDialog.dismiss();
            if (getActivity() != null) {
                Snackbar.make(getActivity().findViewById(android.R.id.content), "No Internet", Snackbar.LENGTH_INDEFINITE).show();
            }
        }
        return view;
    }

    private void loadPage() {
        mWebView.loadUrl(mParam1);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the first element with that class, if it exists. The trailing void 0 makes
                // the javascript: URL evaluate to undefined, so the WebView keeps the current page
                // instead of replacing it with the script's result.
                mWebView.loadUrl("javascript:" +
                        "if (typeof(document.getElementsByClassName('ndfHFb-c4YZDc-Wrql6b-SmKAyb')[0]) != 'undefined' && " +
                        "document.getElementsByClassName('ndfHFb-c4YZDc-Wrql6b-SmKAyb')[0] != null)" +
                        "{document.getElementsByClassName('ndfHFb-c4YZDc-Wrql6b-SmKAyb')[0].style.display = 'none';} void 0");
                super.onPageFinished(view, url);
            }
        });
        // The dialog closes right after the load is started, not when onPageFinished fires.
        progressDialog.dismiss();
    }
}
