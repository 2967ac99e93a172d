/*
 * Runs one of several deferred callbacks, chosen by the type number given at construction, against
 * a target cast to the class that branch needs. Branches publish speed test progress, drain a
 * reference queue, reset panels, drive one auto-scroll frame, settle a bottom sheet, rebuild a
 * panel menu, fade out a fast scroller, deliver a task result and compare network states. A target
 * of the wrong class for its type throws ClassCastException. Several branches clear a pending flag
 * or repost themselves so the same runnable can run again.
 */
package speedtest;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import appbar.ActionBarImpl;
import appbar.WindowCallbackWrapper;

import com.bumptech.glide.l_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.samyak2403.iptvmine.InternetSpeed.InternetSpeedActivity;

import drag.DragHelper;

import drawable.StateDrawable;

import java.util.ArrayList;
import java.util.Iterator;

import menu.MenuModel;
import menu.ObserverHolder;

import netmonitor.NetworkObserver;

import org.chromium.net.NetworkChangeNotifier;

import panel.Panel;
import panel.PanelHost;

import report.SpeedReport;

import resource.ResourceReference;

import result.ResultListener;
import result.ResultTask;
import result.TaskResult;

import scroll.AutoScroller;
import scroll.RampScroller;

import sheet.SettleRunnable;

import support.FastScroller;
import support.NetworkState;

import tracking.ReferenceTracker;

import widgets.PressStateView;

public final class SpeedSampleTask implements Runnable {
    public final int type;
    public final Object target;

    public SpeedSampleTask(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        // Only the network branch at the end uses this; it becomes 1 for disconnected or 2 for
        // connected.
        int connectionState = 0;
        switch (this.type) {
            case 0:
                SpeedMeter speedMeter = (SpeedMeter) this.target;
                // The live report is read once and the same object goes to every listener, each
                // cast to InternetSpeedActivity.
                SpeedReport report = speedMeter.getLiveReport();
                for (Iterator it = speedMeter.listeners.iterator(); it.hasNext(); ) {
                    ((InternetSpeedActivity) it.next()).onProgress(report);
                }
                return;
            case 1:
                ReferenceTracker tracker = (ReferenceTracker) this.target;
                // Blocks on the reference queue and returns only when interrupted, so this branch
                // occupies its thread until then.
                while (true) {
                    try {
                        // Each dequeued reference is handed to the tracker for cleanup.
                        tracker.cleanupReference((ResourceReference) tracker.referenceQueue.remove());
                    } catch (InterruptedException unused) {
                        // Restores the interrupt flag and ends the loop.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            case 2:
                Panel[] panels = ((PanelHost) this.target).panels;
                for (Panel panel : panels) {
                    // Every panel is reset; its observer is detached and its holder and bound item
                    // cleared only when a holder is set, so a panel without one is just reset.
                    panel.reset(true);
                    ObserverHolder observerHolder = panel.observerHolder;
                    if (observerHolder != null) {
                        observerHolder.remove(panel.observer);
                        panel.observerHolder = null;
                        panel.boundItem = null;
                    }
                }
                return;
            case 3:
                AutoScroller autoScroller = (AutoScroller) this.target;
                // Each frame reposts itself below; clearing animating ends that chain at the next
                // frame.
                if (autoScroller.animating) {
                    boolean needsReset = autoScroller.needsReset;
                    RampScroller scroller = autoScroller.scroller;
                    // A pending reset restarts the ramp at the current time; stopTime -1 marks it
                    // as not stopping, and deltaTime starts at the same instant so the first delta
                    // covers no elapsed time.
                    if (needsReset) {
                        autoScroller.needsReset = false;
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        scroller.startTime = currentAnimationTimeMillis;
                        scroller.stopTime = -1L;
                        scroller.deltaTime = currentAnimationTimeMillis;
                        scroller.stopValue = 0.5f;
                    }
                    // Scrolling continues while no stop time is set, or until rampDownDuration ms
                    // past it, and only while shouldAnimate agrees; otherwise animating is
                    // cleared.
                    if ((scroller.stopTime <= 0 || AnimationUtils.currentAnimationTimeMillis() <= scroller.stopTime + ((long) scroller.rampDownDuration)) && autoScroller.shouldAnimate()) {
                        boolean needsCancel = autoScroller.needsCancel;
                        View view = autoScroller.listView;
                        if (needsCancel) {
                            autoScroller.needsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            // cancel any touch gesture in progress before scrolling
                            MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                            view.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        // A zero deltaTime means no start time was recorded, so elapsed would span
                        // the whole clock.
                        if (scroller.deltaTime == 0) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long currentAnimationTimeMillis2 = AnimationUtils.currentAnimationTimeMillis();
                        float ramp = scroller.getValueAt(currentAnimationTimeMillis2);
                        long elapsed = currentAnimationTimeMillis2 - scroller.deltaTime;
                        // Saving now makes the next frame's elapsed time cover just one frame
                        // interval.
                        scroller.deltaTime = currentAnimationTimeMillis2;
                        // The factor equals 4r(1-r): 0 at r 0 or 1, peaking at 1 when r is 0.5. At
                        // r 0.25 it is 0.75, so 16 ms with deltaScale 2 scrolls (int)(0.75*16*2) =
                        // 24 pixels.
                        int scrollDelta = (int) ((((-4.0f * ramp * ramp) + (4.0f * ramp)) * ((float) elapsed) * scroller.deltaScale));
                        autoScroller.listView.scrollListBy(scrollDelta);
                        // Reposts this runnable for the next animation frame, so the scroll
                        // continues until the check above fails.
                        view.postOnAnimation(this);
                        return;
                    }
                    autoScroller.animating = false;
                    return;
                }
                return;
            case 4:
                ((DragHelper) this.target).setDragState(0);
                return;
            case 5:
                SettleRunnable settleRunnable = (SettleRunnable) this.target;
                // Reset before either outcome, so the flag is false whether settling continues or
                // not.
                settleRunnable.posted = false;
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) settleRunnable.behavior;
                DragHelper dragHelper = bottomSheetBehavior.M;
                // While the drag helper exists and is still settling, settling continues toward
                // the same target state.
                if (dragHelper == null || !dragHelper.isSettling()) {
                    if (bottomSheetBehavior.L == 2) {
                        bottomSheetBehavior.I(settleRunnable.targetState);
                        return;
                    }
                    return;
                }
                settleRunnable.continueSettling(settleRunnable.targetState);
                return;
            case 6:
                l_2 glideComponent = (l_2) this.target;
                glideComponent.k.a(glideComponent);
                return;
            case 7:
                ActionBarImpl actionBar = (ActionBarImpl) this.target;
                WindowCallbackWrapper windowCallback = actionBar.windowCallback;
                Menu menu = actionBar.getPanelMenu();
                // Only a MenuModel can pause change dispatch; any other Menu is rebuilt with
                // dispatch left as is.
                MenuModel menuModel = menu instanceof MenuModel ? (MenuModel) menu : null;
                if (menuModel != null) {
                    // Pausing dispatch while the menu is cleared and refilled keeps observers from
                    // seeing each intermediate change; the finally block resumes it even if a
                    // callback throws.
                    menuModel.stopDispatchingChanges();
                }
                try {
                    menu.clear();
                    // The menu is kept only when both the create and prepare callbacks for panel 0
                    // return true; otherwise it is cleared again and left empty.
                    if (!windowCallback.onCreatePanelMenu(0, menu) || !windowCallback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                        return;
                    }
                    return;
                } finally {
                    if (menuModel != null) {
                        menuModel.startDispatchingChanges();
                    }
                }
            case 8:
                StateDrawable stateDrawable = (StateDrawable) this.target;
                // State is refreshed before invalidating so the redraw uses it.
                stateDrawable.refreshState(true);
                stateDrawable.invalidateSelf();
                return;
            case 9:
                FastScroller fastScroller = (FastScroller) this.target;
                int animationState = fastScroller.animationState;
                ValueAnimator valueAnimator = fastScroller.showHideAnimator;
                // Animation state 1 cancels its running animator first, state 2 proceeds directly,
                // and any other state returns with no change.
                if (animationState != 1) {
                    if (animationState != 2) {
                        return;
                    }
                } else {
                    valueAnimator.cancel();
                }
                fastScroller.animationState = 3;
                // Fades from the animator's current value to 0 over 500 ms, so a current value of
                // 0.6 runs 0.6 down to 0. The value is read as a Float, so the animator must hold
                // float values.
                valueAnimator.setFloatValues(((Float) valueAnimator.getAnimatedValue()).floatValue(), 0.0f);
                valueAnimator.setDuration(500);
                valueAnimator.start();
                return;
            case 10:
                ((StaggeredGridLayoutManager) this.target).C0();
                return;
            case 11:
                PressStateView pressStateView = (PressStateView) this.target;
                // Cleared before the refresh, marking that no runnable is pending.
                pressStateView.pendingRunnable = null;
                pressStateView.drawableStateChanged();
                return;
            case 12:
                SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) this.target;
                // When the check passes, the system InputMethodManager is asked to show the
                // keyboard for this field, and the field is reset to false so the request is made
                // once.
                if (searchAutoComplete.n) {
                    ((InputMethodManager) searchAutoComplete.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchAutoComplete, 0);
                    searchAutoComplete.n = false;
                    return;
                }
                return;
            case 13:
                ((Toolbar) this.target).x();
                return;
            case 14:
                View iconView = ((TextInputLayout) this.target).k.o;
                // Clicks the view, then snaps its drawables to their current state so no
                // pressed-state transition animates.
                iconView.performClick();
                iconView.jumpDrawablesToCurrentState();
                return;
            case 15:
                // A null result does nothing; a non-null value goes to listeners, while a null
                // value reports the stored error as a failure.
                if (((ResultTask) this.target).result != null) {
                    TaskResult taskResult = ((ResultTask) this.target).result;
                    Object value = taskResult.value;
                    if (value != null) {
                        ResultTask resultTask = (ResultTask) this.target;
                        synchronized (resultTask) {
                            // Listeners are copied under the task's lock, so a listener that adds
                            // or removes listeners does not disturb the iteration.
                            Iterator it2 = new ArrayList(resultTask.listeners).iterator();
                            while (it2.hasNext()) {
                                ((ResultListener) it2.next()).onResult(value);
                            }
                        }
                        return;
                    }
                    ResultTask.notifyFailure((ResultTask) this.target, taskResult.error);
                    return;
                }
                return;
            default:
                NetworkObserver networkObserver = (NetworkObserver) this.target;
                // One run is skipped after skipNextCheck is set; the flag clears itself and
                // lastState stays unchanged.
                if (networkObserver.skipNextCheck) {
                    networkObserver.skipNextCheck = false;
                    return;
                }
                NetworkState state = networkObserver.getCurrentState();
                int newType = state.getConnectionType();
                int lastType = networkObserver.lastState.getConnectionType();
                ObserverHolder notifierHolder = networkObserver.notifierHolder;
                // A change in connection type, network id, private DNS activity or DNS server name
                // reports the new type with the current default net id.
                if (newType != lastType || !state.networkId.equals(networkObserver.lastState.networkId) || state.privateDnsActive != networkObserver.lastState.privateDnsActive || !state.dnsServerName.equals(networkObserver.lastState.dnsServerName)) {
                    int connectionType = state.getConnectionType();
                    NetworkChangeNotifier networkChangeNotifier = (NetworkChangeNotifier) notifierHolder.target;
                    networkChangeNotifier.d = connectionType;
                    networkChangeNotifier.c(networkChangeNotifier.getCurrentDefaultNetId(), connectionType);
                }
                // A change in type or subtype reports the new subtype separately.
                if (state.getConnectionType() != networkObserver.lastState.getConnectionType() || state.getConnectionSubtype() != networkObserver.lastState.getConnectionSubtype()) {
                    int connectionSubtype = state.getConnectionSubtype();
                    ((NetworkChangeNotifier) notifierHolder.target).b(connectionSubtype);
                }
                // Connectivity maps to 1 when disconnected and 2 when connected; going from
                // connected to disconnected compares 1 with 2 and reports 1.
                if ((state.connected ? 2 : 1) != (networkObserver.lastState.connected ? 2 : 1)) {
                    if (!state.connected) {
                        connectionState = 1;
                    }
                    if (connectionState == 0) {
                        connectionState = 2;
                    }
                    ((NetworkChangeNotifier) notifierHolder.target).a(connectionState);
                }
                // Stored last so every comparison above used the previous state; the next run
                // compares against this one.
                networkObserver.lastState = state;
                return;
        }
    }
}
