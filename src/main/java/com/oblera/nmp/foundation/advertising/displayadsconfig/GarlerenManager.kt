/*
 * Stand-in for the display ads' targeting keywords (ads are not rebuilt): it gives no keywords, so an ad request
 * and a result page go on without targeting.
 */
package com.oblera.nmp.foundation.advertising.displayadsconfig

import android.content.Context
import io.reactivex.Single

/** The targeting keywords that the display ads are asked with, by their keys. */
class GarlerenManager {
    fun checkPermissionAndReturnKeywords(context: Context): Single<Map<String, String>> = Single.just(emptyMap())
}
