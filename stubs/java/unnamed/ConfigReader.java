package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the PianoView library's auto-play config reader, written from the app's calls.
 * The config is plain text: line 1 the title, line 2 the note length in ms, line 3 the notes
 * (key names such as "c4" or "fs5") separated by spaces.
 */
public class ConfigReader {

    /** Returns {title, note length in ms (Integer), notes (List of key names)}. */
    public static Object[] read(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String title = reader.readLine();
        Integer length = Integer.valueOf(reader.readLine().trim());
        List<String> notes = new ArrayList<>(Arrays.asList(reader.readLine().trim().split("\\s+")));
        reader.close();
        return new Object[]{title, length, notes};
    }
}
