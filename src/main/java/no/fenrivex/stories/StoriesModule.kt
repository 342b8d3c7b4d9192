/*
 * Koin wiring for stories: the gateway service, a new repository for each injection, and one
 * presenter for each StoryFragment scope.
 */
package no.fenrivex.stories

import no.fenrivex.android.networking.gwRetrofitService
import org.koin.dsl.module

val storiesModule = module {
    gwRetrofitService<StoriesService>()
    factory<StoriesRepository> { StoriesRepositoryImpl(get(), get()) }
    scope<StoryFragment> {
        scoped { FinnStoryPresenter(state = get(), storiesRepository = get()) }
    }
}
