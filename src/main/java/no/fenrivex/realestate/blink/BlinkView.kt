package no.fenrivex.realestate.blink

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The page's promotion slot for an ad ([init] gives it the ad's id); it holds the id and shows nothing of its own. */
class BlinkView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var adId: Long = -1L
        private set

    fun init(adId: Long) {
        this.adId = adId
    }
}
