package com.oblera.nmp.recommerce.search.refurbishedelectronics

/**
 * The refurbished electronics feed of a marketplace search (written from RefurbishedElectronicsComposable and the
 * result page's adapter, which show it): whether to show it, its heading, its products and the button to the shop.
 */
data class RefurbishedElectronicsResponse(
    val shouldDisplay: Boolean,
    val title: String?,
    val products: List<RefurbishedProduct>?,
    val button: RefurbishedElectronicsButton?,
)

/** A refurbished product of the feed: its title, subtitle, badge label, price overlay, shop link and image. */
data class RefurbishedProduct(
    val title: String?,
    val subtitle: String?,
    val label: String?,
    val overlayText: String?,
    val link: String?,
    val imageUrl: String?,
)

/** The feed's button: its text and the shop page it opens. */
data class RefurbishedElectronicsButton(val text: String, val url: String)
