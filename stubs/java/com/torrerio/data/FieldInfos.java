package com.torrerio.data;

import java.util.ArrayList;

/**
 * Stand-in for a dataset's live list of fields.
 */
public class FieldInfos {
    private final ArrayList<FieldInfo> m_fieldInfos = new ArrayList<>();

    /**
     * The index of the field with that name, ignoring case; -1 when there is none.
     */
    public int indexOf(String name) {
        for (int i = 0; i < m_fieldInfos.size(); i++) {
            if (m_fieldInfos.get(i).getName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    public FieldInfo get(int index) {
        return m_fieldInfos.get(index);
    }

    /**
     * Adds a copy of the field and returns its index.
     */
    public int add(FieldInfo fieldInfo) {
        m_fieldInfos.add(new FieldInfo(fieldInfo));
        return m_fieldInfos.size() - 1;
    }

    public int getCount() {
        return m_fieldInfos.size();
    }
}
