package com.torrerio.data;

/**
 * Stand-in for the engine's field description. As in the engine, fields whose names begin with
 * "Sm" are system fields.
 */
public class FieldInfo {
    private String m_name;
    private String m_caption;
    private final FieldType m_type;

    public FieldInfo(String name, FieldType type) {
        m_name = name;
        m_caption = name;
        m_type = type;
    }

    public FieldInfo(FieldInfo fieldInfo) {
        m_name = fieldInfo.m_name;
        m_caption = fieldInfo.m_caption;
        m_type = fieldInfo.m_type;
    }

    public String getName() {
        return m_name;
    }

    public void setName(String name) {
        m_name = name;
    }

    public String getCaption() {
        return m_caption;
    }

    public void setCaption(String caption) {
        m_caption = caption;
    }

    public FieldType getType() {
        return m_type;
    }

    public boolean isSystemField() {
        return m_name.regionMatches(true, 0, "Sm", 0, 2);
    }
}
