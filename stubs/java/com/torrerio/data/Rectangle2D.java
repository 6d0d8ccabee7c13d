package com.torrerio.data;

import org.locationtech.jts.geom.Envelope;

/**
 * Stand-in for the engine's rectangle.
 */
public class Rectangle2D {
    private final double m_left;
    private final double m_bottom;
    private final double m_right;
    private final double m_top;

    public Rectangle2D(double left, double bottom, double right, double top) {
        m_left = left;
        m_bottom = bottom;
        m_right = right;
        m_top = top;
    }

    public double getLeft() {
        return m_left;
    }

    public double getBottom() {
        return m_bottom;
    }

    public double getRight() {
        return m_right;
    }

    public double getTop() {
        return m_top;
    }

    public double getWidth() {
        return m_right - m_left;
    }

    public double getHeight() {
        return m_top - m_bottom;
    }

    Envelope toEnvelope() {
        return new Envelope(m_left, m_right, m_bottom, m_top);
    }
}
