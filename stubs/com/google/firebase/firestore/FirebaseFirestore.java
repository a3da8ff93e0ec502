// Stand-in for Cloud Firestore (FirebaseFirestore), used because the Firebase SDK is not served by
// any registry here. Documents come from the "firestore" part of the data file.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    private FirebaseFirestore() {
    }

    @NonNull
    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    @NonNull
    public CollectionReference collection(@NonNull String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
