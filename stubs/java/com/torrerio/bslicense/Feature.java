package com.torrerio.bslicense;

/**
 * Stand-in for a feature listed by the licence server.
 */
public class Feature {
    private final String m_id;

    public Feature(String id) {
        m_id = id;
    }

    public String getId() {
        return m_id;
    }
}
