/*
 * Routes start-up on the stored privacy consent: with consent, the main screen opens and this one
 * closes; without it, the agreement dialog is shown.
 */
package com.cl.planmanager

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cl.planmanager.ui.XieyiDF
import com.example.library.localdata.PreferenceWarp

/**
 * 启动页：未同意隐私政策时显示协议弹窗，否则直接进入首页
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (PreferenceWarp.getYinsi()) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else if (savedInstanceState == null) {
            XieyiDF().show(supportFragmentManager, "xieyiDf")
        }
    }

    override fun onStop() {
        super.onStop()
        // 同意后首页已打开，启动页不再留在返回栈中
        if (PreferenceWarp.getYinsi()) finish()
    }
}
