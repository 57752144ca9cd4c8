/*
 * Common shape of the report senders that DiagMonImpl.sendReport runs in turn.
 */
package com.sec.android.fota.common.diagmon;

public interface DiagMonInterface
{
    public void sendReport();
}
