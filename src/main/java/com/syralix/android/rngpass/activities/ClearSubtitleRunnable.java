package com.syralix.android.rngpass.activities;

final class ClearSubtitleRunnable implements Runnable {

    private final MainActivity activity;

    ClearSubtitleRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Calls getSupportActionBar() with no null check; onSelectionFinished checked it before
        // posting this runnable.
        activity.getSupportActionBar().setSubtitle((CharSequence) null);
    }

}
