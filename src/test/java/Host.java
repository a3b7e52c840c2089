import java.io.InputStream;

import javax.microedition.rms.RecordStore;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

/** The game in a headless MicroEmulator device, driven frame by frame with keys fed in. */
public final class Host {
    static RecordStoreManager records;
    static GameCanvas canvas;

    /** Starts the game as GloftRF83 does, without its thread (the test calls frame()), with no records. */
    static void start() throws Exception {
        // A fresh in-memory manager starts every test with no saved records. restart() keeps using
        // it.
        records = new MemoryRecordStoreManager();
        restart(true);
    }

    /** Starts the game again, keeping the record stores. */
    static void restart() throws Exception {
        restart(false);
    }

    static void restart(boolean firstRun) throws Exception {
        // The device and emulator are built once per JVM. Later starts reuse them, and
        // getRecordStoreManager reads the records field each time, so a new manager takes effect.
        if (DeviceFactory.getDevice() == null) {
            final EmulatorContext context = new EmulatorContext() {
                final InputMethod input = new J2SEInputMethod();
                final DeviceDisplay display = new J2SEDeviceDisplay(this);
                final FontManager fonts = new J2SEFontManager();

                public DisplayComponent getDisplayComponent() {
                    // No display component: the device runs without a window.
                    return null;
                }

                public InputMethod getDeviceInputMethod() {
                    return input;
                }

                public DeviceDisplay getDeviceDisplay() {
                    return display;
                }

                public FontManager getDeviceFontManager() {
                    return fonts;
                }

                public InputStream getResourceAsStream(String name) {
                    return Host.class.getResourceAsStream(name);
                }

                public boolean platformRequest(String url) {
                    return false;
                }
            };
            DeviceFactory.setDevice(DeviceImpl.create(context, Host.class.getClassLoader(),
                    "org/microemu/device/resizable/GloftRF83.xml", J2SEDevice.class));
            MIDletBridge.setMicroEmulator(new MicroEmulator() {
                public RecordStoreManager getRecordStoreManager() {
                    return records;
                }

                public Launcher getLauncher() {
                    return null;
                }

                public String getAppProperty(String key) {
                    // Only the version property is answered. Every other property is absent.
                    return "MIDlet-Version".equals(key) ? "1.0" : null;
                }

                public InputStream getResourceAsStream(String name) {
                    return Host.class.getResourceAsStream(name);
                }

                public void notifyDestroyed(MIDletContext context) {
                }

                public void destroyMIDletContext(MIDletContext context) {
                }

                public int checkPermission(String permission) {
                    // 1 grants every permission the game asks for, so no prompt stops the test.
                    return 1;
                }

                public boolean platformRequest(String url) {
                    return false;
                }
            });
        }
        // Built first so that GloftRF83.instance exists for the canvas below.
        new GloftRF83();
        if (firstRun) {
            // what an earlier test of this JVM left of the settings
            GameCanvas.languageChosen = 0;
            ScreenRenderer.selectedItem = -1;
        }
        canvas = new GameCanvas(GloftRF83.instance);
        // Runs after the canvas exists, because keys go to that canvas.
        GameCanvas.init();
    }

    /** One frame of the game loop. */
    static void frame() {
        GameCanvas.tick();
    }

    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            frame();
        }
    }

    /** Presses and releases a phone key, then runs the frame that reads it. */
    static void press(int keyCode) {
        // Both the press and the release land before the frame, so the game sees a single press,
        // not a held key.
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
        frame();
    }

    static int screen() {
        return ScreenRenderer.gameState;
    }

    /** Boots to the main menu: loading, the language (first run), the sound question answered yes. */
    static void toMainMenu() throws Exception {
        start();
        bootToMainMenu();
    }

    static void bootToMainMenu() {
        frames(90);
        if (GameCanvas.gameState == GameCanvas.STATE_LANGUAGE) {
            press(GameCanvas.KEY_NUM5);
        }
        // -6 answers the sound question yes. The two frames let the main menu come up.
        press(-6);
        frames(2);
    }

    /** Picks a main-menu entry and waits for the menu character to let it go. */
    static void mainMenu(int entry) {
        while (ScreenRenderer.selectedRow != entry) {
            // One press moves the cursor one row, toward the entry.
            press(ScreenRenderer.selectedRow < entry ? GameCanvas.KEY_NUM8 : GameCanvas.KEY_NUM2);
        }
        press(-6);
        // Screen 101 stays for up to 40 frames while the menu character lets the choice go.
        for (int i = 0; i < 40 && screen() == 101; i++) {
            frame();
        }
    }

    /** From the main menu through the friendly's screens to its kick-off; shortest matches when quick. */
    static void friendlyToKickOff(boolean quick) {
        mainMenu(0);
        press(GameCanvas.KEY_NUM5);
        press(GameCanvas.KEY_NUM6);
        press(GameCanvas.KEY_NUM5);
        press(-6);
        frames(2);
        if (quick) {
            press(GameCanvas.KEY_NUM4);
        }
        press(-6);
        press(-6);
        frames(2);
        press(-6);
        frames(45);
    }

    /** Holds a key down for n frames. */
    static void hold(int keyCode, int n) {
        canvas.keyPressed(keyCode);
        frames(n);
        // Released after the n frames with no further frame, so the release is read by whatever
        // frame runs next.
        canvas.keyReleased(keyCode);
    }

    /** Moves the list cursor of the current screen to row and selects it with the left soft key. */
    static void choose(int row) {
        while (ScreenRenderer.selectedRow != row) {
            press(GameCanvas.KEY_NUM8);
        }
        press(-6);
    }
}
