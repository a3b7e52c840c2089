import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Match play: a whole match by keys, the restarts, possession. */
public class MatchTest {
    static void openPlay() {
        // Ends any set piece and frees the ball from both a carrier and the keeper's hands.
        Match.setPieceTaken();
        if (Unit.carrier != null) {
            Unit.carrier.loseBall();
        }
        Match.holder = null;
    }

    /** Kicks the ball from (x, y) toward (tx, ty) as unit touched it last, and runs until the phase changes. */
    static void kickOut(Unit unit, int x, int y, int tx, int ty) {
        openPlay();
        for (int s = 0; s < 2; s++) {
            for (int k = 1; k < 11; k++) {
                // Outfielders 1 to 10 of both sides are moved to the centre so none touches the
                // ball on its way out. The keepers stay put.
                Match.sides[s].units[k].x = 0;
                Match.sides[s].units[k].y = 0;
            }
        }
        Unit.lastTouch = unit;
        // Marks the kick as made this tick by unit, so the restart goes against his side.
        unit.kickTick = GameCanvas.matchTick;
        Puck.resetBall(x, y);
        Puck.aimShot(0, tx, ty, 0, -1, -1);
        // Phase 0 is open play. Up to 60 frames for the ball to leave the pitch or go in.
        for (int i = 0; i < 60 && Match.phase == 0; i++) {
            Host.frame();
        }
    }

    @Test
    public void aShortMatchPlayedByKeysEndsWithTheScoreOfItsGoals() throws Exception {
        Host.toMainMenu();
        GameCanvas.random.setSeed(1);
        Host.friendlyToKickOff(true);
        assertEquals(GameCanvas.STATE_MATCH, GameCanvas.gameState);
        // With no penalties or extra time, a draw still ends at full time on screen 106.
        GameCanvas.penaltiesEnabled = false;
        GameCanvas.extraTimeEnabled = false;
        for (int i = 0; i < 20000 && Host.screen() != 106; i++) {
            // NUM6 is held for 20 frames out of every 40, and NUM5 is pressed on every eighth
            // frame.
            if (i % 40 == 0) {
                Host.canvas.keyPressed(GameCanvas.KEY_NUM6);
            }
            if (i % 40 == 20) {
                Host.canvas.keyReleased(GameCanvas.KEY_NUM6);
            }
            if (Host.screen() == 50) {
                // a goal's replay: back to the match
                Host.press(-7);
                Host.frames(2);
            } else if (i % 8 == 0) {
                Host.press(GameCanvas.KEY_NUM5);
            } else {
                Host.frame();
            }
        }
        assertEquals(106, Host.screen());
        int[] goals = new int[2];
        for (int g = 0; g < GameCanvas.goalCount; g++) {
            // Each goal takes six entries: 0 is the scoring side (0 home, 1 away) and 3 is the
            // minute.
            goals[GameCanvas.goalEvents[g * 6]]++;
            assertTrue(GameCanvas.goalEvents[g * 6 + 3] <= 90);
        }
        assertTrue(GameCanvas.goalCount > 0);
        assertEquals(Match.home.score, goals[0]);
        assertEquals(Match.away.score, goals[1]);
        assertTrue(GameCanvas.matchStats[0][2] > 0);
        Host.press(-6);
        assertEquals(101, Host.screen());
    }

    @Test
    public void theBallLeavingThePitchGivesTheRightRestart() throws Exception {
        Host.toMainMenu();
        Host.friendlyToKickOff(false);
        Unit homePlayer = Match.home.units[5];
        Unit awayPlayer = Match.away.units[5];

        // over the touchline: a throw-in for the other side, taken where the ball left
        kickOut(homePlayer, 20480, 76800, 20480, 110000);
        assertEquals(3, Match.phase);
        assertEquals(1, Match.actionSide);
        assertEquals(87552, Puck.ball.y);
        assertSame(Match.away, Match.taker.team);
        assertTrue(Unit.isBallHeld());
        for (int i = 0; i < 200 && Match.phase != 0; i++) {
            Host.frame();
        }
        assertEquals(0, Match.phase);

        // over the goal line the home side attacks: a goal kick for the away keeper
        kickOut(homePlayer, 120000, 40000, 150000, 50000);
        assertEquals(4, Match.phase);
        assertSame(Match.away.units[0], Match.taker);
        assertEquals(123904, Math.abs(Puck.ball.x));

        // the away side puts it over its own line: a corner for the home side, taken by the player
        kickOut(awayPlayer, 120000, -40000, 150000, -50000);
        assertEquals(5, Match.phase);
        assertEquals(0, Match.actionSide);
        assertEquals(-85248, Puck.ball.y);
        assertSame(Match.taker, Unit.activeUnit);
        for (int i = 0; i < 200 && Match.phase == 5; i++) {
            Host.press(GameCanvas.KEY_NUM5);
        }
        assertEquals(0, Match.phase);

        // into the goal: the goal, the celebration, then the kick-off of the side that conceded
        int goals = GameCanvas.goalCount;
        // The away keeper is sent far off so he cannot stop the shot.
        Match.away.units[0].x = -128000000;
        kickOut(homePlayer, 110000, 0, 150000, 0);
        assertEquals(1, Match.home.score);
        assertEquals(goals + 1, GameCanvas.goalCount);
        assertEquals(9, Match.phase);
        for (int i = 0; i < 100 && Match.phase == 9; i++) {
            if (Host.screen() == 50) {
                Host.press(-7);
            }
            Host.frame();
        }
        // Phase 1 is the kick-off, taken by side 1, the away side that conceded, from the centre.
        assertEquals(1, Match.phase);
        assertEquals(1, Match.actionSide);
        assertEquals(0, Puck.ball.x);

        // where no throw-in stops it (the shoot-out), the board beside either corner sends the ball back
        GameCanvas.matchPeriod = 99;
        for (int side = -1; side <= 1; side += 2) {
            openPlay();
            Puck.resetBall(110000, side * 80000);
            Puck.aimShot(0, 110000, side * 190000, 0, -1, -1);
            Host.frames(3);
            // The board reverses the ball's y speed to 2560, back toward the pitch.
            assertEquals(-side * 2560, Puck.ball.velY);
        }
    }

    @Test
    public void possessionChangesByATackleAndByAPass() throws Exception {
        Host.toMainMenu();
        Host.friendlyToKickOff(false);
        openPlay();
        Unit carrier = Match.away.units[6];
        Unit tackler = Match.home.units[6];
        carrier.x = 0;
        carrier.y = 0;
        tackler.x = 1024;
        tackler.y = 0;
        carrier.takeBall();
        Unit.activeUnit = tackler;
        GameCanvas.random.setSeed(4);
        // Positions are reset each press so the tackler stays within reach. The loop ends once
        // lastTouch leaves the carrier.
        for (int i = 0; i < 40 && Unit.lastTouch == carrier && Match.phase == 0; i++) {
            carrier.x = 0;
            carrier.y = 0;
            tackler.x = 1024;
            tackler.y = 0;
            Host.press(GameCanvas.KEY_NUM5);
        }
        assertSame(tackler, Unit.lastTouch);
        assertEquals(1, GameCanvas.matchStats[0][3]);

        openPlay();
        Unit passer = Match.home.units[4];
        Unit receiver = Match.home.units[5];
        passer.x = 0;
        passer.y = 0;
        receiver.x = 20480;
        receiver.y = 0;
        // Facing 2 must point the pass at the receiver, placed 20480 along x, or passTarget below
        // differs.
        passer.facing = 2;
        passer.takeBall();
        assertSame(passer, Unit.activeUnit);
        int passes = GameCanvas.matchStats[0][2];
        Host.press(GameCanvas.KEY_NUM5);
        assertSame(receiver, Unit.passTarget);
        for (int i = 0; i < 60 && Unit.carrier != receiver; i++) {
            Host.frame();
        }
        assertSame(receiver, Unit.carrier);
        assertSame(receiver, Unit.activeUnit);
        assertEquals(passes + 1, GameCanvas.matchStats[0][2]);
        assertNotNull(Unit.passer);

        // a loose ball in his own box: the keeper takes it in his hands from beyond an outfielder's reach, stands,
        // and the human's keeper throws it out with 5
        openPlay();
        Unit keeper = Match.home.units[0];
        // The sign of attack() puts the keeper 118000 from the centre on his own side, in his box.
        keeper.x = -keeper.attack() * 118000;
        keeper.y = 0;
        Unit.lastTouch = carrier;
        // The ball is placed 2600 to the side of the keeper, close enough for him to gather it in
        // one frame.
        Puck.resetBall(keeper.x, 2600);
        Host.frame();
        assertSame(keeper, Match.holder);
        int x = keeper.x;
        Host.frames(30);
        assertSame(keeper, Match.holder);
        // Unchanged after 30 frames: the keeper stands while he holds the ball.
        assertEquals(x, keeper.x);
        Host.press(GameCanvas.KEY_NUM5);
        assertNull(Match.holder);
        assertNotNull(Unit.passTarget);
    }
}
