package no.fenrivex.trust.service.http.hal

import com.fasterxml.jackson.annotation.JsonProperty

import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * A reference to a HAL's URL, encapsulating the principal of URI Templates.
 */
data class HalReference (
    /**
     * The URI, templated or not.
     */
    @JsonProperty(value = "href")
    val href: String,

    /**
     * If the URI is templated. Defaults to `false`.
     */
    @JsonProperty(value = "templated")
    val templated: Boolean = false
) {

    /**
     * A non-templated href is returned as is and params are ignored; a templated one can throw
     * HalException.
     */
    fun getUrl(params: Map<String, String>? = null): String {
        return if (templated)
            templateUrl(params)
        else
            href
    }

    /**
     * Only HalException goes to failure; any other exception propagates to the caller.
     */
    fun getUrl(
        params: Map<String, String>? = null,
        failure: (Exception) -> Unit,
        success: (String) -> Unit
    ) {
        try {
            success(getUrl(params))
        } catch (e: HalException) {
            failure(e)
        }
    }

    //A minimal URI Template expansion: simple {var} expressions and {?a,b} query expansions are supported,
    //other operators and list expressions ({var1,var2}) are rejected.
    private fun templateUrl(params: Map<String, String>?): String {

        // getUrl only calls this when templated is true.
        if (!templated) {
            throw HalException("HAL link is not templated, cannot apply params")
        }

        val pattern: Pattern = Pattern.compile(TEMPLATE_REGEX)
        val matcher = pattern.matcher(href)

        // The first char of an expression tells a query expansion from a plain parameter

        var result = StringBuffer()

        while (matcher.find()) {
            if (matcher.groupCount() > 0) {
                val maybeTemplateDirective = matcher.group(1)
                // The regex requires at least one character inside the braces, so index 0 always
                // exists.
                val firstChar = maybeTemplateDirective[0]

                if (firstChar == '?') {
                    //this is a query param section. We allow separation with a comma. "?a,b,c"
                    val directive: String = maybeTemplateDirective.substring(1)

                    var queryStringParts: String? = null

                    // For "/ads{?page,size}" with only size=10 given, this builds "?size=10": the
                    // first present value gets '?' and later ones '&'.
                    for (param in directive.split(',')) {
                        val value = params?.get(param)
                        if (value != null) {
                            if (queryStringParts == null) {
                                queryStringParts = "?$param=$value"
                            } else {
                                queryStringParts += "&$param=$value"
                            }
                        }
                    }

                    //missing query parameters are skipped
                    matcher.appendReplacement(result, Matcher.quoteReplacement(queryStringParts ?: ""))
                } else if (Character.isLetterOrDigit(firstChar)) {
                    //a plain {name} expression, replaced by the required parameter's value
                    if (maybeTemplateDirective.contains(',')) {
                        //lists are not supported
                        throw HalException("HAL URI template expression '" + maybeTemplateDirective + "' not supported!")
                    }
                    val param = matcher.group(1)
                    val templatedValue = params?.get(param)

                    // For "/users/{id}" with id=42 the result is "/users/42".
                    if (templatedValue != null) {
                        matcher.appendReplacement(result, Matcher.quoteReplacement(templatedValue))
                    } else {
                        throw HalException("Cannot template HAL url, missing required parameter '$param'.")
                    }
                } else {
                    throw HalException("HAL URI template expression '" + maybeTemplateDirective + "' not supported!")
                }
            }
        }

        // Text after the last expression is copied, so an href without expressions comes back
        // unchanged.
        matcher.appendTail(result)
        return result.toString()
    }

    companion object {
        /**
         * Group 1 is the text between the braces, and "{}" isn't matched and stays literal.
         */
        const val TEMPLATE_REGEX = "\\{([^}]+)\\}"
    }

}
