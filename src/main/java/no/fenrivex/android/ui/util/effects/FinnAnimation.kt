package no.fenrivex.android.ui.util.effects

import android.view.View

/**
 * A short fade of one view: fadeIn shows the view and fades it to opaque, fadeOut fades it and
 * then hides it (GONE). Nothing runs until start.
 */
class FinnAnimation(private val view: View) {
    private var fadeIn = true

    fun fadeIn(): FinnAnimation = apply { fadeIn = true }

    fun fadeOut(): FinnAnimation = apply { fadeIn = false }

    fun start() {
        view.animate().cancel()
        if (fadeIn) {
            view.alpha = 0f
            view.visibility = View.VISIBLE
            view.animate().alpha(1f).setDuration(DURATION_MS).start()
        } else {
            view.animate().alpha(0f).setDuration(DURATION_MS).withEndAction {
                view.visibility = View.GONE
                view.alpha = 1f
            }.start()
        }
    }

    private companion object {
        const val DURATION_MS = 200L
    }
}
