package com.torrerio.data;

import org.locationtech.jts.geom.Coordinate;

/**
 * Stand-in for the engine's 3D point geometry.
 */
public class GeoPoint3D extends Geometry {
    private final Point3D m_point;

    public GeoPoint3D(double x, double y, double z) {
        m_point = new Point3D(x, y, z);
    }

    public double getX() {
        return m_point.getX();
    }

    public double getY() {
        return m_point.getY();
    }

    public double getZ() {
        return m_point.getZ();
    }

    @Override
    public GeometryType getType() {
        return GeometryType.GEOPOINT3D;
    }

    @Override
    public GeoPoint3D clone() {
        return new GeoPoint3D(getX(), getY(), getZ());
    }

    @Override
    public org.locationtech.jts.geom.Geometry toJts() {
        return FACTORY.createPoint(new Coordinate(getX(), getY(), getZ()));
    }
}
