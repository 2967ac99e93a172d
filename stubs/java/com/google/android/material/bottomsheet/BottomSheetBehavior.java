package com.google.android.material.bottomsheet;

import android.view.View;

import drag.DragHelper;

/**
 * Stand-in for material's BottomSheetBehavior: M is its drag helper, L its state (2: settling),
 * I(state) applies a state.
 */
public class BottomSheetBehavior<V extends View> {
    public DragHelper M;
    public int L;

    public void I(int state) {
        L = state;
    }
}
