/*
 * Marks a Map field whose entries JsonSerializer writes as the enclosing object's own keys.
 */
package com.duapps.ad.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ValueMap {

}
