package no.fenrivex.mypage

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.growth.repositories.RewardCenterRepository
import com.oblera.nmp.profile.privateprofile.PrivateProfileState
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import no.fenrivex.android.Flavor
import no.fenrivex.android.util.addTo
import no.fenrivex.authdata.LoginState
import no.fenrivex.userdata.UserProfileData

/**
 * My page: follows the login state, loads the logged-in user's profile and keeps the menu, with the
 * rewards centre's entry once its content loads for the logged-in user.
 * [compositeDisposable] holds the view's requests and is cleared with the view.
 */
class MyPageViewModel(
    private val loginState: LoginState,
    private val myPageRepository: MyPageRepository,
    private val myPageItemSource: MyPageItemSource,
    private val rewardCenterRepository: RewardCenterRepository,
) : ViewModel() {

    val compositeDisposable = CompositeDisposable()
    private val loginDisposable = loginState.observeOnMain(::onLoginChanged)
    private val mutableState = MutableStateFlow(MyPageScreenState(myPageItems = myPageItemSource.myItems))
    val state: StateFlow<MyPageScreenState> = mutableState
    private var rewardCenterLoad: Job? = null

    private fun onLoginChanged(loggedIn: Boolean) {
        // The menu starts again from its source: a load begun for the earlier state adds nothing to it.
        rewardCenterLoad?.cancel()
        mutableState.update { it.copy(loggedIn = loggedIn, myPageItems = myPageItemSource.myItems) }
        if (loggedIn) {
            requestProfile()
            getRewardCenterEntryPoint()
        } else {
            mutableState.update { it.copy(profileState = PrivateProfileState.LoadingState) }
        }
    }

    /** The rewards centre's entry comes right after my transactions when its content loads; a failed load adds none. */
    private fun getRewardCenterEntryPoint() {
        rewardCenterLoad = viewModelScope.launch {
            runCatching { rewardCenterRepository.getRewardsCenter() }.fold({
                val rewardsCenterItem = MyPageItem(id = MyPageItemId.REWARDS_CENTER, title = R.string.mypage_rewards_center)
                mutableState.update { state ->
                    state.copy(myPageItems = state.myPageItems.map { group ->
                        group.flatMap { if (it.id == MyPageItemId.FIKS_FERDIG) listOf(it, rewardsCenterItem) else listOf(it) }
                    })
                }
            }, { NmpLog.e(this@MyPageViewModel, it) })
        }
    }

    fun requestProfile() {
        if (!loginState.isLoggedIn()) return
        mutableState.update { it.copy(profileState = PrivateProfileState.LoadingState) }
        myPageRepository.getUserProfile(
            success = { profile -> mutableState.update { it.copy(profileState = profile.toProfileState()) } },
            error = { mutableState.update { it.copy(profileState = PrivateProfileState.ErrorState()) } },
        ).addTo(compositeDisposable)
    }

    /** Uploads the picture as the user's avatar and shows the profile again with it. */
    fun uploadProfileImage(imageUri: Uri) {
        myPageRepository.uploadProfileImage(
            imageUri,
            error = { mutableState.update { it.copy(profileState = PrivateProfileState.ErrorState()) } },
        ) { requestProfile() }.addTo(compositeDisposable)
    }

    fun setScrollPosition(position: Int) {
        mutableState.update { it.copy(scrollPosition = position) }
    }

    override fun onCleared() {
        loginDisposable.dispose()
        compositeDisposable.dispose()
    }

    // The invitation to verify is shown to unverified users, never on Blocket.
    private fun UserProfileData.toProfileState() = PrivateProfileState.ContentState(
        displayName = fullName,
        verified = isVerified,
        avatar = avatar,
        email = email,
        rating = rating,
        numberOfReviews = numberOfReviews,
        verificationPromptEnabled = !isVerified && !Flavor.isBlocket(),
    )
}
