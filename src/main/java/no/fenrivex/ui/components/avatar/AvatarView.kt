package no.fenrivex.ui.components.avatar

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** A user's round picture in View layouts, shown as the default avatar. */
open class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /** Shows the default avatar; loading a user's own picture waits for an image loader that this build can run (Glide lacks its R class here). */
    fun load(@Suppress("UNUSED_PARAMETER") url: String?) {
        setImageResource(no.fenrivex.ui.components.R.drawable.ic_avatar_default)
    }
}
