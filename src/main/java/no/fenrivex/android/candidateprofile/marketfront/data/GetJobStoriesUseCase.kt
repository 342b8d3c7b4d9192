package no.fenrivex.android.candidateprofile.marketfront.data

import arrow.core.Either
import no.fenrivex.authdata.LoginState
import no.fenrivex.stories.StoriesRepository
import no.fenrivex.stories.model.RemoteStory

/**
 * The user's saved searches as stories; the last list fetched is kept in [rawSavedSearchesList] for
 * the story screen, which opens at an index into it. A logged-out user has none.
 */
class GetJobStoriesUseCase(
    private val storiesRepository: StoriesRepository,
    private val loginState: LoginState,
) {
    var rawSavedSearchesList: List<RemoteStory> = emptyList()
        private set

    suspend operator fun invoke(): Either<Throwable, List<RemoteStory>> {
        if (!loginState.isLoggedIn()) return Either.Right(emptyList())
        return storiesRepository.getAllSavedSearchesSuspendEither().onRight { rawSavedSearchesList = it }
    }
}
