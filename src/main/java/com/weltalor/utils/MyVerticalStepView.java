/*
 * Draws a vertical step indicator with a column of text rows beside it, one row per workflow
 * instance node. Callers configure it through chained setters, most of which pass straight through
 * to the VerticalStepViewIndicator. setStepViewData both stores the nodes and sets the indicator's
 * step count. Whenever the indicator draws, it calls back into ondrawIndicator, which rebuilds
 * every text row and moves each row to the height of its step circle.
 */
package com.weltalor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baoyachi.stepview.VerticalStepViewIndicator;
import com.weltalor.activities.R;
import com.weltalor.attribute.WorkflowInstanceNode;
import com.weltalor.attribute.WorkflowNode;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Registers itself as the indicator's draw listener, so the rows are laid out from the circle
 * positions the indicator has just computed rather than measured separately.
 */
public class MyVerticalStepView extends LinearLayout implements VerticalStepViewIndicator.OnDrawIndicatorListener {
    private View rootView;
    private VerticalStepViewIndicator mStepsViewIndicator;
    private RelativeLayout mTextContainer;

    private List<WorkflowNode> mWorkflowNodeList;
    private List<WorkflowInstanceNode> mWorkflowInstanceNodeList;
    private int mUnComplectedTextColor = ContextCompat.getColor(getContext(), R.color.tv_color_lightGray_disable);
    private int mComplectedTextColor = ContextCompat.getColor(getContext(), R.color.tv_color_lightGray_disable);
    private int mComplectingPosition;

    private TextView position_tv, submit_time_tv, status_tv;

    public MyVerticalStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MyVerticalStepView(Context context) {
        this(context, null);
    }

    public MyVerticalStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void init() {
        // Inflating with this view as root attaches the layout's children directly to this
        // LinearLayout, so rootView is this view itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.my_vertical_stepsview, this);
        mStepsViewIndicator = (VerticalStepViewIndicator) rootView.findViewById(R.id.steps_indicator);
        // The listener is registered before mTextContainer is looked up, which is why
        // ondrawIndicator checks the container for null.
        mStepsViewIndicator.setOnDrawListener(this);
        mTextContainer = (RelativeLayout) rootView.findViewById(R.id.rl_container);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public MyVerticalStepView setStepViewTexts(List<WorkflowNode> mWorkflowNodeList) {
        this.mWorkflowNodeList = mWorkflowNodeList;
        return this;
    }

    /**
     * The list must be non-null. The step count set here equals the list size, and ondrawIndicator
     * relies on that when it reads one circle position per node index.
     */
    public MyVerticalStepView setStepViewData(List<WorkflowInstanceNode> mWorkflowInstanceNodeList) {
        this.mWorkflowInstanceNodeList = mWorkflowInstanceNodeList;
        mStepsViewIndicator.setStepNum(mWorkflowInstanceNodeList.size());
        return this;
    }

    public MyVerticalStepView setStepsViewIndicatorComplectingPosition(int complectingPosition) {
        mComplectingPosition = complectingPosition;
        // The index is passed on unchecked, and the indicator uses it to decide which steps count
        // as completed.
        mStepsViewIndicator.setComplectingPosition(complectingPosition);
        return this;
    }


    public MyVerticalStepView setStepViewUnComplectedTextColor(int unComplectedTextColor) {
        mUnComplectedTextColor = unComplectedTextColor;
        return this;
    }

    public MyVerticalStepView setStepViewComplectedTextColor(int complectedTextColor) {
        mComplectedTextColor = complectedTextColor;
        return this;
    }

    public MyVerticalStepView setStepsViewIndicatorUnCompletedLineColor(int uncompletedLineColor) {
        mStepsViewIndicator.setUnCompletedLineColor(uncompletedLineColor);
        return this;
    }

    public MyVerticalStepView setStepsViewIndicatorCompletedLineColor(int completedLineColor) {
        mStepsViewIndicator.setCompletedLineColor(completedLineColor);
        return this;
    }

    public MyVerticalStepView setStepsViewIndicatorDefaultIcon(Drawable defaultIcon) {
        mStepsViewIndicator.setDefaultIcon(defaultIcon);
        return this;
    }

    public MyVerticalStepView setStepsViewIndicatorCompleteIcon(Drawable completeIcon) {
        mStepsViewIndicator.setCompleteIcon(completeIcon);
        return this;
    }

    public MyVerticalStepView setStepsViewIndicatorAttentionIcon(Drawable attentionIcon) {
        mStepsViewIndicator.setAttentionIcon(attentionIcon);
        return this;
    }

    public MyVerticalStepView reverseDraw(boolean reverDraw) {
        mStepsViewIndicator.reverseDraw(reverDraw);
        return this;
    }

    public MyVerticalStepView setLinePaddingProportion(float padding) {
        mStepsViewIndicator.setIndicatorLinePaddingProportion(padding);
        return this;
    }

    @Override
    public void ondrawIndicator() {
        // Guards against a draw callback that arrives before init has found the container.
        if (mTextContainer != null) {
            // Rows are rebuilt from scratch on every draw, so clearing first keeps repeated
            // redraws from stacking duplicate rows.
            mTextContainer.removeAllViews();
            // Despite the variable name, these values are used as vertical coordinates, one circle
            // center per step.
            List<Float> complectedXPosition = mStepsViewIndicator.getCircleCenterPointPositionList();
            if (mWorkflowInstanceNodeList != null && complectedXPosition != null && complectedXPosition.size() > 0) {
                // Index i reads both the node list and the circle positions, so the two lists must
                // have the same length, which setStepViewData arranges through setStepNum.
                for (int i = 0; i < mWorkflowInstanceNodeList.size(); i++) {
                    String archorStatus = "";
                    // Status codes 1 to 4 map to fixed labels (under approval, approved, rejected,
                    // withdrawn). Any other code leaves the label empty.
                    switch (mWorkflowInstanceNodeList.get(i).getStatus()){
                        case 1:
                            archorStatus = "审批中";
                            break;
                        case 2:
                            archorStatus = "已通过";
                            break;
                        case 3:
                            archorStatus = "已拒绝";
                            break;
                        case 4:
                            archorStatus = "已撤销";
                            break;
                    }
                    // attachToRoot is false, so the row gets layout params from this view but is
                    // added to the text container by hand below.
                    View contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_vertical_stepsview, this, false);
                    position_tv = contentView.findViewById(R.id.position_tv);
                    submit_time_tv = contentView.findViewById(R.id.submit_time_tv);
                    status_tv = contentView.findViewById(R.id.status_tv);
                    position_tv.setText(mWorkflowInstanceNodeList.get(i).getName());
                    submit_time_tv.setText(DateUtil.getYearMonthDayHourMinuteString(mWorkflowInstanceNodeList.get(i).getCreateTime()));
                    // A non-empty remark is appended in parentheses, so label "已通过" with remark
                    // "ok" shows as "已通过(ok)".
                    if (StringUtils.isNotEmpty(mWorkflowInstanceNodeList.get(i).getRemark())) {
                        status_tv.setText(archorStatus + "(" + mWorkflowInstanceNodeList.get(i).getRemark() + ")");
                    } else {
                        status_tv.setText(archorStatus);
                    }
                    // Lines the row's top up with the top of its circle. For example, a center at
                    // 120 with radius 20 places the row at y = 100.
                    contentView.setY(complectedXPosition.get(i) - mStepsViewIndicator.getCircleRadius());
                    mTextContainer.addView(contentView);
                }
            }
        }
    }
}
