package com.cl.library.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * initView and getData run once per view, when the fragment is first visible: on resume when it
 * is not hidden, or when a hidden one is shown.
 */
abstract class LazyFragment : Fragment() {

    private var loaded = false

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun getData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onResume() {
        super.onResume()
        lazyLoad()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) lazyLoad()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loaded = false
    }

    private fun lazyLoad() {
        if (!loaded && !isHidden && view != null) {
            loaded = true
            initView()
            getData()
        }
    }
}
