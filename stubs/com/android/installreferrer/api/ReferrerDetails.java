// Stand-in for the Play Store install referrer's details: no click is known and no instant app ran.
package com.android.installreferrer.api;

public class ReferrerDetails {
    private final String installReferrer;
    private final long installBeginSeconds;

    ReferrerDetails(String installReferrer, long installBeginSeconds) {
        this.installReferrer = installReferrer;
        this.installBeginSeconds = installBeginSeconds;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }

    public long getReferrerClickTimestampSeconds() {
        return 0;
    }

    public long getInstallBeginTimestampSeconds() {
        return installBeginSeconds;
    }

    public boolean getGooglePlayInstantParam() {
        return false;
    }
}
