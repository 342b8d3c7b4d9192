/*
 * Lists the states of the profile section: loading, failed, or loaded, in which case it holds the
 * profile and its verification flag for the view.
 */
package no.fenrivex.mypage

import androidx.compose.runtime.internal.StabilityInferred

import no.fenrivex.userdata.UserProfileData

@StabilityInferred(parameters = 1)
sealed class MyPageProfileState {
    @StabilityInferred(parameters = 0)
    class Profile(
        val profile: UserProfileData,
        val isVerified: Boolean
    ) : MyPageProfileState()

    @StabilityInferred(parameters = 1)
    data object Loading : MyPageProfileState()
    @StabilityInferred(parameters = 1)
    data object Error : MyPageProfileState()
}
