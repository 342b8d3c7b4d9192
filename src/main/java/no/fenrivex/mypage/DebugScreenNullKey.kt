/*
 * Key function that returns null for every item, whatever it is.
 */
package no.fenrivex.mypage

@PublishedApi
internal object DebugScreenNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
