package com.oblera.nmp.foundation.adinput.managead

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.core.content.ContextCompat
import no.fenrivex.dna.R
import kotlin.random.Random

/**
 * The burst of confetti over the ad management page when an ad is marked as sold: squares in the confetti colours
 * fall from the top for a second, then the view takes itself away.
 */
class MarkAsSoldConfettiView(context: Context) : View(context) {
    private val colors = listOf(R.color.confetti_blue, R.color.confetti_magenta, R.color.confetti_violet, R.color.confetti_yellow)
        .map { ContextCompat.getColor(context, it) }
    private val pieces = List(PIECES) { Random.nextFloat() to Random.nextFloat() }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var startMillis = 0L

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startMillis = System.currentTimeMillis()
        postDelayed({ (parent as? android.view.ViewGroup)?.removeView(this) }, DURATION_MILLIS)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val progress = ((System.currentTimeMillis() - startMillis).toFloat() / DURATION_MILLIS).coerceIn(0f, 1f)
        val size = width / 40f
        pieces.forEachIndexed { index, (x, speed) ->
            paint.color = colors[index % colors.size]
            val top = (progress * (0.5f + speed)) * height - size
            canvas.drawRect(x * width, top, x * width + size, top + size, paint)
        }
        if (progress < 1f) postInvalidateOnAnimation()
    }

    private companion object {
        const val PIECES = 60
        const val DURATION_MILLIS = 1000L
    }
}
