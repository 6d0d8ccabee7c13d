package com.torrerio.data;

import java.util.ArrayList;
import java.util.function.IntConsumer;

/**
 * Stand-in for a dataset's live list of fields.
 */
public class FieldInfos {
    private final ArrayList<FieldInfo> m_fieldInfos = new ArrayList<>();
    private final IntConsumer m_onRemove;

    /**
     * onRemove drops the values of a removed field, given its index, from the records.
     */
    FieldInfos(IntConsumer onRemove) {
        m_onRemove = onRemove;
    }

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

    /**
     * Removes the named field and its values; false when there is none.
     */
    public boolean remove(String name) {
        int index = indexOf(name);
        if (index == -1) {
            return false;
        }
        m_fieldInfos.remove(index);
        m_onRemove.accept(index);
        return true;
    }

    public int getCount() {
        return m_fieldInfos.size();
    }
}
