/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package com.baidu.scenery;

public abstract interface EncryptedItem {}
