/*
 * Base screen for creating a plan item: it holds the chosen background (a colour or an image URI),
 * text colour, title and remark, and leaves drawing them to subclasses through bgInit and
 * tvColorInit. Choosing the first background entry asks for storage permission, then opens an
 * image picker whose result comes back through onActivityResult. insertOrUpdate saves planEnity
 * off the calling flow and, on success, posts a bus message and closes the screen. The back key
 * and toolbar home both go to showEditDf, and the bus subscription from initView routes message 5
 * to deleteItem until onDestroy unregisters it.
 */
package com.cl.planmanager.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MenuItem
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import com.cl.library.base.BaseToolbarActivity
import com.cl.library.constant.BusMessage
import com.cl.library.image.Glide4Engine
import com.cl.library.utils.LogUtil
import com.cl.library.utils.ToastUtils
import com.cl.planmanager.R
import com.cl.planmanager.adapter.BgAdapter
import com.cl.planmanager.adapter.TextColorAdapter
import com.cl.planmanager.alarm.SDcardPermissionUtils
import com.cl.planmanager.base.Constant
import com.cl.planmanager.database.DbManager
import com.cl.planmanager.database.PlanEnity
import com.example.library.extentions.dispatchDefault
import com.example.library.image.GlideUtils
import com.garviro.dsp.database.PlanDao
import com.matisse.Matisse
import com.matisse.MimeTypeManager
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Completable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseItemAddActivity(layout: Int) : BaseToolbarActivity(layout),
    BgAdapter.ItemCall,
    SDcardPermissionUtils.PermissionCall, TextColorAdapter.ItemCall {
    /**
     * Built on first access, so the database is opened only once a DAO call needs it; calls use ?.
     * and are skipped if it is null.
     */
    val planDao: PlanDao? by lazy {
        DbManager.getInstance(this)
            .getPlanDao()
    }

    var id = 0
    var planType = "0"

    /**
     * Current selection; bgDrawable uses mDrawable when it is non-empty and falls back to mColor
     * otherwise.
     */
    var mColor: Int? = 0
    var mDrawable: String? = ""
    var mTvColor = "#ffffff"
    var mTitle: String? = ""
    var mRemark: String? = "无"


    /**
     * Mirror the current values above with the same defaults.
     */
    var mOldColor: Int? = 0
    var mOldDrawable: String? = ""
    var mOldTvColor: String? = "#ffffff"
    var mOldTitle: String? = ""
    var mOldRemark: String? = "无"
    /**
     * The record insertOrUpdate passes to insertPlan, as it stands at the moment of the call.
     */
    var planEnity = PlanEnity()


    /**
     * Registration here pairs with the unregister in onDestroy; without it handler never receives
     * messages.
     */
    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
    }

    override fun itemClick(position: Int) {
        // position indexes Constant.tv_colors directly, so it must be within that array's bounds.
        mTvColor = Constant.tv_colors[position]
        LogUtil.i("Fdsafasdfsadf", "aa:>${mTvColor}")
        tvColorInit()
    }

    /**
     * Position 0 is the pick-an-image entry; any other position is a plain colour, and clearing
     * mDrawable makes bgDrawable take the colour branch.
     */
    override fun itemClick(position: Int, color: Int) {
        if (position == 0) {
            if (permissions == null)
                // The helper is created once and reused on later taps; granted() is the callback
                // it triggers.
                permissions = SDcardPermissionUtils(this, RxPermissions(this))
            permissions!!.requestPermission(this)

        } else {
            mDrawable = ""
            mColor = color
            bgInit()
        }
    }

    abstract fun bgInit()
    var permissions: SDcardPermissionUtils? = null

    /**
     * Permission callback; it opens the single-image picker.
     */
    override fun granted() {
        // Exactly one item may be chosen. The request code must match the check in
        // onActivityResult.
        Matisse.from(this)
            .choose(MimeTypeManager.ofImage(), true)
            .countable(true)
            .maxSelectable(1)
            .gridExpectedSize(
                resources.getDimensionPixelSize(R.dimen.grid_expected_size)
            )
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .thumbnailScale(0.85f)
            .imageEngine(Glide4Engine())
            .forResult(Constant.REQUEST_CODE_CHOOSE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null intent, such as from a cancelled picker, ends here; super still runs first.
        data ?: return

        when {
            requestCode == Constant.REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK -> {
                val mSelected = Matisse.obtainResult(data)
                // Only the first URI is used; mColor is reset to 0 so the image wins, and an empty
                // result shows an error toast instead.
                if (mSelected != null && mSelected.size > 0) {
                    mColor = 0
                    mDrawable = mSelected[0].toString()
                    bgInit()
                } else {
                    ToastUtils.showToast("文件错误，请重新选择")
                }
            }
        }
    }

    override fun setSupportActinBar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolBar))
    }

    /**
     * Runs insertPlan under the scheduling chosen by dispatchDefault; on success it hides the
     * loading view, toasts, posts BusMessage(4, 1) and finishes, while on error the screen stays
     * open.
     */
    fun insertOrUpdate() {
        Completable.fromAction {
            planDao?.insertPlan(planEnity)
        }.dispatchDefault()
            .subscribe({
                hideLoading()
                ToastUtils.showToast("添加成功")
                EventBus.getDefault().post(BusMessage(4, 1))
                finish()
            }, {
                hideLoading()
                ToastUtils.showToast("保存出错，请退出后重试")
            })
    }

    abstract fun tvColorInit()
    abstract fun deleteItem()
    /**
     * TextUtils.isEmpty treats null and "" alike, so for example drawable null with color set
     * loads the colour; a non-empty string is parsed as a URI; both use the error placeholder and
     * a corner value of 10.
     */
    fun bgDrawable(color: Int?, drawable: String?, cover: AppCompatImageView) {
        if (!TextUtils.isEmpty(drawable)) {
            GlideUtils.centerCropCorner(
                this,
                Uri.parse(drawable),
                cover,
                R.drawable.bg_item_error, 10
            )
        } else {
            GlideUtils.centerCropCorner(
                this,
                color,
                cover,
                R.drawable.bg_item_error, 10
            )
        }
    }

    /**
     * The toolbar up button returns whatever showEditDf returns, letting the subclass decide
     * whether the event is consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            return showEditDf()
        }
        return super.onOptionsItemSelected(item)
    }

    abstract fun showEditDf(): Boolean
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Same route as the up button, so both exits behave alike.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return showEditDf()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * MAIN delivers on the main thread so deleteItem may touch views; only what == 5 is acted on,
     * so the 4 this class posts itself is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handler(busMessage: BusMessage) {
        if (busMessage.what == 5) {
            deleteItem()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check limits unregister to an instance that was actually registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
