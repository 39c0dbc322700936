// Stand-in for the Weibo SDK (com.sina.weibo.sdk): an error raised by the SDK.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
