/*
 * Adds a code, an expiration date and a maximum order value to the coupon tables, and gives the
 * three single-print tables a text print-type column. upgrade makes the coupon changes first, then
 * the print-type ones; the two steps touch different tables.
 */
package com.galtedor.data.db.coupons

import android.database.sqlite.SQLiteDatabase
import com.galtedor.data.db.DatabaseUpgrader
import com.galtedor.data.db.asString
import com.galtedor.domain.model.product.ProductSubType

class CouponAndSinglePrintTypeMigration : DatabaseUpgrader {
    companion object {
        /**
         * Stored string of the photo single-print subtype, used as the column default so that
         * every existing single-print row reads as a photo print.
         */
        private val defaultPrintType = ProductSubType.SinglePrint.Photo.asString()
    }

    private fun addPrintTypeColumns(database: SQLiteDatabase) {
        listOf(
            "single_prints" to "single_print_type",
            "single_print_papers" to "single_print_type",
            "single_print_sizes" to "single_print_type",
        ).forEach { (tableName, columnName) ->
            database.execSQL(
                "ALTER TABLE $tableName ADD COLUMN $columnName TEXT NOT NULL DEFAULT('$defaultPrintType');"
            )
        }
    }

    /**
     * The new coupon columns are nullable and have no default, so existing coupons get NULL in all
     * three.
     */
    private fun addCouponColumns(database: SQLiteDatabase) {
        database.execSQL(
            "ALTER TABLE coupons ADD COLUMN coupon_code TEXT"
        )
        database.execSQL(
            "ALTER TABLE coupons ADD COLUMN coupon_expiration_date DATE"
        )

        database.execSQL(
            "ALTER TABLE coupon_values ADD COLUMN coupon_maximum_order REAL"
        )
    }

    override fun upgrade(db: SQLiteDatabase) {
        addCouponColumns(database = db)
        addPrintTypeColumns(database = db)
    }
}
