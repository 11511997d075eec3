package com.oplus.account.netrequest.annotation;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import okhttp3.Interceptor;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Keep
public @interface AcIgnoreIntercept {

    /**
     * interceptor classes to skip for the annotated request method
     *
     * @return interceptor classes
     */
    Class<? extends Interceptor>[] value() default {};

}
