/*
 * Serializable holder for a notice and the feedback on it, with every field, counts and times
 * included, stored as a String. Getters and setters only copy values; there is no parsing, no
 * check that startTime comes before endTime, and no status check.
 */
package com.weltalor.attribute;

import java.io.Serializable;

/**
 * 通知实体类
 */
public class Notice implements Serializable {

    /**
     * id and notice_id are separate fields; nothing here keeps them equal or ties one to the
     * other.
     */
    private String id;
    /**公告名称*/
    private String notice_name;
    /**通知内容*/
    private String notice_content;
    /**保存路径*/
    private String save_path;
    /**公告id*/
    private String notice_id;
    /**
     * agree_status, feedback_count and yes_no are plain Strings, so a count such as "3" must be
     * parsed by the caller before any arithmetic.
     */
    private String agree_status;
    private String feedback_count;
    /**开始时间*/
    private String startTime;
    /**结束时间*/
    private String endTime;
    /**反馈内容*/
    private String feedbackRemark;
    /**状态*/
    private String status;
    private String yes_no;
    /**其它*/
    private String remark;

    public String getStartTime() {
        return startTime;
    }

    /**
     * The time is kept as given text with no format enforced, so comparing startTime and endTime
     * as Strings orders them correctly only if both use the same fixed-width format.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getFeedbackRemark() {
        return feedbackRemark;
    }

    public void setFeedbackRemark(String feedbackRemark) {
        this.feedbackRemark = feedbackRemark;
    }

    public String getSave_path() {
        return save_path;
    }

    public void setSave_path(String save_path) {
        this.save_path = save_path;
    }

    public String getNotice_content() {
        return notice_content;
    }

    public void setNotice_content(String notice_content) {
        this.notice_content = notice_content;
    }

    public String getYes_no() {
        return yes_no;
    }

    public void setYes_no(String yes_no) {
        this.yes_no = yes_no;
    }

    public String getNotice_name() {
        return notice_name;
    }

    public void setNotice_name(String notice_name) {
        this.notice_name = notice_name;
    }

    public String getAgree_status() {
        return agree_status;
    }

    public void setAgree_status(String agree_status) {
        this.agree_status = agree_status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public String getFeedback_count() {
        return feedback_count;
    }

    public void setFeedback_count(String feedback_count) {
        this.feedback_count = feedback_count;
    }

    /**
     * Like the other fields, the status is free text with no set of allowed values checked here.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


}
