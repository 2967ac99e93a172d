package widgets;

import android.content.Context;
import android.view.View;

/**
 * A view whose press-state refresh can be run from a posted runnable.
 */
public class PressStateView extends View {
    public Runnable pendingRunnable;

    public PressStateView(Context context) {
        super(context);
    }

    /**
     * Made public, where View has it protected, so a posted runnable can call it.
     */
    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
