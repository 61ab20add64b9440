/*
 * Lets the host exclude packages: returning true keeps a package out of scan results.
 */
package com.baidu.landingpage;

public interface PackageFilter{
    boolean accept (String packageName);
}
