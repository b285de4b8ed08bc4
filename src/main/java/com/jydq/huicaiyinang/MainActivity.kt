/*
 * Hosts the home screen: on first creation it adds HomeFragment into the window's content view and
 * commits it immediately.
 */
package com.jydq.huicaiyinang

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import ui.home.HomeFragment

/** The launcher: shows HomeFragment over the whole window. */
class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores HomeFragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, HomeFragment())
                .commitNow()
        }
    }
}
