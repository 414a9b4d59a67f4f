/*
 * Supplies the home ViewPager's two page fragments. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
 * only the visible page's fragment is resumed and the other stops at started.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.fragments.CarParkingFragment
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.fragments.GpsNavigationFragment

/**
 * The two home tabs: page 0 is GPS navigation, page 1 is car parking.
 */
class AppViewPageAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        // Any position other than 0 yields a CarParkingFragment. Each call creates a new instance,
        // but FragmentPagerAdapter calls getItem only when no fragment is stored yet under that
        // position's tag.
        return if (position == 0) GpsNavigationFragment() else CarParkingFragment()
    }

    override fun getCount(): Int {
        // Must match the branches of getItem, which cover positions 0 and 1.
        return 2
    }
}
