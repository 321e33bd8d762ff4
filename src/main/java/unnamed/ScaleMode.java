/*
 * How BitmapUtil.scale maps a source: centred crop or aspect-preserving fit.
 */
package unnamed;

public enum ScaleMode {
    CROP,
    FIT,
}
