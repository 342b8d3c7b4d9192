package no.fenrivex.android.bottombar.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Lets the fragment's content run under the bottom bar while resumed, and stop above it on pause. */
class BehindBottomBarController(private val fragment: Fragment) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        (fragment.activity as? BottomBarOwner)?.drawBehindBottomBar()
    }

    override fun onPause(owner: LifecycleOwner) {
        (fragment.activity as? BottomBarOwner)?.drawOverBottomBar()
    }
}
