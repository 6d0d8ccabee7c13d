package com.torrerio.data;

import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.GeometryFactory;

/**
 * Stand-in for the base of the engine's geometries. The stand-in hands geometry work on to JTS
 * through each geometry's JTS form.
 */
public abstract class Geometry extends InternalHandle {
    public static final GeometryFactory FACTORY = new GeometryFactory();

    public abstract GeometryType getType();

    @Override
    public abstract Geometry clone();

    /**
     * The geometry as JTS sees it, in plan.
     */
    public abstract org.locationtech.jts.geom.Geometry toJts();

    public void dispose() {
    }

    public Rectangle2D getBounds() {
        Envelope envelope = toJts().getEnvelopeInternal();
        return new Rectangle2D(envelope.getMinX(), envelope.getMinY(), envelope.getMaxX(), envelope.getMaxY());
    }
}
