/*
 * Runs start-up and main-menu flows through Host: the first-run language and sound questions,
 * options kept across Host.restart, the help, about, trophies and more-games screens and their way
 * back, quitting, the emulator's F3 and F4 mapping, and a key sequence on the team picker. Screen
 * 101 is the main menu in these tests. For the restart test the static fields are cleared before
 * booting again, so the asserted values must come from what the game stored.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.Test;
import org.microemu.device.j2se.J2SEDeviceButtonsHelper;

/** Start-up, the main menu's screens, settings kept across restarts, quitting. */
public class StartTest {
    @Test
    public void firstRunAsksTheLanguageThenTheSoundThenShowsTheMainMenu() throws Exception {
        Host.start();
        // Ninety frames lead to the language question; 8 then 5 picks the second entry, whose text
        // the test then expects.
        Host.frames(90);
        assertEquals(GameCanvas.STATE_LANGUAGE, GameCanvas.gameState);
        Host.press(GameCanvas.KEY_NUM8);
        Host.press(GameCanvas.KEY_NUM5);
        assertEquals("Главное меню", GameCanvas.texts[0]);
        assertEquals(15, Host.screen());
        // On screen 15, 8 then -6 answers so that sound ends up off, and the main menu follows.
        Host.press(GameCanvas.KEY_NUM8);
        Host.press(-6);
        assertFalse(GameCanvas.soundEnabled);
        assertEquals(101, Host.screen());
    }

    @Test
    public void optionsAndLanguageAreKeptAcrossARestart() throws Exception {
        Host.toMainMenu();
        Host.mainMenu(6);
        assertEquals(120, Host.screen());
        assertTrue(GameCanvas.soundEnabled);
        Host.press(GameCanvas.KEY_NUM6);
        assertTrue(GameCanvas.optVibration);
        Host.choose(7);
        // Entry 7 of the options screen 120 opens the language screen 140, where 8 moves to the
        // second row.
        assertEquals(140, Host.screen());
        Host.press(GameCanvas.KEY_NUM8);
        Host.frame();
        // the selected language (second row) stands out in orange, the other does not
        assertTrue(orangePixels(103) > 0);
        assertEquals(0, orangePixels(79));
        Host.press(GameCanvas.KEY_NUM5);
        assertEquals(101, Host.screen());
        assertEquals("Главное меню", GameCanvas.texts[0]);

        // a new start of the game reads both back
        GameCanvas.optVibration = false;
        GameCanvas.languageChosen = 0;
        ScreenRenderer.selectedItem = -1;
        GameCanvas.texts = null;
        Host.restart();
        Host.bootToMainMenu();
        assertTrue(GameCanvas.optVibration);
        assertEquals(1, ScreenRenderer.selectedItem);
        assertEquals("Главное меню", GameCanvas.texts[0]);
        assertEquals(101, Host.screen());
    }

    /**
     * Counts pixels in a 120 by 12 band at x 60 whose red is above 200, green below 160 and blue
     * below 100.
     */
    static int orangePixels(int top) {
        int[] pixels = new int[120 * 12];
        GameCanvas.screenBuffer.getRGB(pixels, 0, 120, 60, top, 120, 12);
        int count = 0;
        for (int rgb : pixels) {
            if ((rgb >> 16 & 0xFF) > 200 && (rgb >> 8 & 0xFF) < 160 && (rgb & 0xFF) < 100) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void helpAboutTrophiesAndMoreGamesOpenAndComeBack() throws Exception {
        Host.toMainMenu();
        Host.mainMenu(7);
        assertEquals(119, Host.screen());
        Host.press(-7);
        assertEquals(101, Host.screen());
        Host.mainMenu(6);
        Host.choose(4);
        assertEquals(121, Host.screen());
        Host.frames(3);
        Host.press(-7);
        assertEquals(120, Host.screen());
        Host.choose(5);
        assertEquals(125, Host.screen());
        Host.press(GameCanvas.KEY_NUM6);
        Host.press(-7);
        assertEquals(120, Host.screen());
        Host.press(-7);
        assertEquals(101, Host.screen());
        Host.mainMenu(5);
        assertEquals(132, Host.screen());
        Host.frames(3);
        Host.press(-7);
        assertEquals(101, Host.screen());
    }

    @Test
    public void quitFromTheMainMenuLeavesTheGame() throws Exception {
        Host.toMainMenu();
        // Setting the canvas lets the quit be observed, since after quitting it must be null.
        GloftRF83.canvas = Host.canvas;
        Host.mainMenu(8);
        assertEquals(124, Host.screen());
        // On the quit question 124, -6 alone answers No and returns to 101; the second time, 8
        // moves to the other answer and -6 quits.
        Host.press(-6);
        assertEquals(101, Host.screen());
        Host.mainMenu(8);
        Host.press(GameCanvas.KEY_NUM8);
        Host.press(-6);
        assertNull(GloftRF83.canvas);
    }

    @Test
    public void starAndPoundComeFromF3AndF4() throws Exception {
        Host.toMainMenu();
        java.awt.Canvas source = new java.awt.Canvas();
        KeyEvent f3 = new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F3, KeyEvent.CHAR_UNDEFINED);
        KeyEvent f4 = new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F4, KeyEvent.CHAR_UNDEFINED);
        // The emulator's button helper must map F3 to the star key and F4 to the pound key.
        assertEquals(GameCanvas.KEY_STAR, J2SEDeviceButtonsHelper.getButton(f3).getKeyCode());
        assertEquals(GameCanvas.KEY_POUND, J2SEDeviceButtonsHelper.getButton(f4).getKeyCode());
    }

    @Test
    public void secretCodeOnTheTeamPickerIsAccepted() throws Exception {
        Host.toMainMenu();
        Host.mainMenu(0);
        assertEquals(103, Host.screen());
        // Star, 1, 3, star pressed on the team picker 103 must set secretCodeAccepted to 1.
        int[] keys = {GameCanvas.KEY_STAR, GameCanvas.KEY_NUM1, GameCanvas.KEY_NUM3, GameCanvas.KEY_STAR};
        for (int key : keys) {
            Host.press(key);
        }
        assertEquals(1, ScreenRenderer.secretCodeAccepted);
    }
}
