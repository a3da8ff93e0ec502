// Stand-in for the Stripe Android SDK, which isn't served here. The stand-in never reports a
// payment as made, so the callback has only the failure side.
package com.stripe.android;

import androidx.annotation.NonNull;

public interface ApiResultCallback {

    void onError(@NonNull Exception e);
}
