package com.torrerio.bslicense;

/**
 * Stand-in for the licence server client. No licence server answers here: the synchronous calls
 * always return null.
 */
public class BsLicense {
    private String m_serverUrl;
    private SupermapProductType m_productType;
    private int[] m_featureIds = new int[0];
    private boolean m_open;

    public void setServerUrl(String serverUrl) {
        m_serverUrl = serverUrl;
    }

    public void setProductType(SupermapProductType productType) {
        m_productType = productType;
    }

    public void setFeatureIds(int[] featureIds) {
        m_featureIds = featureIds;
    }

    public void open() {
        m_open = true;
    }

    public void close() {
        m_open = false;
    }

    public LicenseChangeEvent getLicenseSyn() {
        return null;
    }

    public GetAllFeaturesEvent getAllFeaturesSyn() {
        return null;
    }
}
