// Stand-in for Firebase Realtime Database's DatabaseReference: a path in the in-memory FirebaseDatabase.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    final List<String> segments = new ArrayList<>();

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        for (String key : path.split("/")) {
            if (!key.isEmpty()) segments.add(key);
        }
    }

    public DatabaseReference child(String path) {
        // The key is not checked here, whereas the service throws for keys holding . # $ [ or ].
        return new DatabaseReference(database, String.join("/", segments) + "/" + path);
    }

    /** A child under a new key, each later key sorting after the earlier ones. */
    public DatabaseReference push() {
        return child(String.format("-%019d", ++database.pushes));
    }

    public void setValue(Object value) {
        database.write(segments, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(segments, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.deliver(listener, database.read(segments));
    }
}
