/*
 * Declares no constants; only the implicit public constructor exists, so instances carry nothing.
 */
package com.baidu.scenery;

public final class ReservedIds {
}
