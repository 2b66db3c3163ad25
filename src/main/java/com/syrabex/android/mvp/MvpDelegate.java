/*
 * Same scheme as the fragment delegate, with fewer callbacks. `create` builds the presenter,
 * restores its state from the bundle and attaches the view at once. `destroy` detaches the view
 * and then reports `savingState`. `saveState` sets that flag, and only `finishSaving` clears it
 * again. `start` and `restoreState` do nothing.
 */
package com.syrabex.android.mvp;

import android.os.Bundle;

/**
 * Helper class to apply MVP for fragment without presenter lifecycle methods
 */
public final class MvpDelegate<U extends MvpView, S, P extends MvpPresenter<U, S>> {
    private final MvpDelegateHost<U, S, P> host;
    private final ViewStateStorage<S> stateStorage;
    private P presenter = null;
    private boolean attached = false;
    private boolean savingState = false;

    public MvpDelegate(MvpDelegateHost<U, S, P> host, ViewStateStorage<S> stateStorage) {
        Preconditions.checkNotNull(host);
        Preconditions.checkNotNull(stateStorage);
        this.host = host;
        this.stateStorage = stateStorage;
    }

    private void attachUi() {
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

    public interface MvpDelegateHost<U extends MvpView, S, P extends MvpPresenter<U, S>> {
        U getUi();

        P createPresenter();
    }

    public void create(Bundle savedInstanceState) {
        presenter = host.createPresenter();
        // On a first creation the bundle is usually null, and the storage decides what to return
        // for it.
        getPresenter().restoreViewState(stateStorage.restoreState(savedInstanceState));
        attachUi();
    }

    public void start() {
    }

    public void destroy() {
        detachUi();
        // Called after detaching, with true only if `saveState` ran and `finishSaving` has not run
        // since.
        getPresenter().setChangingConfig(savingState);
    }

    public void saveState(Bundle outState) {
        savingState = true;
        outState.putString("mvp_delegate_class_name", MvpDelegate.class.getName());
        S stateToSave = stateStorage.getInitialState();
        if (stateToSave != null) {
            getPresenter().saveViewState(stateToSave);
            stateStorage.saveState(stateToSave, outState);
        }
    }

    public void restoreState(Bundle savedInstanceState) {
    }

    public void finishSaving() {
        savingState = false;
    }
}
