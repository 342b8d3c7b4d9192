/*
 * Maps a list index to the content type of the element at that index.
 */
package no.fenrivex.mypage

@PublishedApi
internal class DebugScreenContentType(
    private val contentType: (item: Any?) -> Any,
    private val items: List<Any?>
) : (index: Int) -> Any {
    /**
     * An index outside items throws rather than returning a fallback.
     */
    override fun invoke(index: Int) = contentType(items[index])
}
