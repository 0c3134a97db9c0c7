/*
 * Shows an about screen: the layout's toolbar becomes the action bar, a label shows the app's
 * version name, and tapping the update button, throttled by ClickUtil, only ever shows a toast
 * saying the app is already up to date.
 */
package com.cl.planmanager.ui

import android.os.Bundle
import android.widget.TextView

import com.cj.util.ClickUtil
import com.cl.library.base.BaseToolbarActivity
import com.cl.library.utils.ToastUtils
import com.cl.planmanager.R
import com.howshea.basemodule.extentions.getVersionName

class AboutUsActivity : BaseToolbarActivity(R.layout.activity_aboutus) {
    override fun setSupportActinBar() {
        setSupportActionBar(findViewById(R.id.toolBar))
    }

    override fun initView(savedInstanceState: Bundle?) {
        val tvVersion = findViewById<TextView>(R.id.tv_version)
        tvVersion.text = "当前版本${getVersionName(this)}"

        findViewById<TextView>(R.id.tv_apply).setOnClickListener{
            if (ClickUtil.canClick()) {
                ToastUtils.showToast("当前已经是最新版本了")
            }

        }
    }

}
