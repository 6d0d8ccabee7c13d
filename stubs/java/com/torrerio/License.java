package com.torrerio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the engine's licence module. No licence is ever found here: connect always returns
 * an error code, and the licence XML that may be set is kept but grants nothing.
 */
public class License {
    public static final int NO_LICENSE = 101;

    private static final Map<ProductSet, ArrayList<ProductType>> g_productSetLicenses = new EnumMap<>(ProductSet.class);
    private static String g_specifyLicenseXML;

    public int connect(ProductType productType) {
        return NO_LICENSE;
    }

    public static String getErrorMessage(int code) {
        if (code == 0) {
            return "OK";
        }
        return "No license is available (error code " + code + ")";
    }

    public static ArrayList<ProductType> getTrialLicenses() {
        return new ArrayList<>(Collections.singletonList(ProductType.COMMONTRAILLICENSE));
    }

    public static ArrayList<ProductType> getProductSetLicenses(ProductSet productSet) {
        return g_productSetLicenses.get(productSet);
    }

    public static void setProductSetLicenses(ProductSet productSet, ArrayList<ProductType> productTypes) {
        g_productSetLicenses.put(productSet, productTypes);
    }

    public static String getSpecifyLicenseXML() {
        return g_specifyLicenseXML;
    }

    public static void setSpecifyLicenseXML(String licenseXML) {
        g_specifyLicenseXML = licenseXML;
    }
}
