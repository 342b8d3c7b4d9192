/*
 * Binds one recommended job ad to a recycled row view, filling its image, texts, favorite button
 * and promotion ribbon from a DiscoveryAdItem. The click listener is set once at construction and
 * forwards whichever item the latest bind stored, so taps on a row that has never been bound do
 * nothing. The image width follows the row width, set at once if the row already has a width, or
 * else after its first layout. The ribbon appears only when the item's overlay carries an
 * easy-apply label.
 */
package no.fenrivex.android.recommendations.jobs

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.marketmodels.MarketType
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.AddToFavoritesButton
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.legacyimageview.imageview.FinnImageView
import no.fenrivex.recommendations.R
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.status.RibbonStyle
import no.fenrivex.status.StatusRibbon

/**
 * The parent view group is not used for layout here; it is handed to the favorite button on every
 * bind.
 */
class DiscoverJobAdViewHolder(
    private val parent: ViewGroup,
    private val onItemClicked: (DiscoveryAdItem) -> Unit,
    view: View,
) : RecyclerView.ViewHolder(view) {

    private val imageView: FinnImageView = view.findViewById(R.id.image)
    private val imageBackground = view.findViewById<View>(R.id.image_background)

    private val descriptionView: TextView = view.findViewById(R.id.description)
    private val companyName: TextView = view.findViewById(R.id.company)
    private val publishedRelative: TextView = view.findViewById(R.id.published_relative)
    private val locationView: TextView = view.findViewById(R.id.location)
    private val toggleFavoriteButton: AddToFavoritesButton = view.findViewById(R.id.favourite)
    /**
     * Assigned only by bind and replaced on each rebind, so the click listener always sees the
     * row's current ad.
     */
    lateinit var item: DiscoveryAdItem
    private val promotionRibbon: StatusRibbon = view.findViewById(R.id.ribbon)

    init {
        view.setOnClickListener {
            // A tap before the first bind would otherwise throw, since reading an unset lateinit
            // property fails.
            if (this::item.isInitialized) {
                onItemClicked(item)
            }
        }
        // The style is the same for every row, so it is set once here and bind only changes the
        // ribbon's visibility and text.
        promotionRibbon.setRibbonStyle(RibbonStyle.SUCCESS)
    }

    fun bind(item: DiscoveryAdItem) {
        itemView.isClickable = true
        this.item = item

        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        imageView.loadAdImageWithPlaceholder(item.image.url, UrlResolver.AddUrlDim.HEIGHT)
        // Width is half the row's current width, e.g. 720 px gives 360 px. If the row has not been
        // laid out yet, the width is set once the row's first layout gives it a width.
        if (itemView.width > 0) {
            setImageWidthFromRow(itemView.width)
        } else {
            itemView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
                ) {
                    // Layout passes that still give a zero width are ignored, so the listener
                    // stays attached until a real width arrives.
                    if (right - left <= 0) return
                    v.removeOnLayoutChangeListener(this)
                    // Posting defers the resize and its requestLayout until after the layout pass
                    // that triggered this callback.
                    v.post { setImageWidthFromRow(v.width) }
                }
            })
        }
        // The image background is shown only when the ad has a url.
        imageBackground.visibility = if (item.url != null) View.VISIBLE else View.GONE
        descriptionView.text = item.description
        locationView.text = locationView.resources.getString(R.string.recommendations_discover_job_ad_location_with_decoration, item.location)
        companyName.text = item.content?.companyName
        publishedRelative.text = item.content?.publishedRelative
        toggleFavoriteButton.setAdDetails(
               trackingParams = FavoritesTrackingParams(vertical = PulseVertical(MarketType.JOB.value)),
               adId = item.id.toLong(),
               type = FavoriteItemType.AD,
               parent = parent
        )

        // Both branches set the visibility, so a recycled row never keeps the ribbon state of the
        // ad it showed before.
        if (item.overlay == null) {
            promotionRibbon.visibility = View.GONE
        } else {
            val easyApplyLabel = item.overlay?.easyApply?.label

            if (easyApplyLabel != null) {
                promotionRibbon.visibility = View.VISIBLE
                promotionRibbon.text = easyApplyLabel
            } else {
                promotionRibbon.visibility = View.GONE
            }
        }
    }

    private fun setImageWidthFromRow(rowWidth: Int) {
        // The result is truncated toward zero, e.g. a 721 px row gives 360.5 and then 360 px.
        imageView.layoutParams.width = (rowWidth * 0.50).toInt()
        imageView.requestLayout()
    }
}
