/*
 * Holds one saved plan as Room maps it to and from the plan table through its getters and setters;
 * PlanDao stores and reads it, and the editors fill it before saving. Boxed types let every column
 * except the key read back as null.
 */
package com.cl.planmanager.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One row of the `plan` table. color is a drawable resource id (see Constant.bgs), drawable an
 * image Uri; update_time holds the target or start date.
 */
@Entity(tableName = "plan")
public class PlanEnity {
    /**
     * Left null on a new plan so Room assigns the next key on insert; a set id makes insertPlan
     * overwrite that row.
     */
    @PrimaryKey(autoGenerate = true)
    private Integer id;
    /**
     * The editors write "1" for a countdown and "2" for a cumulative day.
     */
    private String planType;
    private String title;
    private String remark;
    /**
     * Stays 0 when a gallery image in drawable is the background.
     */
    private Integer color;
    private String drawable;
    private String textColor;
    private String eventId;
    private Integer circle;
    private Boolean alarm;
    /**
     * Written as yyyy-MM-dd, the form PlanDao sorts by.
     */
    private String update_time;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPlanType() {
        return planType;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    public String getDrawable() {
        return drawable;
    }

    public void setDrawable(String drawable) {
        this.drawable = drawable;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public Integer getCircle() {
        return circle;
    }

    public void setCircle(Integer circle) {
        this.circle = circle;
    }

    public Boolean getAlarm() {
        return alarm;
    }

    public void setAlarm(Boolean alarm) {
        this.alarm = alarm;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
