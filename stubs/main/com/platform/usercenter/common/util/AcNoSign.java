// Stand-in for the account ID SDK's marker of a request field left out of the sign.
package com.platform.usercenter.common.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AcNoSign {
}
