package com.torrerio;

/**
 * Stand-in for the engine's product sets, the groups that licensed product types are registered
 * with.
 */
public enum ProductSet {
    CORE,
    SPATIAL,
    REALSPACE
}
