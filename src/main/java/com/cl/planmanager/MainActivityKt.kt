@file:JvmName("MainActivityKt")

package com.cl.planmanager

/**
 * Bundle key for the selected tab index, saved in onSaveInstanceState and read in restoreFragment.
 */
const val CURRENTINDEX = "currTabIndex"
