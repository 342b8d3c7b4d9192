package no.fenrivex.androidutils.collections

/** Puts [value] under [key] unless the key already has one. */
fun <K, V> MutableMap<K, V>.putIfAbsentCompat(key: K, value: V): V? = get(key) ?: run { put(key, value); null }

/** Moves [item] to the end of the list, when present. */
fun <T> MutableList<T>.moveToBottom(item: T): MutableList<T> {
    if (remove(item)) add(item)
    return this
}
