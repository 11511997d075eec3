// Stand-in for the heytap baselib database ORM's query parameters (SQLiteDatabase.query's arguments).
package com.heytap.baselib.database.param

class QueryParam(
    val distinct: Boolean = false,
    val columns: Array<String>? = null,
    val where: String? = null,
    val whereArgs: Array<String>? = null,
    val groupBy: String? = null,
    val having: String? = null,
    val orderBy: String? = null,
    val limit: String? = null,
)
