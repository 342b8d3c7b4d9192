/*
 * A vertical LinearLayout that inflates a fixed layout into itself and, once inflation finishes,
 * asks its subclass for links and appends one Compose-hosted button per link. Subclasses supply
 * both the link list and the click handling through the two abstract methods, so the base class
 * only builds and hides views.
 */
package no.fenrivex.adlinks

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.compose.runtime.remember

import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView

import theme.FinnTheme

abstract class AdLinksView(
    context: Context,
    attributeSet: AttributeSet? = null
) :
    LinearLayout(context, attributeSet) {

    companion object {
        const val COMMON_AD_LINKS_TYPE_KEY = "common-ad-links"
        const val USEFUL_LINKS_TYPE_KEY = "link-list"
    }

    init {
        inflate(context, no.fenrivex.adlinks.R.layout.cell_object_common_ad_links, this)
        orientation = VERTICAL
    }

    abstract fun getAdLinkData(): List<AdLink>?
    abstract fun onLinkClick(adLink: AdLink)

    override fun onFinishInflate() {
        super.onFinishInflate()
        val adLinks = getAdLinkData()

        // A null list and an empty list are treated alike: the whole view is set to GONE so it
        // takes no layout space, and no buttons are added.
        if (adLinks.isNullOrEmpty()) {
            visibility = GONE
            return
        }

        adLinks.forEach { adLink ->
            addView(createSimpleLinkButton(adLink))
        }
    }

    private fun createSimpleLinkButton(adLink: AdLink): View =
        SingleItemRecyclerComposeView(context).apply {
            setContent {
                FinnTheme {
                    // The click lambda is remembered per view and link, so recomposition reuses
                    // it; it ignores the link it receives and forwards the captured link to the
                    // subclass's onLinkClick.
                    SimpleLinkButton(
                        adLink = adLink,
                        onLinkClick = remember(this@AdLinksView, adLink) { { onLinkClick(adLink) } }
                    )
                }
            }
        }
}
