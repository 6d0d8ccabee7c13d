/*
 * Holds the look of one part of a generated model: a color, an optional texture image path, how
 * often the texture repeats in U and V, and two sizing flags. ModelBuilder3DTools reads it twice,
 * once in getMaterial to build the material and once in buildGeoModelTexture to set up the box UV
 * mapping.
 */
package com.torrerio.jsuperpy.threeddesigner;

import java.awt.Color;

public class MaterailParameter {
    private Color materialColor = Color.WHITE;// 白色

    public MaterailParameter() {

    }

    public MaterailParameter(Color materialColor) {
        this.materialColor = materialColor;
    }

    public MaterailParameter(Color materialColor, String textureFile) {
        this.materialColor = materialColor;
        this.textureFile = textureFile;
    }

    public MaterailParameter(Color materialColor, String textureFile, Object uTiling, Object vTiling) {
        this.materialColor = materialColor;
        this.textureFile = textureFile;
        this.uTiling = uTiling;
        this.vTiling = vTiling;
    }

    /**
     * An empty string means no texture, and getMaterial then gives the material only its color.
     */
    private String textureFile = "";// 纹理文件

    /**
     * Takes a number, which is parsed through toString, or a String, which names a field read per
     * record and falls back to 1.0 when the field is absent or null; a numeric String such as "2"
     * is treated as a field name.
     */
    private Object uTiling = 1D;// u向重复数
    private Object vTiling = 1D;// v向重复数
    /**
     * Both flags are copied unchanged into the TextureMapParameter built for each textured model.
     */
    private boolean isRealWorldMapSize = false;// 是否真实尺寸
    private boolean isRealTexMapSize = true;// 是否真实纹理尺寸

    public boolean isRealWorldMapSize() {
        return isRealWorldMapSize;
    }

    public void setRealWorldMapSize(boolean realWorldMapSize) {
        isRealWorldMapSize = realWorldMapSize;
    }


    public boolean isRealTexMapSize() {
        return isRealTexMapSize;
    }

    public void setRealTexMapSize(boolean realTexMapSize) {
        isRealTexMapSize = realTexMapSize;
    }

    public Color getMaterialColor() {
        return materialColor;
    }

    public void setMaterialColor(Color materialColor) {
        this.materialColor = materialColor;
    }

    public String getTextureFile() {
        return textureFile;
    }

    public void setTextureFile(String textureFile) {
        this.textureFile = textureFile;
    }

    public Object getUTiling() {
        return uTiling;
    }

    public void setUTiling(Object uTiling) {
        this.uTiling = uTiling;
    }

    public Object getVTiling() {
        return vTiling;
    }

    public void setVTiling(Object vTiling) {
        this.vTiling = vTiling;
    }
}
