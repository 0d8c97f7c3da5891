/*
 * Shows the Firestore "Projects" collection, sorted by Project_Name ascending, in a list that
 * fills as documents arrive. onCreate builds the empty list and the adapter over that same list,
 * then firebase() registers a live listener that appends each added document as a projectmodel and
 * refreshes the adapter. onDestroy removes that listener.
 */
package com.cymenix.smartlibrary;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.MetadataChanges;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

public class ProjectIdeasActivity extends AppCompatActivity {
    RecyclerView RV_Project;
    FirebaseFirestore firestore;
    projectadapeter projectadapeter;
    ArrayList<projectmodel> data1;
    ListenerRegistration registration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_ideas);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();

        if (ab != null) {
            ab.setTitle("Projects");
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        RV_Project = findViewById(R.id.rv_project);
        firestore = FirebaseFirestore.getInstance();
        data1 = new ArrayList<>();

        // The adapter holds data1 itself, so the listener only needs to add to data1 and notify.
        projectadapeter = new projectadapeter(data1);
        RV_Project.setAdapter(projectadapeter);

        // Runs last because the listener writes into data1 and projectadapeter, which must exist
        // by then.
        firebase();
    }

    private void firebase() {
        EventListener<QuerySnapshot> listener = (queryDocumentSnapshots, e) -> {
            if (e != null) {
                Toast.makeText(getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            } else if (queryDocumentSnapshots != null) {
                for (DocumentChange dc : queryDocumentSnapshots.getDocumentChanges()) {
                    // Only ADDED changes are applied. On the first snapshot every matching
                    // document counts as added, and later modified or removed documents leave the
                    // list unchanged.
                    if (dc.getType() == DocumentChange.Type.ADDED) {
                        data1.add(dc.getDocument().toObject(projectmodel.class));
                    }
                    projectadapeter.notifyDataSetChanged();
                }
            }
        };
        // The registration is kept so onDestroy can remove it. MetadataChanges.INCLUDE also
        // delivers snapshots whose only change is metadata.
        registration = firestore.collection("Projects").orderBy("Project_Name", Query.Direction.ASCENDING)
                .addSnapshotListener(MetadataChanges.INCLUDE, listener);
    }

    /**
     * Stops the snapshot listener, which would otherwise keep this screen alive and updating.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        registration.remove();
    }
}
