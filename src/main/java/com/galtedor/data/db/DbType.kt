/*
 * SQLite column types, each with a default value. toString returns the SQL type name so a constant
 * can be written straight into DDL.
 */
package com.galtedor.data.db

enum class DbType(val typeName: String, val defaultValue: String?) {

    INT(typeName = "INTEGER", defaultValue = "0"),
    STRING(typeName = "TEXT", defaultValue = "NULL"),
    REAL(typeName = "REAL", defaultValue = "0"),

    ;

    override fun toString(): String = typeName

}
