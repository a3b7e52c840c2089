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
    public static int penaltyTaken;
    public static int phaseTimer;

    // Sides: the human's, the other one, the one taking the current set piece
    public static int playerSide;
    public static int otherSide;
    public static int actionSide;

    // Set-piece distance on; goal in the shoot-out (instead of score++); drill attempt succeeded (a goal, or the
    // pass met; counted at the next attempt); match running
    public static boolean keepDistance;
    public static boolean shootoutGoal;
    public static boolean drillSuccess;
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

    // Kind of the match being played (GameCanvas.matchType at kick-off; 6 = drill: replays are skipped)
    public static int gameMode;

    // Pitch geometry (8.8 fixed point): goal line, touchline, penalty spot, penalty box
    static final int GOAL_LINE = 135168;
    static final int TOUCHLINE = 86016;
    static final int PENALTY_SPOT = 107008;
    static final int BOX_DEPTH = 42240;
    static final int BOX_HALF_WIDTH = 51456;

    // Taker of the current set piece, unit holding the ball in its hands, goal just scored, first half's
    // kicking-off side, and the match's end
    static Unit    taker;
    static Unit    holder;
    static boolean goalScored;
    static int     firstKickoff;
    static boolean finished;

    // The human keeper's dive in the shoot-out: -1 toward -y, 1 toward +y, 0 none
    static int diveSide;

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

    /**
     * Starts a restart: code 1 kickoff (after a goal the celebration comes first), 3 throw-in, 4 goal kick,
     * 5 corner, 6 free kick, 8 penalty, 10 training; side takes it at (x, y).
     */
    public static void startAction(int code, int side, int x, int y)
    {
        if (code == 10)
        {
            GameCanvas.nextDrillAttempt();
            return;
        }
        // actionSide is set before the celebration return, so phase 9 later restarts with this
        // same side.
        actionSide = side;
        phaseTimer = 0;
        subPhase = 0;
        if (Unit.carrier != null)
        {
            Unit.carrier.loseBall();
        }
        Unit.passTarget = null;
        holder = null;
        // The ball is left where it is and the clock stopped; after 48 frames update calls back
        // here with goalScored already cleared.
        if (code == 1 && goalScored)
        {
            // the goal is celebrated before the kick-off
            goalScored = false;
            phase = 9;
            clockRunning = false;
            return;
        }
        phase = code;
        Puck.resetBall(x, y);
        Match team = sides[side];
        // A goal kick is always taken by the keeper and a kick-off by units[10]; anything else
        // goes to the nearest on-pitch outfield unit.
        taker = code == 4 ? team.units[0] : code == 1 ? team.units[10] : team.nearest(x, y);
        keepDistance = code != 1;
        pendingAction = team.aiControlled == 0 ? 1 : 0;
        int attack = team.flipped ? 1 : -1;
        for (int s = 0; s < 2; s++)
        {
            for (int k = 0; k < 11; k++)
            {
                Unit unit = sides[s].units[k];
                // Opponents of the taker are held back at every restart except the kick-off.
                unit.heldOff = s != side && code != 1;
                unit.restPosition(code == 1);
                if (GameCanvas.matchPeriod == 99 && k > 0)
                {
                    // the shoot-out: everyone but the keepers waits on the halfway line
                    unit.targetX = 0;
                    // Rows are 6144 (24.0) apart, away offset by 3072, so the sides interleave:
                    // home k=1 at -24576, away k=10 at 33792.
                    unit.targetY = (k - 5) * 6144 + s * 3072;
                }
            }
        }
        // the taker stands behind the ball, facing the way his side attacks (the keeper kicks out)
        taker.targetX = x - attack * 1024;
        taker.targetY = y;
        if (code == 3)
        {
            holder = taker;
        }
        else if (code == 5)
        {
            GameCanvas.matchStats[side][5]++;
        }
        if (team.aiControlled == 0)
        {
            Unit.activeUnit = taker;
        }
        // BANNERS is indexed by code, so codes must stay within 0..10.
        GameCanvas.bannerText = GameCanvas.texts[BANNERS[code]];
        GameCanvas.bannerSound = code == 1 ? 9 : 7;
        ScreenRenderer.resetAnimation();
        ScreenRenderer.setTargetIfAllowed(taker);
    }

    // Banner text id of each restart code
    static final int[] BANNERS = {412, 412, 412, 406, 407, 405, 408, 408, 409, 404, 412};

    /** Starts a (preview) match with a kickoff for side: a fresh score sheet and the clock at zero. */
    public static void kickOff(int side)
    {
        home.score = 0;
        away.score = 0;
        matchClock = 0;
        period = 1;
        finished = false;
        goalScored = false;
        firstKickoff = side;
        gameMode = GameCanvas.matchType;
        matchRunning = true;
        Unit.carrier = null;
        Unit.lastTouch = null;
        // If the human side takes this kick-off, startAction replaces this with the taker.
        Unit.activeUnit = sides[playerSide].units[10];
        startAction(1, side, 0, 0);
    }

    /** One frame of the match: phases and set pieces, clock and periods, possession. */
    public static void update()
    {
        phaseTimer++;
        if (clockRunning && GameCanvas.matchType != 2)
        {
            matchClock += GameCanvas.FRAME_MS;
            if (matchClock >= periodEnd(period))
            {
                endPeriod();
                return;
            }
        }
        switch (phase)
        {
            case 9:
                if (phaseTimer > 48)
                {
                    startAction(1, actionSide, 0, 0);
                }
                return;
            case 107:
                if (phaseTimer > 36)
                {
                    if (finished)
                    {
                        GameCanvas.endMatch();
                        return;
                    }
                    // Period was already advanced by endPeriod: even periods are kicked off by the
                    // other side, odd ones by firstKickoff again.
                    startAction(1, period % 2 == 0 ? 1 - firstKickoff : firstKickoff, 0, 0);
                }
                return;
            case 0:
                break;
            default:
                // a set piece: everyone walks to his place, then the taker takes it (the AI after a pause)
                if (phaseTimer > 10 && taker.team.aiControlled != 0 && taker.arrived())
                {
                    taker.takeSetPiece(0);
                }
                return;
        }
        // Reached only in open play (phase 0); every other phase returns above.
        Unit.pickUpBall();
        if (Unit.carrier != null)
        {
            Unit.carrierTime++;
            GameCanvas.matchStats[Unit.carrier.team.side][8]++;
            // Index 10 counts all possession frames for both sides alike, index 8 each side's own,
            // so their ratio gives possession share.
            GameCanvas.matchStats[0][10]++;
            GameCanvas.matchStats[1][10]++;
        }
    }

    /** The set piece has been taken: open play, the clock runs. */
    static void setPieceTaken()
    {
        phase = 0;
        subPhase = 3;
        keepDistance = false;
        pendingAction = 0;
        holder = null;
        clockRunning = true;
        for (int s = 0; s < 2; s++)
        {
            for (int k = 0; k < 11; k++)
            {
                sides[s].units[k].heldOff = false;
            }
        }
    }

    // Clock time at which a period ends: halves of the match duration, then two extra periods of a sixth of it
    static int periodEnd(int period)
    {
        int duration = GameCanvas.matchDuration;
        // With duration 90000, periods 1..4 end at 45000, 90000, 105000 and 120000.
        return period <= 2 ? duration * period / 2 : duration + duration * (period - 2) / 6;
    }

    /** The minute shown: 45 a half, 15 an extra period. */
    public static int minute()
    {
        int duration = GameCanvas.matchDuration;
        if (matchClock <= duration)
        {
            return matchClock * 90 / duration;
        }
        // Extra time is counted on the same scale, so the end of period 4 (duration plus a third)
        // shows 120; matchDuration must be non-zero.
        return 90 + (matchClock - duration) * 90 / duration;
    }

    // The whistle: half time, then full time or extra time or the shoot-out
    static void endPeriod()
    {
        clockRunning = false;
        // The clock is pinned to the exact period end, so the minute shown stops at 45, 90, 105 or
        // 120 rather than a frame past it.
        matchClock = periodEnd(period);
        boolean level = home.score == away.score;
        // Since && binds tighter than ||, periods 1 and 3 always run on, while period 2 runs on
        // only when level with extra time enabled; a level period 2 without extra time can still
        // go to penalties.
        if (period == 1 || period == 3 || period == 2 && level && GameCanvas.extraTimeEnabled)
        {
            period++;
            GameCanvas.bannerText = GameCanvas.texts[period == 2 ? 410 : 416];
        }
        else if (level && GameCanvas.penaltiesEnabled && period >= 2)
        {
            // Returning here skips phase 107, so the shoot-out sets up its own phase.
            GameCanvas.startShootout();
            return;
        }
        else
        {
            finished = true;
            GameCanvas.bannerText = GameCanvas.texts[411];
        }
        ScreenRenderer.resetAnimation();
        if (Unit.carrier != null)
        {
            Unit.carrier.loseBall();
        }
        Puck.resetBall(0, 0);
        phase = 107;
        phaseTimer = 0;
    }

    /** Exchanges two on-pitch players' identities in the line-up: records, names, cards, status and fatigue. */
    public static void swapUnits(Unit a, Unit b)
    {
        int side = a.team.side;
        // Each side's block is 294 bytes of 14-byte records, so 21 records a side; side 1 slot 3
        // starts at 294 + 42 = 336.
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
        // Reloading after the swap makes each unit pick up the record now in its slot.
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
            // Both sides take GameCanvas.formationIndex, which applyFormation only changes for the
            // human side.
            unit.restart(GameCanvas.formationIndex);
        }
    }

    public void addEnergy(int amount)
    {
        // Spending is a negative add, so both directions clamp to 0..100.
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

    /** Returns the side to human control: the unit nearest the ball is the controlled one. */
    public void resetControl(boolean reselect)
    {
        aiControlled = 0;
        if (reselect)
        {
            Unit.activeUnit = nearest(Puck.ball.x, Puck.ball.y);
        }
    }

    /** This side's outfield unit nearest (x, y) that is on the pitch. */
    Unit nearest(int x, int y)
    {
        Unit best = null;
        int bestDistance = Integer.MAX_VALUE;
        // Starting at 1 keeps the keeper out; null comes back when no outfield unit has status 0.
        for (int k = 1; k < units.length; k++)
        {
            int distance = GameCanvas.approxLength(units[k].x - x, units[k].y - y);
            if (units[k].status == 0 && distance < bestDistance)
            {
                best = units[k];
                bestDistance = distance;
            }
        }
        return best;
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
