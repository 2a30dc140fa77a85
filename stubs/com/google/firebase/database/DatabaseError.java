// Stand-in for Firebase Realtime Database's DatabaseError (see FirebaseDatabase): a failed read.
package com.google.firebase.database;

/**
 * Carries no code or message, unlike the real class.
 */
public class DatabaseError {
}
