/*
 * Logs, at debug level, the class name and argument keys of each fragment created in an observed
 * activity, nested fragments included. It registers its fragment callbacks when the observed owner
 * is created and removes them when it is destroyed. An owner that is not a FragmentActivity is
 * passed over in both calls.
 */
package com.oblera.nmp.navigation

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Observes an activity's lifecycle and logs each screen (fragment) that it shows, so that a log
 * tells the path a user took.
 */
class NavigationLogger : DefaultLifecycleObserver {
    private val callbacks =
        object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
                // Only the argument keys are logged, never their values. A fragment without
                // arguments logs an empty set.
                Log.d(TAG, "Screen ${f.javaClass.simpleName} ${f.arguments?.keySet().orEmpty()}")
            }
        }

    /**
     * The true flag makes the registration recursive, so fragments in child fragment managers are
     * logged too.
     */
    override fun onCreate(owner: LifecycleOwner) {
        (owner as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(callbacks, true)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        (owner as? FragmentActivity)?.supportFragmentManager?.unregisterFragmentLifecycleCallbacks(callbacks)
    }

    private companion object {
        const val TAG = "Navigation"
    }
}
