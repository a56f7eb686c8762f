/*
 * Caps the height a RecyclerView may take by reading a maxHeight attribute from XML and turning it
 * into an AT_MOST measure spec; with no positive cap it measures exactly as a plain RecyclerView.
 */
package com.zentenex.gowoli.Home.My;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.zentenex.gowoli.R;

/**
 * RecyclerView with a max height
 */

public class MaxHeightRecyclerView extends RecyclerView {

    private int mMaxHeight;

    /**
     * The code-only constructor reads no attributes, so mMaxHeight stays 0 and no cap applies.
     */
    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet set) {
        TypedArray array = context.obtainStyledAttributes(set, R.styleable.MaxHeightRecyclerView);
        // When maxHeight is unset, the default keeps 0.
        mMaxHeight = array.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, mMaxHeight);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // With mMaxHeight 300 the parent's spec becomes AT_MOST 300, so content needing 500 px
        // gets at most 300 while content needing 200 px keeps 200; the negative match_parent and
        // wrap_content values that getLayoutDimension can return fail the > 0 test and leave the
        // spec alone.
        heightSpec = mMaxHeight > 0 ? MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST) : heightSpec;
        super.onMeasure(widthSpec, heightSpec);
    }
}
