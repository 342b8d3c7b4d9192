/*
 * Checks that GetListingsUseCase returns whatever Result its repository gives, using an anonymous
 * repository that always returns one fixed result.
 */
package obvolia.listing.domain

import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class GetListingsUseCaseTest {

    private fun useCase(result: Result<ListingInfo>) = GetListingsUseCase(object : ListingRepository {
        override suspend fun getListing() = result
    })

    @Test
    fun `returns the repository's listing and passes a failure on unchanged`() = runTest {
        val listing = ListingInfo(listOf(Item("1", "Chair", null, "https://img/1")))
        assertEquals(listing, useCase(Result.success(listing)).execute().getOrThrow())

        val failure = IllegalStateException("offline")
        val result = useCase(Result.failure(failure)).execute()
        assertTrue(result.isFailure)
        // The very same exception instance comes through, not a wrapper.
        assertEquals(failure, result.exceptionOrNull())
    }
}
