/*
 * Registers my page's objects with Koin: the profile service through gwRetrofitService, the
 * repository and menu source as singletons, and a new view model per screen, each argument filled
 * by `get()` according to its type.
 */
package no.fenrivex.mypage

import android.net.Uri
import no.fenrivex.mypage.contentcardpreview.ContentCardEditorViewModel
import no.fenrivex.android.networking.gwRetrofitService
import no.fenrivex.mypage.settings.NotificationSettingsViewModel
import no.fenrivex.mypage.settings.PrivacySettingsViewModelImpl
import no.fenrivex.mypage.settings.SettingsViewModel
import no.fenrivex.mypage.settings.follow.FollowSettingsViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** My page and its settings screens. */
val myPageModule: Module = module {
    gwRetrofitService<MyPageService>()
    // There is one repository, shared by every MyPageViewModel, and androidContext() gives it the
    // application context.
    single { MyPageRepository(androidContext(), get()) }
    // Every entry of the menu has a destination in the router, so all are shown.
    single<MyPageItemSource> { object : MyPageItemSource { override fun isItemSupported(item: MyPageItem) = true } }
    viewModel { MyPageViewModel(get(), get(), get(), get()) }
    viewModel { SettingsViewModel(get()) }
    viewModel { PrivacySettingsViewModelImpl(get(), get(), androidContext(), get(), get()) }
    viewModel { FollowSettingsViewModel(get()) }
    viewModel { NotificationSettingsViewModel(get()) }
    viewModel { DebugViewModel(androidContext(), get()) }
    // The uri comes in as a Koin parameter (parametersOf(uri)); a null uri gives the empty card.
    viewModel { (uri: Uri?) -> ContentCardEditorViewModel(uri) }
}
