/*
 * Hosts the accept-offer screen. The inflated layout's root is the AcceptOfferView, and
 * onViewCreated hands it to a presenter that is built lazily from the fragment's arguments and
 * Koin. Because the presenter belongs to the fragment, it outlives view recreation. It is attached
 * to each new view and detached as that view is destroyed.
 */
package no.fenrivex.transactiontorget.acceptoffer

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import no.fenrivex.android.navigation.buildDeeplink
import no.fenrivex.transactiontorget.R
import org.koin.android.ext.android.get
import org.koin.android.ext.android.getKoin

/**
 * The destination acceptOffer of the make_offer_graph nav graph, opened by its deeplink
 * app://tjt/accept_offer: the seller accepts a transaction's offer in [AcceptOfferView].
 */
class AcceptOfferFragment : Fragment() {
    /**
     * Built on first access, which must come after the arguments are set. A missing transactionId
     * becomes an empty string, and a missing isKYCFlow becomes false. lazyMagic reaches this
     * property from inside the view.
     */
    internal val presenter: AcceptOfferPresenter by lazy {
        AcceptOfferPresenter(
            transactionId = requireArguments().getString("transactionId").orEmpty(),
            isKYCFlow = requireArguments().getBoolean("isKYCFlow"),
            tjtRepository = get(),
            pulseTrackerHelper = getKoin().getOrNull(),
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.accept_offer_screen, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast requires the layout's root to be an AcceptOfferView. The view lifecycle scope
        // ends the presenter's coroutines when this view is destroyed.
        presenter.attach(view as AcceptOfferView, viewLifecycleOwner.lifecycleScope)
    }

    override fun onDestroyView() {
        // Detaching before super clears the presenter's view and scope, so a later
        // acceptTransaction returns without doing anything.
        presenter.detach()
        super.onDestroyView()
    }

    companion object {
        /**
         * Pairs the argument names that the presenter is built from with their values. The boolean
         * travels as its string form.
         */
        fun createDeeplink(
            transactionId: String,
            isKYCFlow: Boolean,
        ): Uri =
            buildDeeplink(
                "app://tjt/accept_offer",
                "transactionId" to transactionId,
                "isKYCFlow" to isKYCFlow.toString(),
            )
    }
}
