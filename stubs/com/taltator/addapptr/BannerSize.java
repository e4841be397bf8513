// Stand-in for the AATKit public API (com.taltator.addapptr, the mediation SDK whose internals are
// bundled in the tree but left out of the build): no ad network is reached; ads never fill.
package com.taltator.addapptr;

public enum BannerSize {
    /**
     * AATKit offers more banner sizes; only these two exist in this stub.
     */
    Banner300x250(300, 250), Banner320x480(320, 480);

    private final int width;

    private final int height;

    BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
