/*
 * Fluent builder for PasswordAdapter: each setter returns this, and build() hands the builder
 * itself to the constructor, which reads getEntries() and getListener().
 */
package com.syralix.android.rngpass.passlist;

import com.syralix.android.rngpass.database.model.PasswordEntry;
import com.syralix.android.rngpass.utils.callback.PasswordCallback;

import java.util.List;

public final class PasswordAdapterBuilder {

    private List<PasswordEntry> entries;
    private PasswordCallback listener;

    public PasswordAdapterBuilder setListener(final PasswordCallback listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The list is not copied; the adapter keeps this same list, so its deletions change the
     * caller's list too.
     */
    public PasswordAdapterBuilder setEntries(List<PasswordEntry> entries) {
        this.entries = entries;
        return this;
    }

    public List<PasswordEntry> getEntries() {
        return entries;
    }

    PasswordCallback getListener() {
        return listener;
    }

    /**
     * setEntries must come first, since the adapter's getItemCount calls size() on the list.
     */
    public PasswordAdapter build() {
        return new PasswordAdapter(this);
    }

}
