/*
 * Holds the element type names that describe UI elements in Pulse events. Each value is the
 * literal text, so spaces and case matter. Most names are camelCase, but BOTTOM_SHEET and UPLOADER
 * are uppercase; all values are capitalised words.
 */
package no.fenrivex.android.track.pulse.event

/**
 * Pulse Element types used to describe certain UI elements in PulseEvents
 */
object UIElementType {
    const val BOTTOM_SHEET = "Bottom sheet"
    const val UPLOADER = "Uploader"
    const val adBannerButton = "Ad banner button"
    const val arrow = "Arrow"
    const val banner = "Banner"
    const val blinkPromotion = "Blink promotion"
    const val button = "Button"
    const val camera = "Camera"
    const val cameraFeature = "Camera feature"
    const val campaignLink = "Campaign link"
    /**
     * Same value as PulseComponent.card; content and form also match their PulseComponent
     * counterparts.
     */
    const val card = "Card"
    const val carousel = "Carousel"
    const val checkbox = "Checkbox"
    const val content = "Content"
    const val copyLink = "Copy link"
    const val dropdown = "Dropdown"
    const val emailLink = "Email link"
    const val errorMessage = "Error message"
    /**
     * A single capitalised word, like most one-word entries here.
     */
    const val extension = "Extension"
    const val feedbackComponent = "Feedback component"
    const val feedbackPodlet = "Feedback podlet"
    const val form = "Form"
    const val globalNavigationIcon = "Global navigation icon"
    const val globalSearch = "Global search"
    const val icon = "Icon"
    const val iconFacebook = "Facebook icon"
    const val iconMarket = "Market icon"
    /**
     * The value "Popular IM app" differs from the constant's name, so you can't find it by
     * searching for the name's words.
     */
    const val iconOtherIM = "Popular IM app"
    const val iconTwitter = "Twitter icon"
    const val image = "Image"
    const val inputField = "Input field"
    const val link = "Link"
    /**
     * Written without a space, unlike two-word values such as "Input field".
     */
    const val mapImage = "MapImage"
    const val modal = "Modal"
    const val module = "Module"
    const val option = "Option"
    const val other = "Other"
    const val overlay = "Overlay"
    const val phoneNumber = "Phone number"
    const val pill = "Pill"
    const val podlet = "Podlet"
    const val podletText = "Podlet text"
    const val popup = "Popup"
    const val radio = "Radio"
    const val searchBar = "Search bar"
    const val searchResult = "Search result"
    const val sidebar = "Sidebar"
    const val stories = "Stories"
    const val systemMessage = "System message"
    const val template = "Template"
    /**
     * One word, "Textfield", while inputField uses two words, "Input field"; the two are distinct
     * strings.
     */
    const val textfield = "Textfield"
    const val tipModule = "Tip module"
    const val widget = "Widget"
}
