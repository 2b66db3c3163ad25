/*
 * Assigns each login source a fixed numeric id; fromId throws NoSuchElementException for an
 * unknown id.
 */
package com.galtedor.domain.model.profile

enum class LoginSource(val id: Int) {
    GALTEDOR(0),
    GUEST(1),
    FACEBOOK(2),
    TWITTER(3),
    GOOGLE(4),
    APPLE(5);

    companion object {
        fun fromId(id: Int): LoginSource {
            return values().first { it.id == id }
        }
    }
}
