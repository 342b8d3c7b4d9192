/*
 * Holds the JSON property names for Pulse events as constants on a companion object, so they are
 * read as PulseKey.NAME and so on. The comment headings group keys by the part of an event they
 * belong to. Several constants share a value, so they address the same JSON property.
 */
package no.fenrivex.android.track.pulse.event

/**
 * Holds constants for every key used across Pulse schemes, mapper classes, and other code using
 * Pulse data
 */
class PulseKey {
    companion object {
        /**
         * The "@" prefix is part of the key, here and in TYPE; dropping it gives a different
         * property name.
         */
        const val ID = "@id"
        const val NAME = "name"
        const val TYPE = "@type"
        const val URL = "url"
        /**
         * Plural "experiments", unlike most keys here, which are singular.
         */
        const val EVENT_EXPERIMENTS = "experiments"
        const val LATITUDE = "latitude"
        const val LONGITUDE = "longitude"
        const val ITEMS = "items"

        // Attributable
        const val EVENT_OBJECT = "object"
        const val EVENT_TARGET = "target"
        const val EVENT_INTENT = "intent"
        const val EVENT_ORIGIN = "origin"

        // Vertical
        const val EVENT_VERTICAL = "vertical"

        // Subvertical
        const val VERTICAL_SUB_VERTICAL = "subVertical"

        // TargetObjectContext
        const val TARGET_CONTENT_ID = "contentId"
        /**
         * Same value as CATEGORY below; either constant reaches the same field.
         */
        const val TARGET_CATEGORY = "category"
        const val TARGET_PROVIDER = "provider"
        const val TARGET_IS_FIRST_MESSAGE = "isFirstMessage"
        const val TARGET_REFERRAL_COMMISSION = "referralCommission"

        // Content Context
        const val ELEMENT_TYPE = "elementType"
        const val PAGE_TYPE = "pageType"
        const val CATEGORY = "category"
        const val TAGS = "tags"
        const val CONTENT_ID = "contentId"
        const val CREATIVE_ID = "creativeId"
        /**
         * Capitalised, unlike the lowerCamelCase keys in this group, and named TYPE rather than
         * after its value.
         */
        const val VERTICAL_TYPE = "MarketplaceVertical"
        const val LISTING_TYPE = "listingType"
        const val AD_CREATIVE = "adCreative"
        const val AD_FORMAT = "adFormat"
        const val AD_POSITION = "adPosition"
        const val AD_TYPE = "adType"
        const val AD_VENDOR = "adVendor"
        const val AD_ORDER_ID = "adOrderId"
        const val LINE_ITEM_ID = "lineItemId"
        const val EXTENDED_PROFILE = "hasExtendedProfile"

        // Objects
        const val OBJECT_OFFERING = "offering"
        const val OBJECT_CONTENT = "content"
        const val OBJECT_TITLE = "title"
        const val OBJECT_ORDER = "order"
        const val OBJECT_IS_WAITING = "isWaiting"
        const val OBJECT_SORTING_TYPE = "sortingType"
        const val OBJECT_CHANNEL = "channel"
        const val OBJECT_DISPOSED_STATUS = "disposedStatus"
        const val OBJECT_TOP_PREMIUM_POSITION = "isTopPremiumPosition"
        const val OBJECT_TOP_POSITION_PREMIUM_FEATURE = "isTopPositionPremiumFeature"
        const val OBJECT_NUM_ITEMS = "numItems"
        const val OBJECT_ACTION = "action"
        const val OBJECT_RANK = "rank"
        const val OBJECT_SIZE = "size"
        const val OBJECT_PAGE_NUMBER = "pageNumber"
        const val OBJECT_POSITION = "position"
        const val OBJECT_REQUEST_ID = "requestId"
        const val OBJECT_STATUS = "status"
        /**
         * The colon is part of the key, so it can't be split into separate "spt" and "custom"
         * parts.
         */
        const val OBJECT_SPT_CUSTOM = "spt:custom"
        const val OBJECT_TASK_NAME = "taskName"
        const val OBJECT_TASK_INFO = "taskInfo"
        const val OBJECT_STEP_NAME = "stepName"
        const val OBJECT_STEP_NUMBER = "stepNumber"
        const val OBJECT_QUERY = "query"
        const val OBJECT_HAS_APPLICATION_URL = "hasApplicationUrl"
        const val OBJECT_HAS_INTERNAL_APPLICATION = "hasInternalApplication"
        const val OBJECT_IS_ADVERTISER = "isAdvertiser"
        /**
         * The value "searchQuery" differs from the constant's name, and from OBJECT_QUERY, which
         * is "query".
         */
        const val OBJECT_FILTERS_QUERY = "searchQuery"
        const val OBJECT_LAYOUT = "layout"
        const val OBJECT_ENABLED = "enabled"
        const val OBJECT_GROUP = "group"
        const val OBJECT_EXTERNAL_SOURCE = "externalSource"
        const val OBJECT_PAID_PROMOTION_TYPE = "paidPromotionType"
        /**
         * Differs from OBJECT_PAID_PROMOTION_TYPE only by the trailing "s", so they are two
         * distinct properties.
         */
        const val OBJECT_PAID_PROMOTION_TYPES = "paidPromotionTypes"

        // Pulse compliance
        const val CONSENTS = "consents"
    }
}
