/*
 * Declares an empty abstract base class with no members or behavior.
 */
package com.baidu.security.engine;

public abstract class ScanEngine {
}
