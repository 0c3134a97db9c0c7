/*
 * Shared list screen: it shows a title, a pull-to-refresh list with a swipe-to-delete menu, and an
 * add button that opens AddTaskActivity. Subclasses supply the title, adapter, loadData and
 * removeItem. Data loads once in initView and again on every refresh. Deleting closes the menu,
 * runs removeItem inside a Completable, then calls deleteSuccess or shows the error in a toast.
 * The status bar is set to white at setup and whenever the fragment is shown again.
 */
package com.cl.planmanager.ui

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.cl.library.base.fragment.LazyFragment
import com.cl.library.utils.DevicesUtil
import com.cl.library.utils.StatusBarUtils
import com.cl.library.utils.ToastUtils
import com.cl.planmanager.R
import com.cl.planmanager.adapter.BaseTaskAdapter
import com.example.library.extentions.dispatchDefault
import com.example.library.utils.ColorUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import io.reactivex.Completable

abstract class BaseTaskFragment<T,V : RecyclerView.ViewHolder> : LazyFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_base_task
    }

    abstract fun getTitle() : String
    /**
     * Created on first use, so one adapter instance is shared by the menu creator, the click
     * listener and the RecyclerView.
     */
    val adapter by lazy { createAdapter() }
    abstract fun createAdapter():BaseTaskAdapter<T,V>
    /**
     * Left empty; this class loads through loadData instead.
     */
    override fun getData() {

    }

    /**
     * A fragment revealed by show/hide does not rerun initView, so the status bar colour is
     * reapplied here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!hidden){
            StatusBarUtils.setStatusBar(activity, R.color.white)
        }
    }

    override fun initView() {
        StatusBarUtils.setStatusBar(activity, R.color.white)
        val title = requireView().findViewById<TextView>(R.id.tv_title)
        title.text = getTitle()
        requireView().findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            loadData()
        }
        // Called per row to build its right menu; the item is 30% of the screen width, for example
        // 324 px on a 1080 px screen.
        val swipeMenuCreator = SwipeMenuCreator { _, rightMenu, adapterPosition ->
            val item = SwipeMenuItem(activity).apply {
                setText("删除")
                setTextSize(DevicesUtil.sp2px(7F))
                setWidth((0.3f * DevicesUtil.getScreenWidth()).toInt())
                setTextColor(ColorUtils.parseColor("#ff0000"))
            }
            adapter.run {
                // With no data at position 0 the item is never added, so an empty list gets no
                // swipe menu.
                if (adapterPosition == 0 && mData?.size == 0) rightMenu?.removeMenuItem(item) else rightMenu?.addMenuItem(
                    item
                )
            }

        }
        requireView().findViewById<SwipeRecyclerView>(R.id.rv_content)
            .setOnItemMenuClickListener { itemMenuBridge, adapterPosition ->
                adapter.run {
                    // Ignores menu clicks while the list is empty.
                    if (mData?.size == 0) {
                        return@setOnItemMenuClickListener
                    }
                }

                itemMenuBridge.closeMenu()
                // removeItem runs under dispatchDefault's scheduling; its outcome picks
                // deleteSuccess or the error toast.
                Completable.fromAction {
                    removeItem(itemMenuBridge, adapterPosition)
                }.dispatchDefault()
                    .subscribe({
                        deleteSuccess()
                    }, {
                        ToastUtils.showToast("删除失败" + it.toString())
                    })
            }
        // The creator is set before the adapter is assigned below, the order SwipeRecyclerView
        // requires.
        requireView().findViewById<SwipeRecyclerView>(R.id.rv_content)
            .setSwipeMenuCreator(swipeMenuCreator)
        requireView().findViewById<SwipeRecyclerView>(R.id.rv_content).adapter = adapter
        // The first load runs only after the adapter is attached.
        loadData()
        requireView().findViewById<AppCompatImageView>(R.id.iv_add).setOnClickListener {
            startActivity(Intent(activity,AddTaskActivity::class.java))
        }
    }

    /**
     * Default no-op hook that runs after a successful delete.
     */
    open fun deleteSuccess(){

    }

    abstract fun removeItem(menu:SwipeMenuBridge,adapterPosition:Int)

    abstract fun loadData()



}
