/*
 * Carries one maintenance record of a car, holding only its id and the time it was done.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.util.Date;

/**
 * 车辆保养记录
 */
public class CarMaintain implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    /** 保养时间 */
    private Date createTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
