package com.draromex.wycombemosquev5.Models

/**
 * Element type of the Hijri months list that PrefConfig saves and loads with Gson. Nothing reads
 * any field of it, so it declares none.
 */
class HijriMonth
