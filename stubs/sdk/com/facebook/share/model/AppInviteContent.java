/*
 * Stand-in for the Facebook SDK's app invite content (the SDK is not in this repository): the
 * stand-in invite dialog needs only the app link.
 */
package com.facebook.share.model;

public final class AppInviteContent {
    private final String mApplinkUrl;

    private AppInviteContent(String applinkUrl) {
        mApplinkUrl = applinkUrl;
    }

    public String getApplinkUrl() {
        return mApplinkUrl;
    }

    public static final class Builder {
        private String mApplinkUrl;

        public Builder setApplinkUrl(String applinkUrl) {
            mApplinkUrl = applinkUrl;
            return this;
        }

        /**
         * The preview image is dropped, unlike the SDK's builder, which keeps it.
         */
        public Builder setPreviewImageUrl(String previewImageUrl) {
            return this;
        }

        public AppInviteContent build() {
            return new AppInviteContent(mApplinkUrl);
        }
    }
}
