/* Stand-in for SmartRefreshLayout 1.x's ClassicsHeader (library not served here): a text strip that SmartRefreshLayout
   shows at the top while refreshing. */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsHeader extends TextView {

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 30, 0, 30);
        setBackgroundColor(0xFFEEEEEE);
    }
}
