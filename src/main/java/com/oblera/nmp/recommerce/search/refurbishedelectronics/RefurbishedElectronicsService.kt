package com.oblera.nmp.recommerce.search.refurbishedelectronics

/**
 * The gateway's refurbished electronics feed, a Retrofit service that recommerceSearchModule creates over "gw" for
 * the recommerce search use case; nothing in the tree calls an endpoint of it yet.
 */
interface RefurbishedElectronicsService
