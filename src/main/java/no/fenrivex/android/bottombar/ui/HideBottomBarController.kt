package no.fenrivex.android.bottombar.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Hides the bottom bar while the fragment's view is resumed, and shows it again on pause. */
class HideBottomBarController(private val fragment: Fragment) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        (fragment.activity as? BottomBarOwner)?.hideBottomBar()
    }

    override fun onPause(owner: LifecycleOwner) {
        (fragment.activity as? BottomBarOwner)?.showBottomBar()
    }
}
