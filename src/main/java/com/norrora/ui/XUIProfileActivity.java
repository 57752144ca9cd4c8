/*
 * Lets the user edit three stored device-management server profiles, one per tab, and write them
 * back to the database. The profile array is read once in onCreate; all three tabs share one
 * content view, and each tab switch refills the edit fields and spinners from the chosen profile
 * while text and selection listeners write edits back into the array element at the static
 * selected index. Saving from the menu, the Back key or the network-edit dialog parses each
 * profile's URL into address, port and protocol, then stores each profile and the profile list
 * with the selected index. The dialog path then opens the network-profile screen with that index.
 */
package com.norrora.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.norrora.db.XDBProfileAdp;
import com.norrora.db.XDBProfileInfo;
import com.norrora.db.XDBProfileListAdp;
import com.norrora.db.XDBUrlInfo;
import com.norrora.interfaces.XDMInterface;
import com.norrora.tp.XTPHttpUtil;
import com.sec.android.norrora.log.FileLog;

public class XUIProfileActivity extends TabActivity implements XDMInterface{
	
    /**
     * Id passed to showDialog from the menu and matched in onCreateDialog to build the
     * save-and-continue prompt.
     */
    private static final int DIALOG_NETWORK_PROFILE_EDIT_YES_NO = 1;

    /**
     * Index of the profile being edited, set from the intent in onCreate and from each tab change.
     * Every listener writes to the element at this index rather than to the index it was created
     * with, so edits land in the profile of the currently shown tab.
     */
    private static int m_nSelectedIndex = 0;
	
    /**
     * Set to true just before each profile is written by a save loop and back to false after the
     * loop. It stays false if no profile URL parses.
     */
    private static boolean m_bRowState = false;
    /**
     * Index of the profile most recently written by a save loop, or whatever xuiSetRow last
     * stored.
     */
    private static int m_nRow ;
    /**
     * Profiles loaded in onCreate. DrawTab and both save loops index 0 to 2 directly, so the array
     * must hold at least three entries.
     */
    private XDBProfileInfo m_LocalSyncDMInfo_t[];
    
    private TabHost m_TabHost;

	public static boolean xuiGetRowState() {
		return m_bRowState;
	}
	
	/**
	 * Stores the row and returns the same value, so callers can set and read it in one expression.
	 */
	public static int xuiSetRow(int Row) {
		m_nRow = Row;
		return m_nRow;
	}
	
	public static int xuiGetRow() {
		return m_nRow;
	}

    /**
     * Fills the shared tab view from profile iSelected and attaches listeners that copy every edit
     * into m_LocalSyncDMInfo_t. Because setText runs before each watcher is added, loading the
     * fields does not trigger the new watchers.
     */
    private void xuiCurrentTabSet(int iSelected)
    {
        final EditText edit1 = (EditText)findViewById(R.id.ProfileEdit1);
        edit1.setText(m_LocalSyncDMInfo_t[iSelected].ProfileName);
        edit1.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            	m_LocalSyncDMInfo_t[m_nSelectedIndex].ProfileName = s.toString();
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        });

        final EditText edit2 = (EditText)findViewById(R.id.ProfileEdit2);
        edit2.setText(m_LocalSyncDMInfo_t[iSelected].ServerUrl);
        edit2.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            	m_LocalSyncDMInfo_t[m_nSelectedIndex].ServerUrl = s.toString();
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        });
        
        final EditText edit3 = (EditText)findViewById(R.id.ProfileEdit3);
        edit3.setText(m_LocalSyncDMInfo_t[iSelected].ServerID);
        edit3.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            	m_LocalSyncDMInfo_t[m_nSelectedIndex].ServerID = s.toString();
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        });

        final EditText edit4 = (EditText)findViewById(R.id.ProfileEdit4);
        edit4.setText(m_LocalSyncDMInfo_t[iSelected].ServerPwd);
        edit4.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            	m_LocalSyncDMInfo_t[m_nSelectedIndex].ServerPwd = s.toString();
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        });
        
        final EditText edit5 = (EditText)findViewById(R.id.ProfileEdit5);
        edit5.setText(m_LocalSyncDMInfo_t[iSelected].UserName);
        edit5.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            	m_LocalSyncDMInfo_t[m_nSelectedIndex].UserName = s.toString();
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        });
        
        final EditText edit6 = (EditText)findViewById(R.id.ProfileEdit6);
        edit6.setText(m_LocalSyncDMInfo_t[iSelected].Password);
    	edit6.addTextChangedListener(new TextWatcher() {
	        public void afterTextChanged(Editable s) {
	        	m_LocalSyncDMInfo_t[m_nSelectedIndex].Password = s.toString();
	        }
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
	        public void onTextChanged(CharSequence s, int start, int before, int count) { }
	    });
        
    	Spinner spinClientAuth = (Spinner)findViewById(R.id.spinner7);
    	// Converts the stored auth type to an int through its decimal string before it is offset
    	// for the spinner position.
    	int nClientAuthType = Integer.parseInt(String.valueOf(m_LocalSyncDMInfo_t[iSelected].AuthType));

    	ArrayAdapter<CharSequence> clientadapter = ArrayAdapter.createFromResource(this, R.array.Auth_Type, android.R.layout.simple_spinner_item);
    	
    	clientadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	
    	// spinner positions are shifted by one relative to the stored auth type
    	spinClientAuth.setAdapter(clientadapter);
		spinClientAuth.setSelection(nClientAuthType+1);
		spinClientAuth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Undoes the position shift. For example, position 0 stores -1 and position 2
				// stores 1.
				m_LocalSyncDMInfo_t[m_nSelectedIndex].AuthType = position-1;
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		
    	Spinner spinServerAuth = (Spinner)findViewById(R.id.spinner8);
    	int nServerAuthType = Integer.parseInt(String.valueOf(m_LocalSyncDMInfo_t[iSelected].nServerAuthType));

    	ArrayAdapter<CharSequence> serveradapter = ArrayAdapter.createFromResource(this, R.array.Auth_Type, android.R.layout.simple_spinner_item);
    	
    	serveradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	
    	spinServerAuth.setAdapter(serveradapter);
		// Uses the same one-position shift as the client spinner, so a stored value of 0 selects
		// item 1.
		spinServerAuth.setSelection(nServerAuthType+1);
		spinServerAuth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores position minus one, the same reverse mapping as for the client auth type.
				m_LocalSyncDMInfo_t[m_nSelectedIndex].nServerAuthType = position-1;
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
        
    }

	/**
	 * Sends the selected index under the same "profileIndex" key that onCreate reads. It then
	 * finishes this screen so Back does not return to it.
	 */
	private void xuiCallUiDmNetProfile() {
    	Intent i = new Intent(XUIProfileActivity.this, XUINetProfileActivity.class);
    	i.putExtra("profileIndex", m_nSelectedIndex);
    	startActivity(i);
		finish();
	}
	
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_NETWORK_PROFILE_EDIT_YES_NO: {
                return new AlertDialog.Builder(XUIProfileActivity.this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setTitle("NETWORK PROFILE EDIT")
                    .setMessage("Do you want Save and Close Profile info ?")
                    .setOnCancelListener( new android.content.DialogInterface.OnCancelListener(){
						// Dismissing the dialog saves nothing and stays on this screen.
						public void onCancel(DialogInterface dialog)
						{
						}} )
                    .setPositiveButton(R.string.WSS_STR_YES, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Repeats the per-profile part of xuiProfileSave without its null
                            // checks on XDB.XDMNvmClass. It also does not reload NVMDMInfo
                            // afterward.
                            for (int i = 0; i < 3; i++)
                            {
	    		        		// Splits the typed URL into its parts; the parsed URL then
	    		        		// replaces the text the user typed.
	    		        		XDBUrlInfo tURLInfo = XTPHttpUtil.xtpURLParser(m_LocalSyncDMInfo_t[i].ServerUrl);
	    		        		// A URL the parser refuses (null) leaves that profile's stored values as they were.
	    		        		if (tURLInfo == null)
	    		        			continue;
	    		        		String		pURL = tURLInfo.pURL;
	    		        		String      pAddress = tURLInfo.pAddress;
	    		        		int 		nPort = tURLInfo.nPort;
	    		        		String      pProtocol = tURLInfo.pProtocol;
	    		        		
	    		        		m_LocalSyncDMInfo_t[i].ServerUrl = pURL;
	    		        		m_LocalSyncDMInfo_t[i].ServerIP = pAddress;
	    		        		m_LocalSyncDMInfo_t[i].ServerPort = nPort;
	    		        		m_LocalSyncDMInfo_t[i].Protocol = pProtocol;
	                				
	    		        		// The _Org fields receive the same parsed values, so the working
	    		        		// and original server settings match after saving.
	    		        		m_LocalSyncDMInfo_t[i].ServerUrl_Org = m_LocalSyncDMInfo_t[i].ServerUrl;
	    		        		m_LocalSyncDMInfo_t[i].ServerIP_Org = m_LocalSyncDMInfo_t[i].ServerIP;
	    		        		m_LocalSyncDMInfo_t[i].ServerPort_Org = m_LocalSyncDMInfo_t[i].ServerPort;
	    		        		m_LocalSyncDMInfo_t[i].Protocol_Org = m_LocalSyncDMInfo_t[i].Protocol;

							    // Marks this profile as the row being written for code that reads
							    // xuiGetRowState and xuiGetRow.
							    m_bRowState = true;
							    m_nRow = i;

	    		        		//set Info
	    						XDBProfileAdp.xdbSetProfileInfo(m_LocalSyncDMInfo_t[i]);
	    						// Update the profile name in the profile list
	    						XDB.XDMNvmClass.tProfileList.ProfileName[i] = m_LocalSyncDMInfo_t[i].ProfileName;
                            }
							m_bRowState = false;
			        		// set profile index
                            XDB.XDMNvmClass.tProfileList.Profileindex = m_nSelectedIndex;
                            // The list, with its edited names and new index, is written first. The
                            // selected index is then saved on its own.
                            XDBProfileListAdp.xdbSetProflieList(XDB.XDMNvmClass.tProfileList);
                            XDBProfileListAdp.xdbSetProfileIndex(m_nSelectedIndex);
                    		xuiCallUiDmNetProfile();
                        }
                    })
                    .setNegativeButton(R.string.WSS_STR_CANCEL, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                    		// Cancel skips saving but still moves on to the network-profile
                    		// screen, which receives the current selected index.
                    		xuiCallUiDmNetProfile();
                        }
                    })
                    .create();
            }
        }
        // Ids other than the edit prompt fall through to the default dialog handling.
        return super.onCreateDialog(id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
    	
    	switch (item.getItemId())
        {
            // Item id 0, "SAVE": writes all profiles and then closes the screen.
            case 0:	     
            	//profile save
            	xuiProfileSave();
            	finish();
                break;
            // Item id 1, "revert": closes without calling any save method, so no edits are written
            // to the database here.
            case 1:
            	//revert
            	finish();
            	break;
            // Item id 2 shows the prompt instead of saving directly; its buttons decide whether to
            // save.
            case 2:
    			showDialog(DIALOG_NETWORK_PROFILE_EDIT_YES_NO);
    	       	break;
            default:
            	
        }
    	return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {    	
		// The item ids 0, 1 and 2 given here are the cases handled in onOptionsItemSelected.
		menu.add(0,0,0,"SAVE").setIcon(android.R.drawable.ic_menu_save);
		menu.add(0,1,0,"revert").setIcon(android.R.drawable.ic_menu_revert);
		menu.add(0,2,0,"Edit Network Info").setIcon(android.R.drawable.ic_menu_edit);
    	return super.onCreateOptionsMenu(menu);
    }
    @Override
    protected void onStart()
    {
        super.onStart();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        FileLog.DEBUG.I("");
		// With no extra the first profile is selected. The value also decides the tab opened in
		// DrawTab.
		m_nSelectedIndex = getIntent().getIntExtra("profileIndex", 0);

		// The array is null for a new instance, so the profile list is read from the database
		// here. The value 2 is passed as the database uses it.
		if(m_LocalSyncDMInfo_t == null)
		{
            m_LocalSyncDMInfo_t = (XDBProfileInfo[]) XDB.xdbReadListInfo(2);
    		// If the read returns null, no tabs are built and the screen shows no profile fields.
    		if(m_LocalSyncDMInfo_t != null)
    		{
    			DrawTab();
    		}
		}
    }

    private void DrawTab()
    {    
		// Builds three tabs labelled with the profile names and wires tab changes to the selected
		// index. All three tabs point at the same ProfileText0 view, so switching tabs only
		// changes the values shown.
		m_TabHost = getTabHost();
		LayoutInflater.from(this).inflate(R.layout.xdmui_profile, 
				m_TabHost.getTabContentView(), true);

		TabHost.TabSpec ts1 = m_TabHost.newTabSpec("tab1");
		ts1.setIndicator(m_LocalSyncDMInfo_t[0].ProfileName, getResources().getDrawable(android.R.drawable.btn_star_big_on));  
		ts1.setContent(R.id.ProfileText0);
		m_TabHost.addTab(ts1);
		
		TabHost.TabSpec ts2 = m_TabHost.newTabSpec("tab2");
		ts2.setIndicator(m_LocalSyncDMInfo_t[1].ProfileName, getResources().getDrawable(android.R.drawable.btn_star_big_on));  
		ts2.setContent(R.id.ProfileText0);
		m_TabHost.addTab(ts2);
		
		TabHost.TabSpec ts3 = m_TabHost.newTabSpec("tab3");
		ts3.setIndicator(m_LocalSyncDMInfo_t[2].ProfileName, getResources().getDrawable(android.R.drawable.btn_star_big_on));  
		ts3.setContent(R.id.ProfileText0);
		m_TabHost.addTab(ts3);
		
		// Maps the tab id back to an index: "tab1" gives 0, "tab2" gives 1, and any other id gives
		// 2.
		m_TabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				if( "tab1".compareTo(tabId) == 0 )
				{
					m_nSelectedIndex = 0;
				}
				else if( "tab2".compareTo(tabId) == 0 )
				{
					m_nSelectedIndex = 1;
				}
				else
				{
					m_nSelectedIndex = 2;
				}
				xuiCurrentTabSet(m_nSelectedIndex);
			}
			
		});
		// Fills the fields for the starting profile before the starting tab is chosen.
		xuiCurrentTabSet(m_nSelectedIndex);
		// When the starting index is not 0, this tab switch fires the listener, which sets the
		// same index and refills the fields.
		m_TabHost.setCurrentTab(m_nSelectedIndex);
    }

	/**
	 * Parses and stores each profile, then writes the profile list and selected index and reloads
	 * the active profile. The final step and the "Saved" toast run only when XDB.XDMNvmClass, its
	 * profile list and NVMDMInfo are all non-null.
	 */
	protected void xuiProfileSave() {

		if (m_LocalSyncDMInfo_t == null)
			return;
		for (int i = 0; i < 3; i++)
		{
    		// Logs which profile index is being processed.
    		FileLog.DEBUG.I("Tab : " + String.valueOf(i));
    		XDBUrlInfo tURLInfo = XTPHttpUtil.xtpURLParser(m_LocalSyncDMInfo_t[i].ServerUrl);
    		// A URL the parser refuses (null) leaves that profile's stored values as they were.
    		if (tURLInfo == null)
    			continue;
    		String      pAddress = tURLInfo.pAddress;
    		int 		nPort = tURLInfo.nPort;
    		String      pProtocol = tURLInfo.pProtocol;
    		// The parsed URL replaces the typed one, and the IP, port and protocol fields come
    		// from the same parse.
    		m_LocalSyncDMInfo_t[i].ServerUrl = tURLInfo.pURL;
    		m_LocalSyncDMInfo_t[i].ServerIP = pAddress;
    		m_LocalSyncDMInfo_t[i].ServerPort = nPort;
    		m_LocalSyncDMInfo_t[i].Protocol = pProtocol;
    		
    		m_LocalSyncDMInfo_t[i].ServerUrl_Org = m_LocalSyncDMInfo_t[i].ServerUrl;
    		m_LocalSyncDMInfo_t[i].ServerIP_Org = m_LocalSyncDMInfo_t[i].ServerIP;
    		m_LocalSyncDMInfo_t[i].ServerPort_Org = m_LocalSyncDMInfo_t[i].ServerPort;
    		m_LocalSyncDMInfo_t[i].Protocol_Org = m_LocalSyncDMInfo_t[i].Protocol;
    		
			// Flags profile i as the row being written while xdbSetProfileInfo runs.
			m_bRowState = true;
			m_nRow = i;
    		//set Info
			XDBProfileAdp.xdbSetProfileInfo(m_LocalSyncDMInfo_t[i]);
			// Update the profile name in the profile list
			
			if(XDB.XDMNvmClass != null && XDB.XDMNvmClass.tProfileList != null)
			{
				XDB.XDMNvmClass.tProfileList.ProfileName[i] = m_LocalSyncDMInfo_t[i].ProfileName;
			}
		}
		// Cleared once every profile has been handled.
		m_bRowState = false;

    	FileLog.DEBUG.I("iTapIndex="+m_nSelectedIndex);
    	
    	// If any of these is missing, the list and index are not saved and no toast appears.
    	// Profiles already stored by the loop stay stored.
    	if(XDB.XDMNvmClass != null && XDB.XDMNvmClass.tProfileList != null && XDB.XDMNvmClass.NVMDMInfo != null)
    	{
        	FileLog.DEBUG.I("Save to database...");
        	// set profile index
        	XDB.XDMNvmClass.tProfileList.Profileindex = m_nSelectedIndex;
        	// The list (names, index) is stored before the profile is reloaded: the reload reads the
        	// list back from the database and would drop the edited names and pick the old index.
            XDBProfileListAdp.xdbSetProflieList(XDB.XDMNvmClass.tProfileList);
        	// Replaces the in-memory active profile with a fresh read and sets its ConRef from the
        	// database when the read succeeds.
        	XDB.XDMNvmClass.NVMDMInfo = XDBProfileAdp.xdbGetProfileInfo();
        	if(XDB.XDMNvmClass.NVMDMInfo != null)
        	{
        		XDB.XDMNvmClass.NVMDMInfo.ConRef = XDBProfileAdp.xdbGetConRef();
        	}
            // Stores the selected index separately after the list write.
            XDBProfileListAdp.xdbSetProfileIndex(m_nSelectedIndex);

    		// Confirms the save only on the path that wrote the list and index.
    		XDMApplication.xdmShowToast(XUIProfileActivity.this, "Saved", Toast.LENGTH_SHORT);
    	}
	}

    @Override
    public boolean onKeyUp (int keyCode, KeyEvent event) {

        // Only a released Back key is handled: the profiles are saved, the screen closes, and the
        // event is still passed to the superclass.
        switch (event.getKeyCode()) {
    	case KeyEvent.KEYCODE_BACK:
            xuiProfileSave();
            finish();
            break;
        default:
        }
        return super.onKeyUp(keyCode, event);
    }
    
}
