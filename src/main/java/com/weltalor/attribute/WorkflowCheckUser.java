/*
 * Carries one approver's decision on a workflow instance node: the node id, the acting user's id,
 * a numeric result and an opinion text. All fields are nullable. The class has no id of its own.
 */
package com.weltalor.attribute;

import java.io.Serializable;

/**
 * 审批人的审批操作
 */
public class WorkflowCheckUser implements Serializable {

    private static final long serialVersionUID = 1L;

    /**流程实例节点id*/
    private Integer instanceNodeId;
    /**操作人*/
    private Integer optUser;
    /**审批结果 1通过 2不通过 3退回上一节点*/
    private Integer result;
    /**审批意见*/
    private String remark;

    public WorkflowCheckUser() {
    }

    public Integer getInstanceNodeId() {
        return instanceNodeId;
    }

    public void setInstanceNodeId(Integer instanceNodeId) {
        this.instanceNodeId = instanceNodeId;
    }

    public Integer getOptUser() {
        return optUser;
    }

    public void setOptUser(Integer optUser) {
        this.optUser = optUser;
    }

    public Integer getResult() {
        return result;
    }

    /**
     * Only 1, 2 and 3 are described. Any other integer or null is stored without a check.
     */
    public void setResult(Integer result) {
        this.result = result;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
