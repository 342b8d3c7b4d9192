/*
 * Kotlin extension helpers for Android views: setting visibility from a nullable flag, lazily
 * looking up views by id, resolving colors, applying optional text size, color and typeface,
 * converting dp to pixels, and wrapping one-shot layout and text-change listeners. Each function
 * stands alone and none share state.
 */
package no.fenrivex.trustcomponent.ui

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.children
import kotlin.LazyThreadSafetyMode
import kotlin.math.roundToInt

internal fun View.visible(visible: Boolean?, hiddenVisibility: Int = View.GONE) {
    // Only true shows the view; false and null both apply hiddenVisibility, which is GONE by
    // default.
    visibility = if (visible == true) View.VISIBLE else hiddenVisibility
}

@Suppress("UNCHECKED_CAST")
internal fun <T : View> View.find(id: Int): Lazy<T> {
    // The lookup runs on first access of the Lazy, not when find is called, and the lazy is
    // unsynchronized, so it should be read from one thread.
    return lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(id) as T }
}

internal fun Context.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

internal fun View.getColorCompat(@ColorRes id: Int): Int = context.getColorCompat(id)

internal fun TextView.setFontStyle(fontStyle: Triple<Float?, Int?, Typeface?>) {
    // The size is applied in raw pixels; a null component leaves that attribute unchanged.
    fontStyle.first?.let { setTextSize(TypedValue.COMPLEX_UNIT_PX, it) }
    fontStyle.second?.let { setTextColor(it) }
    fontStyle.third?.let { typeface = it }
}

internal fun Button.setFontStyle(fontStyle: Triple<Float?, Int?, Typeface?>) {
    fontStyle.first?.let { setTextSize(TypedValue.COMPLEX_UNIT_PX, it) }
    fontStyle.second?.let { setTextColor(it) }
    fontStyle.third?.let { typeface = it }
}

internal fun TextView.setTextHideEmpty(s: CharSequence?, hiddenVisibility: Int = View.GONE) {
    this.text = s
    // Checking the text after it is assigned means both null and an empty string apply
    // hiddenVisibility.
    this.visibility = if (this.text.isNullOrEmpty()) hiddenVisibility else View.VISIBLE
}

internal fun ViewGroup.forEachChild(action: (View) -> Unit) =
    this.children.forEach(action)

internal fun Context.dpToPixels(dp: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).roundToInt()

public inline fun <T : View> T.afterLayout(crossinline callback: (T) -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener removes itself before calling back, so the callback runs only once, on
            // the next global layout pass.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            callback(this@afterLayout)
        }
    })
}

inline fun EditText.onTextChanged(crossinline onTextChanged: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) = Unit
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // A null sequence reaches the callback as an empty string; the before and after hooks
            // do nothing.
            onTextChanged.invoke(s?.toString().orEmpty())
        }
    })
}
