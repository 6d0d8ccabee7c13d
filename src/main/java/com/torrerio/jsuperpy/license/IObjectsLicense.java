/*
 * Checks product licenses through one shared License connection held in static state, and stores
 * the outcome. checkCoreLicense first registers the iServer machine-learning products into every
 * ProductSet's license list, plus the iDesktop Java products when not in desktop mode. It then
 * tries to connect to iServer, iDesktop and Spark products, and falls back to the Python
 * development, runtime and trial licenses. checkPretrainModleLicense tries the trial licenses
 * first, then the pretrained-model product whose value matches its argument. Each result is a
 * LoginResult whose code 0 means success.
 */
package com.torrerio.jsuperpy.license;

import com.torrerio.License;
import com.torrerio.ProductSet;
import com.torrerio.ProductType;
import com.torrerio.jsuperpy.LaunchGateway;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
final class IObjectsLicense {
    private IObjectsLicense() {

    }

    /**
     * Every connect call goes through this one License object, so all checks share its connection
     * state.
     */
    private static License m_license = new License();
    /**
     * Starts as NoLicense with code -1 and is overwritten by checkCoreLicense once a connect
     * attempt succeeds or the Python check returns.
     */
    private static LoginResult m_licenseResult = LoginResult.NoLicense();

    private static ProductType[] g_iServerProducts = new ProductType[]{
            ProductType.ISERVER_MACHINE_LEARNING,
            ProductType.ISERVER_MACHINE_LEARNING_16CORES,
            ProductType.ISERVER_MACHINE_LEARNING_32CORES,
            ProductType.ISERVER_MACHINE_LEARNING_ADDITIONAL_2CORES};

    private static ProductType[] g_iDesktopProducts = new ProductType[]{
            ProductType.IDESKTOPJAVA_ENTERPRISE,
            ProductType.IDESKTOPJAVA_MACHINELEANING,
            ProductType.IDESKTOPJAVA_VIDEOMAP,
            ProductType.IDESKTOPJAVA_ADVANCE,
            ProductType.IDESKTOPJAVA_IMAGEPROCESSING
    };
    /**
     * Spark products are tried only after every iServer and iDesktop product has failed to
     * connect.
     */
    private static ProductType[] g_bdtProducts = new ProductType[]{ProductType.IOBJECTS_SPARK_DEVELOP, ProductType.IOBJECTS_SPARK_RUNTIME};
    /**
     * checkPretrainModleLicense picks the entry whose value() equals its argument.
     */
    private static ProductType[] g_pretrainedModelProducts = new ProductType[]{ProductType.LIM_LULC,
            ProductType.PIM_BUILDING, ProductType.PIM_WATER, ProductType.PIM_FARMLAND,
            ProductType.PIM_GREENHOUSE, ProductType.PIM_WOODLAND, ProductType.PIM_CLOUD};

    public static LoginResult checkCoreLicense() {
        ArrayList<ProductType> coreProductTypes;
        ArrayList<ProductType> existProductTypes;
        coreProductTypes = new ArrayList<>();
        // The iDesktop Java products are registered only when LaunchGateway reports non-desktop
        // mode; the iServer ones are registered on every call.
        if(!LaunchGateway.isDesktopMode()){
            coreProductTypes.addAll(Arrays.asList(g_iDesktopProducts));
        }
        coreProductTypes.addAll(Arrays.asList(g_iServerProducts));
        // For each ProductSet, the core products are appended to its existing list, or the core
        // list itself is installed when the set has none.
        for (ProductSet value : ProductSet.values()) {
            existProductTypes = License.getProductSetLicenses(value);
            if (existProductTypes != null) {
                existProductTypes.addAll(coreProductTypes);
                License.setProductSetLicenses(value, existProductTypes);
            } else {
                License.setProductSetLicenses(value, coreProductTypes);
            }
        }

        if (m_licenseResult == LoginResult.OK()) {
            return m_licenseResult;
        }

        // Attempts run iServer, then iDesktop, then Spark, then Python; the first connect that
        // returns 0 ends the search and stores OK.
        for (ProductType productType : g_iServerProducts) {
            if (m_license.connect(productType) == 0) {
                m_licenseResult = LoginResult.OK();
                return m_licenseResult;
            }
        }

        for (ProductType productType : g_iDesktopProducts) {
            if (m_license.connect(productType) == 0) {
                m_licenseResult = LoginResult.OK();
                return m_licenseResult;
            }
        }

        for (ProductType productType : g_bdtProducts) {
            if (m_license.connect(productType) == 0) {
                m_licenseResult = LoginResult.OK();
                return m_licenseResult;
            }
        }

        // The Python check's result, success or its last failure code, becomes the stored result.
        m_licenseResult = checkPythonObjectsLicense();
        return m_licenseResult;
    }

    /**
     * Tries the develop license first, then runtime; if both fail, each trial license is tried and
     * the code from the last attempt is returned with its error message.
     */
    private static LoginResult checkPythonObjectsLicense() {
        if (m_license.connect(ProductType.IOBJECTS_PYTHON_DEVELOP) != 0) {
            if (m_license.connect(ProductType.IOBJECTS_PYTHON_RUNTIME) == 0) {
                return LoginResult.OK();
            }
        } else {
            return LoginResult.OK();
        }
        ArrayList<ProductType> trialLicenses = License.getTrialLicenses();
        int code = 0;
        for (ProductType productType : trialLicenses) {
            code = m_license.connect(productType);
            if (code == 0) {
                return LoginResult.OK();
            }
        }
        return new LoginResult(code, License.getErrorMessage(code));
    }

    /**
     * Trial licenses take precedence over model-specific ones. After that, only the first
     * pretrained product with a matching value is tried, and its failure code is returned
     * directly; a value matching no product leaves code at -1, giving the error message for -1.
     */
    public static LoginResult checkPretrainModleLicense(int model_value) {
        ArrayList<ProductType> trialLicenses = License.getTrialLicenses();
        int code = -1;
        for (ProductType productType : trialLicenses) {
            code = m_license.connect(productType);
            if (code == 0) {
                return LoginResult.OK();
            }
        }
        // Resetting the code keeps a failed trial attempt from leaking into the result when no
        // model product matches.
        code = -1;
        for (ProductType productType : g_pretrainedModelProducts) {
            if (productType.value() == model_value) {
                code = m_license.connect(productType);
                if (code == 0) {
                    return LoginResult.OK();
                } else {
                    return new LoginResult(code, License.getErrorMessage(code));
                }
            }
        }

        return new LoginResult(code, License.getErrorMessage(code));
    }
}
