package no.fenrivex.android.bottombar.ui

import android.graphics.drawable.Drawable
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.bottomnavigation.BottomNavigationView
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.navigation.finnflow.tabId

/**
 * Puts images that are loaded at run time (such as the user's picture on the my-page tab) on the
 * bar's items. An image set before the bar is attached is applied when it is; the bar is dropped
 * when the activity is destroyed.
 */
class BottomNavigationImageLoader : DefaultLifecycleObserver {
    private var bottomBar: BottomNavigationView? = null
    private val images = mutableMapOf<TabKey, Drawable>()

    fun setupWithBottomBar(bottomNavigationView: BottomNavigationView) {
        bottomBar = bottomNavigationView
        images.forEach(::apply)
    }

    fun setImage(tab: TabKey, image: Drawable) {
        images[tab] = image
        apply(tab, image)
    }

    private fun apply(tab: TabKey, image: Drawable) {
        bottomBar?.menu?.findItem(tab.tabId)?.icon = image
    }

    override fun onDestroy(owner: LifecycleOwner) {
        bottomBar = null
    }
}
