/*
 * Stores and restores the account view state in a Bundle. getInitialState gives a blank state, and
 * saveState writes both flags plus the profile when it is present. restoreState rebuilds a fresh
 * state from those same keys.
 */
package com.galtedor.ui.screens.home.account

import android.os.Bundle
import com.galtedor.domain.model.profile.UserProfile
import com.syrabex.android.mvp.ViewStateStorage

class AccountStateSaver : ViewStateStorage<AccountPresenter.AccountViewState> {

    override fun getInitialState(): AccountPresenter.AccountViewState? {
        return AccountStateImpl()
    }

    /**
     * A null bundle yields a null state rather than a blank one, and missing flags read back as
     * false.
     */
    override fun restoreState(bundle: Bundle?): AccountPresenter.AccountViewState? {
        return bundle?.run {
            AccountStateImpl().apply {
                isProfileUpdated = getBoolean(KEY_PROFILE_UPDATED, false)
                hasChanges = getBoolean(KEY_HAS_CHANGES, false)
                // saveState writes the profile key only for a non-null profile, so for bundles it
                // wrote, the key's presence means a profile is stored and the !! holds.
                profile = if (containsKey(KEY_PROFILE)) {
                    getSerializable(KEY_PROFILE)!! as UserProfile
                } else null
            }
        }
    }

    override fun saveState(state: AccountPresenter.AccountViewState, bundle: Bundle) {
        bundle.run {
            putBoolean(KEY_PROFILE_UPDATED, state.isProfileUpdated)
            putBoolean(KEY_HAS_CHANGES, state.hasChanges)
            state.profile?.let { putSerializable(KEY_PROFILE, it) }
        }
    }

    class AccountStateImpl : AccountPresenter.AccountViewState {
        override var profile: UserProfile? = null

        override var isProfileUpdated: Boolean = false

        override var hasChanges: Boolean = false
    }

    companion object {
        private const val KEY_PROFILE_UPDATED = "profileUpdated"
        private const val KEY_PROFILE = "profile"
        private const val KEY_HAS_CHANGES = "hasChanges"
    }
}
