/*
 * A pair of key and value strings, both empty by default.
 */
package com.cl.library.network.VO

data class SettingInfo(val key: String = "", val value: String = "")
