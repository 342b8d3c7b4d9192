/*
 * Koin module that wires the messaging feature together: Retrofit service interfaces,
 * repositories, use cases, view models, the message database and the WebSocket real-time
 * connection. Services feed repositories and use cases, which feed the view models. Singletons
 * hold the state that is shared: the database, the real-time data source and repository, the
 * unread counter and the eID status repository. Koin resolves every definition lazily on first
 * request, so the order of declarations here does not matter. Each dependency must be registered
 * somewhere in the container by the time it is requested.
 */
package no.fenrivex.messaging.di

import java.util.Optional
import java.util.concurrent.TimeUnit
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.bottombar.events.badge.providers.MessageCountProvider
import no.fenrivex.formatting.LocalisationUtils
import no.fenrivex.messaging.AdsProviderService
import no.fenrivex.messaging.MessageCountProviderImpl
import no.fenrivex.messaging.data.CheckEidUseCase
import no.fenrivex.messaging.notification.MessagingNotificationHelper
import no.fenrivex.messaging.ui.ChatNavigationHelperImpl
import no.fenrivex.messaging.ui.TrackingRepoImpl
import no.fenrivex.nmpmessaging.ChatNavigationHelper
import no.fenrivex.nmpmessaging.MessagingUnreadCounterManager
import no.fenrivex.nmpmessaging.TrackingRepo
import no.fenrivex.nmpmessaging.conversation.ConversationArgs
import no.fenrivex.nmpmessaging.conversation.ConversationGroupArgs
import no.fenrivex.nmpmessaging.conversation.ConversationViewModel
import no.fenrivex.nmpmessaging.conversation.usecase.GetMessagingConfigurationUseCase
import no.fenrivex.nmpmessaging.conversation.usecase.UploadMessageAttachmentUseCase
import no.fenrivex.nmpmessaging.data.ConversationRepository
import no.fenrivex.nmpmessaging.data.ConversationRepositoryImpl
import no.fenrivex.nmpmessaging.data.DefaultRealTimeMessagingDataSource
import no.fenrivex.nmpmessaging.data.MessagingDatabase
import no.fenrivex.nmpmessaging.data.RealTimeMessagingDataSource
import no.fenrivex.nmpmessaging.data.RealTimeMessagingRepository
import no.fenrivex.nmpmessaging.data.RealTimeMessagingRepositoryImpl
import no.fenrivex.nmpmessaging.data.UserInfoProvider
import no.fenrivex.nmpmessaging.data.draft.DefaultMessageDraftDataSource
import no.fenrivex.nmpmessaging.data.draft.MessageDraftDao
import no.fenrivex.nmpmessaging.data.draft.MessageDraftDataSource
import no.fenrivex.nmpmessaging.data.eid.DefaultMessagingEidStatusRepository
import no.fenrivex.nmpmessaging.data.eid.MessagingEidStatusRepository
import no.fenrivex.nmpmessaging.data.services.MessagingConversationService
import no.fenrivex.nmpmessaging.data.services.MessagingEidService
import no.fenrivex.nmpmessaging.data.services.MessagingInboxService
import no.fenrivex.nmpmessaging.data.services.MessagingService
import no.fenrivex.nmpmessaging.data.services.MessagingUploadService
import no.fenrivex.nmpmessaging.inbox.ConversationGroupViewModel
import no.fenrivex.nmpmessaging.inbox.InboxViewModel
import no.fenrivex.nmpmessaging.inbox.ui.MessagingEidRequiredViewModel
import no.fenrivex.nmpmessaging.inbox.usecase.FetchConversationGroupDataUseCase
import no.fenrivex.nmpmessaging.inbox.usecase.FetchConversationItemsUseCase
import no.fenrivex.nmpmessaging.masterdetail.MessagingMasterDetailManager
import no.fenrivex.nmpmessaging.utils.LinkDetector
import no.fenrivex.nmpmessaging.utils.LocaleProvider
import no.fenrivex.transactiontorget.buyerbiddetails.GetAdConversationId
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit

val messagingModule = module {
    // Every service interface is built from the same Retrofit registered under the "gw" qualifier,
    // and resolution fails if no such instance is registered. Declaring each one as single creates
    // its proxy once and reuses it.
    single<AdsProviderService> { get<Retrofit>(qualifier = named("gw")).create(AdsProviderService::class.java) }

    single<MessagingUploadService> {
        get<Retrofit>(qualifier = named("gw")).create(
            MessagingUploadService::class.java
        )
    }

    single<MessagingService> {
        get<Retrofit>(qualifier = named("gw")).create(MessagingService::class.java)
    }

    single<MessagingInboxService> {
        get<Retrofit>(qualifier = named("gw")).create(MessagingInboxService::class.java)
    }

    single<MessagingEidService> {
        get<Retrofit>(qualifier = named("gw")).create(MessagingEidService::class.java)
    }

    single<MessagingConversationService> {
        get<Retrofit>(qualifier = named("gw")).create(MessagingConversationService::class.java)
    }

    // Each constructor argument is resolved by its parameter type. One helper instance serves the
    // whole app.
    single {
        MessagingNotificationHelper(
            messagingService = get(),
            messagingApi = get(),
            checkEidUseCase = get(),
            spidInfo = get(),
            application = get()
        )
    }

    // The returned function looks up the conversation service each time it is invoked, not when
    // the factory runs. It keeps only the first conversation id for the item: an empty response
    // gives Optional.empty(), and a response of [a, b] gives Optional.of(a).
    factory<GetAdConversationId> {
        GetAdConversationId { userId, adId ->
            get<MessagingConversationService>().getConversationIdsForItem(userId, itemId = adId)
                .map { adConversationIdResponse ->
                    Optional.ofNullable(adConversationIdResponse.firstOrNull())
                }
        }
    }

    factory<UserInfoProvider> {
        // The Koin scope itself is handed over, so the implementation can resolve further
        // dependencies on demand. Because this is a factory, each injection gets a new instance.
        UserInfoProviderImpl(this)
    }

    single<MessageCountProvider> {
        MessageCountProviderImpl(get())
    }

    // Declared as single, so every view model that injects it reads and updates the same unread
    // count.
    single {
        MessagingUnreadCounterManager(
            userInfoProvider = get(),
            messagingService = get(),
            realTimeMessagingRepository = get()
        )
    }

    factory<ChatNavigationHelper> { ChatNavigationHelperImpl() }

    factory<TrackingRepo> { TrackingRepoImpl(get()) }

    // The ConversationGroupArgs must be passed as a parameter when the view model is requested;
    // without it, parameters.get throws at creation.
    viewModel { parameters ->
        ConversationGroupViewModel(
            conversationRepository = get(),
            userInfoProvider = get(),
            trackingRepo = get(),
            args = parameters.get<ConversationGroupArgs>(),
            realTimeMessagingRepository = get(),
            messagingEidStatusRepository = get(),
            fetchConversationGroupDataUseCase = get(),
            fetchConversationItemsUseCase = get()
        )
    }

    viewModel {
        InboxViewModel(
            conversationRepository = get(),
            userInfoProvider = get(),
            trackingRepo = get(),
            realTimeMessagingRepository = get(),
            messagingEidStatusRepository = get(),
            fetchConversationItemsUseCase = get()
        )
    }

    // The ConversationArgs come from the caller's parameters, as for the group view model. The
    // counter manager and the real-time repository are the shared singletons, so changes made in a
    // conversation are seen by the inbox.
    viewModel { params ->
        ConversationViewModel(
            conversationRepository = get(),
            messagingService = get(),
            trackingRepo = get(),
            userInfoProvider = get(),
            args = params.get<ConversationArgs>(),
            localeProvider = get(),
            realTimeMessagingRepository = get(),
            clearPushMessageUseCase = get(),
            messagingEidStatusRepository = get(),
            uploadMessageAttachmentUseCase = get(),
            getMessagingConfigurationUseCase = get(),
            messagingUnreadCounterManager = get(),
            linkDetector = get()
        )
    }

    viewModel { MessagingEidRequiredViewModel(get()) }

    // The LinkDetector is created with the application context from the Koin Android setup, not an
    // activity context.
    factory { LinkDetector(androidContext()) }

    factory {
        UploadMessageAttachmentUseCase(
            conversationRepository = get(),
            uploadService = get()
        )
    }

    factory {
        GetMessagingConfigurationUseCase(
            conversationRepository = get()
        )
    }

    factory {
        FetchConversationItemsUseCase(
            inboxService = get()
        )
    }

    factory {
        FetchConversationGroupDataUseCase(
            inboxService = get()
        )
    }

    factory<LocaleProvider> {
        // The lambda reads LocalisationUtils.locale on every call, so a locale change takes effect
        // without recreating anything.
        LocaleProvider { LocalisationUtils.locale }
    } bind LocaleProvider::class

    factory {
        // A factory, so each injection gets a new repository. Drafts still persist, because they
        // go through the DAO of the singleton database.
        ConversationRepositoryImpl(
            conversationService = get(),
            messageDraftDataSource = get()
        )
    } bind ConversationRepository::class

    factory {
        DefaultMessageDraftDataSource(get())
    } bind MessageDraftDataSource::class

    factory<MessageDraftDao> {
        // Every DAO request is served from the one database instance declared below.
        get<MessagingDatabase>().messageDraftDao()
    } bind MessageDraftDao::class

    single {
        // A single database instance, so all DAOs share one connection pool and one set of data.
        MessagingDatabase.createDatabase(get())
    } bind MessagingDatabase::class

    // WebSocket client: no read timeout, pings every 30 seconds
    single<OkHttpClient>(qualifier = named("websocketClient")) {
        // The 10-second connect timeout still limits the initial handshake. The named qualifier
        // keeps this client apart from any other OkHttpClient in the container.
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(0, TimeUnit.SECONDS)
            .pingInterval(30, TimeUnit.SECONDS)
            .build()
    }

    single {
        // A single, so the app holds one socket connection. The URL is computed once, when the
        // instance is first created, so a later change to the system property has no effect.
        DefaultRealTimeMessagingDataSource(
            wsUrl = getRealTimeMessagingHostUrl(),
            userInfoProvider = get(),
            okHttpClient = get(qualifier = named("websocketClient"))
        )
    } bind RealTimeMessagingDataSource::class

    single {
        // The dataSourceStatus argument resolves to the DefaultRealTimeMessagingDataSource
        // singleton through its RealTimeMessagingDataSource binding.
        RealTimeMessagingRepositoryImpl(
            dataSourceStatus = get()
        )
    } bind RealTimeMessagingRepository::class

    factory {
        MessagingMasterDetailManager(
            context = get()
        )
    }

    single {
        // A single, so the eID status is shared by the view models and by CheckEidUseCase.
        DefaultMessagingEidStatusRepository(
            messagingEidService = get()
        )
    } bind MessagingEidStatusRepository::class

    factory { CheckEidUseCase(messagingEidStatusRepository = get()) }
}

/**
 * Precedence runs as follows: the system property if it is set, then the production URL, then the
 * dev URL for every other environment. For example, with no property set and a non-production
 * environment, the result is the dev address.
 */
private fun getRealTimeMessagingHostUrl(): String {
    // a setting points the live connection at another server, such as a local stand-in
    System.getProperty(REAL_TIME_MESSAGING_URL_PROPERTY)?.let { return it }
    // The check uses equality against PRODUCTION, so any other environment value falls through to
    // the dev server.
    if (AppEnvironment.environment == AppEnvironment.PRODUCTION) {
        return "wss://www.messaging.example/"
    }
    return "wss://dev.messaging.example/"
}

/** The system property that, when set, is the live connection's URL. */
const val REAL_TIME_MESSAGING_URL_PROPERTY = "nmp.messagingSocket"
