/*
 * Renders a swipeable onboarding carousel in which each page shows an item's image, title and an
 * HTML body with tappable links. The pager builds one page per entry in items and reports each
 * page through onViewPage when that page's content is composed. The body HTML is turned into an
 * AnnotatedString by fromHtml, which tags link characters with a "URL" annotation. A tap on the
 * body looks up that annotation at the tapped offset and opens the URL with an ACTION_VIEW intent.
 */
package com.oblera.nmp.onboarding

import android.content.Intent
import android.net.Uri
import android.text.style.URLSpan
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.core.text.HtmlCompat
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.androidutils.ActivityUtils
import theme.FinnTheme

/**
 * Page indexes run from 0 to items.size - 1; an empty items list shows no pages and never calls
 * onViewPage.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
internal fun OnboardingHorizontalPager(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    items: List<OnboardingItem>,
    onViewPage: (PulseVerticalHelper.Vertical, Int, String) -> Unit,
) {
    HorizontalPager(
        count = items.size,
        modifier = modifier,
        state = pagerState,
        verticalAlignment = Alignment.Top
    ) { page ->
        val title: String = stringResource(id = items[page].title)
        val vertical = items[page].originPage
        // Keyed on page, so onViewPage runs once each time this page's content enters composition,
        // not on every recomposition; a page that is disposed and composed again reports again.
        LaunchedEffect(page) {
            onViewPage(vertical, page, title)
        }
        Column(
            modifier = Modifier
                .padding(
                    horizontal = OnboardingPagerSizes.horizontalPadding,
                )
                .padding(bottom = OnboardingPagerSizes.bottomPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = items[page].imageResId),
                contentDescription = stringResource(id = items[page].pictureDescription),
                modifier = Modifier
                    .height(OnboardingPagerSizes.imageHeight)
                    .width(OnboardingPagerSizes.imageWidth),
            )
            Text(
                text = stringResource(id = items[page].title),
                modifier = Modifier.padding(
                    top = OnboardingPagerSizes.titleTopPadding,
                ),
                textAlign = TextAlign.Center,
                style = FinnTheme.typography.title3Strong,
            )
            // The body string resource is parsed as HTML, and its link characters get the theme's
            // link color.
            val annotatedString: AnnotatedString =
                fromHtml(
                    stringResource(id = items[page].body),
                    FinnTheme.colors.textLink
                )
            val context = LocalContext.current
            val textStyle =
                FinnTheme.typography.body.copy(textAlign = TextAlign.Center)
            // Remembered on annotatedString and context so the same lambda is reused until either
            // changes. Querying the range offset..offset finds the annotation on the tapped
            // character. Because fromHtml tags every link character separately, a tap anywhere
            // inside a link finds its URL. A tap outside any link yields null and does nothing.
            val onClick: (Int) -> Unit = remember(annotatedString, context) {
                { offset: Int ->
                    annotatedString.getStringAnnotations(
                        "URL",
                        offset,
                        offset
                    ).firstOrNull()?.let { annotation ->
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(annotation.item))
                        ActivityUtils.safeStartActivity(context, intent)
                    }
                }
            }
            ClickableText(
                text = annotatedString,
                modifier = Modifier.padding(
                    top = OnboardingPagerSizes.bodyTopPadding,
                ),
                style = textStyle,
                onClick = onClick
            )
        }
    }
}

// Converts HTML into an AnnotatedString, tagging each link character with a "URL" annotation
private fun fromHtml(htmlString: String, linkColor: Color?): AnnotatedString {
    // Compact mode with the list flag separates block elements and list items by single line
    // breaks instead of blank lines.
    val fromHtml = HtmlCompat.fromHtml(
        htmlString,
        HtmlCompat.FROM_HTML_MODE_COMPACT or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_LIST
    )
    return buildAnnotatedString {
        var i = 0
        // Copies the text one character at a time, so only characters and URLSpan links survive
        // and other spans such as bold are dropped. For example, <a href="x">Hi</a> yields "Hi"
        // with "URL" annotations "x" on 0..1 and 1..2.
        while (i < fromHtml.length) {
            val curChar = fromHtml[i]
            val spans: Array<out Any> = fromHtml.getSpans(i, i.inc(), Any::class.java)
            append(curChar)
            for (span in spans) {
                if (span is URLSpan) {
                    val endIndex: Int = i + 1
                    addStringAnnotation("URL", span.url, i, endIndex)
                    // When linkColor is null, links stay clickable but keep the surrounding text
                    // color.
                    if (linkColor != null) {
                        addStyle(
                            SpanStyle(color = linkColor),
                            i,
                            endIndex
                        )
                    }
                }
            }
            i++
        }
    }
}
