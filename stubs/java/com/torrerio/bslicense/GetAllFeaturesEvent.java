package com.torrerio.bslicense;

import java.util.List;

/**
 * Stand-in for the licence server's answer that lists its features.
 */
public class GetAllFeaturesEvent {
    private final List<Feature> m_features;

    public GetAllFeaturesEvent(List<Feature> features) {
        m_features = features;
    }

    public List<Feature> getFeatures() {
        return m_features;
    }
}
