/*
 * Robolectric tests that build a view, drawable, sheet, menu or lifecycle target, run one selected
 * case of a dispatch runnable and assert the state it leaves. MenuActivity supplies a real options
 * menu whose display can be refused. The idle helper advances the main looper so that layout,
 * posted frames and animations finish before the assertions.
 */
import android.app.Activity
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.Menu
import android.view.View
import android.view.WindowInsetsAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ListView
import androidx.activity.BackDispatcher
import androidx.activity.BackObserver
import androidx.activity.k_2
import androidx.activity.o_2
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.HostActivity
import androidx.lifecycle.DispatchQueue
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import anim.AnimationCallback
import app.dispatch.SwitchRunnable
import appbar.ActionBarImpl
import appbar.TransitionHelper
import com.bumptech.glide.l_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import drag.DragHelper
import drawable.StateDrawable
import endicon.DropdownState
import endicon.PopupTask
import java.time.Duration
import menu.ObserverHolder
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedSystemClock
import panel.Panel
import panel.PanelHost
import scroll.AutoScroller
import scroll.RampScroller
import sheet.SettleRunnable
import speedtest.SpeedSampleTask
import speedtest.SpeedTestTask
import support.FastScroller
import tasks.DispatchRunnable
import views.ViewInsets
import widgets.PressStateView

/**
 * Always adds one "Play" item; allow is what onCreateOptionsMenu returns, so menusAndPanels can
 * check both a shown and a refused menu.
 */
class MenuActivity : Activity() {
    var allow = true

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add("Play")
        return allow
    }
}

@RunWith(RobolectricTestRunner::class)
class UiTasksTest {
    private val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun sheetsSettle() {
        // With no drag helper, selector 5 must move the settling state 2 straight to the target 3
        // and clear posted.
        val bottom = BottomSheetBehavior<View>().apply { L = 2 }
        val settle = SettleRunnable(View(activity), bottom, 3).apply { posted = true }
        SpeedSampleTask(settle, 5).run()
        assertEquals(3, bottom.L)
        assertFalse(settle.posted)

        // A 100 px scroll over 10,000 ms with dragState 2 keeps the helper busy, so the settle
        // must stay posted and the state must stay 2.
        val helper = DragHelper(activity).apply { dragState = 2; scroller.startScroll(0, 0, 0, 100, 10_000) }
        bottom.apply { L = 2; M = helper }
        SpeedSampleTask(settle, 5).run()
        assertTrue(settle.posted && bottom.L == 2)

        val side = SideSheetBehavior<View>().apply { h = 2; i = helper }
        val sideSettle = SettleRunnable(View(activity), side, 5)
        // The side sheet follows the same rule through DispatchRunnable 14; once selector 4 ends
        // the helper's drag (dragState 0), the next run applies the target 5.
        DispatchRunnable(sideSettle, 14).run()
        assertTrue(sideSettle.posted && side.h == 2)
        SpeedSampleTask(helper, 4).run()
        sideSettle.posted = true
        DispatchRunnable(sideSettle, 14).run()
        assertEquals(0, helper.dragState)
        assertEquals(5, side.h)
    }

    @Test
    fun scrollingFramesAndFades() {
        // Idling 20 ms lays out the 200 rows before scrolling.
        val list = ListView(activity).apply { adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, (1..200).map { "$it" }) }
        activity.setContentView(list)
        idle(20)
        val ramp = RampScroller(100, 100, 2f)
        val scroller = AutoScroller(list, ramp).apply { animating = true; needsReset = true }
        val frame = SpeedSampleTask(scroller, 3)
        // Two frames 100 ms apart must scroll past the first row, keep animating and leave another
        // frame queued, so the looper is not idle.
        frame.run()
        ShadowPausedSystemClock.advanceBy(Duration.ofMillis(100))
        frame.run()
        assertTrue(scroller.animating && list.firstVisiblePosition > 0 && !shadowOf(Looper.getMainLooper()).isIdle)
        // With stopTime at the current time and 150 ms more on the clock, the next frame must end
        // the animation.
        ramp.stopTime = SystemClock.uptimeMillis()
        ShadowPausedSystemClock.advanceBy(Duration.ofMillis(150))
        frame.run()
        assertFalse(scroller.animating)

        // From state 1 or 2, selector 9 must set state 3 and a 500 ms fade, which has reached 0
        // after 600 ms.
        for (state in listOf(1, 2)) {
            val fast = FastScroller().apply { animationState = state; showHideAnimator.start() }
            idle(100)
            SpeedSampleTask(fast, 9).run()
            assertEquals(3, fast.animationState)
            assertEquals(500L, fast.showHideAnimator.duration)
            idle(600)
            assertEquals(0f, fast.showHideAnimator.animatedValue as Float, 0f)
        }
        val idleScroller = FastScroller()
        // From state 0 the same selector must neither start the animator nor change the state.
        SpeedSampleTask(idleScroller, 9).run()
        assertFalse(idleScroller.showHideAnimator.isStarted || idleScroller.animationState != 0)

        val grid = StaggeredGridLayoutManager()
        SpeedSampleTask(grid, 10).run()
        val carousel = CarouselLayoutManager()
        DispatchRunnable(carousel, 6).run()
        assertEquals(1 to 1, grid.gapChecks to carousel.keylineRefreshes)
    }

    @Test
    fun menusAndPanels() {
        val bar = ActionBarImpl(activity, activity)
        // Selector 7 rebuilds the panel menu through onCreateOptionsMenu; when that returns false
        // the rebuilt menu must be empty, with the earlier Play item gone.
        SpeedSampleTask(bar, 7).run()
        assertEquals("Play", bar.panelMenu.getItem(0).title)
        assertEquals(1, bar.panelMenu.size())
        activity.allow = false
        SpeedSampleTask(bar, 7).run()
        assertEquals(0, bar.panelMenu.size())

        val observer = Any()
        val holder = ObserverHolder(null).apply { observers.add(observer) }
        val hooked = Panel().apply { open = true; observerHolder = holder; this.observer = observer; boundItem = "item" }
        val plain = Panel().apply { open = true }
        // Selector 2 closes both panels; hooked must lose its observer, holder and item, while
        // plain checks that closing works with these null.
        SpeedSampleTask(PanelHost(hooked, plain), 2).run()
        assertFalse(hooked.open || plain.open)
        assertTrue(holder.observers.isEmpty() && hooked.observerHolder == null && hooked.boundItem == null)
    }

    @Test
    fun endIconsKeyboardAndViews() {
        val layout = TextInputLayout(activity)
        activity.setContentView(layout)
        idle(20)
        var clicks = 0
        layout.k.o.setOnClickListener { clicks++ }
        // Selector 14 must click the end icon k.o once, and selector 17 must request layout on the
        // frame l.
        SpeedSampleTask(layout, 14).run()
        DispatchRunnable(layout, 17).run()
        assertTrue(clicks == 1 && layout.l.isLayoutRequested)

        // With the popup showing, selector 16 must uncheck the icon and mark the popup hidden;
        // selector 15 must make a gone icon visible.
        val dropdown = DropdownState(AutoCompleteTextView(activity), CheckBox(activity).apply { isChecked = true }).apply { popupShowing = true }
        DispatchRunnable(dropdown, 16).run()
        assertFalse(dropdown.icon.isChecked || dropdown.popupShowing)
        val popup = PopupTask(View(activity).apply { visibility = View.GONE })
        DispatchRunnable(popup, 15).run()
        assertEquals(View.VISIBLE, popup.icon.visibility)

        val manager = activity.getSystemService(InputMethodManager::class.java)!!
        val keyboard = shadowOf(manager)
        val search = SearchView.SearchAutoComplete(activity).apply { n = true }
        // Selector 12 must show the soft keyboard and clear n; after the keyboard is hidden, the
        // same selector on a plain view must show it again.
        SpeedSampleTask(search, 12).run()
        assertTrue(keyboard.isSoftInputVisible && !search.n)
        manager.hideSoftInputFromWindow(null, 0)
        assertFalse(keyboard.isSoftInputVisible)
        DispatchRunnable(View(activity), 12).run()
        assertTrue(keyboard.isSoftInputVisible)

        val press = PressStateView(activity).apply { background = StateListDrawable(); pendingRunnable = Runnable {} }
        press.background.state = intArrayOf()
        // Selector 11 must drop the pending runnable and copy the view's drawable state onto the
        // emptied background state.
        SpeedSampleTask(press, 11).run()
        assertNull(press.pendingRunnable)
        assertArrayEquals(press.drawableState, press.background.state)

        val inner = StateListDrawable()
        val wrapper = StateDrawable(inner).apply { state = intArrayOf(android.R.attr.state_pressed) }
        inner.state = intArrayOf()
        var invalidated = 0
        wrapper.callback = object : Drawable.Callback {
            override fun invalidateDrawable(who: Drawable) { invalidated++ }
            override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {}
            override fun unscheduleDrawable(who: Drawable, what: Runnable) {}
        }
        // The wrapper holds pressed and the inner drawable holds nothing; selector 8 must pass the
        // wrapper's state inward and invalidate the wrapper once through its callback.
        SpeedSampleTask(wrapper, 8).run()
        assertArrayEquals(intArrayOf(android.R.attr.state_pressed), inner.state)
        assertEquals(1, invalidated)

        val prepared = ArrayList<WindowInsetsAnimation>()
        val callback = object : AnimationCallback(WindowInsetsAnimation.Callback.DISPATCH_MODE_STOP) {
            override fun onPrepare(animation: WindowInsetsAnimation) { prepared.add(animation) }
        }
        val view = View(activity)
        val animator = android.animation.ValueAnimator.ofFloat(0f, 1f)
        // The run must start the animator, and a prepare dispatched to the view afterwards must
        // reach onPrepare once.
        SpeedTestTask(view, ViewInsets(), callback, animator).run()
        view.dispatchWindowInsetsAnimationPrepare(WindowInsetsAnimation(0, null, 10))
        assertTrue(animator.isStarted && prepared.size == 1)

        val host = FrameLayout(activity)
        val from = View(activity).also { host.addView(it) }
        val to = View(activity).apply { visibility = View.GONE }.also { host.addView(it) }
        // Selector 3 must swap the visibilities: the visible from becomes gone and the gone to
        // becomes visible.
        SpeedTestTask(TransitionHelper(host), from, to, 3).run()
        assertEquals(View.GONE to View.VISIBLE, from.visibility to to.visibility)
    }

    @Test
    fun lifecycleHooksRun() {
        val owner = HostActivity()
        val dispatcher = BackDispatcher()
        // Selector 8 must register exactly one BackObserver on the owner's registry, holding this
        // dispatcher.
        SwitchRunnable(8, owner, dispatcher).run()
        assertEquals(dispatcher, (owner.lifecycleRegistry.observers.single() as BackObserver).dispatcher)
        var runs = 0
        // The queue runs the runnable at once (runs is 1); the first stored run clears j, so the
        // second adds nothing and runs ends at 2.
        SwitchRunnable(9, DispatchQueue(), Runnable { runs++ }).run()
        val stored = k_2 { runs++ }
        DispatchRunnable(stored, 7).run()
        DispatchRunnable(stored, 7).run()
        assertEquals(2, runs)
        assertNull(stored.j)

        val menu = o_2()
        // With nothing resumed or started, selector 10 sends pause and then stop; selector 6 adds
        // the request manager to its own lifecycle k.
        DispatchRunnable(menu, 8).run()
        val process = ProcessLifecycleOwner()
        DispatchRunnable(process, 10).run()
        val glide = l_2()
        SpeedSampleTask(glide, 6).run()
        assertTrue(menu.menuInvalidated && process.pauseSent && process.stopSent && glide.k.listeners == listOf(glide))
    }
}
