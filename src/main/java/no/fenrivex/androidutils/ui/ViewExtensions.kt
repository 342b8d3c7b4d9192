package no.fenrivex.androidutils.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams

/** Looks the child view [id] up on first use; a nullable [T] allows a missing view. */
@Suppress("UNCHECKED_CAST")
fun <T : View?> View.find(@IdRes id: Int): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(id) as T }

/** Shows [text], or hides the view when the text is null or empty. */
fun TextView.setTextHideEmpty(text: CharSequence?) {
    this.text = text
    visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
}

fun Context.getDrawableCompat(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

/** Puts [drawable] at the end of the text, keeping the other compound drawables. */
fun TextView.setCompoundDrawableRight(drawable: Drawable?) {
    val (start, top, _, bottom) = compoundDrawablesRelative
    setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, drawable, bottom)
}

fun View.getDrawableCompat(@DrawableRes id: Int): Drawable? = context.getDrawableCompat(id)

fun Context.getPx(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)

fun View.getPx(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)

fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(windowToken, 0)
}

@JvmName("hideKeyboardOf")
fun hideKeyboard(view: View) = view.hideKeyboard()

fun View.showKeyboard() {
    requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/** Sets the margins given; those left out keep their value. */
fun View.setMargins(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    updateLayoutParams<ViewGroup.MarginLayoutParams> {
        setMargins(left ?: leftMargin, top ?: topMargin, right ?: rightMargin, bottom ?: bottomMargin)
    }
}

/** Sets the same margin on all four sides. */
fun View.setMargins(all: Int) = setMargins(all, all, all, all)

/** Keeps the text's links clickable but draws them without an underline. */
fun TextView.removeUrlUnderlines() {
    val spannable = SpannableString(text)
    spannable.getSpans(0, spannable.length, URLSpan::class.java).forEach { span ->
        val start = spannable.getSpanStart(span)
        val end = spannable.getSpanEnd(span)
        spannable.removeSpan(span)
        spannable.setSpan(
            object : URLSpan(span.url) {
                override fun updateDrawState(paint: TextPaint) {
                    super.updateDrawState(paint)
                    paint.isUnderlineText = false
                }
            },
            start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
    }
    text = spannable
}

/** [title] over [items], each on its own line behind a bullet. */
fun renderBulletList(title: CharSequence?, items: Array<out CharSequence>, context: Context): CharSequence {
    val text = android.text.SpannableStringBuilder()
    if (!title.isNullOrEmpty()) text.append(title).append('\n')
    val gap = context.resources.displayMetrics.density.times(8).toInt()
    items.forEachIndexed { index, item ->
        val start = text.length
        text.append(item)
        text.setSpan(android.text.style.BulletSpan(gap), start, text.length, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (index < items.lastIndex) text.append('\n')
    }
    return text
}
