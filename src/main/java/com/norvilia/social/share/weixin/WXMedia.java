/*
 * Serializable type with no fields or methods of its own.
 */
package com.norvilia.social.share.weixin;

import java.io.Serializable;

public class WXMedia implements Serializable {
}
