package no.fenrivex.stories

import io.reactivex.disposables.Disposable
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.stories.model.RemoteStory
import no.fenrivex.storiesdata.R
import no.fenrivex.storiesui.model.ContentDescriptions
import no.fenrivex.storiesui.model.PeekingStory
import no.fenrivex.storiesui.model.Story
import no.fenrivex.storiesui.model.StoryItem
import no.fenrivex.storiesui.model.StoryListener
import no.fenrivex.storiesui.model.StoryViewModel

/**
 * The story screen's presenter. It shows the saved search at the state's storyIndex as a story
 * whose items are the search's new ads (fetched once per search into the state's
 * notificationItems; the latest notification alone while the search has none), with the searches
 * before and after it peeking in, and steps between the searches. Closing goes back to the screen
 * that opened the stories.
 */
class FinnStoryPresenter(
    private val state: FinnStoryState,
    private val storiesRepository: StoriesRepository,
) : Presenter<FinnStoryView>, StoryListener {

    override var view: FinnStoryView? = null

    private var fetch: Disposable? = null

    override fun takeView(view: FinnStoryView) {
        this.view = view
        showStory()
    }

    override fun dropView() {
        fetch?.dispose()
        view = null
    }

    private fun showStory() {
        val view = view ?: return
        val search = state.searches.getOrNull(state.storyIndex)
        if (search == null) {
            view.showEmptyStateLayout(NoSuchElementException("No story at ${state.storyIndex}")) { onCloseClicked() }
            return
        }
        view.hideEmptyStateLayout()
        state.searchId = search.savedSearch.id
        state.searchName = search.savedSearch.name
        state.searchImageUrl = search.notification.image
        val ads = state.notificationItems ?: return fetchAds(search.savedSearch.id)
        val buttonText = view.context.getString(R.string.stories_see_the_complete_ad)
        val items = ads.map {
            StoryItem(it.adId.toString(), it.image, it.title, it.location, it.price?.formatBrandCurrency(), null, it.read, buttonText)
        }.ifEmpty {
            listOf(StoryItem(search.notification.id.toString(), search.notification.image, null, null, null, null, search.notification.read, buttonText))
        }
        val model = StoryViewModel(
            Story(
                id = search.savedSearch.id.toString(),
                title = search.savedSearch.name,
                imageUrl = search.notification.image,
                items = items,
                contentDescriptions = ContentDescriptions(),
                previousStory = state.searches.getOrNull(state.storyIndex - 1)?.let(::peeking),
                nextStory = state.searches.getOrNull(state.storyIndex + 1)?.let(::peeking),
            )
        )
        state.storyViewModel = model
        view.setupStoryView(model, this)
    }

    private fun fetchAds(searchId: Long) {
        fetch?.dispose()
        fetch = storiesRepository.getStory(searchId).subscribe(
            { state.notificationItems = it.notifications; showStory() },
            { view?.showEmptyStateLayout(it) { showStory() } },
        )
    }

    private fun peeking(story: RemoteStory) = PeekingStory(
        storyId = story.savedSearch.id,
        imageUrl = story.notification.image,
        title = story.savedSearch.name,
        subtitle = null,
        hasNewItems = !story.notification.read,
    )

    override fun onCloseClicked() {
        val context = view?.context ?: return
        getNavigator(context).goBack(context)
    }

    override fun onGoToNextStory() {
        if (state.storyIndex + 1 < state.searches.size) {
            state.storyIndex++
            state.notificationItems = null
            showStory()
        } else {
            onCloseClicked()
        }
    }

    override fun onGoToPreviousStory() {
        if (state.storyIndex > 0) {
            state.storyIndex--
            state.notificationItems = null
            showStory()
        }
    }

    /** An item's id is its ad's; the latest notification alone (no ads fetched) opens the saved searches. */
    override fun onOpenAdClicked(id: String) {
        val context = view?.context ?: return
        val adId = state.notificationItems?.firstOrNull { it.adId.toString() == id }?.adId
        getNavigator(context).set(context, adId?.let { GlobalScreens.ObjectPage(it) } ?: GlobalScreens.SavedSearches)
    }

    override fun onOpenSearchClicked(id: String) {
        val context = view?.context ?: return
        getNavigator(context).set(context, GlobalScreens.SavedSearches)
    }

    /** The stand-in and the service give whole images, so the url is used as it comes. */
    override fun resolveImageUrlWithWidthAndHeight(url: String, width: Int, height: Int, portrait: Boolean) = url
}
