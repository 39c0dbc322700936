// Stand-in for the Weibo SDK (com.sina.weibo.sdk): the image of a Weibo post, by bytes or file path.
package com.sina.weibo.sdk.api;

public class ImageObject {

    public byte[] imageData;
    public String imagePath;
    public byte[] thumbData;
}
