/*
 * Lists what my page's view asks its fragment to do; the interface is sealed, so a `when` over it
 * covers every case, and only the settings click, image upload and external link carry data.
 */
package no.fenrivex.mypage

import android.net.Uri

/** What the my page screen asks its fragment to do. */
sealed interface MyPageEvent {
    data class OnSettingsItemClicked(val item: MyPageItem) : MyPageEvent
    data object EditProfile : MyPageEvent
    data class UploadImage(val imageUri: Uri) : MyPageEvent
    data class OpenExternalLink(val url: String) : MyPageEvent
    data object OpenProfile : MyPageEvent
    data object OpenVerification : MyPageEvent
    data object RefreshProfile : MyPageEvent
    data object SignIn : MyPageEvent
    data object OpenDebugMenu : MyPageEvent
    data object OpenSettings : MyPageEvent
}
