/*
 * A full-screen onboarding overlay that walks through four steps. Each step shows a pair of views,
 * over_N_1 and over_N_2. Tapping the first view of the visible step hides the pair, posts a step
 * message, and reveals the next pair. Finishing step 4 saves the guide flag, posts BusMessage(6),
 * and closes the dialog.
 */
package com.cl.planmanager.ui

import android.os.Bundle
import android.view.View
import com.cl.library.base.BaseDialogFragment
import com.cl.library.constant.BusMessage
import com.cl.planmanager.R
import com.example.library.localdata.PreferenceWarp
import kotlinx.android.synthetic.main.df_guide.*
import org.greenrobot.eventbus.EventBus

class GuideDF : BaseDialogFragment() {

    override fun getContentViewLayoutID(): Int {
        return R.layout.df_guide
    }

    override fun initView(mContentView: View) {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because the dialog is built after this and picks up the
        // style then.
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen)
    }

    override fun onStart() {
        super.onStart()
        // Back presses and outside touches cannot close it, so only the last step dismisses it and
        // sets PreferenceWarp.guide.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun init() {
        //显示第一步引导，点击后依次切换到下一步
        over_1_1.visibility = View.VISIBLE
        over_1_2.visibility = View.VISIBLE
        over_1_1.setOnClickListener {
            // The visibility check makes taps on a hidden step's view do nothing, which keeps the
            // steps in order.
            if (over_1_1.visibility == View.VISIBLE) {
                over_1_1.visibility = View.INVISIBLE
                over_1_2.visibility = View.INVISIBLE
                EventBus.getDefault().post(BusMessage(7))
                over_2_1.visibility = View.VISIBLE
                over_2_2.visibility = View.VISIBLE
            }
        }
        over_2_1.setOnClickListener {
            if (over_2_1.visibility == View.VISIBLE) {
                over_2_1.visibility = View.INVISIBLE
                over_2_2.visibility = View.INVISIBLE
                EventBus.getDefault().post(BusMessage(8))
                over_3_1.visibility = View.VISIBLE
                over_3_2.visibility = View.VISIBLE
            }
        }
        over_3_1.setOnClickListener {
            if (over_3_1.visibility == View.VISIBLE) {
                // Here the message is posted before the step's views are hidden, unlike steps 1
                // and 2.
                EventBus.getDefault().post(BusMessage(9))
                over_3_1.visibility = View.INVISIBLE
                over_3_2.visibility = View.INVISIBLE
                over_4_1.visibility = View.VISIBLE
                over_4_2.visibility = View.VISIBLE
            }
        }
        over_4_1.setOnClickListener {
            if (over_4_1.visibility == View.VISIBLE) {
                //存数据
                PreferenceWarp.guide = true
                EventBus.getDefault().post(BusMessage(6))
                dismiss()
            }
        }
    }
}
