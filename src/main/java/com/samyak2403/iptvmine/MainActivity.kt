/*
 * Launcher activity that puts a HomeFragment into the content view.
 */
package com.samyak2403.iptvmine

import android.app.Activity
import android.os.Bundle
import com.samyak2403.iptvmine.screens.HomeFragment

/** The launcher: shows the channel list. */
class MainActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().add(android.R.id.content, HomeFragment()).commit()
        }
    }
}
