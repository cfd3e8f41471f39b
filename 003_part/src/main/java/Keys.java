/**
 * Key codes the screens compare keyPressed codes with: those of MicroEmulator's default device
 * (arrows, the select key and the two soft keys).
 */
public class Keys {
    public static int UP = -1;
    public static int DOWN = -2;
    public static int SELECT = -5;
    public static int LEFT_SOFT = -6;
    public static int RIGHT_SOFT = -7;
}
