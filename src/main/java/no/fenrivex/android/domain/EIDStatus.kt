package no.fenrivex.android.domain

/** Whether the user must verify with eID before contacting or messaging. */
enum class EIDStatus {
    NOT_REQUIRED,
    REQUIRED,
    VERIFIED;

    val userMustVerify: Boolean get() = this == REQUIRED
}
