package com.cl.planmanager.database

/**
 * A 倒计日 item of DaojiriAdapter (not a table).
 */
class DaojiriEnity {
    var id: Int? = null
    var title: String? = null
    var color: String? = null
    var end_time: String? = null
}
