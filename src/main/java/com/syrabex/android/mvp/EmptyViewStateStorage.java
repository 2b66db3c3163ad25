/*
 * Storage that never yields state. Because `getInitialState` returns null, the delegates skip
 * saving entirely.
 */
package com.syrabex.android.mvp;

import android.os.Bundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@link ViewStateStorage} that will not save/restore {@link MvpPresenter.ViewState}
 */
public final class EmptyViewStateStorage<S> implements ViewStateStorage<S> {
    @Nullable
    @Override
    public S getInitialState() {
        return null;
    }

    @Nullable
    @Override
    public S restoreState(@Nullable Bundle viewStateData) {
        // The presenter is therefore always given null to restore.
        return null;
    }

    @Override
    public void saveState(@NotNull S viewState, @NotNull Bundle outState) {
        // do nothing
    }
}
