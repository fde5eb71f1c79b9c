/*
 * Adapts a title and two icon values to the tab library's CustomTabEntity interface through its
 * three overridden getters. The setters are extra and not part of that interface. A value of 0 is
 * used for a missing icon.
 */
package com.weltalor.attribute;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.io.Serializable;

/**
 * CommonTabLayout 的一个标签：标题和选中/未选中图标（0 表示无图标）
 */
public class TabEntity implements CustomTabEntity, Serializable {

    private static final long serialVersionUID = 1L;

    /**标题*/
    private String title;
    /**选中时的图标*/
    private int selectedIcon;
    /**未选中时的图标*/
    private int unSelectedIcon;

    /**
     * The no-argument constructor leaves the title null and both icons at 0, meaning no icon.
     */
    public TabEntity() {
    }

    public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    /**
     * These setter names differ from the field names so that they mirror the interface getters.
     */
    public void setTabTitle(String title) {
        this.title = title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    public void setTabSelectedIcon(int selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }

    public void setTabUnselectedIcon(int unSelectedIcon) {
        this.unSelectedIcon = unSelectedIcon;
    }
}
