package no.fenrivex.applifecycle

import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * While the fragment's view is shown, the window resizes for the soft keyboard (so a reply bar stays
 * above it); the window's earlier mode comes back when the view goes.
 */
class SoftInputModeController(private val fragment: Fragment) : DefaultLifecycleObserver {
    private var previousMode: Int? = null

    override fun onCreate(owner: LifecycleOwner) {
        val window = fragment.activity?.window ?: return
        previousMode = window.attributes.softInputMode
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        val mode = previousMode ?: return
        fragment.activity?.window?.setSoftInputMode(mode)
    }
}
