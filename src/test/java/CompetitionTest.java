/*
 * Plays competitions through their screens with helpers layered on Host. boot starts the game, or
 * restarts it keeping the record stores when the static restart flag is set, and picks a main-menu
 * entry. competition walks to a chosen competition, start runs its draw, play stands in for a
 * match by writing the score over the statics and jumping to screen 106, and next moves past the
 * result. Tests check the standings rows, where column 0 counts matches played, 1 holds points,
 * and 5 and 6 hold goals scored and conceded.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** Competitions through their screens and rules: cups, two legs and a forfeit, league, championship, tour. */
public class CompetitionTest {
    /**
     * OK and BACK are the soft-key codes, and DOWN and UP move list cursors.
     */
    static final int OK = -6, BACK = -7, DOWN = GameCanvas.KEY_NUM8, UP = GameCanvas.KEY_NUM2;

    /** The next boot is a restart of the game: the record stores are kept. */
    static boolean restart;

    /** Frames until the screen is one of those given. */
    static int until(int... screens) {
        // The screen is checked before each frame, so a screen already on show returns without
        // running one. After 200 frames the error names the stuck screen instead of letting the
        // test loop forever.
        for (int i = 0; i < 200; i++) {
            for (int s : screens) {
                if (Host.screen() == s) {
                    return s;
                }
            }
            Host.frame();
        }
        throw new AssertionError("stuck on screen " + Host.screen());
    }

    /**
     * Host.press already runs one frame. The reached screen is returned so callers can branch on
     * it, as play does between 104 and 115.
     */
    static int key(int code, int... screens) {
        Host.press(code);
        return until(screens);
    }

    /** Boots the game to the main menu, then picks entry `item` of it. */
    static void boot(int item, int screen) throws Exception {
        // Host.restart keeps the record stores, which the league test relies on to continue its
        // saved season; start creates new empty ones.
        if (restart) {
            Host.restart();
        } else {
            Host.start();
        }
        // The language screen shows only when no language was chosen before, and 5 accepts the
        // highlighted one.
        Host.frames(95);
        if (GameCanvas.gameState == GameCanvas.STATE_LANGUAGE) {
            Host.press(GameCanvas.KEY_NUM5);
        }
        until(15);
        key(OK, 101);
        // The nine UP presses move the remembered cursor back up before the item DOWN presses
        // count entries.
        for (int i = 0; i < 9; i++) { // the menu remembers its last entry
            Host.press(UP);
        }
        for (int i = 0; i < item; i++) {
            Host.press(DOWN);
        }
        key(OK, screen);
    }

    /** Main menu → competitions → kind → competition `index` (→ league `league`) → 110. */
    static void competition(int kind, int index, int league) throws Exception {
        boot(3, 137);
        for (int i = 0; i < kind; i++) {
            Host.press(DOWN);
        }
        key(OK, 129);
        for (int i = 0; i < index; i++) {
            Host.press(DOWN);
        }
        // Some competitions open a further list at 138, where league DOWN presses pick one before
        // reaching 110.
        if (key(OK, 110, 138) == 138) {
            for (int i = 0; i < league; i++) {
                Host.press(DOWN);
            }
            key(OK, 110);
        }
    }

    /** 110 New → 123 → 102 → 103: pick the first team, the draw, then start; on to the hub. */
    static void start() {
        // After 5 picks the first team, draws that are not of type 6 need two more OKs. The first
        // must place all teamCount teams and leave ScreenRenderer.firstColumn in the player's
        // bracket slot.
        draw();
        Host.press(GameCanvas.KEY_NUM5);
        if (GameCanvas.competitionType != 6) {
            Host.press(OK);
            assertEquals(GameCanvas.teamCount, GameCanvas.placedCount);
            assertEquals(ScreenRenderer.firstColumn, GameCanvas.bracketTeams[GameCanvas.playerSlot]);
            Host.press(OK);
        }
        until(114);
    }

    static void draw() {
        key(OK, 123);
        key(OK, 102);
        key(OK, 103);
    }

    /** Hub → 116 → 104 → 107 → 105 → kick-off; the match's end stood in for (or a forfeit); on to 115. */
    static void play(int goalsFor, int goalsAgainst) {
        play(goalsFor, goalsAgainst, 0);
    }

    /** As play, the match first played on for some frames: still in open play, its clock running. */
    static void play(int goalsFor, int goalsAgainst, int frames) {
        key(OK, 116);
        // Reaching 115 straight from 116 means the player has no match this round, so there is
        // nothing to play.
        if (key(OK, 104, 115) == 115) {
            return; // a bye
        }
        key(OK, 107);
        key(OK, 105);
        // Only the exact score 0:3 is taken as a forfeit. BACK opens 139, UP and OK choose there,
        // and the game itself must give the away side 3 goals.
        if (goalsAgainst == 3 && goalsFor == 0) {
            key(BACK, 139);
            Host.press(UP);
            Host.press(OK);
            assertEquals(3, Match.away.score);
        } else {
            Host.press(OK);
            assertEquals(GameCanvas.STATE_MATCH_LOADING, GameCanvas.gameState);
            // With frames above zero the match is really run: 45 frames of loading, 5 for the
            // kick-off, then the given frames in open play. After that endMatch is called
            // directly.
            if (frames > 0) {
                Host.frames(45);
                Host.press(GameCanvas.KEY_NUM5); // the kick-off, if it is the player's
                Host.frames(frames);
                assertEquals(GameCanvas.STATE_MATCH, GameCanvas.gameState);
                assertTrue(GameCanvas.matchPeriod != 99 && Match.matchClock > 0);
                GameCanvas.endMatch(); // full time, even from a goal's replay
            }
            // The wanted score is then written over both sides and 106 is set by hand, so the
            // result handling after 106 records it. For example, play(6, 0) records a 6:0 win.
            GameCanvas.gameState = GameCanvas.STATE_MENU;
            Match.home.score = goalsFor;
            Match.away.score = goalsAgainst;
            ScreenRenderer.setScreen(106);
        }
        until(106);
        key(OK, 115);
    }

    /** From 115 on to the hub (through 126 and 111), or to the end (112, 113, 123). */
    static int next() {
        // 126 is an extra screen on the way back, and one more OK from it leads to 114 or 112.
        // Other screens are returned for the caller to assert.
        int s = key(OK, 114, 126, 112, 113, 123);
        return s == 126 ? key(OK, 114, 112) : s;
    }

    /** The winner's screen 113: past its unlock page, if any, to the screen given. */
    static void trophy(int screen) {
        // After the first OK the screen is still 113 only when an unlock page follows, so a second
        // OK is needed.
        Host.press(OK);
        if (Host.screen() == 113) {
            Host.press(OK);
        }
        until(screen);
    }

    /** The table on show in the hub: points, then goal difference, then goals scored. */
    static void assertTableOrder() {
        int[] rows = GameCanvas.tableRows;
        for (int k = 1; k < rows.length; k++) {
            byte[] a = GameCanvas.standings[rows[k - 1]];
            byte[] b = GameCanvas.standings[rows[k]];
            // c compares points, then goal difference (column 5 minus 6) on a tie, then goals
            // scored, and c >= 0 keeps the earlier row at least as high. For example, rows on 6
            // points with 5:2 and 4:1 tie on a difference of 3, and 5 scored puts the first row
            // ahead.
            int c = a[1] != b[1] ? a[1] - b[1] : a[5] - a[6] != b[5] - b[6] ? a[5] - a[6] - b[5] + b[6] : a[5] - b[5];
            assertTrue(c >= 0);
        }
    }

    static int group(int slot) {
        // The slot is shifted by competitionMode: blocks of four in mode 1, sixteen in mode 2, and
        // eight otherwise. For example, slot 13 gives 3, 0 or 1.
        return GameCanvas.competitionMode == 1 ? slot >> 2 : GameCanvas.competitionMode == 2 ? slot >> 4 : slot >> 3;
    }

    @Test
    public void cupGroupsThenKnockoutToTheTrophy() throws Exception {
        competition(0, 0, 0);
        start();
        int player = GameCanvas.playerSlot;
        Set<Integer> met = new HashSet<Integer>();
        // Three 6:0 wins must each come against a different opponent from the player's group, keep
        // the player first, and give 3, 6, then 9 points.
        for (int round = 0; round < 3; round++) {
            play(6, 0); // more than a simulated match gives
            int opponent = GameCanvas.opponentSlot;
            assertEquals(group(player), group(opponent));
            met.add(opponent);
            assertEquals(114, next());
            assertEquals(player, GameCanvas.tableRows[0]);
            assertEquals(3 * round + 3, GameCanvas.standings[player][1]);
            assertTableOrder();
        }
        assertEquals(3, met.size());
        // round of 16: the group winner against the next group's runner-up
        assertEquals(3, GameCanvas.roundNumber);
        int opponent = GameCanvas.opponentSlot;
        // XOR 1 flips the lowest bit, pairing groups 0 with 1, 2 with 3 and so on.
        assertEquals(group(player) ^ 1, group(opponent));
        for (int stage = 3; stage <= 6; stage++) {
            play(1, 0);
            boolean through = false;
            // The player must appear among the knockoutSizes[6 - stage] entries of pairings that
            // start at pairingOffsets[stage - 2] after each 1:0 win.
            for (int i = 0; i < GameCanvas.knockoutSizes[6 - stage]; i++) {
                through |= GameCanvas.pairings[GameCanvas.pairingOffsets[stage - 2] + i] == player;
            }
            assertTrue(through);
            if (stage < 6) {
                assertEquals(114, next());
            }
        }
        // The level is read before the final's result is taken. Winning must raise it by one,
        // unless it was already 9.
        int level = GameCanvas.unlockLevel;
        assertEquals(114, next());
        key(OK, 113);
        assertEquals(player, GameCanvas.pairings[30]);
        trophy(101);
        assertEquals(1, GameCanvas.trophyData[0]);
        assertEquals(0, GameCanvas.trophyData[1]);
        assertTrue(level == 9 || GameCanvas.unlockLevel == level + 1);
    }

    @Test
    public void cupOverTwoLegsLostOnAggregateAfterAForfeit() throws Exception {
        competition(0, 2, 0);
        draw();
        Host.press(GameCanvas.KEY_NUM5); // the first club picked, placed by hand in group A's second slot
        Host.press(DOWN);
        Host.press(GameCanvas.KEY_NUM5);
        assertEquals(1, GameCanvas.playerSlot);
        Host.press(OK); // the draw
        Host.press(GameCanvas.KEY_NUM5); // then swapped with the third
        Host.press(DOWN);
        Host.press(GameCanvas.KEY_NUM5);
        // After the swap the player sits in slot 2, which must hold club 48.
        int player = GameCanvas.playerSlot;
        assertEquals(2, player);
        assertEquals(48, GameCanvas.bracketTeams[player]);
        key(OK, 114);
        // The group rounds run 0, 1, 2 and then back 2, 1, 0 with secondLeg set, so the three
        // opponents are each met in two legs.
        int[] rounds = {0, 1, 2, 2, 1, 0};
        Set<Integer> met = new HashSet<Integer>();
        for (int k = 0; k < 6; k++) {
            assertEquals(rounds[k], GameCanvas.roundNumber);
            assertEquals(k >= 3, GameCanvas.secondLeg);
            if (k == 0) {
                play(0, 3); // forfeited; the next match is not a shoot-out
            } else {
                // Match k == 1 runs 300 frames of open play before endMatch, and the 3:0 is then
                // written over it.
                play(3, 0, k == 1 ? 300 : 0);
            }
            met.add(GameCanvas.opponentSlot);
            next();
        }
        assertEquals(3, met.size());
        // 15 points come from five 3:0 wins, since the forfeit gives none.
        assertEquals(15, GameCanvas.standings[player][1]);
        assertEquals(3, GameCanvas.roundNumber);
        int opponent = GameCanvas.opponentSlot;
        play(1, 0);
        assertTrue(GameCanvas.secondLeg);
        assertEquals(114, next());
        // The same opponent must return for the second leg. After it, columns 5 and 6 show the
        // aggregate 1:3 and eliminated is set.
        assertEquals(opponent, GameCanvas.opponentSlot);
        play(0, 3); // the return leg forfeited: out 1:3 on aggregate
        assertEquals(1, GameCanvas.standings[player][5]);
        assertEquals(3, GameCanvas.standings[player][6]);
        assertTrue(GameCanvas.eliminated);
        assertEquals(112, next());
        key(OK, 101);
    }

    @Test
    public void leagueHomeAndAwaySavedAndContinuedThenANewSeason() throws Exception {
        // The league chosen here must hold eight distinct clubs numbered 64 to 71.
        competition(1, 1, 2);
        start();
        assertEquals(8, GameCanvas.teamCount);
        Set<Short> clubs = new HashSet<Short>();
        for (int s = 0; s < 8; s++) {
            clubs.add(GameCanvas.bracketTeams[s]);
            assertTrue(GameCanvas.bracketTeams[s] >= 64 && GameCanvas.bracketTeams[s] < 72); // the league's clubs
        }
        assertEquals(8, clubs.size());
        Set<String> fixtures = new HashSet<String>();
        for (int round = 0; round < 14; round++) {
            // Halfway through the 14 rounds, the in-memory table and slots are cleared before the
            // restart, so values that match afterwards must have come back from the records. DOWN
            // on 110 picks the entry below New.
            if (round == 7) { // restart the game and continue the saved season
                byte[][] table = GameCanvas.standings;
                short[] teams = GameCanvas.bracketTeams;
                int player = GameCanvas.playerSlot;
                GameCanvas.standings = null;
                GameCanvas.bracketTeams = null;
                GameCanvas.roundNumber = 0;
                GameCanvas.playerSlot = 0;
                restart = true;
                competition(1, 1, 2);
                restart = false;
                key(DOWN, 110);
                key(OK, 114);
                assertEquals(7, GameCanvas.roundNumber);
                assertEquals(player, GameCanvas.playerSlot);
                for (int s = 0; s < 8; s++) {
                    assertEquals(teams[s], GameCanvas.bracketTeams[s]);
                    assertEquals(table[s][1], GameCanvas.standings[s][1]);
                }
            }
            play(2, 1);
            // Each round holds four fixtures at steps of four, home then away, and their strings
            // collect the distinct pairings.
            for (int k = 0; k < 4; k++) {
                fixtures.add(GameCanvas.roundFixtures[4 * k] + "-" + GameCanvas.roundFixtures[4 * k + 1]);
            }
            int played = 0;
            for (int s = 0; s < 8; s++) {
                played += GameCanvas.standings[s][0];
            }
            // Every club plays once per round, so the played counts sum to 8, 16, and so on up to
            // 112.
            assertEquals(8 * (round + 1), played);
            assertEquals(114, next());
            assertTableOrder();
        }
        assertEquals(56, fixtures.size()); // every club at home once to each other club
        // 42 points is 14 wins of 3 points each.
        assertEquals(42, GameCanvas.standings[GameCanvas.playerSlot][1]);
        key(OK, 113);
        assertEquals(0, GameCanvas.finalStage);
        trophy(123);
        // 3 * (4 + 2) is trophy index 18.
        assertEquals(1, GameCanvas.trophyData[3 * (4 + 2)]);
        key(OK, 114);
        assertEquals(0, GameCanvas.roundNumber); // a new season with a new table
        assertEquals(0, GameCanvas.standings[GameCanvas.playerSlot][0]);
    }

    @Test
    public void championshipPoolsSemiFinalAndFinal() throws Exception {
        competition(1, 0, 0);
        start();
        int player = GameCanvas.playerSlot;
        Set<Integer> met = new HashSet<Integer>();
        // Fifteen 3:0 wins against fifteen distinct opponents from the player's group give 45
        // points.
        for (int round = 0; round < 15; round++) {
            play(3, 0);
            met.add(GameCanvas.opponentSlot);
            assertEquals(group(player), group(GameCanvas.opponentSlot));
            assertEquals(114, next());
            assertTableOrder();
        }
        assertEquals(15, met.size());
        assertEquals(45, GameCanvas.standings[player][1]);
        key(OK, 123);
        assertTrue(GameCanvas.finalStage == 14 || GameCanvas.finalStage == 16);
        key(OK, 114);
        assertEquals(13, GameCanvas.roundNumber);
        // The round-13 opponent must come from the other pool.
        int semi = GameCanvas.opponentSlot;
        assertTrue(group(semi) != group(GameCanvas.playerSlot)); // the pools crossed
        play(2, 0);
        assertEquals(114, next());
        assertEquals(14, GameCanvas.roundNumber);
        play(2, 1);
        assertEquals(114, next());
        key(OK, 113);
        trophy(123);
        // 3 * 3 is trophy index 9.
        assertEquals(1, GameCanvas.trophyData[3 * 3]);
        key(OK, 114);
        assertEquals(0, GameCanvas.roundNumber);
        assertEquals(0, GameCanvas.finalStage);
    }

    @Test
    public void tourQualifyingFinalsGroupsAndKnockout() throws Exception {
        boot(1, 110);
        start();
        int player = GameCanvas.playerSlot;
        assertEquals(56, GameCanvas.teamCount);
        Set<Short> teams = new HashSet<Short>();
        for (short team : GameCanvas.bracketTeams) {
            teams.add(team);
        }
        // The 56 teams plus one shared value in the unused slots make 57 distinct entries.
        assertEquals(57, teams.size()); // 56 teams and the empty slots
        int matches = 0;
        for (int round = 0; round < 14; round++) {
            int before = GameCanvas.standings[player][0];
            play(2, 0);
            // matches adds each round's rise in the player's played count, so a bye adds nothing.
            // Slots below 8 must reach 14, and every other slot 12.
            matches += GameCanvas.standings[player][0] - before;
            assertEquals(group(player), group(GameCanvas.opponentSlot));
            if (round < 13) {
                assertEquals(114, next());
                assertTableOrder();
            }
        }
        assertEquals(player < 8 ? 14 : 12, matches); // groups of seven give a bye each time round
        assertEquals(114, next());
        Set<Integer> finalists = new HashSet<Integer>();
        // cupDraw must list 16 distinct slots, among them the player's, 56 and 61.
        for (byte slot : GameCanvas.cupDraw) {
            finalists.add((int) slot);
        }
        assertEquals(16, finalists.size());
        assertTrue(finalists.contains(player) && finalists.contains(56) && finalists.contains(61));
        for (int round = 15; round < 18; round++) {
            // The played count must equal round minus 15, so it starts again from zero in this
            // stage.
            assertEquals(0, GameCanvas.standings[player][0] - (round - 15));
            play(2, 0);
            assertEquals(114, next());
        }
        // After rounds 15 to 17 the round number must be 19. Three 1:0 wins follow, and the next
        // after the last leads to 113.
        assertEquals(19, GameCanvas.roundNumber);
        for (int round = 19; round < 22; round++) {
            play(1, 0);
            if (round < 21) {
                assertEquals(114, next());
            }
        }
        assertEquals(113, next());
        trophy(101);
        // 3 * 9 is trophy index 27.
        assertEquals(1, GameCanvas.trophyData[3 * 9]);
    }
}
