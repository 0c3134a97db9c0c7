package com.cl.planmanager.database

/**
 * A 备忘录 item of BeiwangluAdapter (not a table).
 */
class BeiwangluEnity {
    var id: Int? = null
    var title: String? = null
    var remark: String? = null
    var color: String? = null
    var alarm: Boolean? = null
    var circle: Int? = null
    var create_time: String? = null
    var update_time: String? = null
}
