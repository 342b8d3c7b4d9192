package no.fenrivex.recommerce.adinput.product

import android.content.Intent
import androidx.navigation.fragment.NavHostFragment
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import com.oblera.nmp.foundation.adinput.entrypoints.navigation.AdInputScreens
import com.oblera.nmp.foundation.adinput.navigation.AdInputNavigator
import com.oblera.nmp.start.await
import com.oblera.nmp.start.tap
import kotlinx.coroutines.runBlocking
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.navigator
import no.fenrivex.recommerce.camera.usecases.CreateAdUseCase
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A recommerce ad's publish choices (the router's PublishChoices for a recommerce ad type), from the stand-in's packages. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class RecommercePublishChoicesTest {
    private lateinit var activity: NmpActivity

    @Before
    fun start() {
        GwStandInServer.start()
        GlobalContext.get().get<LocalSignIn>().login()
        activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
    }

    /** The editor done without the shipping redirect opens the item's choices with the recommended one picked; the button follows the pick. */
    @Test
    fun theEditorOpensTheChoicesAndTheButtonFollowsThePick() {
        val itemId = runBlocking { GlobalContext.get().get<CreateAdUseCase>().createNewItem(AdInType.RECOMMERCE) }.getOrNull()!!.id
        GlobalContext.get().get<AdInputNavigator>().onEditorCompleted(activity, itemId, 1L, AdInType.RECOMMERCE, false, null, "", false)
        val screen = activity.window.decorView
        await("publish choices") {
            (activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment)
                .navController.currentDestination?.id == R.id.recommerce_publish_choices
        }
        screen.await("choices") { texts -> listOf("Standard ad", "Seen by the most buyers", "Recommended").all(texts::contains) && texts.any { it.startsWith("Publish with Plus for") } }
        screen.tap("Standard ad")
        screen.await("the free choice") { "Publish for free" in it }
    }

    /** An ad that isn't the user's has no choices: the screen shows the failure with its retry. */
    @Test
    fun anotherAdShowsTheFailure() {
        activity.navigator.set(activity, AdInputScreens.PublishChoices(1L, AdInType.RECOMMERCE, 1L))
        activity.window.decorView.await("failure") { listOf("Something went wrong", "Try again").all(it::contains) }
    }
}
