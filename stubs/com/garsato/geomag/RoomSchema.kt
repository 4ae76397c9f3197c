// Stand-in for Room's schema check: the database it queries (over Android's SQLiteDatabase), a table's
// info (columns, foreign keys, indices) compared the way Room compares an entity's schema with the
// one found in the database, and the check's result.
package com.garsato.geomag

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

class SqlDatabase(@JvmField val database: SQLiteDatabase) {
    fun query(sql: String): Cursor = database.rawQuery(sql, null)
}

class SchemaCheckResult(@JvmField val message: String?, @JvmField val isValid: Boolean)

/**
 * A column. createdFrom is 1 for the expected schema and 2 for one read from the database; types
 * compare by SQLite's type affinity, and against a database a default value counts only when the
 * expected column has one.
 */
class TableColumn(
    val name: String, val type: String?, val notNull: Boolean, val primaryKeyPosition: Int,
    val defaultValue: String?, val createdFrom: Int,
) {
    val affinity: Int = type?.uppercase().let {
        when {
            it == null -> 5
            "INT" in it -> 3
            "CHAR" in it || "CLOB" in it || "TEXT" in it -> 2
            "BLOB" in it -> 5
            "REAL" in it || "FLOA" in it || "DOUB" in it -> 4
            else -> 1
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other !is TableColumn || primaryKeyPosition != other.primaryKeyPosition || name != other.name ||
            notNull != other.notNull || affinity != other.affinity) {
            return false
        }
        return when {
            // sameDefault strips a default's outer parentheses whenever it starts with "(" and
            // ends with ")". Room strips them only when the first "(" closes at the last
            // character, so "(1) + (2)" is stripped here but not by Room.
            createdFrom == 1 && other.createdFrom == 2 -> defaultValue == null || sameDefault(defaultValue, other.defaultValue)
            createdFrom == 2 && other.createdFrom == 1 -> other.defaultValue == null || sameDefault(other.defaultValue, defaultValue)
            createdFrom != 0 && createdFrom == other.createdFrom ->
                if (defaultValue == null) other.defaultValue == null else sameDefault(defaultValue, other.defaultValue)
            else -> true
        }
    }

    /** SQLite may keep a default value in parentheses. */
    private fun sameDefault(expected: String, found: String?) = expected == found ||
        expected.startsWith("(") && expected.endsWith(")") && expected.substring(1, expected.length - 1).trim() == found

    override fun hashCode() = ((name.hashCode() * 31 + affinity) * 31 + (if (notNull) 1231 else 1237)) * 31 + primaryKeyPosition

    override fun toString() = "Column{name='$name', type='$type', affinity='$affinity', notNull=$notNull, " +
        "primaryKeyPosition=$primaryKeyPosition, defaultValue='${defaultValue ?: "undefined"}'}"
}

data class ForeignKeyInfo(
    val referenceTable: String, val onDelete: String, val onUpdate: String,
    val columnNames: List<String>, val referenceColumnNames: List<String>,
)

/** One column pair of a foreign key, ordered by key id, then by its place in the key. */
class ForeignKeyRef(val id: Int, val sequence: Int, val from: String, val to: String) : Comparable<ForeignKeyRef> {
    override fun compareTo(other: ForeignKeyRef) = compareValuesBy(this, other, { it.id }, { it.sequence })
}

/** An index; two indices Room named itself (index_...) match by what they index whatever their names. */
class IndexInfo(val name: String, val unique: Boolean, val columns: List<String>, val orders: List<String>) {
    override fun equals(other: Any?) = other is IndexInfo && unique == other.unique && columns == other.columns &&
        orders == other.orders && (if (name.startsWith("index_")) other.name.startsWith("index_") else name == other.name)

    override fun hashCode() = ((if (name.startsWith("index_")) "index_" else name).hashCode() * 31 + unique.hashCode()) * 31 + columns.hashCode()

    override fun toString() = "Index{name='$name', unique=$unique, columns=$columns, orders=$orders}"
}

/** A table's schema; indices count only when both sides could read theirs. */
class TableSchema(val columns: Map<String, TableColumn>, val foreignKeys: Set<ForeignKeyInfo>, val indices: Set<IndexInfo>?) {
    /**
     * Room's TableInfo also compares table names; this class has none, so two tables with equal
     * columns, keys and indices match here.
     */
    override fun equals(other: Any?) = other is TableSchema && columns == other.columns && foreignKeys == other.foreignKeys &&
        (indices == null || other.indices == null || indices == other.indices)

    override fun hashCode() = columns.hashCode() * 31 + foreignKeys.hashCode()

    override fun toString() = "TableInfo{columns=$columns, foreignKeys=$foreignKeys, indices=$indices}"
}
