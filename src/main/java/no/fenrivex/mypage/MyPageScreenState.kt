package no.fenrivex.mypage

import com.oblera.nmp.profile.privateprofile.PrivateProfileState

/**
 * What my page shows. [savedSearchCount] is -1 until known; [scrollPosition] is -1 when no scroll
 * is pending.
 */
data class MyPageScreenState(
    val loggedIn: Boolean = false,
    val profileState: PrivateProfileState = PrivateProfileState.LoadingState,
    val myPageItems: List<List<MyPageItem>> = emptyList(),
    val savedSearchCount: Int = -1,
    val scrollPosition: Int = -1,
)
