package com.syralix.android.rngpass.fragments;

/**
 * Marker interface that the host of {@link PasswordGeneratorFragment} must implement.
 */
public interface GeneratorListener {
}
