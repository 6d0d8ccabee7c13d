package com.torrerio.data;

/**
 * Stand-in for the engine's 3D point.
 */
public class Point3D {
    private double m_x;
    private double m_y;
    private double m_z;

    public Point3D(double x, double y, double z) {
        m_x = x;
        m_y = y;
        m_z = z;
    }

    public double getX() {
        return m_x;
    }

    public void setX(double x) {
        m_x = x;
    }

    public double getY() {
        return m_y;
    }

    public void setY(double y) {
        m_y = y;
    }

    public double getZ() {
        return m_z;
    }

    public void setZ(double z) {
        m_z = z;
    }
}
