/* Stand-in for Cloud Firestore's DocumentReference: reads and writes one document of the in-memory store. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.call(() -> {
            Map<String, Object> data = firestore.documents(collectionPath).get(id);
            return new DocumentSnapshot(id, data == null ? null : new HashMap<>(data));
        });
    }

    /** Replaces the whole document. */
    public Task<Void> set(Map<String, Object> data) {
        return Tasks.call(() -> {
            firestore.documents(collectionPath).put(id, new HashMap<>(data));
            firestore.changed();
            return null;
        });
    }

    /** Changes the given fields only, and fails when the document does not exist. */
    public Task<Void> update(Map<String, Object> data) {
        return Tasks.call(() -> {
            Map<String, Object> document = firestore.documents(collectionPath).get(id);
            if (document == null) {
                throw new FirebaseFirestoreException("NOT_FOUND: No document to update: " + collectionPath + "/" + id);
            }
            // Keys go in as given, so a dotted path such as "a.b" becomes one literal field,
            // unlike Firestore, which updates the nested field.
            document.putAll(data);
            firestore.changed();
            return null;
        });
    }

    public Task<Void> update(String field, Object value) {
        return update(Collections.singletonMap(field, value));
    }
}
