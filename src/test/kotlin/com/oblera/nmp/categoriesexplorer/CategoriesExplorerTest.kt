package com.oblera.nmp.categoriesexplorer

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.oblera.nmp.appModules
import com.oblera.nmp.categoriesexplorer.ui.CategoriesExplorerFragment
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.navigation.Navigator
import no.fenrivex.android.navigation.NotificationDeeplink
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.SearchEndpoints
import no.ralrizo.search.SearchKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The categories explorer over the app's modules and the stand-in gateway's category tree. */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class CategoriesExplorerTest {
    @get:Rule
    val compose = createAndroidComposeRule<FragmentActivity>()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val opened = mutableListOf<NavigationDestination>()

    private val navigator = object : Navigator {
        override fun set(context: Context, screen: NavigationDestination) { opened += screen }
        override fun replaceTop(context: Context, screen: NavigationDestination) = Unit
        override fun goBack(context: Context) = Unit
        override fun goBackWithResult(context: Context, result: String) = Unit
        override fun withUri(context: Context, uri: Uri, openExternally: Boolean) = false
        override fun setHistory(context: Context, tab: TabKey, history: List<NavigationDestination>) = Unit
        override fun addHistory(context: Context, intent: Intent, deeplink: NotificationDeeplink) = Unit
    }

    @Before
    fun setUp() {
        GwStandInServer.start()
        startKoin { androidContext(app); modules(appModules + module { single<Navigator> { navigator } }) }
    }

    @After
    fun tearDown() {
        SearchEndpoints.search.categoriesFailing = false
        stopKoin()
        GwStandInServer.shutdown()
    }

    private fun showExplorer() {
        compose.mainClock.autoAdvance = false
        compose.runOnUiThread {
            compose.activity.supportFragmentManager.beginTransaction().add(android.R.id.content, CategoriesExplorerFragment()).commitNow()
        }
    }

    private fun await(text: String) {
        val end = System.currentTimeMillis() + 120_000
        while (compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $text:\n" + compose.onRoot().printToString() }
            compose.mainClock.advanceTimeBy(100)
            Thread.sleep(20)
        }
    }

    @Test
    fun `the explorer shows the category tree and a category opens its search`() {
        showExplorer()
        await("Furniture")
        listOf("Home and living", "Vehicles", "Garden", "Cars").forEach { await(it) }

        compose.onNodeWithText("Furniture").performClick()
        compose.mainClock.advanceTimeBy(100)

        val search = opened.single() as GlobalScreens.SearchList
        assertEquals(SearchKey.SEARCH_ID_BAP_COMMON, search.searchKey)
        assertEquals(listOf("0.78"), search.params["category"])
    }

    @Test
    fun `a failed load shows the error with retry, and retry loads the tree`() {
        SearchEndpoints.search.categoriesFailing = true
        showExplorer()
        await("Try again")
        await("We are having trouble right now. Please try again later.")

        SearchEndpoints.search.categoriesFailing = false
        compose.onNodeWithText("Try again").performClick()
        await("Furniture")
    }
}
