/*
 * Creates or edits a plan of type "2" whose counter shows the days counted from a chosen start
 * date. initView reads the id extra: a positive id loads the stored plan into both the working
 * fields and the "old" copies, while 0 starts a new plan dated today. Title and remark edits come
 * back through contentCall, and date picks come back through onDateSet; each one refreshes only
 * its own part of the preview. Apply validates the fields and saves planEnity with insertOrUpdate.
 * showEditDf compares the working fields with the old copies to decide whether leaving needs a
 * confirmation.
 */
package com.cl.planmanager.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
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
import com.cl.planmanager.database.PlanEnity
import com.cl.planmanager.view.FirstPaddingDecoration
import com.cl.planmanager.view.InputDF
import com.example.library.extentions.dispatchDefault
import com.example.library.utils.ColorUtils
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import io.reactivex.Completable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

class AddLjrActivity : BaseItemAddActivity(R.layout.activity_add_leijiri), DatePickerDialog.OnDateSetListener,
        InputDF.ContentCall {
    companion object {
        const val ID = "id"

        fun forward(mCon: Context?, id: Int?) {
            val intent = Intent(mCon, AddLjrActivity::class.java)
            // A null id goes in as a null extra; getIntExtra then returns its default 0, which means
            // create mode.
            intent.putExtra(ID, id)
            mCon?.startActivity(intent)
        }
    }

    /**
     * Created on the first showCalendar call and reused after that.
     */
    var dpd: DatePickerDialog? = null

    //起始日期
    var mTime: String? = ""

    /**
     * Start date as loaded from the stored plan, compared with mTime in showEditDf; in create mode
     * it stays "".
     */
    var mOldTime: String? = ""

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // A missing extra gives 0, which selects create mode in every later id check.
        id = intent?.getIntExtra(ID, 0) ?: 0
        // Written into planType on every save, so both create and edit store the plan as type "2".
        planType = "2"
        if (id > 0) {
            // Each emission overwrites both the working and old fields with the stored values and
            // rebuilds the whole preview through initAll, discarding any unsaved edits made before
            // it arrives.
            planDao?.getPlan(id)?.observe(this, Observer<PlanEnity> {
                it?.run {
                    planEnity = it
                    mOldTitle = planEnity.title
                    mOldRemark = planEnity.remark
                    mOldTime = planEnity.update_time
                    mOldColor = planEnity.color
                    mOldTvColor = planEnity.textColor
                    mOldDrawable = planEnity.drawable
                    mTitle = planEnity.title
                    mRemark = planEnity.remark
                    mTime = planEnity.update_time
                    mColor = planEnity.color
                    mTvColor = planEnity.textColor
                    mDrawable = planEnity.drawable
                    initAll()
                }
            })
            // Delete is offered only for a plan that already exists.
            findViewById<TextView>(R.id.tv_delete).visibility = View.VISIBLE
        } else {
            // A new plan starts on today's date, so apply never fails the time check unless mTime
            // is cleared elsewhere.
            mTime = CalendarUtil.getCurrentTime()
            findViewById<TextView>(R.id.toolbar_title).visibility = View.VISIBLE
            initAll()
            findViewById<TextView>(R.id.tv_delete).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_title_top).setOnClickListener {
            if (ClickUtil.canClick()) {
                // The last argument is the type passed back to contentCall: 0 for the title here,
                // 1 for the remark below.
                InputDF(this, findViewById<TextView>(R.id.tv_title_top).text.toString().trim(), this, 0).show()
            }
        }
        findViewById<LinearLayout>(R.id.ll_remark).setOnClickListener {
            if (ClickUtil.canClick()) {
                InputDF(this, findViewById<TextImageView>(R.id.tv_remark).text.toString().trim(), this, 1).show()
            }
        }
        findViewById<TextView>(R.id.tv_count_hint).text = "已过天数"
        findViewById<TextView>(R.id.tv_type).text = getString(R.string.main_tab_text_2)
        findViewById<LinearLayout>(R.id.ll_calendar).setOnClickListener({ showCalendar() })
        findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            if (id > 0) {
                ConfirmDF.newInstance(1).show(supportFragmentManager, "deletDf")
            }
        }
        findViewById<TextView>(R.id.tv_apply).setOnClickListener {
            if (!ClickUtil.canClick()) return@setOnClickListener
            // The checks run in the order title, remark, time, and the first empty one stops the
            // save with its own toast; the remark must be non-empty too.
            if (TextUtils.isEmpty(mTitle)) {
                ToastUtils.showToast("输入标题")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(mRemark)) {
                ToastUtils.showToast("填写备注，可填无")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(mTime)) {
                ToastUtils.showToast("选择时间")
                return@setOnClickListener
            }
            showLoading()
            // Both branches copy the same fields. Only the edit branch sets planEnity.id, so the
            // loaded row is the one written back.
            if (id > 0) {
                planEnity.id = id
                planEnity.title = mTitle
                planEnity.color = mColor
                planEnity.remark = mRemark
                planEnity.update_time = mTime
                planEnity.textColor = mTvColor
                planEnity.drawable = mDrawable
                planEnity.planType = planType
                insertOrUpdate()
            } else {
                planEnity.title = mTitle
                planEnity.color = mColor
                planEnity.remark = mRemark
                planEnity.update_time = mTime
                planEnity.textColor = mTvColor
                planEnity.drawable = mDrawable
                planEnity.planType = planType
                insertOrUpdate()
            }
        }
    }

    override fun bgInit() {
        bgDrawable(mColor, mDrawable, findViewById(R.id.item_iv_bg))
    }

    override fun tvColorInit() {
        LogUtil.i("Fdsafasdfsadf", "bb:>$mTvColor")
        findViewById<TextView>(R.id.tv_title).setTextColor(ColorUtils.parseColor(mTvColor))
        findViewById<TextView>(R.id.tv_type).setTextColor(ColorUtils.parseColor(mTvColor))
        findViewById<TextView>(R.id.tv_time).setTextColor(ColorUtils.parseColor(mTvColor))
        findViewById<TextView>(R.id.tv_count).setTextColor(ColorUtils.parseColor(mTvColor))
        findViewById<TextView>(R.id.tv_count_hint).setTextColor(ColorUtils.parseColor(mTvColor))
    }


    fun showCalendar() {
        val calendar = Calendar.getInstance()
        // Each later call re-initialises the dialog with today's date, so it always opens on today
        // rather than on the current mTime.
        if (null == dpd) {
            dpd = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH))
        } else {
            dpd!!.initialize(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        }
        dpd!!.show(supportFragmentManager, "Datepickerdialog")
    }

    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {

        // monthOfYear is zero-based, so 1 is added before padding; monthOfYear 2 and dayOfMonth 5
        // give "03" and "05", forming "yyyy-03-05".
        var month = (monthOfYear + 1).toString()
        var day = dayOfMonth.toString()
        if ((monthOfYear + 1) < 10) {
            month = "0" + month
        }
        if (dayOfMonth < 10) {
            day = "0" + day
        }
        val startTime: String = year.toString() + "-" + month + "-" + day
        // The date is refused when compareDays(today, startTime) is positive, and mTime keeps its
        // previous value; the toast says the start must be today or earlier.
        if (CalendarUtil.compareDays(CalendarUtil.getCurrentTime(), startTime) > 0) {
            ToastUtils.showToast("起始日期必须为今日或者是以前日")
            return
        }
        mTime = startTime
        timeInit()
    }

    /**
     * type matches the value given to InputDF; any other type is ignored.
     */
    override fun contentCall(type: Int, content: String) {
        when (type) {
            0 -> {
                mTitle = content
                titleInit()
            }
            1 -> {
                mRemark = content
                remarkInit()
            }
        }

    }

    /**
     * Builds the two horizontal pickers, with the current background and text colour passed in as
     * their starting values, then redraws every preview part. In edit mode it runs again on each
     * plan emission.
     */
    fun initAll() {
        val adapter = BgAdapter(this, mColor, this)
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rv_bg).addItemDecoration(FirstPaddingDecoration())
        findViewById<RecyclerView>(R.id.rv_bg).adapter = adapter
        findViewById<RecyclerView>(R.id.rv_bg).layoutManager = manager
        val adapter1 = TextColorAdapter(this, mTvColor, this)
        val manager1 = LinearLayoutManager(this)
        manager1.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rv_tv_colors).adapter = adapter1
        findViewById<RecyclerView>(R.id.rv_tv_colors).addItemDecoration(FirstPaddingDecoration())
        findViewById<RecyclerView>(R.id.rv_tv_colors).layoutManager = manager1
        timeInit()
        titleInit()
        remarkInit()
        bgInit()
        tvColorInit()

    }

    fun timeInit() {
        findViewById<TextImageView>(R.id.tv_select_time).text = mTime
        findViewById<TextView>(R.id.tv_time).text = "起始日：$mTime"
        // The day count is recomputed here from mTime and the current date, so every date change
        // or reload updates it.
        findViewById<TextView>(R.id.tv_count).text = CalendarUtil.compareDays(mTime, CalendarUtil.getCurrentTime()).toString()

    }

    fun titleInit() {
        findViewById<TextView>(R.id.tv_title_top).text = mTitle
        findViewById<TextView>(R.id.tv_title).text = mTitle
    }

    fun remarkInit() {
        findViewById<TextImageView>(R.id.tv_remark).text = mRemark

    }


    override fun deleteItem() {
        showLoading()
        // The DAO delete runs inside a Completable. On success the screen posts BusMessage(4, 1)
        // and finishes; an error only hides loading and shows a toast, so the screen stays open.
        Completable.fromAction {
            planDao?.deletePlan(id)
        }.dispatchDefault().subscribe(Action {
            hideLoading()
            ToastUtils.showToast("删除成功")
            EventBus.getDefault().post(BusMessage(4, 1))
            finish()
        }, Consumer<Throwable> { hideLoading(); ToastUtils.showToast("删除出错，请退出后重试") })
    }

    /**
     * Always returns true. In create mode it asks for confirmation only when a title has been
     * typed. In edit mode it finishes at once when all six fields still equal their loaded values,
     * and otherwise asks.
     */
    override fun showEditDf(): Boolean {
        if (id <= 0) {
            if (!TextUtils.isEmpty(mTitle)) {
                ConfirmDF.newInstance(0).show(supportFragmentManager, "confirmDf")
                return true
            }
            finish()
            return true
        }
        if (TextUtils.equals(mTitle, mOldTitle) &&
                TextUtils.equals(mRemark, mOldRemark)
                && TextUtils.equals(mTime, mOldTime)
                && mColor == mOldColor && mTvColor == mOldTvColor && mDrawable == mOldDrawable) {
            finish()
            return true
        }
        ConfirmDF.newInstance(0).show(supportFragmentManager, "confirmDf")
        return true
    }
}
