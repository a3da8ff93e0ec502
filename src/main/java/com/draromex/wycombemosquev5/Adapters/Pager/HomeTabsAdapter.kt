/*
 * Supplies the three home pager pages. Positions 0, 1 and 2 map to the home, settings and
 * notifications fragments, with matching lowercase titles. getCount fixes the pager at three
 * pages, so the getItem fallback and the null title only apply to positions outside 0–2.
 */
package com.draromex.wycombemosquev5.Adapters.Pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.draromex.wycombemosquev5.Fragments.HomeFragment
import com.draromex.wycombemosquev5.Fragments.NotificationsFragment
import com.draromex.wycombemosquev5.Fragments.SettingsFragment

class HomeTabsAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * FragmentPagerAdapter calls this only when it has no fragment for the position yet, so
         * each call builds a new instance.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> {
                    HomeFragment()
                }
                1 -> {
                    SettingsFragment()
                }
                2 -> {
                    NotificationsFragment()
                }
                else -> {
                    return HomeFragment()
                }
            }
        }

        override fun getPageTitle(position: Int): CharSequence? {
            when (position) {
                0 -> return "home"
                1 -> return "settings"
                2 -> return "notifications"
            }
            return null
        }

        /**
         * Adding a tab means changing this count and both when blocks above.
         */
        override fun getCount(): Int {
            return 3
        }
    }
