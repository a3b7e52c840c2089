/*
 * Stand-in for the settings store of the outside "more games" portal, which no registry
 * serves: the game hands it the chosen language so that the portal shows the same one.
 */
import java.util.Hashtable;

public class Strings {
    private static final Hashtable settings = new Hashtable();

    public static void saveSetting(String key, int value) {
        settings.put(key, new Integer(value));
    }
}
