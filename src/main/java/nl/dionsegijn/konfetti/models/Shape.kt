/*
 * Shapes that a particle can take. Each one draws into the box from (0,0) to (size,size) with the
 * paint it is given, and Rectangle and DrawableShape centre themselves vertically by a height
 * ratio. The companion keeps deprecated aliases that point at the Square and Circle singletons.
 */
package nl.dionsegijn.konfetti.models

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.drawable.Drawable

interface Shape {
    fun draw(canvas: Canvas, paint: Paint, size: Float)

    companion object {
        @Deprecated("Use Square class, instead.", ReplaceWith("Shape.Square"))
        @JvmField
        val RECT = Square

        @Deprecated("Use Circle class, instead.", ReplaceWith("Shape.Circle"))
        @JvmField
        val CIRCLE = Circle
    }

    object Square : Shape {
        override fun draw(canvas: Canvas, paint: Paint, size: Float) {
            canvas.drawRect(0f, 0f, size, size, paint)
        }
    }

    class Rectangle(private val heightRatio: Float) : Shape {
        init {
            // Throws IllegalArgumentException for ratios outside 0 to 1, so the band never
            // overflows the box.
            require(heightRatio in 0f..1f)
        }

        override fun draw(canvas: Canvas, paint: Paint, size: Float) {
            // Example: size 20 and ratio 0.5 give a length of 10 and deltaY of 5, so the band
            // spans y 5 to 15.
            val length = size * heightRatio
            val deltaY = (size - length) / 2

            canvas.drawRect(0f, deltaY, size, deltaY + length, paint)
        }
    }

    object Circle : Shape {
        /**
         * A single RectF is reused on every draw of this singleton instead of allocating one each
         * frame.
         */
        private val rect = RectF()
        override fun draw(canvas: Canvas, paint: Paint, size: Float) {
            rect.set(0f, 0f, size, size)
            canvas.drawOval(rect, paint)
        }
    }

    class DrawableShape(drawable: Drawable, private val tint: Boolean = true) : Shape {
        /**
         * mutate() gives this shape its own drawable state, so the colour filter and alpha set
         * here do not change other users of the same resource.
         */
        private val drawable: Drawable = drawable.mutate()
        private val heightRatio: Float

        init {
            // If both intrinsic sizes are unset, the ratio is 1 (square). If both are set, it is
            // height over width. If only one is set, it is 0, which draws with zero height.
            heightRatio = when {
                drawable.intrinsicHeight == -1 && drawable.intrinsicWidth == -1 -> {
                    1f
                }
                drawable.intrinsicHeight != -1 && drawable.intrinsicWidth != -1 -> {
                    drawable.intrinsicHeight.toFloat() / drawable.intrinsicWidth.toFloat()
                }
                else -> 0f
            }
        }

        override fun draw(canvas: Canvas, paint: Paint, size: Float) {
            when (tint) {
                // SRC_IN keeps the drawable's shape but fills it with the paint colour. Without
                // tint, only the paint's alpha is applied.
                true -> drawable.setColorFilter(paint.color, PorterDuff.Mode.SRC_IN)
                false -> drawable.alpha = paint.alpha
            }
            // Example: a 24x12 drawable has a ratio of 0.5. At size 30 the length is 15 and deltaY
            // is 7 after truncation, so the bounds are 0, 7, 30, 22.
            val length = (heightRatio * size).toInt()
            val deltaY = ((size - length) / 2).toInt()

            drawable.setBounds(0, deltaY, size.toInt(), deltaY + length)
            drawable.draw(canvas)
        }
    }
}
