package com.torrerio.realspace.threeddesigner;

import com.torrerio.data.GeoModel3D;
import com.torrerio.data.GeoRegion;
import com.torrerio.data.Geometry;
import com.torrerio.data.Model;
import com.torrerio.data.Point3D;
import com.torrerio.data.Point3Ds;
import com.torrerio.data.Skeleton;
import com.torrerio.data.SkeletonID;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.operation.buffer.BufferOp;
import org.locationtech.jts.operation.buffer.BufferParameters;

/**
 * Stand-in for the modeller, a part of the engine's renderer: plain models of one skeleton each,
 * placed at the footprint's centroid. It works in plan coordinates and ignores isLonLat.
 */
public final class ModelBuilder3D {
    private ModelBuilder3D() {
    }

    /**
     * The region's outer ring at z 0 and at z height; the top ring is scaled about the centroid
     * and turned by twist degrees. Null unless a region.
     */
    public static GeoModel3D linearExtrude(Geometry geometry, boolean isLonLat, double height, double twist,
                                           double scaleX, double scaleY) {
        if (!(geometry instanceof GeoRegion)) {
            return null;
        }
        Polygon footprint = footprint(geometry);
        Coordinate centre = footprint.getCentroid().getCoordinate();
        Point3Ds vertices = ring(footprint, centre);
        double angle = Math.toRadians(twist);
        for (Coordinate coordinate : footprint.getExteriorRing().getCoordinates()) {
            double x = (coordinate.x - centre.x) * scaleX;
            double y = (coordinate.y - centre.y) * scaleY;
            vertices.add(new Point3D(x * Math.cos(angle) - y * Math.sin(angle), x * Math.sin(angle) + y * Math.cos(angle), height));
        }
        return place(centre, vertices);
    }

    /**
     * The geometry grown by the offset, with mitred or round corners.
     */
    public static Geometry createBuffer(Geometry geometry, boolean isLonLat, BufferParameter bufferParameter) {
        BufferParameters parameters = new BufferParameters();
        parameters.setJoinStyle(bufferParameter.getType() == JoinType.MITER ? BufferParameters.JOIN_MITRE : BufferParameters.JOIN_ROUND);
        return GeoRegion.fromJts(BufferOp.bufferOp(geometry.toJts(), bufferParameter.getOffset(), parameters));
    }

    /**
     * A roof: the outer ring at z 0 and an apex over the centroid, as high as the slope rises over
     * the centroid's distance to the outline. Null unless a region.
     */
    public static GeoModel3D straightSkeleton(Geometry geometry, boolean isLonLat, double slope) {
        if (!(geometry instanceof GeoRegion)) {
            return null;
        }
        Polygon footprint = footprint(geometry);
        Point centroid = footprint.getCentroid();
        Point3Ds vertices = ring(footprint, centroid.getCoordinate());
        double run = centroid.distance(footprint.getExteriorRing());
        vertices.add(new Point3D(0, 0, Math.tan(Math.toRadians(slope)) * run));
        return place(centroid.getCoordinate(), vertices);
    }

    /**
     * Sets the texture mapping on every skeleton of the model.
     */
    public static boolean uvwMap(GeoModel3D geoModel3D, TextureMapParameter textureMapParameter) {
        Model model = geoModel3D.getModel();
        for (int i = 0; i < model.getSkeletonCount(-1); i++) {
            Skeleton skeleton = model.getSkeleton(new SkeletonID(-1, i));
            skeleton.setTextureMapParameter(textureMapParameter);
            model.update(skeleton);
        }
        return true;
    }

    private static Polygon footprint(Geometry region) {
        return (Polygon) region.toJts().getGeometryN(0);
    }

    /**
     * The outer ring at z 0, relative to the centre.
     */
    private static Point3Ds ring(Polygon footprint, Coordinate centre) {
        Point3Ds vertices = new Point3Ds();
        for (Coordinate coordinate : footprint.getExteriorRing().getCoordinates()) {
            vertices.add(new Point3D(coordinate.x - centre.x, coordinate.y - centre.y, 0));
        }
        return vertices;
    }

    private static GeoModel3D place(Coordinate centre, Point3Ds vertices) {
        Model model = new Model();
        model.update(new Skeleton(vertices));
        GeoModel3D geoModel3D = new GeoModel3D();
        geoModel3D.setPosition(new Point3D(centre.x, centre.y, 0));
        geoModel3D.setModel(model);
        return geoModel3D;
    }
}
