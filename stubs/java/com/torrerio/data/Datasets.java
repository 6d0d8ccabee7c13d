package com.torrerio.data;

import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * Stand-in for a datasource's datasets, kept by name (case-insensitive).
 */
public class Datasets {
    private final TreeMap<String, Dataset> m_datasets = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    /**
     * An empty vector dataset; null when the name is taken.
     */
    public DatasetVector create(DatasetVectorInfo info) {
        if (m_datasets.containsKey(info.getName())) {
            return null;
        }
        DatasetVector dataset = new DatasetVector(info.getName(), info.getType());
        add(dataset);
        return dataset;
    }

    public Dataset get(String name) {
        return m_datasets.get(name);
    }

    public boolean delete(String name) {
        return m_datasets.remove(name) != null;
    }

    public String getAvailableDatasetName(String name) {
        return availableName(name, m_datasets::containsKey);
    }

    void add(Dataset dataset) {
        m_datasets.put(dataset.getName(), dataset);
    }

    /**
     * The name itself when free, else the first free one of name_1, name_2...
     */
    static String availableName(String name, Predicate<String> isTaken) {
        String result = name;
        for (int i = 1; isTaken.test(result); i++) {
            result = name + "_" + i;
        }
        return result;
    }
}
