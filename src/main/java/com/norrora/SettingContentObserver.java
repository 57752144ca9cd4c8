/*
 * Content observer that resolves the URIs of two Settings.System entries once, in its constructor.
 * It exposes them so ObserverService can register for them, and routes each change to the matching
 * ObserverService method.
 */
package com.norrora;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

public class SettingContentObserver extends ContentObserver
{
    private Uri mUriUpdate;
    private Uri mSPDRegisterUri;

    private ObserverService mService;

    public SettingContentObserver(ObserverService service, Handler handler)
    {
        super(handler);
        mService = service;
        mUriUpdate = Settings.System.getUriFor("security_update_db");
        mSPDRegisterUri = Settings.System.getUriFor("SPD_REGISTERD");
    }

    public Uri getUpdateUri()
    {
        return mUriUpdate;
    }

    public Uri getSPDRegisterUri()
    {
        return mSPDRegisterUri;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri)
    {
        super.onChange(selfChange, uri);

        // Changes flagged as self-caused, and notices without a URI, are ignored.
        if((uri != null) && (selfChange == false))
        {
            // Matching uses URI equality, so a change to any other URI, including a descendant
            // one, triggers neither method.
            if((mUriUpdate != null) && uri.equals(mUriUpdate))
            {
                mService.autoUpdateChanged();
            }
            else if((mSPDRegisterUri != null) && uri.equals(mSPDRegisterUri))
            {
                mService.spdRegisterChanged();
            }
        }
    }
}
