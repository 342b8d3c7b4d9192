/*
 * Exposes the seller card's state as a flow, driven by login changes. Every value the login flow
 * emits calls loadProfile. That call cancels any load in flight, then either reports SignedOut or
 * sets Loading and fetches the profile summary. A failed fetch becomes Error, and a successful one
 * becomes Anonymous or Visible.
 */
package com.oblera.nmp.profile.card

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvimex.profile.model.ProfileRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.fenrivex.authdata.LoginState

/** The card of an ad's seller: the seller's public profile, loaded by the ad's id while a user is logged in. */
class ProfileCardViewModel(
    private val profileRepository: ProfileRepository,
    private val loginState: LoginState,
    private val adId: String,
    private val verified: Boolean,
) : ViewModel() {

    private val _state = MutableStateFlow<ProfileCardState>(ProfileCardState.Loading)
    val state: StateFlow<ProfileCardState> = _state

    private var profileJob: Job? = null

    init {
        viewModelScope.launch { loginState.isLoggedInFlow().collect { loadProfile() } }
    }

    fun loadProfile() {
        // Cancelling first keeps a slower earlier fetch from overwriting the state after a newer
        // login change.
        profileJob?.cancel()
        if (!loginState.isLoggedIn) {
            _state.value = ProfileCardState.SignedOut
            return
        }
        _state.value = ProfileCardState.Loading
        profileJob = viewModelScope.launch {
            _state.value = profileRepository.getProfileSummary(adId).fold(
                { ProfileCardState.Error },
                { summary ->
                    val profile = summary.profile
                    // A missing member-since date falls back to the epoch; rating and review count
                    // stay null when there is no feedback.
                    val memberSince = profile.memberSince ?: java.util.Date(0)
                    val rating = profile.feedback?.rating
                    val numberOfReviews = profile.feedback?.numberOfReviews
                    // A profile without a name is shown as Anonymous, so no avatar or user id is
                    // exposed. In either case it counts as verified if the constructor flag or the
                    // profile says so.
                    if (profile.name == null) {
                        ProfileCardState.Anonymous(verified || profile.verified, memberSince, rating, numberOfReviews)
                    } else {
                        ProfileCardState.Visible(profile.name, profile.avatar, verified || profile.verified, memberSince, rating, numberOfReviews, profile.userId)
                    }
                },
            )
        }
    }
}
