/*
 * Shows a privacy-policy and user-agreement dialog that back presses and outside taps cannot
 * dismiss. Agreeing stores the consent flag through PreferenceWarp, closes the dialog and starts
 * MainActivity, while cancelling finishes the host activity. The body text has two clickable
 * ranges, built by initXieyiSpan, and each one opens a bundled page in WebViewActivity.
 */
package com.cl.planmanager.ui

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.cl.library.base.BaseDialogFragment
import com.cl.library.utils.ResourcesUtils
import com.cl.planmanager.MainActivity
import com.cl.planmanager.R
import com.example.library.localdata.PreferenceWarp

class XieyiDF : BaseDialogFragment() {

    override fun onStart() {
        super.onStart()
        // These are set in onStart because the dialog exists by then, and with both turned off
        // only the two buttons can close it.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun init() {
        requireView().findViewById<TextView>(R.id.tv_title).text = "隐私政策&用户协议"
        requireView().findViewById<TextView>(R.id.tv_xieyi).text = initXieyiSpan()
        // Without LinkMovementMethod the ClickableSpans would still be drawn but would never
        // receive taps.
        requireView().findViewById<TextView>(R.id.tv_xieyi).movementMethod = (LinkMovementMethod.getInstance())
        requireView().findViewById<TextView>(R.id.tv_agree).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                PreferenceWarp.setYinsi(true)
                dismiss()
                startActivity(Intent(activity, MainActivity::class.java))
            }
        })
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                activity?.finish()
            }
        })
    }

    fun initXieyiSpan(): SpannableString {
        // The indices count characters of this exact text: 8..16 covers 《用户服务协议》 (characters 8 to
        // 15) and 17..23 covers 《隐私政策》 (characters 17 to 22). Any change to the wording means both
        // ranges must be recomputed.
        var spanStr = SpannableString("请充分阅读并理解《用户服务协议》和《隐私政策》")
        val foregroundColorSpan: ForegroundColorSpan = ForegroundColorSpan(ResourcesUtils.parseColor("#FF0574EC"))
        val xieyiClick = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                // super applies the default link colour and underline, and the next line turns the
                // underline off again.
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                WebViewActivity.forward(activity, "fuwu.html")
            }
        }
        // With INCLUSIVE_EXCLUSIVE, text inserted at the start edge takes the span and text
        // inserted at the end edge does not.
        spanStr.setSpan(foregroundColorSpan, 8, 16, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spanStr.setSpan(xieyiClick, 8, 16, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        val yinsiClick = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                WebViewActivity.forward(activity, "yinsi.html")
            }
        }
        // A span object can only cover one range, so the second link needs its own color span
        spanStr.setSpan(ForegroundColorSpan(ResourcesUtils.parseColor("#FF0574EC")), 17, 23, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spanStr.setSpan(yinsiClick, 17, 23, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return spanStr
    }

    override fun initView(mContentView: View?) {
    }

    override fun getContentViewLayoutID() = R.layout.df_xieyi

}
