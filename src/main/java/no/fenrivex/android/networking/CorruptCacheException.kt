package no.fenrivex.android.networking

/** Reported by CacheDeborkifier when a cached entry breaks a request: the entry's metadata and the cause. */
class CorruptCacheException(message: String) : Exception(message)
