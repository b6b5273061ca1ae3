package com.google.android.gms.common.api;

import android.app.PendingIntent;

/** Stands in for Google Play services' Status (the served one's 4-argument constructor is not public). */
public final class Status {
    private final String statusMessage;

    public Status(int statusCode, String statusMessage, PendingIntent resolution, Object connectionResult) {
        this.statusMessage = statusMessage;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
