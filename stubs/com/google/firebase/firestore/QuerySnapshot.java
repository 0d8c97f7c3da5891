/* Stand-in for Cloud Firestore's QuerySnapshot: the documents of one query result and what changed. */
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;

public class QuerySnapshot {
    private final List<QueryDocumentSnapshot> documents;
    private final List<DocumentChange> changes;

    QuerySnapshot(List<QueryDocumentSnapshot> documents, List<DocumentChange> changes) {
        this.documents = documents;
        this.changes = changes;
    }

    public List<DocumentSnapshot> getDocuments() {
        return new ArrayList<>(documents);
    }

    public List<DocumentChange> getDocumentChanges() {
        return changes;
    }
}
