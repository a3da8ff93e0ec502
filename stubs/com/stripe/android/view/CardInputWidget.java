// Stand-in for the Stripe Android SDK, which isn't served here. A plain row of three fields:
// card number, expiry (MM/YY) and CVC.
package com.stripe.android.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.stripe.android.model.PaymentMethodCreateParams;

public class CardInputWidget extends LinearLayout {

    private final EditText numberInput;
    private final EditText expiryInput;
    private final EditText cvcInput;

    public CardInputWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        numberInput = addField(context, "Card number", InputType.TYPE_CLASS_NUMBER, 19, 2f);
        // The date keyboard offers the "/" between month and year
        expiryInput = addField(context, "MM/YY",
                InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE, 5, 1f);
        cvcInput = addField(context, "CVC",
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, 4, 1f);
    }

    private EditText addField(Context context, String hint, int inputType, int maxLength, float weight) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setInputType(inputType);
        field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return field;
    }

    /**
     * Null until the card is complete: a 13 to 19 digit number, an expiry MM/YY with month 01 to
     * 12, and a 3 or 4 digit CVC.
     */
    @Nullable
    public PaymentMethodCreateParams getPaymentMethodCreateParams() {
        String number = numberInput.getText().toString().trim();
        String expiry = expiryInput.getText().toString().trim();
        String cvc = cvcInput.getText().toString().trim();

        if (!number.matches("\\d{13,19}")
                || !expiry.matches("(0[1-9]|1[0-2])/\\d{2}")
                || !cvc.matches("\\d{3,4}")) {
            return null;
        }
        int month = Integer.parseInt(expiry.substring(0, 2));
        int year = 2000 + Integer.parseInt(expiry.substring(3));
        return new PaymentMethodCreateParams(number, month, year, cvc);
    }
}
