/*
 * Package name helpers for the calling context: the short last segment used in crash result codes
 * and log file names, and the version name.
 */
package com.sec.android.fota.common.diagmon;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageInformation
{
    public static PackageInformation instance = new PackageInformation();

    public String getPackageName( Context context )
    {
        return context.getPackageName();
    }

    public String simpleName( Context context )
    {
        String packageName = getPackageName( context );

        // Keeps only the text after the last dot: "com.example.fota" gives "fota", and a name
        // without dots is returned whole.
        int offset = packageName.lastIndexOf( '.' );
        if( offset != -1 )
        {
            packageName = packageName.substring( offset + 1 );
        }

        return packageName;
    }

    public String getPackageVersion( Context context )
    {
        return getPackageVersion( context, getPackageName( context ) );
    }

    public String getPackageVersion( Context context, String packageName )
    {
        try
        {
            PackageManager packMgr = context.getPackageManager();

            if( packMgr != null )
            {
                PackageInfo i = packMgr.getPackageInfo( packageName, 0 );
                return i.versionName;
            }
        }
        catch( PackageManager.NameNotFoundException e )
        {
        }

        // Returned when there is no package manager or the package is not installed.
        return "unknown";
    }
}
