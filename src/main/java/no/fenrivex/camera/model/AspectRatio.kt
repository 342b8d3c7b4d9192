package no.fenrivex.camera.model

import android.util.Rational

/**
 * The crop of the preview and the photos. [floatValue] is width over height in portrait,
 * [landscapeFloatValue] the same ratio turned on its side; [rational] is the portrait crop that
 * CameraX takes.
 */
enum class AspectRatio(val rational: Rational) {
    ThreeToFour(Rational(3, 4)),
    OneToOne(Rational(1, 1)),
    ;

    val floatValue: Float get() = rational.toFloat()
    val landscapeFloatValue: Float get() = 1f / rational.toFloat()
}
