package com.dalridex.starwarsringtone;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class StaticHandlerFactory {
    /**
     * Handler that forwards messages to a weakly referenced target.
     */
    static class StaticHandler extends Handler {
        /**
         * Held weakly so a queued message does not keep the target from being collected.
         */
        WeakReference<IStaticHandler> weakRef;

        public StaticHandler(IStaticHandler handler) {
            weakRef = new WeakReference<IStaticHandler>(handler);
        }

        @Override
        public void handleMessage(Message msg) {
            // A message that arrives after the target is gone is dropped.
            if (weakRef.get() == null) {
                return;
            }
            weakRef.get().handleMessage(msg);
        }
    }
    /**
     * Each call returns a new handler bound to the calling thread's looper, as the Handler
     * constructor requires.
     */
    public static StaticHandler create(IStaticHandler handler) {
        return new StaticHandler(handler);
    }
}
