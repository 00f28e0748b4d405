package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * The board's EventBus event, told apart by type: 3 a board was loaded, 73 a file was loaded,
 * 74 opening a file failed, 250 the surface is ready, 1 the strokes or the undo history changed.
 */
public final class DoodleEvent {
    public static final int CONTENT_CHANGED = 1;
    public static final int BOARD_LOADED = 3;
    public static final int FILE_LOADED = 73;
    public static final int FILE_LOAD_FAILED = 74;
    public static final int SURFACE_READY = 250;

    public final int type;

    public DoodleEvent(int type) {
        this.type = type;
    }

    public static void post(DoodleEvent event) {
        EventBus.getDefault().post(event);
    }

    /** After undo, redo or a new board. */
    public static void refresh() {
        post(new DoodleEvent(CONTENT_CHANGED));
    }

    /** After a stroke was committed or the board was cleared. */
    public static void flush() {
        post(new DoodleEvent(CONTENT_CHANGED));
    }

    /** Ends the wait for a file that could not be opened. */
    public static void hide() {
        post(new DoodleEvent(FILE_LOAD_FAILED));
    }
}
