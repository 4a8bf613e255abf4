/*
 * Immutable message posted to the EventBus once a frame is written, carrying the PNG file, the
 * frame index and the caller's tag.
 */
package au.com.garvilor.weatherzonewebservice.animator;

import java.io.File;

public class CompositedEvent {
    public final File compositedFile;
    public final int index;
    public final String tag;

    public CompositedEvent(File compositedFile, int index, String tag) {
        this.compositedFile = compositedFile;
        this.index = index;
        this.tag = tag;
    }
}
