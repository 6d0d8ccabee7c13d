package com.torrerio.bslicense;

/**
 * Stand-in for the licence server client. No licence server answers here: the settings are not
 * sent anywhere, and the synchronous calls always return null.
 */
public class BsLicense {
    public void setServerUrl(String serverUrl) {
    }

    public void setProductType(SupermapProductType productType) {
    }

    public void setFeatureIds(int[] featureIds) {
    }

    public void open() {
    }

    public void close() {
    }

    public LicenseChangeEvent getLicenseSyn() {
        return null;
    }

    public GetAllFeaturesEvent getAllFeaturesSyn() {
        return null;
    }
}
