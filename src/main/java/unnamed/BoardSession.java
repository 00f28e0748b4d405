/*
 * Lives as BoardController's settings object and is reached through getInstance. Setters change
 * fields in place, and endUpdate pushes the pen settings to the tool store once the outermost
 * batch closes.
 */
package unnamed;

/**
 * The drawing settings shared by every board: surface size, background, the pen (colour in mode,
 * size, pressure and sharpness), the eraser and the selected tool type. type 2 is the transparent
 * overlay board, drawn without paper.
 */
public final class BoardSession {
    public static BoardSession getInstance() {
        return BoardController.getInstance().settings;
    }

    public int width;
    public int height;
    public int themeId;
    /**
     * The paper fields are volatile, so a write on one thread is seen by readers on another.
     */
    public volatile int type;
    public volatile int backgroundColor = 0xFF1F222C;
    public volatile int textureType;
    /**
     * mode holds the pen colour as ARGB, opaque black by default.
     */
    public int mode = 0xFF000000;
    public int size = 6;
    public boolean enabled = true;
    public int sharpness = 2;
    public int eraserSize = 40;
    public float eraserWidth = 40f;
    public ToolType toolType = ToolType.PATH;
    public ToolStateStore toolStore;
    public boolean canMultiTouch = true;
    public boolean indexed = true;
    public boolean fingerDrawingEnabled = true;
    /** Open setter batches; the last endUpdate hands the settings to the tool store. */
    public int nestingLevel;

    public boolean hasTools() {
        return toolStore != null;
    }

    public void setToolType(ToolType toolType) {
        this.toolType = toolType;
    }

    public void endUpdate() {
        // With nestingLevel 2 the first call leaves 1 and applies nothing, and the second reaches
        // 0 and applies. At 0 every call applies, and the level never goes below 0.
        if (nestingLevel > 0) nestingLevel--;
        if (nestingLevel == 0 && hasTools()) toolStore.applyPenSettings(this);
    }

    /** The eraser's diameter from its radius, for new eraser strokes and the eraser preview. */
    public void setBrushSize(float radius) {
        eraserWidth = 2 * radius;
        // eraserWidth keeps the fraction while eraserSize truncates with a floor of 1: radius 12.7
        // gives 25.4 and 25, and radius 0.3 gives 0.6 and 1.
        eraserSize = Math.max(1, (int) (2 * radius));
    }

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(int color) { backgroundColor = color; }
    public int getTextureType() { return textureType; }
    public void setTextureType(int texture) { textureType = texture; }
    public boolean isScaleEnabled() { return canMultiTouch; }
    public void setScaleEnabled(boolean enabled) { canMultiTouch = enabled; }
    public boolean isFingerDrawingEnabled() { return fingerDrawingEnabled; }
    public void setFingerDrawingEnabled(boolean enabled) { fingerDrawingEnabled = enabled; }
}
