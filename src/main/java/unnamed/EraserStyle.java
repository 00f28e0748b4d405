package unnamed;

/** The eraser brush's style. */
public final class EraserStyle {
    public final int mode;

    public EraserStyle(int mode) {
        this.mode = mode;
    }
}
