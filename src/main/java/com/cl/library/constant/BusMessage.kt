package com.cl.library.constant

/**
 * An EventBus message: what tells its kind, obj carries an optional value.
 */
class BusMessage(val what: Int, val obj: Any? = null)
