/*
 * Checks licenses through a BsLicense server client and keeps one cached instance per
 * SupermapProductType. The static server address must be set before getInstance first creates an
 * instance for a type. The constructor logs in right away, and a skipped or failed login leaves
 * that cached instance without a client from then on. checkCoreLicense opens the client and asks
 * for a license or the feature list. It then either installs the returned license XML or registers
 * the matched product into every ProductSet, and keeps an OK result for later calls.
 */
package com.torrerio.jsuperpy.license;

import com.torrerio.License;
import com.torrerio.ProductSet;
import com.torrerio.ProductType;
import com.torrerio.bslicense.BsLicense;
import com.torrerio.bslicense.Feature;
import com.torrerio.bslicense.GetAllFeaturesEvent;
import com.torrerio.bslicense.LicenseChangeEvent;
import com.torrerio.bslicense.SupermapProductType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

class PythonBsLicense {
    /**
     * Stays null when login was skipped or threw, which makes checkCoreLicense report NoLicense.
     */
    private BsLicense m_license = null;
    /**
     * Writes to this cache happen only under the class lock in getInstance.
     */
    private static ConcurrentHashMap<SupermapProductType, PythonBsLicense> g_instances = new ConcurrentHashMap<>();

    private SupermapProductType m_productType;
    /**
     * Product values, as ints, that count as a match for this instance's product type; empty for
     * types without a list.
     */
    private int[] m_featureIds;
    /**
     * Shared by all instances and read only in login, so a change affects only instances created
     * afterwards.
     */
    private static String m_licenseServer;
    private LoginResult m_licenseResult = LoginResult.NoLicense();

    private static int[] g_iServerProducts = new int[]{
            ProductType.ISERVER_MACHINE_LEARNING.value(),
            ProductType.ISERVER_MACHINE_LEARNING_16CORES.value(),
            ProductType.ISERVER_MACHINE_LEARNING_32CORES.value(),
            ProductType.ISERVER_MACHINE_LEARNING_ADDITIONAL_2CORES.value()};

    private static int[] g_iDesktopXProducts = new int[]{
            ProductType.IDESKTOPJAVA_ENTERPRISE.value(),
            ProductType.IDESKTOPJAVA_ADVANCE.value(),
            ProductType.IDESKTOPJAVA_MACHINELEANING.value(),
            ProductType.IDESKTOPJAVA_VIDEOMAP.value(),
            ProductType.IDESKTOPJAVA_IMAGEPROCESSING.value()
    };

    private static int[] g_iObjectsSparkProducts = new int[]{ProductType.IOBJECTS_SPARK_RUNTIME.value(), ProductType.IOBJECTS_SPARK_DEVELOP.value()};

    /**
     * Includes the common trial license alongside the Python develop and runtime products.
     */
    private static int[] g_iObjectsPythonProducts = new int[]{ProductType.IOBJECTS_PYTHON_DEVELOP.value(), ProductType.IOBJECTS_PYTHON_RUNTIME.value(), ProductType.COMMONTRAILLICENSE.value()};

    public static void setLicenseServer(String licenseServer) {
        m_licenseServer = licenseServer;
    }

    private PythonBsLicense(SupermapProductType productType) {
        m_productType = productType;
        m_featureIds = getFeatureIDs(productType);
        login();
    }

    /**
     * Maps each supported product type to its product-value array; the caller gets the static
     * array itself, since setLicenseProductSet passes its argument through unchanged.
     */
    private static int[] getFeatureIDs(SupermapProductType productType) {
        if (productType == SupermapProductType.ISERVER) {
            return setLicenseProductSet(g_iServerProducts);
        } else if (productType == SupermapProductType.IDESKTOPJAVA) {
            return setLicenseProductSet(g_iDesktopXProducts);
        } else if (productType == SupermapProductType.IOBJECTSSPARK) {
            return setLicenseProductSet(g_iObjectsSparkProducts);
        } else if (productType == SupermapProductType.IOBJECTPYTHON) {
            return setLicenseProductSet(g_iObjectsPythonProducts);
        } else {
            return new int[0];
        }
    }

    private static int[] setLicenseProductSet(int[] products) {
        return products;
    }

    /**
     * Gives up without creating a client when the address is null, empty or contains any
     * whitespace character; any exception while creating, configuring or opening the client is
     * printed and clears the client.
     */
    private void login() {
        if (m_licenseServer == null || m_licenseServer.isEmpty()) {
            return;
        }
        for (char ch : m_licenseServer.toCharArray()) {
            if (Character.isWhitespace(ch)) {
                return;
            }
        }

        try {
            m_license = new BsLicense();
            m_license.setServerUrl(m_licenseServer);
            m_license.setProductType(m_productType);
            m_license.open();
        } catch (Exception e) {
            e.printStackTrace();
            m_license = null;
        }
    }

    public static PythonBsLicense getInstance(SupermapProductType productType) {
        // Lookup and insertion share one lock, so concurrent first calls for a type build only one
        // instance and log in only once.
        synchronized (PythonBsLicense.class) {
            if (g_instances.containsKey(productType)) {
                return g_instances.get(productType);
            } else {
                PythonBsLicense instance = new PythonBsLicense(productType);
                g_instances.put(productType, instance);
                return instance;
            }
        }
    }

    public synchronized LoginResult checkCoreLicense() {
        // A stored OK result is returned as is, so once licensed an instance never contacts the
        // server again.
        if (m_licenseResult != null && m_licenseResult.code() == LoginResult.OK().code()) {
            return m_licenseResult;
        }

        if (m_license == null) {
            m_licenseResult = LoginResult.NoLicense();
            return m_licenseResult;
        }

        // Reopens the client for this check; it is closed again before the result is returned.
        m_license.open();
        // For the Python product, sends the feature ids and requests the license synchronously;
        // any non-null event counts as success, and its XML becomes the process-wide license.
        if (m_productType == SupermapProductType.IOBJECTPYTHON) {
            m_license.setFeatureIds(m_featureIds);
            LicenseChangeEvent event = m_license.getLicenseSyn();
            if (event != null) {
                setLicense(event.getLicenseXml());
                m_licenseResult = LoginResult.OK();
            } else {
                m_licenseResult = LoginResult.NoLicense();
            }
        } else {
            // For other products, fetches all features and succeeds on the first whose id string
            // equals the decimal form of a product value, for example feature id "123" matching
            // value 123.
            m_licenseResult = LoginResult.NoLicense();
            GetAllFeaturesEvent allFeaturesSyn = m_license.getAllFeaturesSyn();
            if (allFeaturesSyn != null) {
                List<Feature> features = allFeaturesSyn.getFeatures();
                for (Feature feature : features) {
                    String id = feature.getId();
                    if (Arrays.stream(m_featureIds).anyMatch(x -> id.equals(String.valueOf(x)))) {
                        m_licenseResult = LoginResult.OK();
                        ArrayList<ProductType> coreProductTypes = new ArrayList<>();
                        // Parsing cannot fail here because id has just matched the decimal text of
                        // an int.
                        coreProductTypes.add(ProductType.newInstance(Integer.valueOf(id)));
                        for (ProductSet value : ProductSet.values()) {
                            ArrayList<ProductType> existProductTypes = License.getProductSetLicenses(value);
                            if (existProductTypes != null) {
                                existProductTypes.addAll(coreProductTypes);
                                License.setProductSetLicenses(value, existProductTypes);
                            } else {
                                License.setProductSetLicenses(value, coreProductTypes);
                            }
                        }
                        // Stops at the first matching feature, so each check registers only one
                        // product type.
                        break;
                    }
                }
            }
        }

        m_license.close();
        return m_licenseResult;
    }

    /**
     * Installs the license XML into the shared License class, where PythonLicense reads it back
     * after a Python success.
     */
    private static void setLicense(String licenseXML) {
        License.setSpecifyLicenseXML(licenseXML);
    }
}
