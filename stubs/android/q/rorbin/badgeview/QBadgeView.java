/* Stand-in for the BadgeView library (not served here): a small red badge with a number, drawn in
   the target's parent overlay at the target's top-right corner; 0 hides it. */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

public class QBadgeView extends View {
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private View mTarget;
    private int mNumber;
    private float mOffset;

    public QBadgeView(Context context) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        mBgPaint.setColor(Color.RED);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(10 * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** 挂到目标的父布局浮层上，随目标布局变化移动 */
    public QBadgeView bindTarget(View target) {
        mTarget = target;
        ViewGroup parent = (ViewGroup) target.getParent();
        // 软件绘制时，跳过绘制的布局（willNotDraw）不画浮层
        parent.setWillNotDraw(false);
        parent.getOverlay().add(this);
        target.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                place();
            }
        });
        place();
        return this;
    }

    public QBadgeView setBadgeNumber(int number) {
        mNumber = number;
        place();
        invalidate();
        return this;
    }

    /** 离目标右上角的偏移，负值向外 */
    public QBadgeView setGravityOffset(float offset, boolean isDpValue) {
        mOffset = isDpValue ? offset * mDensity : offset;
        place();
        return this;
    }

    private String text() {
        return mNumber > 99 ? "99+" : String.valueOf(mNumber);
    }

    private void place() {
        if (mTarget == null) return;
        int h = (int) (16 * mDensity);
        int w = Math.max(h, (int) (mTextPaint.measureText(text()) + 8 * mDensity));
        int right = mTarget.getRight() - (int) mOffset;
        int top = mTarget.getTop() + (int) mOffset;
        layout(right - w, top, right, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Zero hides the badge as in the library, but a negative number is drawn as its digits,
        // where the library draws a small dot without text.
        if (mNumber == 0) return;
        float r = getHeight() / 2f;
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), r, r, mBgPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        canvas.drawText(text(), getWidth() / 2f, r - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}
