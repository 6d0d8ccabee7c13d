package com.torrerio.data;

/**
 * Stand-in for the engine's dataset types.
 */
public enum DatasetType {
    POINT,
    LINE,
    REGION,
    POINT3D,
    MODEL,
    GRID,
    IMAGE
}
