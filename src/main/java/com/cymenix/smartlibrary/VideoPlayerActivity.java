/*
 * Plays a video page in a full-screen WebView. The URL comes from the starting intent's "links"
 * extra and is loaded only on a fresh start; a recreated activity gets its page back from the
 * WebView's saved state. Links tapped in the page stay in this WebView. The nested chrome client
 * moves an HTML5 video into a full-window view with hidden system bars, then back again. When the
 * connectivity check fails, a dialog opens whose button closes the activity. Back steps through
 * the WebView's history before leaving.
 */
package com.cymenix.smartlibrary;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class VideoPlayerActivity extends AppCompatActivity {


    /**
     * Set once in onCreate; the back, state-saving and restoring callbacks all read it afterwards.
     */
    WebView mWebView;


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        mWebView = findViewById(R.id.wv);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        String url = getIntent().getStringExtra("links");

        // A non-null bundle means the activity is being recreated, and onRestoreInstanceState will
        // put the saved page back, so the URL is loaded only when there is nothing to restore.
        if(savedInstanceState == null)
        {
            mWebView.loadUrl(url);
        }

        // The page load started above runs asynchronously, so these clients are attached before
        // its callbacks arrive.
        mWebView.setWebViewClient(new Browser());
        mWebView.setWebChromeClient(new MyWebClient());

        WebSettings webSettings = mWebView.getSettings();
        // Enables scripts in loaded pages; the lint warning about this is suppressed on onCreate.
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) // API 26
            webSettings.setSafeBrowsingEnabled(true);  // Safe Browsing API - activated, you can change to "false" to disactivate it.

        // Create Dialog box
        if (!InternetConnection.checkConnection(getApplicationContext())) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(VideoPlayerActivity.this, R.style.AlertDialogTheme);
            final View view = LayoutInflater.from(VideoPlayerActivity.this).inflate(R.layout.layout_error_dialog,
                    findViewById(R.id.layoutDialogContainer));
            builder.setView(view);
            ((TextView) view.findViewById(R.id.textTitle)).setText(R.string.alert);
            ((TextView) view.findViewById(R.id.textMessage)).setText(R.string.internet);
            ((Button) view.findViewById(R.id.buttonAction)).setText(R.string.ok);
            ((ImageView) view.findViewById(R.id.imageIcon)).setImageResource(R.drawable.ic_baseline_warning_24);

            final AlertDialog alertDialog = builder.create();

            // Dismissing the dialog also finishes the activity, so the player closes instead of
            // staying open without a connection.
            view.findViewById(R.id.buttonAction).setOnClickListener(view1 -> {
                alertDialog.dismiss();
                finish();
            });

            // A transparent window background leaves only the inflated layout's own drawing
            // visible, without the default dialog frame.
            if (alertDialog.getWindow() != null) {
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            alertDialog.show();
            // Made non-cancelable, so back presses and outside touches leave the dialog open until
            // its button is pressed.
            alertDialog.setCancelable(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Example: after the start page and two followed links, the first two back presses return
        // through those pages. The third finds no history, clears the cache including disk files
        // and the history, and lets the activity close.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            mWebView.clearCache(true);
            mWebView.clearHistory();
            super.onBackPressed();
        }
    }

    /**
     * Loading the URL into the same view and returning true keeps every link tap inside this
     * WebView instead of handing it to another app.
     */
    static class Browser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Writes the WebView's back/forward list into the same bundle that onRestoreInstanceState
        // later passes to restoreState.
        mWebView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        mWebView.restoreState(savedInstanceState);
    }

    //WEBCHROMECLIENT IS USE TO PLAY FULLSCREEN.
    public class MyWebClient extends WebChromeClient
    {
        private View mCustomView;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;
        /**
         * The orientation and system UI flags captured when full screen starts, put back when it
         * ends.
         */
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;

        @Override
        public Bitmap getDefaultVideoPoster()
        {
            // Shown by the WebView in place of a video that has not started; it is decoded from
            // resources on each call.
            return BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.video_poster);
        }

        /**
         * Undoes onShowCustomView: removes the video view from the decor view, restores the saved
         * UI flags and orientation, then tells the WebView through the stored callback that full
         * screen has ended. It expects a prior show, since it uses that callback.
         */
        @Override
        public void onHideCustomView()
        {
            ((FrameLayout)getWindow().getDecorView()).removeView(mCustomView);
            mCustomView = null;
            getWindow().getDecorView().setSystemUiVisibility(mOriginalSystemUiVisibility);
            setRequestedOrientation(mOriginalOrientation);
            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback)
        {
            // A request arriving while a view is already shown closes the current one and returns,
            // so the new view is not displayed.
            if (mCustomView != null)
            {
                onHideCustomView();
                return;
            }
            mCustomView = view;
            // State is saved before it is changed so onHideCustomView can restore it exactly.
            mOriginalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            mOriginalOrientation = getRequestedOrientation();
            mCustomViewCallback = callback;
            ((FrameLayout)getWindow().getDecorView()).addView(mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // These flags hide both the status and navigation bars and lay content out behind
            // them; IMMERSIVE keeps the bars hidden until the user swipes in from an edge.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }
}
