// Stand-in for the device's AASA service (package com.samsung.aasaservice), which keeps the AASA rules
// installed on the device. AASAUpdater binds it with the action "com.samsung.aasaservice", asks it for the
// installed rule version and hands it the path of a new rule file, then reads the result code
// (0 success, 1 version failure, 2 file failure). This stand-in installs a rule file into its own files
// folder ("aasa/aasa.xml"). The rule version is read from the file the way the policy server's version file
// names it (inferred): the policyVer attribute of the first <version> element. A file that cannot be read
// or parsed is a file failure; a file without a version, or not newer than the installed one, a version
// failure.
package com.samsung.aasaservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class AASAService extends Service {
    private static final int AASA_UPDATE_SUCCESS = 0;
    private static final int AASA_UPDATE_FAIL_VERSION = 1;
    private static final int AASA_UPDATE_FAIL_FILE = 2;

    private int m_nErrorCode = AASA_UPDATE_SUCCESS;

    private final IAASA.Stub m_Binder = new IAASA.Stub() {
        @Override
        public String getAASARuleVersion() {
            return xaasaReadVersion(xaasaGetRuleFile());
        }

        @Override
        public void AASARuleUpdateResult(String path) {
            m_nErrorCode = xaasaInstall(new File(path));
        }

        @Override
        public int getErrorCode() {
            return m_nErrorCode;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return m_Binder;
    }

    private File xaasaGetRuleFile() {
        return new File(new File(getFilesDir(), "aasa"), "aasa.xml");
    }

    private synchronized int xaasaInstall(File newRules) {
        if (!newRules.isFile()) {
            return AASA_UPDATE_FAIL_FILE;
        }
        String szNewVersion = xaasaReadVersion(newRules);
        if (szNewVersion == null) {
            return AASA_UPDATE_FAIL_FILE;
        }
        String szInstalled = xaasaReadVersion(xaasaGetRuleFile());
        if (szNewVersion.isEmpty() || (szInstalled != null && szNewVersion.compareTo(szInstalled) <= 0)) {
            return AASA_UPDATE_FAIL_VERSION;
        }
        File target = xaasaGetRuleFile();
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(newRules); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return AASA_UPDATE_FAIL_FILE;
        }
        return AASA_UPDATE_SUCCESS;
    }

    /** @return the version named in the rule file, "" when it names none, null when it is not a readable XML file */
    private static String xaasaReadVersion(File rules) {
        if (!rules.isFile()) {
            return null;
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            Document doc = factory.newDocumentBuilder().parse(rules);
            NodeList versions = doc.getElementsByTagName("version");
            if (versions.getLength() == 0) {
                return "";
            }
            return ((Element) versions.item(0)).getAttribute("policyVer");
        } catch (Exception e) {
            return null;
        }
    }
}
