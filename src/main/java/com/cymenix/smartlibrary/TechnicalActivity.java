/*
 * Lists technical videos fetched as JSON from a web script and shows them in a RecyclerView.
 * onCreate sets up the toolbar and an adapter over list1. check_Internet() then either starts the
 * request or shows a non-cancelable dialog whose button closes the screen. getData() sends one GET
 * through a Volley queue, and parseItems() turns the response into videomodel entries in list1
 * before refreshing the adapter. onDestroy stops the queue.
 */
package com.cymenix.smartlibrary;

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
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TechnicalActivity extends AppCompatActivity {
    tvadapter tvadapter;
    RecyclerView TV;
    ArrayList<videomodel> list1;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technical);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();

        if (ab != null) {
            ab.setTitle("Tech Videos");
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        TV = findViewById(R.id.rv_technical_video);
        list1 = new ArrayList<>();
        // The adapter is built over list1 itself, so parseItems only appends and notifies.
        tvadapter = new tvadapter(list1);
        TV.setAdapter(tvadapter);

        check_Internet();
    }

    private void check_Internet() {
        // The connection is checked once, at creation; a later loss shows up only as a request
        // error.
        if (InternetConnection.checkConnection(getApplicationContext())) {
            getData();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
            View view = LayoutInflater.from(this).inflate(
                    R.layout.layout_error_dialog,
                    findViewById(R.id.layoutDialogContainer)
            );
            builder.setView(view);
            ((TextView) view.findViewById(R.id.textTitle)).setText(R.string.alert);
            ((TextView) view.findViewById(R.id.textMessage)).setText(R.string.internet);
            ((Button) view.findViewById(R.id.buttonAction)).setText(R.string.ok);
            ((ImageView) view.findViewById(R.id.imageIcon))
                    .setImageResource(R.drawable.ic_baseline_warning_24);

            AlertDialog alertDialog = builder.create();
            view.findViewById(R.id.buttonAction).setOnClickListener(v -> {
                alertDialog.dismiss();
                finish();
            });
            if (alertDialog.getWindow() != null) {
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            alertDialog.show();
            // Set after show(), this still applies to the shown dialog, so back presses and
            // outside touches don't close it and the button is the only way out.
            alertDialog.setCancelable(false);
        }
    }

    private void getData() {
        // The system property video_script_url points the request at another server.
        String url = System.getProperty("video_script_url", "https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec") + "?action=getVideo&&sheet=Tech";
        // Volley delivers the response and the error on the main thread, so parseItems and the
        // Snackbar can touch views directly. On error list1 stays empty.
        StringRequest request = new StringRequest(Request.Method.GET, url, this::parseItems, error ->
                Snackbar.make(findViewById(R.id.A_Tech), "Error " + error.getMessage(), Snackbar.LENGTH_SHORT).show());
        int socketTimeout = 50000;//50 seconds
        // 0 retries means a single attempt, waiting up to 50 seconds. The backoff multiplier has
        // no effect without a retry.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        // The queue is kept in a field so onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    /**
     * Expects {"videos":[{"Thumb_Link":..,"Video_Link":..},..]}. A missing key throws
     * JSONException and stops the loop. Items already added stay in list1 and are shown with the
     * error.
     */
    private void parseItems(String jsonResponse) {
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            JSONArray jsonArray = jsonObject.getJSONArray("videos");

            // Each element becomes one videomodel appended to list1 in array order; an empty array
            // leaves the list empty without an error.
            for (int i = 0; i < jsonArray.length(); i++) {
                videomodel model = new videomodel();
                JSONObject jo = jsonArray.getJSONObject(i);
                model.setThumb_Link(jo.getString("Thumb_Link"));
                model.setVideo_Link(jo.getString("Video_Link"));
                list1.add(model);
            }
            // One notify after the loop redraws the whole list once.
            tvadapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            tvadapter.notifyDataSetChanged();
            Snackbar.make(findViewById(R.id.A_Tech), "Error " + e.getMessage(), Snackbar.LENGTH_SHORT).show();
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
