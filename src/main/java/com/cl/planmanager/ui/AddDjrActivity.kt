/*
 * Creates or edits a plan of planType "1" whose target date is stored in update_time and whose
 * preview shows the days remaining. A positive id extra loads the plan from planDao, fills both
 * the backup (mOld*) and working fields, and then draws everything through initAll. Without one,
 * the target date defaults to today. The input dialog and the date picker change one working field
 * and then redraw only that section. tv_apply validates the fields and hands planEnity to
 * insertOrUpdate, while deleteItem and showEditDf work with ConfirmDF for deleting and for leaving
 * with unsaved changes.
 */
package com.cl.planmanager.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cj.util.ClickUtil
import com.cl.library.constant.BusMessage
import com.cl.library.utils.CalendarUtil
import com.cl.library.utils.LogUtil
import com.cl.library.utils.ToastUtils
import com.cl.library.view.TextImageView
import com.cl.planmanager.R
import com.cl.planmanager.adapter.BgAdapter
import com.cl.planmanager.adapter.TextColorAdapter
import com.cl.planmanager.view.FirstPaddingDecoration
import com.cl.planmanager.view.InputDF
import com.example.library.extentions.dispatchDefault
import com.example.library.utils.ColorUtils
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog

import io.reactivex.Completable

import java.util.Calendar

import org.greenrobot.eventbus.EventBus

class AddDjrActivity : BaseItemAddActivity(R.layout.activity_add_daojiri), DatePickerDialog.OnDateSetListener,
    InputDF.ContentCall {
    companion object {
        const val ID = "id"

        /**
         * A null id reads back as 0 through getIntExtra, so the screen opens in create mode; a
         * null context starts nothing.
         */
        fun forward(mCon: Context?, id: Int?) {
            val intent = Intent(mCon, AddDjrActivity::class.java)
            intent.putExtra(ID, id)
            mCon?.startActivity(intent)
        }
    }

    /**
     * Created on the first opening and reinitialised on later ones, so one dialog instance is
     * reused.
     */
    var dpd: DatePickerDialog? = null

    /**
     * Kept as "yyyy-MM-dd" text, the form onDateSet builds, and saved into planEnity.update_time.
     */
    var mEndTime = ""//结束时间

    /**
     * The target date as loaded; showEditDf compares against it to detect unsaved changes.
     */
    var mOldEndTime = ""

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // 0 or a missing extra means a new plan; any positive value means editing that plan.
        id = intent?.getIntExtra(ID, 0) ?: 0//获取数据
        planType = "1"

        if (id > 0) {//修改
            // Every non-null emission overwrites both the backup and the working fields and
            // rebuilds the screen; null emissions are ignored.
            planDao?.getPlan(id)?.observe(this, Observer {
                if (it != null) {

                    planEnity = it
                    //备份数据
                    mOldTitle = planEnity.title
                    mOldRemark = planEnity.remark
                    mOldEndTime = planEnity.update_time
                    mOldColor = planEnity.color
                    mOldDrawable = planEnity.drawable
                    mOldTvColor = planEnity.textColor

                    //复制数据-默认
                    mTitle = planEnity.title
                    mRemark = planEnity.remark
                    mEndTime = planEnity.update_time
                    mColor = planEnity.color
                    mDrawable = planEnity.drawable
                    mTvColor = planEnity.textColor

                    initAll()
                }
            })


            // Deleting is offered only when an existing plan is being edited.
            findViewById<TextView>(R.id.tv_delete).visibility = View.VISIBLE
        } else {
            mEndTime = CalendarUtil.getCurrentTime()//目标日默认当天
            findViewById<TextView>(R.id.toolbar_title).visibility = View.VISIBLE//标题
            initAll()

            findViewById<TextView>(R.id.tv_delete).visibility = View.GONE
        }

//        ==============================监听==============================
        findViewById<TextView>(R.id.tv_title_top).setOnClickListener {
            if (!ClickUtil.canClick()) {
                return@setOnClickListener
            }

            // Type 0 tells contentCall the result is the title; the dialog is prefilled with the
            // current text.
            InputDF(
                this, findViewById<TextView>(R.id.tv_title_top).text.toString().trim(),
                this, 0
            ).show()
        }

        findViewById<LinearLayout>(R.id.ll_remark).setOnClickListener {
            if (ClickUtil.canClick()) {
                // Type 1 routes the edited text back as the remark.
                InputDF(this, findViewById<TextImageView>(R.id.tv_remark).text.toString().trim(), this, 1).show()
            }
        }

        findViewById<TextView>(R.id.tv_count_hint).text = "剩余天数"
        findViewById<TextView>(R.id.tv_type).text = getString(R.string.main_tab_text_1)
        //选择目标日期
        findViewById<LinearLayout>(R.id.ll_end_calendar).setOnClickListener {
            showCalendar()
        }

        findViewById<TextView>(R.id.tv_apply).setOnClickListener {
            if (!ClickUtil.canClick()) {
                return@setOnClickListener
            }

            // Checks run in the order title, remark, target date; the first empty one is toasted
            // and saving stops. An empty remark is rejected too, hence the hint to enter "none".
            if (TextUtils.isEmpty(mTitle)) {
                ToastUtils.showToast("输入标题")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(mRemark)) {
                ToastUtils.showToast("填写备注，可填无")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(mEndTime)) {
                ToastUtils.showToast("选择目标时间")
                return@setOnClickListener
            }

            showLoading()

            // Only the edit branch sets id explicitly, so the write targets the loaded row;
            // otherwise both branches copy the same fields.
            if (id > 0) {
                planEnity.id = id
                planEnity.title = mTitle
                planEnity.color = mColor
                planEnity.remark = mRemark
                planEnity.update_time = mEndTime
                planEnity.planType = planType
                planEnity.drawable = mDrawable
                planEnity.textColor = mTvColor

                insertOrUpdate()

            } else {
                planEnity.title = mTitle
                planEnity.color = mColor
                planEnity.remark = mRemark
                planEnity.update_time = mEndTime
                planEnity.planType = planType
                planEnity.drawable = mDrawable
                planEnity.textColor = mTvColor

                insertOrUpdate()

            }
        }

        findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            if (id > 0) {
                // Argument 1 marks the delete confirmation, versus 0 for the unsaved-changes
                // prompt in showEditDf.
                ConfirmDF.newInstance(1).show(supportFragmentManager, "deletDf")
            }
        }

    }

    override fun bgInit() {
        bgDrawable(mColor, mDrawable, findViewById<AppCompatImageView>(R.id.item_iv_bg))
    }

    override fun tvColorInit() {
        LogUtil.i("Fdsafasdfsadf", "bb:>$mTvColor")

        // All five preview labels share the one chosen text colour, parsed from the mTvColor
        // string.
        findViewById<TextView>(R.id.tv_title).setTextColor(ColorUtils.parseColor(mTvColor))
        findViewById<TextView>(R.id.tv_type).setTextColor(ColorUtils.parseColor(mTvColor))
        findViewById<TextView>(R.id.tv_time).setTextColor(ColorUtils.parseColor(mTvColor))
        findViewById<TextView>(R.id.tv_count).setTextColor(ColorUtils.parseColor(mTvColor))
        findViewById<TextView>(R.id.tv_count_hint).setTextColor(ColorUtils.parseColor(mTvColor))
    }

    /**
     * 显示年月日弹窗
     */
    fun showCalendar() {
        // The picker always opens on today's date, not on the current mEndTime.
        val calendar = Calendar.getInstance()
        if (dpd == null) {
            dpd = DatePickerDialog.newInstance(
                this,
                calendar[Calendar.YEAR],
                calendar[Calendar.MONTH],
                calendar[Calendar.DAY_OF_MONTH]
            )
        } else {
            dpd?.initialize(
                this,
                calendar[Calendar.YEAR],
                calendar[Calendar.MONTH],
                calendar[Calendar.DAY_OF_MONTH]
            )
        }
        dpd?.show(supportFragmentManager, "Datepickerdialog")
    }

    override fun onDateSet(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // The picker's months are zero-based. For example, month index 2 and day 5 become "03" and
        // "05", giving "year-03-05".
        val month = monthOfYear + 1
        val mm = if (month < 10) "0$month" else "" + month
        val day = if (dayOfMonth < 10) "0$dayOfMonth" else "" + dayOfMonth
        val endTime = "$year-$mm-$day"

        // A negative compareDays(today, endTime) is treated as a past date and rejected, and
        // mEndTime stays unchanged.
        if (CalendarUtil.compareDays(
                CalendarUtil.getCurrentTime(),
                endTime
            ) < 0
        ) {
            ToastUtils.showToast("所选日期必须为今日或者是未来日")
            return
        }

        mEndTime = endTime
        // Refreshes the date labels and the remaining-days count from the new mEndTime.
        timeInit()
    }

    /**
     * 监听输入 0=标题 1=备注
     */
    override fun contentCall(type: Int, content: String) {
        // Any type other than 0 or 1 is ignored.
        when (type) {
            0 -> {//标题
                mTitle = content
                titleInit()
            }

            1 -> {//备注
                mRemark = content
                remarkInit()
            }
        }
    }

    /**
     * 初始化所有内容
     */
    fun initAll() {
        //颜色UI
        val bgAdapter = BgAdapter(this, mColor, this)
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rv_bg).addItemDecoration(FirstPaddingDecoration())
        findViewById<RecyclerView>(R.id.rv_bg).adapter = bgAdapter
        findViewById<RecyclerView>(R.id.rv_bg).layoutManager = manager
        //颜色UI
        val tvColorAdapter = TextColorAdapter(this, mTvColor, this)
        val manager1 = LinearLayoutManager(this)
        manager1.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rv_tv_colors).adapter = tvColorAdapter
        findViewById<RecyclerView>(R.id.rv_tv_colors).addItemDecoration(FirstPaddingDecoration())
        findViewById<RecyclerView>(R.id.rv_tv_colors).layoutManager = manager1

        //        结束时间
        timeInit()
        //标题
        titleInit()
        //备注
        remarkInit()
        //背景初始化
        bgInit()
        //字体颜色初始化
        tvColorInit()
    }

    /**
     * 结束时间初始化
     */
    fun timeInit() {
        findViewById<TextImageView>(R.id.tv_end_select_time).text = mEndTime
        findViewById<TextView>(R.id.tv_time).text = "目标日：${mEndTime}"
        // The count label is compareDays(today, mEndTime), matching the "剩余天数" hint.
        findViewById<TextView>(R.id.tv_count).text = CalendarUtil.compareDays(
            CalendarUtil.getCurrentTime(),
            mEndTime
        ).toString()
    }

    /**
     * 标题初始化
     */
    fun titleInit() {
        findViewById<TextView>(R.id.tv_title_top).text = mTitle
        findViewById<TextView>(R.id.tv_title).text = mTitle
    }

    /**
     * 备注初始化
     */
    fun remarkInit() {
        findViewById<TextImageView>(R.id.tv_remark).text = mRemark
    }


    /**
     * 删除
     */
    override fun deleteItem() {
        showLoading()

        // The delete runs inside a Completable dispatched via dispatchDefault. On success,
        // BusMessage(4, 0) is posted on EventBus and the screen finishes. On error, only the
        // loading indicator is hidden and the screen stays open.
        Completable.fromAction {
            planDao?.deletePlan(id)
        }.dispatchDefault().subscribe({
            hideLoading()
            ToastUtils.showToast("删除成功")
            EventBus.getDefault().post(BusMessage(4, 0))
            finish()
        }, {
            hideLoading()
            ToastUtils.showToast("删除出错，请退出后重试")
        })

    }

    /**
     * 修改时dialog
     */
    override fun showEditDf(): Boolean {
        // Always returns true. A new plan with a title asks for confirmation, and a new plan
        // without one just finishes. An edited plan finishes directly if unchanged and asks for
        // confirmation otherwise.
        when {
            id <= 0 -> {
                if (!TextUtils.isEmpty(mTitle)) {
                    ConfirmDF.newInstance(0).show(supportFragmentManager, "confirmDf")
                    return true
                }

                finish()
                return true
            }

            // All six fields must equal their loaded backups; colour, drawable and text colour use
            // Kotlin ==, which calls equals.
            TextUtils.equals(mTitle, mOldTitle) && TextUtils.equals(mRemark, mOldRemark) && TextUtils.equals(
                mEndTime,
                mOldEndTime
            ) && mColor == mOldColor && mDrawable == mOldDrawable && mTvColor == mOldTvColor -> {
                finish()
                return true
            }

            else -> {
                ConfirmDF.newInstance(0).show(supportFragmentManager, "confirmDf")
                return true
            }
        }
    }


}
