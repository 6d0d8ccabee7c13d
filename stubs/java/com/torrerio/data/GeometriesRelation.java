package com.torrerio.data;

import java.util.ArrayList;

/**
 * Stand-in for the engine's spatial relation index: a plain list of the inserted geometries, each
 * tested in turn with JTS.
 */
public class GeometriesRelation extends InternalHandle {
    private double m_tolerance = 0;
    private final ArrayList<org.locationtech.jts.geom.Geometry> m_geometries = new ArrayList<>();
    private final ArrayList<Integer> m_keys = new ArrayList<>();

    public void setTolerance(double tolerance) {
        m_tolerance = tolerance;
    }

    public boolean insert(Geometry geometry, int key) {
        m_geometries.add(geometry.toJts());
        m_keys.add(key);
        return true;
    }

    /**
     * In insertion order, the keys of the inserted geometries b for which "a mode b" holds.
     */
    public int[] matches(Geometry geometry, SpatialQueryMode mode) {
        org.locationtech.jts.geom.Geometry a = geometry.toJts();
        ArrayList<Integer> keys = new ArrayList<>();
        for (int i = 0; i < m_geometries.size(); i++) {
            if (holds(a, mode, m_geometries.get(i))) {
                keys.add(m_keys.get(i));
            }
        }
        return keys.stream().mapToInt(Integer::intValue).toArray();
    }

    public void dispose() {
        m_geometries.clear();
        m_keys.clear();
    }

    private boolean holds(org.locationtech.jts.geom.Geometry a, SpatialQueryMode mode, org.locationtech.jts.geom.Geometry b) {
        switch (mode) {
            case CONTAIN:
                return a.contains(b);
            case WITHIN:
                return a.within(b);
            case INTERSECT:
                return a.isWithinDistance(b, m_tolerance);
            case TOUCH:
                return a.touches(b);
            case OVERLAP:
                return a.overlaps(b);
            case CROSS:
                return a.crosses(b);
            case DISJOINT:
                return a.disjoint(b);
            default:
                return a.equalsTopo(b);
        }
    }
}
