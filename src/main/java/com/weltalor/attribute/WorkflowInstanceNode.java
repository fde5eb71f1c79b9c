/*
 * Serializable bean for one step of an approval-flow run. It links back to its run through
 * instanceId and records the step's status, the approver's id, its start time and the approval
 * remark. It has no id of its own, so steps of the same run differ only by their other fields.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.util.Date;

/**
 * 审批流程实例的节点
 */
public class WorkflowInstanceNode implements Serializable {

    /**
     * Pinned to 1 so the serialization ID does not shift when fields are added.
     */
    private static final long serialVersionUID = 1L;

    /**流程实例id*/
    private Integer instanceId;
    /**节点名称*/
    private String instanceName;
    /**名称*/
    private String name;
    /**状态 1审批中 2已通过 3已拒绝 4已撤销*/
    private Integer status;
    /**审批人id*/
    private Integer checkUser;
    /**开始时间*/
    private Date createTime;
    /**审批意见*/
    private String remark;

    public WorkflowInstanceNode() {
    }

    public Integer getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(Integer instanceId) {
        this.instanceId = instanceId;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Takes any Integer; nothing limits it to the documented codes.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getCheckUser() {
        return checkUser;
    }

    public void setCheckUser(Integer checkUser) {
        this.checkUser = checkUser;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
