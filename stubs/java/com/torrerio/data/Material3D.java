package com.torrerio.data;

import java.awt.Color;

/**
 * Stand-in for the engine's 3D material: a name, a colour and an optional texture.
 */
public class Material3D {
    private String m_name;
    private Color m_materialColor;
    private TextureData m_texture;

    public String getName() {
        return m_name;
    }

    public void setName(String name) {
        m_name = name;
    }

    public Color getMaterialColor() {
        return m_materialColor;
    }

    public void setMaterialColor(Color materialColor) {
        m_materialColor = materialColor;
    }

    public TextureData getTexture() {
        return m_texture;
    }

    public void setTexture(TextureData texture) {
        m_texture = texture;
    }
}
