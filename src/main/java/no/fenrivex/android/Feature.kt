/*
 * Defines the app's feature toggles and how each is shown on the debug page. FeatureSpec marks a
 * toggle as plain, as an experiment parent, or as a variant that names its parent. Every entry
 * here keeps the default ToggleSpec and the default value false. Whether a feature is on is asked
 * of FeatureToggles on each call and nothing is cached, so isSupported and notSupported follow the
 * current settings and the last header.
 */
package no.fenrivex.android

/** What a feature toggle is on the debug page: a plain toggle, an experiment, or one of its variants. */
sealed interface FeatureSpec
/**
 * A single shared object, because a plain toggle carries no data.
 */
object ToggleSpec : FeatureSpec
object ExperimentParentSpec : FeatureSpec
class ExperimentVariantSpec(val parent: Feature, val variantName: String) : FeatureSpec

/**
 * The app's feature toggles. Whether one is on comes from [FeatureToggles]: a "nmp.feature.NAME"
 * setting first, then the toggles the gateway sent, then [defaultValue].
 */
enum class Feature(
    val group: FeatureSection,
    val defaultValue: Boolean = false,
    val spec: FeatureSpec = ToggleSpec,
) {
    /**
     * An entry's name is the key matched against the gateway header and the nmp.feature.NAME
     * setting, so renaming an entry changes what turns it on.
     */
    ACCEPT_CASE_INSENSITIVE_PROPERTIES(FeatureSection.DEVELOPER_UTILS),
    AD_INSERTION_MVV(FeatureSection.UNCATEGORIZED),
    APPSFLYER_SDK(FeatureSection.OPERATIONAL),
    ASSERT_UTILS_CRASH_ON_CRITICAL_IN_DEBUG(FeatureSection.DEVELOPER_UTILS),
    ASSERT_UTILS_CRASH_ON_NON_FATAL_IN_DEBUG(FeatureSection.DEVELOPER_UTILS),
    BET_FASHION_ENTRY(FeatureSection.UNCATEGORIZED),
    BET_LONG_PRESS(FeatureSection.UNCATEGORIZED),
    CHUCKER_NETWORK_INSPECTOR(FeatureSection.DEVELOPER_UTILS),
    CRONET_ENABLED(FeatureSection.OPERATIONAL),
    DEBUGBUTTON(FeatureSection.DEVELOPER_UTILS),
    DISABLE_RECOMMERCE_SELLER_STATISTICS(FeatureSection.TIMEBOXED_KILLSWITCH),
    ENABLE_FOLLOW(FeatureSection.UNCATEGORIZED),
    ENABLE_PROFILE_MOBILITY_ADS(FeatureSection.UNCATEGORIZED),
    ENABLE_RATING_FEEDBACK(FeatureSection.UNCATEGORIZED),
    ENABLE_RECOM_PRO_LEGACY_SHOP_PROFILES(FeatureSection.UNCATEGORIZED),
    ENABLE_REVIEW_FEEDBACK(FeatureSection.UNCATEGORIZED),
    FAIL_ON_UNKNOWN_PROPERTIES(FeatureSection.DEVELOPER_UTILS),
    FORCE_BRAND_LANGUAGE(FeatureSection.DEVELOPER_UTILS),
    FORCE_EDGE_TO_EDGE(FeatureSection.DEVELOPER_UTILS),
    FORCE_SEARCH_RESULTS_FEEDBACK_PROMPT(FeatureSection.DEVELOPER_UTILS),
    FRONTPAGE_MOCK_ITEM_CARDS_IN_FEED(FeatureSection.DEVELOPER_UTILS),
    FRONTPAGE_MPNB_COLLAPSED_ICON_STYLE(FeatureSection.UNCATEGORIZED),
    FRONTPAGE_MPNB_V7_KILLSWITCH(FeatureSection.TIMEBOXED_KILLSWITCH),
    HTTP_LOGGING_INTERCEPTOR(FeatureSection.DEVELOPER_UTILS),
    ITEM_CREATION_E_ID_ENABLED(FeatureSection.UNCATEGORIZED),
    ITEM_CREATION_MOBILITY_E_ID_VERIFICATION(FeatureSection.UNCATEGORIZED),
    ITEM_CREATION_MOBILITY_SESSION_BASED_E_ID_VERIFICATION(FeatureSection.UNCATEGORIZED),
    JEA_NATIVE_FLOW(FeatureSection.UNCATEGORIZED),
    JOBS_SALARY_COMPARISON_TOOL(FeatureSection.UNCATEGORIZED),
    JOBS_SEARCH_PAGE_NEW(FeatureSection.UNCATEGORIZED),
    MOBILITY_AD_INSERTION_UPDATED_EXTERNAL_FLOW(FeatureSection.UNCATEGORIZED),
    MOBILITY_AD_PREVIEW_DISABLED(FeatureSection.TIMEBOXED_KILLSWITCH),
    MOBILITY_ITEM_PAGE_BRANDING_PAGE_ENABLED(FeatureSection.UNCATEGORIZED),
    REALESTATE_LEISURE_AND_ABROAD_NAM2_DISABLED(FeatureSection.TIMEBOXED_KILLSWITCH),
    RECOMMERCE_CAMERA_ADIN_FLOW_OFF(FeatureSection.TIMEBOXED_KILLSWITCH),
    RECOMMERCE_IMAGE_SEARCH(FeatureSection.UNCATEGORIZED),
    RECOMMERCE_PRO_SHOP_PROFILE_USE_ORG_LISTING_ENDPOINT(FeatureSection.UNCATEGORIZED),
    RECOMMERCE_SEARCH_COMPOSE_LIST_DEV(FeatureSection.UNCATEGORIZED),
    RECOMMERCE_SEMANTIC_SEARCH_FEEDBACK(FeatureSection.UNCATEGORIZED),
    REFINER_SDK(FeatureSection.OPERATIONAL),
    SET_ATTRIBUTES_GO_TO_TITLE_DESCRIPTION_OFF(FeatureSection.TIMEBOXED_KILLSWITCH),
    SET_BAP_MIGRATION_INFO_BOX(FeatureSection.UNCATEGORIZED),
    SET_PUBLISH_CHOICES_BASE_PACKAGE_ON_TOP_OF_LIST(FeatureSection.UNCATEGORIZED),
    SET_QUICK_IMAGE_UPLOAD_TURN_OFF(FeatureSection.TIMEBOXED_KILLSWITCH),
    SET_RECOMMERCE_CAMERA_GO_TO_CATEGORY_OFF(FeatureSection.TIMEBOXED_KILLSWITCH),
    /**
     * These two are separate toggles in the experiment section. Neither uses
     * ExperimentVariantSpec, so isChildOf links them to no parent.
     */
    SET_RECOMMERCE_PRICE_PREDICTION_EXPERIMENT_CHALLENGER(FeatureSection.EXPERIMENT_TOGGLE),
    SET_RECOMMERCE_PRICE_PREDICTION_EXPERIMENT_CONTROL(FeatureSection.EXPERIMENT_TOGGLE),
    TJM_PROCESS_KYC_NATIVE_ENABLED(FeatureSection.UNCATEGORIZED),
    TJM_PROCESS_WEBVIEW_DISABLED(FeatureSection.TIMEBOXED_KILLSWITCH),
    TRANSACTION_OVERVIEW_VERSION_V2(FeatureSection.UNCATEGORIZED);

    /** The name shown on the debug page. */
    val displayName: String get() = name.lowercase().replace('_', ' ')

    /**
     * With no setting and no debug preference, after the header "JEA_NATIVE_FLOW, CRONET_ENABLED"
     * this gives true for JEA_NATIVE_FLOW, because names are trimmed. HTTP_LOGGING_INTERCEPTOR
     * falls back to its default, false.
     */
    fun isSupported(): Boolean = FeatureToggles.supports(this)

    val isSupported: Boolean
        @JvmName("isSupportedValue") get() = isSupported()

    fun notSupported(): Boolean = !isSupported()

    val notSupported: Boolean
        @JvmName("notSupportedValue") get() = notSupported()

    /**
     * True only for a variant whose parent is the given feature; plain toggles and parents give
     * false. Since every entry here uses ToggleSpec, it is false for each of them today.
     */
    fun isChildOf(parent: Feature): Boolean = (spec as? ExperimentVariantSpec)?.parent == parent
}
