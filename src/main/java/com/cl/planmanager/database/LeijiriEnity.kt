package com.cl.planmanager.database

/**
 * A 累计日 item of LeijiriAdapter (not a table).
 */
class LeijiriEnity {
    var id: Int? = null
    var title: String? = null
    var remark: String? = null
    var color: String? = null
    var create_time: String? = null
    var update_time: String? = null
}
