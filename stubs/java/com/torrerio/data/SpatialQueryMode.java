package com.torrerio.data;

/**
 * Stand-in for the engine's spatial relations, read as "a mode b" by GeometriesRelation.
 */
public enum SpatialQueryMode {
    CONTAIN,
    WITHIN,
    INTERSECT,
    TOUCH,
    OVERLAP,
    CROSS,
    DISJOINT,
    IDENTITY
}
