/*
 * Builds Pulse analytics events for the ad insertion flow and the ad administration pages, and
 * hands each finished event back to the caller without sending it. Each public function fills a
 * PulseEvent.EventObject with fixed names, element types and context entries plus the caller's ad
 * id. It then wraps the object as a view, click or launch event and tags it with a vertical,
 * usually the shared ad insertion or profile page vertical. Where an ad type is known, mobility
 * ads get a category from MobilityTrackingUtils and other ads get "n/a". The private trackingValue
 * extensions collapse mobility types into one title value. The only mutable state is the edit flag
 * set through setEditMode, and only the payment step event reads it.
 */
package com.oblera.nmp.foundation.adinput

import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketGroup
import com.oblera.nmp.foundation.adinput.confirmation.TrackingInfoProduct
import com.oblera.nmp.foundation.adinput.managead.upsale.UnselectedProductItemUIModel
import com.oblera.nmp.foundation.adinput.product.model.MetaSupportedInformation
import com.oblera.nmp.foundation.adinput.product.model.PublishChoice
import com.oblera.nmp.marketmodels.MarketType
import com.talvimex.vertical.model.Vertical
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.track.pulse.event.PulseVertical

/**
 * Holds no instance state; every builder lives in the companion object, so callers use
 * AdInputTracking.trackX(...) directly and all callers in the process share the one edit flag
 * below.
 */
class AdInputTracking {
    companion object {

        /**
         * Shared across all callers for the life of the process; only trackViewSelectPayment reads
         * it, so setEditMode has to run before that event is built or the previous flow's value is
         * used.
         */
        private var isEditMode: Boolean = false

        /**
         * Sets the flag that picks "Edit ClassifiedAd" over "Create classifiedAd" in the payment
         * step event; it stays set until it is called again.
         */
        fun setEditMode(editMode: Boolean) {
            isEditMode = editMode
        }

        /**
         * Page view event for the admin view of a single ad, sent under the profile vertical with
         * pageType "my_account"; the numeric id is turned into a string because ClassifiedAd ids
         * are strings here.
         */
        fun trackViewAdminAd(adId: Long): PulseEvent = PulseEvent.viewObject(
            eventObject = PulseEvent.EventObject(
                name = "admin_ad:ua_pv11",
                elementType = "UserProfilePage",
                text = "Admin ad",
                context = mapOf(
                    "pageType" to "my_account",
                ),
                classifiedAds = listOf(
                    PulseEvent.ClassifiedAd(
                        id = adId.toString(),
                    ),
                ),
            ),
        ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * Page view for the ad details form; editActiveAd defaults to false, so callers that leave
         * it out always get the create wording in stepName and action.
         */
        fun trackViewCreateAd(
            type: AdInType,
            adId: String,
            adTitle: String?,
            editActiveAd: Boolean = false,
        ): PulseEvent {
            // Both values are assigned exactly once in the branch below, so they can stay val
            // without initial values.
            val stepName: String
            val action: String
            if (editActiveAd) {
                stepName = "Ad edit"
                action = "Edit classifiedAd"
            } else {
                stepName = "Ad input"
                action = "Create classifiedAd"
            }
            // The vertical is only used to decide the category: for a mobility type the category
            // comes from MobilityTrackingUtils, for any other type it is the literal "n/a".
            val vertical = Vertical.fromAdInType(type)
            return PulseEvent.viewObject(
                title = "Ad insertion - ${type.trackingValue()}",
                eventObject = PulseEvent.EventObject(
                    name = "ad_insertion_${type.value}:if_pv02",
                    elementType = "Form",
                    text = "Ad details",
                    context = mapOf(
                        "stepName" to stepName,
                        "action" to action,
                    ),
                    classifiedAds = listOf(
                        PulseEvent.ClassifiedAd(
                            id = adId,
                            category = if (vertical == Vertical.MOBILITY) MobilityTrackingUtils.getCategory(
                                type,
                            ) else "n/a",
                            title = adTitle,
                        ),
                    ),
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * Category picker view keyed by MarketType instead of AdInType. The title uses
         * trackingValue, so CAR, BOAT, MC and B2B all read "mobility". The event name embeds the
         * enum's string form through "$marketType", not its value property, so the two can differ.
         */
        fun trackViewCategorySelection(marketType: MarketType): PulseEvent = PulseEvent.viewObject(
            title = "Ad insertion - ${marketType.trackingValue()}",
            eventObject = PulseEvent.EventObject(
                name = "ad_insertion_$marketType:if_pv18",
                elementType = "Form",
                text = "Ad category",
                context = mapOf(
                    "stepName" to "Select category",
                    "action" to "Create ClassifiedAd",
                ),
            ),
        ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)

        /**
         * Page view for the package and upsale step. It carries an "offering" entry whose items
         * list holds one PulseItem per publish choice, with the ad id reused as the offering's own
         * id.
         */
        fun trackViewSelectProduct(adId: Long, type: AdInType, publishChoices: List<PublishChoice>?): PulseEvent {
            // A null publishChoices list gives an empty items list through orEmpty, so the
            // offering entry is still sent with "items" set to an empty list.
            val offeringItems = publishChoices?.mapNotNull {
                // Choices whose urnType() returns null are dropped by mapNotNull. The non-null urn
                // type is used both as the item's identifier type and as its "@type" property. The
                // inner "type" shadows the AdInType parameter only inside this lambda.
                it.urnType()?.let { type ->
                    PulseEvent.PulseItem(
                        mainEntityOfPage = PulseEvent.SdrnItentifiers(
                            id = it.specificationUrn,
                            type = type,
                        ),
                        properties = mapOf(
                            "displayedPrice" to it.price,
                            "@type" to type,
                            "name" to it.supportType,
                        ),
                    )
                }
            }.orEmpty()
            // Resolved after the items are built; it only drives the mobility category choice, as
            // in the other view events.
            val vertical = Vertical.fromAdInType(type)
            return PulseEvent.viewObject(
                title = "Ad insertion - ${type.trackingValue()}",
                eventObject = PulseEvent.EventObject(
                    name = "ad_insertion_${type.value}:if_pv03",
                    elementType = "Form",
                    text = "Ad insertion",
                    context = mapOf(
                        "stepName" to "Select package/upsale product",
                        "action" to "Create classifiedAd",
                    ),
                    classifiedAds = listOf(
                        PulseEvent.ClassifiedAd(
                            id = adId.toString(),
                            category = if (vertical == Vertical.MOBILITY) MobilityTrackingUtils.getCategory(
                                type,
                            ) else "n/a",
                        ),
                    ),
                    offering = mapOf(
                        "offering" to PulseEvent.PulseItem(
                            mainEntityOfPage = PulseEvent.SdrnItentifiers(
                                id = adId.toString(),
                                type = "offering",
                            ),
                            properties = mapOf(
                                "@type" to "Offering",
                                "action" to "View",
                                "items" to offeringItems,

                            ),
                        ),
                    ),
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }


        /**
         * Lets the upsale screen reuse trackViewSelectProduct by turning its unselected UI items
         * into PublishChoice objects carrying only the fields that event reads: price,
         * specificationUrn and the support type data.
         */
        fun trackViewSelectProductFromUnselected(adId: Long, type: AdInType, unselected: List<UnselectedProductItemUIModel>?): PulseEvent {
            // A null unselected list stays null here, and trackViewSelectProduct then maps it to
            // an empty items list.
            val selectedProduct = unselected?.mapNotNull {
                // Items with no productContextPrice are skipped. For the rest, rawActual becomes
                // the displayed price, the title is used for both title and productName, and a
                // missing description becomes an empty list header.
                it.productContextPrice?.let { price ->
                    (PublishChoice(
                        title = it.title,
                        productName = it.title,
                        headerTag = null,
                        supportInformation = MetaSupportedInformation(
                            listHeader = it.description ?: "",
                            list = null,
                        ),
                        price = price.rawActual,
                        productDetails = null,
                        upsaleProducts = emptyList(),
                        upsaleOfOptions = it.availableUpsaleProducts,
                        specificationUrn = it.specificationUrn,
                    ))
                }
            }
            // Delegating means the event name, context and offering layout are the same as when
            // the choices come straight from the publish flow.
            return trackViewSelectProduct(adId, type, selectedProduct)
        }

        /**
         * One event name serves two screens. isPublishing picks both the title prefix ("Ad
         * insertion" or "Upsale") and the action ("Create ClassifiedAd" or "Buy upsale product"),
         * while stepName stays the same.
         */
        fun trackViewUpsaleProducts(adId: Long, type: AdInType, isPublishing: Boolean): PulseEvent {
            val vertical = Vertical.fromAdInType(type)
            return PulseEvent.viewObject(
                title = if (isPublishing) "Ad insertion - ${type.trackingValue()}" else "Upsale - ${type.trackingValue()}",
                eventObject = PulseEvent.EventObject(
                    name = "ad_effect:if_pv10",
                    elementType = "Form",
                    text = "Ad effect",
                    context = mapOf(
                        "stepName" to "Select package/upsale product",
                        "action" to if (isPublishing) "Create ClassifiedAd" else "Buy upsale product",
                    ),
                    classifiedAds = listOf(
                        PulseEvent.ClassifiedAd(
                            id = adId.toString(),
                            category = if (vertical == Vertical.MOBILITY) MobilityTrackingUtils.getCategory(
                                type,
                            ) else "n/a",
                        ),
                    ),
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * The only builder that reads the shared edit flag: after setEditMode(true) the action is
         * "Edit ClassifiedAd", otherwise "Create classifiedAd". No ad id is attached to this
         * event.
         */
        fun trackViewSelectPayment(type: AdInType): PulseEvent = PulseEvent.viewObject(
            title = "Ad insertion - ${type.trackingValue()}",
            eventObject = PulseEvent.EventObject(
                name = "ad_insertion_${type.value}:if_pv04",
                elementType = "Form",
                text = "Ad insertion",
                context = mapOf(
                    "stepName" to "Choose payment",
                    "action" to if (isEditMode) "Edit ClassifiedAd" else "Create classifiedAd",
                ),
            ),
        ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)

        /**
         * Confirmation view after publishing. Its offering has action "Purchase" and lists the
         * bought products, built the same way as the selection step's offering.
         */
        fun trackViewReceipt(adId: Long, adType: AdInType, trackingInfoProducts: List<TrackingInfoProduct>?): PulseEvent {
            // Each product maps to one item. A null type or name becomes "n/a" and a null price
            // becomes -1.0f. For example, pid 12 with no price and no type gives id "12", type
            // "n/a" and displayedPrice -1.0. A null list gives an empty items list.
            val purchaseItems = trackingInfoProducts?.map {
                PulseEvent.PulseItem(
                    mainEntityOfPage = PulseEvent.SdrnItentifiers(
                        id = it.pid.toString(),
                        type = it.type ?: "n/a",
                    ),
                    properties = mapOf(
                        "displayedPrice" to (it.price?.toFloat() ?: -1.0f),
                        "@type" to (it.type ?: "n/a"),
                        "name" to (it.name ?: "n/a"),
                    ),
                )
            }.orEmpty()

            // Used only to choose between the mobility category and "n/a" for the single
            // classified ad entry.
            val vertical = Vertical.fromAdInType(adType)

            return PulseEvent.viewObject(
                title = "Ad insertion - ${adType.trackingValue()}",
                eventObject = PulseEvent.EventObject(
                    name = "ad_insertion_${adType.value}:if_pv05",
                    elementType = "Confirmation",
                    text = "Ad published",
                    classifiedAds = listOf(
                        PulseEvent.ClassifiedAd(
                            id = adId.toString(),
                            category = if (vertical == Vertical.MOBILITY) MobilityTrackingUtils.getCategory(
                                adType,
                            ) else "n/a",
                        ),
                    ),
                    offering = mapOf(
                        "offering" to PulseEvent.PulseItem(
                            mainEntityOfPage = PulseEvent.SdrnItentifiers(
                                id = adId.toString(),
                                type = "offering",
                            ),
                            properties = mapOf(
                                "@type" to "Offering",
                                "action" to "Purchase",
                                "items" to purchaseItems,

                            ),
                        ),
                    ),

                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * Registration number lookup view. No ad exists yet, so the id is the literal "n/a". The
         * category is taken from MobilityTrackingUtils without the vertical check the other
         * builders make.
         */
        fun trackViewCarLookUp(type: AdInType) = PulseEvent.viewObject(
            title = "Ad insertion - ${type.trackingValue()}",
            eventObject = PulseEvent.EventObject(
                name = "ad_insertion_${type.value}:if_pv06",
                elementType = "Form",
                text = "Ad insertion - regnumber lookup",
                context = mapOf(
                    "stepName" to "Regnumber lookup",
                    "action" to "Create ClassifiedAd",
                ),
                classifiedAds = listOf(
                    PulseEvent.ClassifiedAd(
                        id = "n/a",
                        category = MobilityTrackingUtils.getCategory(type),
                    ),
                ),
            ),
        ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)

        /**
         * View of the lookup result. Unlike the lookup view it carries no classifiedAds list, so
         * no category or id is sent.
         */
        fun trackViewCarLookUpResult(type: AdInType) = PulseEvent.viewObject(
            title = "Ad insertion - ${type.trackingValue()}",
            eventObject = PulseEvent.EventObject(
                name = "ad_insertion_${type.value}:if_pv08",
                elementType = "Form",
                text = "Ad insertion - regnumber lookup result",
                context = mapOf(
                    "stepName" to "Regnumber lookup result",
                    "action" to "Create ClassifiedAd",
                ),
            ),
        ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)

        /**
         * Click on delete in the ad list. The Delete intent, not the name, is what tells it apart
         * from the edit, sold and republish clicks, which share the same element layout.
         */
        fun trackDeleteAdInAdAdmin(adId: Long) = PulseEvent.clickObject(
            intent = PulseIntent.Delete,
            title = "Delete ad",
            eventObject = PulseEvent.EventObject(
                name = "my-items-delete-ad",
                elementType = "UIElement",
                elementRole = "Button",
                classifiedAds = listOf(
                    PulseEvent.ClassifiedAd(
                        id = adId.toString(),
                    ),
                ),
            ),
        ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * Republish click, sent with the Renew intent under the profile vertical.
         */
        fun trackRepublishAdInAdAdmin(adId: Long) = PulseEvent.clickObject(
            intent = PulseIntent.Renew,
            title = "Republish ad",
            eventObject = PulseEvent.EventObject(
                name = "my-items-republish-ad",
                elementType = "UIElement",
                elementRole = "Button",
                classifiedAds = listOf(
                    PulseEvent.ClassifiedAd(
                        id = adId.toString(),
                    ),
                ),
            ),
        ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * Edit click from the ad list; it uses the same Edit intent as trackMarkAdAsSold, so the
         * two differ only by title and name.
         */
        fun trackEditAd(adId: Long) = PulseEvent.clickObject(
            intent = PulseIntent.Edit,
            title = "Edit ad",
            eventObject = PulseEvent.EventObject(
                name = "my-items-edit-ad",
                elementType = "UIElement",
                elementRole = "Button",
                classifiedAds = listOf(
                    PulseEvent.ClassifiedAd(
                        id = adId.toString(),
                    ),
                ),
            ),
        ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * Sold marking is reported with PulseIntent.Edit, so consumers have to tell it apart from
         * a plain edit by its name or title.
         */
        fun trackMarkAdAsSold(adId: Long) = PulseEvent.clickObject(
            intent = PulseIntent.Edit,
            title = "Mark ad as sold",
            eventObject = PulseEvent.EventObject(
                name = "my-items-mark-ad-as-sold",
                elementType = "UIElement",
                elementRole = "Button",
                classifiedAds = listOf(
                    PulseEvent.ClassifiedAd(
                        id = adId.toString(),
                    ),
                ),
            ),
        ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * Purchase click that leads to payment. The event object has no name; instead the target
         * is the payment form, named like trackViewSelectPayment's event. This is the only builder
         * here that builds its vertical from the resolved Vertical's name and the type's value
         * instead of a shared common page.
         */
        fun trackGoToPaymentUpsale(adId: Long, type: AdInType) = PulseEvent.clickObject(
            intent = PulseIntent.Purchase,
            title = "Go to payment upsale",
            eventObject = PulseEvent.EventObject(
                elementType = "UIElement",
                elementRole = "Button",
                classifiedAds = listOf(
                    PulseEvent.ClassifiedAd(
                        id = adId.toString(),
                        category = if (Vertical.fromAdInType(type) == Vertical.MOBILITY) MobilityTrackingUtils.getCategory(
                            type,
                        ) else "n/a",
                    ),
                ),
            ),
        ).withTarget(
            name = "ad_insertion_${type.value}:if_pv04",
            elementType = "Form",
        )
            .withVertical(PulseVertical(Vertical.fromAdInType(type).name, type.value))

        /**
         * On AdAdmin click to go to external statistics site
         */
        fun trackExternalStatistics(adId: Long) = PulseEvent.clickObject(
            intent = PulseIntent.Open,
            title = "Go to statistics site",
            eventObject = PulseEvent.EventObject(
                name = "my-items-go-to-statistics-site",
                elementType = "UIElement",
                elementRole = "Link",
                classifiedAds = listOf(
                    PulseEvent.ClassifiedAd(
                        id = adId.toString(),
                    ),
                ),
            ),
        ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * Click on next in the ad form, sent with the Create intent; the title shares the "Ad
         * insertion - ..." prefix with the view events, so mobility types show "mobility".
         */
        fun trackClickNextInForm(adId: Long, type: AdInType) = PulseEvent.clickObject(
            intent = PulseIntent.Create,
            title = "Ad insertion - ${type.trackingValue()}",
            eventObject = PulseEvent.EventObject(
                name = "if_ev01",
                elementType = "UIElement",
                elementRole = "Button",
                classifiedAds = listOf(
                    PulseEvent.ClassifiedAd(
                        id = adId.toString(),
                        category = if (Vertical.fromAdInType(type) == Vertical.MOBILITY) MobilityTrackingUtils.getCategory(
                            type,
                        ) else "n/a",
                    ),
                ),
            ),
        ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)

        /**
         * Save on an already published ad. The identifier goes in objectPage rather than in name,
         * and the mobility category rule is the same as for the other ad clicks.
         */
        fun trackClickSaveAdOnAlreadyPublishedAd(adId: Long, type: AdInType) = PulseEvent.clickObject(
            intent = PulseIntent.Save,
            title = "Ad insertion - ${type.trackingValue()}",
            eventObject = PulseEvent.EventObject(
                elementType = "UIElement",
                elementRole = "Button",
                classifiedAds = listOf(
                    PulseEvent.ClassifiedAd(
                        id = adId.toString(),
                        category = if (Vertical.fromAdInType(type) == Vertical.MOBILITY) MobilityTrackingUtils.getCategory(
                            type,
                        ) else "n/a",
                    ),
                ),
                objectPage = PulseEvent.ObjectPage(
                    id = "IF_ev02",
                    elementType = "Form",
                ),
            ),
        ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)

        /**
         * Publish confirmation click; it has the same layout as the save click and differs only by
         * the Confirm intent and its objectPage id.
         */
        fun trackClickPublishAd(adId: Long, type: AdInType) = PulseEvent.clickObject(
            intent = PulseIntent.Confirm,
            title = "Ad insertion - ${type.trackingValue()}",
            eventObject = PulseEvent.EventObject(
                elementType = "UIElement",
                elementRole = "Button",
                classifiedAds = listOf(
                    PulseEvent.ClassifiedAd(
                        id = adId.toString(),
                        category = if (Vertical.fromAdInType(type) == Vertical.MOBILITY) MobilityTrackingUtils.getCategory(
                            type,
                        ) else "n/a",
                    ),
                ),
                objectPage = PulseEvent.ObjectPage(
                    id = "IF_ev05",
                    elementType = "Form",
                ),
            ),
        ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)

        /**
         * Reported as a click with the Register intent on an input field. The ad id is part of the
         * name, so ad 42 gives "42:address_filled_out".
         */
        fun trackAddressFilledOut(adId: Long) = PulseEvent.clickObject(
            intent = PulseIntent.Register,
            title = "Entered address",
            eventObject = PulseEvent.EventObject(
                name = "$adId:address_filled_out",
                elementType = "UIElement",
                elementRole = "Input field",
                classifiedAds = listOf(
                    PulseEvent.ClassifiedAd(
                        id = adId.toString(),
                    ),
                ),
            ),
        ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)

        /**
         * A preselected checkbox is reported with the Confirm intent, otherwise with Show;
         * everything else comes from the shared private builder.
         */
        fun trackViewHjerterom(adId: String, preselected: Boolean): PulseEvent =
            if (preselected) {
                trackViewHjerteromToggle(adId, PulseIntent.Confirm)
            } else {
                trackViewHjerteromToggle(adId, PulseIntent.Show)
            }

        /**
         * Shared view builder for the checkbox, where only the intent changes. The string ad id is
         * used both as the event name and as the classified ad id.
         */
        private fun trackViewHjerteromToggle(adId: String, intent: PulseIntent): PulseEvent = PulseEvent.viewObject(
            intent = intent,
            title = "Hjerterom",
            eventObject = PulseEvent.EventObject(
                name = adId,
                elementType = "UIElement",
                elementRole = "Checkbox",
                context = mapOf(
                    "pageType" to "Form",
                ),
                classifiedAds = listOf(
                    PulseEvent.ClassifiedAd(
                        id = adId,
                    ),
                ),
            ),
        ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)

        /**
         * Maps the checkbox's new state to an intent: checked gives Register and unchecked gives
         * Cancel.
         */
        fun trackClickHjerterom(adId: String, isChecked: Boolean): PulseEvent =
            if (isChecked) {
                trackClickHjerteromToggle(adId, PulseIntent.Register)
            } else {
                trackClickHjerteromToggle(adId, PulseIntent.Cancel)
            }

        /**
         * Click counterpart of the view builder above, with the same fields but built as a click
         * object.
         */
        private fun trackClickHjerteromToggle(adId: String, intent: PulseIntent): PulseEvent = PulseEvent.clickObject(
            intent = intent,
            title = "Hjerterom",
            eventObject = PulseEvent.EventObject(
                name = adId,
                elementType = "UIElement",
                elementRole = "Checkbox",
                context = mapOf(
                    "pageType" to "Form",
                ),
                classifiedAds = listOf(
                    PulseEvent.ClassifiedAd(
                        id = adId,
                    ),
                ),
            ),
        ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)

        /**
         * Shipping step view. The title is fixed to "Ad insertion - recommerce" for every type,
         * but the name still includes type.value, and edit picks the action wording.
         */
        fun trackShippingPage2View(adId: Long, type: AdInType, edit: Boolean) = PulseEvent.viewObject(
            title = "Ad insertion - recommerce",
            eventObject = PulseEvent.EventObject(
                name = "form:ad_insertion_${type.value}:if_pv21",
                elementType = "Form",
                text = "Ad insertion",
                context = mapOf(
                    "stepName" to "Shipping and delivery",
                    "action" to if (edit) "Edit ClassifiedAd" else "Create ClassifiedAd",
                ),
                classifiedAds = listOf(
                    PulseEvent.ClassifiedAd(
                        id = adId.toString(),
                    ),
                ),
            ),
        ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)

        /**
         * Save or next click on the shipping size step. The target names the page the user goes to
         * next, which is the ad details page when editing and the package choice otherwise.
         */
        fun trackNextButtonClicked(
            optedIn: Boolean?,
            adId: String,
            editMode: Boolean,
            objectSize: String,
            sellerPaysForShipping: Boolean,
        ): PulseEvent {
            // A null optedIn is treated as opted out, so null and false both give "Shipping:
            // Opt-out".
            val isOptedIn = optedIn == true
            return PulseEvent.clickObject(
                intent = PulseIntent.Confirm,
                title = "Shipping: ${if (isOptedIn) "Opt-in" else "Opt-out"}",
                eventObject = PulseEvent.EventObject(
                    name = "$adId:shipping_package_size_save",
                    elementType = "UIElement",
                    text = "Cover shipping: ${if (sellerPaysForShipping) "yes" else "no"}",
                    elementRole = "Button",
                    context = mapOf(
                        "position" to if (editMode) "Save button" else "Next button",
                        "size" to objectSize,
                    ),
                    classifiedAds = listOf(
                        PulseEvent.ClassifiedAd(
                            id = adId,
                        ),
                    ),
                ),
            ).withTarget(
                name = adId,
                elementType = if (editMode) "UserProfilePage" else "Form",
                text = if (editMode) "Ad details" else "Choose package",
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
        }

        /**
         * Reports the chosen shipping providers. The text is the comma-joined list and "size" is
         * the count, so ["A","B"] gives "A,B" and "2", and an empty list gives "" and "0".
         */
        fun trackShippingProviders(adId: Long, providers: List<String>): PulseEvent = PulseEvent.clickObject(
            intent = PulseIntent.Confirm,
            title = "Shipping provider",
            eventObject = PulseEvent.EventObject(
                name = "shipping_package_size",
                elementType = "UIElement",
                text = providers.joinToString(","),
                elementRole = "Checkbox",
                context = mapOf(
                    "size" to "${providers.size}",
                ),
                classifiedAds = listOf(
                    PulseEvent.ClassifiedAd(
                        id = adId.toString(),
                    ),
                ),
            ),
        )
            .withTarget(adId.toString(), "Form", "Choose package").withVertical(PulseVerticalHelper.CommonPages.adInsertion)

        /**
         * Error message view shown when pickup is not available from the address; the string ad id
         * is used as both the name and the classified ad id.
         */
        fun trackViewNoDeliveryAvailable(adId: String) = PulseEvent.viewObject(
            intent = PulseIntent.Show,
            title = "No pickup from address",
            eventObject = PulseEvent.EventObject(
                name = adId,
                elementType = "UIElement",
                elementRole = "Error message",
                context = mapOf(
                    "pageType" to "Form",
                ),
                classifiedAds = listOf(
                    PulseEvent.ClassifiedAd(
                        id = adId,
                    ),
                ),
            ),
        ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)

        /**
         * Built with launchObject rather than viewObject, for the identity popup inside the
         * "Verify identity" step.
         */
        fun trackEidVerificationConfirmationView(adId: Long): PulseEvent = PulseEvent.launchObject(
            intent = PulseIntent.Launch,
            title = "Confirm identity with EiD",
            eventObject = PulseEvent.EventObject(
                name = "IF_ev32",
                elementType = "UIElement",
                elementRole = "Popup",
                context = mapOf(
                    "pageType" to "Form",
                    "stepName" to "Verify identity",
                ),
                classifiedAds = listOf(
                    PulseEvent.ClassifiedAd(
                        id = adId.toString(),
                    ),
                ),
            ),
        ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)

        /**
         * Click that opens the verification flow. It shares pageType and stepName with the popup
         * launch, so the three verification events can be grouped by step.
         */
        fun trackProceedToEidVerificationFlow(adId: Long): PulseEvent = PulseEvent.clickObject(
            intent = PulseIntent.Open,
            title = "Proceed to eID verification",
            eventObject = PulseEvent.EventObject(
                name = "IF_ev34",
                elementType = "UIElement",
                elementRole = "Button",
                context = mapOf(
                    "pageType" to "Form",
                    "stepName" to "Verify identity",
                ),
                classifiedAds = listOf(
                    PulseEvent.ClassifiedAd(
                        id = adId.toString(),
                    ),
                ),
            ),
        ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)

        /**
         * Cancel click in the same verification step, told apart from the proceed click by its
         * Cancel intent and name.
         */
        fun trackCancelEidVerificationFlow(adId: Long): PulseEvent = PulseEvent.clickObject(
            intent = PulseIntent.Cancel,
            title = "Abort eID verification",
            eventObject = PulseEvent.EventObject(
                name = "IF_ev35",
                elementType = "UIElement",
                elementRole = "Button",
                context = mapOf(
                    "pageType" to "Form",
                    "stepName" to "Verify identity",
                ),
                classifiedAds = listOf(
                    PulseEvent.ClassifiedAd(
                        id = adId.toString(),
                    ),
                ),
            ),
        ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)

        /**
         * Checkbox event for the Buy Now option. buyNow picks both the opt-in or opt-out title and
         * the yes or no text. editMode picks the position, the target element type and the target
         * text, as in trackNextButtonClicked.
         */
        fun trackBuyNowSelection(adId: String, buyNow: Boolean, editMode: Boolean, objectSize: String): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Confirm,
                title = "Buy Now: ${if (buyNow) "Opt-in" else "Opt-out"}",
                eventObject = PulseEvent.EventObject(
                    name = adId,
                    elementType = "UIElement",
                    elementRole = "Checkbox",
                    text = "Buy Now: ${if (buyNow) "yes" else "no"}",
                    context = mapOf(
                        "position" to if (editMode) "Save button" else "Next button",
                        "size" to objectSize,
                        "pageType" to "Form",
                    ),
                    classifiedAds = listOf(
                        PulseEvent.ClassifiedAd(
                            id = adId,
                        ),
                    ),
                ),
            ).withTarget(
                name = adId,
                elementType = if (editMode) "UserProfilePage" else "Form",
                text = if (editMode) "Ad details" else "Choose package",
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)

        /**
         * Same layout as the Buy Now event but for the free shipping reward, and it carries no
         * size entry in its context.
         */
        fun trackReward(rewardOptedIn: Boolean, adId: String, editMode: Boolean): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Confirm,
                title = "Rewards: free shipping ${if (rewardOptedIn) "opt-in" else "opt-out"}",
                eventObject = PulseEvent.EventObject(
                    name = adId,
                    elementType = "UIElement",
                    elementRole = "Checkbox",
                    text = "Rewards Free shipping: ${if (rewardOptedIn) "yes" else "no"}",
                    context = mapOf(
                        "position" to if (editMode) "Save button" else "Next button",
                        "pageType" to "Form",
                    ),
                    classifiedAds = listOf(
                        PulseEvent.ClassifiedAd(
                            id = adId,
                        ),
                    ),
                ),
            ).withTarget(
                name = adId,
                elementType = if (editMode) "UserProfilePage" else "Form",
                text = if (editMode) "Ad details" else "Choose package",
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)

        /**
         * Takes no arguments and carries no ad, so it records only that a buyer review was started
         * from the ad administration page.
         */
        fun trackOpenFeedback(): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Review,
                title = "Review buyer",
                eventObject = PulseEvent.EventObject(
                    name = "nmp_ev27",
                    elementType = "UIElement",
                    elementRole = "Button",
                    text = "Start review on ad administration page",
                    context = mapOf("position" to "Ad administration page"),
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * Click on a market group in the vertical picker. Groups with isExternal set are described
         * as the rental property choice, and they alone get a withTarget call.
         */
        fun trackCreateAdSelectVertical(item: AdInputMarketGroup): PulseEvent {
            // Non-external groups embed their id, so a group with id "x" gives the text "Select
            // x"; every external group gets the same fixed text whatever its id.
            val action = if (item.isExternal) "Select property for rent" else "Select ${item.id}"
            return PulseEvent.clickObject(
                intent = PulseIntent.Create,
                title = "Ad insertion",
                eventObject = PulseEvent.EventObject(
                    name = "IF_ev101",
                    elementType = "UIElement",
                    elementRole = "Button",
                    text = action,
                    context = mapOf("url" to "ad_insertion_if_pv01"),
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.adInsertion).apply {
                // For external groups withTarget is called with the external link, or an empty
                // string when the link is null, together with "Go to" and the group name.
                if (item.isExternal) {
                    this.withTarget(
                        name = item.externalLink.orEmpty(),
                        elementType = "ExternalContent",
                        text = "Go to ${item.name}",
                        context = mapOf(
                            "elementType" to "Link",
                            "url" to item.externalLink.orEmpty(),
                        ),
                    )
                }
            }
        }

        // All mobility ad types are tracked under one shared value
        private fun AdInType.trackingValue(): String =
            if (Vertical.fromAdInType(this) == Vertical.MOBILITY) "mobility" else value

        /**
         * MarketType counterpart of the AdInType extension, used only for the category selection
         * title; the mobility set is listed here explicitly rather than derived from Vertical.
         */
        private fun MarketType.trackingValue(): String = when (this) {
            // These four market types give "mobility"; any other type, including ones added later,
            // falls through to its own value.
            MarketType.CAR, MarketType.BOAT, MarketType.MC, MarketType.B2B -> "mobility"
            else -> value
        }
    }
}
