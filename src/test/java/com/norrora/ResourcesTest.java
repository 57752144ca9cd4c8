/*
 * Checks, under Robolectric with a plain Application, that the packaged resources fit what the
 * screens look up. Each layout is inflated without a parent, and the views found by id are checked
 * for the widget types the code casts them to. The strings, arrays, raw file and drawable are
 * loaded through the context's Resources. The two tests share only the application context, and
 * neither depends on the other or on any app start-up.
 */
package com.norrora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The packaged resources answer to the first commit's hand-kept R ids: the layouts the screens inflate
 * hold the views the code looks up, with the types it casts them to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {

    private final Context m_Context = RuntimeEnvironment.getApplication();

    private View inflate(int layoutId) {
        // A null root returns the layout's own root view, without parent layout params;
        // findViewById then searches that root and all its children.
        return LayoutInflater.from(m_Context).inflate(layoutId, null);
    }

    @Test
    public void layoutsHoldTheViewsTheCodeLooksUp() {
        View profile = inflate(R.layout.xdmui_profile);
        // The root view itself carries this id, so it is checked with getId rather than found.
        assertEquals(R.id.ProfileText0, profile.getId());
        for (int id : new int[] {R.id.ProfileEdit1, R.id.ProfileEdit2, R.id.ProfileEdit3, R.id.ProfileEdit4,
                R.id.ProfileEdit5, R.id.ProfileEdit6}) {
            // instanceof on null is false, so a missing id fails here just as a wrong widget type
            // does.
            assertTrue(profile.findViewById(id) instanceof EditText);
        }
        assertTrue(profile.findViewById(R.id.spinner7) instanceof Spinner);
        assertTrue(profile.findViewById(R.id.spinner8) instanceof Spinner);

        View net = inflate(R.layout.xdmui_netprofile);
        assertEquals(R.id.NProfileText0, net.getId());
        for (int id : new int[] {R.id.NProfileEdit1, R.id.NProfileEdit2, R.id.NProfileEdit3, R.id.NProfileEdit4,
                R.id.NProfileEdit5}) {
            assertTrue(net.findViewById(id) instanceof EditText);
        }
        assertTrue(net.findViewById(R.id.Spinner01) instanceof Spinner);
        assertTrue(net.findViewById(R.id.Spinner02) instanceof Spinner);

        View choice = inflate(R.layout.xdmui_uic_choice);
        assertTrue(choice.findViewById(R.id.wssdmUicChoice_message) instanceof TextView);
        assertTrue(choice.findViewById(R.id.wssdmUicChice_list) instanceof RadioGroup);

        View input = inflate(R.layout.xdmui_uic_alert_dialog);
        assertTrue(input.findViewById(R.id.wssdmUicInput_message) instanceof TextView);
        assertTrue(input.findViewById(R.id.wssdmUicInput_edit) instanceof EditText);

        View eula = inflate(R.layout.xdmui_eula);
        assertTrue(eula.findViewById(R.id.tEulaMessage) instanceof TextView);
        assertTrue(eula.findViewById(R.id.btn_Cancel) instanceof Button);
        assertTrue(eula.findViewById(R.id.btn_Confirm) instanceof Button);
    }

    @Test
    public void idsResolveToTheResourcesTheCodeExpects() throws Exception {
        Resources res = m_Context.getResources();
        // Dialog bodies take the web address, the mobile network warning the size in KB.
        assertTrue(String.format(res.getString(R.string.WSS_STR_UPDATE_FAIL_BODY), "www.example.test")
                .contains("www.example.test"));
        // String.format ignores extra arguments, so if a body lost its placeholder the formatted
        // text would not contain the value and the check would fail.
        assertTrue(String.format(res.getString(R.string.WSS_STR_START_NETWORK_WARNING), 500).contains("500"));
        // The spinners map positions to stored values: APN types "*", "default", "mms"; auth type -1 first.
        assertEquals("*", res.getStringArray(R.array.Apn_type)[0]);
        assertEquals("mms", res.getStringArray(R.array.Apn_type)[2]);
        // Only the entry counts of the two auth-type arrays are checked, 4 and 3, so a reordering
        // inside them still passes.
        assertEquals(4, res.getStringArray(R.array.Auth_Type).length);
        assertEquals(3, res.getStringArray(R.array.Authentification_type).length);
        // read returns the first byte as 0 to 255, or -1 for an empty file, so an empty eula file
        // also fails this comparison with '<'.
        assertTrue(res.openRawResource(R.raw.eula).read() == '<');
        // A drawable with no intrinsic size reports -1, so a positive width shows the icon
        // resolved to one with a real size.
        assertTrue(res.getDrawable(R.drawable.icon, null).getIntrinsicWidth() > 0);
    }
}
