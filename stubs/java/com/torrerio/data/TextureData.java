package com.torrerio.data;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stand-in for the engine's texture: a named image.
 */
public class TextureData {
    private String m_name;
    private BufferedImage m_data;

    /**
     * True when the file reads as an image, which then becomes the texture's data.
     */
    public boolean fromFile(String path) {
        try {
            BufferedImage image = ImageIO.read(new File(path));
            if (image != null) {
                m_data = image;
            }
            return image != null;
        } catch (IOException e) {
            return false;
        }
    }

    public String getName() {
        return m_name;
    }

    public void setName(String name) {
        m_name = name;
    }

    public BufferedImage getData() {
        return m_data;
    }

    public void setData(BufferedImage data) {
        m_data = data;
    }
}
