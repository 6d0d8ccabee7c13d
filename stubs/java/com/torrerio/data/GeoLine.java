package com.torrerio.data;

import java.util.Collections;

/**
 * Stand-in for the engine's line geometry, with a single part.
 */
public class GeoLine extends Geometry {
    private final Point2Ds m_points;

    public GeoLine(Point2Ds points) {
        m_points = points.copy();
    }

    public void reverse() {
        Collections.reverse(m_points);
    }

    public Point2Ds getPart(int index) {
        return m_points.copy();
    }

    @Override
    public GeometryType getType() {
        return GeometryType.GEOLINE;
    }

    @Override
    public GeoLine clone() {
        return new GeoLine(m_points);
    }

    @Override
    public org.locationtech.jts.geom.Geometry toJts() {
        return FACTORY.createLineString(m_points.toCoordinates());
    }
}
