/*
 * Builds the network layer from the environment configuration: a backoff strategy and a task
 * manager for retrying work, plus an OkHttpClient and a Gson converter factory for HTTP calls.
 * Configuration options read from PulseEnvironment set the backoff base delay, jitter, HTTP body
 * logging and which task-manager variant is created. Each public provide method returns what its
 * provider's create() builds. Those create() bodies call the package-private provide methods, so
 * overriding one in a subclass changes every object built from it.
 */
package com.oblera.pulse.tracker.internal.network;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.oblera.pulse.tracker.advertising.PpIdValues;
import com.oblera.pulse.tracker.environment.PulseEnvironment;
import com.oblera.pulse.tracker.internal.PulseEnvironmentDiModule;
import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.di.SingletonProvider;
import com.oblera.pulse.tracker.internal.identity.manager.IdentityResponse;
import com.oblera.pulse.tracker.internal.network.converter.IdentityResponseConverter;
import com.oblera.pulse.tracker.internal.network.converter.PpIdValuesConverter;
import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;
import com.oblera.pulse.tracker.internal.threads.ThreadsDiModule;
import com.oblera.pulse.tracker.internal.utils.ObjectUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Factory functions for creating dependencies in the network layer.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class NetworkDiModule {

    /**
     * These are read lazily by the provide methods, never in the constructor.
     */
    @NonNull final PulseEnvironmentDiModule pulseEnvironmentDiModule;
    @NonNull final ThreadsDiModule threadsDiModule;

    public NetworkDiModule(@NonNull final PulseEnvironmentDiModule pulseEnvironmentDiModule,
                           @NonNull final ThreadsDiModule threadsDiModule) {
        this.pulseEnvironmentDiModule = pulseEnvironmentDiModule;
        this.threadsDiModule = threadsDiModule;
    }

    @NonNull
    PulseEnvironment providePulseEnvironment() {
        return pulseEnvironmentDiModule.providePulseEnvironment();
    }

    @NonNull
    HandlerWrapper provideBusinessThreadHandler() {
        return threadsDiModule.provideBusinessThreadHandler();
    }

    long provideBaseBackoffDelayMs() {
        // The option must be stored as a Long. A missing value goes to ObjectUtils.requireNonNull,
        // and a value of another boxed type, such as an Integer, fails the cast with
        // ClassCastException.
        return (Long) ObjectUtils.requireNonNull(providePulseEnvironment().getConfigurationOption("network_backoff_base_delay"));
    }

    boolean shouldAddJitter() {
        Object option = providePulseEnvironment().getConfigurationOption("network_backoff_add_jitter");
        // Boolean.TRUE.equals treats an absent option or a non-Boolean value as false, so jitter
        // is added only when the option is exactly true.
        return Boolean.TRUE.equals(option);
    }

    @NonNull
    BackoffStrategy provideBackoffStrategy() {
        return backoffStrategyProvider.get();
    }

    boolean isOldAndroidApi() {
        return false;
    }

    boolean isAdvancedTestingEnabled() {
        Object option = providePulseEnvironment().getConfigurationOption("enable_advanced_testing");
        return Boolean.TRUE.equals(option);
    }

    // Public Provides methods

    final Provider<BackoffStrategy> backoffStrategyProvider =
            new SingletonProvider<BackoffStrategy>() {
                @NonNull
                @Override
                protected BackoffStrategy create() {
                    // Jitter is drawn once, here. With a base of 1000 ms and nextFloat() returning
                    // 0.25, the strategy's base becomes 1250 ms and stays fixed, so retries then
                    // wait 1250, 2500, 5000 ms and so on.
                    long base = provideBaseBackoffDelayMs();
                    if (shouldAddJitter()) {
                        return BackoffStrategy.create(base, new Random());
                    } else {
                        return BackoffStrategy.create(base, null);
                    }
                }
            };

    final Provider<NetworkTaskManager> networkTaskManagerProvider =
            new SingletonProvider<NetworkTaskManager>() {
                @NonNull
                @Override
                protected NetworkTaskManager create() {
                    NetworkTaskManager manager;
                    Context appContext = providePulseEnvironment().getApplicationContext();
                    HandlerWrapper businessThreadHandler = provideBusinessThreadHandler();
                    BackoffStrategy backoffStrategy = provideBackoffStrategy();
                    // Advanced testing is checked first and wins over the API check. Because
                    // isOldAndroidApi returns false, the callback-based manager is built whenever
                    // advanced testing is off.
                    if (isAdvancedTestingEnabled()) {
                        manager = new NetworkTaskManagerForTests(appContext, businessThreadHandler, backoffStrategy);
                    } else if (isOldAndroidApi()) {
                        manager = new NetworkTaskManagerWithReceiver(appContext, businessThreadHandler, backoffStrategy);
                    } else {
                        manager = new NetworkTaskManagerWithCallback(appContext, businessThreadHandler, backoffStrategy);
                    }
                    // init() starts connectivity observation through observeNetwork before the
                    // manager is returned, so the manager handed out already listens for
                    // connection changes.
                    manager.init();
                    return manager;
                }
            };

    @NonNull
    public NetworkTaskManager provideNetworkTaskManager() {
        return networkTaskManagerProvider.get();
    }

    @NonNull
    String provideUserAgent() {
        return providePulseEnvironment().getDeviceProperties().getUserAgent();
    }

    final Provider<DefaultHeadersInterceptor> defaultHeadersInterceptorProvider =
            new SingletonProvider<DefaultHeadersInterceptor>() {
                @NonNull
                @Override
                protected DefaultHeadersInterceptor create() {
                    String userAgent = provideUserAgent();
                    return new DefaultHeadersInterceptor(userAgent);
                }
            };

    @NonNull
    DefaultHeadersInterceptor provideDefaultHeadersInterceptor() {
        return defaultHeadersInterceptorProvider.get();
    }

    final Provider<GzipInterceptor> gzipInterceptor =
            new SingletonProvider<GzipInterceptor>() {
                @NonNull
                @Override
                protected GzipInterceptor create() {
                    return new GzipInterceptor();
                }
            };

    @NonNull
    GzipInterceptor provideGzipInterceptor() {
        return gzipInterceptor.get();
    }

    boolean shouldEnableHttpLogging() {
        Object option = providePulseEnvironment().getConfigurationOption("enable_http_logging");
        return Boolean.TRUE.equals(option);
    }

    @NonNull
    List<Interceptor> provideNetworkInterceptors() {
        // The environment's list is copied, so the list iterated while building the client is
        // separate from the environment's own collection.
        return new LinkedList<Interceptor>(providePulseEnvironment().getNetworkInterceptors());
    }

    @NonNull
    List<Interceptor> provideInterceptors() {
        // Order matters, because OkHttp runs application interceptors in the order they are added.
        // Default headers and gzip come first, then the environment's interceptors, and the
        // logging interceptor last, where it sees the request as the earlier ones left it.
        LinkedList<Interceptor> interceptors = new LinkedList<>();
        interceptors.add(provideDefaultHeadersInterceptor());
        interceptors.add(provideGzipInterceptor());
        interceptors.addAll(providePulseEnvironment().getInterceptors());

        if (shouldEnableHttpLogging()) {
            // Catching Throwable rather than Exception also covers errors such as a logging class
            // missing at run time. Any failure leaves HTTP logging off, and the rest of the list
            // is still returned.
            try {
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                interceptors.add(loggingInterceptor);
            } catch (Throwable t) {
                // If logging the failure itself throws, that is ignored too, so the method still
                // returns its list.
                try {
                    Log.e("PULSE", "Failed to enable HTTP logging", t);
                } catch (Exception ignored) {
                    // Ignore failures at this point.
                }
            }
        }
        return interceptors;
    }

    long provideConnectTimeoutMs() {
        // This is 5 seconds, or 5000 ms; the same value is used for the connect, read and write
        // timeouts.
        return TimeUnit.SECONDS.toMillis(5);
    }

    long provideReadTimeoutMs() {
        return TimeUnit.SECONDS.toMillis(5);
    }

    long provideWriteTimeoutMs() {
        return TimeUnit.SECONDS.toMillis(5);
    }

    final Provider<OkHttpClient> okHttpClientProvider =
            new SingletonProvider<OkHttpClient>() {
                @NonNull
                @Override
                protected OkHttpClient create() {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.connectTimeout(provideConnectTimeoutMs(), TimeUnit.MILLISECONDS);
                    builder.readTimeout(provideReadTimeoutMs(), TimeUnit.MILLISECONDS);
                    builder.writeTimeout(provideWriteTimeoutMs(), TimeUnit.MILLISECONDS);
                    // Network interceptors are registered apart from application interceptors.
                    // OkHttp calls them around each actual network exchange, inside the chain
                    // after the application interceptors.
                    for (Interceptor interceptor : provideNetworkInterceptors()) {
                        builder.addNetworkInterceptor(interceptor);
                    }
                    for (Interceptor interceptor : provideInterceptors()) {
                        builder.addInterceptor(interceptor);
                    }
                    return builder.build();
                }
            };

    @NonNull
    public OkHttpClient provideOkHttpClient() {
        return okHttpClientProvider.get();
    }

    final Provider<GsonConverterFactory> gsonConverterFactoryProvider =
            new SingletonProvider<GsonConverterFactory>() {
                @NonNull
                @Override
                protected GsonConverterFactory create() {
                    // Custom adapters are registered for PpIdValues and IdentityResponse; every
                    // other type uses Gson's default reflective handling.
                    Gson gson = new GsonBuilder()
                            .registerTypeAdapter(PpIdValues.class, new PpIdValuesConverter())
                            .registerTypeAdapter(IdentityResponse.class, new IdentityResponseConverter())
                            .create();
                    return GsonConverterFactory.create(gson);
                }
            };

    @NonNull
    public GsonConverterFactory provideGsonConverterFactory() {
        return gsonConverterFactoryProvider.get();
    }

}
