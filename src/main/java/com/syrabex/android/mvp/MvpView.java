package com.syrabex.android.mvp;

/**
 * Basic interface for Ui in MVP pattern
 */
public interface MvpView {
}
