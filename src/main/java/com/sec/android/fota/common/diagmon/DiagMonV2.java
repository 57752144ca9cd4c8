/*
 * Sends the whole upload MO bundle as a single "uploadMO" extra in a broadcast that also reaches
 * stopped packages, so receivers get every field the template and adders set.
 */
package com.sec.android.fota.common.diagmon;

import android.content.Intent;

public class DiagMonV2 implements DiagMonInterface
{
    private DiagMonImpl information;

    public DiagMonV2( DiagMonImpl information )
    {
        this.information = information;
    }

    @Override
    public void sendReport()
    {
        Intent i = new Intent( "com.sec.android.diagmonagent.intent.REPORT_ERROR_V2" );
        i.putExtra( "uploadMO", information.getUploadMO() );
        i.setFlags( Intent.FLAG_INCLUDE_STOPPED_PACKAGES );
        information.getContext().sendBroadcast( i );
    }
}
