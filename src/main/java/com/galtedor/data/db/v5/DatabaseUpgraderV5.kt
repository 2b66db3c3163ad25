/*
 * Adds face-position columns to photos and invite and credit columns to profiles, and rebuilds
 * users and profiles under their old names, carrying is_guest over as login_source. It then
 * refreshes the login source held by the injected Account from the rebuilt users row, and adds
 * payment_system to orders. The rebuild must follow the ALTER TABLE steps, because its profiles
 * copy selects the columns those steps add. updateLoginSource must follow the rebuild, because it
 * reads login_source.
 */
package com.galtedor.data.db.v5

import android.database.sqlite.SQLiteDatabase
import com.galtedor.account.Account
import com.galtedor.data.db.DatabaseUpgrader
import com.galtedor.data.db.toUser
import com.galtedor.domain.model.user.User
import kotlin.LazyThreadSafetyMode
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class DatabaseUpgraderV5 : DatabaseUpgrader, KoinComponent {
    /**
     * Account is fetched from Koin on first use only, so building the upgrader does not resolve
     * it; getUserStore is its one reader.
     */
    private val userStoreLazy by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { get<Account>() }

    companion object {
        private val facesColumns = listOf(
            "faces_center_x", "faces_center_y", "faces_bounding_box_left",
            "faces_bounding_box_top", "faces_bounding_box_right", "faces_bounding_box_bottom"
        )

        /**
         * Projection for the users query in updateLoginSource, whose cursor toUser turns into a
         * User.
         */
        private val userColumns = arrayOf(
            "_id", "customer_id", "first_name", "last_name", "email",
            "avatar_uri", "session", "login_source"
        )

        private val profileInviteColumns = listOf(
            "invite_coupon_code", "invite_coupon_value",
            "credit_currency_code", "credit_balance"
        )
    }

    private fun recreateUsersAndProfiles(database: SQLiteDatabase) {
        // 1. Foreign keys are off here: GaltedorDatabaseHelper turns them on only in onOpen, after
        // the upgrade, so dropping users below cascades to nothing. (PRAGMA foreign_keys would be a
        // no-op anyway inside the upgrade transaction.)

        // 2. SQLiteOpenHelper already runs onUpgrade in a transaction, so none is begun here: a
        // nested BEGIN fails and a COMMIT would end the helper's transaction.

        // 3. Create new table as part of the schema change
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS _users_old (_id INTEGER PRIMARY KEY AUTOINCREMENT, create_date INTEGER NOT NULL DEFAULT (strftime('%s','now')), modify_date INTEGER NOT NULL DEFAULT (strftime('%s','now')), customer_id TEXT UNIQUE, first_name TEXT, last_name TEXT, email TEXT, avatar_uri TEXT, session TEXT, login_source INTEGER NOT NULL);"
        )

        database.execSQL(
            "CREATE TABLE _profiles_old (customer_id TEXT PRIMARY KEY UNIQUE, create_date INTEGER NOT NULL DEFAULT (strftime('%s','now')), modify_date INTEGER NOT NULL DEFAULT (strftime('%s','now')), email TEXT, alter_email TEXT, first_name TEXT, last_name TEXT, avatar_uri TEXT, address_form TEXT,address_line_1 TEXT, address_line_2 TEXT, address_line_3 TEXT, address_line_4 TEXT, address_line_5 TEXT, area_name TEXT, city TEXT, state_name TEXT, zip TEXT, country_code TEXT, delivery_instructions TEXT, phone_country TEXT, phone_number TEXT, office_phone_number TEXT, home_phone_number TEXT, prefer_country_code TEXT, prefer_country_flag_image TEXT, prefer_currency TEXT, invite_coupon_code TEXT, invite_coupon_value TEXT, credit_balance TEXT, credit_currency_code TEXT, login_source INTEGER,created_on INTEGER, modified_on INTEGER );"
        )

        // is_guest from the old users table lands in login_source, and _id is copied so existing
        // ids stay valid; OR REPLACE makes a clash on _id or on the unique customer_id replace the
        // earlier row instead of aborting.
        database.execSQL(
            "INSERT OR REPLACE INTO _users_old (_id, create_date, modify_date, customer_id, first_name, last_name, email, avatar_uri, session, login_source) SELECT _id, create_date, modify_date, customer_id, first_name, last_name, email, avatar_uri, session, is_guest as login_source FROM users;"
        )

        // This copy reads invite_coupon_code, invite_coupon_value, credit_balance and
        // credit_currency_code, which exist only because upgrade added them first; is_guest again
        // fills login_source.
        database.execSQL(
            "INSERT OR REPLACE INTO _profiles_old (customer_id, create_date, modify_date, email, alter_email, first_name, last_name, avatar_uri, address_form, address_line_1, address_line_2, address_line_3, address_line_4, address_line_5, area_name, city, state_name, zip, country_code, delivery_instructions, phone_country, phone_number, office_phone_number, home_phone_number, prefer_country_code, prefer_country_flag_image, prefer_currency, invite_coupon_code, invite_coupon_value, credit_balance, credit_currency_code, login_source, created_on, modified_on) SELECT customer_id, create_date, modify_date, email, alter_email, first_name, last_name, avatar_uri, address_form, address_line_1, address_line_2, address_line_3, address_line_4, address_line_5, area_name, city, state_name, zip, country_code, delivery_instructions, phone_country, phone_number, office_phone_number, home_phone_number, prefer_country_code, prefer_country_flag_image, prefer_currency, invite_coupon_code, invite_coupon_value, credit_balance, credit_currency_code, is_guest, created_on, modified_on FROM profiles;"
        )

        // 4. Drop the old table
        database.execSQL("DROP TABLE profiles;")
        database.execSQL("DROP TABLE users;")

        // 5. Change your new table to use the old table's name
        database.execSQL("ALTER TABLE _profiles_old RENAME TO profiles;")
        database.execSQL("ALTER TABLE _users_old RENAME TO users;")

        // 6. and 7. The helper commits the upgrade transaction and turns foreign keys on in onOpen.
    }

    /**
     * Brings the user cached in Account in line with the rebuilt table by copying loginSource from
     * that user's row into the stored user. Nothing is written when there is no user, no id, no
     * matching row or no login source.
     */
    private fun updateLoginSource(database: SQLiteDatabase) {
        val user = getUserStore().user
        val updatedUser = user?.run {
            id?.let { userId ->
                val dbUser = database.query(
                    "users", userColumns,
                    "_id = $userId", null,
                    null, null, null
                ).use {
                    // Only the first row is read; _id is the primary key, so at most one row
                    // matches.
                    if (it.moveToFirst()) {
                        it.toUser()
                    } else {
                        null
                    }
                }

                dbUser?.loginSource?.let {
                    user.copy(loginSource = it)
                }
            }
        }

        // Only a changed copy is stored, and every field except loginSource comes from the cached
        // user, not from the row.
        updatedUser?.let {
            getUserStore().user = it
        }
    }

    override fun upgrade(db: SQLiteDatabase) {
        // Six FLOAT face-position columns go onto photos, added one by one because each ALTER
        // TABLE adds a single column.
        facesColumns.forEach {
            db.execSQL(
                """ALTER TABLE photos ADD COLUMN  $it FLOAT"""
            )
        }
        profileInviteColumns.forEach {
            db.execSQL(
                """ALTER TABLE profiles ADD COLUMN $it TEXT"""
            )
        }
        recreateUsersAndProfiles(database = db)
        updateLoginSource(db)

        // payment_system has no declared type, so SQLite gives it BLOB affinity, and existing
        // orders hold NULL.
        db.execSQL(
            """ALTER TABLE orders ADD COLUMN payment_system"""
        )
    }

    private fun getUserStore() = userStoreLazy
}
