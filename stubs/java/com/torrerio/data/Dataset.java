package com.torrerio.data;

/**
 * Stand-in for the base of the engine's datasets.
 */
public abstract class Dataset extends InternalHandle {
    private final String m_name;
    private final DatasetType m_type;
    private PrjCoordSys m_prjCoordSys = new PrjCoordSys(PrjCoordSysType.PCS_NON_EARTH);

    Dataset(String name, DatasetType type) {
        m_name = name;
        m_type = type;
    }

    public String getName() {
        return m_name;
    }

    public DatasetType getType() {
        return m_type;
    }

    /**
     * In-memory datasets are always open.
     */
    public boolean open() {
        return true;
    }

    public PrjCoordSys getPrjCoordSys() {
        return m_prjCoordSys;
    }

    public void setPrjCoordSys(PrjCoordSys prjCoordSys) {
        m_prjCoordSys = prjCoordSys;
    }

    public abstract Rectangle2D getBounds();
}
