/* Stand-in for Cloud Firestore's Query: equality filters and one sort field over the in-memory store. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    public enum Direction {ASCENDING, DESCENDING}

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final Map<String, Object> filters;
    private final String orderField;
    private final Direction direction;

    Query(FirebaseFirestore firestore, String collectionPath, Map<String, Object> filters, String orderField, Direction direction) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orderField = orderField;
        this.direction = direction;
    }

    public Query whereEqualTo(String field, Object value) {
        Map<String, Object> more = new LinkedHashMap<>(filters);
        more.put(field, value);
        return new Query(firestore, collectionPath, more, orderField, direction);
    }

    public Query orderBy(String field, Direction direction) {
        return new Query(firestore, collectionPath, filters, field, direction);
    }

    public Task<QuerySnapshot> get() {
        return Tasks.call(() -> new QuerySnapshot(run(), new ArrayList<>()));
    }

    /**
     * The first event holds every matching document as ADDED, in query order; after each write
     * the next one holds what was added, modified or removed since.
     */
    public ListenerRegistration addSnapshotListener(MetadataChanges metadataChanges, EventListener<QuerySnapshot> listener) {
        Map<String, Map<String, Object>> delivered = new HashMap<>();
        return firestore.listen(() -> {
            List<QueryDocumentSnapshot> documents = run();
            List<DocumentChange> changes = new ArrayList<>();
            Map<String, Map<String, Object>> gone = new HashMap<>(delivered);
            for (QueryDocumentSnapshot document : documents) {
                Map<String, Object> before = gone.remove(document.id);
                if (before == null) {
                    changes.add(new DocumentChange(DocumentChange.Type.ADDED, document));
                } else if (!before.equals(document.data)) {
                    changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, document));
                }
                delivered.put(document.id, document.data);
            }
            for (Map.Entry<String, Map<String, Object>> removed : gone.entrySet()) {
                delivered.remove(removed.getKey());
                changes.add(new DocumentChange(DocumentChange.Type.REMOVED, new QueryDocumentSnapshot(removed.getKey(), removed.getValue())));
            }
            // An empty first result sends no event here, while Firestore always delivers an
            // initial snapshot, even an empty one.
            if (!changes.isEmpty()) {
                listener.onEvent(new QuerySnapshot(documents, changes), null);
            }
        });
    }

    /** Like the real store, a sort leaves out the documents that lack its field. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<QueryDocumentSnapshot> run() {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> document : firestore.documents(collectionPath).entrySet()) {
            Map<String, Object> data = document.getValue();
            boolean matches = orderField == null || data.get(orderField) instanceof Comparable;
            for (Map.Entry<String, Object> filter : filters.entrySet()) {
                // Objects.equals makes 1L and 1.0 differ here, while Firestore matches numbers by
                // value.
                matches &= data.containsKey(filter.getKey()) && Objects.equals(data.get(filter.getKey()), filter.getValue());
            }
            if (matches) {
                result.add(new QueryDocumentSnapshot(document.getKey(), new HashMap<>(data)));
            }
        }
        if (orderField != null) {
            // Values of different types throw ClassCastException here; Firestore orders them by
            // type.
            Comparator<QueryDocumentSnapshot> order = Comparator.comparing(document -> (Comparable) document.data.get(orderField));
            // Ties keep ascending id order even when descending here; Firestore breaks ties by id
            // in the sort's direction.
            result.sort(direction == Direction.DESCENDING ? order.reversed() : order);
        }
        return result;
    }
}
