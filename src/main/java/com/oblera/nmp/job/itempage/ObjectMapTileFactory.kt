/*
 * Inflates a map tile into the parent, loads its thumbnail through MapUrlResolver and wires the
 * image and an external-link view to open the map via the presenter. Address visibility is set
 * first from the presenter's login callback combined with restrictedProfileInfo, then again on
 * every profile-state event. setAddressVisible swaps the parent's TextViews between the real
 * address and a prompt, caching the original text so it can be restored. The lazy view lookups
 * must only be touched after buildViewHierarchy inflates, since they read the parent's last child.
 */
package com.oblera.nmp.job.itempage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.networking.HashUtils
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.legacyimageview.imageview.FinnImageView
import no.fenrivex.users.ObjectPagePresenterState
import java.util.LinkedHashMap

@StabilityInferred(parameters = 0)
class ObjectMapTileFactory(
    private val presenter: JobItemPagePresenter,
    private val parentViewGroup: ViewGroup
) {
    private val noOfColumns = if (AppEnvironment.isTablet) 2 else 1
    /**
     * Resolved on first access, which comes after inflation, so it is the map layout just added;
     * reading it earlier would capture another child.
     */
    private val baseView by lazy { parentViewGroup.getChildAt(parentViewGroup.childCount - 1) as ViewGroup }
    private val imageView by lazy {
        baseView.findViewById<FinnImageView>(R.id.view_object_imageview)
    }
    private val pinContainer by lazy { baseView.findViewById<View>(R.id.map_pin_container) }
    private val externalLink by lazy { baseView.findViewById<TextView>(R.id.external_link) }
    /**
     * Holds the first address text seen while hiding, so a later reveal can restore it after the
     * prompt overwrote it; the same text is then written into every TextView of the segment.
     */
    private var addressCache: String? = null

    fun buildViewHierarchy(cellObject: LinkedHashMap<*, *>) {
        LayoutInflater.from(parentViewGroup.context)
            .inflate(R.layout.job_itempage_cell_object_map, parentViewGroup)

        val name = cellObject["name"] as String? ?: ""
        val latitude = HashUtils.getDouble(cellObject, "latitude")
        val longitude = HashUtils.getDouble(cellObject, "longitude")
        val displayPoi = HashUtils.getBoolean(cellObject, "display-poi")
        val streetAddress = HashUtils.getString(cellObject, "streetAddress")
        val hasStreetAddress = !streetAddress.isNullOrEmpty()
        // Closer zoom when a point of interest is shown; both map handlers use it.
        val zoom = if (displayPoi) 17 else 14

        val thumbnailUrl = cellObject["thumbnail"] as String

        imageView.loadImageNoFallback(
            MapUrlResolver(
                thumbnailUrl,
                parentViewGroup.context.resources
            )
        )

        externalLink.setOnClickListener {
            presenter.openMap(
                zoom,
                latitude,
                longitude,
                name,
                hasAdress = true,
                displayPoi = displayPoi
            )
        }

        // On non-tablets the image's horizontal margins are removed.
        if (noOfColumns == 1) {
            val params = imageView.layoutParams as MarginLayoutParams
            params.leftMargin = 0
            params.rightMargin = 0
        }

        val finnMapOnClick = {
            presenter.openMap(
                zoom,
                latitude,
                longitude,
                name,
                hasAdress = false,
                displayPoi = displayPoi
            )
        }

        presenter.isLoggedIn { isLoggedIn ->
            // Without restriction info the address is shown; otherwise only to logged-in users when not restricted
            val canViewWithoutLogin =
                presenter.restrictedProfileInfo?.let { restricted -> isLoggedIn && restricted != true } ?: true
            // Example: restrictedProfileInfo false and isLoggedIn false give false, so the prompt
            // replaces the address, yet the TextViews end up GONE because isLoggedIn is false.
            setAddressVisible(
                canViewWithoutLogin,
                displayPoi,
                isLoggedIn,
                hasStreetAddress,
                finnMapOnClick
            )
        }

        // Later profile changes use isLoggedIn as the visibility, ignore restrictedProfileInfo and
        // force the TextViews visible.
        presenter.handleState(ObjectPagePresenterState.ObserveProfileState { isLoggedIn ->
            setAddressVisible(
                isLoggedIn,
                displayPoi,
                true,
                hasStreetAddress,
                finnMapOnClick
            )
        })
    }

    private fun setAddressVisible(
        visible: Boolean,
        displayPoi: Boolean,
        isLoggedIn: Boolean,
        hasStreetAddress: Boolean,
        clickListener: () -> Unit
    ) {
        (parentViewGroup as? LayoutSegment)?.also { segment ->
            for (i in 0 until segment.childCount) {
                // Only direct children are scanned, and nothing below runs, including the pin,
                // link and image updates, unless the parent is a LayoutSegment.
                val view = segment.getChildAt(i)
                if (view is TextView) {
                    view.setTextIsSelectable(visible)
                    view.setTextColor(
                        view.context.getColorCompat(
                            if (visible) no.fenrivex.dna.R.color.legacy_support_warp_text_default
                            else no.fenrivex.dna.R.color.legacy_support_warp_text_link
                        )
                    )

                    if (visible) {
                        addressCache?.also {
                            view.text = it
                        }

                        view.setOnClickListener(null)
                    } else {
                        // Caching once keeps the real address rather than the prompt when hiding
                        // happens repeatedly.
                        if (addressCache == null) {
                            addressCache = view.text.toString()
                        }

                        view.text = view.resources.getString(no.fenrivex.trust.R.string.show_contact_address)
                        view.setOnClickListener {
                            presenter.handleState(ObjectPagePresenterState.RequestContactInfoAccess)
                        }
                    }

                    view.visibility = if (isLoggedIn) View.VISIBLE else View.GONE
                }
            }

            pinContainer.visibility = if (visible && displayPoi) View.VISIBLE else View.GONE
            // The external link needs both a revealed address and a non-empty streetAddress.
            externalLink.visibility = if (!visible || !hasStreetAddress) View.GONE else View.VISIBLE

            // The image opens the map with hasAdress false only while the address is revealed.
            if (visible) {
                imageView.setOnClickListener { clickListener() }
            } else {
                imageView.setOnClickListener(null)
            }
        }
    }

    companion object
}
