/*
 * Closed set of three singleton states, so a `when` over it needs no else branch.
 */
package no.fenrivex.bap.model

sealed interface UserVisibility {
    data object Private : UserVisibility

    data object Anonymous : UserVisibility

    data object SignedOut : UserVisibility
}
