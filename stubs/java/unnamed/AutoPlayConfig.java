package unnamed;

import java.util.List;

/**
 * Stand-in for the PianoView library's auto-play setting, written from the app's calls. It keeps
 * the notes read by ConfigReader.
 */
public class AutoPlayConfig {
    public static List notes;

    public static void apply(List notes) {
        AutoPlayConfig.notes = notes;
    }
}
