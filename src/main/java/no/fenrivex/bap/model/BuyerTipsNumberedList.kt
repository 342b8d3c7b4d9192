package no.fenrivex.bap.model

/** The illustration a numbered list of tips shows beside its header. */
enum class NumberedListType { CAT, DOG }

/** The buyer's tips as the object page numbers them. */
data class BuyerTipsNumberedList(
    val type: NumberedListType?,
    val header: String,
    val items: List<NumberedListItem>,
)

data class NumberedListItem(
    val title: String,
    val body: String,
    val links: List<NumberedListItemLink>?,
)

data class NumberedListItemLink(
    val linkText: String,
    val linkUrl: String,
)
