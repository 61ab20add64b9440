/*
 * Runtime retention lets JsonSerializer read the key via getAnnotation while serializing public
 * fields.
 */
package com.duapps.ad.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于json序列化的时候的对应字段的map key值。
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface KeyName {
	String value();
}
