/*
 * A bottom sheet offering five text options, with the option at the index passed to instance()
 * disabled. The index is read from the arguments in initView, and init then applies it through
 * textInit. Tapping an enabled option posts BusMessage(3, index) with that option's position, then
 * closes the sheet.
 */
package com.cl.planmanager.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.cl.library.base.BaseBottomDialogFragment
import com.cl.library.constant.BusMessage
import com.cl.planmanager.R
import kotlinx.android.synthetic.main.df_circle.*
import org.greenrobot.eventbus.EventBus

class CalendarDF : BaseBottomDialogFragment() {
    var mIndex = 0
    /**
     * Lazy, so the five synthetic views are looked up on first use, after the layout is set;
     * position 0 to 4 in this list is the index that gets posted and compared.
     */
    val tvs by lazy { arrayListOf<TextView>(tv_0, tv_1, tv_2, tv_3, tv_4) }

    companion object {
        const val INDEX = "index"
        fun instance(index: Int): CalendarDF {
            val df = CalendarDF()
            val bundle = Bundle()
            bundle.putInt(INDEX, index)
            df.arguments = bundle
            return df
        }

    }
    override fun getContentViewLayoutID(): Int {
        return R.layout.df_circle
    }

    override fun initView(mContentView: View) {
        //初始化数据
        mIndex = arguments?.getInt(INDEX) ?: 0

    }

    override fun init() {

        tv_cancel.setOnClickListener {
            dismiss()
        }

        textInit()
        tvs.forEachIndexed { index, view ->
            view.setOnClickListener {
                EventBus.getDefault().post(BusMessage(3, index))
                dismiss()
            }
        }
    }

    fun textInit() {
        tvs.forEachIndexed { index, view ->
            if (mIndex == index)
                view.isEnabled = false
            else
                view.isEnabled = true
        }
    }
}
