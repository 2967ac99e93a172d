/*
 * Merges settle requests for a sheet. continueSettling records the newest target state and posts a
 * step on the view's next animation frame only if none is already marked posted: SpeedSampleTask
 * kind 5 for a BottomSheetBehavior, DispatchRunnable kind 14 otherwise. Further calls while posted
 * is set only overwrite targetState.
 */
package sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import speedtest.SpeedSampleTask;

import tasks.DispatchRunnable;

/**
 * One settle step of a bottom or side sheet, posted on the sheet's view.
 */
public final class SettleRunnable {
    public final View view;
    public final Object behavior;
    public int targetState;
    public boolean posted;

    public SettleRunnable(View view, Object behavior, int targetState) {
        this.view = view;
        this.behavior = behavior;
        this.targetState = targetState;
    }

    public void continueSettling(int state) {
        targetState = state;
        if (!posted) {
            posted = true;
            view.postOnAnimation(behavior instanceof BottomSheetBehavior ? new SpeedSampleTask(this, 5) : new DispatchRunnable(this, 14));
        }
    }
}
