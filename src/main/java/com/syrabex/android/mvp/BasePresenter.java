/*
 * Keeps at most one attached view for a presenter. Attaching a different view while one is
 * attached, or detaching any view other than the current one, throws IllegalStateException.
 */
package com.syrabex.android.mvp;

import org.jetbrains.annotations.NotNull;

/**
 * Base implementation of {@link MvpPresenter} without lifecycle changes
 */
public abstract class BasePresenter<U extends MvpView, S> implements MvpPresenter<U, S> {
    private U ui = null;

    @Override
    public void detachView(@NotNull U view) {
        Preconditions.checkNotNull(view);
        Preconditions.checkState(view == ui, "Incorrect Ui is trying to be detached");
        this.ui = null;
    }

    @NotNull
    protected U requireUi() {
        Preconditions.checkState(ui != null, "Ui is not binded");
        return ui;
    }

    protected boolean hasUi() {
        return ui != null;
    }

    @Override
    public void attachView(@NotNull U view) {
        Preconditions.checkNotNull(view);
        // Re-attaching the same view is allowed and leaves the state unchanged.
        Preconditions.checkState(ui == null || ui == view, "Ui is already attached");
        this.ui = view;
    }
}
