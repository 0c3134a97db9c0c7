/*
 * Pages through every plan in a horizontal RecyclerView that a PagerSnapHelper snaps one item at a
 * time. It opens at the index passed to forward, and the toolbar title reads "current/total".
 * getAllData reads planDao.allPlansSnap inside a Completable and calls initAdapter when it
 * completes. A BusMessage with what 4 triggers the same reload. The position field is shared:
 * onPageSelected writes it, the edit button reads it, and initAdapter clamps it after each load.
 * EventBus registration happens in initView and is released in onDestroy.
 */
package com.cl.planmanager.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.cj.util.ClickUtil
import com.cl.library.base.BaseToolbarActivity
import com.cl.library.constant.BusMessage
import com.cl.planmanager.R
import com.cl.planmanager.adapter.PlanDetailAdapter
import com.cl.planmanager.base.RecyclerViewPageChangeListenerHelper
import com.cl.planmanager.database.DbManager
import com.cl.planmanager.database.PlanEnity
import com.example.library.extentions.dispatchDefault
import com.garviro.dsp.database.PlanDao

import io.reactivex.Completable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 计划详情
 */
class PlanDetailActivity : BaseToolbarActivity(R.layout.activity_plan_detail) {
    var adapter: PlanDetailAdapter? = null
    var mData: List<PlanEnity>? = null
    /**
     * Created on first access, which is the action inside getAllData.
     */
    val planDao: PlanDao? by lazy {
        DbManager.getInstance(this).getPlanDao()
    }
    var position: Int = 0  //当前显示的计划位置
    /**
     * A single lazily built instance, so the helper is attached to the list only once.
     */
    val snapHelper: PagerSnapHelper by lazy {
        PagerSnapHelper()
    }

    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)

        // Falls back to the first plan when the extra is absent or the intent is null.
        position = intent?.getIntExtra("position", 0) ?: 0
        getAllData()
        findViewById<TextView>(R.id.tv_edit).setOnClickListener {
            if (ClickUtil.canClick()) {
                // position follows the page last selected by swiping. planType "1" opens the Djr
                // editor, "2" the Ljr editor, and any other value the Bwl editor. An empty list
                // (position -1) opens nothing.
                val enity = adapter?.mData?.getOrNull(position) ?: return@setOnClickListener
                if (enity.planType == "1") {
                    AddDjrActivity.forward(this@PlanDetailActivity, enity.id)
                } else if (enity.planType == "2") {
                    AddLjrActivity.forward(this@PlanDetailActivity, enity.id)
                } else {
                    AddBwlActivity.forward(this@PlanDetailActivity, enity.id)
                }
            }
        }


    }

    /**
     * An error goes to the empty handler, so initAdapter is skipped and the adapter keeps its
     * previous list.
     */
    fun getAllData() {
        Completable.fromAction {
            mData = planDao?.allPlansSnap
        }.dispatchDefault()
            .subscribe({ initAdapter() }, {})
    }

    fun initAdapter() {
        // Adapter, layout manager, snapping and the page listener are wired only on the first
        // load. Later reloads reuse them, so scroll listeners do not pile up.
        if (adapter == null) {
            adapter = PlanDetailAdapter(this)
            findViewById<RecyclerView>(R.id.rv_plan).adapter = adapter
            val linearLayoutManager = LinearLayoutManager(this)
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            findViewById<RecyclerView>(R.id.rv_plan).layoutManager = linearLayoutManager


            snapHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.rv_plan))
            findViewById<RecyclerView>(R.id.rv_plan).addOnScrollListener(
                RecyclerViewPageChangeListenerHelper(
                    snapHelper,
                    object :
                        RecyclerViewPageChangeListenerHelper.OnPageChangeListener {
                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                        }

                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                        }

                        // Keeps position in step with the snapped page so the title and the edit
                        // button follow swipes.
                        override fun onPageSelected(posi: Int) {
                            position = posi
                            findViewById<TextView>(R.id.toolbar_title).text = "${position + 1}/${mData?.size ?: 0}"
                        }
                    })
            )


        }
        // Every load replaces the adapter's list wholesale and redraws all items.
        adapter!!.mData = mData
        adapter!!.notifyDataSetChanged()
        // Clamps a stale index to the last item: position 5 with 3 plans becomes 2, and the title
        // shows "3/3". With no plans, or a null list, position becomes -1 and the title reads
        // "0/0".
        if (position >= mData?.size ?: 0) position = (mData?.size ?: 0) - 1
        findViewById<RecyclerView>(R.id.rv_plan).scrollToPosition(position)
        findViewById<TextView>(R.id.toolbar_title).text = "${position + 1}/${mData?.size ?: 0}"
    }

    override fun setSupportActinBar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolBar))
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    /**
     * Only message code 4 reloads the plans; any other code is ignored.
     */
    @Subscribe()
    fun handler(msg: BusMessage) {
        when (msg.what) {
            4 -> {
                getAllData()
            }
        }
    }


    companion object {
        /**
         * With a null context the intent is built but no activity is started.
         */
        fun forward(ctx: Context?, position: Int) {
            val intent = Intent(ctx, PlanDetailActivity::class.java)
            intent.putExtra("position", position)
            ctx?.startActivity(intent)
        }
    }
}
