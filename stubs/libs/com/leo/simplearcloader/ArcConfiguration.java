package com.leo.simplearcloader;

import android.content.Context;

/** Stand-in for the simplearcloader library (not served by any registry): keeps the loader's colours. */
public class ArcConfiguration {
    private int[] colors;

    public ArcConfiguration(Context context) {
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public int[] getColors() {
        return colors;
    }
}
