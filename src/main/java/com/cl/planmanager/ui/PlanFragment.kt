/*
 * Lists stored plans: it observes the DAO's allPlans LiveData to refill a PlanAdapter and end the
 * pull-to-refresh, and it deletes a plan by id from the swipe menu.
 */
package com.cl.planmanager.ui

import androidx.lifecycle.Observer
import com.cl.planmanager.R
import com.cl.planmanager.adapter.BaseTaskAdapter
import com.cl.planmanager.adapter.PlanAdapter
import com.cl.planmanager.database.DbManager
import com.cl.planmanager.database.PlanEnity
import com.garviro.dsp.database.PlanDao
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.SwipeMenuBridge

class PlanFragment : BaseTaskFragment<PlanEnity, PlanAdapter.VH>() {

    /**
     * This is resolved on first access and then cached, so if no activity is attached at that
     * moment it stays null and every DAO call below is skipped.
     */
    val planDao: PlanDao? by lazy {
        activity?.let { DbManager.getInstance(it).getPlanDao() }
    }

    override fun loadData() {
        // The observer is tied to viewLifecycleOwner, so it is removed when the view is destroyed.
        planDao?.allPlans?.observe(viewLifecycleOwner, object : Observer<List<PlanEnity>> {
            override fun onChanged(list: List<PlanEnity>?) {
                requireView().findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                adapter.addData(list)
                adapter.notifyDataSetChanged()
            }
        })
    }

    override fun createAdapter(): BaseTaskAdapter<PlanEnity, PlanAdapter.VH> {
        return PlanAdapter(activity)
    }

    override fun getTitle(): String {
        return getString(R.string.main_tab_text_1)
    }

    override fun removeItem(menu: SwipeMenuBridge, adapterPosition: Int) {
        // A missing item or id falls back to id 0, and only the database row is deleted here.
        planDao?.deletePlan(adapter.mData?.get(adapterPosition)?.id ?: 0)
    }
}
