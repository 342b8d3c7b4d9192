/*
 * An Android view that shows one market's name and icon, then lists its segments and actions as
 * clickable product rows, with in-app rows first and browser rows after. populate fills the title,
 * stores the verification flag and rebuilds the rows through addMarketItems and addItemViews,
 * where each row gets a click listener chosen by item type. A segment click opens an external link
 * through auth, shows a client message sheet, asks for browser verification, or hands off to the
 * navigator. The client message sheet is kept in bottomSheetDialog so that a new one replaces it
 * and detaching the view cancels it.
 */
package com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.adtype

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketAction
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketItem
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketSegment
import com.oblera.nmp.foundation.adinput.navigation.MarketSegmentSelectorNavigator

import com.oblera.nmp.foundation.adinput.R
import no.fenrivex.adinput.ad.adinputmarketselector.view.showMarketSelectorVerificationBottomSheet
import no.fenrivex.adinput.ad.adinputmarketselector.view.MarketItemProductLayout
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.clientmessage.view.ClientMessageBottomSheet
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.ui.util.DrawableManager
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.toolbar.FinnToolbar

import org.koin.core.context.GlobalContext

@StabilityInferred(parameters = 0)
class MarketSegmentSelectorView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attributeSet, defStyleAttr), ViewLifecycle {

    /**
     * Both dependencies are resolved lazily from Koin's root scope on first use rather than passed
     * in.
     */
    private val navigator: MarketSegmentSelectorNavigator by GlobalContext.get().scopeRegistry.rootScope.inject()
    private val auth: Auth by GlobalContext.get().scopeRegistry.rootScope.inject()

    /**
     * Set by populate before any rows are built, and read by showAsExternal and by segment click
     * listeners at click time, so routing follows the last value populated.
     */
    private var userIsVerified: Boolean = false
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val marketTitleView: TextView by ViewUtil.find(this, R.id.market_segment_selector_market_title)
    private val itemContainer: ViewGroup by ViewUtil.find(this, R.id.market_segment_selector_segment_container)

    private val toolbar: FinnToolbar by ViewUtil.find(this, no.fenrivex.toolbar.R.id.toolbar)
    /**
     * Holds only the client message sheet opened from a segment click, so it can be cancelled
     * before another opens and when the view detaches.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreate() {
        toolbar.setTitle(com.oblera.nmp.foundation.adinput.R.string.market_selector_create_new_ad)
    }

    fun populate(market: AdInputMarket, userIsVerified: Boolean, selectedImages: List<Uri>?) {
        marketTitleView.text = market.name
        this.userIsVerified = userIsVerified

        // Non-external markets clear the description so a repopulated view does not keep the
        // browser hint.
        if (market.isExternal) {
            marketTitleView.contentDescription =
                context.getString(com.oblera.nmp.foundation.adinput.R.string.accessibility_create_ad_in_browser)
        } else {
            marketTitleView.contentDescription = null
        }

        // The market icon is placed only at the start of the title.
        marketTitleView.setCompoundDrawablesWithIntrinsicBounds(
            DrawableManager.getMarketDrawableByType(context, market.marketType),
            null,
            null,
            null
        )

        // Segments come before actions in the combined list, and filtering below keeps that order
        // within each group. Without product information no rows are added, and debug builds throw
        // instead.
        if (market.hasProductInformation()) {
            val marketItems = (market.segments + market.actions)
            addMarketItems(marketItems, selectedImages)
        } else if (AppEnvironment.isDebug()) {
            error("No product information for market '${market.name}'. You should probably skip this screen.")
        }
    }

    private fun addMarketItems(marketItems: List<AdInputMarketItem>, selectedImages: List<Uri>?) {
        // Clearing first lets populate run again without duplicating rows.
        itemContainer.removeAllViews()

        // Items without information are dropped because no row can be built without it. An item
        // needing verification the user lacks counts as external, so verificationRequired true
        // with userIsVerified false lands in externalItems.
        val filteredMarketItems = marketItems.filter { it.information != null }
        val externalItems = filteredMarketItems.filter { it.showAsExternal }
        val internalItems = filteredMarketItems.minus(externalItems.toSet())

        // Only in-app rows receive the selected images; browser rows get none.
        addItemViews(internalItems, selectedImages)

        if (externalItems.isNotEmpty()) {
            val topMarginOpensInBrowserHeader = if (internalItems.isEmpty()) {
                0
            } else {
                resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.margin_large)
            }
            // The "opens in browser" header is added only when in-app rows come before it, so a
            // list of external items alone has no header.
            if (internalItems.isNotEmpty()) {
                itemContainer.addView(
                    createHeaderView(
                        context.resources.getString(no.fenrivex.dna.R.string.opens_in_browser),
                        topMarginOpensInBrowserHeader
                    )
                )
            }
            addItemViews(externalItems)
        }
    }

    private fun addItemViews(marketItems: List<AdInputMarketItem>, selectedImages: List<Uri>? = null) {
        marketItems.forEach { item ->
            item.information?.let { info ->
                val clickListener = item.createItemClickListener(selectedImages)
                itemContainer.addView(
                    MarketItemProductLayout(context).apply {
                        setProduct(
                            adInputMarketItemInformation = info,
                            onClickListener = clickListener,
                            showAsExternal = item.showAsExternal
                        )
                    }
                )
            }
        }
    }

    private fun AdInputMarketItem.createItemClickListener(selectedImages: List<Uri>?): OnClickListener? {
        return when (this) {
            is AdInputMarketSegment -> createSegmentClickListener(this, selectedImages)
            is AdInputMarketAction -> createActionClickListener(this)
            else -> null
        }
    }

    private fun AdInputMarketItem.createSegmentClickListener(
        marketSegment: AdInputMarketSegment,
        selectedImages: List<Uri>?
    ): OnClickListener = OnClickListener {

        val clientMessage = marketSegment.clientMessage?.displayable
        // The order of checks decides the route: an external segment opens its link even if it has
        // a client message, a message beats browser verification, and only a segment failing all
        // three reaches the navigator.
        when {
            marketSegment.isExternal -> {
                handleExternal(marketSegment.externalLink)
            }
            clientMessage != null -> {
                // Any sheet still open is cancelled first, so only one client message sheet is
                // tracked at a time.
                bottomSheetDialog?.cancel()
                ClientMessageBottomSheet(context).apply {
                    populate(clientMessage)
                    show()
                    bottomSheetDialog = this
                }
            }
            // The verification sheet is given an action that opens the segment's external link.
            marketSegment.verifyInBrowser(userIsVerified) -> {
                context.showMarketSelectorVerificationBottomSheet(
                    marketSegment.verificationExplanation,
                    action = {
                        handleExternal(externalLink = marketSegment.externalLink)
                    }
                )
            }
            else -> {
                // An empty image list is passed as null, so the navigator sees either null or a
                // non-empty list.
                navigator.onMarketSegmentSelectorCompleted(
                    context = context,
                    adInType = marketSegment.adType,
                    initAdValues = marketSegment.initAdValues,
                    informationTitle = marketSegment.information?.title,
                    selectedImages = selectedImages?.takeIf { it.isNotEmpty() }
                )
            }
        }
    }

    private fun handleExternal(externalLink: String) {
        // An empty link is reported as a critical exception and nothing is opened.
        if (externalLink.isNotEmpty()) {
            auth.openExternalLink(context, externalLink)
        } else {
            AssertUtils.sendCriticalException(IllegalStateException("Unsupported market item is missing external link!"))
        }
    }

    /**
     * Actions always route to their external link, whatever their verification state.
     */
    private fun AdInputMarketItem.createActionClickListener(marketAction: AdInputMarketAction): OnClickListener =
        OnClickListener {
            handleExternal(marketAction.externalLink)
        }

    private fun createHeaderView(title: String, topMargin: Int): View {
        // The header is inflated with itemContainer as parent for its layout params but not
        // attached; the caller adds it.
        val headerLayout = inflater.inflate(R.layout.adinput_section_header_small, itemContainer, false)
        val header = headerLayout.findViewById<TextView>(R.id.adinput_section_header_small)
        // The cast assumes the header's parent in that layout is a LinearLayout and throws
        // ClassCastException otherwise.
        val layoutParams = header.layoutParams as LayoutParams
        layoutParams.topMargin = topMargin
        header.layoutParams = layoutParams
        header.text = title
        return headerLayout
    }

    /**
     * Recomputed on each read from the current userIsVerified, so the same item can switch groups
     * after another populate.
     */
    private val AdInputMarketItem.showAsExternal: Boolean
        get() = isExternal || verifyInBrowser(userIsVerified)

    private fun AdInputMarketItem.verifyInBrowser(userIsVerified: Boolean): Boolean {
        return verificationRequired && !userIsVerified
    }

    /**
     * Cancels and drops the tracked sheet so it does not stay open after the view leaves the
     * window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        bottomSheetDialog?.cancel()
        bottomSheetDialog = null
    }
}
