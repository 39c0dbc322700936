package com.norvilia.social.callback;

import com.norvilia.social.share.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

/**
 * Holds each media's callback until that platform's answer comes back.
 */
public class ShareCallbackManager {
    private static final ShareCallbackManager instance = new ShareCallbackManager();
    private final Map<SHARE_MEDIA, ShareCallback> callbacks = new EnumMap<SHARE_MEDIA, ShareCallback>(SHARE_MEDIA.class);

    public static ShareCallbackManager getInstance() {
        return instance;
    }

    // ShareManager keeps one share in flight, so a new callback replaces those before it
    public void addCallback(SHARE_MEDIA media, ShareCallback callback) {
        callbacks.clear();
        callbacks.put(media, callback);
    }

    public ShareCallback getCallback(SHARE_MEDIA media) {
        return callbacks.get(media);
    }

    public void clear() {
        callbacks.clear();
    }
}
