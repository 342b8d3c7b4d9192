/*
 * Builds the styled AnnotatedString labels shown for global search result rows. getLabel picks a
 * builder from the item's runtime type and falls back to the plain title for any other Result.
 * Several builders reuse getTitleAsBoldSearchQuery, which bolds the first case-insensitive match
 * of the item's original query inside its title. Other builders add bold, link-coloured or
 * detail-sized spans. The functions are composable because they read string resources or theme
 * values.
 */
package no.fenrivex.android.ui.globalsearch

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight.Companion.Bold
import androidx.compose.ui.text.withStyle
import no.fenrivex.android.ui.globalsearch.newfrontier.api.CollectionResult
import no.fenrivex.android.ui.globalsearch.newfrontier.api.LoadMoreResult
import no.fenrivex.android.ui.globalsearch.newfrontier.api.ODINResult
import no.fenrivex.android.ui.globalsearch.newfrontier.api.RecentSearchItem
import no.fenrivex.android.ui.globalsearch.newfrontier.api.Result
import no.fenrivex.android.ui.globalsearch.newfrontier.api.SavedSearchItem
import no.fenrivex.android.ui.globalsearch.newfrontier.api.SearchResult
import no.fenrivex.globalsearchlib.R
import theme.FinnTheme

@Composable
internal fun getLabel(item: Result): AnnotatedString = when (item) {
    is SearchResult -> getSearchResultLabel(item)
    is ODINResult -> getODINResultLabel(item)
    is LoadMoreResult -> getLoadMoreLabel(item)
    is SavedSearchItem -> getSavedSearchLabel(item)
    is RecentSearchItem -> getRecentSearchLabel(item)
    is CollectionResult -> getCollectionLabel(item)
    else -> getResultLabel(item)
}

@Composable
internal fun getSearchResultLabel(item: SearchResult) =
    buildAnnotatedString {
        item.titleSupplement?.let { titleSupplement ->
            withStyle(style = SpanStyle(fontWeight = Bold)) {
                append(titleSupplement)
            }
        }
        append(getTitleAsBoldSearchQuery(item))
        // The dash appears only when a secondary title exists, so title "Oslo" with an empty
        // secondary title stays "Oslo" with no trailing separator.
        if (item.secondaryTitle.isNotEmpty()) {
            append(" - ")
        }
        append(item.secondaryTitle)
        // Extra info is separated by a space and drawn in the smaller detail font size.
        item.extraInfo?.let { extraInfo ->
            append(" ")
            withStyle(style = SpanStyle(fontSize = FinnTheme.typography.detail.fontSize)) {
                append(extraInfo)
            }
        }
    }

@Composable
fun getODINResultLabel(item: ODINResult): AnnotatedString {
    // The bold span is found by searching the formatted text for the title, so the first
    // occurrence wins. For example, text "All results for bike" with title "bike" gives start 16
    // and end 20.
    var text = stringResource(R.string.global_search_all_results, item.title)
    val spanStyles = mutableListOf<AnnotatedString.Range<SpanStyle>>().apply {
        // When isEnd is true, this returns the exclusive end offset, which is the match start plus
        // the string's length.
        fun indexOf(string: String, isEnd: Boolean = false): Int = when (isEnd) {
            true -> text.indexOf(string) + string.length
            else -> text.indexOf(string)
        }

        add(
            element = AnnotatedString.Range(
                item = SpanStyle(fontWeight = Bold),
                start = indexOf(item.title),
                end = indexOf(item.title, true)
            )
        )
        item.extraInfo?.let {
            // The extra info is appended to the text before its span is located
            text = "$text $it"
            // Counting back from the new length makes the span cover only the appended extra info
            // and not the space. For example, "All results for bike" plus " new" is 24 long, so
            // the span is 21 to 24.
            add(
                element = AnnotatedString.Range(
                    item = SpanStyle(fontSize = FinnTheme.typography.detail.fontSize),
                    start = text.length - it.length,
                    end = text.length
                )
            )
        }
    }
    val annotatedString = AnnotatedString(
        text = text,
        spanStyles = spanStyles
    )
    return annotatedString
}

@Composable
fun getRecentSearchLabel(item: RecentSearchItem) = buildAnnotatedString {
    append(getTitleAsBoldSearchQuery(item))
    // A null subtitle adds nothing, and an empty one adds no separator.
    item.subtitle?.let {
        if (it.isNotEmpty()) {
            append(" - ")
        }
        append(it)
    }
}

@Composable
fun getCollectionLabel(item: CollectionResult) = buildAnnotatedString {
    append(getTitleAsBoldSearchQuery(item))
}


@Composable
fun getSavedSearchLabel(item: SavedSearchItem): AnnotatedString = buildAnnotatedString {
    withStyle(style = SpanStyle(color = FinnTheme.warpColors.text.link)) {
        append(item.title)
    }
}

@Composable
fun getLoadMoreLabel(item: LoadMoreResult): AnnotatedString {
    return buildAnnotatedString {
        withStyle(style = SpanStyle(color = FinnTheme.warpColors.text.link)) {
            // The last occurrence of the query is cut from the label and then re-added in bold.
            // "Show more for bike" with query "bike" becomes "Show more for " plus a bold "bike".
            // If the label lacks the query, the whole label is kept and the query still follows.
            item.label?.let { label ->
                append(label.substringBeforeLast(item.originalQuery))
            }
            withStyle(style = SpanStyle(fontWeight = Bold)) {
                append(item.originalQuery)
            }
        }
    }
}

@Composable
fun getResultLabel(item: Result): AnnotatedString = buildAnnotatedString {
    append(item.title)
}

@Composable
fun getTitleAsBoldSearchQuery(item: Result) = buildAnnotatedString {
    val title = item.title
    // With a null query the plain title is shown.
    item.originalQuery?.let { originalQuery ->
        val indexOf = title.lowercase().indexOf(originalQuery.lowercase())
        if (indexOf >= 0) {
            append(title.substring(0, indexOf))
            withStyle(style = SpanStyle(fontWeight = Bold)) {
                append(title.substring(indexOf, indexOf + originalQuery.length))
            }
            append(title.substring(indexOf + originalQuery.length, title.length))
        } else {
            append(title)
        }
    } ?: append(title)
}
