/*
 * Callable check answering whether the verification view should be shown.
 */
package no.fenrivex.mypage

fun interface ShouldShowVerificationView {

    operator fun invoke(): Boolean
}
