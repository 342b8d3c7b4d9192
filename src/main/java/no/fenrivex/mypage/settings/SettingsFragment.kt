/*
 * Builds the top-level settings list and carries out what each tapped entry asks for. The fragment
 * renders SettingsScreen from the view model's settings flow and routes each click through
 * handleClick by item id. Depending on the id, a click navigates to another settings screen, opens
 * a resolved web link through Auth, opens system language settings, or shows a bottom sheet. Each
 * bottom sheet's action-button stream is subscribed into a shared CompositeDisposable, and every
 * subscription is dropped when the view is destroyed. SettingsScreen itself sets the status bar
 * colour to match the system dark mode and lays the items out in a keyed LazyColumn.
 */
package no.fenrivex.mypage.settings

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.corexp.appbar.AppBar
import io.reactivex.disposables.CompositeDisposable
import kotlinx.collections.immutable.ImmutableList
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.settings.R as SettingsR
import no.fenrivex.android.settings.bottomsheet.SimpleSettingBottomSheet
import no.fenrivex.android.settings.bottomsheet.ThemeSettingBottomSheet
import no.fenrivex.android.settings.model.SettingId
import no.fenrivex.android.settings.model.setting.SimpleSetting
import no.fenrivex.android.settings.model.setting.ThemeSetting
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.UserTracking
import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.GooglePlay
import no.fenrivex.dna.R as DnaR
import no.fenrivex.mypage.MyPageItemView
import no.fenrivex.mypage.R
import no.fenrivex.mypage.SettingPageItem
import no.fenrivex.mypage.SettingsPageItemId
import no.fenrivex.mypage.WebUrl
import no.fenrivex.mypage.navigation.SettingsScreens
import no.fenrivex.testutils.firebaseTestLab.FirebaseTestLabUtils
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingsFragment : Fragment() {

    private val auth: Auth by inject()
    private val pulseTrackerHelper: PulseTrackerHelper by inject()
    private val viewModel by viewModel<SettingsViewModel>()

    /**
     * Holds the subscriptions to bottom sheet action buttons, which would otherwise outlive the
     * view that opened them.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Collecting the view model's settings as state makes the list recompose whenever a new
        // list is emitted.
        setContent {
            NMPTheme {
                SettingsScreen(
                    settings = viewModel.settings.collectAsState().value,
                    goBack = { requireContext().let { context -> getNavigator(context).goBack(context) } },
                    onClick = { handleClick(context, it) }
                )
            }
        }
    }

    /**
     * Dispatches on item.id. Customer service, payment and security open item.webUrl, the other
     * ids either navigate or open a bottom sheet or system screen.
     */
    private fun handleClick(context: Context, item: SettingPageItem) {
        when (item.id) {
            SettingsPageItemId.ABOUT -> getNavigator(requireContext()).set(requireContext(), SettingsScreens.About)
            SettingsPageItemId.APPEARANCE -> {
                // A fresh ThemeSetting is built on each tap and seeded with the view model's
                // current themeMode, so the sheet opens on the active choice.
                val themeSetting =
                    ThemeSetting(
                        "theme-mode",
                        SettingId.THEME_MODE,
                        requireContext().getString(R.string.setting_theme_title),
                        requireContext().getString(DnaR.string.save)
                    )
                themeSetting.mode = viewModel.themeMode
                openThemeSettingBottomSheet(themeSetting)
            }
            SettingsPageItemId.CUSTOMER_SERVICE -> {
                openItemInBrowser(item.webUrl)
            }
            SettingsPageItemId.PAYMENT -> {
                openItemInBrowser(item.webUrl)
            }
            SettingsPageItemId.FOLLOW -> getNavigator(requireContext()).set(requireContext(), SettingsScreens.FollowSettings)
            SettingsPageItemId.NOTIFICATIONS -> getNavigator(requireContext()).set(requireContext(), SettingsScreens.NotificationSettings)
            SettingsPageItemId.LANGUAGE -> openLanguageSettings()
            SettingsPageItemId.PRIVACY -> getNavigator(requireContext()).set(requireContext(), SettingsScreens.PrivacySettings)
            SettingsPageItemId.SECURITY -> {
                openItemInBrowser(item.webUrl)
            }
            // The debug screen opens only when the app is not running in Firebase Test Lab;
            // otherwise the tap does nothing.
            SettingsPageItemId.DEBUG_MENU -> if (!FirebaseTestLabUtils.isTestLab(context)) {
                getNavigator(requireContext()).set(requireContext(), SettingsScreens.Debug)
            }
            SettingsPageItemId.EXPERIMENTAL -> openSimpleSettingBottomSheet()
        }
    }

    private fun openThemeSettingBottomSheet(themeSetting: ThemeSetting) {
        // Any bottom sheet already shown by this fragment is dismissed first, so that only one
        // sheet is open at a time.
        val oldBottomSheetFragments = childFragmentManager.fragments.filterIsInstance<BottomSheetDialogFragment>()
        oldBottomSheetFragments.forEach { it.dismiss() }

        val themeSettingBottomSheet = ThemeSettingBottomSheet.newInstance(themeSetting)
        themeSettingBottomSheet.show(childFragmentManager, THEME_BOTTOM_SHEET_TAG)

        // The handler reads themeSetting.mode when the button fires, not when the sheet opened,
        // and passes whatever that shared instance holds at that moment.
        themeSettingBottomSheet.actionButtonOnClick.subscribe { _ ->
            viewModel.handleDarkModeChanged(themeSetting.mode)
            themeSettingBottomSheet.dismiss()
        }.addTo(disposables)
    }

    private fun openSimpleSettingBottomSheet() {
        val oldBottomSheetFragments = childFragmentManager.fragments.filterIsInstance<BottomSheetDialogFragment>()
        oldBottomSheetFragments.forEach { it.dismiss() }

        // The beta testing page is the Play testing URL with this app's package name appended.
        val betaTesterUrl = "https://play.google.com/apps/testing/${GooglePlay.getPackageName(requireContext())}"
        val setting = SimpleSetting(
            requireContext().getString(R.string.setting_beta_tester_title),
            requireContext().getString(R.string.setting_beta_tester_body),
            requireContext().getString(R.string.setting_beta_tester_action_on),
            SettingsR.drawable.ic_beta,
            betaTesterUrl
        )

        val simpleSettingBottomSheet = SimpleSettingBottomSheet.newInstance(setting)
        simpleSettingBottomSheet.show(childFragmentManager, EXPERIMENTAL_BOTTOM_SHEET_TAG)

        simpleSettingBottomSheet.actionButtonOnClick
            .subscribe { action ->
                if (action is SimpleSetting) {
                    // The GDPR takeout download is tracked before its link is opened; other
                    // settings are not tracked.
                    if (action.settingId == SettingId.DOWNLOAD_GDPR) {
                        pulseTrackerHelper.track(UserTracking.trackDownloadGDPRTakeout())
                    }
                    // A setting with no external URL opens nothing; otherwise the raw string is
                    // wrapped as WebUrl.Link so it goes through the same path as list items.
                    action.externalUrl?.let { url ->
                        openItemInBrowser(WebUrl.Link(url))
                    }
                }
            }.addTo(disposables)
    }

    /**
     * Does nothing when the item has no URL or when resolve yields null; otherwise Auth opens the
     * link.
     */
    private fun openItemInBrowser(webUrl: WebUrl?) {
        webUrl?.resolve(requireContext())?.let {
            auth.openExternalLink(requireContext(), it)
        }
    }

    @RequiresApi(33)
    private fun openLanguageSettings() {
        // Opens the system per-app language screen, pointed at this app by a "package:" URI built
        // from its package name.
        Intent(Settings.ACTION_APP_LOCALE_SETTINGS).apply {
            data = Uri.fromParts("package", requireContext().packageName, null)
        }.run { startActivity(this) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // CompositeDisposable.clear disposes current subscriptions but keeps the container usable,
        // so a recreated view can add new ones.
        disposables.clear()
    }

    companion object {
        private const val THEME_BOTTOM_SHEET_TAG = "THEME_BOTTOM_SHEET_TAG"
        private const val EXPERIMENTAL_BOTTOM_SHEET_TAG = "EXPERIMENTAL_BOTTOM_SHEET_TAG"
    }
}

const val EXPERIMENTAL_BOTTOM_SHEET_TAG = "EXPERIMENTAL_BOTTOM_SHEET_TAG"
const val THEME_BOTTOM_SHEET_TAG = "THEME_BOTTOM_SHEET_TAG"

/**
 * The default context parameter lets the screen read the configuration without the caller passing
 * one.
 */
@Composable
fun SettingsScreen(
    context: Context = LocalContext.current,
    settings: ImmutableList<SettingPageItem>,
    goBack: () -> Unit,
    onClick: (SettingPageItem) -> Unit
) {
    val backgroundColor = WarpTheme.colors.background.default

    val systemUiController = rememberSystemUiController()
    val systemDark = isSystemDark(context)
    // Keyed on systemDark, so the status bar is recoloured each time the system night mode flips.
    // Dark icons are used on a light system theme and light icons on a dark one.
    LaunchedEffect(systemDark) {
        systemUiController.setStatusBarColor(
            color = backgroundColor,
            darkIcons = !systemDark
        )
    }

    WarpScaffold(
        topBar =
        {
            AppBar(
                title = stringResource(id = R.string.mypage_settings),
                navigationIcon = {
                    IconButton(onClick = goBack) {
                        WarpIcon(icon = WarpResources.icons.arrowLeft)
                    }
                }
            )
        }, content = {
            LazyColumn(
                Modifier
                    .padding(it)
                    .fillMaxWidth(),
                contentPadding = PaddingValues(
                    top = WarpTheme.dimensions.space2
                )
            ) {
                // Items are keyed by id, so each row keeps its state when the list changes; ids
                // must be unique within the list.
                items(
                    items = settings,
                    key = { item: SettingPageItem -> item.id }
                ) { myPageItemView ->
                    MyPageItemView(
                        item = myPageItemView,
                        onClick = {
                            onClick(myPageItemView)
                        }
                    )
                }
            }
        }
    )
}

private fun isSystemDark(context: Context): Boolean {
    // Masking uiMode leaves only the night bits, so the result is true only for UI_MODE_NIGHT_YES,
    // and false for NIGHT_NO or NIGHT_UNDEFINED.
    return (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}
