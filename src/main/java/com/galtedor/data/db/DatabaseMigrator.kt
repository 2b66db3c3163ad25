/*
 * Chooses between building a new schema and upgrading an existing one. New databases go to a
 * creator for the target version. Existing ones run one upgrader per version step, in ascending
 * order, from just above oldVersion up to newVersion.
 */
package com.galtedor.data.db

import android.database.sqlite.SQLiteDatabase
import com.galtedor.data.db.coupons.CouponAndSinglePrintTypeMigration
import com.galtedor.data.db.albumcovers.AlbumCoverDefaultColorMigration
import com.galtedor.data.db.productuploads.ProductUploadErrorCodeMigration
import com.galtedor.data.db.productuploadphase.ProductUploadPhaseMigration
import com.galtedor.data.db.schema.SchemaCreator
import com.galtedor.data.db.schema.ShippingFeesVatMigration
import com.galtedor.data.db.singleprintrotation.SinglePrintRotationMigration
import com.galtedor.data.db.v5.DatabaseUpgraderV5
import com.galtedor.data.db.v6.DatabaseUpgraderV6

internal object DatabaseMigrator {

    fun createDatabase(db: SQLiteDatabase, version: Int) {
        creatorFor(version).create(db)
    }

    /**
     * Each step moves the schema up one version, so old 6 and new 9 runs upgraders 7, 8 and 9.
     * When oldVersion is not below newVersion, the range is empty and nothing runs.
     */
    fun upgradeRange(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        (oldVersion + 1..newVersion).forEach { version ->
            with(upgraderFor(version)) {
                upgrade(db)
            }
        }
    }

    private fun creatorFor(version: Int): DatabaseCreator =
        when (version) {
            // Only version 9 can be created directly, and any other version throws.
            9 -> SchemaCreator()
            else -> throw IllegalArgumentException("There is no creator for database version ${version}")
        }

    /**
     * The upgrader for version N migrates from N-1 to N. Only versions 2 through 9 are mapped, and
     * any other version throws.
     */
    private fun upgraderFor(version: Int): DatabaseUpgrader =
        when (version) {
            2 -> SinglePrintRotationMigration()
            3 -> AlbumCoverDefaultColorMigration()
            4 -> ProductUploadErrorCodeMigration()
            5 -> DatabaseUpgraderV5()
            6 -> DatabaseUpgraderV6()
            7 -> ProductUploadPhaseMigration()
            8 -> CouponAndSinglePrintTypeMigration()
            9 -> ShippingFeesVatMigration()

            else -> {
                throw IllegalArgumentException("There is no upgrader for database version ${version}")
            }
        }

}
