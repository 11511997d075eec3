// Stand-in for the heytap baselib database ORM's entity annotation: the table of a class.
package com.heytap.baselib.database.annotation

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class DbEntity(val tableName: String, val addedVersion: Int = 1, val indices: Array<Index> = [])
