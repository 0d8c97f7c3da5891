/*
 * Shows a list of motivation videos fetched as JSON over HTTP. onCreate binds the empty list1 to
 * the RecyclerView through mvadapter, then check_Internet either calls getData or shows a blocking
 * error dialog that closes the screen. getData queues a Volley GET whose response goes to
 * parseItems, which appends one videomodel per JSON entry and refreshes the adapter. A failure at
 * either step shows a Snackbar, and onDestroy stops the queue if one was made.
 */
package com.cymenix.smartlibrary;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MotivationActivity extends AppCompatActivity {

    RecyclerView MV;
    /**
     * This list belongs to the activity and is shared with the adapter, so items added here appear
     * after notifyDataSetChanged without rebuilding the adapter.
     */
    ArrayList<videomodel> list1;
    mvadapter mvadapter;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motivation);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Motivation Videos");
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        MV = findViewById(R.id.rv_motivation_video);
        list1 = new ArrayList<>();
        // The adapter gets the list before any data exists, so the first draw shows no rows.
        mvadapter = new mvadapter(list1);
        MV.setAdapter(mvadapter);
        check_Internet();
    }

    private void check_Internet() {
        // checkConnection only tests that an active network exists, not that it can reach the
        // server.
        if (InternetConnection.checkConnection(getApplicationContext())) {
            getData();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(MotivationActivity.this, R.style.AlertDialogTheme);
            View view = LayoutInflater.from(MotivationActivity.this).inflate(R.layout.layout_error_dialog, findViewById(R.id.layoutDialogContainer));
            builder.setView(view);
            ((TextView) view.findViewById(R.id.textTitle)).setText(R.string.alert);
            ((TextView) view.findViewById(R.id.textMessage)).setText(R.string.internet);
            ((Button) view.findViewById(R.id.buttonAction)).setText(R.string.ok);
            ((ImageView) view.findViewById(R.id.imageIcon)).setImageResource(R.drawable.ic_baseline_warning_24);
            // The dialog cannot be cancelled once shown, so OK is the only way out, and OK
            // finishes the activity.
            final AlertDialog alertDialog = builder.create();
            view.findViewById(R.id.buttonAction).setOnClickListener(v -> {
                alertDialog.dismiss();
                finish();
            });
            if (alertDialog.getWindow() != null) {
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            alertDialog.show();
            alertDialog.setCancelable(false);
        }
    }

    private void getData() {
        // The base URL comes from the "video_script_url" system property, falling back to the
        // literal default, and the query asks for action getVideo on sheet Motivation. Volley
        // delivers the response to parseItems on the main thread. A network error shows its
        // message in a Snackbar.
        @SuppressLint("NotifyDataSetChanged") StringRequest stringRequest = new StringRequest(Request.Method.GET, System.getProperty("video_script_url", "https://script.google.com/macros/s/YOUR_SCRIPT_DEPLOYMENT_ID/exec") + "?action=getVideo&&sheet=Motivation", this::parseItems,
                volleyError -> Snackbar.make(findViewById(R.id.A_Motivation), "Error " + volleyError.getMessage(), Snackbar.LENGTH_SHORT).show());
        // A 50000 ms timeout with zero retries means a slow response fails once after 50 seconds
        // instead of being sent again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new queue is created on each call and kept in the field so onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(MotivationActivity.this);
        requestQueue.add(stringRequest);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void parseItems(String jsonResponse) {
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            // The response must be an object whose "videos" array holds objects with "Thumb_Link"
            // and "Video_Link" strings. A missing key throws JSONException.
            JSONArray jsonArray = jsonObject.getJSONArray("videos");
            for (int i = 0; i < jsonArray.length(); i++) {
                videomodel item = new videomodel();
                item.setThumb_Link(jsonArray.getJSONObject(i).getString("Thumb_Link"));
                item.setVideo_Link(jsonArray.getJSONObject(i).getString("Video_Link"));
                // Items are appended without clearing the list, so entries already in list1 stay.
                list1.add(item);
            }
            mvadapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            // Entries parsed before the failure stay in the list and are shown. For example, with
            // three entries where the third lacks "Video_Link", two rows appear along with the
            // error Snackbar.
            mvadapter.notifyDataSetChanged();
            Snackbar.make(findViewById(R.id.A_Motivation), "Error " + e.getMessage(), Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops the request queue's threads, which would otherwise outlive this screen. Offline, no
     * queue was made.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
