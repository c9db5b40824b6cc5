/*
 * Rewrites the links in styled text so clicks stay inside the app. Each URLSpan is replaced, over
 * the same range, by a ClickableSpan that routes by prefix. "aviosapp:" links go to
 * UrlHandler.handleNativeUrl and "tel:" links to UrlHandler.openDefaultActivity. Anything else
 * opens in WebBasedActivity with the session listener disabled.
 */
package com.veltatia.avios.za.core.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.veltatia.avios.za.core.web.UrlHandler;
import com.veltatia.avios.za.view.WebBasedActivity;

public class HtmlLinksUpdater {

    public static SpannableStringBuilder updateLinks(final Activity activity, CharSequence text) {
        SpannableStringBuilder spanStringBuilder = new SpannableStringBuilder(text);
        // All spans are collected first, so removing and adding spans inside the loop does not
        // change what is iterated.
        URLSpan[] span = spanStringBuilder.getSpans(0, spanStringBuilder.length(), URLSpan.class);
        for (final URLSpan urlSpan : span) {
            int start = spanStringBuilder.getSpanStart(urlSpan);
            int end = spanStringBuilder.getSpanEnd(urlSpan);
            // Removing the original URLSpan stops its default browser handling from firing
            // alongside the new click handler.
            spanStringBuilder.removeSpan(urlSpan);
            spanStringBuilder.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View v) {
                    String url = urlSpan.getURL();
                    // The prefix tests are case-sensitive, so "TEL:" or "AviosApp:" falls through
                    // to the web screen.
                    if (url.startsWith("aviosapp:")) {
                        UrlHandler.handleNativeUrl(activity, url);
                    } else if (url.startsWith("tel:")) {
                        UrlHandler.openDefaultActivity(activity, url);
                    } else {
                        Intent intent = new Intent(activity, WebBasedActivity.class);
                        intent.putExtra("disable_session_listener", true);
                        intent.putExtra("load_url", url);
                        activity.startActivity(intent);
                    }
                }

            }, start, end, 0);

        }
        return spanStringBuilder;
    }

}
