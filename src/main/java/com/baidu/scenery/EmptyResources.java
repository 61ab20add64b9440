/*
 * Declares no fields or methods; only the implicit public constructor exists.
 */
package com.baidu.scenery;

public final class EmptyResources {
}
