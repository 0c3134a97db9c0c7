/*
 * Creates or edits a memo-type plan (planType "3"): a title, a remark, a target date-time, a
 * repeat cycle, an alarm flag, a background and a text colour. initView branches on the "id"
 * extra. A positive id loads the entity through planDao's observable, copies it into both the
 * mOld* snapshot and the working fields, then calls initAll. Otherwise the current time is used as
 * the default. Dialogs, pickers and the EventBus cycle message change the working fields and then
 * call the matching *Init method to refresh the views. Apply validates, syncs the system calendar
 * event through CalendarReminderUtils and then calls insertOrUpdate. showEditDf compares the
 * working fields with the snapshot to decide whether leaving needs confirmation.
 */
package com.cl.planmanager.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cj.util.ClickUtil
import com.cl.library.constant.BusMessage
import com.cl.library.utils.CalendarUtil
import com.cl.library.utils.LogUtil
import com.cl.library.utils.ToastUtils
import com.cl.planmanager.R
import com.cl.planmanager.adapter.BgAdapter
import com.cl.planmanager.adapter.TextColorAdapter
import com.cl.planmanager.alarm.CalendarReminderUtils
import com.cl.planmanager.view.FirstPaddingDecoration
import com.cl.planmanager.view.InputDF
import com.example.library.extentions.dispatchDefault
import com.example.library.utils.ColorUtils
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog

import io.reactivex.Completable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_add_beiwanglu.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddBwlActivity : BaseItemAddActivity(R.layout.activity_add_beiwanglu), DatePickerDialog.OnDateSetListener,
    TimePickerDialog.OnTimeSetListener, InputDF.ContentCall {

    /**
     * Both pickers are created on first use and then reinitialised and reused on later calls.
     */
    var dpdDate: DatePickerDialog? = null
    var dpdTime: TimePickerDialog? = null
    /**
     * datedf holds "yyyy-MM-dd" and timedf holds "HH:mm:ss". After any picker result, mTime is
     * rebuilt as datedf + " " + timedf.
     */
    var datedf: String = ""
    var timedf: String = ""
    var mTime: String? = ""
    /**
     * mCircle is used as a direct index into circlrText, so it is kept within 0 to 4.
     */
    var mCircle: Int? = 0
    var mAlarm: Boolean? = true
    var mEventId: String? = ""

    /**
     * Values as loaded from the stored entity. showEditDf compares the working fields against them
     * to detect unsaved edits.
     */
    var mOldTime: String? = ""
    var mOldCircle: Int? = 0
    var mOldAlarm: Boolean? = true

    /**
     * circleInit indexes this list by mCircle; the five labels cover indices 0 to 4.
     */
    val circlrText: List<String> = arrayListOf("一次性活动",
        "每天一次",
        "每周一次",
        "每月一次",
        "每年一次")

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // A missing extra gives 0, and every id of 0 or less is treated as a new item.
        id = intent?.getIntExtra(ID, 0) ?: 0
        this.planType = "3"
        if (id > 0) {//编辑
            tv_delete.visibility = View.VISIBLE
            //读取数据
            planDao?.getPlan(id)?.observe(
                this@AddBwlActivity,
                Observer {
                    // The observed value may be null. In that case nothing is copied and the views
                    // are not initialised.
                    it?.let {
                        planEnity = it
                        mOldTitle = planEnity.title
                        mOldRemark = planEnity.remark
                        mOldTime = planEnity.update_time
                        mOldCircle = planEnity.circle
                        mOldColor = planEnity.color
                        mOldDrawable = planEnity.drawable
                        mOldAlarm = planEnity.alarm
                        mOldTvColor = planEnity.textColor

                        mTitle = planEnity.title
                        mRemark = planEnity.remark
                        mTime = planEnity.update_time
                        mCircle = planEnity.circle
                        mColor = planEnity.color
                        mAlarm = planEnity.alarm
                        mEventId = planEnity.eventId
                        mTvColor = planEnity.textColor
                        mDrawable = planEnity.drawable
                        // update_time is split into date and time only when it has exactly one
                        // space. Any other shape leaves datedf and timedf as they were.
                        mTime?.split(" ")?.apply {
                            if (size == 2) {
                                datedf = this[0]
                                timedf = this[1]
                            }
                        }


                        initAll()
                    }
                }
            )
        } else {
            // New item: the time fields all start from the current moment, each read separately in
            // its own format.
            toolbar_title.visibility = View.VISIBLE
            tv_delete.visibility = View.GONE
            mTime = CalendarUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss")
            datedf = CalendarUtil.getCurrentTime("yyyy-MM-dd")
            timedf = CalendarUtil.getCurrentTime("HH:mm:ss")
            initAll()
        }

        tv_delete.setOnClickListener {
            if (id > 0) {
                // ConfirmDF is shown with 1 here, and only in edit mode. The unsaved-changes
                // prompt uses 0.
                ConfirmDF.newInstance(1).show(supportFragmentManager, "deletDf")
            }
        }
        tv_title_top.setOnClickListener {
            if (ClickUtil.canClick()) {
                // InputDF is shown with type 0 for the title and 1 for the remark. The text comes
                // back through contentCall with the same type.
                InputDF(this@AddBwlActivity, tv_title_top.text.toString().trim(), this@AddBwlActivity, 0).show()
            }
        }
        ll_remark.setOnClickListener {
            if (ClickUtil.canClick()) {
                InputDF(this@AddBwlActivity, tv_remark.text.toString().trim(), this@AddBwlActivity, 1).show()
            }
        }
        tv_count_hint.text = "剩余天数"
        tv_type.text = getString(R.string.main_tab_text_4)
        ll_calendar.setOnClickListener {
            showCalendar()
        }
        ll_circle.setOnClickListener {
            // CalendarDF receives the current cycle. The chosen value comes back as BusMessage
            // what 3 in handlerMessage.
            CalendarDF.instance(mCircle ?: 0).show(supportFragmentManager, "circleDf")
        }
        // The switch writes mAlarm directly, so its state takes effect at the next apply.
        sc_alarm.setOnCheckedChangeListener { buttonView, isChecked -> mAlarm = isChecked }

        tv_apply.setOnClickListener {
            if (!ClickUtil.canClick()) {
                return@setOnClickListener
            }
            // Both title and remark are required. The first empty one stops the save with a toast.
            if (TextUtils.isEmpty(mTitle)) {
                ToastUtils.showToast("输入标题")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(mRemark)) {
                ToastUtils.showToast("填写备注，可填无")
                return@setOnClickListener
            }
            // Edit path: the working fields are copied onto the loaded entity before the calendar
            // event is handled.
            if (id > 0) {
                planEnity.id = id
                planEnity.title = mTitle
                planEnity.color = mColor
                planEnity.remark = mRemark
                planEnity.update_time = mTime
                planEnity.circle = mCircle
                planEnity.alarm = mAlarm
                planEnity.planType = planType
                planEnity.drawable = mDrawable
                planEnity.textColor = mTvColor

                // The old calendar event is removed first. If the deletion reports no rows, the
                // save is abandoned and the entity stays as it was stored.
                if (!TextUtils.isEmpty(planEnity.eventId)) {
                    //先删除
                    if (CalendarReminderUtils.deleteCalendarEventByUri(this@AddBwlActivity, planEnity.eventId) <= 0) {
                        ToastUtils.showToast("日历事件修改失败")
                        return@setOnClickListener
                    }
                    // The id is cleared so that a disabled alarm, or a failed re-add, leaves no
                    // reference to the deleted event.
                    planEnity.eventId = ""
                }
                // In edit mode a failed event creation only shows a toast. The plan is still
                // saved, without an eventId.
                if (mAlarm == true) {
                    mEventId =
                        CalendarReminderUtils.addCalendarEvent(this@AddBwlActivity, mTitle, mRemark, mTime, mCircle ?: 0)
                    if (TextUtils.isEmpty(mEventId)) {
                        ToastUtils.showToast("日历事件修改失败")
                    } else {
                        planEnity.eventId = mEventId
                    }
                }
                showLoading()
                insertOrUpdate()
            } else {
                planEnity.title = mTitle
                planEnity.color = mColor
                planEnity.remark = mRemark
                planEnity.update_time = mTime
                planEnity.circle = mCircle
                planEnity.alarm = mAlarm
                planEnity.planType = planType
                planEnity.drawable = mDrawable
                planEnity.textColor = mTvColor
                // In add mode a failed event creation stops the save entirely. Nothing is
                // inserted.
                if (mAlarm == true) {
                    mEventId =
                        CalendarReminderUtils.addCalendarEvent(this@AddBwlActivity, mTitle, mRemark, mTime, mCircle ?: 0)
                    if (TextUtils.isEmpty(mEventId)) {
                        hideLoading()
                        ToastUtils.showToast("日历事件插入失败")
                        return@setOnClickListener
                    }
                }
                // With the alarm off, mEventId keeps its initial empty value, so a new plan is
                // stored with no event.
                planEnity.eventId = mEventId
                insertOrUpdate()
            }
        }
    }

    /**
     * Deletes the linked calendar event first, if one is set. A deletion count of 0 or less aborts
     * the whole removal, so the row and the event stay consistent. The row is then deleted inside
     * a Completable, with scheduling from the dispatchDefault extension. Success posts
     * BusMessage(4, 3) and closes the screen. An error only hides the loading indicator and shows
     * a toast.
     */
    override fun deleteItem() {
        showLoading()
        if (!TextUtils.isEmpty(planEnity.eventId)) {
            if (CalendarReminderUtils.deleteCalendarEventByUri(this@AddBwlActivity, planEnity.eventId) <= 0) {
                hideLoading()
                ToastUtils.showToast("删除出错，请退出后重试")
                return
            }
        }
        Completable.fromAction {
            planDao?.deletePlan(id)
        }.dispatchDefault()
            .subscribe(
                Action {
                    hideLoading()
                    ToastUtils.showToast("删除成功")
                    EventBus.getDefault().post(BusMessage(4, 3))
                    finish()
                },
                Consumer {
                    hideLoading()
                    ToastUtils.showToast("删除出错，请退出后重试")
                }
            )
    }

    /**
     * Always returns true. New item: a non-empty title asks for confirmation, otherwise the screen
     * closes. Edit: the screen closes only when all eight tracked fields equal the loaded
     * snapshot; any difference shows the confirm dialog.
     */
    override fun showEditDf(): Boolean {
        if (id <= 0) {
            //add
            if (!TextUtils.isEmpty(mTitle)) {
                val confirmDf = ConfirmDF.newInstance(0)
                confirmDf.show(supportFragmentManager, "confirmDf")
            } else {
                finish()
            }
        } else {
            if (TextUtils.equals(mTitle, mOldTitle) &&
                TextUtils.equals(mRemark, mOldRemark) &&
                TextUtils.equals(mTime, mOldTime) &&
                mCircle == mOldCircle &&
                mAlarm == mOldAlarm &&
                mTvColor == mOldTvColor &&
                mColor == mOldColor &&
                mDrawable == mOldDrawable
            ) {
                finish()
            } else {
                val confirmDf = ConfirmDF.newInstance(0)
                confirmDf.show(supportFragmentManager, "confirmDf")
            }
        }
        return true
    }

    /**
     * The picker always opens on today's date, not on the currently chosen datedf.
     */
    fun showCalendar() {
        val cal = Calendar.getInstance()
        if (this.dpdDate == null) {
            this.dpdDate = DatePickerDialog.newInstance(
                this,
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
            )
        } else {
            this.dpdDate!!.initialize(
                this,
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
            )
        }

        this.dpdDate!!.show(supportFragmentManager, "Datepickerdialog")
    }

    /**
     * On first creation the picker starts at the current second; on reuse the seconds start at 0.
     * Seconds are enabled in both cases because timedf includes them.
     */
    fun showCalendarTime() {
        val cal = Calendar.getInstance()
        if (this.dpdTime == null) {
            this.dpdTime = TimePickerDialog.newInstance(
                this,
                cal.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MINUTE),
                cal.get(Calendar.SECOND),
                true
            )
        } else {
            this.dpdTime!!.initialize(
                this,
                cal.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MINUTE),
                0,
                true
            )
        }
        this.dpdTime!!.enableSeconds(true)

        this.dpdTime!!.show(supportFragmentManager, "Timepickerdialog")
    }

    /**
     * monthOfYear is zero-based, so 1 is added before padding. For example, monthOfYear 2 and
     * dayOfMonth 7 give month "03" and day "07".
     */
    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val month: String
        val day: String
        val sm = monthOfYear + 1
        month = if (sm < 10) {
            "0$sm"
        } else {
            sm.toString()
        }
        day = if (dayOfMonth < 10) {
            "0$dayOfMonth"
        } else {
            dayOfMonth.toString()
        }
        val date = "$year-$month-$day"
        // A negative compareDays result between now and the chosen date rejects the date. The time
        // picker then does not open and mTime is unchanged.
        if (CalendarUtil.compareDays(CalendarUtil.getCurrentTime(), date) < 0) {
            ToastUtils.showToast("所选日期必须为今日或者是未来日")
            return
        }
        this.datedf = date
        this.mTime = this.datedf + " " + this.timedf
        // The views refresh with the new date and the earlier time. The time picker then opens, so
        // a full selection is always date first, then time.
        timeInit()
        showCalendarTime()
    }

    /**
     * Each part is zero-padded to two digits. For example, hour 9, minute 5 and second 0 become
     * "09:05:00", joined to datedf to form mTime.
     */
    override fun onTimeSet(view: TimePickerDialog?, hourOfDay: Int, minute: Int, second: Int) {
        val hourString: String
        val minuteString: String
        val secondString: String
        secondString = if (second < 10) {
            "0$second"
        } else {
            second.toString()
        }
        minuteString = if (minute < 10) {
            "0$minute"
        } else {
            minute.toString()
        }
        hourString = if (hourOfDay < 10) {
            "0$hourOfDay"
        } else {
            hourOfDay.toString()
        }
        this.timedf = "$hourString:$minuteString:$secondString"
        this.mTime = this.datedf + " " + this.timedf
        timeInit()
    }

    companion object {
        const val ID = "id"
        /**
         * Opens this screen with the given id as the ID extra. Passing an id above 0 opens it in
         * edit mode.
         */
        fun forward(
            mCon: Context?,
            id: Int?
        ) {
            val intent = Intent(mCon, AddBwlActivity::class.java)
            intent.putExtra(ID, id)
            mCon?.startActivity(intent)
        }
    }

    /**
     * Receives the InputDF results. Type 0 sets the title, type 1 sets the remark, and any other
     * type is ignored.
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
     * Builds the horizontal background and text-colour lists, with adapters seeded by the current
     * colours and this activity. It then refreshes every view from the working fields. It must run
     * after those fields are filled, which is why both initView branches call it only at the end.
     */
    fun initAll() {
        var bgAdapter = BgAdapter(this@AddBwlActivity, mColor, this)
        val layoutManager = LinearLayoutManager(this@AddBwlActivity)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        rv_bg.addItemDecoration(FirstPaddingDecoration())
        rv_bg.adapter = bgAdapter
        rv_bg.layoutManager = layoutManager


        var textColorAdapter = TextColorAdapter(this@AddBwlActivity, mTvColor, this)
        val layoutManager2 = LinearLayoutManager(this@AddBwlActivity)
        layoutManager2.orientation = RecyclerView.HORIZONTAL
        rv_tv_colors.adapter = textColorAdapter
        rv_tv_colors.addItemDecoration(FirstPaddingDecoration())
        rv_tv_colors.layoutManager = layoutManager2

        timeInit()

        titleInit()

        remarkInit()

        circleInit()

        alarmInit()

        bgInit()

        tvColorInit()
    }

    /**
     * tv_count shows compareDays between now and mTime, as a number of days under the "剩余天数" hint.
     */
    fun timeInit() {
        tv_select_time.text = mTime
        tv_time.text = "目标日：$mTime"
        tv_count.text = CalendarUtil.compareDays(CalendarUtil.getCurrentTime(), mTime).toString()
    }

    fun titleInit() {
        tv_title_top.text = mTitle
        tv_title.text = mTitle
    }

    fun remarkInit() {
        tv_remark.text = mRemark
    }

    fun circleInit() {
        tv_circle.text = circlrText[mCircle ?: 0]
    }

    /**
     * A null alarm flag shows as on, matching the field's default of true.
     */
    fun alarmInit() {
        sc_alarm.isChecked = mAlarm ?: true
    }

    /**
     * Redraws the preview background from the chosen colour and drawable through the inherited
     * bgDrawable.
     */
    override fun bgInit() {
        bgDrawable(mColor, mDrawable, item_iv_bg)
    }

    /**
     * The same parsed text colour is applied to every text view in the preview card.
     */
    override fun tvColorInit() {
        LogUtil.i("Fdsafasdfsadf", "bb:>" + mTvColor)
        tv_title.setTextColor(ColorUtils.parseColor(mTvColor))
        tv_type.setTextColor(ColorUtils.parseColor(mTvColor))
        tv_time.setTextColor(ColorUtils.parseColor(mTvColor))
        tv_count.setTextColor(ColorUtils.parseColor(mTvColor))
        tv_count_hint.setTextColor(ColorUtils.parseColor(mTvColor))
    }

    /**
     * EventBus subscriber run on the main thread. Only what 3 is handled: it carries the chosen
     * cycle as an Int and refreshes the cycle label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlerMessage(message: BusMessage) {
        when (message.what) {
            3 -> {
                mCircle = message.obj as Int
                circleInit()
            }
        }
    }

}
