package no.fenrivex.android.auth

internal fun String.stripLeadingWww(): String {
    return if (startsWith("www.")) replaceFirst("www.", "") else this
}
