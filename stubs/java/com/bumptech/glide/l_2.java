package com.bumptech.glide;

import java.util.ArrayList;

/**
 * Stand-in for Glide's request manager: its posted runnable adds it to its lifecycle k.
 */
public class l_2 {
    public final Lifecycle k = new Lifecycle();

    public static class Lifecycle {
        public final ArrayList<l_2> listeners = new ArrayList<>();

        public void a(l_2 listener) {
            listeners.add(listener);
        }
    }
}
