/*
 * Stand-in for the Facebook SDK's link share content (the SDK is not in this repository).
 */
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {
    private final Uri mContentUrl;
    private final String mContentTitle;
    private final Uri mImageUrl;
    private final String mContentDescription;

    private ShareLinkContent(Builder b) {
        mContentUrl = b.mContentUrl;
        mContentTitle = b.mContentTitle;
        mImageUrl = b.mImageUrl;
        mContentDescription = b.mContentDescription;
    }

    public Uri getContentUrl() {
        return mContentUrl;
    }

    public static final class Builder {
        private Uri mContentUrl;
        private String mContentTitle;
        private Uri mImageUrl;
        private String mContentDescription;

        public Builder setContentUrl(Uri contentUrl) {
            mContentUrl = contentUrl;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            mContentTitle = contentTitle;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            mImageUrl = imageUrl;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            mContentDescription = contentDescription;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
