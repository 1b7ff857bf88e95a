/*
 * Pushes each Boolean from a LiveData into a checkbox's checked state; it behaves the same as
 * BooleanCheckBoxBinder and serves the digits checkbox while the binder serves the upper-case one.
 */
package com.syralix.android.rngpass.fragments;

import android.arch.lifecycle.Observer;
import android.support.v7.widget.AppCompatCheckBox;

final class BooleanCheckBoxObserver implements Observer<Boolean> {
    private final AppCompatCheckBox checkBox;

    private BooleanCheckBoxObserver(AppCompatCheckBox appCompatCheckBox) {
        this.checkBox = appCompatCheckBox;
    }

    static Observer<Boolean> of(AppCompatCheckBox appCompatCheckBox) {
        return new BooleanCheckBoxObserver(appCompatCheckBox);
    }

    @Override
    public final void onChanged(Boolean value) {
        this.checkBox.setChecked(value);
    }
}
