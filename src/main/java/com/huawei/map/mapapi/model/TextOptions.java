package com.huawei.map.mapapi.model;

/**
 * Defines the options of a text overlay.
 */
public final class TextOptions {

    /**
     * This has no default, so getPosition returns null until one is set.
     */
    private LatLng position;
    private boolean visible = true;
    /**
     * This is null until text() is called, and nothing here replaces a null or empty string.
     */
    private String text;
    private int fontSize = 16;
    /**
     * The default text is opaque black in ARGB.
     */
    private int fontColor = 0xFF000000;
    /**
     * Horizontal alignment: 1 left, 2 right, anything else centre.
     */
    private int alignX;
    /**
     * Vertical alignment: 8 moves the text up, 16 moves it down, anything else centre.
     */
    private int alignY;
    /**
     * Both offsets start at 0. With alignX and alignY also at 0, the text is centred right on its
     * position.
     */
    private float offsetX;
    private float offsetY;

    /**
     * Set the geographic position of the text.
     *
     * @param position
     *            The position; with none the text is placed when a position is set later
     * @return Itself
     */
    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /**
     * Set whether the text is visible. The default is visible.
     *
     * @param visible
     *            True for visible
     * @return Itself
     */
    public TextOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * Set the text to show.
     *
     * @param text
     *            The text
     * @return Itself
     */
    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    /**
     * Set the font size.
     *
     * @param fontSize
     *            The font size
     * @return Itself
     */
    public TextOptions fontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    /**
     * Set the font color, ARGB format.
     *
     * @param fontColor
     *            The font color
     * @return Itself
     */
    public TextOptions fontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    /**
     * Set the alignment of the text about its position.
     *
     * @param alignX
     *            1 for left, 2 for right, anything else for centre
     * @param alignY
     *            8 to move the text up, 16 to move it down, anything else for centre
     * @return Itself
     */
    public TextOptions align(int alignX, int alignY) {
        // Both values are stored as given, with no check. An unlisted value such as 3 is kept and
        // read as centre.
        this.alignX = alignX;
        this.alignY = alignY;
        return this;
    }

    /**
     * Set the offset of the text from its position, in pixels.
     *
     * @param offsetX
     *            The horizontal offset
     * @param offsetY
     *            The vertical offset
     * @return Itself
     */
    public TextOptions offset(float offsetX, float offsetY) {
        // Any float is accepted, including negatives and NaN. Nothing here limits them.
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        return this;
    }

    /**
     * Get the geographic position of the text.
     *
     * @return The position, or null when none is set
     */
    public LatLng getPosition() {
        return position;
    }

    /**
     * Get whether the text is visible.
     *
     * @return True for visible
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Get the text to show.
     *
     * @return The text
     */
    public String getText() {
        return text;
    }

    /**
     * Get the font size.
     *
     * @return The font size
     */
    public int getFontSize() {
        return fontSize;
    }

    /**
     * Get the font color, ARGB format.
     *
     * @return The font color
     */
    public int getFontColor() {
        return fontColor;
    }

    /**
     * Get the horizontal alignment.
     *
     * @return 1 for left, 2 for right, anything else for centre
     */
    public int getAlignX() {
        return alignX;
    }

    /**
     * Get the vertical alignment.
     *
     * @return 8 for up, 16 for down, anything else for centre
     */
    public int getAlignY() {
        return alignY;
    }

    /**
     * Get the horizontal offset in pixels.
     *
     * @return The horizontal offset
     */
    public float getOffsetX() {
        return offsetX;
    }

    /**
     * Get the vertical offset in pixels.
     *
     * @return The vertical offset
     */
    public float getOffsetY() {
        return offsetY;
    }
}
