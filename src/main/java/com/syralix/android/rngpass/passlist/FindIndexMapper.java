/*
 * Adapts PasswordAdapter.findIndex(PasswordEntry) to an RxJava Function so deleteSelected can map
 * each selected entry to its row index.
 */
package com.syralix.android.rngpass.passlist;

import io.reactivex.functions.Function;

import com.syralix.android.rngpass.database.model.PasswordEntry;

class FindIndexMapper implements Function<PasswordEntry, Integer> {

    private final PasswordAdapter adapter;

    FindIndexMapper(PasswordAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Integer apply(PasswordEntry entry) {
        // Matching is by password text; an entry with no equal password maps to -1.
        return adapter.findIndex(entry);
    }

}
