// Stand-in for the Firebase Realtime Database client, whose server can't be reached here: the
// database is the JSON file named by the system property firebase.database (default
// stubs/database.json), shaped like a Realtime Database export.
package com.google.firebase.database;

public class FirebaseDatabase {
    public static FirebaseDatabase getInstance() {
        // Returns a new object on each call, where the real client returns a shared instance.
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(null, null);
    }
}
