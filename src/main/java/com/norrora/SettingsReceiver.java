/*
 * Handles each broadcast it receives by checking that context, intent and action are present, then
 * logging the action and showing a short update-success toast.
 */
package com.norrora;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

public class SettingsReceiver extends BroadcastReceiver 
{
	public void onReceive(Context context, Intent intent) 
	{
		if(null == context)
		{
			Log.w("POLICY_DM", "Context is null!!");
			return;
		}
		
		if(null == intent)
		{
			Log.w("POLICY_DM", "Intent is null!!");
			return;
		}

		String strAction = intent.getAction();
		// Rejects both a null and an empty action string.
		if(TextUtils.isEmpty(strAction))
		{
			Log.w("POLICY_DM", "Action is null!!");
			return;
		}
		
		Log.i("POLICY_DM", "Receive broadcast message:" + strAction);

		// The toast text is the same for every non-empty action.
		Toast.makeText(context, R.string.WSS_STR_UPDATE_SUCCESS, Toast.LENGTH_SHORT).show();
	}
}
