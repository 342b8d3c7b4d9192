package no.fenrivex.storiesui.model

/** What the story screen hands back to its host. */
interface StoryListener {
    fun onCloseClicked()

    fun onGoToNextStory()

    fun onGoToPreviousStory()

    fun onOpenAdClicked(id: String)

    fun onOpenSearchClicked(id: String)

    fun resolveImageUrlWithWidthAndHeight(url: String, width: Int, height: Int, portrait: Boolean): String
}
