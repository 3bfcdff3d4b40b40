/*
 * Turns plain text into an AnnotatedString whose web addresses, phone numbers and emails are
 * styled and tagged by kind. Helpers look up the tag at a tapped character offset and hand its
 * link to a callback.
 */
package com.bridebex.foundation.compose.extensions

import android.text.Spannable
import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle

import kotlin.text.startsWith

fun String.linkify(
    linkStyle: SpanStyle,
): AnnotatedString {
    val builder = AnnotatedString.Builder()
    // The builder holds the same text as the spannable, so span offsets found there apply
    // unchanged.
    builder.append(this)
    val spannable = SpannableString(this)
    Linkify.addLinks(
        spannable,
        Linkify.WEB_URLS or Linkify.PHONE_NUMBERS or Linkify.EMAIL_ADDRESSES,
    )
    spannable.getSpans(0, spannable.length, URLSpan::class.java).forEach { span ->
        val start = spannable.getSpanStart(span)
        val end = spannable.getSpanEnd(span)
        val url = span.url
        val type = when {
            url.startsWith("mailto:") -> "EMAIL"
            url.startsWith("tel:") -> "PHONE"
            url.startsWith("http") -> "URL"
            else -> "OTHER"
        }
        builder.addStyle(
            style = linkStyle,
            start = start,
            end = end,
        )
        builder.addStringAnnotation(
            tag = type,
            annotation = url,
            start = start,
            end = end,
        )
    }

    return builder.toAnnotatedString()
}

/**
 * Takes the first URL annotation covering position and passes its full link, and does nothing if
 * there is none.
 */
fun AnnotatedString.urlClick(position: Int, onClick: (String) -> Unit) =
    getStringAnnotations(
        "URL",
        position,
        position
    ).firstOrNull()?.item?.run { onClick(this) }

fun AnnotatedString.phoneClick(position: Int, onClick: (String) -> Unit) =
    getStringAnnotations(
        "PHONE",
        position,
        position
    ).firstOrNull()?.item?.run { onClick(this) }

fun AnnotatedString.emailClick(position: Int, onClick: (String) -> Unit) =
    getStringAnnotations(
        "EMAIL",
        position,
        position
    ).firstOrNull()?.item?.run { onClick(this) }
