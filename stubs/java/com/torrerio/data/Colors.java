package com.torrerio.data;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Random;

/**
 * Stand-in for the engine's list of colours.
 */
public class Colors extends ArrayList<Color> {
    public static Colors makeRandom(int count) {
        Random random = new Random();
        Colors colors = new Colors();
        for (int i = 0; i < count; i++) {
            colors.add(new Color(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
        }
        return colors;
    }
}
