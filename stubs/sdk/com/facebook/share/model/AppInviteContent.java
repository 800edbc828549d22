/*
 * Stand-in for the Facebook SDK's app invite content (the SDK is not in this repository).
 */
package com.facebook.share.model;

public final class AppInviteContent {
    private final String mApplinkUrl;
    private final String mPreviewImageUrl;

    private AppInviteContent(Builder b) {
        mApplinkUrl = b.mApplinkUrl;
        mPreviewImageUrl = b.mPreviewImageUrl;
    }

    public String getApplinkUrl() {
        return mApplinkUrl;
    }

    public static final class Builder {
        private String mApplinkUrl;
        private String mPreviewImageUrl;

        public Builder setApplinkUrl(String applinkUrl) {
            mApplinkUrl = applinkUrl;
            return this;
        }

        public Builder setPreviewImageUrl(String previewImageUrl) {
            mPreviewImageUrl = previewImageUrl;
            return this;
        }

        public AppInviteContent build() {
            return new AppInviteContent(this);
        }
    }
}
