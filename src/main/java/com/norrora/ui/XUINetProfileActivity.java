/*
 * Edits one network connection profile on a single-tab screen. onCreate checks that network row 1
 * exists, points the shared profile at XDB.NetProfileClass, and calls xuiCurrentTabSet, which
 * fills the fields and attaches listeners that write each change straight back. The two spinner
 * choices go to XUIMainActivity.g_UiNetInfo rather than to the profile. Back and the SAVE menu
 * persist the connection settings and close. Revert reloads the stored settings and closes. The
 * Edit Profile Info dialog either saves, also recording the selected tab as ActivateID, or
 * reloads, and then reopens XUIProfileActivity at the index this screen was started with.
 */
package com.norrora.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.XDMApplication;
import com.norrora.db.XDB;
import com.norrora.db.XDBNetworkProfileList;
import com.norrora.db.XDBProfileAdp;
import com.norrora.db.XDBSqlQuery;

/**
 * Single-tab editor for the network profile. Every field edit is written at once into the shared
 * static profile object, and nothing reaches storage until a save path runs. Revert and the
 * dialog's Cancel read the stored settings back into that object.
 */
public class XUINetProfileActivity extends TabActivity
{
	/**
	 * Refers to the same object as XDB.NetProfileClass once onCreate has run; being static, it
	 * outlives this activity and is read by the text watchers and by both save paths.
	 */
	private static XDBNetworkProfileList m_LocalNetworkProfileList_t;
	/**
	 * Profile index taken from the launching intent's "profileIndex" extra and passed back
	 * unchanged when xuiCallUiDmProfile reopens XUIProfileActivity.
	 */
	private static int m_nProfile;
	/**
	 * Selected tab index, 0 by default; being static, it keeps its value across instances, picks
	 * the starting tab in onCreate and becomes ActivateID when the dialog's Yes is pressed.
	 */
	private static int m_nNProfile = 0;	
	/**
	 * Set to true by every onCreate; inside this class only setUpdateState(0) sets it back to
	 * false.
	 */
	private static boolean m_bUpdateState = false;
	/**
	 * Passed to showDialog by menu item 2 and matched in onCreateDialog.
	 */
	private final static int DIALOG_PROFILE_EDIT_YES_NO = 1;

	/**
	 * getUpdateState
	 */
	public static boolean getUpdateState()
	{
		return m_bUpdateState;
	}
	
	/**
	 * setUpdateState
	 * 
	 * @param	nTmp[IN] 0 clears the update state, any other value sets it
	 */	
	public static void setUpdateState(int nTmp)
	{		
		// Any non-zero value, negative included, sets the flag; for example, setUpdateState(-1)
		// leaves it true.
		if(nTmp == 0)
			m_bUpdateState = false;
		else
			m_bUpdateState = true;		
	}	

	/**
	 * xuiCurrentTabSet : tab create
	 */	
	private void xuiCurrentTabSet(int nSelectTap) 
	{
		// The tab index is not read: every call fills the same five fields and two spinners from
		// the shared profile and g_UiNetInfo and attaches a listener to each.
		EditText et;
		String szPortNbr;
		
	    /** Network profile name */
		et = (EditText)findViewById(R.id.NProfileEdit1);
		// The text is set before the watcher is attached, so filling the field does not fire this
		// watcher.
		et.setText(m_LocalNetworkProfileList_t.ConRef.NAP.NetworkProfileName);

		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s)
			{
				// Each change replaces the name in the shared profile; an emptied field stores an
				// empty string, not null.
				m_LocalNetworkProfileList_t.ConRef.NAP.NetworkProfileName = s.toString();	
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{		
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{		
			}		
		});
		
		/** Proxy addr */
		et = (EditText)findViewById(R.id.NProfileEdit2);
		et.setText(m_LocalNetworkProfileList_t.ConRef.PX.Addr);

		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s)
			{
				m_LocalNetworkProfileList_t.ConRef.PX.Addr = s.toString();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
		});
								
		/** Proxy Port */
		et = (EditText)findViewById(R.id.NProfileEdit3);
		// The port is shown as decimal text, so a port of 0 appears as "0" rather than as an empty
		// field.
		szPortNbr = String.valueOf(m_LocalNetworkProfileList_t.ConRef.PX.nPortNbr);
		et.setText(szPortNbr);

		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s)
			{
				// Clearing the field stores port 0; otherwise the text is parsed as a decimal
				// integer, so "8080" stores 8080.
				if(s.length() > 0)
					m_LocalNetworkProfileList_t.ConRef.PX.nPortNbr = Integer.valueOf(s.toString());
				else
					m_LocalNetworkProfileList_t.ConRef.PX.nPortNbr = 0;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
		});

		/** PAP ID */
		et = (EditText)findViewById(R.id.NProfileEdit4);
		et.setText(m_LocalNetworkProfileList_t.ConRef.NAP.Auth.PAP_ID);

		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s)
			{
				m_LocalNetworkProfileList_t.ConRef.NAP.Auth.PAP_ID = s.toString();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
		});

		/** PAP Password */
		et = (EditText)findViewById(R.id.NProfileEdit5);
		et.setText(m_LocalNetworkProfileList_t.ConRef.NAP.Auth.PAP_Secret);

		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s)
			{
				m_LocalNetworkProfileList_t.ConRef.NAP.Auth.PAP_Secret = s.toString();				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
		});
			
		{
			/** Apn Type */
			Spinner spin = (Spinner)findViewById(R.id.Spinner01);
			int nApnType;
		
			// Maps the stored APN type to a spinner position: "*" gives 0, "default" gives 1, any
			// other non-empty value such as "mms" or "supl" gives 2, and an empty or null value
			// gives -1.
			if (TextUtils.isEmpty(XUIMainActivity.g_UiNetInfo.apntype))
			{
				nApnType = -1;
			}
			else if ("*".compareTo(XUIMainActivity.g_UiNetInfo.apntype) == 0)
			{
				nApnType = 0;
			}
			else if ("default".compareTo(XUIMainActivity.g_UiNetInfo.apntype) == 0)
			{
				nApnType = 1;
			}
			else
			{
				nApnType = 2;	
			}

			ArrayAdapter<CharSequence>adapter = ArrayAdapter.createFromResource(
	                this, 
	                R.array.Apn_type,
	                android.R.layout.simple_spinner_item);

			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spin.setAdapter(adapter);
			// A Spinner reports its initial selection through onItemSelected once it is laid out,
			// so opening the screen writes the mapped type back to g_UiNetInfo even without user
			// input.
			spin.setSelection(nApnType);
						
			spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		        // Position 2 is written back as "mms", unless the stored type is already another
		        // non-empty value that maps to position 2, which is then kept.
		        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		        	String ApnType;
		            
					if(arg2 == 0)
					{
						ApnType = "*";	
					}
					else if(arg2 == 1)
					{
						ApnType = "default";
					}
					else
					{
						// Worked case: a stored "supl" stays "supl" when position 2 is chosen,
						// while a stored "default" becomes "mms".
						String szCurType = XUIMainActivity.g_UiNetInfo.apntype;
						if (!TextUtils.isEmpty(szCurType) && !"*".equals(szCurType) && !"default".equals(szCurType))
							ApnType = szCurType;
						else
							ApnType = "mms";	
					}

					// The value goes to g_UiNetInfo, not to the shared profile, so neither save
					// path in this class writes it.
					XUIMainActivity.g_UiNetInfo.apntype = ApnType;
		        }

		        public void onNothingSelected(AdapterView<?> arg0) {
		        }
			});
		}
				
		{
			/** Authentification Type */
			
			Spinner spin = (Spinner)findViewById(R.id.Spinner02);
			int nAuthType = 0;

			// Stored auth values count from 1 and spinner positions from 0, so a stored "2"
			// selects position 1.
			if (!TextUtils.isEmpty(XUIMainActivity.g_UiNetInfo.auth))
			{
				nAuthType = Integer.parseInt(XUIMainActivity.g_UiNetInfo.auth);
			}
						
			ArrayAdapter<CharSequence>adapter = ArrayAdapter.createFromResource(
					this, 
					R.array.Authentification_type,
					android.R.layout.simple_spinner_item);
					
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spin.setAdapter(adapter);
			spin.setSelection(nAuthType - 1);
			
			spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					
					// Writes the position back counting from 1; for example, position 0 stores
					// "1".
					XUIMainActivity.g_UiNetInfo.auth = String.valueOf(arg2 + 1);
				}
			
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
		}

	}

	private void xuiCallUiDmProfile()
	{
		// Reopens XUIProfileActivity at the starting index, then finishes so that this screen does
		// not stay on the back stack.
		Intent i = new Intent(this, XUIProfileActivity.class);
		i.putExtra("profileIndex", m_nProfile);
		startActivity(i);
		finish();	
	}

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        switch(id) {
            case DIALOG_PROFILE_EDIT_YES_NO:
                // The framework keeps this managed dialog after the first
                // showDialog(DIALOG_PROFILE_EDIT_YES_NO) and reuses it on later calls.
                dialog = new AlertDialog.Builder(XUINetProfileActivity.this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setTitle("PROFILE EDIT")
					.setMessage("Do you want Save and Close Network info ?")
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        // Dismissing the dialog with Back neither saves nor reloads, so the edits
                        // stay in the shared profile and the screen stays open.
                        public void onCancel(DialogInterface dialog)
                        {
                        }
                    })
                    .setPositiveButton(R.string.WSS_STR_YES, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int whichButton)
                        {						
							String proxyAddr = m_LocalNetworkProfileList_t.ConRef.PX.Addr;
							
					        if (proxyAddr != null && 
					        	("0.0.0.0").compareTo(proxyAddr) == 0)
					        {
					            m_LocalNetworkProfileList_t.ConRef.bProxyUse = false;
					        }
					        else
					        {
					            m_LocalNetworkProfileList_t.ConRef.bProxyUse = true;
					        }

							/** Settings Information to NVRAM */
							m_LocalNetworkProfileList_t.ActivateID = m_nNProfile;
							// NVMDMInfo.ConRef is made to refer to the edited ConRef object itself
							// and is then handed to xdbSetConRef for storage; unlike
							// xuiNetProfileSave, this path also sets ActivateID and shows no
							// toast.
							XDB.XDMNvmClass.NVMDMInfo.ConRef = m_LocalNetworkProfileList_t.ConRef;
							XDBProfileAdp.xdbSetConRef(XDB.XDMNvmClass.NVMDMInfo.ConRef);
							
							xuiCallUiDmProfile();							
                        }
                    })
                    .setNegativeButton(R.string.WSS_STR_CANCEL, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
							XDB.xdbReadListInfo(XDB.XDM_NET_PROFILE_LIST);
							xuiCallUiDmProfile();                            
                        }
                    })
                    .create();
                break;

            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Item ids are the ones given in onCreateOptionsMenu (0 SAVE, 1 Revert, 2 Edit Profile
		// Info); after any case, the superclass result is returned.
		switch (item.getItemId())
		{
			case 0:
				{
					/** Save */
					xuiNetProfileSave();
					// Unlike the dialog's Yes, SAVE closes without reopening XUIProfileActivity
					// and leaves ActivateID unchanged.
					finish();
				}
				break;

			case 1:
				{
					/** Revert: the stored settings are read back over the edits */
					XDB.xdbReadListInfo(XDB.XDM_NET_PROFILE_LIST);
					finish();
				}
				break;

			case 2:
				{
					/** Edit Profile Info */
					showDialog(DIALOG_PROFILE_EDIT_YES_NO);

				}
				break;				

			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		/** Settings Menu item */
		menu.add(0, 0, 0, "SAVE").setIcon(android.R.drawable.ic_menu_save);
		menu.add(0, 1, 0, "Revert").setIcon(android.R.drawable.ic_menu_revert);
		menu.add(0, 2, 0, "Edit Profile Info").setIcon(android.R.drawable.ic_menu_edit);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * onCreate : Activity Init
	 * 
	 * @param	savedInstanceState [IN]
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		/** get previous Activity info */
		int index = getIntent().getIntExtra("profileIndex", 0);

		m_nProfile = index;

		m_bUpdateState = true;	

		/** there is no Network info*/
		if(XDBSqlQuery.xdmDbExistsNetworkRow(1L) != true) {
			// Without network row 1 the screen shows a toast and finishes before any view is
			// inflated, so no field or listener is set up.
			XDMApplication.xdmShowToast(this, "Please Setting APN", Toast.LENGTH_SHORT);
			finish();
		}
		else {

			/** Local Network Profile List Init */
			// All later edits apply to XDB.NetProfileClass itself.
			m_LocalNetworkProfileList_t = XDB.NetProfileClass;

			/** Current Tab Setting */
			TabHost tabHost = getTabHost();
			String szTabName;
			
			// The tab title is the account name held in g_UiNetInfo.
			szTabName = XUIMainActivity.g_UiNetInfo.szAccountName;
			
			// The layout is inflated straight into the tab content view, and the single tab shows
			// the view with id NProfileText0 from it.
			LayoutInflater.from(this).inflate(R.layout.xdmui_netprofile, tabHost.getTabContentView(), true);
			TabHost.TabSpec ts1 = tabHost.newTabSpec("tab1");
			ts1.setIndicator(szTabName, getResources().getDrawable(android.R.drawable.btn_star_big_on));
			ts1.setContent(R.id.NProfileText0);		
			tabHost.addTab(ts1); 		


			/** Tab Changed Listener */			
			tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId)
				{
						int iSelectTap;
						
						// onCreate adds only "tab1", which maps to 0; "tab2" would map to 1 and
						// any other id to 2.
						if("tab1".compareTo(tabId) == 0)
							iSelectTap = 0;
						else if("tab2".compareTo(tabId) == 0)
							iSelectTap = 1;
						else
							iSelectTap = 2;

						// Recorded before the fields are refilled, so a later Yes in the dialog
						// stores this index as ActivateID.
						m_nNProfile = iSelectTap;
						
						xuiCurrentTabSet(iSelectTap);
				}
			});

			// The first tab becomes current as soon as it is added, before the listener exists, so
			// the fields are filled here rather than through onTabChanged.
			xuiCurrentTabSet(m_nNProfile);

			/* current tab set */
			tabHost.setCurrentTab(m_nNProfile);
		}
	}

	/**
	 * xuiNetProfileSave
	 */
	protected void xuiNetProfileSave()
	{
		String proxyAddr = m_LocalNetworkProfileList_t.ConRef.PX.Addr;
		
        if (proxyAddr != null && 
        	("0.0.0.0").compareTo(proxyAddr) == 0)
        {
            m_LocalNetworkProfileList_t.ConRef.bProxyUse = false;
        }
        else
        {
            m_LocalNetworkProfileList_t.ConRef.bProxyUse = true;
        }

		// Persists ConRef alone; ActivateID is not set on this path.
		XDB.XDMNvmClass.NVMDMInfo.ConRef = m_LocalNetworkProfileList_t.ConRef;
		XDBProfileAdp.xdbSetConRef(XDB.XDMNvmClass.NVMDMInfo.ConRef);
		XDMApplication.xdmShowToast(this, "Saved", Toast.LENGTH_SHORT);
	}

	/**
	 * onKeyUp
	 * 
	 * @param	keyCode [IN]
	 * @param	event [IN]
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{		
		// Back is handled on key release: the edits are saved with the "Saved" toast and the
		// screen closes, and only then does the superclass handler run.
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				xuiNetProfileSave();
				finish();
			break;

			default:
				break;
		}

		return super.onKeyUp(keyCode, event);
	}
}
