/*
 * Runs block in viewModelScope and hands any Throwable it throws, cancellation included, to error,
 * which ignores it by default.
 */
package com.cl.library.network

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun BaseVM.launch(block: suspend CoroutineScope.() -> Unit, error: suspend (Throwable) -> Unit = {}) {
    viewModelScope.launch {
        try {
            block()
        } catch (e: Throwable) {
            error(e)
        }
    }
}
