/* Stand-in for the BGAPhotoPicker library's BGASortableNinePhotoLayout (not served here): a 3-column
   grid of square photo thumbnails (Glide), each with a × to delete, plus an add cell while the plus
   is enabled and fewer than getMaxItemCount() photos are held; taps go to the Delegate. No drag
   sorting, so onNinePhotoItemExchanged is never called. */
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Holds at most nine photos in three columns, both fixed in this stub, while the library lets the
 * count and the column number be set through setMaxItemCount and setItemSpanCount.
 */
public class BGASortableNinePhotoLayout extends ViewGroup {
    private static final int COLUMNS = 3;
    /**
     * getMaxItemCount always returns this, as there is no setter for it, unlike the library.
     */
    private static final int MAX_ITEM_COUNT = 9;
    private final ArrayList<String> mData = new ArrayList<>();
    private final int mGap;
    private Delegate mDelegate;
    private int mPlusDrawableResId;
    private boolean mPlusEnable = true;

    public interface Delegate {
        void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models);

        void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);

        void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);

        void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models);
    }

    public BGASortableNinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = (int) (4 * context.getResources().getDisplayMetrics().density);
        rebuild();
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void setPlusDrawableResId(int resId) {
        mPlusDrawableResId = resId;
        rebuild();
    }

    public void setPlusEnable(boolean plusEnable) {
        mPlusEnable = plusEnable;
        rebuild();
    }

    public int getMaxItemCount() {
        return MAX_ITEM_COUNT;
    }

    public int getItemCount() {
        return mData.size();
    }

    /** 当前的图片路径（即本控件持有的列表） */
    public ArrayList<String> getData() {
        return mData;
    }

    /** 换成这些图片 */
    public void setData(ArrayList<String> data) {
        mData.clear();
        addMoreData(data);
    }

    /** 追加图片，超过上限的丢弃 */
    public void addMoreData(ArrayList<String> data) {
        for (String path : data) {
            if (mData.size() < MAX_ITEM_COUNT) mData.add(path);
        }
        rebuild();
    }

    public void removeItem(int position) {
        mData.remove(position);
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        for (int i = 0; i < mData.size(); i++) {
            addView(photoCell(i));
        }
        if (mPlusEnable && mData.size() < MAX_ITEM_COUNT) {
            ImageView plus = new ImageView(getContext());
            plus.setScaleType(ImageView.ScaleType.FIT_CENTER);
            plus.setImageResource(mPlusDrawableResId);
            plus.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDelegate != null) mDelegate.onClickAddNinePhotoItem(BGASortableNinePhotoLayout.this, v, mData.size(), mData);
                }
            });
            addView(plus);
        }
    }

    private View photoCell(final int position) {
        FrameLayout cell = new FrameLayout(getContext());
        ImageView photo = new ImageView(getContext());
        photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(getContext()).load(mData.get(position)).into(photo);
        cell.addView(photo, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView delete = new TextView(getContext());
        delete.setText("×");
        delete.setTextColor(Color.WHITE);
        delete.setBackgroundColor(0x99000000);
        delete.setGravity(Gravity.CENTER);
        delete.setPadding(mGap * 2, 0, mGap * 2, 0);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) mDelegate.onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout.this, v, position, mData.get(position), mData);
            }
        });
        cell.addView(delete, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) mDelegate.onClickNinePhotoItem(BGASortableNinePhotoLayout.this, v, position, mData.get(position), mData);
            }
        });
        return cell;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = Math.max(0, (width - getPaddingLeft() - getPaddingRight() - mGap * (COLUMNS - 1)) / COLUMNS);
        int exact = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(exact, exact);
        }
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * mGap;
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int size = child.getMeasuredWidth();
            int left = getPaddingLeft() + (i % COLUMNS) * (size + mGap);
            int top = getPaddingTop() + (i / COLUMNS) * (size + mGap);
            child.layout(left, top, left + size, top + size);
        }
    }
}
