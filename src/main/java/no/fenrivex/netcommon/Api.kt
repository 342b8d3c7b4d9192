/*
 * Defines integer feature identifiers, a fixed comma-separated string of those identifiers, and
 * string keys plus a numeric version used to name fields. The feature string is a literal, not
 * built from the Feature object, so the two must be edited together. The keys and the version live
 * in the companion object, so callers read them as Api.API_NAME without creating an instance.
 */
package no.fenrivex.netcommon

class Api {

    /**
     * Values are not contiguous and not in declaration order, so a new feature needs an unused
     * number; gaps such as 8, 10 and 14 exist.
     */
    object Feature {
        const val CELL_TYPES_MOTOR = 7
        const val COLLAPSIBLE = 13
        const val SUPPORT_EASY_APPLY_PANEL_AND_RIBBON = 44
        const val REALESTATE_NEW_CONSTRUCTION_REDESIGN = 43
        const val PRODUCT_PAYMENT_VIPPS = 21
        const val ADINPUT_RICH_TEXT_WIDGET = 38
        const val REFURBISHED_ELECTRONICS_MARKET = 49
        const val HOTELS_MARKET = 24
        const val FAVOURITES_DATA = 15
        const val COMMON_AD_LINKS_DATA = 48
        const val REALESTATE_PLANNED = 22
        const val MULTIPLE_BANNER_SIZES = 29
        const val ADSENSE_FOR_SHOPPING_BANNERS = 20
        const val MOBILE_HOME_REDESIGN = 32
        const val MC_REDESIGN = 36
        const val INDUSTRIAL_MARKET_REDESIGN = 34
        const val NETBOARD_BANNERS = 28
        const val API_JOB = 26
        const val RENTALCAR_MARKET = 30
        const val CLIENTSIDE_RECOMMENDATIONS = 33
        const val MOTOR_REALESTATE_LOAN_LINK_VARIANT = 42
        const val CELL_TYPES_JOB = 9
        const val CAR_SELF_DECLARATION = 31
        const val PRODUCT_PACKAGES = 17
        const val REDESIGNED_MEDIA_LINKS = 40
        const val PLOTS_AND_BUSINESS_PRICE_DATA_REDESIGN = 45
        const val REAL_ESTATE_KEY_INFO = 16
        const val PURE_VIEWINGS_DATA = 18
        const val CAR_LEASING = 35
        const val CLAIMS_ON_ALL_MOBILITY_ADS = 50
        const val BOAT_REDESIGN = 37
    }

    companion object {
        /**
         * Lists every Feature value exactly once (31 entries), in an order that is neither sorted
         * nor the declaration order, e.g. 33 comes before 31. Adding a constant to Feature does
         * not change this string until the number is also appended here.
         */
        private const val cachedApiFeatures = "7,9,13,15,16,17,18,21,22,24,26,28,29,30,33,31,32,36,37,34,35,40,42,43,38,44,45,48,20,49,50"
        /**
         * Exposes the function as a static method on Api for Java callers, so they do not have to
         * go through Companion.
         */
        @JvmStatic
        fun apiFeatures() : String {
            // Returns the same constant string on every call, with nothing computed or filtered.
            return cachedApiFeatures
        }

        const val API_CONTENT = "content"
        const val API_CHILDREN = "children"
        const val API_POI = "poi"
        const val API_HINT = "hint"
        const val API_MESSAGE = "message"
        const val API_TYPE = "type"
        /**
         * Some keys are hyphenated, like this one, while API_SENDERSEMAIL and API_SENDERSTELEPHONE
         * are camelCase, so each value must be copied exactly.
         */
        const val API_SUBTYPE = "sub-type"
        const val API_LABEL = "label"
        const val API_REQUIRED = "required"
        const val API_PATH = "path"
        const val API_DESCRIPTION = "description"
        const val API_GROUP = "group"
        const val API_NAME = "name"
        const val API_ITEMS = "items"
        const val API_VALUE = "value"
        /**
         * Unlike its neighbours, this is an Int, not a key string.
         */
        const val API_VERSION = 5
        const val API_SEARCH = "search"
        const val API_URL_LABEL = "url-label"
        const val API_URL = "url"
        const val API_HELP_TEXT = "help-text"
        const val API_CHILD_NAME = "child-name"
        const val API_LEVEL_TITLES = "level-titles"
        const val API_ID = "id"
        const val API_VALUES = "values"
        const val API_SELECTED = "selected"
        const val API_LINK = "link"
        const val API_VALUE_NODES = "value-nodes"
        const val API_LINKS = "links"
        const val API_NOTIFICATIONS = "stored-notifications"
        const val API_STORED_ID = "stored-id"
        const val API_STORED_NAME = "stored-name"
        const val API_PARAMETER = "parameter"
        const val API_PERSISTABLE = "persistable"
        const val API_DATA = "data"
        const val API_SENDERSEMAIL = "sendersEmail"
        const val API_SENDERSTELEPHONE = "sendersTelephone"
        const val API_ROWS = "rows"
        /**
         * Key strings drop the IMAGE prefix: the stored values are just "width" and "height".
         */
        const val API_IMAGE_WIDTH = "width"
        const val API_IMAGE_HEIGHT = "height"
        const val API_GRID = "grid"
        const val API_VIOLATIONS = "violations"
        const val API_CONTACTLINK = "contactlink"
        const val API_MARKET_ID = "market-id"
        const val API_LIST = "list"
    }
}
