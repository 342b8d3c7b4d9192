package no.fenrivex.android.bottombar

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * The app's bottom navigation bar. While a delegate is set, touches on the bar go to that view
 * group instead (a screen drawn over the bar takes them).
 */
class BottomBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : BottomNavigationView(context, attrs) {
    private var delegate: ViewGroup? = null

    fun setDelegate(viewGroup: ViewGroup?) {
        delegate = viewGroup
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun dispatchTouchEvent(event: MotionEvent): Boolean =
        delegate?.dispatchTouchEvent(event) ?: super.dispatchTouchEvent(event)
}
