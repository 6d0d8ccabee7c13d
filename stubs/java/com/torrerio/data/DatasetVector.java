package com.torrerio.data;

import org.locationtech.jts.geom.Envelope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Stand-in for the engine's vector dataset: its records are held in memory. The first field is the
 * system field SmID, the record's ID.
 */
public class DatasetVector extends Dataset {
    /**
     * One comparison, FIELD OP VALUE, where VALUE is a quoted string or a number.
     */
    private static final Pattern FILTER = Pattern.compile(
            "\\s*(\\w+)\\s*(<>|!=|<=|>=|=|<|>)\\s*(?:'([^']*)'|\"([^\"]*)\"|([-+.\\w]+))\\s*");

    private final ArrayList<Record> m_records = new ArrayList<>();
    private final FieldInfos m_fieldInfos = new FieldInfos(index -> m_records.forEach(record -> record.remove(index)));
    private int m_nextID = 1;

    DatasetVector(String name, DatasetType type) {
        super(name, type);
        m_fieldInfos.add(new FieldInfo("SmID", FieldType.INT32));
    }

    public FieldInfos getFieldInfos() {
        return m_fieldInfos;
    }

    public int getFieldCount() {
        return m_fieldInfos.getCount();
    }

    public boolean isAvailableFieldName(String name) {
        return name != null && !name.isEmpty() && m_fieldInfos.indexOf(name) == -1;
    }

    public String getAvailableFieldName(String name) {
        return Datasets.availableName(name, taken -> m_fieldInfos.indexOf(taken) != -1);
    }

    public EncodeType getEncodeType() {
        return EncodeType.NONE;
    }

    public Recordset getRecordset(boolean isEmpty, CursorType cursorType) {
        return new Recordset(this, isEmpty ? new ArrayList<>() : new ArrayList<>(m_records));
    }

    public Recordset query(int[] ids, CursorType cursorType) {
        return select(record -> Arrays.stream(ids).anyMatch(id -> id == record.getID()));
    }

    /**
     * The records whose geometry bounds meet the rectangle.
     */
    public Recordset query(Rectangle2D bounds, CursorType cursorType) {
        Envelope envelope = bounds.toEnvelope();
        return select(record -> record.m_geometry != null
                && envelope.intersects(record.m_geometry.toJts().getEnvelopeInternal()));
    }

    public boolean updateField(String field, Object value, String attrFilter) {
        return updateField(m_fieldInfos.indexOf(field), value, attrFilter);
    }

    /**
     * Sets the value on every record that the filter keeps; a null or empty filter keeps all. False
     * for an unknown field or a filter that cannot be read.
     */
    public boolean updateField(int field, Object value, String attrFilter) {
        Predicate<Record> filter = parseFilter(attrFilter);
        if (field < 0 || field >= m_fieldInfos.getCount() || filter == null) {
            return false;
        }
        for (Record record : m_records) {
            if (filter.test(record)) {
                record.set(field, value);
            }
        }
        return true;
    }

    /**
     * Adds the named source fields and copies their values onto the records whose link field
     * values are equal.
     */
    public boolean appendFields(DatasetVector source, String sourceLinkField, String targetLinkField, String[] names) {
        int sourceLink = source.m_fieldInfos.indexOf(sourceLinkField);
        int targetLink = m_fieldInfos.indexOf(targetLinkField);
        if (sourceLink == -1 || targetLink == -1) {
            return false;
        }
        int[] sourceFields = new int[names.length];
        int[] targetFields = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            sourceFields[i] = source.m_fieldInfos.indexOf(names[i]);
            if (sourceFields[i] == -1) {
                return false;
            }
            targetFields[i] = m_fieldInfos.add(source.m_fieldInfos.get(sourceFields[i]));
        }
        for (Record record : m_records) {
            for (Record sourceRecord : source.m_records) {
                if (Objects.equals(record.get(targetLink), sourceRecord.get(sourceLink))) {
                    for (int i = 0; i < names.length; i++) {
                        record.set(targetFields[i], sourceRecord.get(sourceFields[i]));
                    }
                    break;
                }
            }
        }
        return true;
    }

    public boolean deleteRecords(int[] ids) {
        return m_records.removeIf(record -> Arrays.stream(ids).anyMatch(id -> id == record.getID()));
    }

    @Override
    public Rectangle2D getBounds() {
        Envelope envelope = new Envelope();
        for (Record record : m_records) {
            if (record.m_geometry != null) {
                envelope.expandToInclude(record.m_geometry.toJts().getEnvelopeInternal());
            }
        }
        return new Rectangle2D(envelope.getMinX(), envelope.getMinY(), envelope.getMaxX(), envelope.getMaxY());
    }

    Record addRecord(Geometry geometry) {
        Record record = new Record();
        record.m_geometry = geometry;
        record.set(0, m_nextID++);
        m_records.add(record);
        return record;
    }

    DatasetVector copy(String name) {
        DatasetVector copy = new DatasetVector(name, getType());
        copy.setPrjCoordSys(getPrjCoordSys());
        for (int i = 1; i < m_fieldInfos.getCount(); i++) {
            copy.m_fieldInfos.add(m_fieldInfos.get(i));
        }
        for (Record record : m_records) {
            Record recordCopy = new Record();
            recordCopy.m_geometry = record.m_geometry == null ? null : record.m_geometry.clone();
            recordCopy.m_values.addAll(record.m_values);
            copy.m_records.add(recordCopy);
        }
        copy.m_nextID = m_nextID;
        return copy;
    }

    private Recordset select(Predicate<Record> filter) {
        return new Recordset(this, m_records.stream().filter(filter).collect(Collectors.toCollection(ArrayList::new)));
    }

    /**
     * The filter as a test on records; null when it cannot be read.
     */
    private Predicate<Record> parseFilter(String attrFilter) {
        if (attrFilter == null || attrFilter.trim().isEmpty()) {
            return record -> true;
        }
        Matcher matcher = FILTER.matcher(attrFilter);
        int field = matcher.matches() ? m_fieldInfos.indexOf(matcher.group(1)) : -1;
        if (field == -1) {
            return null;
        }
        String operator = matcher.group(2);
        String text = matcher.group(3) != null ? matcher.group(3) : matcher.group(4);
        Double number;
        try {
            number = text != null ? null : Double.valueOf(matcher.group(5));
        } catch (NumberFormatException e) {
            return null;
        }
        return record -> {
            Object value = record.get(field);
            int comparison;
            if (text != null && value != null) {
                comparison = value.toString().compareTo(text);
            } else if (number != null && value instanceof Number) {
                comparison = Double.compare(((Number) value).doubleValue(), number);
            } else {
                return false;
            }
            switch (operator) {
                case "=":
                    return comparison == 0;
                case "<":
                    return comparison < 0;
                case ">":
                    return comparison > 0;
                case "<=":
                    return comparison <= 0;
                case ">=":
                    return comparison >= 0;
                default:
                    return comparison != 0;
            }
        };
    }

    /**
     * One record: its geometry and its values by field index.
     */
    static final class Record {
        Geometry m_geometry;
        final ArrayList<Object> m_values = new ArrayList<>();

        Object get(int index) {
            return index < m_values.size() ? m_values.get(index) : null;
        }

        void set(int index, Object value) {
            while (m_values.size() <= index) {
                m_values.add(null);
            }
            m_values.set(index, value);
        }

        void remove(int index) {
            if (index < m_values.size()) {
                m_values.remove(index);
            }
        }

        int getID() {
            return (Integer) get(0);
        }
    }
}
