// Stand-in for the account net-request library's marker of a service method whose body is encrypted.
package com.oplus.account.netrequest.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AcNeedEncrypt {
    String version() default "V1";
}
