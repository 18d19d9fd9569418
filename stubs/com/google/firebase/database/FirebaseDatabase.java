// Stand-in for the Firebase Realtime Database (not served here): the database is a JSON file
// named by the system property "firebase.database", read whole when a listener is added.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /**
     * This needs no FirebaseApp here, unlike Firebase, which throws when none is initialized.
     */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new String[0]);
    }
}
