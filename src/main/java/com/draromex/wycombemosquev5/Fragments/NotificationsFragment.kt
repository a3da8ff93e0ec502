/*
 * Shows this device's notifications from the Realtime Database in a RecyclerView, newest first,
 * and keeps a saved copy of the newest message. onCreateView inflates the binding and runs initUI.
 * initUI clears the list, attaches a child listener under the node keyed by device ID, builds the
 * adapter over that same list, and adds a swipe Delete button. The listener, setAdapter and the
 * Delete button all read or change the shared notificationsList and write "last_notification_msg"
 * so that it follows the list's first item. onDestroyView removes the listener again.
 */
package com.draromex.wycombemosquev5.Fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.draromex.wycombemosquev5.Adapters.Recycler.NotificationsAdapter
import com.draromex.wycombemosquev5.Models.Notifications
import com.draromex.wycombemosquev5.SwipeHelper.MySwipeHelper
import com.draromex.wycombemosquev5.Utils.FireRef
import com.draromex.wycombemosquev5.Utils.Functions
import com.draromex.wycombemosquev5.Utils.SharedPref
import com.draromex.wycombemosquev5.databinding.FragmentNotificationsBinding
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError

class NotificationsFragment : Fragment() {
    private lateinit var binding: FragmentNotificationsBinding
    /**
     * The adapter, the listener and the Delete button all share this list. The adapter holds this
     * same instance, so a change here shows once a notify call is made.
     */
    private var notificationsList: ArrayList<Notifications> = ArrayList()
    private lateinit var adapter: NotificationsAdapter
    private var mySwipeHelper: MySwipeHelper? = null
    private lateinit var sp: SharedPref
    /** Registered while the view exists and removed with it. */
    private var notificationsListener: ChildEventListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNotificationsBinding.inflate(layoutInflater, container, false)
        initUI()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        notificationsListener?.let {
            // Uses the same device-ID path as getNotifications, so the listener is removed from
            // the node it was added to.
            FireRef.NOTIFICATIONS_REF.child(Functions.getDeviceID(requireContext())).removeEventListener(it)
        }
    }

    private fun initUI() {
        // SharedPref is created before the listener is attached, since every callback writes
        // through sp.
        sp = SharedPref(requireContext())
        // The new listener delivers every notification again, so the list starts empty.
        notificationsList.clear()
        getNotifications()
        setAdapter()
        swipeHelper()
    }


    private fun getNotifications() {
        // addChildEventListener returns the listener it was given, and keeping it lets
        // onDestroyView remove it.
        notificationsListener = FireRef.NOTIFICATIONS_REF.child(Functions.getDeviceID(requireContext()))
            .addChildEventListener(object : ChildEventListener {
                override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                    // A snapshot that cannot map to Notifications gives null and is skipped.
                    // Children come oldest first, so each goes on top: the list stays newest first.
                    snapshot.getValue(Notifications::class.java)?.let { notificationsList.add(0, it) }
                    // The saved value follows the newest item. A null message leaves the
                    // previously saved value as it was.
                    if (notificationsList.size > 0) {
                        notificationsList.first().message?.let { sp.saveString("last_notification_msg", it) }
                    }
                    // Refreshes the whole list, since inserting at index 0 shifts every row.
                    adapter.notifyDataSetChanged()
                    if (notificationsList.isEmpty()) {
                        binding.tvMsg.visibility = View.VISIBLE
                    } else {
                        binding.tvMsg.visibility = View.GONE
                    }
                }

                override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {

                }

                override fun onChildRemoved(snapshot: DataSnapshot) {
                    // Removed elsewhere too, e.g. by another client; a row deleted here is gone
                    // already.
                    notificationsList.removeAll { it.pushID == snapshot.key }
                    // An empty list saves an empty string, and so does a first item whose message
                    // is null.
                    sp.saveString("last_notification_msg", notificationsList.firstOrNull()?.message ?: "")
                    // This only shows the empty message. onChildAdded hides it again when an item
                    // arrives.
                    if (notificationsList.isEmpty()) binding.tvMsg.visibility = View.VISIBLE
                    adapter.notifyDataSetChanged()
                }

                override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {

                }

                override fun onCancelled(error: DatabaseError) {

                }
            })
    }


    /**
     * Builds the adapter over notificationsList itself, so later changes need only a notify call.
     * onChildAdded uses adapter, so this must run before the first child is delivered.
     */
    private fun setAdapter() {
        if (notificationsList.isNotEmpty()){
            notificationsList.first().message?.let { sp.saveString("last_notification_msg", it) }
        }
        adapter = NotificationsAdapter(requireContext(), notificationsList)
        binding.rvNotifications.adapter = adapter
        if (notificationsList.size > 0) {
            binding.tvMsg.visibility = View.GONE
        } else {
            binding.tvMsg.visibility = View.VISIBLE
        }
    }


    private fun swipeHelper() {
        // Adds a swipe action to every row of rvNotifications, with one Delete button per row.
        mySwipeHelper =
            object : MySwipeHelper(requireContext(), binding.rvNotifications, 200) {
                override fun instantiateMyButton(
                    viewHolder: RecyclerView.ViewHolder,
                    buffer: MutableList<MyButton>,
                ) {
                    // Delete button: removes the notification remotely and from the list
                    buffer.add(
                        MyButton(
                            this@NotificationsFragment.context, "Delete",
                            0,
                            40,
                            Color.parseColor("#FF3C30")
                        ) { pos ->

                            FireRef.NOTIFICATIONS_REF.child(Functions.getDeviceID(requireContext()))
                                .child(notificationsList[pos].pushID!!).removeValue()
                            // Removes the row locally without waiting for the database, and tells
                            // the adapter about that single position.
                            notificationsList.removeAt(pos)
                            adapter.notifyItemRemoved(pos)
                            // If items remain, the newest (first) one's message becomes the saved
                            // value. If none remain, the value is cleared to an empty string, the
                            // empty-state message shows and the widget is refreshed.
                            if (notificationsList.size > 0){
                                val lastNotification = notificationsList[0]
                                sp.saveString("last_notification_msg", lastNotification.message ?: "")
                            }else{
                                sp.saveString("last_notification_msg", "")
                                binding.tvMsg.visibility = View.VISIBLE
                                Functions.updateWidget(requireContext())
                            }

                        })

                }
            }
    }
}
