package com.syrabex.android.mvp;

/**
 * {@link BasePresenter} for presenters that keep no lifecycle of their own; it holds the attached Ui
 */
public abstract class AbstractMvpPresenter<U extends MvpView, S> extends BasePresenter<U, S> {
}
