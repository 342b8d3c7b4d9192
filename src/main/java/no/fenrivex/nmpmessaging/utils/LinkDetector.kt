/*
 * Finds web links, email addresses, phone numbers and street addresses in a string and returns
 * each as a LinkInfo with its character offsets and a URI. On API 28 and later, detect first tries
 * the platform TextClassifier on the IO dispatcher. It falls back to Linkify on the Default
 * dispatcher when that classifier is missing or is the no-op one, or when the classifier path
 * returns null. The classifier is looked up once, lazily, and reused for every later call. Only
 * the classifier path can report addresses.
 */
package no.fenrivex.nmpmessaging.utils

import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.textclassifier.TextClassificationManager
import android.view.textclassifier.TextClassifier
import android.view.textclassifier.TextLinks
import androidx.annotation.RequiresApi
import com.oblera.nmp.android.log.NmpLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.fenrivex.nmpmessaging.data.LinkInfo
import no.fenrivex.nmpmessaging.data.LinkType

/**
 * Detects URLs, emails, phone numbers and addresses in text
 */
class LinkDetector(private val context: Context) {

    /**
     * Lazy initialization of TextClassifier
     */
    private val textClassifier: TextClassifier? by lazy {
        // The lazy block runs on first use only. Below API 28 it yields null. The NO_OP classifier
        // is filtered out so that detect goes straight to Linkify instead of getting a classifier
        // that finds nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            context.getSystemService(TextClassificationManager::class.java)
                ?.textClassifier
                ?.takeIf { it != TextClassifier.NO_OP }
        } else null
    }

    /**
     * Extracts links, phones, emails, and addresses from text using platform APIs.
     * Performs detection asynchronously to avoid blocking the main thread.
     */
    suspend fun detect(text: String): List<LinkInfo> {
        // Try TextClassifier first on API 28+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // A null result only comes from the catch block below, so a thrown error leads to the
            // Linkify fallback. An empty list is returned as it is, and then Linkify is not tried.
            textClassifier?.let { classifier ->
                extractLinksWithClassifier(text, classifier)?.let { return it }
            }
        }

        // Fallback to basic link detection using Android's Linkify API
        return withContext(Dispatchers.Default) { extractBasicLinks(text) }
    }

    /**
     * Extracts basic links (URLs, emails, phone numbers) using Android's Linkify API
     */
    private fun extractBasicLinks(text: String): List<LinkInfo> {
        val links = mutableListOf<LinkInfo>()
        // Linkify attaches URLSpans to this copy, and the span offsets it yields are indices into
        // the original text.
        val spannableString = SpannableString(text)

        // Apply Linkify to detect URLs, emails, and phone numbers
        Linkify.addLinks(spannableString, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS)

        val urlSpans = spannableString.getSpans(0, spannableString.length, URLSpan::class.java)

        for (span in urlSpans) {
            val start = spannableString.getSpanStart(span)
            val end = spannableString.getSpanEnd(span)

            // Determine link type based on URI scheme
            val linkType = when {
                // Linkify writes emails as mailto: URIs and phone numbers as tel: URIs. Any other
                // scheme, such as http or https, is treated as a web URL.
                span.url.startsWith("mailto:") -> LinkType.EMAIL
                span.url.startsWith("tel:") -> LinkType.PHONE
                else -> LinkType.URL
            }

            // The URL is kept exactly as Linkify formed it, unlike the classifier path, which
            // builds its own URI from the matched text.
            links.add(
                LinkInfo(
                    url = span.url,
                    start = start,
                    end = end,
                    type = linkType,
                )
            )
        }

        return links
    }

    /**
     * Extracts links using Android's TextClassifier API with proper error handling
     */
    @RequiresApi(Build.VERSION_CODES.P)
    private suspend fun extractLinksWithClassifier(
        text: String,
        textClassifier: TextClassifier
    ): List<LinkInfo>? {
        val entityTypes = listOf(
            TextClassifier.TYPE_URL,
            TextClassifier.TYPE_EMAIL,
            TextClassifier.TYPE_PHONE,
            TextClassifier.TYPE_ADDRESS
        )

        // generateLinks can block while the classifier works, so the whole request runs off the
        // caller's thread.
        return withContext(Dispatchers.IO) {
            try {
                // On API 29 and later the builder is used. includeTypesFromTextClassifier(false)
                // limits detection to exactly the four listed types. API 28 uses the deprecated
                // factory with the same explicit list.
                val entityConfig = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    TextClassifier.EntityConfig.Builder()
                        .setIncludedTypes(entityTypes)
                        .includeTypesFromTextClassifier(false)
                        .build()
                } else {
                    @Suppress("DEPRECATION")
                    TextClassifier.EntityConfig.createWithExplicitEntityList(entityTypes)
                }

                val request = TextLinks.Request.Builder(text)
                    .setEntityConfig(entityConfig)
                    .build()

                val textLinks = textClassifier.generateLinks(request)
                val links = mutableListOf<LinkInfo>()

                textLinks.links.forEach { link: TextLinks.TextLink ->
                    val linkInfo = if (link.entityCount == 0) null else {
                        val start = link.start
                        val end = link.end
                        val detectedTypeString = link.getEntity(0)
                        // The classifier's offsets index into the same text that was sent in the
                        // request, so this substring is the matched span.
                        val linkText = text.substring(start, end)

                        when (detectedTypeString) {
                            TextClassifier.TYPE_URL -> {
                                // Simple URL sanitization
                                val sanitizedUri = if (linkText.startsWith("http")) linkText
                                else "https://$linkText"
                                LinkInfo(
                                    url = sanitizedUri,
                                    start = start,
                                    end = end,
                                    type = LinkType.URL
                                )
                            }

                            TextClassifier.TYPE_EMAIL -> {
                                LinkInfo(
                                    url = "mailto:$linkText",
                                    start = start,
                                    end = end,
                                    type = LinkType.EMAIL
                                )
                            }

                            TextClassifier.TYPE_PHONE -> {
                                LinkInfo(
                                    url = "tel:$linkText",
                                    start = start,
                                    end = end,
                                    type = LinkType.PHONE
                                )
                            }

                            TextClassifier.TYPE_ADDRESS -> {
                                // URL-encode the address for proper geo intent handling
                                val encodedAddress = Uri.encode(linkText)
                                LinkInfo(
                                    url = "geo:0,0?q=$encodedAddress",
                                    start = start,
                                    end = end,
                                    type = LinkType.ADDRESS
                                )
                            }

                            else -> null
                        }
                    }

                    // Links whose first entity is some other type map to null and are dropped
                    // here.
                    linkInfo?.let { links.add(it) }
                }

                links
            } catch (e: Throwable) {
                // Any failure in building the request or classifying is logged and turned into
                // null, which makes detect use Linkify instead.
                NmpLog.e("Link detection failed", e)
                null
            }
        }
    }
}
