/*
 * Drives a presenter from fragment callbacks. `onCreate` builds it through the host, `onResume`
 * restores its state from the bundle and attaches the host's view, and `onStop` detaches it.
 * `onSaveInstanceState` writes the state and sets `savingState`, which `onPause` passes on as the
 * changing-config flag. Any call that reaches `getPresenter` before `onCreate` throws
 * IllegalStateException.
 */
package com.syrabex.android.mvp;

import android.os.Bundle;

/**
 * Helper class to apply MVP for fragment
 */
public final class FragmentMvpDelegate<U extends MvpView, S, P extends MvpPresenter<U, S>> {
    private final FragmentHost<U, S, P> host;
    private final ViewStateStorage<S> stateStorage;
    private P presenter = null;
    private boolean attached = false;
    private boolean savingState = false;

    public FragmentMvpDelegate(FragmentHost<U, S, P> host, ViewStateStorage<S> stateStorage) {
        Preconditions.checkNotNull(host);
        Preconditions.checkNotNull(stateStorage);
        this.host = host;
        this.stateStorage = stateStorage;
    }

    private void attachUi() {
        // The `attached` flag keeps attach and detach paired, so repeated `onResume` or `onStop`
        // calls do not trip the presenter's attach and detach checks.
        if (!attached) {
            getPresenter().attachView(requireUi());
            attached = true;
        }
    }

    private U requireUi() {
        return host.getUi();
    }

    private void detachUi() {
        if (attached) {
            getPresenter().detachView(requireUi());
            attached = false;
        }
    }

    public P getPresenter() {
        Preconditions.checkState(presenter != null, "Presenter is not created yet");
        return presenter;
    }

    public interface FragmentHost<U extends MvpView, S, P extends MvpPresenter<U, S>> {
        U getUi();

        P createPresenter();
    }

    public void onCreate(Bundle savedInstanceState) {
        presenter = host.createPresenter();
    }

    public void onStart() {
    }

    public void onResume(Bundle savedInstanceState) {
        // A new resume starts with no pending save.
        savingState = false;
        getPresenter().restoreViewState(stateStorage.restoreState(savedInstanceState));
        attachUi();
    }

    public void onPause() {
        // Reports whether `onSaveInstanceState` has run since the last `onResume`.
        getPresenter().setChangingConfig(savingState);
    }

    public void onStop() {
        detachUi();
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
        savingState = true;
        outState.putString("mvp_delegate_class_name", FragmentMvpDelegate.class.getName());
        // The storage supplies a state object, the presenter fills it, and the storage writes it
        // into the bundle. A null state skips both steps, but the class-name entry is still
        // written.
        S stateToSave = stateStorage.getInitialState();
        if (stateToSave != null) {
            getPresenter().saveViewState(stateToSave);
            stateStorage.saveState(stateToSave, outState);
        }
    }
}
