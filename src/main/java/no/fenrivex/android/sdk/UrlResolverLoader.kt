/*
 * Glide model loader that turns a UrlResolver into a URL fetch. BaseGlideUrlLoader asks getUrl for
 * a string at the target width and height, and the wrapped GlideUrl loader streams it. Each loader
 * built by one Factory shares that Factory's cache.
 */
package no.fenrivex.android.sdk

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelCache
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader
import java.io.InputStream

class UrlResolverLoader(
    loader: ModelLoader<GlideUrl, InputStream>,
    modelCache: ModelCache<UrlResolver, GlideUrl>?
) :
    BaseGlideUrlLoader<UrlResolver>(loader, modelCache) {

    override fun getUrl(resolver: UrlResolver, width: Int, height: Int, options: Options?): String {
        return resolver.resolveUrl(width, height)
    }

    /**
     * Every UrlResolver is accepted.
     */
    override fun handles(model: UrlResolver): Boolean {
        return true
    }

    class Factory : ModelLoaderFactory<UrlResolver, InputStream> {

        /**
         * Up to 500 resolved GlideUrls are kept, keyed by model and size. UrlResolver's equals on
         * url and addUrlDim lets equal resolvers share entries.
         */
        private val modelCache: ModelCache<UrlResolver, GlideUrl> = ModelCache(500)

        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<UrlResolver, InputStream> {
            return UrlResolverLoader(multiFactory.build(GlideUrl::class.java, InputStream::class.java), modelCache)
        }

        override fun teardown() {
            // NOOP
        }
    }
}
