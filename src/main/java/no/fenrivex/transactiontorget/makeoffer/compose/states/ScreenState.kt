package no.fenrivex.transactiontorget.makeoffer.compose.states

/** How a step comes on screen: pushed from the right, popped from the left, or at once. */
enum class NavigationType { PUSH, POP, NONE }

/** The six steps of the make-offer flow, each with the way it came on screen. */
sealed class ScreenState(val index: Int) {
    abstract val navType: NavigationType

    data class BidView(override val navType: NavigationType = NavigationType.NONE) : ScreenState(1)
    data class BuyerDetailsView(override val navType: NavigationType = NavigationType.NONE) : ScreenState(2)
    data class BuyerAddressView(override val navType: NavigationType = NavigationType.NONE) : ScreenState(3)
    data class ShippingProviderView(override val navType: NavigationType = NavigationType.NONE) : ScreenState(4)
    data class InsuranceView(override val navType: NavigationType = NavigationType.NONE) : ScreenState(5)
    data class SummaryView(override val navType: NavigationType = NavigationType.NONE) : ScreenState(6)
}

/** The step on screen; a new instance per move, so that the animation runs even when a step is shown again. */
data class CurrentScreenState(val screenState: ScreenState)
