// Stand-in for Firebase Realtime Database (DatabaseError), used because the Firebase SDK is not
// served by any registry here. The in-memory database never fails, so nothing creates one yet.
package com.google.firebase.database;

import androidx.annotation.NonNull;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    @NonNull
    public String getMessage() {
        return message;
    }
}
