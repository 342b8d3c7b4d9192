/*
 * Stand-in for the app's "gw" REST gateway, which can't be had here. One small HTTP server on
 * 127.0.0.1 (OkHttp's MockWebServer with a Dispatcher) that answers the endpoints the app's jobs
 * call from data it holds and changes, never with one fixed reply. Like the real gateway it routes
 * by the "FINN-GW-Service" header and the path, and refuses a request whose "FINN-GW-KEY" HMAC
 * signature does not match. Other parts add their endpoints with [route].
 */
package no.fenrivex.standin

import java.net.InetAddress
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import no.fenrivex.android.AppEnvironment
import no.fenrivex.messaging.di.REAL_TIME_MESSAGING_URL_PROPERTY
import no.fenrivex.storage.SecurePreferences
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest

object GwStandInServer {

    /** An endpoint: the gateway service it belongs to (null: any), the method and the path. */
    class Route(val service: String?, val method: String, val path: Regex, val signed: Boolean, val handle: (Call) -> MockResponse)

    /** A request as a handler sees it, with the path's groups and the logged-in user, if any. */
    class Call(val request: RecordedRequest, val groups: List<String>) {
        val body: String get() = request.body?.utf8().orEmpty()
        fun query(name: String): String? = request.url.queryParameter(name)

        /** The stand-in sign-in has one user; any bearer token is that user. */
        val userId: Long? get() = request.headers["Authorization"]?.takeIf { it.startsWith("Bearer ") }?.let { TEST_USER_ID }
    }

    const val TEST_USER_ID = 1001L

    private val routes = CopyOnWriteArrayList<Route>()
    private var server: MockWebServer? = null

    /** The data the gateway holds; handlers read and change it. */
    val data = GwData()

    /** The messaging server's conversations and live connections. */
    val messaging = MessagingData()

    /** Adds an endpoint; later parts call this for the endpoints their jobs use. */
    fun route(service: String?, method: String, path: String, handle: (Call) -> MockResponse) {
        routes += Route(service, method, Regex(path), signed = true, handle)
    }

    /** Adds an endpoint that takes no gateway signature, such as the messaging server's live connection. */
    fun unsignedRoute(method: String, path: String, handle: (Call) -> MockResponse) {
        routes += Route(null, method, Regex(path), signed = false, handle)
    }

    /** Starts the server once, points AppEnvironment's servers at it, and returns its base URL. */
    @Synchronized
    fun start(): String {
        server?.let { return it.url("/").toString() }
        val started = MockWebServer()
        started.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        }
        started.start(InetAddress.getByName("127.0.0.1"), 0)
        server = started
        val url = started.url("/").toString()
        System.setProperty(AppEnvironment.SERVER_PROPERTY, url)
        System.setProperty(REAL_TIME_MESSAGING_URL_PROPERTY, MessagingEndpoints.socketUrl(url))
        return url
    }

    /** The next request the server received, in order; null when none came within a second. */
    fun takeRequest(): RecordedRequest? = server?.takeRequest(1, java.util.concurrent.TimeUnit.SECONDS)

    @Synchronized
    fun shutdown() {
        server?.close()
        server = null
        System.clearProperty(AppEnvironment.SERVER_PROPERTY)
        System.clearProperty(REAL_TIME_MESSAGING_URL_PROPERTY)
    }

    fun json(body: String, code: Int = 200): MockResponse =
        MockResponse.Builder().code(code).setHeader("Content-Type", "application/json").body(body).build()

    fun empty(code: Int): MockResponse = MockResponse.Builder().code(code).build()

    private fun answer(request: RecordedRequest): MockResponse {
        val signed = signatureMatches(request)
        val service = request.headers["FINN-GW-Service"]
        val path = request.url.encodedPath
        var notFound = false
        for (route in routes) {
            if (route.signed && !signed) continue
            if (route.method != request.method) continue
            if (route.service != null && !route.service.equals(service, ignoreCase = true)) continue
            val match = route.path.matchEntire(path) ?: continue
            // a part that doesn't hold what is asked for leaves it to the next part on the same path
            try {
                return route.handle(Call(request, match.groupValues.drop(1)))
            } catch (e: NoSuchElementException) {
                notFound = true
            }
        }
        if (notFound) return json("""{"error":"not found"}""", 404)
        if (!signed) return json("""{"error":"bad signature"}""", 403)
        return json("""{"error":"no such endpoint"}""", 404)
    }

    /** The HMAC-SHA512, in Base64, of "METHOD;path?query;service;body", keyed with the app's gateway key. */
    private fun signatureMatches(request: RecordedRequest): Boolean {
        val given = request.headers["FINN-GW-KEY"] ?: return false
        val url = request.url
        val path = url.encodedPath.takeIf { it != "/" } ?: ""
        val query = url.encodedQuery?.takeIf { it.isNotEmpty() }?.let { "?$it" } ?: ""
        val service = request.headers["FINN-GW-SERVICE"] ?: ""
        val mac = Mac.getInstance("HmacSHA512")
        mac.init(SecretKeySpec(SecurePreferences.decode(AppEnvironment.getHmacKey()), "HmacSHA512"))
        mac.update("${request.method};$path$query;$service;".toByteArray())
        request.body?.let { mac.update(it.toByteArray()) }
        return Base64.getEncoder().encodeToString(mac.doFinal()) == given
    }

    init {
        UserProfileEndpoints.register(this)
        ConsentEndpoints.register(this)
        FrontPageEndpoints.register(this)
        SearchEndpoints.register(this)
        MyPageEndpoints.register(this)
        ListingEndpoints.register(this)
        KycEndpoints.register(this)
        GrowthEndpoints.register(this)
        ObjectPageEndpoints.register(this)
        MessagingEndpoints.register(this)
        FavoritesEndpoints.register(this)
        AdInputEndpoints.register(this)
        PaymentEndpoints.register(this)
        SavedSearchEndpoints.register(this)
        TransactionEndpoints.register(this)
        RecommendationsEndpoints.register(this)
        LongPressedEndpoints.register(this)
        CandidateProfileEndpoints.register(this)
        TrustEndpoints.register(this)
        FollowEndpoints.register(this)
        NotificationSettingsEndpoints.register(this)
        JobEndpoints.register(this)
        JobSearchEndpoints.register(this)
        JobApplyEndpoints.register(this)
        StoriesEndpoints.register(this)
        NotificationCenterEndpoints.register(this)
        CompanyProfileEndpoints.register(this)
        RealEstateEndpoints.register(this)
        MobilityTransactionEndpoints.register(this)
        MobilityEndpoints.register(this)
        MobilityAdInputEndpoints.register(this)
        MobilityItemPageEndpoints.register(this)
        MobilityTjmEndpoints.register(this)
        GlobalSearchEndpoints.register(this)
        MobilityCommercialAdsEndpoints.register(this)
        RecommerceItemEndpoints.register(this)
        RecommerceAdInputEndpoints.register(this)
        RecommerceStatisticsEndpoints.register(this)
        ImageUploadEndpoints.register(this)
        CollectionsEndpoints.register(this)
        FashionEndpoints.register(this)
        RecommerceProLoginEndpoints.register(this)
        RecommerceShopProfileEndpoints.register(this)
        SemanticSearchEndpoints.register(this)
        ContentMarketingEndpoints.register(this)
        AdvertisingEndpoints.register(this)
    }
}
