package com.torrerio.data;

import org.locationtech.jts.algorithm.MinimumAreaRectangle;

/**
 * Stand-in for the engine's geometry operations, handed on to JTS.
 */
public final class Geometrist {
    private Geometrist() {
    }

    /**
     * The part of the geometry inside the clip region, as a region; null when nothing is left.
     */
    public static Geometry clip(Geometry geometry, GeoRegion clipRegion) {
        org.locationtech.jts.geom.Geometry result = geometry.toJts().intersection(clipRegion.toJts());
        return result.isEmpty() ? null : GeoRegion.fromJts(result);
    }

    /**
     * The region's smallest enclosing rectangle; null for a geometry that is no region or has no
     * area. The stand-in does not use the thresholds.
     */
    public static Geometry orthogonalPolygonFitting(Geometry geometry, double widthThreshold, double heightThreshold) {
        if (!(geometry instanceof GeoRegion) || ((GeoRegion) geometry).getArea() <= 0) {
            return null;
        }
        return GeoRegion.fromJts(MinimumAreaRectangle.getMinimumRectangle(geometry.toJts()));
    }
}
