package com.torrerio.bslicense;

/**
 * Stand-in for the licence server's answer that carries a licence XML.
 */
public class LicenseChangeEvent {
    private final String m_licenseXml;

    public LicenseChangeEvent(String licenseXml) {
        m_licenseXml = licenseXml;
    }

    public String getLicenseXml() {
        return m_licenseXml;
    }
}
