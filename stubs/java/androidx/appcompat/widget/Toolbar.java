package androidx.appcompat.widget;

import android.content.Context;

/**
 * Stand-in for appcompat's Toolbar: x() shows the overflow menu, as its posted runnable does.
 */
public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context) {
        super(context);
    }

    public void x() {
        showOverflowMenu();
    }
}
