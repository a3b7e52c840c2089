/**
 * The game canvas: loop, keys, screens, resources and the game's rules.
 */
public final class GameCanvas
{
    // Resource names by packed slot: PackedResourceReader finds a packed resource's slot here
    public static String[] resourceFileNames = {};
}
