/*
 * Sends the report as a broadcast with flat extras read from the upload MO: the service id, a
 * boolean UI flag, the result code as errorCode and the event id as workId.
 */
package com.sec.android.fota.common.diagmon;

import android.content.Intent;

public class DiagMonV1 implements DiagMonInterface
{
    private static final String SERVICE_ID = "serviceId";
    private static final String UI_MODE = "uimode";
    private static final String ERROR_CODE = "errorCode";
    private static final String WORK_ID = "workId";
    private static final String REPORT_ERROR_INTENT = "com.sec.android.diagmon.intent.REPORT_ERROR";

    private DiagMonImpl information;

    public DiagMonV1( DiagMonImpl information )
    {
        this.information = information;
    }

    @Override
    public void sendReport()
    {
        Intent i = new Intent( REPORT_ERROR_INTENT );
        i.putExtra( SERVICE_ID, information.getServiceId() );
        i.putExtra( UI_MODE, information.getUI() );
        i.putExtra( ERROR_CODE, information.getResultCode() );
        i.putExtra( WORK_ID, information.getEventId() );
        // Lets receivers in packages that are currently stopped still get the broadcast.
        i.setFlags( Intent.FLAG_INCLUDE_STOPPED_PACKAGES );
        information.getContext().sendBroadcast( i );
    }
}
