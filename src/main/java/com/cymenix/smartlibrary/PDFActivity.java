/*
 * Shows a Google Drive PDF inside the app and prefers a copy kept in internal storage. onCreate
 * keeps the screen on, blocks screenshots and may start an interstitial ad. It then shows a
 * blocking progress dialog and either opens the cached file or calls checkConnection.
 * checkConnection starts DownloadFile, whose downloadFile streams the Drive export into
 * files/<id>.pdf. On success it swaps in FragmentLocal, and on failure FragmentWeb with the raw
 * link. GetGoogleDriveFileId supplies the id that names both the request and the cached file, so
 * the two must stay in step.
 */
package com.cymenix.smartlibrary;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PDFActivity extends AppCompatActivity {
    /**
     * Link is the Drive link from the "links" extra and Data is the content kind from the "data"
     * extra; both are read once in onCreate and either may be null.
     */
    String Link, Data;
    AdView mAdView;
    ProgressDialog progressDialog;
    File PdfFile;
    /**
     * Read buffer size for downloads: 1024 * 1024 = 1,048,576 bytes.
     */
    private static final int MEGABYTE = 1024 * 1024;
    /**
     * One ad request, built when the activity is constructed, is reused for the banner and for
     * every interstitial or rewarded load.
     */
    AdRequest adRequest = new AdRequest.Builder().build();
    InterstitialAd mInterstitialAd;
    RewardedAd mRewardedAd;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Event bundle shared by both ad types; each impression overwrites "ad_unit_name" before
     * logging.
     */
    Bundle bundle = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfactivity);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // The screen stays on while reading, and FLAG_SECURE keeps the window out of screenshots
        // and screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Intent intent = getIntent();
        Link = intent.getStringExtra("links");
        Data = intent.getStringExtra("data");

        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(adRequest);

        // An interstitial is requested when Data is null or is one of the four listed kinds; any
        // other Data value skips the ad.
        if (Data != null) {
            if (Data.equals("EBook") || Data.equals("Subject_Notes")) {
                LoadAd();
            }
            if (Data.equals("Questions") || Data.equals("Placement")) {
                LoadAd();
            }
        } else {
            LoadAd();
        }

        // The dialog must be shown before setContentView is applied to it. It cannot be cancelled
        // and is dismissed only after a fragment has been chosen.
        progressDialog = new ProgressDialog(PDFActivity.this);
        progressDialog.show();
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setCancelable(false);

        // Cache path is <files dir>/<id>.pdf; for example, a link ending in file/d/ABC/view maps
        // to ABC.pdf.
        PdfFile = new File(getApplicationContext().getFilesDir(), GetGoogleDriveFileId(Link) + ".pdf");

        // A cached copy skips the connectivity check and the network entirely. A link without a
        // Drive id has no copy of its own, since every such link shares the name "null.pdf".
        if (GetGoogleDriveFileId(Link) != null && PdfFile.exists()) {
            showLocalFragment(new FragmentLocal());
            progressDialog.dismiss();
        } else {
            checkConnection();
        }
    }

    /**
     * Branches on connectivity. Online with a non-empty link starts the download, and online
     * without one only shows a Snackbar. Offline shows a blocking alert whose OK button closes
     * this screen.
     */
    private void checkConnection() {
        if (InternetConnection.checkConnection(getApplicationContext())) {
            if (Link != null && !Link.equals("")) {
                // The first argument is the export-download URL for the Drive id, whose base can
                // be replaced through the drive_download_url system property. The second is the
                // same <id>.pdf name that onCreate checks for the cache.
                new DownloadFile().execute(System.getProperty("drive_download_url", "https://docs.google.com/uc") + "?export=download&id=" + GetGoogleDriveFileId(Link), GetGoogleDriveFileId(Link) + ".pdf");
            } else {
                Snackbar.make(findViewById(R.id.pdf_viewer), "Invalid URL", Snackbar.LENGTH_SHORT).show();
            }
        } else {
            Snackbar.make(findViewById(R.id.pdf_viewer), "No Internet", Snackbar.LENGTH_SHORT).show();
            final AlertDialog.Builder builder = new AlertDialog.Builder(PDFActivity.this, R.style.AlertDialogTheme);

            final View view = LayoutInflater.from(PDFActivity.this).inflate(R.layout.layout_error_dialog, findViewById(R.id.layoutDialogContainer));
            builder.setView(view);
            ((TextView) view.findViewById(R.id.textTitle)).setText(R.string.alert);
            ((TextView) view.findViewById(R.id.textMessage)).setText(R.string.internet);
            ((Button) view.findViewById(R.id.buttonAction)).setText(R.string.ok);
            ((ImageView) view.findViewById(R.id.imageIcon)).setImageResource(R.drawable.ic_baseline_warning_24);
            final AlertDialog alertDialog = builder.create();

            // OK is the only way out of the dialog, since it is made non-cancelable below; it also
            // ends the activity.
            view.findViewById(R.id.buttonAction).setOnClickListener(view1 -> {
                alertDialog.dismiss();
                finish();
            });

            // A transparent window background lets the custom layout show without the default
            // dialog frame.
            Window window = alertDialog.getWindow();
            if (window != null) {
                ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                window.setBackgroundDrawable(colorDrawable);
            }
            alertDialog.show();
            alertDialog.setCancelable(false);
        }
    }

    // Extracts the file id from a Google Drive link ("...id=<id>" or ".../file/d/<id>/...")
    private String GetGoogleDriveFileId(String url) {
        int str_id_start = 0;
        int str_id_end = 0;
        // A missing link has no id. Only a match after index 0 counts; otherwise the "file/d/"
        // form is tried.
        if (url == null) return null;
        // Example: "...open?id=XYZ&usp=sharing" starts after "id=" and ends at '&', returning
        // "XYZ"; with no '&' the id runs to the end of the string.
        str_id_start = url.indexOf("id=");
        if (str_id_start > 0) {
            str_id_start += 3;
            str_id_end = url.indexOf('&', str_id_start);
            if (str_id_end < 0) str_id_end = url.length();
        } else {
            // Example: ".../file/d/ABC/view" returns "ABC"; the id ends at the next '/', else at
            // the next '?', else at the end.
            str_id_start = url.indexOf("file/d/");
            if (str_id_start < 0) return null;
            str_id_start += 7;
            str_id_end = url.indexOf('/', str_id_start);
            if (str_id_end < 0) str_id_end = url.indexOf('?', str_id_start);
            if (str_id_end < 0) str_id_end = url.length();
        }
        return url.substring(str_id_start, str_id_end);
    }

    /**
     * Runs the transfer off the main thread; strings[0] is the URL and strings[1] is the file name
     * inside the app's files directory.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];
            File file = new File(getApplicationContext().getFilesDir(), fileName);
            try {
                // Creates the empty target file. If creation throws, FragmentWeb is shown, and the
                // method still goes on to downloadFile.
                file.createNewFile();
            } catch (IOException e) {
                showWebFragment(FragmentWeb.newInstance(Link, "Web"));
                progressDialog.dismiss();
                e.printStackTrace();
            }
            downloadFile(fileUrl, file);
            return null;
        }
    }

    private void downloadFile(String fileUrl, File file) {
        try {
            URL url = new URL(fileUrl);
            // Firebase Performance wraps the connection so the request is recorded as a network
            // trace.
            HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            urlConnection.connect();
            // An unknown length (-1) falls back to the web view after the empty file is removed.
            // Because of the &&, if the delete fails the body is streamed anyway.
            if (urlConnection.getContentLength() < 0 && file.delete()) {
                showWebFragment(FragmentWeb.newInstance(Link, "Web"));
                progressDialog.dismiss();
            } else {
                InputStream inputStream = urlConnection.getInputStream();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                // Bytes are copied in 1 MB chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[MEGABYTE];
                int bufferLength;
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, bufferLength);
                }
                fileOutputStream.close();
                inputStream.close();
                urlConnection.disconnect();
                // The local viewer opens the file only after the whole body is written and the
                // streams are closed.
                showLocalFragment(new FragmentLocal());
                progressDialog.dismiss();
            }
        } catch (IOException e) {
            // An error reply or a broken transfer leaves no copy that a later launch would open.
            file.delete();
            showWebFragment(FragmentWeb.newInstance(Link, "Web"));
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Replaces the frame's content with the given FragmentWeb, built from the link, under the tag
     * "FragmentWeb". commitAllowingStateLoss lets this run after state was saved, e.g. when the
     * download ends in the background.
     */
    private void showWebFragment(FragmentWeb fragmentWeb) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction Fm = fragmentManager.beginTransaction();
        Fm.replace(R.id.frame_layout, fragmentWeb, "FragmentWeb").commitAllowingStateLoss();
    }

    /**
     * Replaces the frame with the given fragment. In the same transaction it adds a second
     * FragmentLocal, built from the Drive id and tagged "FragmentLocal"; String.valueOf turns a
     * null id into "null". One commitAllowingStateLoss applies both changes.
     */
    private void showLocalFragment(FragmentLocal fragmentLocal) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction Fm = fragmentManager.beginTransaction();
        Fm.replace(R.id.frame_layout, fragmentLocal);
        Fm.add(R.id.frame_layout, FragmentLocal.newInstance(String.valueOf(GetGoogleDriveFileId(Link)), "Local"), "FragmentLocal").commitAllowingStateLoss();
    }

    /**
     * Requests an interstitial and shows it as soon as it loads; a failed load only clears the
     * reference and does not retry.
     */
    private void LoadAd() {
        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        bundle.putString("ad_unit_name", "interstitial_ad");
                        mFirebaseAnalytics.logEvent("ad_impression", bundle);
                        // The reference is dropped once the ad is shown, since an interstitial
                        // object can be shown only once.
                        mInterstitialAd = null;
                    }
                });
                // Called from the load callback right after mInterstitialAd is set, so
                // showInterstitial takes its show branch.
                showInterstitial();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });
    }

    /**
     * Uses the same load-then-show pattern for a rewarded ad; the reference is cleared on
     * dismissal or on a failed load.
     */
    private void LoadRewardedAd() {
        RewardedAd.load(this, "YOUR_REWARDED_AD_UNIT_ID", adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mRewardedAd = null;
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                mRewardedAd = rewardedAd;
                mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        mRewardedAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        bundle.putString("ad_unit_name", "rewarded_ad");
                        mFirebaseAnalytics.logEvent("ad_impression", bundle);
                    }
                });
                showRewarded();
            }
        });
    }

    private void showRewarded() {
        if (mRewardedAd != null) {
            // The reward listener is empty, so earning the reward changes nothing here.
            mRewardedAd.show(PDFActivity.this, rewardItem -> {
            });
        }
    }

    /**
     * With no loaded ad, a new load starts, and that load calls this method again once it
     * succeeds.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(PDFActivity.this);
        } else {
            LoadAd();
        }
    }
}
