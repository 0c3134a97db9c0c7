/*
 * Also offers one reusable loading dialog that screens show and hide around work.
 */
package com.cl.library.base

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.Window
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity

/**
 * Sets the layout, lets the subclass install its Toolbar, then calls initView. The toolbar's home
 * button closes the screen unless a subclass handles it.
 */
abstract class BaseToolbarActivity(private val layout: Int) : AppCompatActivity() {

    private var loading: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout)
        // The subclass installs its Toolbar here; if it does not, supportActionBar is null and the
        // safe calls on the next two lines do nothing.
        setSupportActinBar()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // the layouts carry their own titles
        supportActionBar?.setDisplayShowTitleEnabled(false)
        initView(savedInstanceState)
    }

    abstract fun setSupportActinBar()

    abstract fun initView(savedInstanceState: Bundle?)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The dialog is built on first use and reused afterwards; because it is not cancellable, back
     * presses cannot close it, so each showLoading needs a matching hideLoading.
     */
    fun showLoading() {
        if (loading == null) {
            loading = Dialog(this).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(ProgressBar(context))
                // A transparent window background leaves only the spinner visible.
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setCancelable(false)
            }
        }
        loading?.show()
    }

    fun hideLoading() {
        // Does nothing if showLoading was never called.
        loading?.dismiss()
    }
}
