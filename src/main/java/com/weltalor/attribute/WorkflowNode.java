/*
 * Serializable bean for a template node that carries only the id of its template, through one
 * getter and setter.
 */
package com.weltalor.attribute;

import java.io.Serializable;

/**
 * 审批模板的节点
 */
public class WorkflowNode implements Serializable {

    private static final long serialVersionUID = 1L;

    /**审批模板id*/
    private Integer templateId;

    public WorkflowNode() {
    }

    public Integer getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Integer templateId) {
        this.templateId = templateId;
    }
}
