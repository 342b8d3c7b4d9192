package no.fenrivex.storiesui.model

/**
 * One story as the story screen shows it: a saved search with its items (the search's new ads),
 * and the neighbouring stories that peek in from either side.
 */
data class Story(
    val id: String,
    val title: String?,
    val imageUrl: String?,
    val items: List<Item>,
    val contentDescriptions: ContentDescriptions,
    val previousStory: PeekingStory?,
    val nextStory: PeekingStory?,
)

/** One page of a story. */
interface Item {
    val id: String
}

/** An ad in a story: its image, its two lines of metadata, its price and its button's text. */
data class StoryItem(
    override val id: String,
    val imageUrl: String?,
    val metadataOne: String?,
    val metadataTwo: String?,
    val metadataCta: String?,
    val metadataStore: String?,
    val hasOpenedFile: Boolean,
    val buttonText: String? = null,
    val isCompany: Boolean = false,
) : Item

/** The story before or after the current one, drawn beside it during a swipe. */
data class PeekingStory(
    val storyId: Long,
    val imageUrl: String?,
    val title: String?,
    val subtitle: String?,
    val hasNewItems: Boolean,
)

/** The texts that screen readers and the empty image read out. */
data class ContentDescriptions(
    val closeContentDescription: String? = null,
    val shareContentDescription: String? = null,
    val heartContentDescription: String? = null,
    val storyItemImageDescription: String? = null,
    val noImageText: String? = null,
)
