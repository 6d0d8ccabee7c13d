package com.torrerio.data;

/**
 * Stand-in for the engine's description of a vector dataset to create.
 */
public class DatasetVectorInfo {
    private String m_name;
    private DatasetType m_type;

    public DatasetVectorInfo() {
    }

    public DatasetVectorInfo(String name, DatasetType type) {
        m_name = name;
        m_type = type;
    }

    public String getName() {
        return m_name;
    }

    public void setName(String name) {
        m_name = name;
    }

    public DatasetType getType() {
        return m_type;
    }

    public void setType(DatasetType type) {
        m_type = type;
    }
}
