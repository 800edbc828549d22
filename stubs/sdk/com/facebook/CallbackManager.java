/*
 * Stand-in for the Facebook SDK's callback manager (the SDK is not in this repository). Login and
 * the dialogs register a handler under their request code; a result for that code goes to it.
 */
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** A handler of one request code's results. */
    interface Handler {
        boolean onActivityResult(int resultCode, Intent data);
    }

    class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    class Impl implements CallbackManager {
        private final Map<Integer, Handler> mHandlers = new HashMap<Integer, Handler>();

        public void registerCallback(int requestCode, Handler handler) {
            mHandlers.put(requestCode, handler);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            Handler handler = mHandlers.get(requestCode);
            return handler != null && handler.onActivityResult(resultCode, data);
        }
    }
}
