package no.fenrivex.mypage

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToKey
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import com.talvimex.consentdata.ConsentStore
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.appversion.AppVersion
import no.fenrivex.android.settings.bottomsheet.ThemeSettingBottomSheet
import no.fenrivex.authdata.LoginState
import no.fenrivex.mypage.settings.SettingsViewModel
import no.fenrivex.storage.UserPreferences
import theme.ThemeMode
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.FollowEndpoints
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.MyPageEndpoints
import no.fenrivex.standin.NotificationSettingsEndpoints
import java.io.ByteArrayInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess

/** The my page tab of the running app: NmpActivity, the app's modules and the stand-in gateway. */
@RunWith(RobolectricTestRunner::class)
class MyPageTest {
    /**
     * An empty rule: each test launches the activity through ActivityScenario, and the rule only
     * reads its Compose tree.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun servers() {
        GwStandInServer.start()
    }

    /** The night mode is process-wide: later tests start from the default again. */
    @After
    fun defaultTheme() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)

    /**
     * Runs every task queued on the paused main looper, so clicks, fragment transactions and
     * dialogs complete before the next step.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Starts the app and taps the my page tab. */
    private fun openMyPage(): ActivityScenario<NmpActivity> = ActivityScenario.launch(NmpActivity::class.java).also { scenario ->
        scenario.onActivity { it.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.mypage_graph }
        // Selecting the tab posts navigation work, and idling lets it reach the my page
        // destination before the check.
        idle()
        scenario.onActivity {
            val nav = (it.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment).navController
            assertEquals(R.id.my_page, nav.currentDestination?.id)
        }
    }

    @Test
    fun loggedOutAsksToLogIn() {
        openMyPage()
        compose.onNodeWithText("Log in to continue").assertExists()
    }

    @Test
    fun loggedInShowsTheUsersNameFromTheGatewayAndLogsOutFromTheMenu() {
        GlobalContext.get().get<LocalSignIn>().login()
        openMyPage()
        compose.waitUntil(120_000) { compose.onAllNodes(hasText("Test User")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Log out").performScrollTo().performClick()
        idle()
        // The logout confirmation is the latest dialog, and its positive button confirms.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(GlobalContext.get().get<LoginState>().isLoggedIn())
        compose.onNodeWithText("Log in to continue").assertExists()
    }

    @Test
    fun settingsOpensFromMyPageAndKeepsTheThemeChosen() {
        val scenario = openMyPage()
        compose.onNodeWithContentDescription("Settings").performClick()
        idle()
        compose.onNodeWithText("Appearance").performClick()
        idle()
        scenario.onActivity { activity ->
            val settings = activity.supportFragmentManager.findFragmentById(R.id.nav_host_container)!!.childFragmentManager.primaryNavigationFragment
            // The theme choice is a bottom sheet of radio buttons in the settings fragment's child
            // manager. single() fails if none or several are showing.
            val sheet = settings!!.childFragmentManager.fragments.filterIsInstance<ThemeSettingBottomSheet>().single()
            sheet.requireView().findViewWithText<RadioButton>("Dark").performClick()
            // The choice takes effect only through the sheet's action button.
            sheet.requireView().findViewById<Button>(no.fenrivex.android.settings.R.id.settings_bottom_sheet_action_button).performClick()
        }
        idle()
        // Both the process-wide night mode and the stored preference must reflect the dark choice.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(ThemeMode.DARK_MODE, SettingsViewModel.storedThemeMode(GlobalContext.get().get<UserPreferences>()))
    }

    @Test
    fun privacySettingsOpenFromSettingsAndTheConsentStoreKeepsAConsentSwitched() {
        openMyPage()
        compose.onNodeWithContentDescription("Settings").performClick()
        idle()
        // The settings list is lazy, so the target row is brought into view by its key. The list
        // is found as the scrollable node that holds Appearance.
        compose.onAllNodes(hasScrollAction()).filterToOne(hasAnyDescendant(hasText("Appearance"))).performScrollToKey(SettingsPageItemId.PRIVACY)
        compose.onNodeWithText("Privacy").performClick()
        idle()
        val store = GlobalContext.get().get<ConsentStore>()
        // The consent is checked against its starting value, so the test works whichever state the
        // store begins in.
        val before = store.hasAnalyticsConsent
        compose.onNodeWithText("Analytics").performClick()
        idle()
        assertEquals(!before, store.hasAnalyticsConsent)
        // Reading the store again through Koin must also give the switched value.
        assertEquals(!before, GlobalContext.get().get<ConsentStore>().hasAnalyticsConsent)
    }

    @Test
    fun deletingTheAccountFromPrivacySettingsRemovesItOnTheServerAndLogsOutAndARefusalKeepsTheUser() {
        // The profile is kept here so it can be restored after the account is removed.
        val profile = MyPageEndpoints.profiles.getValue(GwStandInServer.TEST_USER_ID)
        GlobalContext.get().get<LocalSignIn>().login()
        try {
            val scenario = openMyPage()
            compose.waitUntil(120_000) { compose.onAllNodes(hasText("Test User")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Settings").performScrollTo().performClick()
            idle()
            compose.onAllNodes(hasScrollAction()).filterToOne(hasAnyDescendant(hasText("Appearance"))).performScrollToKey(SettingsPageItemId.PRIVACY)
            compose.onNodeWithText("Privacy").performClick()
            idle()
            // An account the server no longer holds is refused: the error shows and the user stays logged in.
            MyPageEndpoints.profiles.remove(GwStandInServer.TEST_USER_ID)
            compose.onNodeWithText("Delete account").performScrollTo().performClick()
            idle()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // The error text is looked for among the window's Android views and not in the Compose
            // tree.
            val shown = ArrayList<View>()
            compose.waitUntil(120_000) {
                // Each poll moves the looper clock on by 50 ms, so delayed work such as showing
                // the error gets to run.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
                scenario.onActivity { it.window.decorView.findViewsWithText(shown, "The account could not be deleted", View.FIND_VIEWS_WITH_TEXT) }
                shown.isNotEmpty()
            }
            assertTrue(GlobalContext.get().get<LoginState>().isLoggedIn())
            // With the profile back on the server, the same deletion now succeeds.
            MyPageEndpoints.profiles[GwStandInServer.TEST_USER_ID] = profile
            compose.onNodeWithText("Delete account").performScrollTo().performClick()
            idle()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            compose.waitUntil(120_000) { compose.onAllNodes(hasText("Log in to continue")).fetchSemanticsNodes().isNotEmpty() }
            assertFalse(MyPageEndpoints.profiles.containsKey(GwStandInServer.TEST_USER_ID))
            assertFalse(GlobalContext.get().get<LoginState>().isLoggedIn())
        } finally {
            // Restores the profile and signs out whatever the outcome, so later tests find the
            // test user as before.
            MyPageEndpoints.profiles[GwStandInServer.TEST_USER_ID] = profile
            GlobalContext.get().get<LocalSignIn>().logout()
        }
    }

    @Test
    fun followSettingsOpenFromSettingsAndTheSwitchKeepsTheOptOutOnTheServer() {
        // Clears earlier opt-outs, so the switch starts on.
        FollowEndpoints.reset()
        GlobalContext.get().get<LocalSignIn>().login()
        openMyPage()
        compose.waitUntil(120_000) { compose.onAllNodes(hasText("Test User")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Settings").performScrollTo().performClick()
        idle()
        compose.onAllNodes(hasScrollAction()).filterToOne(hasAnyDescendant(hasText("Appearance"))).performScrollToKey(SettingsPageItemId.FOLLOW)
        compose.onNodeWithText("Following notifications").performClick()
        idle()
        compose.waitUntil(120_000) { compose.onAllNodes(isToggleable()).fetchSemanticsNodes().isNotEmpty() }
        // The only toggle on the screen starts on, and turning it off must send the opt-out.
        compose.onNode(isToggleable()).assertIsOn().performClick()
        // The wait is on the server's map and not on the screen.
        compose.waitUntil(120_000) { FollowEndpoints.optOut[GwStandInServer.TEST_USER_ID] == true }
        // Once the server holds the opt-out, the switch reads off.
        compose.onNode(isToggleable()).assertIsOff()
    }

    @Test
    fun aboutShowsTheVersionAndTheThirdPartyLibrariesWithTheirLicences() {
        openMyPage()
        compose.onNodeWithContentDescription("Settings").performClick()
        idle()
        compose.onAllNodes(hasScrollAction()).filterToOne(hasAnyDescendant(hasText("Appearance"))).performScrollToKey(SettingsPageItemId.ABOUT)
        compose.onNodeWithText("About the app").performClick()
        idle()
        // The version line is built from AppVersion, so the check follows whatever version the
        // build reports.
        compose.onNodeWithText("Version ${AppVersion.getVersionName()}").assertExists()
        compose.onNodeWithText("Third-party libraries").performClick()
        idle()
        compose.onNodeWithText("Koin").assertExists()
        // Several libraries share this licence; opening the first one is enough to show the
        // licence sheet.
        compose.onAllNodesWithText("Apache License 2.0")[0].performClick()
        idle()
        // The licence text appears in the most recently shown dialog.
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        assertTrue(sheet.window!!.decorView.findViewWithText<TextView>("Apache License").text.contains("Version 2.0, January 2004"))
    }

    /**
     * Robolectric draws no frames, so Compose never lays out again an Android view inside it that
     * asked for a layout: the test does it, as a frame would.
     */
    private fun View.layOutRequestedViews() {
        // A view is laid out here only when it asked for a layout and its parent did not, so each
        // branch is handled at its topmost requesting view. Measuring at the current width and
        // height as EXACTLY keeps the view's bounds unchanged, and layout at the old edges lays
        // out its children as well.
        if (isLayoutRequested && (parent as? View)?.isLayoutRequested == false) {
            measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
            layout(left, top, right, bottom)
        } else if (this is android.view.ViewGroup) {
            // Otherwise the search goes on into the children; a plain view with nothing pending is
            // left alone.
            for (i in 0 until childCount) getChildAt(i).layOutRequestedViews()
        }
    }

    /**
     * Returns the one view of type V whose text matches. single() throws when none or several
     * match, so a mismatch fails the test at once.
     */
    private inline fun <reified V : View> View.findViewWithText(text: String): V =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.filterIsInstance<V>().single()

    @Test
    fun notificationSettingsOpenFromSettingsAndASwitchedTypeIsKeptOnTheServer() {
        NotificationSettingsEndpoints.enabled.clear()
        GlobalContext.get().get<LocalSignIn>().login()
        val scenario = openMyPage()
        compose.waitUntil(120_000) { compose.onAllNodes(hasText("Test User")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Settings").performScrollTo().performClick()
        idle()
        compose.onAllNodes(hasScrollAction()).filterToOne(hasAnyDescendant(hasText("Appearance"))).performScrollToKey(SettingsPageItemId.NOTIFICATIONS)
        compose.onNodeWithText("Notifications").performClick()
        idle()
        val found = ArrayList<View>()
        // The list's rows change on animation frames: the clock moves on for them.
        compose.waitUntil(120_000) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            scenario.onActivity {
                it.window.decorView.layOutRequestedViews()
                it.window.decorView.findViewsWithText(found, "Messages", View.FIND_VIEWS_WITH_TEXT)
            }
            // found is not cleared between polls, so it may hold repeats; the wait ends as soon as
            // any found view is a switch.
            found.any { it is SwitchCompat }
        }
        // The bottom bar's "Messages" tab carries the same text.
        val switch = found.filterIsInstance<SwitchCompat>().first()
        // Turning the switch off must remove MESSAGES from the user's enabled set on the server. A
        // missing entry does not end the wait, because null is not false.
        assertTrue(switch.isChecked)
        switch.performClick()
        compose.waitUntil(120_000) { NotificationSettingsEndpoints.enabled[GwStandInServer.TEST_USER_ID]?.contains("MESSAGES") == false }
        // The forced layout leaves the window's traversal pending: the activity goes while its sync
        // barrier is still there (a later night-mode change would recreate it after the looper reset).
        scenario.close()
        // Signs out so later tests start logged out, and idle lets the logout's posted work
        // finish.
        GlobalContext.get().get<LocalSignIn>().logout()
        idle()
    }

    @Test
    fun myAdsOpensFromTheMenu() {
        GlobalContext.get().get<LocalSignIn>().login()
        val scenario = openMyPage()
        compose.onNodeWithText("My ads").performScrollTo().performClick()
        idle()
        scenario.onActivity {
            val nav = (it.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment).navController
            // My ads is a nested graph, so the check is on the parent graph of the destination and
            // not the destination itself.
            assertEquals(R.id.foundation_my_ads_graph, nav.currentDestination?.parent?.id)
        }
        scenario.close()
        GlobalContext.get().get<LocalSignIn>().logout()
        idle()
    }

    @Test
    fun theSignedInMenuListsRewardsWhichOpensTheRewardsCentre() {
        GlobalContext.get().get<LocalSignIn>().login()
        val scenario = openMyPage()
        compose.waitUntil(120_000) { compose.onAllNodes(hasText("Rewards")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Rewards").performScrollTo().performClick()
        idle()
        scenario.onActivity {
            val nav = (it.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment).navController
            assertEquals(R.id.rewards_center_fragment, nav.currentDestination?.id)
        }
        // Waits for the rewards centre's content to load before closing.
        compose.waitUntil(120_000) { compose.onAllNodes(hasText("Sell three items")).fetchSemanticsNodes().isNotEmpty() }
        scenario.close()
        GlobalContext.get().get<LocalSignIn>().logout()
        idle()
    }

    @Test
    fun aPictureFromTheGalleryBecomesTheAvatarOnTheServer() {
        // The picture is a content Uri backed by a registered stream of five bytes, so the
        // uploaded body can be compared byte for byte.
        val picture = Uri.parse("content://test.pictures/avatar.jpg")
        val bytes = byteArrayOf(1, 2, 3, 4, 5)
        shadowOf(ApplicationProvider.getApplicationContext<android.content.Context>().contentResolver).registerInputStream(picture, ByteArrayInputStream(bytes))
        // Clears any earlier avatar, so the wait below can only be met by this upload.
        MyPageEndpoints.avatars.remove(GwStandInServer.TEST_USER_ID)
        GlobalContext.get().get<LocalSignIn>().login()
        val scenario = openMyPage()
        compose.waitUntil(120_000) { compose.onAllNodes(hasText("Test User")).fetchSemanticsNodes().isNotEmpty() }
        // The description may sit inside a longer string and on more than one node, so the first
        // clickable match is tapped.
        compose.onAllNodes(hasContentDescription("Change profile picture", substring = true) and hasClickAction())[0].performClick()
        idle()
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<View>(no.fenrivex.mypage.R.id.get_image_gallery)!!.performClick()
        idle()
        scenario.onActivity { activity ->
            val pick = shadowOf(activity).nextStartedActivityForResult
            // The gallery option starts a GET_CONTENT pick for a result. The test answers it with
            // the picture's Uri, as if the user had chosen it.
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picture))
        }
        // The server keeps the picture before it points the profile at it: the test waits for both.
        compose.waitUntil(120_000) {
            MyPageEndpoints.avatars[GwStandInServer.TEST_USER_ID]?.contentEquals(bytes) == true &&
                MyPageEndpoints.profiles.getValue(GwStandInServer.TEST_USER_ID).avatar != null
        }
        // The avatar path ends with the uploaded size, here /avatar/5.
        assertTrue(MyPageEndpoints.profiles.getValue(GwStandInServer.TEST_USER_ID).avatar!!.endsWith("/avatar/${bytes.size}"))
        scenario.close()
        GlobalContext.get().get<LocalSignIn>().logout()
        idle()
    }

    @Test
    fun debugMenuOpensFromSettingsWithItsSectionsAndSwitchesTheGatewayHost() {
        // The property turns on the debug entry, and it is cleared in finally.
        System.setProperty("nmp.feature.DEBUGBUTTON", "true")
        try {
            // start() returns the gateway's address, which is compared with the host field and
            // with AppEnvironment below.
            val gateway = GwStandInServer.start()
            openMyPage()
            compose.onNodeWithContentDescription("Settings").performClick()
            idle()
            compose.onAllNodes(hasScrollAction()).filterToOne(hasAnyDescendant(hasText("Appearance"))).performScrollToKey(SettingsPageItemId.DEBUG_MENU)
            compose.onNodeWithText("Debug menu").performClick()
            idle()
            listOf("Apps host", "Environment").forEach { compose.onNodeWithText(it).assertExists() }
            // Until a host is picked, the custom one shows the gateway in use.
            val hostField = compose.onNode(hasSetTextAction())
            hostField.assertTextContains(gateway)
            // Text that is not a usable host is applied without killing the process and leaves the
            // gateway unchanged.
            hostField.performTextReplacement("no host")
            compose.onNodeWithText("Apply").performClick()
            idle()
            assertFalse(ShadowProcess.wasKilled(Process.myPid()))
            assertEquals(gateway, AppEnvironment.gwServer)
            // A different host, the gateway with an extra path, is applied and the process is
            // killed. ShadowProcess only records the kill, so the test can go on to check both the
            // kill and the new value.
            val other = "${gateway}other/"
            hostField.performTextReplacement(other)
            compose.onNodeWithText("Apply").performClick()
            idle()
            assertTrue(ShadowProcess.wasKilled(Process.myPid()))
            assertEquals(other, AppEnvironment.gwServer)
        } finally {
            System.clearProperty("nmp.feature.DEBUGBUTTON")
            // Clears the recorded kill, so later tests do not see it.
            ShadowProcess.clearKilledProcesses()
        }
    }

    @Test
    fun contentCardEditorOpensAtItsAdbLinkWithTheCardAndClearsIt() {
        // The link carries the card's id, title and location as query parameters; the + in the
        // title decodes to a space.
        val link = Uri.parse("app://my-page/content-card-editor?cardId=c1&title=Spring+sale&cardLocation=frontpage")
        // Launched with ACTION_VIEW on the link instead of through the tab.
        ActivityScenario.launch<NmpActivity>(Intent(Intent.ACTION_VIEW, link, ApplicationProvider.getApplicationContext(), NmpActivity::class.java))
        idle()
        compose.onNodeWithText("Spring sale").assertExists()
        compose.onNodeWithText("Clear all").performClick()
        idle()
        // After Clear all, the card's title is gone.
        compose.onNodeWithText("Spring sale").assertDoesNotExist()
    }
}
