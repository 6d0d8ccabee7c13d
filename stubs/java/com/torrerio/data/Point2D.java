package com.torrerio.data;

import org.locationtech.jts.geom.Coordinate;

/**
 * Stand-in for the engine's 2D point.
 */
public class Point2D {
    private final double m_x;
    private final double m_y;

    public Point2D(double x, double y) {
        m_x = x;
        m_y = y;
    }

    public double getX() {
        return m_x;
    }

    public double getY() {
        return m_y;
    }

    Coordinate toCoordinate() {
        return new Coordinate(m_x, m_y);
    }
}
