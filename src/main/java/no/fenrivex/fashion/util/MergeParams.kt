package no.fenrivex.fashion.util

/** The params with the request's params added; on a shared key the request's values win. */
internal fun mergeParams(
    params: Map<String, List<String>>,
    request: Map<String, List<String>>,
): Map<String, List<String>> = params + request
