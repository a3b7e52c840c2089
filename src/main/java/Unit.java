/**
 * A footballer on the pitch: a 3D Puck (type 15 keeper, 14 outfield) with possession, control and line-up data.
 */
public class Unit extends Puck
{
    // =======================================================================
    // Statics: possession, ball steering, animation tables
    // =======================================================================

    // Possession: ball carrier and frames it has had the ball, intended receiver, human-controlled unit, last to touch
    public static Unit carrier;
    public static int  carrierTime;
    public static Unit passTarget;
    public static Unit activeUnit;
    public static Unit lastTouch;

    // Ball under direct control (Puck.stepMotion keeps its velocity); penalty over-the-bar roll 1..12 (>9 = over)
    public static boolean locked;
    public static int     randomRoll;

    // Output vector of setVelocity / setOffset / moveTowardsTime (8.8 fixed point)
    public static int shiftDeltaX;
    public static int shiftDeltaY;

    // Animation id (Puck.frame) -> SkinnedMesh part, keepers and outfield: every animation is on the placeholder
    // models' part 0
    public static int[] keeperParts = new int[262];
    public static int[] outfieldParts = new int[262];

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
    public boolean sprinting;
    public boolean heldOff;
    public boolean hasBall;
    public boolean stoppedOffPitch;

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
        // Longs so that negating Integer.MIN_VALUE and multiplying by 256 cannot overflow.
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
        // dir must be 0..7. Example: len 512, dir 1 gives (362, -362); division truncates toward
        // zero.
        shiftDeltaX = len * DIR_X[dir] / 256;
        shiftDeltaY = len * DIR_Y[dir] / 256;
    }

    /** shiftDelta = (vx, vy) scaled to length len; 0 for a zero vector. */
    public static void setOffset(int len, int vx, int vy)
    {
        long length = GameCanvas.distance(vx, vy);
        if (length == 0)
        {
            shiftDeltaX = 0;
            shiftDeltaY = 0;
            return;
        }
        // long products keep vx * len from overflowing int.
        shiftDeltaX = (int) ((long) vx * len / length);
        shiftDeltaY = (int) ((long) vy * len / length);
    }

    /** As setOffset; turn is unused (meaning unknown, its only caller, Puck.kick, passes 0). */
    public static void moveTowardsTime(int len, int vx, int vy, int turn)
    {
        setOffset(len, vx, vy);
    }

    /** True while the ball is held in hands (the 2D ball sprite is then not drawn). */
    public static boolean isBallHeld()
    {
        return Match.holder != null;
    }

    /** Debug: hand the human team to the AI. */
    public static void startAutoPlay()
    {
        activeUnit = null;
        Match.sides[Match.playerSide].aiControlled = 1;
    }

    // -----------------------------------------------------------------------
    // Match play
    // -----------------------------------------------------------------------

    /** Sets stateId and plays the animation: runs and idles loop, actions play once. */
    public void setAnimation(int anim)
    {
        stateId = anim;
        // Only runs, idles and animation 71 loop; every other animation plays once.
        active = anim == RUN || anim == IDLE || anim == 71;
        setState(anim, false);
    }

    /** Loses the ball: no longer at its feet, no longer the carrier, and the last to touch it. */
    public void loseBall()
    {
        hasBall = false;
        if (carrier == this)
        {
            carrier = null;
        }
        // Set even when this unit was not the carrier.
        lastTouch = this;
    }

    public void stopMoving()
    {
        velX = 0;
        velY = 0;
        // Only a run is switched to idle, so a kick or save keeps playing.
        if (stateId == RUN)
        {
            setAnimation(IDLE);
        }
    }

    // -----------------------------------------------------------------------
    // Line-up
    // -----------------------------------------------------------------------

    /** Reloads this unit's player data from the line-up tables (after a swap). */
    public void loadState()
    {
        // Each side's block is 294 entries, 21 records of 14; entry 12 equal to 1 marks the player
        // unavailable and entry 5 is his speed class.
        int record = team.side * 294 + slot * 14;
        status = GameCanvas.squadData[record + 12] == 1 ? 1 : 0;
        speedClass = GameCanvas.squadData[record + 5];
    }

    /** Re-initialises a unit that now holds a substitute, for the given formation. */
    public void restart(int formation)
    {
        loadState();
        fatigue = 0;
        // -100 makes matchTick - kickTick exceed KICK_DELAY at once, so pickUpBall does not block
        // the new player.
        kickTick = -100;
        // -1 forces applyFormation to reload even when the formation number is unchanged.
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
        // Each formation row holds three shorts per slot: position, x cell, y cell.
        position = row[slot * 3];
        formationX = row[slot * 3 + 1];
        formationY = row[slot * 3 + 2];
    }

    // -----------------------------------------------------------------------
    // Match play
    // -----------------------------------------------------------------------

    // Animations: idle, run, kick, keeper saves (low, left, right), the spare unit's pose
    static final int IDLE = 33;
    static final int RUN = 34;
    static final int KICK = 73;
    static final int SAVE = 102;

    // Reach for taking the ball (the keeper's in his box), for a tackle, and the frames a kicker may not retake it
    static final int REACH = 1792;
    static final int KEEPER_REACH = 3072;
    static final int TACKLE_REACH = 2560;
    static final int KICK_DELAY = 6;

    // Where the unit is going, frames it holds the ball in its hands, tick of its last kick
    public int targetX;
    public int targetY;
    int holdTime;
    int kickTick = -100;

    // The shot being charged with FIRE held
    static int charge;

    // Unit that made the last pass to the carrier (for the assist)
    static Unit passer;

    /** Direction of play of this unit's side: +1 toward +x. */
    int attack()
    {
        return team.flipped ? 1 : -1;
    }

    /** Near its target. */
    boolean arrived()
    {
        return GameCanvas.approxLength(targetX - x, targetY - y) < 1024;
    }

    /** Target from the formation: the cell, pushed up when the side has the ball, drawn toward the ball; kick-offs
     *  keep everyone in his own half. */
    void restPosition(boolean kickoff)
    {
        int attack = attack();
        // Ball x in this side's frame: positive is toward the goal it attacks.
        int ballX = attack * Puck.ball.x;
        // Example: formationX -10 gives depth -GOAL_LINE + 6 * 4224 = -GOAL_LINE + 25344, in the
        // side's own direction of play.
        int depth = -Match.GOAL_LINE + (formationX + 16) * 4224;
        int side = formationY * 8192;
        if (slot == 0)
        {
            depth = -Match.GOAL_LINE + 2048;
            side = GameCanvas.clamp(Puck.ball.y / 6, -8192, 8192);
        }
        else if (kickoff)
        {
            // At kick-offs every line stays at least 3072 inside its own half.
            depth = Math.min(depth * 3 / 4, -3072);
        }
        else
        {
            // lines keep their order: the deeper the role, the deeper its floor
            boolean attacking = carrier != null && carrier.team == team;
            depth += ballX * 2 / 5 + (attacking ? 40960 + team.tacticAttack * 2048 : -team.tacticDefense * 2048);
            // Example: formationX -12 gives a floor of GOAL_LINE - 14336 behind halfway; the front
            // stays 12288 short of the opponent's line.
            depth = GameCanvas.clamp(depth, -Match.GOAL_LINE + 8192 + (formationX + 16) * 1536, Match.GOAL_LINE - 12288);
            // Moves a quarter of the way from the formation row toward the ball's y.
            side += (Puck.ball.y - side) / 4;
        }
        targetX = attack * depth;
        targetY = side;
    }

    /** Runs toward the target at the unit's speed; stops and idles there. */
    void runToTarget(boolean sprint)
    {
        int dx = targetX - x;
        int dy = targetY - y;
        int distance = GameCanvas.distance(dx, dy);
        int speed = speed(sprint);
        // Within 256 it counts as there and stops.
        if (distance < 256)
        {
            stopMoving();
            return;
        }
        // Caps the step at the remaining distance so the unit does not overshoot.
        if (distance < speed)
        {
            speed = distance;
        }
        velX = (int) ((long) dx * speed / distance);
        velY = (int) ((long) dy * speed / distance);
        facing = directionTo(dx, dy);
        if (stateId != RUN)
        {
            setAnimation(RUN);
        }
        // Fatigue grows one point every 10 ticks of running, capped at 198.
        if (GameCanvas.matchTick % 10 == 0 && fatigue < 198)
        {
            fatigue++;
        }
    }

    /** Speed a frame: the side's speed table by the player's class, faster sprinting, slower when tired. */
    int speed(boolean sprint)
    {
        int[] speeds = team.aiControlled != 0 ? GameCanvas.activePlayerSpeeds : GameCanvas.playerSpeedsNormal;
        int speed = speeds[speedClass & 3];
        if (sprint)
        {
            speed += speed >> 2;
        }
        // Example: base 400 sprinting gives 500; at the fatigue cap 198 it loses 500 * 198 / 800 =
        // 123, leaving 377. The most lost is 198/800, under a quarter.
        return speed - speed * fatigue / 800;
    }

    /** One frame of this unit: the human's keys for the controlled unit, the AI for the others. */
    public void update()
    {
        if (status != 0)
        {
            return;
        }
        // Cleared every frame; only control sets it again.
        sprinting = false;
        if (Match.holder == this && Match.phase == 0)
        {
            // the ball is in the keeper's hands: he releases it after a moment (the human's keeper on FIRE)
            Puck.resetBall(x, y);
            stopMoving();
            holdTime++;
            // Only the keeper's slot releases the ball; the AI and units other than the human's
            // controlled one release it after 24 frames without a key.
            if (slot == 0 && holdTime > 24 && (team.aiControlled != 0 || this != activeUnit || GameCanvas.isKeyPressed(256)))
            {
                distribute();
            }
            return;
        }
        if (Match.phase != 0)
        {
            // set pieces: everyone to his place; the human's taker aims and kicks with FIRE
            if (Match.taker == this && team.aiControlled == 0 && activeUnit == this)
            {
                // In phases 1, 9 and 107 the human taker runs at the slower set-piece pace; in
                // phase 1 FIRE takes it with charge 0 once he has arrived.
                if (Match.phase != 1 && Match.phase != 9 && Match.phase != 107)
                {
                    runToTarget(true);
                    controlSetPiece();
                    return;
                }
                if (Match.phase == 1 && arrived() && GameCanvas.isKeyPressed(256))
                {
                    takeSetPiece(0);
                    return;
                }
            }
            runToTarget(Match.phaseTimer > 24);
            return;
        }
        if (GameCanvas.matchType == 6 && slot != 0 && this != activeUnit
                && (this != GameCanvas.drillPartner || passTarget != this))
        {
            // drills: only the player, his partner meeting a pass and the keepers move
            stopMoving();
            return;
        }
        if (this == activeUnit && team.aiControlled == 0)
        {
            control();
        }
        else if (slot == 0)
        {
            keeper();
        }
        else
        {
            think();
        }
        // A pass or shot made this frame has already cleared carrier, so the ball is not dribbled
        // after it.
        if (carrier == this)
        {
            Puck.dribble(this);
        }
    }

    // -----------------------------------------------------------------------
    // The human's unit
    // -----------------------------------------------------------------------

    /** Direction keys held as a facing, -1 for none (key bits clockwise from UP: 2, 3, 6, 9, 8, 7, 4, 1). */
    static int heldDirection()
    {
        int dx = 0;
        int dy = 0;
        for (int bit = 0; bit < 8; bit++)
        {
            if (GameCanvas.isKeyHeld(1 << bit))
            {
                dx += DIR_X[bit];
                dy += DIR_Y[bit];
            }
        }
        // Opposite keys cancel to -1; UP with RIGHT sums to (256, -256), which is facing 1.
        return dx == 0 && dy == 0 ? -1 : directionTo(dx, dy);
    }

    /** Keys: directions run (* sprints); with the ball FIRE passes (tap) or shoots (held: the longer, the
     *  harder), 0 lobs; without it FIRE tackles or takes the team-mate nearest the ball, # switches too. */
    void control()
    {
        int direction = heldDirection();
        sprinting = GameCanvas.isKeyHeld(1024);
        if (direction >= 0)
        {
            setVelocity(speed(sprinting), direction);
            velX = shiftDeltaX;
            velY = shiftDeltaY;
            facing = direction;
            if (stateId != RUN)
            {
                setAnimation(RUN);
            }
        }
        else
        {
            stopMoving();
        }
        if (carrier == this)
        {
            if (GameCanvas.isKeyHeld(256))
            {
                charge++;
                GameCanvas.shotGauge = charge;
            }
            else if (charge > 0 || GameCanvas.isKeyPressed(256))
            {
                if (charge < 4)
                {
                    pass(bestReceiver(true), false);
                }
                else
                {
                    shoot(charge, direction);
                }
                charge = 0;
            }
            else if (GameCanvas.isKeyPressed(512))
            {
                pass(bestReceiver(true), true);
            }
            return;
        }
        // Drops a charge begun while carrying once the ball is lost.
        charge = 0;
        if (GameCanvas.isKeyPressed(256))
        {
            if (carrier != null && carrier.team != team && GameCanvas.approxLength(carrier.x - x, carrier.y - y) < TACKLE_REACH)
            {
                // 400 thousandths a press, only against an opposing carrier within TACKLE_REACH.
                tackle(carrier, 400);
            }
            else
            {
                switchPlayer();
            }
        }
        else if (GameCanvas.isKeyPressed(2048))
        {
            switchPlayer();
        }
    }

    /** The controlled unit becomes the team-mate nearest the ball. */
    void switchPlayer()
    {
        activeUnit = team.nearest(Puck.ball.x, Puck.ball.y);
    }

    /** Human taker of a set piece: LEFT/RIGHT (and UP/DOWN) turn him, FIRE takes it (held: harder). */
    void controlSetPiece()
    {
        int direction = heldDirection();
        if (direction >= 0)
        {
            facing = direction;
        }
        if (GameCanvas.isKeyHeld(256))
        {
            charge++;
        }
        else if ((charge > 0 || GameCanvas.isKeyPressed(256)) && arrived())
        {
            takeSetPiece(charge);
            charge = 0;
        }
    }

    // -----------------------------------------------------------------------
    // AI
    // -----------------------------------------------------------------------

    /** An outfield unit: the carrier plays on, the side's nearest to a loose or lost ball chases it, the
     *  receiver of a pass meets it, the others keep their place in the formation. */
    void think()
    {
        if (carrier == this)
        {
            carry();
            return;
        }
        boolean ours = carrier != null && carrier.team == team;
        if (passTarget == this || !ours && team.nearest(ball.x, ball.y) == this)
        {
            // Runs to where the ball will be in 4 frames; sprints when more than 8192 away.
            targetX = ball.x + ball.velX * 4;
            targetY = ball.y + ball.velY * 4;
            runToTarget(GameCanvas.approxLength(targetX - x, targetY - y) > 8192);
            if (carrier != null && !ours && GameCanvas.approxLength(carrier.x - x, carrier.y - y) < TACKLE_REACH)
            {
                // The tackle is tried on every frame the carrier is in reach.
                tackle(carrier, GameCanvas.activeAiSkill[0]);
            }
            return;
        }
        restPosition(false);
        runToTarget(false);
    }

    /** The carrier: shoots when in range, passes when pressed or now and then, else dribbles at goal. */
    void carry()
    {
        int attack = attack();
        int goalX = attack * Match.GOAL_LINE;
        // y is used as the distance off the goal's centre line.
        int toGoal = GameCanvas.approxLength(goalX - x, y);
        if (toGoal < 40960 && GameCanvas.randomInRange(0, 3) == 0 || toGoal < 76800 && GameCanvas.randomInRange(0, 24) == 0)
        {
            shoot(6 + GameCanvas.randomInRange(0, 8), -1);
            return;
        }
        Unit opponent = team == Match.home ? Match.away.nearest(x, y) : Match.home.nearest(x, y);
        // pressed is false when there is no opponent, so opponent.y below is read only when one
        // exists.
        boolean pressed = opponent != null && GameCanvas.approxLength(opponent.x - x, opponent.y - y) < 5120;
        // A clearance only in the side's own third of the pitch.
        if (pressed && attack * x < -Match.GOAL_LINE / 3 && GameCanvas.randomInRange(0, 5) == 0)
        {
            // cleared up the pitch
            kicked();
            Puck.aimShot(1, attack * 40960, y + GameCanvas.randomInRange(-61440, 61440), 0, -1, -1);
            return;
        }
        if (pressed && GameCanvas.randomInRange(0, 9) == 0 || carrierTime > 24 && GameCanvas.randomInRange(0, 40) == 0)
        {
            Unit receiver = bestReceiver(false);
            if (receiver != null)
            {
                pass(receiver, GameCanvas.approxLength(receiver.x - x, receiver.y - y) > 40960);
                return;
            }
        }
        targetX = goalX - attack * 16384;
        targetY = y - y / 8;
        if (pressed)
        {
            // Sidesteps 8192 away from the pressing opponent.
            targetY += opponent.y > y ? -8192 : 8192;
        }
        runToTarget(true);
    }

    /** The keeper: stays between the ball and his goal, meets a shot at the line, takes a loose ball in his box. */
    void keeper()
    {
        int attack = attack();
        int line = -attack * (Match.GOAL_LINE - 2048);
        if (GameCanvas.matchPeriod == 99 && team.aiControlled == 0)
        {
            // the human's keeper in the shoot-out dives the way the keys say (4 or 2 one way, 6 or 8 the other)
            if (GameCanvas.isKeyPressed(64 | 1))
            {
                Match.diveSide = -attack;
            }
            else if (GameCanvas.isKeyPressed(4 | 16))
            {
                Match.diveSide = attack;
            }
        }
        if ((Puck.mode == 2 || Puck.mode == 9) && Match.diveSide != 0 && team.aiControlled == 0)
        {
            targetX = line;
            targetY = Match.diveSide * 9216;
            runToTarget(true);
            return;
        }
        if (Puck.mode == 2 || Puck.mode == 9)
        {
            // a shot: to where its trail crosses his line
            for (int i = Puck.currentStep; i < 95; i++)
            {
                if (attack * Puck.trailX[i] < -(Match.GOAL_LINE - 4096))
                {
                    targetY = GameCanvas.clamp(Puck.trailY[i], -12288, 12288);
                    break;
                }
            }
            targetX = line;
            runToTarget(true);
            return;
        }
        if (carrier == null && Puck.isInGoalZone(attack > 0, ball.x, ball.y))
        {
            targetX = ball.x;
            targetY = ball.y;
            runToTarget(true);
            return;
        }
        targetX = line;
        targetY = GameCanvas.clamp(ball.y / 6, -8192, 8192);
        runToTarget(false);
    }

    /** Best team-mate to pass to: ahead, free of opponents; the human's pass goes the way he faces. */
    Unit bestReceiver(boolean facingOnly)
    {
        Match other = team == Match.home ? Match.away : Match.home;
        Unit best = null;
        int bestScore = Integer.MIN_VALUE;
        for (int k = 1; k < 11; k++)
        {
            Unit mate = team.units[k];
            int dx = mate.x - x;
            int dy = mate.y - y;
            int distance = GameCanvas.approxLength(dx, dy);
            // Units in slot 0 and units closer than 4096 or farther than 81920 are never chosen;
            // null when none qualifies.
            if (mate == this || mate.status != 0 || distance < 4096 || distance > 81920)
            {
                continue;
            }
            int score;
            if (facingOnly)
            {
                // the way he faces, then the nearer
                score = (dx * DIR_X[facing] + dy * DIR_Y[facing]) / 256 * 2 - distance;
            }
            else
            {
                Unit marker = other.nearest(mate.x, mate.y);
                // Rewards ground gained toward goal and twice the marker's distance, less half the
                // passing distance.
                score = attack() * dx + GameCanvas.approxLength(marker.x - mate.x, marker.y - mate.y) * 2 - distance / 2;
            }
            if (score > bestScore)
            {
                bestScore = score;
                best = mate;
            }
        }
        return best;
    }

    // -----------------------------------------------------------------------
    // Actions
    // -----------------------------------------------------------------------

    /** Passes to receiver (along the ground, or lofted), ahead of his run. */
    void pass(Unit receiver, boolean lofted)
    {
        // With no receiver nothing happens: the passer keeps the ball and no stats change.
        if (receiver == null)
        {
            return;
        }
        kicked();
        passTarget = receiver;
        passer = this;
        passes++;
        GameCanvas.matchStats[team.side][2]++;
        GameCanvas.matchStats[team.side][11]++;
        // the farther, the less exact
        int error = GameCanvas.approxLength(receiver.x - x, receiver.y - y) >> 4;
        // Leads the receiver by 6 frames of his velocity.
        int aheadX = receiver.x + receiver.velX * 6 + GameCanvas.randomInRange(-error, error);
        int aheadY = receiver.y + receiver.velY * 6 + GameCanvas.randomInRange(-error, error);
        Puck.aimShot(lofted ? 1 : 0, aheadX, aheadY, 0, -1, -1);
    }

    /** Shoots at goal: power from the charge, aimed up or down by the keys held (-1: picks a corner). */
    void shoot(int power, int direction)
    {
        kicked();
        // A shot clears passer, so a later goal from it records no assist.
        passer = null;
        shots++;
        GameCanvas.matchStats[team.side][0]++;
        int[] table = team.aiControlled != 0 ? GameCanvas.activeAiSkill : GameCanvas.aiSkillNormal;
        // Keys aim at DIR_Y * 36: 9216 either way for up or down, 6516 for diagonals, 0 for left
        // or right; the skill table's entry 2 adds spread.
        int aimY = (direction < 0 ? GameCanvas.randomInRange(-9216, 9216) : DIR_Y[direction] * 36)
                + GameCanvas.randomInRange(-table[2], table[2]);
        // Power 10 gives height 3840; power 17 and up give 8192, which fails the on-target test
        // below, so only powers up to 16 count as on target.
        int height = power > 16 ? 8192 : power * 384;
        if (aimY > -11264 && aimY < 11264 && height < 7168)
        {
            GameCanvas.matchStats[team.side][1]++;
        }
        // Aims 2048 beyond the goal line.
        Puck.aimShot(2, attack() * (Match.GOAL_LINE + 2048), aimY, height, -1, -1);
    }

    /** The ball leaves this unit's feet. */
    void kicked()
    {
        loseBall();
        // pickUpBall ignores this unit until more than KICK_DELAY ticks pass, so the kicker cannot
        // retake the ball at once.
        kickTick = GameCanvas.matchTick;
        setAnimation(KICK);
    }

    /** Tries to win the ball from the carrier: chance in thousandths; some tackles are fouls. */
    void tackle(Unit carrier, int chance)
    {
        if (GameCanvas.randomInRange(0, 999) >= chance)
        {
            return;
        }
        if (GameCanvas.randomInRange(0, 5) == 0)
        {
            foul(carrier);
            return;
        }
        tackles++;
        GameCanvas.matchStats[team.side][3]++;
        carrier.loseBall();
        if (GameCanvas.randomInRange(0, 1) == 0)
        {
            takeBall();
            return;
        }
        // the ball is poked away
        kicked();
        Puck.aimShot(0, ball.x + GameCanvas.randomInRange(-15360, 15360), ball.y + GameCanvas.randomInRange(-15360, 15360), 0, -1, -1);
    }

    /** A foul on the carrier: a free kick (a penalty in this side's box), and now and then a card. */
    void foul(Unit carrier)
    {
        GameCanvas.matchStats[team.side][4]++;
        if (GameCanvas.randomInRange(0, 3) == 0)
        {
            GameCanvas.matchStats[team.side][7]++;
            yellowCards++;
            if (yellowCards == 2)
            {
                redCards = 1;
                // A second yellow sends him off: status 1 makes update and pickUpBall skip him,
                // and the coordinates put him far off the pitch.
                status = 1;
                x = 128000000;
                y = 128000000;
            }
        }
        int side = carrier.team.side;
        // Penalty when the foul is in the fouling side's own box; the spot is on the fouled side's
        // attacking end.
        if (Puck.isInGoalZone(attack() > 0, carrier.x, carrier.y))
        {
            Match.startAction(8, side, carrier.attack() * Match.PENALTY_SPOT, 0);
        }
        else
        {
            Match.startAction(6, side, carrier.x, carrier.y);
        }
    }

    /** This unit has the ball at its feet. */
    void takeBall()
    {
        carrier = this;
        carrierTime = 0;
        hasBall = true;
        // Clearing passTarget ends the pass, so the receiver stops chasing it in think.
        passTarget = null;
        lastTouch = this;
        // On the human's side, control follows the ball.
        if (team.aiControlled == 0)
        {
            activeUnit = this;
        }
    }

    /** The nearest unit in reach of a loose ball takes it: the keeper in his box catches or parries shots. */
    static void pickUpBall()
    {
        // Nothing is picked up while someone carries or holds the ball, or above 7680; below 2560
        // anyone may take it, higher only a keeper in his box.
        if (carrier != null || Match.holder != null || ball.z > 2560 + 5120)
        {
            return;
        }
        Unit best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int s = 0; s < 2; s++)
        {
            for (int k = 0; k < 11; k++)
            {
                Unit unit = Match.sides[s].units[k];
                int distance = GameCanvas.approxLength(ball.x - unit.x, ball.y - unit.y);
                boolean keeper = k == 0 && Puck.isInGoalZone(unit.attack() > 0, ball.x, ball.y);
                int reach = keeper ? KEEPER_REACH : REACH;
                // Strict < keeps the first of equally near units, home side first when sides[0] is
                // home.
                if (unit.status == 0 && distance < reach && distance < bestDistance
                        && (keeper || ball.z < 2560) && GameCanvas.matchTick - unit.kickTick > KICK_DELAY)
                {
                    best = unit;
                    bestDistance = distance;
                }
            }
        }
        if (best == null)
        {
            return;
        }
        boolean shot = Puck.mode == 2 || Puck.mode == 9;
        // Any shot reaching a keeper, in his box or not, goes to save instead of takeBall.
        if (best.slot == 0 && shot)
        {
            best.save();
            return;
        }
        if (lastTouch != null && lastTouch.team != best.team && (Puck.mode == 0 || Puck.mode == 1 || Puck.mode == 5 || Puck.mode == 10))
        {
            best.interceptions++;
        }
        else if (lastTouch != null && passTarget != null && lastTouch.team == best.team)
        {
            GameCanvas.matchStats[best.team.side][9]++;
        }
        // A keeper in his box picks up with his hands only a ball last touched by the other side;
        // his own side's ball goes to his feet.
        if (best.slot == 0 && Puck.isInGoalZone(best.attack() > 0, ball.x, ball.y) && lastTouch != null && lastTouch.team != best.team)
        {
            best.hold();
            return;
        }
        best.takeBall();
    }

    /** The keeper meets a shot: he catches it, parries it, or it beats him. */
    void save()
    {
        // aiState is 7 only while this method runs, including during Puck.parry; callers
        // afterwards always see 0.
        aiState = 7;
        // SAVE + 2 when the ball is at larger y, SAVE + 3 when smaller, plain SAVE when level,
        // giving ids 104, 105 and 102.
        setAnimation(SAVE + (Puck.ball.y > y ? 2 : Puck.ball.y < y ? 3 : 0));
        int[] table = team.aiControlled != 0 ? GameCanvas.activeAiSkill : GameCanvas.aiSkillNormal;
        int roll = GameCanvas.randomInRange(0, 99);
        if (roll < table[1] / 2)
        {
            hold();
        }
        else if (roll < table[1])
        {
            lastTouch = this;
            kickTick = GameCanvas.matchTick;
            Puck.parry(this);
        }
        else
        {
            kickTick = GameCanvas.matchTick;
        }
        aiState = 0;
    }

    /** The ball is in this unit's hands. */
    void hold()
    {
        loseBall();
        lastTouch = this;
        Match.holder = this;
        // Restarts the wait before update lets him release the ball.
        holdTime = 0;
        Puck.resetBall(x, y);
        if (team.aiControlled == 0)
        {
            activeUnit = this;
        }
    }

    /** The keeper throws or kicks the ball out to a team-mate. */
    void distribute()
    {
        // Cleared before the pass so update stops pinning the ball to his hands.
        Match.holder = null;
        Unit receiver = bestReceiver(false);
        if (receiver == null)
        {
            // Slot 5 takes it when no one qualifies.
            receiver = team.units[5];
        }
        pass(receiver, true);
    }

    /** The taker takes the set piece (charge: the human's FIRE held): kick-off and throw-in to a team-mate, goal
     *  kick long, corner crossed into the box, free kick and penalty at goal when near it, else passed. */
    void takeSetPiece(int charge)
    {
        int attack = attack();
        // The phase is read first, before Match.setPieceTaken runs, so the branches below go by
        // the set piece being taken.
        int code = Match.phase;
        Match.setPieceTaken();
        lastTouch = this;
        if (code == 5)
        {
            kicked();
            // Aimed 20480 short of the opponent's goal line at height 2048, lateral spread up to
            // 12288 either way.
            Puck.aimShot(10, attack * (Match.GOAL_LINE - 20480), GameCanvas.randomInRange(-12288, 12288), 2048, -1, -1);
            return;
        }
        // Phase 8 is always a shot; phases 6 and 7 only within 51200 of the goal centre.
        if (code == 8 || (code == 6 || code == 7) && GameCanvas.approxLength(attack * Match.GOAL_LINE - x, y) < 51200)
        {
            // AI power is 6..14; the human's power is never below 6, even for a tap.
            shoot(team.aiControlled != 0 ? 6 + GameCanvas.randomInRange(0, 8) : Math.max(charge, 6),
                    team.aiControlled != 0 || activeUnit != this ? -1 : heldDirection());
            return;
        }
        Unit receiver = team.aiControlled == 0 && activeUnit == this && code != 4 ? bestReceiver(true) : bestReceiver(false);
        if (receiver == null)
        {
            // Fallback when no team-mate is in passing range.
            receiver = team.nearest(x, y);
        }
        pass(receiver, code == 4 || code == 3);
    }
}
