/*
 * Stores users and user profiles, and notifies registered listeners when a user changes. Because
 * it is Closeable, holders should close it when they are done.
 */
package com.galtedor.domain.repository.galtedor

import com.galtedor.domain.model.profile.UserProfile
import com.galtedor.domain.model.user.User
import java.io.Closeable

interface UserStore : Closeable {
    interface UserStoreListener {
        /**
         * Has no arguments, so listeners must read the data again, for example through getUser or
         * getAllUsers.
         */
        fun onUserChanged()
    }

    fun addListener(listener: UserStoreListener)
    fun removeListener(listener: UserStoreListener)
    /**
     * Profiles are looked up by a String id and users by a Long id, and both lookups may return
     * null.
     */
    fun getUserProfile(id: String): UserProfile?
    fun getUser(id: Long): User?
    fun updateUser(user: User): User
    fun saveUserProfile(token: String, userProfile: UserProfile): UserProfile
    fun getAllUsers(): List<User>
}
