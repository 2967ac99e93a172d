/*
 * Adds the input frame l, then the end icon k.o, as its children.
 */
package com.google.android.material.textfield;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * Stand-in for material's TextInputLayout: k.o is the end icon, l the input frame.
 */
public class TextInputLayout extends LinearLayout {
    public final EndIcons k;
    public final View l;

    public TextInputLayout(Context context) {
        super(context);
        l = new LinearLayout(context);
        k = new EndIcons(new ImageButton(context));
        addView(l);
        addView(k.o);
    }

    public static class EndIcons {
        public final View o;

        public EndIcons(View icon) {
            o = icon;
        }
    }
}
