/*
 * Shows question papers as a list kept in step with the Firestore "Questions" collection, ordered
 * by Subject_Code. onCreate prepares the toolbar and an empty list with qpadapter over it, and
 * only then calls firebase(), so the listener always has an adapter to notify. The registration it
 * returns is detached in onDestroy.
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

/**
 * Lists the Firestore "Questions" documents ordered by Subject_Code, updating while the listener
 * is attached.
 */
public class QPActivity extends AppCompatActivity {
    RecyclerView qp;
    FirebaseFirestore firestore;
    qpadapter qpadapter;
    ArrayList<qpmodel> data;
    /**
     * Set by firebase() during onCreate; onDestroy uses it to detach the listener.
     */
    ListenerRegistration registration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qp);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setTitle("Question Papers");
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        qp = findViewById(R.id.rv_qp);
        firestore = FirebaseFirestore.getInstance();

        data = new ArrayList<>();
        qpadapter = new qpadapter(data);
        qp.setAdapter(qpadapter);

        firebase();
    }

    private void firebase() {
        Query query = firestore.collection("Questions").orderBy("Subject_Code", Query.Direction.ASCENDING);
        registration = query.addSnapshotListener(MetadataChanges.INCLUDE, new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException error) {
                if (error != null) {
                    Snackbar.make(findViewById(R.id.A_QP), "Error " + error.getMessage(), Snackbar.LENGTH_SHORT).show();
                    // On error the snapshot is skipped and the message is shown as a Snackbar on
                    // the A_QP view; Firestore delivers nothing further to a listener once it has
                    // reported an error.
                    return;
                }
                if (queryDocumentSnapshots != null) {
                    // With MetadataChanges.INCLUDE, events where only metadata changed carry an
                    // empty change list, so they add no rows; the first real snapshot reports
                    // every paper as ADDED in Subject_Code order.
                    for (DocumentChange doc : queryDocumentSnapshots.getDocumentChanges()) {
                        // Only additions are copied as qpmodel objects: a modified or removed
                        // paper keeps its row, and later additions go to the end rather than to
                        // their sorted place.
                        if (doc.getType() == DocumentChange.Type.ADDED) {
                            data.add(doc.getDocument().toObject(qpmodel.class));
                        }
                        qpadapter.notifyDataSetChanged();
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
