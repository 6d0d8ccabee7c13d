package com.torrerio.data;

import org.locationtech.jts.algorithm.Orientation;
import org.locationtech.jts.geom.Polygon;

import java.util.ArrayList;

/**
 * Stand-in for the engine's region geometry: a list of rings. As in the engine, the parts are
 * combined by symmetric difference, so a ring inside another is a hole.
 */
public class GeoRegion extends Geometry {
    private final ArrayList<Point2Ds> m_parts = new ArrayList<>();

    public GeoRegion() {
    }

    public GeoRegion(Point2Ds points) {
        addPart(points);
    }

    public int getPartCount() {
        return m_parts.size();
    }

    public Point2Ds getPart(int index) {
        return m_parts.get(index).copy();
    }

    public boolean setPart(int index, Point2Ds points) {
        m_parts.set(index, points.copy());
        return true;
    }

    public int addPart(Point2Ds points) {
        m_parts.add(points.copy());
        return m_parts.size() - 1;
    }

    public boolean isCounterClockwise(int index) {
        return Orientation.isCCWArea(m_parts.get(index).toRing());
    }

    public double getArea() {
        return toJts().getArea();
    }

    /**
     * One region for each outer ring, holding that ring's holes.
     */
    public GeoRegion[] protectedDecompose() {
        org.locationtech.jts.geom.Geometry geometry = toJts();
        GeoRegion[] regions = new GeoRegion[geometry.getNumGeometries()];
        for (int i = 0; i < regions.length; i++) {
            regions[i] = fromJts(geometry.getGeometryN(i));
        }
        return regions;
    }

    @Override
    public GeometryType getType() {
        return GeometryType.GEOREGION;
    }

    @Override
    public GeoRegion clone() {
        GeoRegion region = new GeoRegion();
        m_parts.forEach(region::addPart);
        return region;
    }

    @Override
    public org.locationtech.jts.geom.Geometry toJts() {
        org.locationtech.jts.geom.Geometry result = FACTORY.createPolygon();
        for (Point2Ds part : m_parts) {
            result = result.symDifference(FACTORY.createPolygon(part.toRing()));
        }
        return result;
    }

    /**
     * The polygons of a JTS geometry as one region, each ring a part; other geometries are left out.
     */
    public static GeoRegion fromJts(org.locationtech.jts.geom.Geometry geometry) {
        GeoRegion region = new GeoRegion();
        for (int i = 0; i < geometry.getNumGeometries(); i++) {
            if (geometry.getGeometryN(i) instanceof Polygon) {
                Polygon polygon = (Polygon) geometry.getGeometryN(i);
                region.m_parts.add(Point2Ds.of(polygon.getExteriorRing().getCoordinates()));
                for (int j = 0; j < polygon.getNumInteriorRing(); j++) {
                    region.m_parts.add(Point2Ds.of(polygon.getInteriorRingN(j).getCoordinates()));
                }
            }
        }
        return region;
    }
}
