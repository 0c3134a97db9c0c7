/*
 * Builds this tab's page. initView sets a white status bar and wires five rows: the about page,
 * two bundled web pages, a clipboard copy of the shown link, and the feedback page. Each action is
 * gated by ClickUtil.canClick(). onHiddenChanged reapplies the status bar colour whenever the
 * fragment is shown again, because showing a hidden fragment does not recreate its view.
 */
package com.cl.planmanager.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.cj.util.ClickUtil
import com.cl.library.base.fragment.LazyFragment
import com.cl.library.utils.ClipBoardUtils
import com.cl.library.utils.StatusBarUtils
import com.cl.library.view.TextImageView
import com.cl.planmanager.R

class WodeFragment : LazyFragment() {

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The colour is set only on becoming visible, so the tab being shown sets the bar colour.
        if (!hidden) {
            StatusBarUtils.setStatusBar(activity, R.color.white)
        }
    }


    /**
     * This is left empty, so nothing is fetched for this page.
     */
    override fun getData() {

    }

    override fun initView() {
        StatusBarUtils.setStatusBar(activity, R.color.white)
        requireView().findViewById<TextImageView>(R.id.tv_aboutus).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Each handler acts only when canClick() returns true, and a rejected tap does
                // nothing.
                if (ClickUtil.canClick()) {
                    startActivity(Intent(activity, AboutUsActivity::class.java))
                }
            }
        })
        requireView().findViewById<TextImageView>(R.id.tv_yinsi).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (ClickUtil.canClick()) {
                    // These are relative page names that WebViewActivity passes on to
                    // loadLocalUrl.
                    WebViewActivity.forward(activity, "yinsi.html")
                }
            }
        })
        requireView().findViewById<TextImageView>(R.id.tv_xieyi).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (ClickUtil.canClick()) {
                    WebViewActivity.forward(activity, "fuwu.html")
                }
            }
        })
        requireView().findViewById<TextView>(R.id.tv_copy_link).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (ClickUtil.canClick()) {
                    // Copies whatever tv_link currently shows, with surrounding whitespace
                    // trimmed.
                    ClipBoardUtils.clipboardCopyText(requireView().findViewById<TextView>(R.id.tv_link).text.toString().trim())
                }
            }
        })
        requireView().findViewById<TextImageView>(R.id.tv_fankui).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (ClickUtil.canClick()) {
                    startActivity(Intent(activity, MineFankuiActivity::class.java))
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wode
    }

}
