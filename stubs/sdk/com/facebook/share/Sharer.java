/*
 * Stand-in for the Facebook SDK's sharer (the SDK is not in this repository).
 */
package com.facebook.share;

public interface Sharer {
    final class Result {
        private final String mPostId;

        public Result(String postId) {
            mPostId = postId;
        }

        public String getPostId() {
            return mPostId;
        }
    }
}
