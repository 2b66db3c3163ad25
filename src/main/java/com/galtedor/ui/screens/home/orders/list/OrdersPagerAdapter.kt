/*
 * Feeds a two-page ViewPager2 with order category fragments. Page 0 is created with false and page
 * 1 with true.
 */
package com.galtedor.ui.screens.home.orders.list

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.galtedor.ui.screens.home.orders.list.tabcategory.OrdersTabCategoryFragment

class OrdersPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount() = 2

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> OrdersTabCategoryFragment.newInstance(false)
            // Any other position throws, which matches the item count of 2.
            1 -> OrdersTabCategoryFragment.newInstance(true)
            else -> throw NotImplementedError()
        }
    }
}
