/*
 * Wires the app's HTTP stack into Koin: Retrofit instances for the web and gateway servers, the
 * OkHttp clients behind them, an optional Cronet engine and their helper singletons. Every OkHttp
 * client comes from buildOkHttpClient, which pulls its dependencies from the Koin scope and hands
 * them to okHttpClient. That function builds the interceptor chain, attaches a cache shared per
 * directory and registers the finished client with CacheControl. The Retrofit.Builder factory
 * returns a fresh builder on each resolution, so each named Retrofit sets its own base URL without
 * affecting the others.
 */
package no.fenrivex.android.networking

import android.content.Context
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.google.net.cronet.okhttptransport.CronetInterceptor
import com.oblera.nmp.android.log.NmpLog
import com.skydoves.retrofit.adapters.arrow.EitherCallAdapterFactory
import com.talvimex.consentdata.ConsentStore
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.Result
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
import no.fenrivex.android.UnleashService
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.json.JacksonConverterFactory
import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.brotli.BrotliInterceptor
import okhttp3.internal.cache.DiskLruCache
import okhttp3.logging.HttpLoggingInterceptor
import org.chromium.net.CronetEngine
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

val networkModule: Module = module {

    // Replaces the default client set by the builder factory with one built without a cache, so
    // these responses skip the OkHttp disk cache.
    single(named("web-nocache")) {
        this.get<Retrofit.Builder>()
            .client(this.buildOkHttpClient(disableCache = true))
            .baseUrl(AppEnvironment.webServer)
            .build()
    }

    // Keeps the default OkHttpClient single supplied by the builder factory.
    single(named("gw")) {
        this.get<Retrofit.Builder>()
            .baseUrl(AppEnvironment.gwServer)
            .build()
    }

    single<UnleashService> {
        get<Retrofit>(named("gw")).create(UnleashService::class.java)
    }

    single<DiskLruCache> {
        CacheProvider.getDiskLruCache(androidApplication())
    }

    singleOf(::CacheControl)

    singleOf(::HttpUserAgent)

    // These bindings exist only in builds with debug features, so resolving them in other builds
    // fails.
    if (AppEnvironment.hasDebugFeatures()) {
        single { AppGateEventPublisher() }
        single { AppGateInterceptor(get()) }
    }

    // A factory that may return null; buildOkHttpClient resolves it with getOrNull, so a null
    // result just leaves logging out of the chain. BODY logs headers and full bodies.
    factory<HttpLoggingInterceptor?> {
        if (AppEnvironment.isDebug && Feature.HTTP_LOGGING_INTERCEPTOR.isSupported()) {
            HttpLoggingInterceptor().apply {
                this.level = HttpLoggingInterceptor.Level.BODY
            }
        } else {
            null
        }
    }

    single {
        this.buildOkHttpClient()
    }

    // Skips Cronet, so requests on this client always use OkHttp's own transport.
    single(named("account-http-client")) {
        this.buildOkHttpClient(disableCronet = true)
    }

    // The engine is wrapped in Result so a missing Cronet library or a disabled feature doesn't
    // break dependency resolution. Consumers unwrap it with getOrNull and fall back to plain
    // OkHttp.
    single {
        if (Feature.CRONET_ENABLED.isSupported()) {
            try {
                val cronetEngineBuilder = CronetEngine.Builder(androidContext())
                    .enableQuic(true)
                    .enableHttp2(true)
                    .enableBrotli(true)
                    .setUserAgent(get<HttpUserAgent>().toString())
                    .let { builder ->
                        // setup cache
                        val cacheDir = File(androidContext().cacheDir, "cronet_cache")
                        // Creates the cache directory before its path is passed to Cronet.
                        cacheDir.mkdirs()
                        builder.setStoragePath(cacheDir.absolutePath)
                        // 200 * 1024 * 1024L is 209,715,200 bytes. enableHttpCache returns the
                        // builder, so that builder is the result of let.
                        builder.enableHttpCache(CronetEngine.Builder.HTTP_CACHE_DISK, 200 * 1024 * 1024L)
                    }

                Result.success(cronetEngineBuilder.build())
            } catch (e: Exception) {
                NmpLog.e("NetworkModule", "Error creating CronetEngine, most likely cronet isn't available: ${e.message}")
                Result.failure(e)
            }
        } else {
            Result.failure(IllegalStateException("Cronet is disabled"))
        }
    }

    // Retrofit tries call adapters and converters in the order they are added. Scalars comes
    // before Jackson, so String and primitive bodies are handled before Jackson sees them.
    factory {
        Retrofit.Builder()
            .client(get())
            .addCallAdapterFactory(RxThreadingCallAdapterFactory())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(EitherCallAdapterFactory.create())
            .addConverterFactory(JacksonConverterFactory())
    }
}

/**
 * When disableCronet is false, a failed Result still gives null here, so the client runs without
 * Cronet.
 */
fun Scope.buildOkHttpClient(
    disableCache: Boolean = false,
    disableCronet: Boolean = false,
): OkHttpClient =
    okHttpClient(
        cacheControl = get(),
        httpUserAgent = get(),
        httpLoggingInterceptor = getOrNull(),
        logoutInterceptor = get(named("logout")),
        applicationContext = androidContext(),
        flavorTypeProvider = get(),
        spidInfo = get(),
        consentStore = get(),
        disableCache = disableCache,
        cronetEngine = if (disableCronet) null else getOrNull<Result<CronetEngine>>()?.getOrNull(),
    )

fun okHttpClient(
    httpUserAgent: HttpUserAgent,
    httpLoggingInterceptor: HttpLoggingInterceptor?,
    logoutInterceptor: Interceptor,
    cacheControl: CacheControl,
    applicationContext: Context,
    spidInfo: SpidInfo,
    disableCache: Boolean,
    flavorTypeProvider: FlavorTypeProvider,
    consentStore: ConsentStore,
    cronetEngine: CronetEngine?,
): OkHttpClient {
    val cache = if (disableCache) {
        null
    } else {
        // Uses cacheDir/okhttp with a 100 MiB cap (104,857,600 bytes).
        sharedCache(
            File(applicationContext.cacheDir, "okhttp"),
            100L * 1024L * 1024L,
        )
    }

    val dispatcher = Dispatcher().apply {
        // Allows up to 10 concurrent requests to one host, above OkHttp's default of 5.
        maxRequestsPerHost = 10
    }

    // Application interceptors run in the order added, so each later one sees the request after
    // the earlier ones have changed it.
    val okHttpClientBuilder = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .fastFallback(true)
        .followRedirects(true)
        .followSslRedirects(true)
        .connectionPool(ConnectionPool(10, 5, TimeUnit.MINUTES))
        .dispatcher(dispatcher)
        .cache(cache)
        .addInterceptor(BrotliInterceptor)
        .addInterceptor(
            GeneralHeaderInterceptor(
                userAgent = httpUserAgent,
                loginState = spidInfo,
                flavorTypeProvider = flavorTypeProvider,
                consentStore = consentStore,
            ),
        )
        .addInterceptor(logoutInterceptor)
        .addInterceptor(UpgradeRequiredInterceptor(applicationContext, cache))
        .addInterceptor(HmacSigningInterceptor())

    if (Feature.CHUCKER_NETWORK_INSPECTOR.isSupported()) {
        okHttpClientBuilder.addInterceptor(ChuckerInterceptor(applicationContext))
    }

    httpLoggingInterceptor?.let {
        okHttpClientBuilder.addInterceptor(it)
    }

    cronetEngine?.let {
        // Added last because the Cronet interceptor carries out the request itself, so every other
        // interceptor must run before it.
        val cronetInterceptor = CronetInterceptor.newBuilder(it).build()
        okHttpClientBuilder.addInterceptor(cronetInterceptor)
    }

    val okHttpClient: OkHttpClient = okHttpClientBuilder.build()
    // Registers the finished client with CacheControl before returning it.
    cacheControl.add(okHttpClient)
    return okHttpClient
}

/**
 * Keyed by directory and guarded by synchronizing on the map itself.
 */
private val okHttpCaches = mutableMapOf<File, Cache>()

// One Cache per directory, shared by every client that uses it.
private fun sharedCache(directory: File, maxSize: Long): Cache =
    synchronized(okHttpCaches) {
        // Only the first call for a directory creates the Cache. Later calls get that same
        // instance, and their maxSize is ignored.
        okHttpCaches.getOrPut(directory) { Cache(directory, maxSize) }
    }
