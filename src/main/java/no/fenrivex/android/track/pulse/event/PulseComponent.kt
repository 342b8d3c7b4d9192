/*
 * Holds the component names used in Pulse events as string constants. Each value is the literal
 * text, so spaces, hyphens and case are part of it: "Ad insertion" and "Ad Insertion" are
 * different strings.
 */
package no.fenrivex.android.track.pulse.event

/**
 * Component
 */
object PulseComponent {
    /**
     * Unlike the camelCase names around it, this name is uppercase; its value matches the name
     * exactly.
     */
    const val CMP = "CMP"
    const val adInsertion = "Ad insertion"
    const val article = "Article"
    const val baseContent = "BaseContent"
    const val card = "Card"
    const val classifiedAd = "ClassifiedAd"
    const val confirmation = "Confirmation"
    const val content = "Content"
    const val displayAd = "DisplayAd"
    const val entryPoint = "Entry point"
    const val error = "Error"
    const val externalContent = "ExternalContent"
    /**
     * The value is lowercase with an underscore, unlike the capitalised words used by most entries
     * here.
     */
    const val fashionHub = "fashion_hub"
    const val favoriteItem = "FavoriteItem"
    const val favorites = "Favorites"
    const val form = "Form"
    const val frontpage = "Frontpage"
    const val hotel = "Hotel"
    const val job = "Job"
    const val listing = "Listing"
    const val listingItem = "ListingItem"
    const val marketFrontpage = "MarketFrontpage"
    const val message = "Message"
    const val nonStickyCTA = "Non-sticky CTA"
    const val notificationContent = "NotificationContent"
    const val page = "Page"
    const val processFlow = "ProcessFlow"
    const val recommendationItem = "RecommendationItem"
    const val recommendationList = "RecommendationList"
    const val redirectUrl = "RedirectUrl"
    /**
     * Lowercase value, like fashionHub and tool; capitalising it would produce a different string.
     */
    const val rewards = "rewards"
    const val savedList = "SavedList"
    const val searchItem = "SearchItem"
    /**
     * Contains a space, while otherwise similar entries such as stickyButton's neighbours
     * nonStickyCTA and uiElement use other forms; keep it as written.
     */
    const val stickyButton = "Sticky button"
    const val story = "Story"
    const val tool = "tool"
    const val uiElement = "UIElement"
    const val usefulLinks = "Useful links"
    const val userProfilePage = "UserProfilePage"
    const val verifyIdentity = "Verify identity"
}
