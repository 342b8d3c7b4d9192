/*
 * Contract for a suspending operation that takes no arguments and returns a Result of a non-null
 * type.
 */
package obvolia.listing.domain

interface UseCase<T: Any> {
    suspend fun execute(): Result<T>
}
