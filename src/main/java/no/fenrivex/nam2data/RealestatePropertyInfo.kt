package no.fenrivex.nam2data

import java.io.Serializable

/** One titled section of a real-estate ad's property information; [isHtml] marks HTML content. */
data class RealestatePropertyInfo(
    val title: String? = null,
    val content: String? = null,
    val isHtml: Boolean = false,
) : Serializable
