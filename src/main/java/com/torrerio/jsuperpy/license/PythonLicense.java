/*
 * Entry point for license checks, configured once at class load from environment variables or
 * system properties. When license text is known, it goes straight to the local IObjectsLicense
 * check. Otherwise it asks the license server for each product type in turn and falls back to the
 * local check if none succeeds.
 */
package com.torrerio.jsuperpy.license;

import com.torrerio.License;
import com.torrerio.bslicense.SupermapProductType;

import org.apache.commons.lang3.StringUtils;

public final class PythonLicense {
    private static String LICENSE_SERVER = "BSLICENSE_SERVER";
    private static String PRODUCT_LICENSE_TEXT = "PRODUCT_LICENSE_TEXT";
    private static String LICENSE_SERVER_DEMO = "127.0.0.1:9183";
    private static String m_licenseText = null;

    static {
        // The environment variable wins; the system property of the same name is read only when
        // the variable is blank.
        String licenseServer = System.getenv(LICENSE_SERVER);
        if (StringUtils.isBlank(licenseServer)) {
            licenseServer = System.getProperty(LICENSE_SERVER);
        }
        if (StringUtils.isNotBlank(licenseServer)) {
            if (!licenseServer.startsWith("ws://")) {
                licenseServer = "ws://" + licenseServer;
            }
            PythonBsLicense.setLicenseServer(licenseServer);
        }

        String licenseText = System.getenv(PRODUCT_LICENSE_TEXT);
        if (StringUtils.isBlank(licenseText)) {
            licenseText = System.getProperty(PRODUCT_LICENSE_TEXT);
        }
        // Supplied text is installed into License; otherwise whatever text License already holds
        // is recorded instead.
        if (StringUtils.isNotBlank(licenseText)) {
            License.setSpecifyLicenseXML(licenseText);
            m_licenseText = licenseText;
        }else {
            m_licenseText = License.getSpecifyLicenseXML();
        }
    }

    public static LoginResult check() {

        // Known license text skips the server entirely.
        if (StringUtils.isNotBlank(m_licenseText)) {
            return IObjectsLicense.checkCoreLicense();
        }

        LoginResult loginResult = LoginResult.NoLicense();
        SupermapProductType[] bsProductTypes = new SupermapProductType[]{
                SupermapProductType.ISERVER,
                SupermapProductType.IDESKTOPJAVA,
                SupermapProductType.IOBJECTSSPARK,
                SupermapProductType.IOBJECTPYTHON};
        // Server checks run in the order ISERVER, IDESKTOPJAVA, IOBJECTSSPARK, IOBJECTPYTHON and
        // stop at the first OK.
        for (SupermapProductType productType : bsProductTypes) {
            PythonBsLicense instance = PythonBsLicense.getInstance(productType);
            loginResult = instance.checkCoreLicense();
            if (loginResult.code() == LoginResult.OK().code()) {
                // A Python success has installed the server's license XML, so it is recorded here
                // and later calls take the local path above.
                if (productType == SupermapProductType.IOBJECTPYTHON) {
                    String licenseText = License.getSpecifyLicenseXML();
                    if (StringUtils.isNotBlank(licenseText)) {
                        m_licenseText = licenseText;
                    }
                }
                return loginResult;
            }
        }

        // Every server check failed, so the local check decides.
        return IObjectsLicense.checkCoreLicense();
    }

    /**
     * Pretrained-model checks use only the local License connection and never the server.
     */
    public static LoginResult check_pretrain(int model_value) {
        return IObjectsLicense.checkPretrainModleLicense(model_value);
    }

    /**
     * 获取 Productlicense内容
     */
    public static String getLicenseText() {
        return m_licenseText;
    }
}
