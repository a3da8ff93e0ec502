/*
 * Holds shared Firebase handles: a Realtime Database root, child references under fixed keys, and
 * one Firestore collection. The object initialises on first access, so
 * FirebaseDatabase.getInstance() runs then. Any database settings, such as offline persistence,
 * must be applied before this object is first touched.
 */
package com.draromex.wycombemosquev5.Utils

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore

object FireRef {
    /**
     * Every child reference below is built from this single root, so all of them share one
     * database instance.
     */
    private val myRef: DatabaseReference = FirebaseDatabase.getInstance().reference
    val JUMUAH_REF: DatabaseReference = myRef.child("jumuahs")
    val RAMADHAN_REF: DatabaseReference = myRef.child("ramadhan")
    val MOSQUE_REF: DatabaseReference = myRef.child("mosque")
    val SITE_1_REF: DatabaseReference = myRef.child("site1")
    val SITE_2_REF: DatabaseReference = myRef.child("site2")
    val SITE_3_REF: DatabaseReference = myRef.child("site3")
    val SITE_4_REF: DatabaseReference = myRef.child("site4")

    val NOTIFICATIONS_REF: DatabaseReference = myRef.child("notifications")

    val ALARMS_REPORT: DatabaseReference = myRef.child("alarmsReport")
    val SET_ALARMS: DatabaseReference = myRef.child("setAlarms")

    /**
     * AUDIO is a var, so assigning it changes the collection that every later reader of FireRef
     * sees.
     */
    var AUDIO: CollectionReference = FirebaseFirestore.getInstance().collection("audio")

}
