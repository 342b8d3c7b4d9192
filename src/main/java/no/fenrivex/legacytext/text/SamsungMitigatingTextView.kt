/*
 * Shares one magnifier contents bitmap across text views on devices whose manufacturer string is
 * "samsung". The companion object looks up a hidden TextView method and a field of its nested
 * magnifier view class once, by reflection, and wraps them in a Mitigator; if any lookup fails, it
 * holds null instead. Each constructed view, outside edit mode and only when enabled is true,
 * passes itself to that Mitigator. The Mitigator keeps the first non-null bitmap it reads and
 * writes it into the magnifier views of later text views.
 */
package no.fenrivex.legacytext.text

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.oblera.nmp.android.log.NmpLog
import java.lang.reflect.Field
import java.lang.reflect.Method

open class SamsungMitigatingTextView : AppCompatTextView {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) : super(
        context, attrs, defStyleAttr
    ) {
        // Edit mode skips the reflective calls in layout previews, and a null mitigator means the
        // lookup failed, so nothing is done.
        if (!isInEditMode && enabled) {
            mitigator?.mitigate(this)
        }
    }

    internal class Mitigator(
        private val getMagnifierViewMethod: Method,
        private val mContentsBitmapField: Field
    ) {
        private var cachedMagnifierViewBitmap: Bitmap? = null

        // Remembers the magnifier contents bitmap of the first text view and hands it to every later one.
        internal fun mitigate(textView: TextView) {
            try {
                val magnifierView = getMagnifierViewMethod.invoke(textView) as? View
                    ?: error("No MagnifierView found")
                val cachedBitmap = cachedMagnifierViewBitmap
                if (cachedBitmap != null) {
                    mContentsBitmapField[magnifierView] = cachedBitmap
                } else {
                    // If the cast yields null, the cache stays empty and the next view reads its
                    // own bitmap instead of receiving one.
                    cachedMagnifierViewBitmap = mContentsBitmapField[magnifierView] as? Bitmap
                }
            } catch (t: Throwable) {
                // Any failure, such as a missing magnifier view or a failed reflective call, is
                // only logged, so the constructor carries on.
                NmpLog.e(SamsungMitigatingTextView::class.java, "Mitigation failed: ${t.message})")
            }
        }
    }

    companion object {
        /**
         * Created once for the class and shared by every instance, which is how the cached bitmap
         * reaches later views.
         */
        internal val mitigator: Mitigator? = createMitigator()
        val enabled: Boolean get() = Build.MANUFACTURER == "samsung"

        @SuppressLint("PrivateApi")
        private fun createMitigator(): Mitigator? {
            return try {
                val textViewClass = Class.forName("android.widget.TextView")
                val magnifierViewClass = Class.forName("android.widget.TextView\$MagnifierView")
                val getMagnifierViewMethod = textViewClass.getDeclaredMethod("getMagnifierView")
                val mContentsBitmapField = magnifierViewClass.getDeclaredField("mContentsBitmap")
                // The method and field are not public, so invoking or reading them would throw
                // without these calls.
                getMagnifierViewMethod.isAccessible = true
                mContentsBitmapField.isAccessible = true
                Mitigator(getMagnifierViewMethod, mContentsBitmapField)
            } catch (t: Throwable) {
                NmpLog.e(SamsungMitigatingTextView::class.java, "Mitigation failed: ${t.message}")
                null
            }
        }
    }
}
