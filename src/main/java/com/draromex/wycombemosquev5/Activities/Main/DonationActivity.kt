package com.draromex.wycombemosquev5.Activities.Main

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.draromex.wycombemosquev5.Utils.Functions
import com.draromex.wycombemosquev5.databinding.ActivityPayMoneyBinding
import com.stripe.android.ApiResultCallback
import com.stripe.android.Stripe

/**
 * Card entry and Pay for a donation. Nothing in the app passes an amount in, so a fixed one is
 * shown.
 */
class DonationActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPayMoneyBinding
    private lateinit var stripe: Stripe
    private val context = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPayMoneyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initUI()
    }

    private fun initUI() {
        Functions.disableDarkMode()
        stripe = Stripe(context)

        // tvTotalAmount is the layout's "Total Amount" label; the amount goes beside it
        binding.tvPrice.text = "£$DONATION_AMOUNT"

        clickListeners()
    }

    private fun clickListeners() {
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        binding.btnPayNow.setOnClickListener { payNow() }
    }

    private fun payNow() {
        // Null until number, expiry and CVC are all complete
        val params = binding.cardInputWidget.paymentMethodCreateParams
        if (params == null) {
            Toast.makeText(context, "Please enter complete card details", Toast.LENGTH_SHORT).show()
            return
        }

        stripe.createPaymentMethod(params, object : ApiResultCallback {
            override fun onError(e: Exception) {
                Toast.makeText(context, "Payment was not completed: ${e.message}", Toast.LENGTH_LONG).show()
            }
        })
    }

    companion object {
        private const val DONATION_AMOUNT = "10.00"
    }
}
