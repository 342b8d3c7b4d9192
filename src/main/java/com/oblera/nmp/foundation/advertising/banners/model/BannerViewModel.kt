/*
 * Wraps the View that displays one banner ad.
 */
package com.oblera.nmp.foundation.advertising.banners.model

import android.view.View

data class BannerViewModel(val adView: View)
