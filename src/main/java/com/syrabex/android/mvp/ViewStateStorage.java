package com.syrabex.android.mvp;

import android.os.Bundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Use this interface to store your {@link MvpPresenter.ViewState} anywhere you want
 */
public interface ViewStateStorage<S> {
    /**
     * Initial {@link MvpPresenter.ViewState} that should be saved
     *
     * @return initial {@code ViewState} that will be saved
     */
    @Nullable
    S getInitialState();

    /**
     * Restore {@link MvpPresenter.ViewState}
     *
     * @param viewStateData {@link Bundle} with data
     * @return restored {@code ViewState} if possible
     */
    @Nullable
    S restoreState(@Nullable Bundle viewStateData);

    /**
     * Save {@link MvpPresenter.ViewState}
     *
     * @param viewState {@code ViewState} that should be saved
     * @param outState  {@link Bundle} with saved data
     */
    void saveState(@NotNull S viewState, @NotNull Bundle outState);
}
