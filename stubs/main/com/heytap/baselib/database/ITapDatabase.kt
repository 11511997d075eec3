// Stand-in for the heytap baselib database ORM's database operations (the part a transaction sees).
package com.heytap.baselib.database

import android.content.ContentValues
import com.heytap.baselib.database.param.QueryParam

interface ITapDatabase {
    fun <T> query(param: QueryParam, clazz: Class<T>): List<T>?

    fun update(values: ContentValues, where: String?, clazz: Class<*>): Int

    fun execSql(sql: String)

    /** The new rows' ids, -1 for a row that was ignored. */
    fun insert(entityList: List<Any>, conType: InsertType): Array<Long>?

    enum class InsertType { TYPE_INSERT_IGNORE_ON_CONFLICT, TYPE_INSERT_REPLACE_ON_CONFLICT }
}
