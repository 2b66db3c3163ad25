/*
 * Ties a presenter to a custom View's own state saving. `saveInstanceState` wraps the storage's
 * bundle together with the superclass state in `SavedState`, and `restoreInstanceState` unwraps
 * that bundle into `savedState`. `restoreViewState` later hands `savedState` to the storage,
 * restores the presenter and attaches the view. `createPresenter` must run before any of these.
 * There is no attached flag here, so every `restoreViewState` attaches and every `detachView`
 * detaches, and pairing them is up to the caller.
 */
package com.syrabex.android.mvp;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class MvpViewDelegate<U extends MvpView, S, P extends MvpPresenter<U, S>> {
    private final ViewDelegateHost<U, S, P> host;
    private final ViewStateStorage<S> stateStorage;
    private P presenter = null;
    /**
     * Bundle from the last save or restore. It is null when there was none, or after
     * `restoreViewState` has consumed it.
     */
    private Bundle savedState = null;
    private boolean savingState = false;

    public MvpViewDelegate(ViewDelegateHost<U, S, P> host, ViewStateStorage<S> stateStorage) {
        Preconditions.checkNotNull(host);
        Preconditions.checkNotNull(stateStorage);
        this.host = host;
        this.stateStorage = stateStorage;
    }

    private U requireUi() {
        return host.getUi();
    }

    public P getPresenter() {
        Preconditions.checkState(presenter != null, "Presenter is not created yet");
        return presenter;
    }

    public interface ViewDelegateHost<U extends MvpView, S, P extends MvpPresenter<U, S>> {
        U getUi();

        P createPresenter();
    }

    public void restoreViewState() {
        savingState = false;
        getPresenter().restoreViewState(stateStorage.restoreState(savedState));
        getPresenter().attachView(requireUi());
        // Cleared so a later `restoreViewState` without a fresh save or restore hands null to the
        // storage.
        savedState = null;
    }

    public void createPresenter() {
        presenter = host.createPresenter();
    }

    public void detachView() {
        getPresenter().detachView(requireUi());
        // True only if `saveInstanceState` ran after the last `restoreViewState`.
        getPresenter().setChangingConfig(savingState);
    }

    /**
     * Need to use in {@code View#onRestoreInstanceState}
     */
    public Parcelable restoreInstanceState(Parcelable state) {
        // Throws if the state did not come from `saveInstanceState`, for example a plain
        // superclass state.
        Preconditions.checkState(state instanceof SavedState, "Failed to restore saved state");
        SavedState savedState = (SavedState) state;
        // Keeps a copy of the bundle rather than the parcel's instance.
        this.savedState = savedState.getBundle() != null ? new Bundle(savedState.getBundle()) : null;
        return savedState.getSuperState();
    }

    /**
     * Need to use in {@code View#onSaveInstanceState}
     */
    public Parcelable saveInstanceState(Parcelable state) {
        savingState = true;
        Bundle viewBundle = new Bundle();
        viewBundle.putString("mvp_delegate_class_name", MvpViewDelegate.class.getName());
        S stateToSave = stateStorage.getInitialState();
        if (stateToSave != null) {
            getPresenter().saveViewState(stateToSave);
            stateStorage.saveState(stateToSave, viewBundle);
        }
        // Keeps a copy so that `restoreViewState` still finds the just-saved bundle even if
        // `restoreInstanceState` is never called.
        this.savedState = new Bundle(viewBundle);
        return new SavedState(state, viewBundle);
    }

    /**
     * View state that appends a Bundle after the superclass data.
     */
    private static class SavedState extends View.BaseSavedState {
        private Bundle bundleState = null;

        public Bundle getBundle() {
            return bundleState;
        }

        SavedState(Parcelable superState, Bundle bundle) {
            super(superState);
            this.bundleState = bundle;
        }

        private SavedState(Parcel in) {
            super(in);
            // Reads in the same order that `writeToParcel` writes: superclass data first, then the
            // bundle.
            this.bundleState = in.readBundle();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeBundle(bundleState);
        }

        /**
         * Parcelable requires this static creator to rebuild the state from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }
}
