/*
 * Receives a platform's share answer as media, message and a result code.
 */
package com.norvilia.social.callback;

import com.norvilia.social.share.SHARE_MEDIA;

public interface ShareCallback {
    // result: 200 sent, 0 cancelled, -1 failed
    void onResult(SHARE_MEDIA media, Object message, int result);
}
