/*
 * Checks how team choices reach the match. One test has selectTeam copy team 50's name, kit, squad
 * records, player names and attributes into side 1. The other runs a full friendly set-up through
 * screens 103, 104, 102, 107 and 105, then checks that the loaded match holds the teams, kits,
 * duration, formation and swap that were chosen.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** Teams, kits, match settings, tactics and line-up, up to the kick-off of a friendly. */
public class TeamsTest {
    @Test
    public void teamDataIsReadIntoTheSideItIsPickedFor() throws Exception {
        Host.toMainMenu();
        assertEquals(96, GameCanvas.teamNameTable.length);
        // Per-team strides as used here: 4 kit colors, 294 squad bytes as 21 records of 14 bytes,
        // 21 names and 8 attributes. Side 1's squad data starts at 294.
        GameCanvas.selectTeam(1, 50, 1);
        assertEquals(GameCanvas.teamNameTable[50], GameCanvas.teamNames[1]);
        assertEquals(GameCanvas.teamKits[4 * 50 + 2], GameCanvas.kitColors[1]);
        byte[] record = new byte[14];
        // Record 3 of side 1 must equal record 3 of team 50 in the table, and its byte 8 reads 3.
        System.arraycopy(GameCanvas.squadData, 294 + 3 * 14, record, 0, 14);
        byte[] expected = new byte[14];
        System.arraycopy(GameCanvas.squadTable, 294 * 50 + 3 * 14, expected, 0, 14);
        assertArrayEquals(expected, record);
        assertEquals(3, record[8]);
        assertEquals(GameCanvas.squadNames[50 * 21 + 20], GameCanvas.playerNames[1][20]);
        assertEquals(GameCanvas.teamAttributeTable[50 * 8 + 6], GameCanvas.teamAttributes[1][6]);
    }

    /** Friendly: 103 two teams, 104 kits, 102 settings, 107 tactics, 105 a swap, then the match loads. */
    @Test
    public void friendlyLoadsWithTheChoicesMade() throws Exception {
        Host.toMainMenu();
        Host.mainMenu(0);
        assertEquals(103, Host.screen());
        // 6 then 5 picks home team 1, and 3 then 5 picks away team 8, as the cursor checks below
        // confirm.
        Host.press(GameCanvas.KEY_NUM6);
        Host.press(GameCanvas.KEY_NUM5);
        Host.press(GameCanvas.KEY_NUM3);
        Host.press(GameCanvas.KEY_NUM5);
        int home = ScreenRenderer.cursorPosition[0];
        int away = ScreenRenderer.cursorPosition[1];
        assertEquals(1, home);
        assertEquals(8, away);
        assertEquals(104, Host.screen());
        Host.press(GameCanvas.KEY_NUM6);
        // One kit value covers both sides. Later, kits / 2 picks the home pair and kits % 2 the
        // away pair at offset 0 or 2 of each team's four colors.
        int kits = ScreenRenderer.kitChoice;
        Host.press(-6);
        assertEquals(102, Host.screen());
        Host.frames(2);
        // The later check expects the duration from durationMinutes[2], converted to milliseconds
        // by 60000.
        Host.press(GameCanvas.KEY_NUM6);
        Host.press(-6);
        assertEquals(107, Host.screen());
        Host.press(GameCanvas.KEY_NUM6);
        Host.press(GameCanvas.KEY_NUM8);
        Host.press(GameCanvas.KEY_NUM6);
        Host.press(-6);
        assertEquals(105, Host.screen());
        // 8, 8, 5, 8, 5 swaps home players 1 and 2, so slot 1 holds squad name 2 and slot 2 squad
        // name 1.
        Host.press(GameCanvas.KEY_NUM8);
        Host.press(GameCanvas.KEY_NUM8);
        Host.press(GameCanvas.KEY_NUM5);
        Host.press(GameCanvas.KEY_NUM8);
        Host.press(GameCanvas.KEY_NUM5);
        String first = GameCanvas.playerNames[0][1];
        String second = GameCanvas.playerNames[0][2];
        assertEquals(GameCanvas.squadNames[home * 21 + 2], first);
        assertEquals(GameCanvas.squadNames[home * 21 + 1], second);
        Host.press(-6);
        assertEquals(GameCanvas.STATE_MATCH_LOADING, GameCanvas.gameState);
        Host.frames(35);

        assertEquals(GameCanvas.teamNameTable[home], GameCanvas.teamNames[0]);
        assertEquals(GameCanvas.teamNameTable[away], GameCanvas.teamNames[1]);
        assertEquals(GameCanvas.teamKits[4 * home + 2 * (kits / 2)], GameCanvas.sideKitColors[0]);
        assertEquals(GameCanvas.teamKits[4 * away + 2 * (kits % 2)], GameCanvas.sideKitColors[2]);
        assertEquals(GameCanvas.durationMinutes[2] * 60000, GameCanvas.matchDuration);
        assertEquals(1, GameCanvas.formationIndex);
        // The formation table holds three shorts per slot (position, formationX, formationY), and
        // each home unit must carry the values of formation 1.
        short[] formation = ScreenRenderer.shortTables[GameCanvas.FORMATIONS + 1];
        for (int slot = 0; slot < 11; slot++) {
            Unit unit = Match.home.units[slot];
            assertEquals(formation[slot * 3], unit.position);
            assertEquals(formation[slot * 3 + 1], unit.formationX);
            assertEquals(formation[slot * 3 + 2], unit.formationY);
        }
        assertEquals(first, GameCanvas.playerNames[0][1]);
        // After the swap, byte 8 of side 0's record 1 reads 2, and side 0 is the player's side.
        assertEquals(2, GameCanvas.squadData[1 * 14 + 8]);
        assertEquals(0, Match.playerSide);
        assertNotEquals(Match.home.tacticAttack, 0);
    }
}
