package no.fenrivex.recommerce.camera.tracking

import no.fenrivex.android.track.pulse.event.PulseEvent

/** The Pulse events of the recommerce item creation flow. */
object RecommerceCameraTracking {
    /** The title and description step was shown for the listing. */
    fun trackTitleAndDescriptionScreenViewed(listingID: String): PulseEvent = PulseEvent.viewObject(
        eventObject = PulseEvent.EventObject(
            name = "item_creation_title_and_description",
            elementType = "Form",
            text = "Title and description",
            context = mapOf("pageType" to "ad_insertion"),
            classifiedAds = listOf(PulseEvent.ClassifiedAd(id = listingID)),
        ),
    )

    fun trackCategoryPredictionsViewed(itemId: String, predictionId: String): PulseEvent =
        PulseEvent.viewObject(eventObject = flowObject("item_creation_category_predictions", "Category predictions", itemId, predictionId, null))

    fun trackAttributeScreenViewed(itemId: String, category: String): PulseEvent =
        PulseEvent.viewObject(eventObject = flowObject("item_creation_attributes", "Attributes", itemId, null, category))

    fun trackGenerateTitleAndDescriptionBecomesActive(itemId: String, category: String): PulseEvent =
        PulseEvent.viewObject(eventObject = flowObject("item_creation_generate_title_active", "Generate title and description", itemId, null, category))

    fun trackClickedGenerateTitleAndDescription(itemId: String, predictionId: String, category: String): PulseEvent =
        PulseEvent.clickObject(elementInfo = flowObject("item_creation_generate_title", "Generate title and description", itemId, predictionId, category))

    fun trackClickedApplyAttributes(itemId: String, predictionId: String, category: String): PulseEvent =
        PulseEvent.clickObject(elementInfo = flowObject("item_creation_apply_attributes", "Apply attributes", itemId, predictionId, category))

    fun trackClickedSkipAttributesScreen(itemId: String, predictionId: String, category: String): PulseEvent =
        PulseEvent.clickObject(elementInfo = flowObject("item_creation_skip_attributes", "Skip attributes", itemId, predictionId, category))

    /** The photo step was shown for the item. */
    fun trackImageUploadScreenViewed(itemId: String): PulseEvent =
        PulseEvent.viewObject(eventObject = flowObject("item_creation_image_upload", "Photos", itemId, null, null))

    /** The photo step was left on to the next step with [count] photos from the gallery. */
    fun trackClickCompleteImageUpload(itemId: String, count: Int): PulseEvent =
        PulseEvent.clickObject(elementInfo = flowObject("item_creation_image_upload_complete", "Next", itemId, null, null).copy(data = mapOf("imageCount" to count)))

    /** The photo step was skipped with [count] photos from the gallery. */
    fun trackClickSkipImageUpload(itemId: String, count: Int): PulseEvent =
        PulseEvent.clickObject(elementInfo = flowObject("item_creation_image_upload_skip", "Skip", itemId, null, null).copy(data = mapOf("imageCount" to count)))

    /** A step's element of the flow, with the item and the prediction and category it was shown with. */
    private fun flowObject(name: String, text: String, itemId: String, predictionId: String?, category: String?) = PulseEvent.EventObject(
        name = name,
        elementType = "Button",
        text = text,
        context = mapOf("pageType" to "ad_insertion") + listOfNotNull(predictionId?.let { "predictionId" to it }, category?.let { "category" to it }),
        classifiedAds = listOf(PulseEvent.ClassifiedAd(id = itemId)),
    )
}
