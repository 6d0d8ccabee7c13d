package com.torrerio.data;

/**
 * Stand-in for the engine's address of a skeleton in a model.
 */
public class SkeletonID {
    private final int m_lod;
    private final int m_index;

    public SkeletonID(int lod, int index) {
        m_lod = lod;
        m_index = index;
    }

    public int getLod() {
        return m_lod;
    }

    public int getIndex() {
        return m_index;
    }
}
