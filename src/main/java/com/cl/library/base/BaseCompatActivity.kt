/*
 * Fixes the start-up order for subclasses: content view from getLayoutId, then initToolbar, then
 * initView, so both hooks find the inflated views.
 */
package com.cl.library.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

abstract class BaseCompatActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initToolbar()
        initView(savedInstanceState)
    }

    abstract fun getLayoutId(): Int

    abstract fun initToolbar()

    abstract fun initView(savedInstanceState: Bundle?)
}
