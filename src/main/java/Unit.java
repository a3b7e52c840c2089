/**
 * A footballer on the pitch: a 3D Puck (type 15 keeper, 14 outfield) with possession, control and line-up data.
 */
public class Unit extends Puck
{
    // =======================================================================
    // Statics: possession, ball steering, animation tables
    // =======================================================================

    // Possession: ball carrier and frames it has had the ball, intended receiver, human-controlled unit, last to touch
    public static Unit shooter;
    public static int  shooterTime;
    public static Unit passTarget;
    public static Unit activeUnit;
    public static Unit lastTouch;

    // Ball under direct control (Puck.stepMotion keeps its velocity); penalty over-the-bar roll 1..12 (>9 = over)
    public static boolean locked;
    public static int     randomRoll;

    // Output vector of setVelocity / setOffset / moveTowardsTime (8.8 fixed point)
    public static int shiftDeltaX;
    public static int shiftDeltaY;

    // Animation id (Puck.frame) -> SkinnedMesh part: keepers (seqHit/seqIdle), outfield (>= 262 entries); data lost
    public static int[] frameTable;
    public static int[] angleTable;

    // Unit vector of each facing, x 256 (0 = -y, 2 = +x, 4 = +y, 6 = -x; diagonals 181/256)
    private static final int[] DIR_X = {0, 181, 256, 181, 0, -181, -256, -181};
    private static final int[] DIR_Y = {-256, -181, 0, 181, 256, 181, 0, -181};

    // =======================================================================
    // Instance state
    // =======================================================================

    // 8-way facing (encoding of DIR_X/DIR_Y); the unit's side and its index there (0 = keeper)
    public int   facing;
    public Match team;
    public int   slot;

    // Behaviour state (7 = keeper saving) and current action/animation id (34, >= 75 running; 102/104/105 saves)
    public int aiState;
    public int stateId;

    // Flags read by Puck: sprinting, held off the ball at set pieces, ball at feet, stopped at the line (Puck sets it)
    public boolean heavy;
    public boolean inFlight;
    public boolean selected;
    public boolean moving2;

    // Line-up: role 0..3 (GK/DF/MF/FW), formation cell, last formation applied
    public int position;
    public int formationX;
    public int formationY;
    public int formationCache;

    // Availability (0 = available), stamina used, cards
    public int status;
    public int fatigue;

    // Speed class 0..3 from the player's record
    public int speedClass;
    public int yellowCards;
    public int redCards;

    // Post-match rating 3..10 and per-match statistics
    public int rating;
    public int goals;
    public int assists;
    public int passes;
    public int tackles;
    public int shots;
    public int interceptions;

    // -----------------------------------------------------------------------
    // Constructor
    // -----------------------------------------------------------------------

    /** Called by Puck.create; the sides link their units in Match.initSide. */
    public Unit()
    {
    }

    // -----------------------------------------------------------------------
    // Steering helpers (static)
    // -----------------------------------------------------------------------

    /** 8-way direction of (dx, dy) in 45-degree sectors, same encoding as facing; 0 for a zero vector. */
    public static int directionTo(int dx, int dy)
    {
        long ax = dx < 0 ? -(long) dx : dx;
        long ay = dy < 0 ? -(long) dy : dy;
        // tan(22.5 deg) = 106/256: sector boundaries
        if (ax * 256 <= ay * 106)
        {
            return dy > 0 ? 4 : 0;
        }
        if (ay * 256 <= ax * 106)
        {
            return dx < 0 ? 6 : 2;
        }
        if (dx > 0)
        {
            return dy > 0 ? 3 : 1;
        }
        return dy > 0 ? 5 : 7;
    }

    /** shiftDelta = len along direction dir (0..7). */
    public static void setVelocity(int len, int dir)
    {
        shiftDeltaX = len * DIR_X[dir] / 256;
        shiftDeltaY = len * DIR_Y[dir] / 256;
    }

    /** shiftDelta = (vx, vy) scaled to length len; 0 for a zero vector. */
    public static void setOffset(int len, int vx, int vy)
    {
        long length = isqrt((long) vx * vx + (long) vy * vy);
        if (length == 0)
        {
            shiftDeltaX = 0;
            shiftDeltaY = 0;
            return;
        }
        shiftDeltaX = (int) ((long) vx * len / length);
        shiftDeltaY = (int) ((long) vy * len / length);
    }

    /** As setOffset; turn is unused (meaning unknown, its only caller, Puck.kick, passes 0). */
    public static void moveTowardsTime(int len, int vx, int vy, int turn)
    {
        setOffset(len, vx, vy);
    }

    /** True while the ball is held in hands (the 2D ball sprite is then not drawn). */
    public static boolean isLeaderFree()
    {
        throw new IllegalStateException("issue 6");
    }

    /** Debug: hand the human team to the AI. */
    public static void startAutoPlay()
    {
        throw new IllegalStateException("issue 6");
    }

    // Integer square root (no floating point on CLDC 1.0)
    private static long isqrt(long v)
    {
        long root = 0;
        long bit = 1L << 62;
        while (bit > v)
        {
            bit >>= 2;
        }
        while (bit != 0)
        {
            if (v >= root + bit)
            {
                v -= root + bit;
                root = (root >> 1) + bit;
            }
            else
            {
                root >>= 1;
            }
            bit >>= 2;
        }
        return root;
    }

    // -----------------------------------------------------------------------
    // Match play
    // -----------------------------------------------------------------------

    /** Sets stateId and plays the animation. */
    public void setAnimation(int anim)
    {
        throw new IllegalStateException("issue 6");
    }

    /** Loses the ball: no longer at its feet, no longer the carrier, and the last to touch it. */
    public void releaseTarget()
    {
        selected = false;
        if (shooter == this)
        {
            shooter = null;
        }
        lastTouch = this;
    }

    public void stopMoving()
    {
        velX = 0;
        velY = 0;
    }

    // -----------------------------------------------------------------------
    // Line-up
    // -----------------------------------------------------------------------

    /** Reloads this unit's player data from the line-up tables (after a swap). */
    public void loadState()
    {
        int record = team.side * 294 + slot * 14;
        status = GameCanvas.squadData[record + 12] == 1 ? 1 : 0;
        speedClass = GameCanvas.squadData[record + 5];
    }

    /** Re-initialises a unit that now holds a substitute, for the given formation. */
    public void restart(int formation)
    {
        loadState();
        fatigue = 0;
        formationCache = -1;
        applyFormation(formation);
    }

    /** Takes formationX/Y (and position) from the formation, unless formationCache already equals it. */
    public void applyFormation(int formation)
    {
        if (formationCache == formation)
        {
            return;
        }
        formationCache = formation;
        short[] row = ScreenRenderer.shortTables[GameCanvas.FORMATIONS + formation];
        position = row[slot * 3];
        formationX = row[slot * 3 + 1];
        formationY = row[slot * 3 + 2];
    }
}
