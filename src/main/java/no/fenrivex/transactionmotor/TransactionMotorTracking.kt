/*
 * Builds analytics events for the transaction-motor flow through the PulseEvent builder chain:
 * clickObject or viewObject creates the event, an optional withTarget adds a destination, and
 * withVertical sets the vertical. The two functions that take a Context end with track() and take
 * the vertical from the Motor car helper. Every other function takes an ad id and a vertical and
 * returns the event without sending it. Those per-ad events share one shape and differ mainly in
 * intent, object name, state text, meta and target.
 */
package no.fenrivex.transactionmotor

import android.content.Context
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.track.pulse.event.PulseVertical

/**
 * Holds no state; all functions live in the companion, so callers use them without an instance.
 */
class TransactionMotorTracking {

    companion object {

        /**
         * Sends at once, with a fixed article id and type Article as the target and the vertical
         * taken from the Motor car helper's vertical property rather than from the caller.
         */
        fun trackClickReadAboutTJM(context: Context) {

            // clickObject receives the Context here, while the per-ad builders below call it
            // without one.
            PulseEvent.clickObject(
                context = context,
                objectName = "Read about smooth car transaction",
                intent = PulseIntent.Open,
                pulseObject = PulseEvent.EventObject(
                    pageType = PulseEvent.PageType.UIElement,
                    objectType = PulseEvent.ObjectType.Button,
                )
            ).withTarget(
                id = "TRM_pv01",
                type = "Article",
            ).withVertical(
                vertical = PulseVerticalHelper.Motor.car.vertical
            ).track()

        }

        /**
         * Sends at once with the Register intent and no target, and passes the Motor car helper
         * object itself to withVertical rather than its vertical property.
         */
        fun trackClickSelectBuyer(context: Context) {

            PulseEvent.clickObject(
                context = context,
                intent = PulseIntent.Register,
                objectName = "Select buyer",
                pulseObject = PulseEvent.EventObject(
                    pageType = PulseEvent.PageType.UIElement,
                    objectType = PulseEvent.ObjectType.Button,
                )
            ).withVertical(PulseVerticalHelper.Motor.car).track()
        }

        /**
         * Returns an untracked Request click in which adId fills three slots: the object id, an
         * objectPage of page type ProcessFlow, and the single ClassifiedAd in objects. Unlike the
         * other per-ad events, it sets no meta and no objectState.
         */
        fun trackClickAskSellerToCreateContract(
            adId: String,
            vertical: PulseVertical,
        ): PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Request,
                objectName = "Make digital contract",
                pulseObject = PulseEvent.EventObject(
                    id = adId,
                    pageType = PulseEvent.PageType.UIElement,
                    objectType = PulseEvent.ObjectType.Button,
                    objectPage = PulseEvent.ObjectPage(pageType = "ProcessFlow", id = adId),
                    objects = listOf(PulseEvent.ClassifiedAd(id = adId)),
                ),
            ).withVertical(vertical)
        }

        /**
         * Returns an untracked Show view whose object name equals the one in trackUseTjmClick, so
         * only the view-versus-click event kind separates the two.
         */
        fun trackTjmBannerShown(adId: String, vertical: PulseVertical, active: Boolean): PulseEvent {
            return PulseEvent.viewObject(
                intent = PulseIntent.Show,
                objectName = "Use Smidig",
                pulseObject = PulseEvent.EventObject(
                    id = adId,
                    pageType = PulseEvent.PageType.UIElement,
                    objectType = PulseEvent.ObjectType.Button,
                    objectState = tjmObjectName(active),
                    meta = mapOf("pageType" to "ProcessFlow"),
                    objects = listOf(PulseEvent.ClassifiedAd(id = adId))
                )
            ).withVertical(vertical)
        }

        /**
         * Maps the active flag to one of two fixed state labels. Every per-ad event except
         * trackClickAskSellerToCreateContract uses it, so changing this text changes all of them.
         */
        private fun tjmObjectName(active: Boolean) =
            if (active) {
                "Smidig is active"
            } else {
                "Smidig is inactive"
            }

        /**
         * Returns an untracked Open click that targets the ad as a ProcessFlow with a fixed
         * location. trackUseTjmClick and trackClickShowSmidigInfoModal build the same event apart
         * from objectName.
         */
        fun trackReadAboutTjmClick(adId: String, vertical: PulseVertical, active: Boolean): PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Open,
                objectName = "Info about Smidig",
                pulseObject = PulseEvent.EventObject(
                    id = adId,
                    pageType = PulseEvent.PageType.UIElement,
                    objectType = PulseEvent.ObjectType.Button,
                    objectState = tjmObjectName(active),
                    meta = mapOf("pageType" to "ProcessFlow"),
                    objects = listOf(PulseEvent.ClassifiedAd(id = adId))
                )
            ).withTarget(
                id = adId,
                type = "ProcessFlow",
                location = "Transaction journey motor"
            ).withVertical(vertical)
        }

        /**
         * Has the same structure as trackReadAboutTjmClick, and its object name is also used by
         * the view event in trackTjmBannerShown.
         */
        fun trackUseTjmClick(adId: String, vertical: PulseVertical, active: Boolean): PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Open,
                objectName = "Use Smidig",
                pulseObject = PulseEvent.EventObject(
                    id = adId,
                    pageType = PulseEvent.PageType.UIElement,
                    objectType = PulseEvent.ObjectType.Button,
                    objectState = tjmObjectName(active),
                    meta = mapOf("pageType" to "ProcessFlow"),
                    objects = listOf(PulseEvent.ClassifiedAd(id = adId))
                )
            ).withTarget(
                id = adId,
                type = "ProcessFlow",
                location = "Transaction journey motor"
            ).withVertical(vertical)
        }

        /**
         * Returns an untracked view whose objectState joins the step and the active label. For
         * example, step "2" with active false gives "Step: 2 | " followed by the inactive label.
         * No meta is set.
         */
        fun trackViewTjmSalesProcessEntryPoint(
            adId: String,
            vertical: PulseVertical,
            step: String,
            active: Boolean
        ): PulseEvent {

            return PulseEvent.viewObject(
                intent = PulseIntent.Show,
                objectName = "Show active process",
                pulseObject = PulseEvent.EventObject(
                    id = adId,
                    pageType = PulseEvent.PageType.UIElement,
                    objectType = PulseEvent.ObjectType.Button,
                    objectState = "Step: $step | ${tjmObjectName(active)}",
                    objects = listOf(PulseEvent.ClassifiedAd(id = adId))
                )
            ).withVertical(vertical)

        }

        /**
         * Click counterpart of trackViewTjmSalesProcessEntryPoint, with the same objectState
         * format and no meta or target. The two differ only in event kind, intent and object name.
         */
        fun trackClickOpenSalesProcessEntryPoint(
            adId: String,
            vertical: PulseVertical,
            step: String,
            active: Boolean,
        ): PulseEvent {

            return PulseEvent.clickObject(
                intent = PulseIntent.Open,
                objectName = "Go to active process",
                pulseObject = PulseEvent.EventObject(
                    id = adId,
                    pageType = PulseEvent.PageType.UIElement,
                    objectType = PulseEvent.ObjectType.Button,
                    objectState = "Step: $step | ${tjmObjectName(active)}",
                    objects = listOf(PulseEvent.ClassifiedAd(id = adId))
                )
            ).withVertical(vertical)
        }

        /**
         * Returns an untracked Show view that carries ProcessFlow meta and the active label but,
         * unlike the entry-point events, no step text.
         */
        fun trackViewTjmFrontPageProcessCard(
            adId: String,
            vertical: PulseVertical,
            active: Boolean,
        ): PulseEvent {
            return PulseEvent.viewObject(
                intent = PulseIntent.Show,
                objectName = "View front page process card",
                pulseObject = PulseEvent.EventObject(
                    id = adId,
                    pageType = PulseEvent.PageType.UIElement,
                    objectType = PulseEvent.ObjectType.Button,
                    meta = mapOf("pageType" to "ProcessFlow"),
                    objectState = tjmObjectName(active),
                    objects = listOf(PulseEvent.ClassifiedAd(id = adId))
                )
            ).withVertical(vertical)
        }

        /**
         * Click counterpart of trackViewTjmFrontPageProcessCard, with the same object fields and
         * the Open intent. Unlike the other clicks that carry ProcessFlow meta, it sets no target.
         */
        fun trackClickTjmFrontPageProcessCard(
            adId: String,
            vertical: PulseVertical,
            active: Boolean,
        ): PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Open,
                objectName = "Click front page process card",
                pulseObject = PulseEvent.EventObject(
                    id = adId,
                    pageType = PulseEvent.PageType.UIElement,
                    objectType = PulseEvent.ObjectType.Button,
                    meta = mapOf("pageType" to "ProcessFlow"),
                    objectState = tjmObjectName(active),
                    objects = listOf(PulseEvent.ClassifiedAd(id = adId))
                )
            ).withVertical(vertical)
        }

        /**
         * Returns an untracked Open click that matches trackReadAboutTjmClick in fields and target
         * except for objectName. Because the arguments are named, listing meta before objectState
         * has no effect.
         */
        fun trackClickShowSmidigInfoModal(
            adId: String,
            vertical: PulseVertical,
            active: Boolean,
        ): PulseEvent {
            return PulseEvent.clickObject(
                intent = PulseIntent.Open,
                objectName = "Show Smidig info modal",
                pulseObject = PulseEvent.EventObject(
                    id = adId,
                    pageType = PulseEvent.PageType.UIElement,
                    objectType = PulseEvent.ObjectType.Button,
                    meta = mapOf("pageType" to "ProcessFlow"),
                    objectState = tjmObjectName(active),
                    objects = listOf(PulseEvent.ClassifiedAd(id = adId))
                )
            ).withTarget(
                id = adId,
                type = "ProcessFlow",
                location = "Transaction journey motor"
            ).withVertical(vertical)
        }
    }
}
