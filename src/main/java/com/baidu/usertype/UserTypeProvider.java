/*
 * Lets callers supply the current UserType without fixing how it is decided.
 */
package com.baidu.usertype;

public interface UserTypeProvider {
    public UserType getUserType();
}
