package com.torrerio.data;

/**
 * Stand-in for the engine's datasource: an in-memory set of datasets.
 */
public class Datasource extends InternalHandle {
    private final Datasets m_datasets = new Datasets();

    public Datasets getDatasets() {
        return m_datasets;
    }

    /**
     * Copies a vector dataset's fields and records under a new name; null for any other dataset or a
     * name already taken.
     */
    public Dataset copyDataset(Dataset source, String name, EncodeType encodeType) {
        if (!(source instanceof DatasetVector) || m_datasets.get(name) != null) {
            return null;
        }
        DatasetVector copy = ((DatasetVector) source).copy(name);
        m_datasets.add(copy);
        return copy;
    }
}
