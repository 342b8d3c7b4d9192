package no.fenrivex.suggestions.model.suggestions

/** The long-pressed ad that heads the similar-items page: its id, texts, formatted price and images. */
data class LongPressedAdItem(
    val itemId: String,
    val title: String?,
    val description: String?,
    val price: String?,
    val images: List<LongPressedImage>?,
    val dealer: String? = null,
)

/** One image of a long-pressed ad, with its size when known. */
data class LongPressedImage(
    val uri: String,
    val height: String? = null,
    val width: String? = null,
    val description: String? = null,
)
