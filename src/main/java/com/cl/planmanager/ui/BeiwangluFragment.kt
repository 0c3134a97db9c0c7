/*
 * Binds the shared task-list screen to BeiwangluEnity rows, shown through BeiwangluAdapter under a
 * title taken from a string resource.
 */
package com.cl.planmanager.ui

import com.cl.planmanager.R
import com.cl.planmanager.adapter.BaseTaskAdapter
import com.cl.planmanager.adapter.BeiwangluAdapter
import com.cl.planmanager.database.BeiwangluEnity
import com.yanzhenjie.recyclerview.SwipeMenuBridge

class BeiwangluFragment : BaseTaskFragment<BeiwangluEnity,BeiwangluAdapter.VH>() {
    override fun getTitle(): String {
        return getString(R.string.main_tab_text_4)
    }

    override fun createAdapter(): BaseTaskAdapter<BeiwangluEnity,BeiwangluAdapter.VH> {
        // The adapter is given the host activity, which may be null if the fragment is not
        // attached.
        return BeiwangluAdapter(activity)
    }

    override fun loadData() {

    }

    override fun removeItem(menu: SwipeMenuBridge, adapterPosition: Int) {
    }
}
