package com.torrerio.data;

import org.locationtech.jts.geom.Coordinate;

/**
 * Stand-in for the engine's 3D model geometry: a model placed at a position.
 */
public class GeoModel3D extends Geometry {
    private Point3D m_position = new Point3D(0, 0, 0);
    private Model m_model = new Model();

    /**
     * A copy of the position: set it back to move the model.
     */
    public Point3D getPosition() {
        return new Point3D(m_position.getX(), m_position.getY(), m_position.getZ());
    }

    public void setPosition(Point3D position) {
        m_position = new Point3D(position.getX(), position.getY(), position.getZ());
    }

    public Model getModel() {
        return m_model;
    }

    public void setModel(Model model) {
        m_model = model;
    }

    @Override
    public GeometryType getType() {
        return GeometryType.GEOMODEL3D;
    }

    @Override
    public GeoModel3D clone() {
        GeoModel3D model = new GeoModel3D();
        model.setPosition(m_position);
        for (int i = 0; i < m_model.getSkeletonCount(-1); i++) {
            model.m_model.update(new Skeleton(m_model.getSkeleton(new SkeletonID(-1, i))));
        }
        return model;
    }

    /**
     * In plan, the model stands at its position.
     */
    @Override
    public org.locationtech.jts.geom.Geometry toJts() {
        return FACTORY.createPoint(new Coordinate(m_position.getX(), m_position.getY(), m_position.getZ()));
    }
}
