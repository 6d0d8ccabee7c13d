package com.torrerio.data;

import java.util.List;

/**
 * Stand-in for the engine's recordset: a cursor over some records of its dataset. Edits go
 * straight into the dataset, so the batch only marks where they begin and end. Closing empties the
 * cursor.
 */
public class Recordset extends InternalHandle {
    private final DatasetVector m_dataset;
    private final List<DatasetVector.Record> m_records;
    private int m_position = 0;

    Recordset(DatasetVector dataset, List<DatasetVector.Record> records) {
        m_dataset = dataset;
        m_records = records;
    }

    public DatasetVector getDataset() {
        return m_dataset;
    }

    public FieldInfos getFieldInfos() {
        return m_dataset.getFieldInfos();
    }

    public int getRecordCount() {
        return m_records.size();
    }

    public boolean isEOF() {
        return m_position >= m_records.size();
    }

    public boolean moveFirst() {
        m_position = 0;
        return !isEOF();
    }

    public boolean moveNext() {
        m_position++;
        return !isEOF();
    }

    public int getID() {
        return current().getID();
    }

    /**
     * A copy of the current record's geometry.
     */
    public Geometry getGeometry() {
        Geometry geometry = current().m_geometry;
        return geometry == null ? null : geometry.clone();
    }

    public boolean setGeometry(Geometry geometry) {
        current().m_geometry = geometry.clone();
        return true;
    }

    public Object getFieldValue(int index) {
        return current().get(index);
    }

    public Object getFieldValue(String name) {
        return getFieldValue(getFieldInfos().indexOf(name));
    }

    public boolean setFieldValue(int index, Object value) {
        current().set(index, value);
        return true;
    }

    public boolean setFieldValueNull(int index) {
        return setFieldValue(index, null);
    }

    /**
     * Appends a record with the next SmID holding a copy of the geometry, and moves onto it.
     */
    public boolean addNew(Geometry geometry) {
        if (geometry == null) {
            return false;
        }
        m_records.add(m_dataset.addRecord(geometry.clone()));
        m_position = m_records.size() - 1;
        return true;
    }

    public BatchEditor getBatch() {
        return new BatchEditor();
    }

    public void close() {
        m_records.clear();
        m_position = 0;
    }

    public void dispose() {
        close();
    }

    private DatasetVector.Record current() {
        return m_records.get(m_position);
    }

    /**
     * Stand-in for the engine's batch editing of a recordset.
     */
    public static class BatchEditor {
        public void begin() {
        }

        public void update() {
        }
    }
}
