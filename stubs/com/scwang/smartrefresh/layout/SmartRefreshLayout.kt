// Stand-in for the SmartRefreshLayout pull-to-refresh library (not served): androidx
// SwipeRefreshLayout does the pulling; its setOnRefreshListener takes the callers' lambdas.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs) {

    fun finishRefresh() {
        isRefreshing = false
    }
}
