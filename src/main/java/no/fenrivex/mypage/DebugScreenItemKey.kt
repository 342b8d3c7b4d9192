/*
 * Maps a list index to the key of the element at that index by applying key to items[index].
 */
package no.fenrivex.mypage

@PublishedApi
internal class DebugScreenItemKey(
    private val key: (item: Any?) -> Any,
    private val items: List<Any?>
) : (index: Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
