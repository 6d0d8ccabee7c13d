package com.torrerio.data;

import com.torrerio.realspace.threeddesigner.TextureMapParameter;

/**
 * Stand-in for the engine's model skeleton: vertices relative to the model's position, with a
 * material and a texture mapping.
 */
public class Skeleton {
    private final Point3Ds m_vertices;
    private Material3D m_material;
    private TextureMapParameter m_textureMapParameter;
    int m_index = -1;

    public Skeleton(Point3Ds vertices) {
        m_vertices = vertices;
    }

    public Skeleton(Skeleton skeleton) {
        m_vertices = skeleton.m_vertices;
        m_material = skeleton.m_material;
        m_textureMapParameter = skeleton.m_textureMapParameter;
    }

    public Point3Ds getVertices() {
        return m_vertices;
    }

    public Material3D getMaterial() {
        return m_material;
    }

    public void setMaterial(Material3D material) {
        m_material = material;
    }

    public TextureMapParameter getTextureMapParameter() {
        return m_textureMapParameter;
    }

    public void setTextureMapParameter(TextureMapParameter textureMapParameter) {
        m_textureMapParameter = textureMapParameter;
    }
}
