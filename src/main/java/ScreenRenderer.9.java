import javax.microedition.lcdui.Image;

public final class ScreenRenderer {
    public static Image mapImage;
    public static int scrollX;
    public static int scrollY;
    public static int animationFrame = 0;
    public static short[][] teamTable;
    public static int tableRow;
    public static int firstEntry;
    public static int cursorEntry;
    public static int cursorColumn;
    public static int topEntry;
    public static int lastEntry;
    public static int currentScreen;
    public static int showUnlock;
    public static int unlockedItem;
    public static Image backgroundImage;
    public static int savedSelection;
    public static boolean mapReady;
    public static int scrollOffset;
    public static int selection;
    public static int menuTimer;
    public static int subSelection;
    public static int fadeStep;
    public static int matchLengthIndex;
    public static int activeSide;
    public static int[] selectedTeams;
    public static int blinkTimer;
    public static int panelY;
    public static int gameTimer;
    public static int creditsScroll;
    public static int keyDelay;
    public static int pageIndex;
    public static int kitIndex;
    public static int difficultyLevel;
    public static int effectsVolume;
    public static int musicVolume;
    public static int repaintPending;
    public static int stateTimer;
    public static int panelX;
    public static int nameCursor;

    public static final void setScreen(int screen) {
        stateTimer = 0;
        if (currentScreen != 3 && screen != 3)
        {
            resetAnimation();
        }

        if (screen == 137){
            pageIndex = 0;
        }else if (screen == 3){
            Game.initNameEntry();
            nameCursor = 1;
        }
        if(currentScreen == 103){
            gameTimer = 0;
            effectsVolume = 5;
            musicVolume = 5;
            difficultyLevel = 2;
        }
        currentScreen = screen;
        repaintPending = 1;
        menuTimer = 0;
        selection = 0;
        scrollOffset = 0;
        subSelection = 0;
        blinkTimer = 0;
        panelX = 176;
        panelY = 161;
        keyDelay = 0;
        fadeStep = 0;
        if (currentScreen != 103) {
            Game.matchCache = null;
        }
        if (screen == 103) {
            if (Game.competitionType != 0) {
                Game.competitionRound = 0;
                for (int k = 0; k < Game.competitionTeams.length; k++) {
                    Game.competitionTeams[k] = -1;
                    Game.playerSlot = -2;
                }
            }
            Game.matchOver = false;
            tableRow = 0;
            if (Game.competitionType == 0) {
                firstEntry = 0;
                lastEntry = 95;
            } else if (Game.gameMode == 5) {
                firstEntry = 48 + Game.modeVariant * 8;
                lastEntry = firstEntry + 7;
            } else if (Game.gameMode == 3) {
                firstEntry = 48;
                lastEntry = 95;
            } else if (Game.gameMode == 0) {
                firstEntry = 0;
                lastEntry = 39;
            } else if (Game.gameMode == 1 || Game.gameMode == 4) {
                firstEntry = 0;
                lastEntry = 39;
            } else if (Game.gameMode == 6 || Game.gameMode == 7 || Game.gameMode == 2) {
                firstEntry = 0;
                lastEntry = 15;
            }
            cursorEntry = firstEntry;
            cursorColumn = 0;
            topEntry = firstEntry;
            activeSide = 0;
            selectedTeams[0] = selectedTeams[1] = teamTable[tableRow][firstEntry];
            Game.loadTeam(activeSide, selectedTeams[0], 0);
            return;
        }
        if (screen == 124 || screen == 53) {
            selection = 1;
            return;
        }
        if (screen == 106) {
            panelY = 264 - Game.layoutSizes[2] - 2 - 18;
            int eventCount = Game.goalCount;
            // six values per goal event: side at 0, scorer at 1, assister at 5
            for (int l = 0; l < eventCount; l++) {
                if (Game.goalEvents[l * 6] != Game.goalEvents[l * 6 + 2] || Game.goalEvents[l * 6 + 1] >= 11 || Game.goalEvents[l * 6 + 5] >= 11) {
                    continue;
                }
                if (Game.goalEvents[l * 6] == 0) {
                    if (Game.competitionType != 0) {
                        Game.totalGoalsFor++;
                        Game.playerGoals[Game.goalEvents[l * 6 + 1]]++;
                        if (Game.goalEvents[l * 6 + 5] != -1 && Game.goalEvents[l * 6 + 5] != 0) {
                            Game.playerAssists[Game.goalEvents[l * 6 + 5]]++;
                        }
                    }
                    Team.home.players[Game.goalEvents[l * 6 + 1]].goals++;
                    if (Game.goalEvents[l * 6 + 5] != -1 && Game.goalEvents[l * 6 + 5] != 0) {
                        Team.home.players[Game.goalEvents[l * 6 + 5]].assists++;
                    }
                } else {
                    if (Game.competitionType != 0) {
                        Game.totalGoalsAgainst++;
                    }
                    Team.away.players[Game.goalEvents[l * 6 + 1]].goals++;
                    if (Game.goalEvents[l * 6 + 5] != -1 && Game.goalEvents[l * 6 + 5] != 0) {
                        Team.away.players[Game.goalEvents[l * 6 + 5]].assists++;
                    }
                }
            }
            for (int i2 = 0; i2 < 2; i2++) {
                for (int j2 = 0; j2 < 11; j2++) {
                    Team team = i2 == 0 ? Team.home : Team.away;
                    int l2 = Game.matchLengths[matchLengthIndex] / 2;
                    team.players[j2].rating = 6 + team.players[j2].passes / (3 * l2) + team.players[j2].tackles / (3 * l2) + team.players[j2].shots / (4 * l2) + team.players[j2].interceptions / (2 * l2) + (team.players[j2].goals + 1) / 2 + (team.players[j2].assists + 1) / 2 + (team == Team.home ? 1 : -1) * (Team.home.score > Team.away.score ? 1 : Team.home.score < Team.away.score ? -1 : 0);
                    if (team.players[j2].rating < 3) {
                        team.players[j2].rating = 3;
                    } else if (team.players[j2].rating > 10) {
                        team.players[j2].rating = 10;
                    }
                    if (Game.competitionType != 0 && i2 == 0) {
                        Game.playerRatings[j2] = (short) ((team.players[j2].rating * 100 + Game.playerRatings[j2] * Game.matchesPlayed) / (Game.matchesPlayed + 1));
                    }
                    if (Game.competitionType == 4 && Game.matchesPlayed > 14 && i2 == 0) {
                        Game.playerRatings[j2] = (short) ((team.players[j2].rating * 100 + Game.playerRatings[j2] * (Game.matchesPlayed - 15)) / (Game.matchesPlayed - 14));
                    }
                }
            }
            Game.moraleLevel = 6 + (Team.home.score > Team.away.score ? 1 : Team.home.score < Team.away.score ? -1 : 0);
            return;
        }
        if (screen == 114 || screen == 126) {
            if (screen == 114 && (Game.matchesPlayed != 7 || Game.gameMode > 3)) {
                if (Game.gameMode == 5) {
                    Game.accessSave(true, "cl_sav" + Game.gameMode + Game.modeVariant);
                } else {
                    Game.accessSave(true, "cl_sav" + Game.gameMode);
                }
            }
            if (Game.competitionType == 1) {
                Game.currentGroup = Game.playerSlot >> 2;
                selection = Game.currentGroup;
            } else if (Game.competitionType == 4) {
                if (Game.matchesPlayed > 14) {
                    for (int j1 = 0; j1 < 16; j1++) {
                        if (Game.cupDraw[j1] == Game.playerSlot) {
                            Game.currentGroup = j1 / 4;
                        }
                    }
                } else {
                    Game.currentGroup = Game.playerSlot >> 3;
                }
                selection = Game.currentGroup;
            } else if (Game.gameMode == 5) {
                Game.currentGroup = 0;
                selection = Game.currentGroup;
                subSelection = Game.matchesPlayed == 0 ? Game.playerSlot : Game.opponentSlot;
                if (subSelection >= Game.variantSizes[Game.modeVariant]) {
                    subSelection -= Game.variantSizes[Game.modeVariant];
                }
            } else {
                Game.currentGroup = Game.playerSlot >> 4;
                selection = Game.currentGroup;
                subSelection = (Game.matchesPlayed == 0 ? Game.playerSlot : Game.opponentSlot) % 16;
            }
            Game.updateStandings();
            Game.standingsPage = 0;
            return;
        }
        if (screen == 101) {
            Game.resetProgress(10);
            selection = savedSelection;
            pageIndex = 0;
            showUnlock = 0;
            Game.menuSelection = 0;
            Game.competitionType = 0;
            Team.matchClock = 0;
            Team.currentHalf = 1;
            savedSelection = 0;
            for (int k1 = 0; k1 < 11; k1++) {
                Player unitA = Team.home.players[k1];
                Team.away.players[k1].yellowCards = 0;
                unitA.yellowCards = 0;
                Player unitB = Team.home.players[k1];
                Team.away.players[k1].redCards = 0;
                unitB.redCards = 0;
            }
            Game.matchRunning = false;
            return;
        }
        if (screen == 130) {
            creditsScroll = 0;
            return;
        }
        if (screen == 125) {
            Game.loadProgress();
            selection = Game.recordIndex;
            Game.loadTeam(0, (Game.teamRecords[selection * 3 + 1] & 255) | ((Game.teamRecords[selection * 3 + 2] & 255) << 8), 0);
            return;
        }
        if (screen == 104 && Game.competitionType != 0) {
            Game.kitOption = 0;
            kitIndex = 0;
            Game.loadTeam(0, Game.competitionTeams[selectedTeams[0]], kitIndex / 2);
            Game.loadTeam(1, Game.competitionTeams[selectedTeams[1]], kitIndex % 2);
            if (Game.kitColors[0] == Game.kitColors[1]) {
                kitIndex = 1;
                Game.loadTeam(1, Game.competitionTeams[selectedTeams[1]], 1);
            }
            Game.loadTeamSprites(Game.competitionTeams[selectedTeams[0]], 0, kitIndex / 2);
            if (Game.kitColors[0] == Game.kitColors[1]) {
                Game.loadTeamSprites(Game.competitionTeams[selectedTeams[1]], 1, 1);
            } else {
                Game.loadTeamSprites(Game.competitionTeams[selectedTeams[1]], 1, kitIndex / 2);
            }
            Game.prepareMatch();
            if (backgroundImage != null) {
                backgroundImage = null;
            }
            try {
                Game.pixelBuffer = new int[10000];
                backgroundImage = Game.createImage(Game.loadResource(39), 0);
                Game.pixelBuffer = null;
            } catch (Exception e) {
            }
            return;
        }
        if (screen == 104 || screen == 136) {
            if (backgroundImage != null) {
                backgroundImage = null;
            }
            try {
                Game.pixelBuffer = new int[10000];
                backgroundImage = Game.createImage(Game.loadResource(39), 0);
                Game.pixelBuffer = null;
            } catch (Exception e) {
            }
            return;
        }
        if (screen == 102 || screen == 120) {
            Game.refreshMenu(false);
            return;
        }
        if (screen == 110) {
            Game.saveValid = false;
            if (Game.gameMode == 5) {
                Game.accessSave(false, "cl_sav" + Game.gameMode + Game.modeVariant);
            } else {
                Game.accessSave(false, "cl_sav" + Game.gameMode);
            }
            return;
        }
        if (screen == 107 || screen == 105 || screen == 109) {
            if (screen == 105) {
                mapReady = false;
            }
            if (backgroundImage != null) {
                backgroundImage = null;
            }
            if (mapImage == null) {
                try {
                    Game.pixelBuffer = new int[10000];
                    mapImage = Game.createImage(Game.loadResource(38), 0);
                    Game.pixelBuffer = null;
                } catch (Exception e) {
                }
            }
            backgroundImage = mapImage;
            return;
        }
        if (screen == 139) {
            selection = 1;
            return;
        }
        if (screen == 134) {
            selection = Game.menuSelection;
            return;
        }
        if (screen == 135) {
            panelY = 303;
            return;
        }
        if (screen == 113) {
            Game.loadProgress();
            for (int l1 = 0; l1 < 32; l1++) {
                if ((Game.unlockFlags & 1 << l1) != 0) {
                    unlockedItem = l1 + 77;
                    break;
                }
            }
            showUnlock = 1;
            if (Game.unlockFlags == 0) {
                showUnlock = 0;
            }
            Game.unlockFlags = Game.unlockFlags << 1 & 511;
            return;
        }
        if (screen == 119) {
            panelY = 219;
            return;
        }
        if (screen == 121) {
            panelY = 229;
        }
    }

}
