/*
 * Shows confetti from a FrameLayout that holds a single KonfettiView. Each layout pass starts a
 * new particle stream with four colors, two drawable shapes and one size, emitted from a strip
 * just above the top edge. The colors are resolved once, on first layout, and then reused.
 */
package no.fenrivex.android.candidateprofile.profile.common

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size
import no.fenrivex.dna.R

const val CONFETTI_DURATION_MILLIS = 1000L

class ProfileCompleteConfetti(context: Context) : FrameLayout(context) {

    private val confettiView = KonfettiView(context)

    private val confettiColors by lazy {
        ArrayList<@ColorInt Int>().apply {
            add(ContextCompat.getColor(context, R.color.confetti_blue))
            add(ContextCompat.getColor(context, R.color.confetti_magenta))
            add(ContextCompat.getColor(context, R.color.confetti_violet))
            add(ContextCompat.getColor(context, R.color.confetti_yellow))
        }
    }

    init {
        addView(confettiView)
    }

    @SuppressLint("DrawAllocation")
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The parent lays out the KonfettiView first, so its width is set before the emitter
        // position reads it.
        super.onLayout(changed, left, top, right, bottom)
        confettiView.build()
            .addColors(confettiColors)
            .setDirection(0.0, 400.0)
            .setSpeed(25f, 50f)
            .setFadeOutEnabled(true)
            .setTimeToLive(CONFETTI_DURATION_MILLIS)
            .addShapes(
                ContextCompat.getDrawable(
                    context,
                    no.fenrivex.android.candidateprofile.R.drawable.profile_complete_konfetti_1
                )?.let { Shape.DrawableShape(it) } ?: Shape.Square,
                ContextCompat.getDrawable(
                    context,
                    no.fenrivex.android.candidateprofile.R.drawable.profile_complete_konfetti_2
                )?.let { Shape.DrawableShape(it) } ?: Shape.Square
            )
            .addSizes(Size(25))
            .setPosition(-50f, confettiView.width + 50f, -50f, -50f)
            .streamFor(500, 500L)
    }
}
