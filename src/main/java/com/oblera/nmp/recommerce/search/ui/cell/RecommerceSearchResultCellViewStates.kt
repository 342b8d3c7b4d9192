package com.oblera.nmp.recommerce.search.ui.cell

import androidx.compose.runtime.Immutable

/** The result's main image (written from RecommerceSearchResultViewStateMapper and the result cells). */
@Immutable
data class ImageViewState(
    val url: String,
    val path: String? = null,
    val height: Int? = null,
    val width: Int? = null,
)

/** A label of a result: a primary one is drawn over the image, a secondary one beside the texts. */
@Immutable
sealed interface LabelViewState {
    val id: String
    val text: String
}

@Immutable
data class PrimaryLabelViewState(override val id: String, override val text: String) : LabelViewState

@Immutable
data class SecondaryLabelViewState(override val id: String, override val text: String) : LabelViewState

/** An extra attribute of a result (size, brand, ...) with its values. */
@Immutable
data class ExtraViewState(val id: String, val label: String, val values: List<String>)
