package no.fenrivex.bap

import android.content.Intent
import android.net.Uri
import androidx.navigation.fragment.NavHostFragment
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import com.oblera.nmp.start.await
import com.oblera.nmp.start.tap
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.transactiontorget.makeoffer.MakeOfferFragment
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Make offer and buy now from a listing's object page, whose ship-it panel the stand-in transaction API gives. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class RecommerceMakeOfferTest {
    @Before
    fun servers() {
        GwStandInServer.start()
    }

    @Test
    fun makeAnOfferOnAListingsPageOpensTheOfferScreenForThatListing() {
        GlobalContext.get().get<LocalSignIn>().login()
        val controller = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("app://objectpage?adId=900001")))
        val activity = controller.get()
        val window = activity.window.decorView
        window.await("the listing's ship-it panel") { "Listing 1" in it && "Make an offer" in it && "Buy now" in it }
        window.tap("Make an offer")
        val shown = { (activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment).childFragmentManager.primaryNavigationFragment }
        await("the offer screen") { shown() is MakeOfferFragment }
        check(shown()!!.requireArguments().getLong("adId") == 900001L && !shown()!!.requireArguments().getBoolean("isBuyNow"))
        window.await("the offer step") { "Your offer is binding once the seller accepts it" in it }
    }
}
