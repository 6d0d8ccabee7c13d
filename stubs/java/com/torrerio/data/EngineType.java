package com.torrerio.data;

/**
 * Stand-in for the engine's datasource engine types.
 */
public enum EngineType {
    UDB
}
