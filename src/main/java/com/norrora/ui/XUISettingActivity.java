/*
 * Builds a settings screen in code that shows the selected policy-update profile and its network
 * account name, both backed by the shared XDB.XDMNvmClass state. onCreate reloads profile info and
 * copies ConRef from the stored network profile list, and each onStart rebuilds the whole
 * preference tree. Tapping the profile entry shows a single-choice dialog: Select saves the chosen
 * index and reloads the profile, while Edit opens XUIProfileActivity, and both then call onStart
 * to rebuild. Tapping the network entry opens XUINetProfileActivity. When XDMNvmClass or its
 * NVMDMInfo is null, onCreate and onStart skip their work and no entries are built.
 */
package com.norrora.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.TextUtils;

import com.norrora.R;
import com.norrora.adapter.XDMNetworkAdapter;
import com.norrora.adapter.XDMTelephonyAdapter;
import com.norrora.db.XDB;
import com.norrora.db.XDBNetworkProfileList;
import com.norrora.db.XDBProfileAdp;
import com.norrora.db.XDBProfileListAdp;

public class XUISettingActivity extends PreferenceActivity {
    //---- define
    private static final int DIALOG_SELECT_PROFILE = 1;

    //---- Class Instance
    private Dialog m_DlgNet = null;
    private Dialog m_DlgProfile = null;

    private AlertDialog.Builder m_DlgBuilderProfile = null;

    private XDBNetworkProfileList m_ProNetworkProfileList;

    private PreferenceScreen m_PrefRoot, m_PrefScreenProfile, m_PrefScreenNet;

    /**
     * Index into m_szItemProfile; onStart and each profile click reset it from
     * tProfileList.Profileindex, and dialog taps change it before anything is saved.
     */
    private int m_nSelectedProfileIndex = 0;

    private String[] m_szItemProfile;

    /**
     * The index must be within the name array, or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    private void xuiUpdateProfile() {
        m_PrefScreenProfile.setTitle(m_szItemProfile[m_nSelectedProfileIndex]);
    }

    private void xuiUpdateNetworkProfile() {
        String NetworkName = "";

        // Fills the shared static network info on first use; the cast assumes the proxy data is an
        // XDMTelephonyAdapter.
        if (XUIMainActivity.g_UiNetInfo == null) {
            XUIMainActivity.g_UiNetInfo = (XDMTelephonyAdapter) XDMNetworkAdapter.xdbAdpGetProxyData();
        }
        if (TextUtils.isEmpty(XUIMainActivity.g_UiNetInfo.szAccountName) == false)
            NetworkName = XUIMainActivity.g_UiNetInfo.szAccountName;

        // A null or empty account name shows as "Unknown".
        if (TextUtils.isEmpty(NetworkName))
            NetworkName = "Unknown";

        m_PrefScreenNet.setTitle(NetworkName);
    }

    private void xuiCallUiDmProfile() {
        Intent i = new Intent(this, XUIProfileActivity.class);
        i.putExtra("profileIndex", m_nSelectedProfileIndex);
        startActivity(i);

    }

    private void xuiCallUiDmNetProfile() {
        Intent i = new Intent(this, XUINetProfileActivity.class);
        // Passes the stored profile index, not any selection still pending in the dialog.
        i.putExtra("profileIndex", XDB.XDMNvmClass.tProfileList.Profileindex);
        startActivity(i);

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_SELECT_PROFILE:
                if (m_DlgBuilderProfile == null) {
                    m_DlgBuilderProfile = new AlertDialog.Builder(this);
                }
                m_DlgProfile = m_DlgBuilderProfile.setTitle(getString(R.string.WSS_STR_PROFILE_NAME))
                        .setSingleChoiceItems(m_szItemProfile, m_nSelectedProfileIndex,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Tapping a row only records the index; nothing is saved
                                        // until Select, and a later onStart or click restores the
                                        // stored value.
                                        m_nSelectedProfileIndex = which;
                                    }
                                })
                        .setPositiveButton(R.string.WSS_STR_SELECT, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                /* Use the selection for Profile Name */
                                xuiUpdateProfile();
                                xuiUpdateNetworkProfile();

                                // The order matters: the in-memory index is set first, then the
                                // list and index are saved, and then the profile info and ConRef
                                // are re-read for the new index.
                                XDB.XDMNvmClass.tProfileList.Profileindex = m_nSelectedProfileIndex;
                                XDBProfileListAdp.xdbSetProflieList(XDB.XDMNvmClass.tProfileList);
                                XDBProfileListAdp.xdbSetProfileIndex(m_nSelectedProfileIndex);
                                XDB.XDMNvmClass.NVMDMInfo = XDBProfileAdp.xdbGetProfileInfo();
                                XDB.XDMNvmClass.NVMDMInfo.ConRef = XDBProfileAdp.xdbGetConRef();

                                if (m_DlgNet != null) {
                                    m_DlgNet.setTitle(R.string.WSS_STR_NETWORK_PROFILE);
                                }
                                // Calling onStart directly rebuilds the whole preference screen
                                // from the saved state and runs the superclass onStart again.
                                onStart();
                            }
                        })
                        .setNegativeButton(R.string.WSS_STR_EDIT, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                xuiCallUiDmProfile();

                                onStart();
                            }
                        }).create();
                return m_DlgProfile;
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onStart() {
        if (XDB.XDMNvmClass == null || XDB.XDMNvmClass.NVMDMInfo == null) {
            super.onStart();
            return;
        }
        m_szItemProfile = XDB.XDMNvmClass.tProfileList.ProfileName;
        m_nSelectedProfileIndex = XDB.XDMNvmClass.tProfileList.Profileindex;

        m_PrefRoot = getPreferenceManager().createPreferenceScreen(this);

        PreferenceCategory launchPrefCatTitle = new PreferenceCategory(this);
        launchPrefCatTitle.setTitle(getString(R.string.WSS_STR_POLICY_UPDATE) + " "
                + getString(R.string.WSS_STR_SETTING));
        m_PrefRoot.addPreference(launchPrefCatTitle);

        PreferenceCategory launchPrefCat = new PreferenceCategory(this);
        launchPrefCat.setTitle(R.string.WSS_STR_PROFILE_NAME);
        m_PrefRoot.addPreference(launchPrefCat);

        m_PrefScreenProfile = getPreferenceManager().createPreferenceScreen(this);
        m_PrefScreenProfile.setKey("screen_preference");

        xuiUpdateProfile();

        m_PrefRoot.addPreference(m_PrefScreenProfile);

        m_PrefScreenProfile.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // parseInt(String.valueOf(...)) gives back the same int, so this just restores the
                // stored index as the dialog's checked row.
                m_nSelectedProfileIndex = Integer.parseInt(String.valueOf(XDB.XDMNvmClass.tProfileList.Profileindex));
                // Removing the dialog first makes showDialog call onCreateDialog again, so the
                // list and checked row reflect current values instead of a cached dialog.
                removeDialog(DIALOG_SELECT_PROFILE);
                showDialog(DIALOG_SELECT_PROFILE);
                return false;
            }
        });

        PreferenceCategory launchPrefCatNet = new PreferenceCategory(this);
        launchPrefCatNet.setTitle(R.string.WSS_STR_NETWORK_PROFILE);
        m_PrefRoot.addPreference(launchPrefCatNet);

        m_PrefScreenNet = getPreferenceManager().createPreferenceScreen(this);
        m_PrefScreenNet.setKey("screen_preferencenet");

        xuiUpdateNetworkProfile();

        m_PrefRoot.addPreference(m_PrefScreenNet);

        m_PrefScreenNet.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                xuiCallUiDmNetProfile();
                return false;
            }
        });
        setPreferenceScreen(m_PrefRoot);

        super.onStart();
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (XDB.XDMNvmClass == null || XDB.XDMNvmClass.NVMDMInfo == null)
            return;

        // Profile info is reloaded, and ConRef is copied from the network list only when both the
        // list and the profile info are non-null.
        XDB.XDMNvmClass.NVMDMInfo = XDBProfileAdp.xdbGetProfileInfo();

        m_ProNetworkProfileList = (XDBNetworkProfileList) XDB.xdbReadListInfo(1);

        if (m_ProNetworkProfileList != null && XDB.XDMNvmClass.NVMDMInfo != null) {
            XDB.XDMNvmClass.NVMDMInfo.ConRef = m_ProNetworkProfileList.ConRef;
        }

        // Cleared so the first profile dialog builds a fresh builder for this activity instance.
        m_DlgBuilderProfile = null;

    }
}
