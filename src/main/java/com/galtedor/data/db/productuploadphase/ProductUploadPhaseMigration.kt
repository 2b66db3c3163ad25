/*
 * Adds a nullable text upload_phase column to product_uploads and sets it on every existing row to
 * the stored string of P1_CREATE_OR_UPDATE_PRODUCT.
 */
package com.galtedor.data.db.productuploadphase

import android.database.sqlite.SQLiteDatabase
import com.galtedor.data.db.DatabaseUpgrader
import com.galtedor.data.db.asString
import com.galtedor.ui.screens.home.product.ProductUploadPhase

class ProductUploadPhaseMigration : DatabaseUpgrader {
    private fun addUploadPhaseColumn(database: SQLiteDatabase) {
        database.execSQL(
            "ALTER TABLE product_uploads ADD COLUMN upload_phase TEXT"
        )
        // The phase string goes into the SQL as a quoted literal; without this UPDATE, existing
        // uploads would keep NULL as their phase.
        database.execSQL(
            "UPDATE product_uploads SET upload_phase = '${ProductUploadPhase.P1_CREATE_OR_UPDATE_PRODUCT.asString()}';"
        )
    }

    override fun upgrade(db: SQLiteDatabase) {
        addUploadPhaseColumn(database = db)
    }
}
