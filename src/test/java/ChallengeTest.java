/*
 * Drives the game headlessly through Host, one frame or key press at a time, and checks challenge
 * and training-drill modes by reading the static fields of GameCanvas, Match, Unit and
 * ScreenRenderer. Every test boots to the main menu first, and some seed GameCanvas.random so the
 * run repeats from the same random sequence. The challenge test checks the scenario it starts
 * from, autoplays to the end, and checks the grading. The shooting test runs its drill twice, then
 * opens a later menu entry. The passing test steers the player each frame until the drill ends.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Challenges from their menu to their grade, training drills to their result. */
public class ChallengeTest {
    @Test
    public void aChallengeStartsFromItsScenarioAndIsGraded() throws Exception {
        Host.toMainMenu();
        // Seeding before entering the challenge makes the autoplayed rest of the match draw the
        // same random sequence on every run.
        GameCanvas.random.setSeed(7);
        Host.mainMenu(2);
        assertEquals(134, Host.screen());
        // One press of 6 moves the cursor from the first challenge to the second, which the
        // drillIndex check confirms is index 1.
        Host.press(GameCanvas.KEY_NUM6);
        Host.press(-6);
        assertEquals(135, Host.screen());
        assertEquals(1, GameCanvas.drillIndex);
        assertEquals(GameCanvas.teamNameTable[3], GameCanvas.teamNames[0]);
        Host.frames(5);
        Host.press(-6);
        Host.frames(45);
        assertEquals(GameCanvas.STATE_MATCH, GameCanvas.gameState);
        assertEquals(1, Match.home.score);
        assertEquals(0, Match.away.score);
        assertEquals(70, Match.minute());
        Unit.startAutoPlay();
        // The 5000-frame bound makes a match that never ends fail on the assertion below rather
        // than hang; screen 50 is left with -7, as MatchTest does for a goal's replay.
        for (int i = 0; i < 5000 && Host.screen() != 136; i++) {
            Host.frame();
            if (Host.screen() == 50) {
                Host.press(-7);
                Host.frames(2);
            }
        }
        assertEquals(136, Host.screen());
        // The expected ratingCount follows from whether home finished ahead: 3 when the lead held,
        // otherwise 0, and only then must the drill's grade equal the overall grade.
        boolean kept = Match.home.score > Match.away.score;
        assertEquals(kept ? 3 : 0, GameCanvas.ratingCount);
        if (kept) {
            assertEquals(GameCanvas.overallGrade, GameCanvas.drillGrades[1]);
        }
        Host.press(-6);
        assertEquals(134, Host.screen());
    }

    @Test
    public void theShootingDrillCountsTenAttemptsEachTimeThenOptionsAreTheMainMenus() throws Exception {
        Host.toMainMenu();
        GameCanvas.random.setSeed(3);
        for (int run = 0; run < 2; run++) {
            Host.mainMenu(4);
            assertEquals(131, Host.screen());
            Host.press(-6);
            Host.frames(45);
            assertEquals(6, GameCanvas.matchType);
            int attempts = 0;
            int shots = 0;
            // A change in drillAttempts marks a new attempt. Holding 6 for four frames runs at
            // goal, and a shot is counted only if the active unit then carries the ball. Holding 5
            // for eight frames shoots. Both runs must count ten attempts and ten shots.
            for (int i = 0; i < 4000 && Host.screen() != 131; i++) {
                if (GameCanvas.drillAttempts != attempts) {
                    attempts = GameCanvas.drillAttempts;
                    Host.hold(GameCanvas.KEY_NUM6, 4);
                    if (Unit.carrier == Unit.activeUnit) {
                        shots++;
                    }
                    Host.hold(GameCanvas.KEY_NUM5, 8);
                }
                Host.frame();
            }
            assertEquals(131, Host.screen());
            assertEquals(10, GameCanvas.drillAttempts);
            assertEquals(10, shots);
            assertTrue(GameCanvas.drillGoals > 0);
            Host.press(-7);
        }
        Host.mainMenu(6);
        Host.frame();
        assertEquals(8, ScreenRenderer.listEntries.length);
        assertEquals(152, ScreenRenderer.listEntries[0]);
    }

    @Test
    public void thePassingDrillCountsPassesThatArrive() throws Exception {
        Host.toMainMenu();
        Host.mainMenu(4);
        Host.press(GameCanvas.KEY_NUM8);
        Host.press(-6);
        Host.frames(45);
        assertEquals(1, Match.trainingSlot);
        // With the ball, the player is turned toward drillPartner from the offset between them and
        // 5 passes. With the ball loose and no pass under way, targetX is set to the ball's x and
        // 6 is held for one frame. Otherwise the loop only advances.
        for (int i = 0; i < 4000 && Host.screen() != 131; i++) {
            Unit player = Unit.activeUnit;
            if (Unit.carrier == player && player != null) {
                player.facing = Unit.directionTo(GameCanvas.drillPartner.x - player.x, GameCanvas.drillPartner.y - player.y);
                Host.press(GameCanvas.KEY_NUM5);
            } else if (player != null && Unit.carrier == null && Unit.passTarget == null) {
                player.targetX = Puck.ball.x;
                Host.hold(GameCanvas.KEY_NUM6, 1);
            } else {
                Host.frame();
            }
        }
        assertEquals(131, Host.screen());
        assertTrue(GameCanvas.drillGoals > 0);
    }
}
