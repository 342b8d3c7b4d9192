/*
 * Holds the feedback screen's login and user-token state as two read-only StateFlows. On creation
 * it fetches a user token if the user is logged in, and otherwise raises a login event. The fetch
 * runs in viewModelScope. A failure is logged and published as Status.Error, and a success as
 * Status.Success holding a bearer token made from the returned token. The login event stays true
 * until receivedLoginEvent resets it, so whoever observes it must call that after handling it.
 */
package no.fenrivex.trust.feature.feedback.input.ui

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.oblera.nmp.trust.service.ReviewRunwayService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import no.fenrivex.authdata.LoginState
import no.fenrivex.trust.core.repository.datasource.DataSourceUtils
import no.fenrivex.trustcomponent.ui.feedbackrating.FeedbackInputTracker
import no.fenrivex.trustcomponent.utils.Status

class FeedbackInputViewModel(
    val feedbackInputTracker: FeedbackInputTracker,
    private val reviewRunwayService: ReviewRunwayService,
    loginState: LoginState
) : ViewModel() {
    /**
     * Starts as Loading and stays Loading for a logged-out user, because no fetch begins then.
     */
    private val _userToken = MutableStateFlow<Status<String>>(Status.Loading)
    val userToken: StateFlow<Status<String>> = _userToken.asStateFlow()

    private val _loginEvent = MutableStateFlow(false)
    val loginEvent: StateFlow<Boolean> = _loginEvent.asStateFlow()

    init {
        if (loginState.isLoggedIn()) {
            getUserToken()
        } else {
            _loginEvent.value = true
        }
    }

    /**
     * Each call launches a new coroutine, so repeated calls can overlap, and the last one to
     * finish sets the value.
     */
    fun getUserToken() {
        viewModelScope.launch {
            when (val response = reviewRunwayService.getUserToken()) {
                is Either.Left -> {
                    Log.e("FeedbackInputView", "Failed to get user token", response.value)
                    _userToken.value = Status.Error(response.value)
                }

                is Either.Right -> {
                    _userToken.value = Status.Success(
                        DataSourceUtils.makeBearerToken(response.value.userToken)
                    )
                }
            }
        }
    }

    fun receivedLoginEvent() {
        _loginEvent.value = false
    }
}
