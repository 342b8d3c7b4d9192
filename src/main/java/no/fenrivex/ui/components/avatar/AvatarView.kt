package no.fenrivex.ui.components.avatar

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

/** A user's round picture in View layouts; the default avatar for a user without one. */
open class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    fun load(url: String?) {
        if (AvatarViewModel.isDefaultAvatarUrl(url)) {
            Glide.with(this).clear(this)
            setImageResource(no.fenrivex.ui.components.R.drawable.ic_avatar_default)
        } else {
            Glide.with(this).load(url).circleCrop().placeholder(no.fenrivex.ui.components.R.drawable.ic_avatar_default).into(this)
        }
    }
}
