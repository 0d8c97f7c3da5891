/*
 * Lists the Firestore "Placement" collection, ordered by Name, in a RecyclerView. onCreate binds
 * the adapter to the data list. firebase() registers a live snapshot listener that appends each
 * newly added document as a placementmodel, and onDestroy removes that registration.
 */
package com.cymenix.smartlibrary;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.MetadataChanges;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

public class PlacementActivity extends AppCompatActivity {
    RecyclerView placement;
    FirebaseFirestore firestore;
    placementadapter placementadapter;
    ArrayList<placementmodel> data;
    /**
     * Kept so onDestroy can stop the listener; it is set in firebase(), which onCreate always
     * calls.
     */
    ListenerRegistration registration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placement);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setTitle("Placement");
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        placement = findViewById(R.id.rv_placement);
        firestore = FirebaseFirestore.getInstance();

        data = new ArrayList<>();
        placementadapter = new placementadapter(data);
        placement.setAdapter(placementadapter);

        firebase();
    }

    private void firebase() {
        Query query = firestore.collection("Placement").orderBy("Name", Query.Direction.ASCENDING);
        // MetadataChanges.INCLUDE also delivers snapshots whose only change is metadata, such as
        // cache versus server state; these carry no document changes and add nothing.
        registration = query.addSnapshotListener(MetadataChanges.INCLUDE, new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException error) {
                // On error the snapshot is null, so only the message is shown.
                if (error != null) {
                    Snackbar.make(findViewById(R.id.A_Placement), "Error " + error.getMessage(), Snackbar.LENGTH_SHORT).show();
                    return;
                }
                if (queryDocumentSnapshots != null) {
                    for (DocumentChange doc : queryDocumentSnapshots.getDocumentChanges()) {
                        // Only ADDED changes are used, so edits and removals on the server leave
                        // the list unchanged. A document added later is appended at the end rather
                        // than at its Name position.
                        if (doc.getType() == DocumentChange.Type.ADDED) {
                            data.add(doc.getDocument().toObject(placementmodel.class));
                        }
                        // The adapter is refreshed once per change inside the loop, including
                        // changes that are not ADDED.
                        placementadapter.notifyDataSetChanged();
                    }
                }
            }
        });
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
