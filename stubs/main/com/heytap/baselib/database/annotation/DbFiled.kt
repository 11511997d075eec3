// Stand-in for the heytap baselib database ORM's column annotation; the column defaults to the
// field's name in snake_case.
package com.heytap.baselib.database.annotation

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class DbFiled(val dbColumnName: String = "", val addedVersion: Int = 1, val defaultValue: String = "")
