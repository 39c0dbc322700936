// Stand-in for the Weibo SDK (com.sina.weibo.sdk): the base of a request sent to Weibo.
package com.sina.weibo.sdk.api.share;

public class BaseRequest {

    public String transaction;
}
