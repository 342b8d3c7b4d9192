package no.fenrivex.trust.service.http.hal

/**
 * A base class for HAL data models.
 */
abstract class HalModel {
    companion object {
        const val LINK_SELF = "self"
    }

    /**
     * Return null when the model has no links; getLink then yields null for every name.
     */
    protected abstract val links: Map<String, HalReference>?

    /**
     * Get a link based on a name.
     *
     * @param name The name of the link.
     * @return The [HalReference] or `null`.
     */
    fun getLink(name: String): HalReference? {
        return links?.get(name)
    }

    /**
     * Get a link based on a name, passing an exception to failure if it's missing.
     *
     * @param name The name of the link.
     * @param failure The failure callback.
     * @param success The success callback.
     */
    fun getLink(name: String, failure: (Exception) -> (Unit), success: (HalReference) -> (Unit)) {
        // Exactly one of failure or success is called, synchronously on the caller's thread.
        val link = getLink(name)

        if (link != null) {
            success(link)
        } else {
            failure(HalException("Link $name not found in the HAL's _links"))
        }
    }

    val linkSelf: HalReference?
        get() {
            return getLink(LINK_SELF)
        }

    /**
     * Get the self link, passing an exception to failure if it's missing.
     *
     * @param failure The failure callback.
     * @param success The success callback.
     */
    fun getLinkToSelf(failure: (Exception) -> (Unit), success: (HalReference) -> (Unit)) {
        getLink(LINK_SELF, failure, success)
    }
}
