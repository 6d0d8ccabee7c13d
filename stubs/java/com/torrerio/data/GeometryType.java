package com.torrerio.data;

/**
 * Stand-in for the engine's geometry types.
 */
public enum GeometryType {
    GEOPOINT,
    GEOLINE,
    GEOREGION,
    GEOPOINT3D,
    GEOREGION3D,
    GEOMODEL3D
}
