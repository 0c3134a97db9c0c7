/*
 * A task list tab that hands BaseTaskFragment a LeijiriAdapter bound to the hosting activity and
 * takes its title from the main_tab_text_2 string.
 */
package com.cl.planmanager.ui

import com.cl.planmanager.R
import com.cl.planmanager.adapter.BaseTaskAdapter
import com.cl.planmanager.adapter.LeijiriAdapter
import com.cl.planmanager.database.LeijiriEnity
import com.yanzhenjie.recyclerview.SwipeMenuBridge

class LeijiriFragment : BaseTaskFragment<LeijiriEnity,LeijiriAdapter.VH>() {


    override fun createAdapter(): BaseTaskAdapter<LeijiriEnity,LeijiriAdapter.VH> {
        // The activity is null while the fragment is detached, so this should run only once
        // attached.
        return LeijiriAdapter(activity)
    }

    override fun getTitle(): String {
        return getString(R.string.main_tab_text_2)
    }

    override fun loadData() {

    }

    override fun removeItem(menu: SwipeMenuBridge, adapterPosition: Int) {
    }

}
