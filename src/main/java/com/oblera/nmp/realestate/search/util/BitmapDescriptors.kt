package com.oblera.nmp.realestate.search.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

/** A map marker icon drawn from a drawable at its own size; null when the drawable can't be loaded. */
fun bitmapDescriptorFromVector(context: Context, @DrawableRes resId: Int): BitmapDescriptor? {
    val drawable = ContextCompat.getDrawable(context, resId) ?: return null
    val width = drawable.intrinsicWidth.coerceAtLeast(1)
    val height = drawable.intrinsicHeight.coerceAtLeast(1)
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    drawable.setBounds(0, 0, width, height)
    drawable.draw(Canvas(bitmap))
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}

/** A map marker icon: the drawable in white on a circle of the given colour; null when the drawable can't be loaded. */
fun bitmapDescriptorFromVectorWithCircleBg(context: Context, @DrawableRes resId: Int, @ColorInt color: Int): BitmapDescriptor? {
    val drawable = ContextCompat.getDrawable(context, resId)?.mutate() ?: return null
    val size = maxOf(drawable.intrinsicWidth, drawable.intrinsicHeight, 1)
    val inset = size / 6
    val bitmap = Bitmap.createBitmap(size + 2 * inset, size + 2 * inset, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val radius = bitmap.width / 2f
    canvas.drawCircle(radius, radius, radius, Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color })
    drawable.setTint(android.graphics.Color.WHITE)
    drawable.setBounds(inset, inset, inset + size, inset + size)
    drawable.draw(canvas)
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}

/** A map marker icon: [text] in [textColor] on a round label of the colour [background]. */
fun bitmapDescriptorCircleWithText(context: Context, text: String, textColor: Color, background: Color): BitmapDescriptor {
    val density = context.resources.displayMetrics.density
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 14 * density; color = textColor.toArgb(); textAlign = Paint.Align.CENTER }
    val size = (maxOf(paint.measureText(text), paint.textSize) + 12 * density).toInt()
    val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.drawCircle(size / 2f, size / 2f, size / 2f, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = background.toArgb() })
    canvas.drawText(text, size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint)
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}

/** A map marker icon: the drawable over a soft shadow below it; null when the drawable can't be loaded. */
fun bitmapDescriptorFromVectorWithShadow(context: Context, @DrawableRes resId: Int): BitmapDescriptor? {
    val drawable = ContextCompat.getDrawable(context, resId) ?: return null
    val width = drawable.intrinsicWidth.coerceAtLeast(1)
    val height = drawable.intrinsicHeight.coerceAtLeast(1)
    val shadow = height / 8
    val bitmap = Bitmap.createBitmap(width, height + shadow, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.drawOval(width / 4f, height - shadow.toFloat(), width * 3 / 4f, (height + shadow).toFloat(), Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x40000000 })
    drawable.setBounds(0, 0, width, height)
    drawable.draw(canvas)
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}

/** A map marker icon: the drawable with [badgeText] on a rounded badge at its top right; null when the drawable can't be loaded. */
fun bitmapDescriptorFromVectorWithTopRightBadge(
    context: Context,
    @DrawableRes vectorResId: Int,
    badgeText: String,
    badgeBackgroundColor: Color,
    badgeTextColor: Color,
    badgeHorizontalPadding: Float,
    badgeVerticalPadding: Float,
): BitmapDescriptor? {
    val drawable = ContextCompat.getDrawable(context, vectorResId) ?: return null
    val density = context.resources.displayMetrics.density
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 12 * density; color = badgeTextColor.toArgb() }
    val badgeWidth = paint.measureText(badgeText) + 2 * badgeHorizontalPadding * density
    val badgeHeight = paint.textSize + 2 * badgeVerticalPadding * density
    val width = drawable.intrinsicWidth.coerceAtLeast(1)
    val height = drawable.intrinsicHeight.coerceAtLeast(1)
    val bitmap = Bitmap.createBitmap((width + badgeWidth / 2).toInt(), (height + badgeHeight / 2).toInt(), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    drawable.setBounds(0, (badgeHeight / 2).toInt(), width, (badgeHeight / 2).toInt() + height)
    drawable.draw(canvas)
    val left = bitmap.width - badgeWidth
    canvas.drawRoundRect(left, 0f, bitmap.width.toFloat(), badgeHeight, badgeHeight / 2, badgeHeight / 2, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = badgeBackgroundColor.toArgb() })
    canvas.drawText(badgeText, left + badgeHorizontalPadding * density, badgeVerticalPadding * density - paint.ascent(), paint)
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}
