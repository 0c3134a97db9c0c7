/*
 * Feedback form. It shows a live count of the trimmed text against 500. On submit it rejects blank
 * input with a toast; otherwise it shows a thank-you toast and closes the screen.
 */
package com.cl.planmanager.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar

import com.cj.util.ClickUtil
import com.cl.library.base.BaseToolbarActivity
import com.cl.library.utils.ToastUtils
import com.cl.planmanager.R

/**
 * 反馈意见
 */
class MineFankuiActivity : BaseToolbarActivity(R.layout.activity_mine_fankui) {
    override fun setSupportActinBar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolBar))
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<AppCompatEditText>(R.id.et_content).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The count uses the trimmed length, so "  ab " shows "2/500".
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                val s = text?.toString()?.trim()
                findViewById<AppCompatTextView>(R.id.tv_content_num).text = "${s?.length}/500"
            }
        })

        findViewById<TextView>(R.id.tv_apply).setOnClickListener {
            // Submission runs only when ClickUtil.canClick() returns true.
            if (ClickUtil.canClick()) {
                val et_content = findViewById<AppCompatEditText>(R.id.et_content)
                val content = et_content.text.toString()
                // Input that is only whitespace counts as empty, and the screen stays open.
                if (TextUtils.isEmpty(content.trim())) {
                    ToastUtils.showToast("请填写相关反馈意见")
                    return@setOnClickListener
                }

                // The loading indicator is shown and hidden back to back in the same click
                // handler, right before finish closes the activity.
                showLoading()

                ToastUtils.showToast("提交成功，感谢您的反馈意见。")
                hideLoading()
                finish()
            }
        }
    }
}
