package com.torrerio.data;

/**
 * Stand-in for the engine's 3D region geometry, with a single ring.
 */
public class GeoRegion3D extends Geometry {
    private final Point3Ds m_points;

    public GeoRegion3D(Point3Ds points) {
        m_points = points;
    }

    public int getPartCount() {
        return 1;
    }

    public Point3Ds getPart(int index) {
        return m_points;
    }

    @Override
    public GeometryType getType() {
        return GeometryType.GEOREGION3D;
    }

    @Override
    public GeoRegion3D clone() {
        Point3Ds points = new Point3Ds();
        for (Point3D point : m_points) {
            points.add(new Point3D(point.getX(), point.getY(), point.getZ()));
        }
        return new GeoRegion3D(points);
    }

    @Override
    public org.locationtech.jts.geom.Geometry toJts() {
        return new GeoRegion(m_points.toPoint2Ds()).toJts();
    }
}
