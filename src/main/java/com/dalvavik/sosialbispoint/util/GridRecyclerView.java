/*
 * Lets a grid layout animation play over a RecyclerView by giving each child its own row and
 * column. When the layout manager is a GridLayoutManager and an adapter is set, the position is
 * worked out from the child's index, the child count and the span count. In every other case the
 * default RecyclerView behaviour is used.
 */
package com.dalvavik.sosialbispoint.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

/**
 * Custom RecyclerView for a GridLayoutManager that support the grid
 * layout animation.
 */
public class GridRecyclerView extends RecyclerView {
    public GridRecyclerView(Context context) {
        super(context);
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child,
                                                   ViewGroup.LayoutParams params, int index, int count) {
        LayoutManager lm = getLayoutManager(); // Cache the LayoutManager

        if (getAdapter() != null && lm instanceof GridLayoutManager) {

            GridLayoutAnimationController.AnimationParameters animationParams
                    = (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;

            // The parameters object is created once per child and then reused, with its fields
            // overwritten on each layout pass.
            if (animationParams == null) {
                // Create the animation params for the first time
                animationParams = new GridLayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParams;
            }

            animationParams.count = count;
            animationParams.index = index;
            animationParams.columnsCount = ((GridLayoutManager) lm).getSpanCount();
            // Integer division rounds down, so a partial last row is not counted; with 6 children
            // and 3 spans there are 2 rows.
            animationParams.rowsCount = count / animationParams.columnsCount;

            // The position is computed from the end of the list. With 6 children and 3 spans,
            // index 0 gives inverted 5, column 2-2=0 and row 1-1=0. Index 4 gives inverted 1,
            // column 2-1=1 and row 1-0=1.
            final int invertedIndex = count - 1 - index;
            animationParams.column = animationParams.columnsCount - 1
                    - (invertedIndex % animationParams.columnsCount);
            animationParams.row = animationParams.rowsCount - 1
                    - invertedIndex / animationParams.columnsCount;
        } else {
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }
}
