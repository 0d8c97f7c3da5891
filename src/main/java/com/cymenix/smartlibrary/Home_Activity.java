/*
 * Runs the dashboard screen. It sets up the toolbar and navigation drawer, starts the ads SDK and
 * Firebase services, and wires each quick-action tile and drawer item to log a SELECT_CONTENT
 * analytics event and start another activity. At startup it fetches Remote Config; if the remote
 * "new_version_code" exceeds the installed version code from getVersionCode, showDialog shows a
 * non-cancelable update dialog. A back press first closes an open drawer and otherwise asks for
 * exit confirmation. All analytics events reuse the single bundle field.
 */
package com.cymenix.smartlibrary;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

public class Home_Activity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    FirebaseFirestore data;
    FirebaseAuth mAuth;
    FirebaseAnalytics mFirebaseAnalytics;
    FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Every click handler shares this bundle. Each one overwrites ITEM_ID before calling logEvent,
     * so the id logged is the one just put.
     */
    Bundle bundle = new Bundle();
    LinearLayout Search_Book, Book_History, E_Books;
    NavigationView navigationView;
    DrawerLayout drawer;
    CardView Subject_Notes, Question_Papers, Placement, Technical_Video, Motivation_Video, Project_Ideas;
    TextView name;
    ImageView Verified_User;
    String user;
    PreferenceManager preferenceManager;
    PackageInfo packageInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Dashboard");
        }
        // The empty listener ignores the initialization status, and nothing here waits for it.
        MobileAds.initialize(this, initializationStatus -> {
        });
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        data = FirebaseFirestore.getInstance();
        mAuth = FirebaseAuth.getInstance();
        // The default for "new_version_code" is the installed version code. When no remote value
        // is available, the comparison below is therefore equal and no dialog appears.
        Map<String, Object> newMap = new HashMap<>();
        newMap.put("new_version_code", String.valueOf(getVersionCode()));
        // With an interval of 1800 seconds, a cached config younger than 30 minutes is reused
        // instead of being fetched again.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(1800)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(newMap);
        // fetchAndActivate applies the fetched values in the same call. The completion listener is
        // bound to this activity, so it is removed when the activity stops.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, task ->
                {
                    if (task.isSuccessful()) {
                        // Remote values arrive as strings and are parsed as integers. For example,
                        // with installed version 12 a remote "13" gives 13 > 12 and the update
                        // dialog shows, while a remote "12" shows nothing.
                        if (Integer.parseInt(mFirebaseRemoteConfig.getString("new_version_code")) > getVersionCode()) {
                            showDialog();
                        }
                    }
                }).addOnFailureListener(e -> Log.e("exception", "Remote Config" + e));
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(Home_Activity.this);
        // Marks the home entry as the current item in the drawer when the screen opens.
        navigationView.setCheckedItem(R.id.nav_home);
        drawer = findViewById(R.id.drawer_layout);
        Search_Book = findViewById(R.id.QAsearch);
        Book_History = findViewById(R.id.QAhistory);
        E_Books = findViewById(R.id.QAEbook);
        Subject_Notes = findViewById(R.id.cvsn);
        Question_Papers = findViewById(R.id.cvqp);
        Placement = findViewById(R.id.cvp);
        Technical_Video = findViewById(R.id.cvtv);
        Motivation_Video = findViewById(R.id.cvmv);
        Project_Ideas = findViewById(R.id.cvpi);
        // The toggle ties the toolbar's drawer icon to the drawer's state, and syncState sets the
        // icon to match whether the drawer is open right now.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // This tile logs "subject_notes" and opens SubjectNotesActivity, the same analytics id and
        // target as the Subject_Notes card below.
        Search_Book.setOnClickListener(view -> {
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "subject_notes");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            startActivity(new Intent(Home_Activity.this, SubjectNotesActivity.class));
        });
        // Same analytics id and target as the Question_Papers card below.
        Book_History.setOnClickListener(view -> {
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "question_papers");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            startActivity(new Intent(Home_Activity.this, QPActivity.class));
        });
        E_Books.setOnClickListener(view -> {
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "e_books");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            startActivity(new Intent(Home_Activity.this, EBookActivity.class));
        });
        Subject_Notes.setOnClickListener(view -> {
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "subject_notes");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            startActivity(new Intent(Home_Activity.this, SubjectNotesActivity.class));
        });
        Question_Papers.setOnClickListener(view -> {
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "question_papers");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            startActivity(new Intent(Home_Activity.this, QPActivity.class));
        });
        Placement.setOnClickListener(view -> {
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "placement");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            startActivity(new Intent(Home_Activity.this, PlacementActivity.class));
        });
        Technical_Video.setOnClickListener(view -> {
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "tech_videos");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            startActivity(new Intent(Home_Activity.this, TechnicalActivity.class));
        });
        Motivation_Video.setOnClickListener(view -> {
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "motivation_videos");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            startActivity(new Intent(Home_Activity.this, MotivationActivity.class));
        });
        Project_Ideas.setOnClickListener(view -> {
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "project_ideas");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            startActivity(new Intent(Home_Activity.this, ProjectIdeasActivity.class));
        });
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press, and the exit dialog appears only when the drawer is
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(Home_Activity.this, R.style.AlertDialogTheme);
            // The warning layout fills the dialog, and the lines after it set the title, message,
            // button labels and icon from resources.
            View view = LayoutInflater.from(Home_Activity.this).inflate(R.layout.layout_warning_dialog, findViewById(R.id.layoutDialogContainer));
            builder.setView(view);
            ((TextView) view.findViewById(R.id.textTitle)).setText(R.string.alert);
            ((TextView) view.findViewById(R.id.textMessage)).setText(R.string.exit);
            ((Button) view.findViewById(R.id.buttonNo)).setText(R.string.no);
            ((Button) view.findViewById(R.id.buttonYes)).setText(R.string.yes);
            ((ImageView) view.findViewById(R.id.imageIcon)).setImageResource(R.drawable.ic_baseline_warning_24);
            final AlertDialog alertDialog = builder.create();
            // Yes closes the dialog and finishes this activity. No only cancels the dialog and
            // leaves the dashboard open.
            view.findViewById(R.id.buttonYes).setOnClickListener(v -> {
                alertDialog.dismiss();
                finish();
            });
            view.findViewById(R.id.buttonNo).setOnClickListener(v -> alertDialog.cancel());
            // A transparent window background lets the inflated layout's own shape show without
            // the default dialog frame. The null check guards the window access.
            if (alertDialog.getWindow() != null) {
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            alertDialog.show();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Each case logs an analytics event and opens a screen. After the switch, the drawer
        // closes for every item, including ids that match no case.
        switch (menuItem.getItemId()) {
            case R.id.nav_home:
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "home");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                // Single top: on the dashboard itself, no second copy is stacked.
                startActivity(new Intent(Home_Activity.this, Home_Activity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                break;
            case R.id.nav_book_history:
                // The book-history entry opens question papers, matching the Book_History tile.
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "question_papers");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                startActivity(new Intent(Home_Activity.this, QPActivity.class));
                break;
            case R.id.nav_feedback:
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "feedback");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                // Reads the "Feedback" field of document About_Us/Photo and passes it to
                // VideoPlayerActivity as the "links" extra. A missing field or document yields a
                // null extra. The activity starts asynchronously, after the drawer has already
                // closed.
                data.collection("About_Us").document("Photo").get().addOnSuccessListener(documentSnapshot -> {
                    String links = documentSnapshot.getString("Feedback");
                    Intent intent = new Intent(Home_Activity.this, VideoPlayerActivity.class);
                    intent.putExtra("links", links);
                    startActivity(intent);
                }).addOnFailureListener(e ->
                        Snackbar.make(findViewById(R.id.drawer_layout), "Error " + e, Snackbar.LENGTH_SHORT).show());
                break;
            case R.id.nav_about:
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "about");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                startActivity(new Intent(Home_Activity.this, AboutActivity.class));
                break;
            case R.id.nav_e_book:
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "e_books");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                startActivity(new Intent(Home_Activity.this, EBookActivity.class));
                break;
            case R.id.nav_search_books:
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "subject_notes");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                startActivity(new Intent(Home_Activity.this, SubjectNotesActivity.class));
                break;
            default:
                break;
        }
        drawer.closeDrawer(GravityCompat.START);
        // Returning true tells NavigationView to show the tapped item as selected.
        return true;
    }

    /**
     * Returns the versionCode of this app's own package. It serves both as the Remote Config
     * default and as the value the fetched code is compared against.
     */
    public int getVersionCode() {
        packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Snackbar.make(findViewById(R.id.drawer_layout), "Error " + e, Snackbar.LENGTH_SHORT).show();
        }
        return packageInfo.versionCode;
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Home_Activity.this, R.style.AlertDialogTheme);
        // The update dialog uses the success layout, which has a single action button.
        View view = LayoutInflater.from(Home_Activity.this).inflate(R.layout.layout_success_dialog, findViewById(R.id.layoutDialogContainer));
        builder.setView(view);
        ((TextView) view.findViewById(R.id.textTitle)).setText(R.string.update);
        ((TextView) view.findViewById(R.id.textMessage)).setText(R.string.update_notes);
        ((Button) view.findViewById(R.id.buttonAction)).setText(R.string.update_now);
        ((ImageView) view.findViewById(R.id.imageIcon)).setImageResource(R.drawable.ic_info);
        final AlertDialog alertDialog = builder.create();
        // The button opens the store listing for this package and leaves the dialog on screen. If
        // no app handles ACTION_VIEW for that URI, a Snackbar shows the error instead.
        view.findViewById(R.id.buttonAction).setOnClickListener(v -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.cymenix.smartlibrary")));
            } catch (ActivityNotFoundException e) {
                Snackbar.make(findViewById(R.id.drawer_layout), "Error " + e, Snackbar.LENGTH_SHORT).show();
            }
        });
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();
        // Set after show(), so back presses and outside touches cannot close the update dialog,
        // and the action button does not dismiss it either.
        alertDialog.setCancelable(false);
    }
}
