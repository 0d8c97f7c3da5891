/*
 * Shows two live lists on one screen, mentors and contributors, each fed by its own Firestore
 * snapshot listener. onCreate sets up the toolbar, then an empty list and an adapter for each
 * RecyclerView. firebase() then hands each pair to listen, which appends newly added documents and
 * redraws. The two registrations are stored so onDestroy can detach both.
 */
package com.cymenix.smartlibrary;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.MetadataChanges;
import com.google.firebase.firestore.Query;

import java.util.ArrayList;

/**
 * Lists the mentors and the contributors from the Firestore "Mentors" and "Contributors"
 * documents, each ordered by Name.
 */
public class AboutActivity extends AppCompatActivity {
    RecyclerView RV_Mentor, RV_Contributor;
    FirebaseFirestore firestore;
    mentoradapter mentoradapter;
    contributorsadapter contributorsadapter;
    /**
     * Mentor rows: given to mentoradapter and filled by the "Mentors" listener; data below plays
     * the same part for contributors.
     */
    ArrayList<mentormodel> data1;
    ArrayList<contributorsmodel> data;
    /**
     * Returned by listen and removed in onDestroy.
     */
    ListenerRegistration mentors, contributors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();

        // getSupportActionBar is null when no action bar is in use, so the title and up arrow are
        // set only when the toolbar took that role.
        if (ab != null) {
            ab.setTitle("About");
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        RV_Mentor = findViewById(R.id.rv_mentor);
        RV_Contributor = findViewById(R.id.rv_contributor);
        firestore = FirebaseFirestore.getInstance();
        data1 = new ArrayList<>();
        data = new ArrayList<>();

        mentoradapter = new mentoradapter(data1);
        RV_Mentor.setAdapter(mentoradapter);
        contributorsadapter = new contributorsadapter(data);
        RV_Contributor.setAdapter(contributorsadapter);

        // The listeners start only after both adapters exist, since their first event already
        // notifies them.
        firebase();
    }

    private void firebase() {
        mentors = listen("Mentors", mentormodel.class, data1, mentoradapter);
        contributors = listen("Contributors", contributorsmodel.class, data, contributorsadapter);
    }

    /**
     * As in PlacementActivity, only ADDED changes are appended to the list, in Name order.
     */
    private <T> ListenerRegistration listen(String collection, Class<T> model, ArrayList<T> list, RecyclerView.Adapter<?> adapter) {
        // One helper serves both collections: the model class drives toObject, and the list and
        // adapter passed in must belong to the same RecyclerView. The first snapshot delivers
        // every document at once, and documents added later go to the end rather than to their
        // Name position. After an error Firestore sends this listener no more events, so the
        // Snackbar is the last thing it shows.
        return firestore.collection(collection).orderBy("Name", Query.Direction.ASCENDING)
                .addSnapshotListener(MetadataChanges.INCLUDE, (queryDocumentSnapshots, e) -> {
                    if (e != null) {
                        Snackbar.make(findViewById(R.id.A_About), "Error " + e.getMessage(), Snackbar.LENGTH_SHORT).show();
                    } else if (queryDocumentSnapshots != null) {
                        for (DocumentChange dc : queryDocumentSnapshots.getDocumentChanges()) {
                            if (dc.getType() == DocumentChange.Type.ADDED) {
                                list.add(dc.getDocument().toObject(model));
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Stops both snapshot listeners, which would otherwise keep this screen alive and updating.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mentors.remove();
        contributors.remove();
    }
}
