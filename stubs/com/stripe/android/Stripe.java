// Stand-in for the Stripe Android SDK, which isn't served here. Billing is not rebuilt: every
// payment request is answered unpaid, and nothing (no key, setting or class) makes it succeed.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.stripe.android.model.PaymentMethodCreateParams;

public class Stripe {

    private final Handler mainHandler;

    public Stripe(@NonNull Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * Never charges: the callback's onError runs later on the main looper, as the real SDK's
     * callbacks do, never inside this call.
     */
    public void createPaymentMethod(@NonNull PaymentMethodCreateParams params,
                                    @NonNull ApiResultCallback callback) {
        mainHandler.post(() -> callback.onError(
                new IllegalStateException("Card payments are not available in this build")));
    }
}
