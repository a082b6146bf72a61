// Stand-in for the Facebook SDK's share hashtag (the SDK can't share here).
package com.facebook.share.model;

public class ShareHashtag {
    private final String m_hashtag;

    private ShareHashtag(String hashtag) {
        m_hashtag = hashtag;
    }

    public String getHashtag() {
        return m_hashtag;
    }

    public static class Builder {
        private String m_hashtag;

        public Builder setHashtag(String hashtag) {
            m_hashtag = hashtag;
            return this;
        }

        public ShareHashtag build() {
            return new ShareHashtag(m_hashtag);
        }
    }
}
