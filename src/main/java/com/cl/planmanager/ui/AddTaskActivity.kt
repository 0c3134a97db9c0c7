/*
 * Lets the user pick which kind of item to add. Each row opens its add screen in create mode with
 * id 0. The screen registers on EventBus in initView and unregisters in onDestroy, and it closes
 * itself when a BusMessage with what 4 arrives.
 */
package com.cl.planmanager.ui

import android.os.Bundle
import android.widget.RelativeLayout
import com.cj.util.ClickUtil
import com.cl.library.base.BaseToolbarActivity
import com.cl.library.constant.BusMessage
import com.cl.planmanager.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AddTaskActivity : BaseToolbarActivity(R.layout.activity_add_task) {

    override fun setSupportActinBar() {
        setSupportActionBar(findViewById(R.id.toolBar))
    }

    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)


        findViewById<RelativeLayout>(R.id.rl_leijiri).setOnClickListener {
            if (ClickUtil.canClick()) {
                AddLjrActivity.forward(this, 0)
            }
        }
        findViewById<RelativeLayout>(R.id.rl_daojiri).setOnClickListener {
            if (ClickUtil.canClick()) {
                AddDjrActivity.forward(this, 0)
            }
        }
        findViewById<RelativeLayout>(R.id.rl_beiwanglu).setOnClickListener {
            if (ClickUtil.canClick()) {
                AddBwlActivity.forward(this, 0)
            }
        }
    }

    /**
     * Message 4 is posted by AddLjrActivity after a delete, so this screen closes along with it;
     * any other what value is ignored.
     */
    @Subscribe
    fun handler(msg: BusMessage) {
        when (msg.what) {
            4 -> finish()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // The isRegistered check keeps onDestroy from unregistering a subscriber that was never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
