/*
 * Runs one load when constructed and another on each fetchPublishChoicesResult call. Each load
 * first publishes Loading and then Error, Empty or Success through publishChoicesState. The
 * request uses the ad type, id and revision from the Koin args, with false as its third argument.
 * The raw result is kept in publishChoicesResult for callers that read it after a successful load.
 */
package no.fenrivex.recommerce.adinput.product.publish

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.foundation.adinput.product.model.AdInputChoicesResult
import com.oblera.nmp.foundation.adinput.product.model.PublishChoice
import com.oblera.nmp.foundation.adinput.product.publish.AdInputProductService
import com.oblera.nmp.foundation.adinput.product.publish.PublishChoicesKoinArgs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** What the publish choices screen shows: loading, the choices of the ad, none, or a failure. */
sealed interface PublishChoicesViewState {
    data object Loading : PublishChoicesViewState

    data object Empty : PublishChoicesViewState

    data class Error(val throwable: Throwable) : PublishChoicesViewState

    data class Success(val publishChoices: List<PublishChoice>, val args: PublishChoicesKoinArgs) : PublishChoicesViewState
}

/**
 * Loads the choices a recommerce ad can be published with; publishChoicesResult keeps the answer
 * that the checkout goes on with.
 */
class RecommercePublishChoicesViewModel(
    private val args: PublishChoicesKoinArgs,
    private val adInputProductService: AdInputProductService,
) : ViewModel() {
    private val _publishChoicesState = MutableStateFlow<PublishChoicesViewState>(PublishChoicesViewState.Loading)
    val publishChoicesState: StateFlow<PublishChoicesViewState> = _publishChoicesState.asStateFlow()

    /**
     * This is set on every successful response, even an empty one, and an error leaves the
     * previous value in place.
     */
    var publishChoicesResult: AdInputChoicesResult? = null
        private set

    init {
        fetchPublishChoicesResult()
    }

    fun fetchPublishChoicesResult() {
        // Loading is set before the coroutine starts, so a retry shows progress at once.
        _publishChoicesState.value = PublishChoicesViewState.Loading
        viewModelScope.launch {
            // The call runs in viewModelScope, so clearing the ViewModel cancels it and no further
            // state is published.
            adInputProductService.getPublishChoicesSuspend(args.adType, args.adId, false, args.adRevision).fold(
                ifLeft = { _publishChoicesState.value = PublishChoicesViewState.Error(it) },
                ifRight = { result ->
                    publishChoicesResult = result
                    _publishChoicesState.value =
                        if (result.publishChoices.isEmpty()) {
                            PublishChoicesViewState.Empty
                        } else {
                            // Success carries the args along, so the screen has the ad's id, type
                            // and revision together with its choices.
                            PublishChoicesViewState.Success(result.publishChoices, args)
                        }
                },
            )
        }
    }
}
