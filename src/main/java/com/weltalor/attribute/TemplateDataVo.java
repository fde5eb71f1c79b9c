/*
 * Holds the text slots of one template message: a title, five numbered keyword values and a
 * remark. The slots are plain strings, and no keyword has a fixed meaning in this class. Whoever
 * fills the object decides which keyword carries which piece of text, and unused slots stay null.
 */
package com.weltalor.attribute;

import java.io.Serializable;

/**
 * 微信模板消息的内容
 */
public class TemplateDataVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**标题*/
    private String first;
    /**
     * Keywords one to five are filled by position. The class does not check how many of them a
     * given template needs.
     */
    private String keyword1;
    private String keyword2;
    private String keyword3;
    private String keyword4;
    private String keyword5;
    /**备注*/
    private String remark;

    public TemplateDataVo() {
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getKeyword1() {
        return keyword1;
    }

    public void setKeyword1(String keyword1) {
        this.keyword1 = keyword1;
    }

    public String getKeyword2() {
        return keyword2;
    }

    public void setKeyword2(String keyword2) {
        this.keyword2 = keyword2;
    }

    public String getKeyword3() {
        return keyword3;
    }

    public void setKeyword3(String keyword3) {
        this.keyword3 = keyword3;
    }

    public String getKeyword4() {
        return keyword4;
    }

    public void setKeyword4(String keyword4) {
        this.keyword4 = keyword4;
    }

    public String getKeyword5() {
        return keyword5;
    }

    public void setKeyword5(String keyword5) {
        this.keyword5 = keyword5;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
