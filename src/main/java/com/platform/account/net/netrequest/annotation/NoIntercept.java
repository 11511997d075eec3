/*
 * Runtime-retained method annotation that names the okhttp Interceptor classes to skip for one
 * method, so they can be read by reflection; by default none are named.
 */
package com.platform.account.net.netrequest.annotation;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import okhttp3.Interceptor;

@Keep
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface NoIntercept {
    /**
     * Interceptor classes to skip for the annotated method.
     */
    Class<? extends Interceptor>[] value() default {};
}
