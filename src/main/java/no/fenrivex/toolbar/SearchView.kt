package no.fenrivex.toolbar

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** The search field under a list's toolbar; edit modes turn it off while they run. */
class SearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatEditText(context, attrs) {
    fun enableView() {
        isEnabled = true
    }

    fun disableView() {
        isEnabled = false
    }
}
