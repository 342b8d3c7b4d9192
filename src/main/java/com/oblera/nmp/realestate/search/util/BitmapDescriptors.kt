package com.oblera.nmp.realestate.search.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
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
