/*
 * Five user categories; isOrganic is true only for the two organic ones.
 */
package com.baidu.usertype;

public enum UserType {
    ORGANIC_NEWUSER,
    ORGANIC_OLDUSER,
    BUY_USER,
    PRODUCE_USER,
    UNKNOW;

    public boolean isOrganic() {
        return this == UserType.ORGANIC_NEWUSER || this == UserType.ORGANIC_OLDUSER ;
    }
}
