/* Stand-in for Cloud Firestore's DocumentSnapshot: a copy of one document as it was read. */
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    final String id;
    /** null when the document does not exist. */
    final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getString(String field) {
        return data == null ? null : (String) data.get(field);
    }
}
