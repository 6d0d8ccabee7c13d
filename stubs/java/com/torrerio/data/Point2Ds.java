package com.torrerio.data;

import org.locationtech.jts.geom.Coordinate;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for the engine's list of 2D points.
 */
public class Point2Ds extends ArrayList<Point2D> {
    public Point2Ds(Point2D... points) {
        super(Arrays.asList(points));
    }

    Point2Ds copy() {
        return new Point2Ds(toArray(new Point2D[0]));
    }

    Coordinate[] toCoordinates() {
        ArrayList<Coordinate> coordinates = new ArrayList<>();
        for (Point2D point : this) {
            coordinates.add(point.toCoordinate());
        }
        return coordinates.toArray(new Coordinate[0]);
    }

    /**
     * The points as a closed ring.
     */
    Coordinate[] toRing() {
        Coordinate[] coordinates = toCoordinates();
        if (coordinates.length == 0 || coordinates[0].equals2D(coordinates[coordinates.length - 1])) {
            return coordinates;
        }
        Coordinate[] ring = Arrays.copyOf(coordinates, coordinates.length + 1);
        ring[coordinates.length] = coordinates[0].copy();
        return ring;
    }

    static Point2Ds of(Coordinate[] coordinates) {
        Point2Ds points = new Point2Ds();
        for (Coordinate coordinate : coordinates) {
            points.add(new Point2D(coordinate.x, coordinate.y));
        }
        return points;
    }
}
