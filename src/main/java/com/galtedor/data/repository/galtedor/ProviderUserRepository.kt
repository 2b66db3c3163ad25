/*
 * Reads and writes users and user profiles through an Android ContentResolver, using the
 * GaltedorContract URIs and mapping cursors to domain models. Profiles handed back get their phone
 * and address countries resolved through ProductSettingsRepository. A ContentObserver is
 * registered at construction on the profiles URI and its descendants, and it forwards each change
 * to every listener. After close(), every other method throws, and the observer is unregistered
 * only once.
 */
package com.galtedor.data.repository.galtedor

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import com.galtedor.data.db.GaltedorContract
import com.galtedor.data.db.getUserColumns
import com.galtedor.data.db.getUserProfileColumns
import com.galtedor.data.db.toUser
import com.galtedor.data.db.toUserProfile
import com.galtedor.data.db.userProfileToValues
import com.galtedor.data.db.userToValues
import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.domain.model.profile.UserProfile
import com.galtedor.domain.model.user.User
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import com.galtedor.domain.repository.galtedor.UserStore
import com.galtedor.ui.utils.MainThreadHandler
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

class ProviderUserRepository(
    ctx: Context,
    private val localSettingsRepository: ProductSettingsRepository
) : UserStore {

    private val resolver = ctx.applicationContext.contentResolver
    /**
     * The observer iterates this set while other threads may add or remove listeners. Adding the
     * same listener twice keeps one entry.
     */
    private val listeners = CopyOnWriteArraySet<UserStore.UserStoreListener>()
    private val closed = AtomicBoolean(false)

    private fun ensureOpen() {
        if (closed.get()) error("This instance is already closed")
    }

    private val observer = object : ContentObserver(MainThreadHandler.handler) {
        // Returning true also delivers notifications whose originator is this observer.
        override fun deliverSelfNotifications(): Boolean = true

        override fun onChange(selfChange: Boolean, uri: Uri?) {
            listeners.forEach {
                it.onUserChanged()
            }
        }

        // The older overload delegates, so each listener fires once per change whichever overload
        // the platform calls.
        override fun onChange(selfChange: Boolean) {
            onChange(selfChange, null)
        }
    }

    init {
        resolver.registerContentObserver(GaltedorContract.UserProfiles.CONTENT_URI, true, observer)
    }

    /**
     * A null id becomes an empty string before the lookup. The first country of the resulting list
     * is returned, or null when the list is empty.
     */
    private fun findCountry(id: String?): CountryInfo? =
        localSettingsRepository.getCountries(localSettingsRepository.provider.byId(id.orEmpty()))
            .firstOrNull()

    // Unresolvable country codes fall back to "KW".
    private fun withDefaultCountries(user: UserProfile): UserProfile {
        // When the phone code resolves to nothing, the "KW" lookup runs. If that also finds
        // nothing, the field stays null.
        val userCountry = findCountry(user.phoneNumberCode)
            ?: findCountry("KW")

        val addrCountry = findCountry(user.countryCode)
            ?: findCountry("KW")

        return user.copy(
            phoneCountry = userCountry,
            country = addrCountry
        )
    }

    override fun getUserProfile(customerId: String): UserProfile? {
        ensureOpen()
        return resolver.query(
            GaltedorContract.UserProfiles.CONTENT_URI,
            getUserProfileColumns(),
            "customer_id == ?",
            arrayOf(customerId),
            null,
        )?.use {
            // Only the first matching row is mapped. No row gives null, and a null cursor also
            // gives null through the safe-call use.
            if (it.moveToFirst()) withDefaultCountries(it.toUserProfile()) else null
        }
    }

    override fun getUser(id: Long): User? {
        ensureOpen()
        return resolver.query(
            GaltedorContract.Users.CONTENT_URI,
            getUserColumns(),
            "_id = $id",
            null,
            null,
        )?.use {
            if (it.moveToFirst()) it.toUser() else null
        }
    }

    override fun removeListener(listener: UserStore.UserStoreListener) {
        ensureOpen()
        listeners.remove(listener)
    }

    override fun addListener(listener: UserStore.UserStoreListener) {
        ensureOpen()
        listeners.add(listener)
    }

    override fun updateUser(user: User): User {
        ensureOpen()
        // The insert returns the URI of the written row, and querying it reads back the stored
        // state. A null URI or a null cursor throws from the not-null assertions.
        val uri = resolver.insert(GaltedorContract.Users.CONTENT_URI, userToValues(user))
        return resolver.query(uri!!, getUserColumns(), null, null, null).use {
            if (it!!.moveToFirst()) {
                it.toUser()
            } else {
                error("Failed to update user")
            }
        }
    }

    override fun saveUserProfile(customerId: String, profile: UserProfile): UserProfile {
        ensureOpen()
        val uri = GaltedorContract.UserProfiles.CONTENT_URI
        // The URI returned by this insert is ignored. The profile is read back by customer id, and
        // the first matching row is returned.
        resolver.insert(uri, userProfileToValues(profile, customerId))
        return resolver.query(
            uri,
            getUserProfileColumns(),
            "customer_id == ?",
            arrayOf(customerId),
            null,
        ).use {
            if (it!!.moveToFirst()) withDefaultCountries(it.toUserProfile()) else {
                error("Failed to update user profile")
            }
        }
    }

    override fun close() {
        // getAndSet lets only the first of any concurrent close calls unregister the observer.
        if (!closed.getAndSet(true)) {
            resolver.unregisterContentObserver(observer)
        }
    }

    override fun getAllUsers(): List<User> {
        ensureOpen()
        return resolver.query(
            GaltedorContract.Users.CONTENT_URI,
            getUserColumns(),
            null,
            null,
            null,
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                (1..cursor.count).map {
                    // The cursor already sits on row 0 and reads count rows, advancing after each.
                    // With count 3, rows 0, 1 and 2 are read and the last moveToNext passes the
                    // end. An empty or null cursor gives an empty list.
                    cursor.toUser().also {
                        cursor.moveToNext()
                    }
                }
            } else ArrayList<User>()
        } ?: ArrayList<User>()
    }
}
