// Stand-in for the heytap baselib database ORM (TapDatabase): maps @DbEntity classes onto SQLite
// tables. "_id" is the row id; the other columns are the fields marked @DbFiled.
package com.heytap.baselib.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.heytap.baselib.database.annotation.DbEntity
import com.heytap.baselib.database.annotation.DbFiled
import com.heytap.baselib.database.param.QueryParam
import java.lang.reflect.Field

class TapDatabase(context: Context, name: String, private val entities: List<Class<*>>) : ITapDatabase {
    private val helper = object : SQLiteOpenHelper(context, name, null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            entities.forEach { clazz ->
                val entity = clazz.getAnnotation(DbEntity::class.java)!!
                val cols = columns(clazz).joinToString("") { (col, f) ->
                    ", $col ${sqlType(f.type)}" + f.getAnnotation(DbFiled::class.java)!!.defaultValue
                        .let { if (it.isEmpty()) "" else " DEFAULT $it" }
                }
                db.execSQL("CREATE TABLE IF NOT EXISTS ${entity.tableName} (_id INTEGER PRIMARY KEY AUTOINCREMENT$cols)")
                entity.indices.forEach {
                    db.execSQL("CREATE INDEX IF NOT EXISTS ${entity.tableName}_${it.value} ON ${entity.tableName} (${it.value})")
                }
            }
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }

    private val db: SQLiteDatabase
        get() = helper.writableDatabase

    fun doTransaction(callback: IDbTransactionCallback) {
        val db = db
        db.beginTransaction()
        try {
            if (callback.onTransaction(this)) db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override fun execSql(sql: String) = db.execSQL(sql)

    override fun <T> query(param: QueryParam, clazz: Class<T>): List<T>? = db.query(
        param.distinct, table(clazz), param.columns, param.where, param.whereArgs, param.groupBy,
        param.having, param.orderBy, param.limit
    ).use { c ->
        val fields = columns(clazz) + ("_id" to field(clazz, "_id"))
        ArrayList<T>().apply {
            while (c.moveToNext()) add(clazz.getDeclaredConstructor().newInstance().also { row ->
                fields.forEach { (col, f) ->
                    val v = c.getColumnIndex(col).takeIf { it >= 0 }?.let { read(c, it, f.type) }
                    if (v != null || !f.type.isPrimitive) f.set(row, v)
                }
            })
        }
    }

    fun queryDataCount(clazz: Class<*>, where: String?): Long =
        db.rawQuery("SELECT COUNT(*) FROM ${table(clazz)}" + (where?.let { " WHERE $it" } ?: ""), null)
            .use { if (it.moveToFirst()) it.getLong(0) else 0L }

    override fun insert(entityList: List<Any>, conType: ITapDatabase.InsertType): Array<Long>? {
        val conflict = if (conType == ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT)
            SQLiteDatabase.CONFLICT_REPLACE else SQLiteDatabase.CONFLICT_IGNORE
        return entityList.map { row ->
            val values = ContentValues()
            columns(row.javaClass).forEach { (col, f) -> put(values, col, f.get(row)) }
            db.insertWithOnConflict(table(row.javaClass), null, values, conflict)
        }.toTypedArray()
    }

    fun delete(where: String?, clazz: Class<*>): Int = db.delete(table(clazz), where, null)

    override fun update(values: ContentValues, where: String?, clazz: Class<*>): Int =
        db.update(table(clazz), values, where, null)

    private fun table(clazz: Class<*>) = clazz.getAnnotation(DbEntity::class.java)!!.tableName

    private fun field(clazz: Class<*>, name: String): Field = clazz.getDeclaredField(name).apply { isAccessible = true }

    private fun columns(clazz: Class<*>): List<Pair<String, Field>> = clazz.declaredFields.mapNotNull { f ->
        f.getAnnotation(DbFiled::class.java)?.let { a ->
            f.isAccessible = true
            a.dbColumnName.ifEmpty { f.name.replace(Regex("([a-z0-9])([A-Z])"), "$1_$2").lowercase() } to f
        }
    }

    private fun sqlType(type: Class<*>) = when (type) {
        String::class.java -> "TEXT"
        Float::class.javaPrimitiveType, Double::class.javaPrimitiveType -> "REAL"
        else -> "INTEGER"
    }

    private fun read(c: Cursor, i: Int, type: Class<*>): Any? = when {
        c.isNull(i) -> null
        type == String::class.java -> c.getString(i)
        type == Long::class.javaPrimitiveType -> c.getLong(i)
        type == Int::class.javaPrimitiveType -> c.getInt(i)
        type == Boolean::class.javaPrimitiveType -> c.getInt(i) != 0
        type == Float::class.javaPrimitiveType -> c.getFloat(i)
        else -> c.getDouble(i)
    }

    private fun put(values: ContentValues, col: String, v: Any?) = when (v) {
        null -> values.putNull(col)
        is String -> values.put(col, v)
        is Long -> values.put(col, v)
        is Int -> values.put(col, v)
        is Boolean -> values.put(col, v)
        is Float -> values.put(col, v)
        else -> values.put(col, (v as Number).toDouble())
    }
}
