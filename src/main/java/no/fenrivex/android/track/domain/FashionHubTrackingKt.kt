/*
 * Shares page-name constants for fashion hub tracking; JvmName keeps the Java class name
 * FashionHubTrackingKt.
 */
@file:JvmName("FashionHubTrackingKt")

package no.fenrivex.android.track.domain

const val explore_page_fashion_hub = "Explore Page"

const val item_page_fashion_hub = "Item Page"
