// Stand-in for the heytap baselib database ORM's index annotation: one indexed column.
package com.heytap.baselib.database.annotation

@Retention(AnnotationRetention.RUNTIME)
annotation class Index(val value: String)
