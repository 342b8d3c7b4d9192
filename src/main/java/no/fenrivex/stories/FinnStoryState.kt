package no.fenrivex.stories

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.stories.model.RemoteStory
import no.fenrivex.stories.model.RemoteStoryNotification
import no.fenrivex.stories.model.StoriesNavigationType
import no.fenrivex.storiesui.model.StoryViewModel

class FinnStoryState {
    @JsonProperty
    var includeFeedback: Boolean = false

    @JsonProperty
    var navigationType: StoriesNavigationType? = null

    @JsonProperty
    var notificationItems: List<RemoteStoryNotification>? = null

    @JsonProperty
    var originalStatusBarColor: Int = 0

    @JsonProperty
    var originalSystemUiVisibility: Int = 0

    @JsonProperty
    var searchId: Long = 0

    @JsonProperty
    var searchName: String = ""

    @JsonProperty
    var searchImageUrl: String? = ""

    @JsonProperty
    var searches: List<RemoteStory> = emptyList()

    @JsonProperty
    var selectedFeedbackItem: String? = null

    @JsonProperty
    var storyIndex: Int = 0

    @JsonProperty
    var userId: Long = 0

    /**
     * Held in Compose state so composables reading currentIndex recompose whenever it changes.
     */
    private val currentIndexState = mutableIntStateOf(0)

    /**
     * Annotated on the getter because the property has no backing field; Jackson reads the value
     * held in currentIndexState.
     */
    @get:JsonProperty
    var currentIndex: Int
        get() = currentIndexState.intValue
        set(value) {
            currentIndexState.intValue = value
        }

    /**
     * Also held in Compose state, so assigning a new model recomposes its readers.
     */
    private val storyViewModelState = mutableStateOf<StoryViewModel?>(null)

    var storyViewModel: StoryViewModel?
        get() = storyViewModelState.value
        set(value) {
            storyViewModelState.value = value
        }
}
