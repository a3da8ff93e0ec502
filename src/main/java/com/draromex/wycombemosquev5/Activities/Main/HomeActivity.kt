/*
 * Runs the app's main screen: a ViewPager whose three pages (0 home, 1 settings, 2 notifications)
 * come from HomeTabsAdapter, driven by a custom bottom bar of three tappable layouts. Each tab
 * change restyles the bar the same way: the selected icon and label turn white, the others take a
 * dimmer colour, and only the selected label stays visible. Tab clicks, swipes and the launching
 * intent all set these styles. On start the activity reads today's prayer-time entry once from
 * Firebase to refresh home-screen widgets, and an intent action can open another screen or jump to
 * a tab. Opening the notifications tab with a shared-preference flag set shows a dialog built from
 * the stored title, content and image url.
 */
package com.draromex.wycombemosquev5.Activities.Main

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.draromex.wycombemosquev5.Adapters.Pager.HomeTabsAdapter
import com.draromex.wycombemosquev5.R
import com.draromex.wycombemosquev5.Utils.DateUtils
import com.draromex.wycombemosquev5.Utils.FireRef
import com.draromex.wycombemosquev5.Utils.Functions
import com.draromex.wycombemosquev5.Utils.SharedPref
import com.draromex.wycombemosquev5.databinding.ActivityHomeBinding
import com.draromex.wycombemosquev5.databinding.NotificationDialogLayoutBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import java.util.Date

class HomeActivity : AppCompatActivity() {

    /**
     * Alias for the activity, used wherever a Context is needed so calls read the same inside the
     * anonymous listeners below, where a bare this would mean the listener.
     */
    private val context: HomeActivity = this@HomeActivity
    private lateinit var binding: ActivityHomeBinding
    private lateinit var adapter: HomeTabsAdapter
    /**
     * Shared-preference wrapper holding the pending notification's title, content and url and the
     * is_notification_clicked flag, which getIntentValue and openDialog read.
     */
    private val sp = SharedPref(context)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        // The binding must exist before initUI, because every helper below reads its views.
        setContentView(binding.root)

        initUI()
    }

    /**
     * Order matters: the adapter and page listener are set before getIntentValue, so an intent's
     * jump to page 1 or 2 has pages to select and the listener restyles the bar for it.
     */
    private fun initUI() {
        // CHANGE NAV BAR COLOR
        Functions.changeNavigationBarColor(context, R.color.background)
        Functions.checkOverlayPermission(context)
        Functions.checkNotificationPolicy(context)

        setDefaultHomeIconChecked()
        setBottomNavigation()
        setViewPagerAdapter()
        setViewPagerChangeListener()
        getPrayerTime()

        getIntentValue()
    }

    /**
     * Reads one snapshot at MOSQUE_REF/month/days/day and keeps no listener afterwards.
     * Date.getMonth is zero-based (0 is January) and getDate counts from 1, so subtracting one
     * makes the day zero-based too; on 5 March the path is 2/days/4.
     */
    private fun getPrayerTime() {
        val date = Date()
        val currentMonth = date.month
        val currentDay = date.date - 1

        FireRef.MOSQUE_REF.child(currentMonth.toString()).child("days").child(currentDay.toString())
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // The value is only checked for being a PrayerTime; its fields are not used
                    // here, and a missing node gives null, which skips the widget refresh.
                    val prayerTime = snapshot.getValue(com.draromex.wycombemosquev5.Models.PrayerTime::class.java)

                    if (prayerTime != null) {
                        // Every placed PrayerWidget redraws.
                        Functions.updateWidget(context)
                    }
                }

                // Read failures are ignored, so the widgets keep whatever they showed before.
                override fun onCancelled(error: DatabaseError) {

                }

            })
    }

    /**
     * Dispatches on the launching intent's action; a null action or one not listed leaves the home
     * tab as setDefaultHomeIconChecked set it. The first four actions start another screen through
     * startActivity or Functions.youtubeIntent and leave the tabs untouched.
     */
    private fun getIntentValue() {
        val action = intent.action
        if (action != null) {
            when (action) {
                "open_contact_us_activity" -> {
                    startActivity(Intent(context, ContactUsActivity::class.java))
                }
                "open_radio_activity" -> {
                    startActivity(Intent(context, MosqueRadiosActivity::class.java))
                }
                "open_youtube_activity" -> {
                    Functions.youtubeIntent(context)
                }
                "open_donation_activity" -> {
                    startActivity(Intent(context, DonationActivity::class.java))
                }
                "open_notifications_fragment" -> {
                    // CHANGE DRAWABLES COLOR TO GREY
                    Functions.changeColor(context, binding.ivSettings, binding.tvSettings, R.color.grey)
                    Functions.changeColor(context, binding.ivNotifications, binding.tvNotifications, R.color.white)
                    Functions.changeColor(context, binding.ivHome, binding.tvHome, R.color.grey)

                    // Because the page listener is already registered, switching to page 2 below
                    // also fires onPageSelected, which applies its own colours and label
                    // visibility on top of these.
                    binding.tvHome.visibility = View.GONE
                    binding.tvSettings.visibility = View.GONE

                    // SET CURRENT ITEM 2 FOR NOTIFICATIONS FRAGMENT
                    binding.viewPager.currentItem = 2

                    // SET TITLE
                    binding.tvTitle.text = "Notifications"

                    // The flag is cleared only by the dialog's save button, so dismissing it with
                    // close leaves it set and the dialog appears again the next time this action
                    // arrives.
                    if (sp.getBoolean("is_notification_clicked")){
                        // SHOW DIALOG WITH THE NOTIFICATION CONTENT
                        openDialog()
                    }
                }
                "open_settings_fragment" -> {
                    // CHANGE DRAWABLES COLOR TO GREY
                    Functions.changeColor(context, binding.ivSettings, binding.tvSettings, R.color.white)
                    Functions.changeColor(context, binding.ivNotifications, binding.tvNotifications, R.color.grey)
                    Functions.changeColor(context, binding.ivHome, binding.tvHome, R.color.grey)

                    binding.tvNotifications.visibility = View.GONE
                    binding.tvHome.visibility = View.GONE

                    // SET CURRENT ITEM 1 FOR SETTINGS FRAGMENT
                    binding.viewPager.currentItem = 1

                    // SET TITLE
                    binding.tvTitle.text = "Settings"
                }
            }
        }
    }

    /**
     * Builds a full-width, wrap-height dialog with a transparent window background so only the
     * inflated layout is drawn, then fills its fields after show() from the stored notification
     * values.
     */
    private fun openDialog() {
        val dialog = Dialog(context)
        val dialogBinding = NotificationDialogLayoutBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(dialogBinding.root)
        // The dialogScale style supplies the enter and exit animation for this window only.
        dialog.window!!.attributes.windowAnimations = R.style.dialogScale
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Touches outside the dialog do not dismiss it; the close and save buttons do.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()


        // SHOW DATA TO PROPER FIELDS
        dialogBinding.tvTitle.text = sp.getString("title")
        dialogBinding.tvText.text = sp.getString("content")
        // The time shown is the current moment, not when the notification arrived: it is formatted
        // with the full pattern, then reformatted to day and short month, so 5 March at 14:30 ends
        // up as 05 Mar.
        dialogBinding.tvTime.text = DateUtils.changeDateFormat(
            DateUtils.millisToTime(
                System.currentTimeMillis(),
                "dd-MM-yyyy hh:mm a"
            ),
            "dd-MM-yyyy hh:mm a",
            "dd MMM"
        )

        // ENCODE THE FOLDER SEPARATOR OF THE STORED IMAGE URL
        var newImg = sp.getString("url")
        // For example, a stored value containing images/pic.jpg becomes images%2Fpic.jpg; a null
        // url stays null.
        newImg = newImg?.replace("images/", "images%2F")
        // A url exactly equal to &token= hides the image card instead of starting a load.
        if (newImg != "&token=") {
            Glide
                .with(context)
                .load(newImg)
                .placeholder(R.drawable.place_holder_img)
                .listener(object : RequestListener<Drawable?> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any,
                        target: Target<Drawable?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // A failed load hides the whole image card; returning false still lets
                        // Glide run its default failure handling on the target.
                        dialogBinding.cardView.visibility = View.GONE
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any, target: Target<Drawable?>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        // Returning false lets Glide place the loaded drawable into ivImg itself.
                        return false
                    }

                })
                .into(dialogBinding.ivImg)
        } else {
            dialogBinding.cardView.visibility = View.GONE
        }


        // ON DIALOG CLOSE
        dialogBinding.cvClose.setOnClickListener { dialog.dismiss() }

        // ON DIALOG SAVE CLICK
        dialogBinding.cvSave.setOnClickListener {
            // The flag is cleared before the insert, so the dialog will not reappear even if the
            // insert step throws.
            dialog.dismiss()
            // WE MAKE IS NOTIFICATION CLICKED VALUE FALSE FIRST FROM SHARED PREF
            sp.saveBoolean("is_notification_clicked", false)

            // THEN SAVE THE NOTIFICATION INTO THE DATABASE
            val title = sp.getString("title")!!
            val content = sp.getString("content")!!
            // The raw stored url is saved here, not the encoded newImg shown in the dialog.
            Functions.addNotificationToDB(context, title, content, sp.getString("url"))
        }
        // The preview screen receives the encoded url as send_img, which may be null.
        dialogBinding.ivImg.setOnClickListener { startActivity(Intent(context, PreviewImageActivity::class.java).putExtra("send_img", newImg)) }
    }

    /**
     * Gives the bar the page 0 look at start, since onPageSelected does not fire for the page that
     * is current when the adapter is set.
     */
    private fun setDefaultHomeIconChecked() {
        // CHANGE DRAWABLES COLOR TO GREY
        Functions.changeColor(context, binding.ivSettings, binding.tvSettings, R.color.navColor)
        Functions.changeColor(context, binding.ivNotifications, binding.tvNotifications, R.color.navColor)
        Functions.changeColor(context, binding.ivHome, binding.tvHome, R.color.white)

        // SET TEXTVIEWS VISIBILITY GONE AND VISIBLE
        binding.tvNotifications.visibility = View.GONE
        binding.tvSettings.visibility = View.GONE
        binding.tvHome.visibility = View.VISIBLE
    }

    /**
     * Each tab click sets the page and the title, then restyles the bar; onPageSelected restyles
     * it again for the same change, so the two sets of colours must stay in agreement. The title
     * changes only here and in getIntentValue, so swiping between pages leaves it as it was.
     */
    private fun setBottomNavigation() {
        binding.llHome.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // SET CURRENT ITEM 0 FOR HOME FRAGMENT
                binding.viewPager.currentItem = 0

                // SET TITLE TO MOSQUE NAME
                binding.tvTitle.text = "Wycombe Mosque"

                // CHANGE DRAWABLES COLOR TO GREY
                Functions.changeColor(context, binding.ivSettings, binding.tvSettings, R.color.navColor)
                Functions.changeColor(context, binding.ivNotifications, binding.tvNotifications, R.color.navColor)
                Functions.changeColor(context, binding.ivHome, binding.tvHome, R.color.white)

                binding.tvNotifications.visibility = View.GONE
                binding.tvSettings.visibility = View.GONE
                binding.tvHome.visibility = View.VISIBLE
            }
        })

        binding.llSettings.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // SET CURRENT ITEM 1 FOR SETTINGS FRAGMENT
                binding.viewPager.currentItem = 1

                // SET TITLE
                binding.tvTitle.text = "Settings"

                // CHANGE DRAWABLES COLOR TO GREY
                Functions.changeColor(context, binding.ivSettings, binding.tvSettings, R.color.white)
                Functions.changeColor(context, binding.ivNotifications, binding.tvNotifications, R.color.navColor)
                Functions.changeColor(context, binding.ivHome, binding.tvHome, R.color.navColor)

                binding.tvNotifications.visibility = View.GONE
                binding.tvHome.visibility = View.GONE
                binding.tvSettings.visibility = View.VISIBLE
            }
        })

        binding.llNotifications.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // SET CURRENT ITEM 2 FOR NOTIFICATIONS FRAGMENT
                binding.viewPager.currentItem = 2

                // SET TITLE
                binding.tvTitle.text = "Notifications"

                // CHANGE DRAWABLES COLOR TO GREY
                Functions.changeColor(context, binding.ivSettings, binding.tvSettings, R.color.navColor)
                Functions.changeColor(context, binding.ivNotifications, binding.tvNotifications, R.color.white)
                Functions.changeColor(context, binding.ivHome, binding.tvHome, R.color.navColor)

                binding.tvHome.visibility = View.GONE
                binding.tvSettings.visibility = View.GONE
                binding.tvNotifications.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Keeps the bar in step with swipes and with programmatic currentItem changes alike; the else
     * branch covers page 2 and any later position.
     */
    private fun setViewPagerChangeListener() {
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        // HIGHLIGHT SELECTED TAB
                        Functions.changeColor(context, binding.ivSettings, binding.tvSettings, R.color.grey)
                        Functions.changeColor(context, binding.ivNotifications, binding.tvNotifications, R.color.grey)
                        Functions.changeColor(context, binding.ivHome, binding.tvHome, R.color.white)

                        binding.tvNotifications.visibility = View.GONE
                        binding.tvSettings.visibility = View.GONE
                        binding.tvHome.visibility = View.VISIBLE
                    }
                    1 -> {
                        // HIGHLIGHT SELECTED TAB
                        Functions.changeColor(context, binding.ivSettings, binding.tvSettings, R.color.white)
                        Functions.changeColor(context, binding.ivNotifications, binding.tvNotifications, R.color.grey)
                        Functions.changeColor(context, binding.ivHome, binding.tvHome, R.color.grey)

                        binding.tvNotifications.visibility = View.GONE
                        binding.tvHome.visibility = View.GONE
                        binding.tvSettings.visibility = View.VISIBLE
                    }
                    else -> {
                        // HIGHLIGHT SELECTED TAB
                        Functions.changeColor(context, binding.ivSettings, binding.tvSettings, R.color.grey)
                        Functions.changeColor(context, binding.ivNotifications, binding.tvNotifications, R.color.white)
                        Functions.changeColor(context, binding.ivHome, binding.tvHome, R.color.grey)

                        binding.tvHome.visibility = View.GONE
                        binding.tvSettings.visibility = View.GONE
                        binding.tvNotifications.visibility = View.VISIBLE
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    private fun setViewPagerAdapter() {
        // A limit of 3 keeps pages up to three positions from the current one alive, so with the
        // three tabs used here none is destroyed when switching.
        binding.viewPager.offscreenPageLimit = 3

        adapter = HomeTabsAdapter(supportFragmentManager)
        binding.viewPager.adapter = adapter
    }
}
