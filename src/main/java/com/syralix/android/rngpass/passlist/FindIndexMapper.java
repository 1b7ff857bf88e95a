package com.syralix.android.rngpass.passlist;

import io.reactivex.functions.Function;

import com.syralix.android.rngpass.database.model.PasswordEntry;

/**
 * Used by deleteSelected to map each selected PasswordEntry to the index findIndex returns.
 */
class FindIndexMapper implements Function {

    private final PasswordAdapter adapter;

    FindIndexMapper(PasswordAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object apply(Object o) {
        return adapter.findIndex((PasswordEntry) o);
    }

}
