package com.torrerio.realspace.threeddesigner;

import com.torrerio.data.GeoModel3D;
import com.torrerio.data.Model;
import com.torrerio.data.Point3D;
import com.torrerio.data.Point3Ds;
import com.torrerio.data.Skeleton;
import com.torrerio.data.SkeletonID;

import java.util.List;

/**
 * Stand-in for the modeller's model tools.
 */
public final class ModelTools {
    private ModelTools() {
    }

    /**
     * One model at the first part's position holding every part's skeletons, each moved by its
     * part's offset from that position; null for no parts.
     */
    public static GeoModel3D compose(List<GeoModel3D> parts) {
        if (parts.isEmpty()) {
            return null;
        }
        Point3D origin = parts.get(0).getPosition();
        Model composed = new Model();
        for (GeoModel3D part : parts) {
            Point3D position = part.getPosition();
            Model model = part.getModel();
            for (int i = 0; i < model.getSkeletonCount(-1); i++) {
                Skeleton skeleton = model.getSkeleton(new SkeletonID(-1, i));
                Point3Ds vertices = new Point3Ds();
                for (Point3D vertex : skeleton.getVertices()) {
                    vertices.add(new Point3D(vertex.getX() + position.getX() - origin.getX(),
                            vertex.getY() + position.getY() - origin.getY(), vertex.getZ() + position.getZ() - origin.getZ()));
                }
                Skeleton moved = new Skeleton(vertices);
                moved.setMaterial(skeleton.getMaterial());
                moved.setTextureMapParameter(skeleton.getTextureMapParameter());
                composed.update(moved);
            }
        }
        GeoModel3D geoModel3D = new GeoModel3D();
        geoModel3D.setPosition(origin);
        geoModel3D.setModel(composed);
        return geoModel3D;
    }
}
