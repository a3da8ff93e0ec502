// Stand-in for the Stripe Android SDK, which isn't served here. Holds the card details that
// CardInputWidget has checked as complete.
package com.stripe.android.model;

import androidx.annotation.NonNull;

public final class PaymentMethodCreateParams {

    private final String number;
    private final int expiryMonth;
    private final int expiryYear;
    private final String cvc;

    public PaymentMethodCreateParams(@NonNull String number, int expiryMonth, int expiryYear,
                                     @NonNull String cvc) {
        this.number = number;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.cvc = cvc;
    }
}
