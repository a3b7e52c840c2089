/*
 * Drives the game through Host key presses and frame steps: pausing and resuming a friendly,
 * replaying a goal with the free camera, and playing a penalty shoot-out to the end. Each test
 * starts at Host.toMainMenu. Checks read static fields of GameCanvas, Match and ScreenRenderer,
 * plus the screen number from Host.screen, with 3 as the pause menu and 50 as the replay in these
 * tests.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The pause menu, the replay with its free camera, the penalty shoot-out. */
public class PauseTest {
    @Test
    public void pauseChangeTheLineUpAndResume() throws Exception {
        Host.toMainMenu();
        Host.friendlyToKickOff(false);
        Host.press(GameCanvas.KEY_NUM5);
        Host.frames(20);
        // The clock is taken after 20 frames of play; pausing with -7 and running ten more frames
        // must leave it unchanged.
        int clock = Match.matchClock;
        Host.press(-7);
        assertEquals(3, Host.screen());
        Host.frames(10);
        assertEquals(clock, Match.matchClock);
        // Snapshot of the strip beside the "Pause" title, taken before any sub-screen opens, for
        // comparison after the quit question is dismissed.
        int[] pauseTitle = titleBesidePause();
        Host.choose(2);
        assertEquals(105, Host.screen());
        // The two 8-then-5 pairs swap line-up rows, after which squad name 2 of side 0's team (21
        // names per team) stands in player slot 1.
        Host.press(GameCanvas.KEY_NUM8);
        Host.press(GameCanvas.KEY_NUM5);
        Host.press(GameCanvas.KEY_NUM8);
        Host.press(GameCanvas.KEY_NUM5);
        assertEquals(GameCanvas.squadNames[GameCanvas.sideTeams[0] * 21 + 2], GameCanvas.playerNames[0][1]);
        Host.press(-7);
        assertEquals(3, Host.screen());
        // Quit to menu → No: the pause menu drawn anew, nothing of the question's title left beside "Pause"
        Host.choose(5);
        assertEquals(124, Host.screen());
        Host.press(-6);
        Host.frame();
        assertEquals(3, Host.screen());
        assertArrayEquals(pauseTitle, titleBesidePause());
        // Item 0 resumes play; after ten frames the match runs unpaused and the clock has moved
        // past the paused value.
        Host.choose(0);
        Host.frames(10);
        assertEquals(GameCanvas.STATE_MATCH, GameCanvas.gameState);
        assertEquals(0, ScreenRenderer.matchPaused);
        assertTrue(Match.matchClock > clock);
    }

    static int[] titleBesidePause() {
        int[] pixels = new int[300 * 29];
        // With a scan length of 300 the array is filled row by row from x 60, y 0, over 29 rows.
        GameCanvas.screenBuffer.getRGB(pixels, 0, 300, 60, 0, 300, 29);
        return pixels;
    }

    @Test
    public void aGoalIsReplayedWithTheFreeCamera() throws Exception {
        Host.toMainMenu();
        Host.friendlyToKickOff(false);
        Host.press(GameCanvas.KEY_NUM5);
        Host.frames(30);
        // Sends a kick from home unit 9 and moves away unit 0 far to x -128000000, then steps up
        // to 40 frames until the replay screen 50 appears.
        MatchTest.kickOut(Match.home.units[9], 110000, 0, 150000, 0);
        Match.away.units[0].x = -128000000;
        for (int i = 0; i < 40 && Host.screen() != 50; i++) {
            Host.frame();
        }
        assertEquals(50, Host.screen());
        int zoom = ScreenRenderer.targetFov;
        // Holding 2 for five frames must change the target field of view, and holding 3 must
        // change the target yaw.
        Host.hold(GameCanvas.KEY_NUM2, 5);
        assertNotEquals(zoom, ScreenRenderer.targetFov);
        int turn = ScreenRenderer.targetYaw;
        Host.hold(GameCanvas.KEY_NUM3, 5);
        assertNotEquals(turn, ScreenRenderer.targetYaw);
        // After 80 more frames the replay position has reached its end; -7 then returns to the
        // running match.
        Host.frames(80);
        assertEquals(GameCanvas.replayEnd, GameCanvas.replayPosition);
        Host.press(-7);
        Host.frames(2);
        assertEquals(0, ScreenRenderer.matchPaused);
        assertEquals(GameCanvas.STATE_MATCH, GameCanvas.gameState);
    }

    @Test
    public void aShootOutFromTheMenuEndsWithAWinner() throws Exception {
        Host.toMainMenu();
        // A fixed seed makes the random choices in the shoot-out repeat from run to run.
        GameCanvas.random.setSeed(2);
        Host.mainMenu(3);
        assertEquals(137, Host.screen());
        Host.choose(2);
        assertEquals(103, Host.screen());
        Host.press(GameCanvas.KEY_NUM5);
        Host.press(GameCanvas.KEY_NUM6);
        Host.press(GameCanvas.KEY_NUM5);
        Host.press(-6);
        Host.frames(45);
        // The test expects period 99 once the shoot-out has begun, 45 frames after the last
        // confirm.
        assertEquals(99, GameCanvas.matchPeriod);
        // Presses a key on every 30th step, alternating between 5 (i = 29, 89, ...) and 4 (i = 59,
        // 119, ...), and plain frames otherwise. It stops at screen 106 or after 5000 steps.
        for (int i = 0; i < 5000 && Host.screen() != 106; i++) {
            if (i % 30 == 29) {
                Host.press(i % 60 == 29 ? GameCanvas.KEY_NUM5 : GameCanvas.KEY_NUM4);
            } else {
                Host.frame();
            }
        }
        assertEquals(106, Host.screen());
        // A shoot-out must end with unequal scores that equal the shoot-out goal counts. goalCount
        // is their sum, goalEvents[3] is -1, and side 0 took at least three kicks.
        assertNotEquals(Match.home.score, Match.away.score);
        assertEquals(GameCanvas.shootoutGoals[0], Match.home.score);
        assertEquals(GameCanvas.shootoutGoals[1], Match.away.score);
        assertEquals(Match.home.score + Match.away.score, GameCanvas.goalCount);
        assertEquals(-1, GameCanvas.goalEvents[3]);
        assertTrue(GameCanvas.shootoutKicks[0] >= 3);
    }
}
