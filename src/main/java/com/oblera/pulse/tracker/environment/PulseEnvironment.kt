/*
 * Collects what the tracker needs about its host app, device, deployment and data sources into one
 * object, created through the nested Builder. Builder setters turn empty strings into null and
 * gather interceptors and configuration options; build() warns about a missing deploy tag and
 * passes everything to the constructor. The init block fills in defaults, derives the
 * configuration endpoint and the formatted client id, then creates the property objects in
 * dependency order. Advertising id, location and the LiveData streams are not stored: each getter
 * asks its provider or holder again on every read.
 */
package com.oblera.pulse.tracker.environment

import android.content.Context
import android.location.Location
import android.util.Log
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import com.oblera.pulse.tracker.advertising.vendoridentifiers.AdvertisingIdentifiers
import com.oblera.pulse.tracker.advertising.vendors.AdvertisingVendors
import com.oblera.pulse.tracker.internal.utils.AssertionUtils
import com.oblera.pulse.tracker.internal.utils.ObleraUtils
import com.oblera.pulse.tracker.internal.utils.TextUtils
import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor

class PulseEnvironment(
    context: Context,
    configurationUrl: String?,
    organization: String?,
    clientId: String,
    deployStage: String?,
    deployTag: String?,
    applicationId: String?,
    applicationVersionCode: Int?,
    applicationLabel: String?,
    providerProduct: String?,
    providerProductType: String?,
    providerProductTag: String?,
    isTablet: Boolean?,
    advertisingIdProvider: AdvertisingIdProvider?,
    locationProvider: LocationProvider?,
    requireAdvertisingOptIn: Boolean,
    advertisingVendors: List<AdvertisingVendors>?,
    additionalUserAgentTokens: String?,
    interceptors: List<Interceptor>,
    networkInterceptors: List<Interceptor>,
    @kotlin.Deprecated("Use [getConfigurationOption] to fetch a specific option.\n      " +
        "This flag doesn't carry any meaning now.")
    val isDebug: Boolean,
    configurationOptions: Map<String, Any?>,
    companyBelonging: CompanyBelonging
) {

    /**
     * Must stay declared above the init block, because property initializers and init blocks run
     * in source order and init reads this value.
     */
    private val DEFAULT_ORGANIZATION = "oblera"

    val deployStage: String?
    val deployTag: String?

    val configurationUrl: String
    val organization: String
    private val clientId: String
    /**
     * Organization-qualified form of clientId, built by ObleraUtils.formatClientId, handed to
     * ProviderProperties and exposed as sdrnAppClientId.
     */
    private val sdrnClientId: String

    val trackerProperties: TrackerProperties
    val applicationProperties: ApplicationProperties
    val deviceProperties: DeviceProperties
    val providerProperties: ProviderProperties

    private val advertisingIdProvider: AdvertisingIdProvider
    private val locationProvider: LocationProvider

    val requireAdvertisingOptIn: Boolean
    val advertisingVendors: List<AdvertisingVendors>

    val interceptors: List<Interceptor>
    val networkInterceptors: List<Interceptor>

    /**
     * Private copy of the Builder's map, read only through getConfigurationOption.
     */
    private val configurationOptions: MutableMap<String, Any?>

    /**
     * Depends only on companyBelonging and deployStage; a null deployStage falls back to the PRO
     * value, so an environment built without a stage resolves the PRO endpoint for its company.
     */
    private fun getConfigurationEndpoint(): String {
        val stage = DeployStage.fromDeployStageString(this.deployStage ?: DeployStage.PRO.value)
        return ConfigurationEndpoints.getConfigurationUrl(companyBelonging, stage)
    }

    private var context: Context = context

    /**
     * Has to be initialized before the init block runs, since getConfigurationEndpoint reads it
     * from there.
     */
    val companyBelonging: CompanyBelonging = companyBelonging

    init {
        // Assigned before configurationUrl because getConfigurationEndpoint reads
        // this.deployStage.
        this.deployStage = deployStage
        this.deployTag = deployTag

        // url
        this.configurationUrl = getConfigurationEndpoint()

        // identifiers
        this.organization = if (TextUtils.isEmpty(organization)) DEFAULT_ORGANIZATION else organization!!
        this.clientId = clientId
        // Uses the defaulted this.organization, so an empty organization produces the default
        // organization inside the formatted id.
        this.sdrnClientId = ObleraUtils.formatClientId(this.organization, clientId)

        // properties
        this.trackerProperties = TrackerProperties()
        this.applicationProperties = ApplicationProperties(
            context,
            this.organization,
            applicationId,
            applicationVersionCode,
            applicationLabel
        )
        // Created after trackerProperties and applicationProperties. It receives this while
        // advertisingIdProvider, locationProvider, the interceptor lists and configurationOptions
        // are still unassigned.
        this.deviceProperties = DeviceProperties(
            context,
            this.trackerProperties,
            this,
            additionalUserAgentTokens,
            isTablet
        )
        // Must come after applicationProperties and deviceProperties, which it takes as inputs.
        this.providerProperties = ProviderProperties(
            this.applicationProperties,
            this.deviceProperties,
            this.sdrnClientId,
            providerProduct,
            providerProductType,
            providerProductTag
        )

        // adIdProvider
        val enableTrackingException = true == configurationOptions["enable_advanced_testing"]
        // The flag is true only when the option holds Boolean true; a string "true", a null value
        // or a missing key all give false. A provider passed by the caller wins over the factory
        // one.
        this.advertisingIdProvider = advertisingIdProvider
            ?: AdvertisingIdProviderFactory.create(context, enableTrackingException)

        // locationProvider
        this.locationProvider = locationProvider ?: LocationProviderFactory.create(context)!!

        // advertising vendors
        this.requireAdvertisingOptIn = requireAdvertisingOptIn
        // A null vendor list becomes an empty list, so readers never need a null check.
        this.advertisingVendors = if (advertisingVendors != null) advertisingVendors else emptyList()

        // interceptors
        this.interceptors = Collections.unmodifiableList(interceptors)
        // Both lists are read-only views. build() passes fresh copies, so later addInterceptor
        // calls on the Builder do not reach an environment that was already built.
        this.networkInterceptors = Collections.unmodifiableList(networkInterceptors)

        // configuration options
        this.configurationOptions = configurationOptions.toMutableMap()
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value.
     */
    fun getConfigurationOption(key: String): Any? = configurationOptions[key]

    /**
     * Looked up on each read. Through the Builder, the stored context is already an application
     * context.
     */
    val applicationContext: Context
        get() = context.applicationContext

    val appClientId: String
        get() = clientId

    val sdrnAppClientId: String
        get() = sdrnClientId

    /**
     * Nothing is cached: each read calls the provider again, and the annotation restricts callers
     * to worker threads.
     */
    val advertisingId: String?
        @WorkerThread
        get() = advertisingIdProvider.get()

    val location: Location?
        get() = locationProvider.get()

    /**
     * These streams come from LiveDataHolder without an instance, so every PulseEnvironment
     * exposes the same holders.
     */
    val environmentIdLiveData: LiveData<String>
        get() = LiveDataHolder.environmentIdLiveData

    val jweTokenLiveData: LiveData<String>
        get() = LiveDataHolder.jweTokenLiveData

    val userIdLiveData: LiveData<String>
        get() = LiveDataHolder.userIdLiveData

    val doTrackingLiveData: LiveData<Boolean>
        get() = LiveDataHolder.doTrackingLiveData

    val advertisingIdentifiersLiveData: LiveData<AdvertisingIdentifiers>
        get() = LiveDataHolder.advertisingIdentifiersLiveData

    /**
     * Collects optional settings in any order. Setters return the Builder for chaining, and
     * build() may be called more than once.
     */
    class Builder {
        private val context: Context
        private val clientId: String
        private val companyBelonging: CompanyBelonging

        private var configurationUrl: String? = null
        private var organization: String? = null
        private var applicationId: String? = null
        private var applicationVersionCode: Int? = null
        private var applicationLabel: String? = null
        private var providerProduct: String? = null
        private var providerProductType: String? = null
        private var providerProductTag: String? = null
        private var isTablet: Boolean? = null
        private var deployStage: String? = null
        private var deployTag: String? = null
        private var advertisingIdProvider: AdvertisingIdProvider? = null
        private var locationProvider: LocationProvider? = null
        private var requireAdvertisingOptIn = false
        private var advertisingVendors: List<AdvertisingVendors>? = null
        private var additionalUserAgentTokens: String? = null
        private var isDebug = false
    
        private val interceptors: MutableList<Interceptor>
        private val networkInterceptors: MutableList<Interceptor>
        private val configurationOptions: MutableMap<String, Any?>

        /**
         * Uses CompanyBelonging.MARKETPLACES when no company is given.
         */
        constructor(appContext: Context, appClientId: String) : this(
            appContext,
            appClientId,
            CompanyBelonging.MARKETPLACES
        )

        constructor(context: Context, clientId: String, companyBelonging: CompanyBelonging) {
            this.clientId = clientId
            this.companyBelonging = companyBelonging
            // Keeps the application context instead of the caller's, so a short-lived context such
            // as an Activity is not retained.
            this.context = context.applicationContext
            this.interceptors = LinkedList()
            this.networkInterceptors = LinkedList()
            // Starts from the defaults; configurationUrl, setConfigurationOption, configurationTag
            // and debug overwrite keys in this map.
            this.configurationOptions = ConfigurationOptions.createDefault().toMutableMap()
        }

        /**
         * The value reaches the environment as the configuration_url option; the environment's own
         * configurationUrl property is derived from deploy stage and companyBelonging.
         */
        fun configurationUrl(configurationUrl: String) = apply {
            AssertionUtils.assertTrue(
                "Configuration URL must end with '/' and be a proper URL.",
                TextUtils.isValidBaseUrl(configurationUrl)
            )
            this.configurationUrl = configurationUrl
            this.configurationOptions.put("configuration_url", configurationUrl)
        }

        /**
         * An empty string is stored as null, so organization("") ends up as the default
         * organization in the environment.
         */
        fun organization(organization: String) = apply {
            this.organization = if (TextUtils.isEmpty(organization)) null else organization
        }

        fun applicationId(applicationId: String) = apply {
            this.applicationId = if (TextUtils.isEmpty(applicationId)) null else applicationId
        }

        fun applicationVersionCode(applicationVersionCode: Int) = apply {
            this.applicationVersionCode = applicationVersionCode
        }

        fun applicationLabel(applicationLabel: String) = apply {
            this.applicationLabel = if (TextUtils.isEmpty(applicationLabel)) null else applicationLabel
        }

        fun providerProduct(providerProduct: String) = apply {
            this.providerProduct = if (TextUtils.isEmpty(providerProduct)) null else providerProduct
        }

        fun providerProductType(productType: String) = apply {
            this.providerProductType = if (TextUtils.isEmpty(productType)) null else productType
        }

        fun providerProductTag(productTag: String?) = apply {
            this.providerProductTag = if (TextUtils.isEmpty(productTag)) null else productTag
        }

        fun tablet(isTablet: Boolean) = apply { this.isTablet = isTablet }

        /**
         * Stores the enum's string value, which the environment parses back with
         * fromDeployStageString.
         */
        fun deployStage(deployStage: DeployStage) = apply {
            this.deployStage = if (!TextUtils.isEmpty(deployStage.value)) deployStage.value else null
        }

        fun deployTag(deployTag: String?) = apply {
            this.deployTag = if (TextUtils.isEmpty(deployTag)) null else deployTag
        }

        fun advertisingIdProvider(provider: AdvertisingIdProvider) = apply {
            this.advertisingIdProvider = provider
        }

        fun locationProvider(provider: LocationProvider) = apply {
            this.locationProvider = provider
        }

        fun requireAdvertisingOptIn(requireAdvertisingOptIn: Boolean) = apply {
            this.requireAdvertisingOptIn = requireAdvertisingOptIn
        }

        fun advertisingVendors(advertisingVendors: List<AdvertisingVendors>) = apply {
            this.advertisingVendors = advertisingVendors
        }

        fun additionalUserAgentTokens(additionalUserAgentTokens: String) = apply {
            this.additionalUserAgentTokens = additionalUserAgentTokens
        }

        fun addInterceptor(interceptor: Interceptor) = apply {
            this.interceptors.add(interceptor)
        }

        fun addNetworkInterceptor(interceptor: Interceptor) = apply {
            this.networkInterceptors.add(interceptor)
        }

        /**
         * The last write for a key wins. For example, debug(true) followed by
         * setConfigurationOption("interval_between_dispatches", 5000L) leaves 5000.
         */
        fun setConfigurationOption(key: String, value: Any?) = apply {
            configurationOptions.put(key, value)
        }

        fun configurationTag(tag: String)= apply {
            configurationOptions.put("configuration_name", tag)
        }

        @kotlin.Deprecated(
            "Use {@link #setConfigurationOption(String, Object)} to set a specific\n          " +
                "option. This flag doesn't carry any meaning now.")
        /**
         * true sets the dispatch interval to 10 seconds, which is 10000 ms, and turns HTTP logging
         * on; false sets 120000 ms, two minutes, and turns it off. Options set earlier under these
         * keys are overwritten.
         */
        fun debug(isDebug: Boolean) = apply {
            if (isDebug) {
                setConfigurationOption("interval_between_dispatches",
                    TimeUnit.SECONDS.toMillis(10))
                setConfigurationOption("enable_http_logging", true)
            } else {
                setConfigurationOption("interval_between_dispatches", 120000L)
                setConfigurationOption("enable_http_logging", false)
            }
            this.isDebug = isDebug
        }

        /**
         * Each environment gets its own interceptor lists. The options map is passed as is, but
         * the environment copies it in init, so later Builder changes do not affect it.
         */
        fun build(): PulseEnvironment {
            validateDeployTag()

            return PulseEnvironment(
                context,
                configurationUrl,
                organization,
                clientId,
                deployStage,
                deployTag,
                applicationId,
                applicationVersionCode,
                applicationLabel,
                providerProduct,
                providerProductType,
                providerProductTag,
                isTablet,
                advertisingIdProvider,
                locationProvider,
                requireAdvertisingOptIn,
                advertisingVendors,
                additionalUserAgentTokens,
                LinkedList(interceptors),
                LinkedList(networkInterceptors),
                isDebug,
                configurationOptions,
                companyBelonging
            )
        }

        /**
         * Only warns and never stops build. It fires when a stage other than PRO is set and
         * deployTag is null or empty; with no stage set, nothing is checked.
         */
        private fun validateDeployTag() {
            if (deployStage != null && DeployStage.PRO.value != deployStage && TextUtils.isEmpty(deployTag)) {
                try {
                    // Any exception from logging is swallowed, so the warning can never make
                    // build() fail.
                    Log.w("PULSE", "If deployStage isn't 'pro', non-empty deployTag must also be set.")
                } catch (e: Exception) {
                    // Do nothing;
                }
            }
        }
    }
}
