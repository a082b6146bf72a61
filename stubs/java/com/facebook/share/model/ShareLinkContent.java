// Stand-in for the Facebook SDK's link content (the SDK can't share here).
package com.facebook.share.model;

import android.net.Uri;

/**
 * Only the link, quote and hashtag are kept, while the SDK's content also carries fields such as
 * people IDs, place ID and ref.
 */
public class ShareLinkContent {
    private final Uri m_contentUrl;
    private final String m_quote;
    private final ShareHashtag m_shareHashtag;

    private ShareLinkContent(Builder builder) {
        m_contentUrl = builder.m_contentUrl;
        m_quote = builder.m_quote;
        m_shareHashtag = builder.m_shareHashtag;
    }

    public Uri getContentUrl() {
        return m_contentUrl;
    }

    public String getQuote() {
        return m_quote;
    }

    public ShareHashtag getShareHashtag() {
        return m_shareHashtag;
    }

    public static class Builder {
        private Uri m_contentUrl;
        private String m_quote;
        private ShareHashtag m_shareHashtag;

        public Builder setContentUrl(Uri contentUrl) {
            m_contentUrl = contentUrl;
            return this;
        }

        public Builder setQuote(String quote) {
            m_quote = quote;
            return this;
        }

        public Builder setShareHashtag(ShareHashtag shareHashtag) {
            m_shareHashtag = shareHashtag;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
