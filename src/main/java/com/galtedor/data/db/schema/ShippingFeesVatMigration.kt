/*
 * Adds VAT columns to shipping_fees and orders, and rebuilds shipping_fees by copying every row
 * into a newly declared table that then takes the original's name. upgrade runs the shipping_fees
 * rebuild first and only then adds the order columns.
 */
package com.galtedor.data.db.schema

import android.database.sqlite.SQLiteDatabase
import com.galtedor.data.db.DatabaseUpgrader
import com.galtedor.data.db.DbType
import com.galtedor.data.db.addColumnToTable
import com.galtedor.data.db.asString
import com.galtedor.data.db.dropTable
import com.galtedor.data.db.renameTable
import com.galtedor.domain.model.product.ProductSubType

class ShippingFeesVatMigration : DatabaseUpgrader {
    companion object {
        private val defaultPrintType = ProductSubType.SinglePrint.Photo.asString()
    }

    private fun addOrderVatColumns(database: SQLiteDatabase) {
        database.addColumnToTable(
            "orders", "vat_value", DbType.REAL,
            "0"
        )
        database.addColumnToTable(
            "orders", "cash_on_delivery_price", DbType.STRING,
            "0"
        )
    }

    /**
     * Both new columns must exist before the copy below, because its SELECT reads vat_enabled and
     * vat_value from shipping_fees; otherwise the INSERT fails.
     */
    private fun rebuildShippingFees(database: SQLiteDatabase) {
        database.addColumnToTable(
            "shipping_fees", "vat_enabled", DbType.INT,
            "0"
        )
        database.addColumnToTable(
            "shipping_fees", "vat_value", DbType.REAL,
            "0"
        )

        // copy the table through a temporary one and swap it in, inside the upgrade's own
        // transaction (SQLiteOpenHelper runs onUpgrade in one, so no BEGIN or COMMIT here)
        // The rebuilt table declares every column except _id without NOT NULL or defaults.
        database.execSQL(
            "CREATE TABLE shipping_feesTemp (_id INTEGER PRIMARY KEY AUTOINCREMENT, currency_code TEXT, delivery_days INTEGER, fee_days INTEGER, price_express TEXT, price_cod_limit TEXT, price_cod TEXT, courier_name TEXT, country_code TEXT, cod INTEGER, vat_enabled INTEGER, vat_value REAL );"
        )

        // _id is copied explicitly so row ids survive the swap, and the column list matches the
        // temporary table's columns one to one.
        database.execSQL(
            "INSERT INTO shipping_feesTemp(_id, currency_code, delivery_days, fee_days, price_express, price_cod_limit, price_cod, courier_name, country_code, cod, vat_enabled, vat_value) SELECT _id, currency_code, delivery_days, fee_days, price_express, price_cod_limit, price_cod, courier_name, country_code, cod, vat_enabled, vat_value FROM shipping_fees"
        )

        // Dropping the table before the rename frees the shipping_fees name; if either step
        // throws, the upgrade transaction rolls back the whole rebuild.
        database.dropTable("shipping_fees")
        database.renameTable("shipping_feesTemp", "shipping_fees")
    }

    override fun upgrade(db: SQLiteDatabase) {
        rebuildShippingFees(database = db)
        addOrderVatColumns(database = db)
    }
}
