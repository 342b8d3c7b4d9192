package no.fenrivex.transactiontorget.makeoffer.compose.states

import androidx.compose.runtime.Stable
import no.fenrivex.transactiontorget.makeoffer.api.Option
import no.fenrivex.transactiontorget.makeoffer.api.SelectedServicePoint

/** The shipping step: the carrier chosen, its pick-up point, door delivery and the reward used. */
@Stable
data class ShippingProviderPageState(
    val shippingOption: Option? = null,
    val servicePoint: SelectedServicePoint? = null,
    val doorDelivery: Boolean = false,
    val rewardId: String? = null,
) {
    val isValid: Boolean get() = shippingOption != null
}

/** The insurance step: the insurances chosen and whether their terms are accepted. */
@Stable
data class InsurancePageState(
    val selectedProducts: List<String> = emptyList(),
    val hasAcceptedTermsAndConditions: Boolean = false,
    val isError: Boolean = false,
    val errorMessage: String? = null,
)
