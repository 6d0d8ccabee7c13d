package com.torrerio.data;

/**
 * Stand-in for the engine's 2D point geometry.
 */
public class GeoPoint extends Geometry {
    private final Point2D m_point;

    public GeoPoint(double x, double y) {
        m_point = new Point2D(x, y);
    }

    public double getX() {
        return m_point.getX();
    }

    public double getY() {
        return m_point.getY();
    }

    public Point2D getInnerPoint() {
        return m_point;
    }

    @Override
    public GeometryType getType() {
        return GeometryType.GEOPOINT;
    }

    @Override
    public GeoPoint clone() {
        return new GeoPoint(getX(), getY());
    }

    @Override
    public org.locationtech.jts.geom.Geometry toJts() {
        return FACTORY.createPoint(m_point.toCoordinate());
    }
}
