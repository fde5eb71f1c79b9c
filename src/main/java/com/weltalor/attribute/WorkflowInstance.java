/*
 * Serializable bean for one run of an approval flow: the template it came from, the kind of slip
 * it covers, its status, the node it is on now, who started it, and when it started and ended.
 * Every field is a nullable wrapper or reference set through a plain setter. Nothing here checks
 * that a status code is one of the listed values, or that endTime comes after createTime. No
 * method keeps currentInstanceNodeId and currentInstanceNodeName in step, so a caller that moves
 * the run to another node sets both.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.util.Date;

/**
 * 审批流程实例
 */
public class WorkflowInstance implements Serializable {

    /**
     * Pinned to 1 so Java serialization does not derive an ID from the class shape; adding a field
     * keeps old streams readable, with the new field left null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Identifier of the run; being an Integer it stays null until set, and
     * WorkflowInstanceNode.instanceId holds this value to tie nodes to their run.
     */
    private Integer id;
    /**流程名称*/
    private String name;
    /**审批模板id*/
    private Integer templateId;
    /**单据类型 1入库*/
    private Integer slipType;
    /**状态 1进行中 2已完结 3中止 4撤回*/
    private Integer status;
    /**当前节点id*/
    private Integer currentInstanceNodeId;
    /**当前节点名称*/
    private String currentInstanceNodeName;
    /**发起人id*/
    private Integer createUser;
    /**发起人*/
    private String createUserName;
    /**开始时间*/
    private Date createTime;
    /**结束时间*/
    private Date endTime;
    /**备注*/
    private String remark;

    /**
     * Leaves every field null; values are filled in only through the setters.
     */
    public WorkflowInstance() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Integer templateId) {
        this.templateId = templateId;
    }

    public Integer getSlipType() {
        return slipType;
    }

    public void setSlipType(Integer slipType) {
        this.slipType = slipType;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Accepts any Integer, including null or a code outside the documented set.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getCurrentInstanceNodeId() {
        return currentInstanceNodeId;
    }

    public void setCurrentInstanceNodeId(Integer currentInstanceNodeId) {
        this.currentInstanceNodeId = currentInstanceNodeId;
    }

    public String getCurrentInstanceNodeName() {
        return currentInstanceNodeName;
    }

    public void setCurrentInstanceNodeName(String currentInstanceNodeName) {
        this.currentInstanceNodeName = currentInstanceNodeName;
    }

    public Integer getCreateUser() {
        return createUser;
    }

    public void setCreateUser(Integer createUser) {
        this.createUser = createUser;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    /**
     * Keeps the caller's Date object itself, not a copy, so later changes to that object show here
     * too.
     */
    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
