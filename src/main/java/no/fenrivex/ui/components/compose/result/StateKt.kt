package no.fenrivex.ui.components.compose.result

/**
 * Returns the data from the success state, if it exists.
 * This function is a convenience method to extract the data from the
 * success state of the State without needing to handle the state manually.
 *
 * @param T the type of data contained in the success state.
 * @return the data from the success state, or null if the state is not success.
 */
fun <T> State<T>.getSuccessOrNull(): T? {
    // Null comes from any non-Success state and also from a Success holding null.
    return when (this) {
        is State.Success -> data
        else -> null
    }
}

/** The data of a success state, or null for any other state. */
@get:JvmName("successOrNullProperty")
val <T> State<T>.successOrNull: T? get() = getSuccessOrNull()
