package com.torrerio.data;

import java.util.ArrayList;

/**
 * Stand-in for the engine's list of 3D points.
 */
public class Point3Ds extends ArrayList<Point3D> {
    public Point2Ds toPoint2Ds() {
        Point2Ds points = new Point2Ds();
        for (Point3D point : this) {
            points.add(new Point2D(point.getX(), point.getY()));
        }
        return points;
    }
}
