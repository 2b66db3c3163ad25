package com.syrabex.android.mvp;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Basic interface for presenter in MVP pattern
 */
public interface MvpPresenter<U extends MvpView, S> {
    /**
     * Store Ui attachement in inner field, Ui won't be null until
     * {@link #detachView(MvpView)}} was called
     * <p>
     * Will be called automatically, no need to call {@code attachView} and {@code detachView}
     *
     * @param view Ui for binding
     */
    void attachView(@NotNull U view);

    /**
     * Delete Ui attachement in inner field, Ui will be null until
     * next {@link #attachView(MvpView)} call
     * <p>
     * Will be called automatically, no need to call {@code attachView} and {@code detachView}
     */
    void detachView(@NotNull U view);

    /**
     * Restore presenter state from {@link ViewState}, if possible
     *
     * @param state state that should be restored
     */
    void restoreViewState(@Nullable S state);

    /**
     * Saving presenter state to {@link ViewState}
     *
     * @param state state that should be saved
     */
    void saveViewState(@NotNull S state);

    /**
     * Tells whether the state was saved before the Ui went away,
     * e.g. on rotation or something like that
     */
    void setChangingConfig(boolean changingConfig);

    /**
     * Marker type with no methods. Presenters read and write it, and ViewStateStorage moves it in
     * and out of a Bundle.
     */
    interface ViewState {

    }
}
