/*
 * Holds a single token string, which is empty by default.
 */
package com.cl.library.network.VO

data class TokenInfo(val token: String = "")
