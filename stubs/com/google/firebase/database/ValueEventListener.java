// Stand-in for Firebase Realtime Database (ValueEventListener), used because the Firebase SDK is
// not served by any registry here.
package com.google.firebase.database;

import androidx.annotation.NonNull;

public interface ValueEventListener {

    void onDataChange(@NonNull DataSnapshot snapshot);

    void onCancelled(@NonNull DatabaseError error);
}
