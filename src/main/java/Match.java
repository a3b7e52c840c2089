/**
 * The match (statics: state machine, clock, replay and training flags) and its two sides (instances, 11 units each).
 */
public class Match
{
    // =======================================================================
    // Statics: the match
    // =======================================================================

    // The two sides (index = side): home = sides[0], away = sides[1]; created by Puck.initObjects
    public static Match[] sides;
    public static Match   home;
    public static Match   away;

    // State machine: phase (1 kickoff, 3 throw-in, 4 goal kick, 5 corner, 8 penalty, 9 goal, ...), set-piece sub-state
    // (0 set-up, 3 kick taken), marker prompt 0..3, ball hidden in the shoot-out when 0, frames since the phase began
    public static int phase;
    public static int subPhase;
    public static int pendingAction;
    public static int rallyY;
    public static int phaseTimer;

    // Sides: the human's, the other one, the one taking the current set piece
    public static int playerSide;
    public static int otherSide;
    public static int actionSide;

    // Set-piece distance on; goal in the shoot-out (instead of score++); training restart after a goal; match running
    public static boolean keepDistance;
    public static boolean shootoutGoal;
    public static boolean armedKick;
    public static boolean matchRunning;

    // Training drill (0/1) and its stage
    public static int trainingSlot;
    public static int trainingStage;

    // Replay: banner sound suppressed, full HUD redraw requested, replay asked for by the user
    public static int     replayFlag;
    public static boolean refreshScreen;
    public static boolean showReplay;

    // Clock: running, time counter, period (1 first half, 2 second half, ... 4 last)
    public static boolean clockRunning;
    public static int     matchClock;
    public static int     period;

    // Read by ScreenRenderer.6 (== 6, == 9); meaning unresolved
    public static int gameMode;

    // =======================================================================
    // Instance state: a side
    // =======================================================================

    // Players: [0] keeper (type 15), [1..10] outfield (type 14)
    public Unit[] units;

    // Goals, index in sides, attacks +x
    public int     score;
    public int     side;
    public boolean flipped;

    // 0 = human-controlled, 1 = AI; tactics sliders (attacking mentality, defensive depth)
    public int aiControlled;
    public int tacticAttack;
    public int tacticDefense;

    // Energy meter 0..100
    private int energy;

    // -----------------------------------------------------------------------
    // Constructor
    // -----------------------------------------------------------------------

    /** Puck.initObjects fills units right after creating the side. */
    public Match()
    {
        units = new Unit[11];
    }

    // -----------------------------------------------------------------------
    // Match flow (static)
    // -----------------------------------------------------------------------

    /** Starts a restart: code 1 kickoff, 3 throw-in, 4 goal kick, 5 corner, 10 training; side takes it at (x, y). */
    public static void startAction(int code, int side, int x, int y)
    {
        throw new IllegalStateException("issue 6");
    }

    /** Starts a (preview) match with a kickoff for side. */
    public static void kickOff(int side)
    {
        throw new IllegalStateException("issue 6");
    }

    /** Exchanges two on-pitch players' identities in the line-up: records, names, cards, status and fatigue. */
    public static void swapUnits(Unit a, Unit b)
    {
        int side = a.team.side;
        int recordA = side * 294 + a.slot * 14;
        int recordB = side * 294 + b.slot * 14;
        for (int k = 0; k < 14; k++)
        {
            byte value = GameCanvas.squadData[recordA + k];
            GameCanvas.squadData[recordA + k] = GameCanvas.squadData[recordB + k];
            GameCanvas.squadData[recordB + k] = value;
        }
        String name = GameCanvas.playerNames[side][a.slot];
        GameCanvas.playerNames[side][a.slot] = GameCanvas.playerNames[side][b.slot];
        GameCanvas.playerNames[side][b.slot] = name;
        int value = a.yellowCards;
        a.yellowCards = b.yellowCards;
        b.yellowCards = value;
        value = a.redCards;
        a.redCards = b.redCards;
        b.redCards = value;
        value = a.fatigue;
        a.fatigue = b.fatigue;
        b.fatigue = value;
        a.loadState();
        b.loadState();
    }

    // -----------------------------------------------------------------------
    // The side
    // -----------------------------------------------------------------------

    /**
     * Sets the side up from its squad (GameCanvas.squadData): each unit linked to this side and its slot, its
     * player data and place in the formation, a fresh score sheet; the human's side attacks +x.
     */
    public void initSide(int side)
    {
        this.side = side;
        flipped = side == playerSide;
        aiControlled = side == playerSide ? 0 : 1;
        energy = 50;
        for (int k = 0; k < units.length; k++)
        {
            Unit unit = units[k];
            unit.team = this;
            unit.slot = k;
            unit.yellowCards = 0;
            unit.redCards = 0;
            unit.goals = 0;
            unit.assists = 0;
            unit.passes = 0;
            unit.tackles = 0;
            unit.shots = 0;
            unit.interceptions = 0;
            unit.rating = 6;
            unit.restart(GameCanvas.formationIndex);
        }
    }

    public void addEnergy(int amount)
    {
        energy += amount;
        if (energy > 100)
        {
            energy = 100;
        }
        else if (energy < 0)
        {
            energy = 0;
        }
    }

    public void spendEnergy(int amount)
    {
        addEnergy(-amount);
    }

    /** Returns the side to human control. */
    public void resetControl(boolean reselect)
    {
        throw new IllegalStateException("issue 6");
    }

    /** Applies formation to every unit; the human's side keeps it as the match formation. */
    public void applyFormation(int formation)
    {
        if (side == playerSide)
        {
            GameCanvas.formationIndex = formation;
        }
        for (int k = 0; k < units.length; k++)
        {
            units[k].applyFormation(formation);
        }
    }
}
