package no.fenrivex.recommerce.navigation

/** What a step of the item creation flow asks its screen to do next, with the values it predicted for the editor. */
sealed interface ItemCreationNavigationEvent {
    val defaultValues: Map<String, Any>? get() = null
}

/** On to the flow's next step, with the values the step predicted for the editor. */
data class Proceed(val adId: Long, override val defaultValues: Map<String, Any>? = null) : ItemCreationNavigationEvent

/** Out of the flow, to the ad editor. */
data class Exit(val adId: Long) : ItemCreationNavigationEvent
