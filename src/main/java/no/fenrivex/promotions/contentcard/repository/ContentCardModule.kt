package no.fenrivex.promotions.contentcard.repository

import no.fenrivex.promotions.contentcard.braze.ContentCardRepositoryImpl
import org.koin.dsl.module

/** One content-card store for the app; the marketing SDK's card updates feed it. */
val contentCardModule = module {
    single<ContentCardRepository> { ContentCardRepositoryImpl() }
}
