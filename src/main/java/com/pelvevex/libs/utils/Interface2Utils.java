/*
 * Keeps one static listener shared by every instance. setListener on any instance replaces it, and
 * sendEvent passes an event name and arguments to it, apart from InterfaceUtils's listener.
 */
package com.pelvevex.libs.utils;

@SuppressWarnings("ALL")
public class Interface2Utils {

    public static EventListener mListener;
    public void setListener(EventListener mlistener) {
        mListener = mlistener;
    }

    public static void sendEvent(String e, Object... data) {
        // No screen listens once the last one has closed.
        if (mListener != null) mListener.eventCompleted(e, data);
    }

    public interface EventListener {
        void eventCompleted(String e, Object[] data);
    }
}
