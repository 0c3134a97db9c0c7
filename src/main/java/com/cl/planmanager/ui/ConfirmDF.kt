/*
 * A centred confirmation dialog whose wording and confirm action depend on the "type" argument.
 * Type 0 asks about leaving with unsaved changes, and confirming finishes the hosting activity.
 * Type 1 asks about deleting the page's content, and confirming posts BusMessage(5). Any other
 * type keeps the layout's default title and makes confirm do nothing.
 */
package com.cl.planmanager.ui

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.cl.library.base.BaseDialogFragment
import com.cl.library.constant.BusMessage
import com.cl.library.utils.DevicesUtil
import com.cl.planmanager.R
import kotlinx.android.synthetic.main.df_confirm.*
import org.greenrobot.eventbus.EventBus

class ConfirmDF : BaseDialogFragment() {

    var type = 0

    companion object {
        fun newInstance(type: Int): ConfirmDF {
            val df = ConfirmDF()
            val bundle = Bundle()
            bundle.putInt("type", type)
            df.arguments = bundle
            return df
        }
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.df_confirm
    }

    override fun initView(mContentView: View) {
    }

    override fun onStart() {
        super.onStart()
        // The cast requires tv_title's parent to be a LinearLayout. For example, a 1080 px screen
        // gives a width of 918 px.
        val params = tv_title.layoutParams as LinearLayout.LayoutParams
        params.width = (DevicesUtil.getScreenWidth() * 0.85f).toInt()
        tv_title.layoutParams = params
    }

    override fun init() {
        // A missing argument falls back to 0, the leave-page prompt.
        type = arguments?.getInt("type") ?: 0
        when (type) {
            0 -> {
                tv_title.text = "更改内容未保存，您确定退出该页面吗？"
            }
            1 -> {
                tv_title.text = "确定删除该页面内容吗？"
            }
        }

        tv_cancel.setOnClickListener { dismiss() }
        tv_agree.setOnClickListener {
            when (type) {
                0 -> {
                    // Dismisses before finishing the activity, so the dialog is closed while its
                    // host is still alive.
                    dismiss()
                    activity?.finish()
                }
                1 -> {
                    EventBus.getDefault().post(BusMessage(5))
                    dismiss()
                }
            }
        }
    }


}
