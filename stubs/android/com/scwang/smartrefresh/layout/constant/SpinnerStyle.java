/* Stand-in for SmartRefreshLayout 1.x's SpinnerStyle (library not served here): only the style the app names. */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Scale
}
