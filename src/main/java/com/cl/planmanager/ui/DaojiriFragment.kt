/*
 * A task list tab that hands BaseTaskFragment a DaojiriAdapter bound to the hosting activity and
 * takes its title from the main_tab_text_1 string.
 */
package com.cl.planmanager.ui

import com.cl.planmanager.R
import com.cl.planmanager.adapter.BaseTaskAdapter
import com.cl.planmanager.adapter.DaojiriAdapter
import com.cl.planmanager.database.DaojiriEnity
import com.yanzhenjie.recyclerview.SwipeMenuBridge

class DaojiriFragment : BaseTaskFragment<DaojiriEnity,DaojiriAdapter.VH>() {

    override fun createAdapter(): BaseTaskAdapter<DaojiriEnity,DaojiriAdapter.VH> {
        // The activity is null while the fragment is detached, so this should run only once
        // attached.
        return DaojiriAdapter(activity)
    }

    override fun getTitle(): String {
        return getString(R.string.main_tab_text_1)
    }

    override fun loadData() {

    }

    override fun removeItem(menu: SwipeMenuBridge, adapterPosition: Int) {
    }

}
