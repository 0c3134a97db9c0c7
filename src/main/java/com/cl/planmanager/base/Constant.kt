/*
 * Holds shared UI constants and builds the sample records shown to a new user. The lists hold
 * drawable resource ids and hex color strings that other code reads by index. tv_bgs and tv_colors
 * both have seven entries, and bgs starts with bg_add, followed by bg_1 to bg_26. Each builder
 * creates a new entity on every call, with times computed from the moment of that call.
 */
package com.cl.planmanager.base

import com.cl.library.utils.CalendarUtil
import com.cl.planmanager.R
import com.cl.planmanager.database.BeiwangluEnity
import com.cl.planmanager.database.LeijiriEnity
import com.cl.planmanager.database.PlanEnity

/**
 * The lists below are created once per process and shared by all callers, and they are mutable
 * ArrayLists, so a change made by one caller is seen by every other.
 */
object Constant {

    //图库-requestCode
    const val REQUEST_CODE_CHOOSE: Int = 10

    //图片背景颜色
    val bgs: ArrayList<Int> = arrayListOf(R.drawable.bg_add,
        R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_4, R.drawable.bg_5, R.drawable.bg_6,
        R.drawable.bg_7, R.drawable.bg_8, R.drawable.bg_9, R.drawable.bg_10, R.drawable.bg_11, R.drawable.bg_12,
        R.drawable.bg_13, R.drawable.bg_14, R.drawable.bg_15, R.drawable.bg_16, R.drawable.bg_17, R.drawable.bg_18,
        R.drawable.bg_19, R.drawable.bg_20, R.drawable.bg_21, R.drawable.bg_22, R.drawable.bg_23, R.drawable.bg_24,
        R.drawable.bg_25, R.drawable.bg_26
    )

    //文字背景颜色
    val tv_bgs: ArrayList<Int> = arrayListOf(R.drawable.bg_tv_color_1,
        R.drawable.bg_tv_color_2, R.drawable.bg_tv_color_3, R.drawable.bg_tv_color_4, R.drawable.bg_tv_color_5,
        R.drawable.bg_tv_color_6, R.drawable.bg_tv_color_7)

    //文字颜色
    val tv_colors: ArrayList<String> = arrayListOf("#ffffff","#000000","#909090","#EDE52B","#F05BAD","#F86A76","#39C2F8")

    //累计日/备忘录的颜色
    val colors: ArrayList<String> = arrayListOf("#FF0574EC","#FF3C92F0","#FFF23C54","#FFF36775","#FFED8A0F","#FFFFB902","#FF6C51DB","#FF9D88EF","#FF006464","#FF2BC1A2")


    //倒计日
    fun daojiriEnity1(): PlanEnity {
        // DbManager's onCreate callback copies every field set here into the plan table, so a
        // field added to these builders also needs a matching put there to be stored.
        val enity = PlanEnity()
        enity.title = "点击右上角，选择创建倒计日"
        enity.planType = "1"
        enity.remark = "无"
        enity.textColor = "#ffffff"
        // For PlanEnity, color holds a drawable resource id, while the leijiri and beiwanglu
        // samples store a hex string from colors.
        enity.color=R.drawable.bg_init_1
        // update_time is whatever CalendarUtil.getAfterDay returns for 80 in its default format;
        // the other daojiri builders pass 85, 90 and 99.
        enity.update_time= CalendarUtil.getAfterDay(80)
        return enity
    }

    fun daojiriEnity2(): PlanEnity {
        val enity = PlanEnity()
        enity.title = "创建一个倒计日，比如：女朋友生日"
        enity.planType = "1"
        enity.remark = "无"
        enity.textColor = "#ffffff"
        enity.color=R.drawable.bg_init_2
        enity.update_time= CalendarUtil.getAfterDay(85)
        return enity
    }

    fun daojiriEnity3(): PlanEnity {
        val enity = PlanEnity()
        enity.title = "点击进入详情"
        enity.planType = "1"
        enity.remark = "无"
        enity.textColor = "#ffffff"
        enity.color=R.drawable.bg_init_3
        enity.update_time= CalendarUtil.getAfterDay(90)
        return enity
    }

    fun daojiriEnity4(): PlanEnity {
        val enity = PlanEnity()
        enity.title = "左滑可以删除"
        enity.planType = "1"
        enity.remark = "无"
        enity.textColor = "#ffffff"
        enity.color=R.drawable.bg_item_error
        enity.update_time= CalendarUtil.getAfterDay(99)
        return enity
    }


    //累计日
    fun leijiriEnity1():LeijiriEnity{
        // The leijiri samples set create_time to now and pass 6, 4, 2 and 0 to getBeforeDay across
        // the four builders; they set no planType or textColor.
        val enity=LeijiriEnity()
        enity.title= "点击右上角，选择创建累积日"
        enity.remark= "无"
        // The four leijiri builders use indices 1, 3, 5 and 7, all within the ten entries of
        // colors.
        enity.color= colors[1]
        enity.create_time=CalendarUtil.getCurrentTime()
        enity.update_time=CalendarUtil.getBeforeDay(6)
        return enity
    }
    fun leijiriEnity2():LeijiriEnity{
        val enity=LeijiriEnity()
        enity.title= "创建一个累计日，比如：您今天开始坚持健身"
        enity.remark= "无"
        enity.color= colors[3]
        enity.create_time=CalendarUtil.getCurrentTime()
        enity.update_time=CalendarUtil.getBeforeDay(4)
        return enity
    }
    fun leijiriEnity3():LeijiriEnity{
        val enity=LeijiriEnity()
        enity.title= "点击可以进行编辑"
        enity.remark= "无"
        enity.color= colors[5]
        enity.create_time=CalendarUtil.getCurrentTime()
        enity.update_time=CalendarUtil.getBeforeDay(2)
        return enity
    }
    fun leijiriEnity4():LeijiriEnity{
        val enity=LeijiriEnity()
        enity.title= "左滑可以删除"
        enity.remark= "无"
        enity.color= colors[7]
        enity.create_time=CalendarUtil.getCurrentTime()
        enity.update_time=CalendarUtil.getBeforeDay(0)
        return enity
    }


    //备忘录
    fun beiwangluEntity1(): BeiwangluEnity {
        // The beiwanglu samples pass "yyyy-MM-dd HH:mm:ss" to both time calls, unlike the other
        // builders. In all four, alarm is off and circle is 0.
        val enity=BeiwangluEnity()
        enity.title= "点击右上角，选择创建备忘录"
        enity.remark= "无"
        enity.alarm= false
        enity.circle= 0
        enity.create_time= CalendarUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss")
        // The beiwanglu builders use indices 0, 3, 5 and 7, sharing 3, 5 and 7 with the leijiri
        // samples.
        enity.color=colors[0]
        // Across the four builders, the offsets are 3, 6, 30 and 100.
        enity.update_time=CalendarUtil.getAfterDay(3,"yyyy-MM-dd HH:mm:ss")
        return enity
    }
    fun beiwangluEntity2(): BeiwangluEnity {
        val enity=BeiwangluEnity()
        enity.title= "创建一个备忘录，比如：明天中午面试"
        enity.remark= "无"
        enity.alarm= false
        enity.circle= 0
        enity.create_time= CalendarUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss")
        enity.color=colors[3]
        enity.update_time=CalendarUtil.getAfterDay(6,"yyyy-MM-dd HH:mm:ss")
        return enity
    }
    fun beiwangluEntity3(): BeiwangluEnity {
        val enity=BeiwangluEnity()
        enity.title= "点击可以进行编辑"
        enity.remark= "无"
        enity.alarm= false
        enity.circle= 0
        enity.create_time= CalendarUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss")
        enity.color=colors[5]
        enity.update_time=CalendarUtil.getAfterDay(30,"yyyy-MM-dd HH:mm:ss")
        return enity
    }
    fun beiwangluEntity4(): BeiwangluEnity {
        val enity=BeiwangluEnity()
        enity.title= "左滑可以删除"
        enity.remark= "无"
        enity.alarm= false
        enity.circle= 0
        enity.create_time= CalendarUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss")
        enity.color=colors[7]
        enity.update_time=CalendarUtil.getAfterDay(100,"yyyy-MM-dd HH:mm:ss")
        return enity
    }

}
