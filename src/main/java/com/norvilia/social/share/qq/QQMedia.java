/*
 * Serializable type with no fields or methods of its own.
 */
package com.norvilia.social.share.qq;

import java.io.Serializable;

public class QQMedia implements Serializable {
}
