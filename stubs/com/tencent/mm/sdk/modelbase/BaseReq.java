// Stand-in for the WeChat open SDK (com.tencent.mm.sdk): the base of a request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {

    public String transaction;
}
