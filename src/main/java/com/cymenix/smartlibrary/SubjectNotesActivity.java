/*
 * Shows subject notes as a list fed by a Firestore snapshot listener on "Subject_Notes", ordered
 * by Subject_Name. The toolbar, the empty list and snadapter are set up first. firebase() then
 * attaches the listener, which converts each newly added document to snmodel, appends it and
 * redraws, until onDestroy detaches the registration.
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
 * Lists the Firestore "Subject_Notes" documents ordered by Subject_Name, updating while the
 * listener is attached.
 */
public class SubjectNotesActivity extends AppCompatActivity {
    RecyclerView subject_notes;
    FirebaseFirestore firestore;
    snadapter snadapter;
    ArrayList<snmodel> data;
    /**
     * Kept so onDestroy can detach the listener it stands for.
     */
    ListenerRegistration registration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_notes);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setTitle("Subject Notes");
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        subject_notes = findViewById(R.id.rv_subject_notes);
        firestore = FirebaseFirestore.getInstance();

        data = new ArrayList<>();
        snadapter = new snadapter(data);
        subject_notes.setAdapter(snadapter);

        firebase();
    }

    private void firebase() {
        Query query = firestore.collection("Subject_Notes").orderBy("Subject_Name", Query.Direction.ASCENDING);
        // INCLUDE makes metadata-only changes, such as a cached result being confirmed by the
        // server, fire this callback too; their change lists are empty, so the loop adds nothing.
        registration = query.addSnapshotListener(MetadataChanges.INCLUDE, new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException error) {
                // An error arrives with a null snapshot; it is shown in a Snackbar on the
                // A_Subject_Notes view and ends this listener's events.
                if (error != null) {
                    Snackbar.make(findViewById(R.id.A_Subject_Notes), "Error " + error.getMessage(), Snackbar.LENGTH_SHORT).show();
                    return;
                }
                if (queryDocumentSnapshots != null) {
                    for (DocumentChange doc : queryDocumentSnapshots.getDocumentChanges()) {
                        if (doc.getType() == DocumentChange.Type.ADDED) {
                            // A document counts once, when first ADDED: the first snapshot lists
                            // all notes in Subject_Name order, later additions are appended at the
                            // end, and edits or removals leave the list unchanged.
                            data.add(doc.getDocument().toObject(snmodel.class));
                        }
                        snadapter.notifyDataSetChanged();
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
