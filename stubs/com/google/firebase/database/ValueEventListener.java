// Stand-in for the Firebase Realtime Database (not served here): the database is a JSON file
// named by the system property "firebase.database", read whole when a listener is added.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
