// Stand-in for the WeChat open SDK (com.tencent.mm.sdk): the image content of a message, given by file path.
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    public String imagePath;

    public WXImageObject() {
    }
}
