package no.fenrivex.ui.components.compose.result

/**
 * Represents the state of an ongoing operation or data.
 * This class encapsulates various states that can occur during an operation,
 * such as initial idle state, loading, success, empty, error, or logged out states.
 *
 * @param T the type of data associated with the success state.
 */
sealed class State<out T> {
    /**
     * Represents the initial state before any operation has started.
     * This can be used to indicate that the operation has not yet been initiated.
     */
    object Idle : State<Nothing>()

    /**
     * Represents the state when an operation is in progress.
     * This state can be used to indicate that data is being loaded or processed.
     */
    object Loading : State<Nothing>()

    /**
     * Represents a successful operation that returns data.
     * This state can be used to pass the result of an operation to be rendered in the UI.
     *
     * @param T the type of data associated with the success state.
     * @property data the data returned from the operation.
     */
    data class Success<T>(val data: T) : State<T>()

    /**
     * Represents a state where no data is available.
     * This can be used to indicate that an operation completed successfully but returned no data.
     */
    data class Empty(val emptyConfig: EmptyStateConfig? = null) : State<Nothing>()

    /**
     * Represents a state where an error has occurred during the operation.
     * This can be used to hold throwable information for error handling.
     *
     * @property throwable the error that occurred, if any.
     */
    data class Error(val throwable: Throwable? = null) : State<Nothing>()

    /**
     * Represents a state where the user is logged out.
     * This can be used to indicate that an operation cannot proceed because the user is not authenticated.
     */
    object LoggedOut : State<Nothing>()
}
