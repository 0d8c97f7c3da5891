/* Stand-in for Cloud Firestore's CollectionReference: a query over one collection of the in-memory store. */
package com.google.firebase.firestore;

import java.util.LinkedHashMap;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String collectionPath) {
        super(firestore, collectionPath, new LinkedHashMap<>(), null, Direction.ASCENDING);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, collectionPath, documentPath);
    }
}
