/*
 * Keeps every pitch object in one shared static table and runs the ball's flight, bounce and goal
 * physics, along with sprite-frame timing and screen placement for each object. initObjects builds
 * the table through create; setState, setStateTimed and advanceFrame step each object's animation;
 * updateView projects world positions to the screen; paint and paintAgainst draw them. A ball move
 * starts in aimShot, rebound or parry, which set the static mode, dirX/dirY, friction and gravity
 * values and then call simulateTrail to fill the 100-entry trail arrays with future positions.
 * stepMotion turns the entry at currentStep into a velocity and applies goal-frame and board
 * collisions. updatePhysics moves the ball onto that entry, advances currentStep and decides goals
 * and restarts. All of this shares the static ball state, so each entry point overwrites what the
 * previous shot left behind.
 */
import javax.microedition.lcdui.Graphics;

public class Puck {

    /**
     * Each offsets array holds four values that create copies, in order, into hitMinX, hitMinY,
     * hitMaxX and hitMaxY: pixel bounds around screenX/screenY that updateView uses for its
     * on-screen test.
     */
    public static int[] playerOffsets;
    public static int[] keeperOffsets;
    public static int[] ballOffsets;
    public static int[] sideOffsets;
    public static int[] cursorOffsets;
    public static int[] goalOffsets;
    public static final int[] cornerOffsets;
    public static Puck wallLeft;
    public static Puck wallRight;
    public static Puck wallBottom;
    public static Puck goalHome;
    public static Puck goalAway;
    public static Puck cornerTopLeft;
    public static Puck cornerTopRight;
    public static Puck cornerBottomLeft;
    public static Puck menuHud;
    public static Puck centerPost;
    public static Puck centerLine;
    /**
     * Number of ids handed out by initObjects; it ends at 42 (ids 0 to 41), leaving two of the 44
     * table slots empty.
     */
    public static int objectCount;
    /**
     * Indexed by id; create writes each new object into the slot named by its id, replacing
     * whatever was there.
     */
    public static Puck[] objects;
    public static int objectIndex;
    /**
     * Allocated with the same 44 slots as objects by initObjects.
     */
    public static Puck[] objectsCopy;
    public static int lastIndex;
    public static Puck ball;
    public static Puck leftBoard;
    public static Puck rightBoard;
    public static Puck topBoard;
    public static Unit spareUnit;
    public static Puck playerCursor;
    public static Puck bonusTarget;
    public static Puck shadowMarker;
    public static Puck menuCharacter;
    /**
     * Slot of this object in objects.
     */
    public int id;
    public int hitMinX;
    public int hitMinY;
    public int hitMaxX;
    public int hitMaxY;
    /**
     * Defaults to 3 in the constructor; updateView only projects world coordinates for layer 0
     * objects, so objects on other layers keep whatever screen position was last written.
     */
    public int layer;
    /**
     * Type 0 is the ball, 14 outfield units, 15 keepers, 16 the shadow marker and 17 the bonus
     * target; 14 to 17 are timed from the external models or sequences in advanceFrame, and any
     * other type is drawn straight from its sprite.
     */
    public int type;
    public SpriteSheet sprite;
    /**
     * For plain sprites, the sequence index into sprite.sequenceOffsets; for types 14 to 17, an
     * index into the part tables.
     */
    public int frame;
    /**
     * When an animation reaches its end, true makes it loop back to its first step and false holds
     * it on the last one.
     */
    public boolean active;
    /**
     * Set by advanceFrame when the current sequence reaches its end, cleared whenever a new frame
     * starts.
     */
    public boolean finished;
    /**
     * For plain sprites, the step within the sequence; for model-driven types, a tick count
     * compared with the part's frame count.
     */
    public int frameTimer;
    public int prevCell;
    /**
     * Cell decoded from the current 5-byte sequence record: byte 0 gives the low 8 bits and the
     * top two bits of byte 4 give bits 8 and 9, so values run from 0 to 1023.
     */
    public int cell;
    /**
     * Ticks already spent on the current record; advanceFrame moves on once this reaches the
     * duration in the record's byte 1.
     */
    public int cellTimer;
    public boolean flipX;
    public boolean flipY;
    /**
     * Value supplied through setStateTimed, or the fixed per-frame values that setState picks for
     * the marker types.
     */
    public int timer;
    public int screenX;
    public int screenY;
    public boolean onScreen;
    /**
     * Screen position of the ball projected at z = 0, written only when updateView runs on the
     * ball.
     */
    public static int groundScreenX;
    public static int groundScreenY;
    public int viewX;
    public int viewY;
    public int viewZ;
    /**
     * World coordinates; x and y both at 128000000 or more park an object off the pitch, and
     * updateView and paint then do nothing for it.
     */
    public int x;
    public int y;
    public int z;
    /**
     * Copied from x, y and z at the start of updatePhysics, so boundary tests and the trail smear
     * in stepMotion can compare the last step with this one.
     */
    public int prevX;
    public int prevY;
    public int prevZ;
    /**
     * Index of the trail entry being played back; simulateTrail resets it to 0 and updatePhysics
     * stops it at 94, so currentStep + 4, read by stepMotion and predictBounce, stays inside the
     * 100-entry arrays.
     */
    public static int currentStep;
    /**
     * Once set during trail playback, every later step is held at its previous x and y; only the
     * mode 6 and mode 7 branch of updatePhysics clears it.
     */
    public static boolean crossedBoundary;
    public int velX;
    public int velY;
    public int velZ;
    /**
     * Per-tick amounts taken off velX and velY, filled by computeFriction or set directly by the
     * dribble and glide helpers.
     */
    public int frictionX;
    public int frictionY;
    /**
     * Amount taken off velZ each tick while the object is airborne.
     */
    public int gravity;
    /**
     * Target point of the current shot, later overwritten with the predicted or actual landing
     * spot and used as the reference for the spin checks.
     */
    public int lastHitX;
    public int lastHitY;
    public int targetHeight;
    /**
     * Ticks counted while a mode 0 ball rolls; stepMotion rechecks the landing prediction every 5
     * of them.
     */
    public static int stuckCounter;
    public static boolean frozen;
    public static boolean paused;
    public static boolean replaying;
    /**
     * Shot mode shared by all ball code: 6 is at rest, 7 moves by velocity alone (dribble and
     * moveTowards), 3 follows a rebound, and modes 0, 1, 2, 4, 5, 9 and 10 come from aimShot and
     * play back the precomputed trail.
     */
    public static int mode;
    public static boolean bounced;
    /**
     * Direction of travel as a vector scaled so its length is about 256; friction, bounce boosts
     * and curving are all projected onto it.
     */
    public static int dirX;
    public static int dirY;
    /**
     * Magnitudes that computeFriction turns into per-axis friction: the first is used on the
     * ground, the second in the air.
     */
    public static int rollFriction;
    public static int airFriction;
    /**
     * Landing estimate computed by aimShot for modes 1 and 10 only.
     */
    public static int predictedX;
    public static int predictedY;
    public static boolean rolling;
    /**
     * Precomputed ball path: position, bounce flag and rolling flag for up to 100 ticks, filled by
     * simulateTrail and read at currentStep.
     */
    public static int[] trailX;
    public static int[] trailY;
    public static int[] trailZ;
    public static boolean[] trailBounce;
    public static boolean[] trailRoll;
    public static boolean enteredGoal;
    public static boolean moving;
    /**
     * trailBuffer holds trailLength points of trailStride ints each (x, y, z), placed between
     * prevX/Y/Z and the current position by stepMotion.
     */
    public static int trailLength;
    public static int trailStride;
    public static int[] trailBuffer;
    /**
     * Match tick at which the glide started by moveTowards ends; dribble keeps retargeting the
     * glide until this tick.
     */
    public static long moveEndTick;
    /**
     * Read and cleared by kick: while set, the next sprinting kick halves its offset instead of
     * doubling it.
     */
    public static boolean halfStep;
    /**
     * Entry 0 marks that some trail entry reached the negative goal line, entry 1 the positive
     * one; only modes 1 and 10 set them.
     */
    public static boolean[] goalLineCrossed;
    public static int lastDist;
    /**
     * Added to gravity and both frictions for modes 0 and 5 and then cleared; in mode 10 it lowers
     * air friction by 16 per unit and is left unchanged.
     */
    public static int bounceBoost;
    /**
     * Maps a marker frame to the part index of its sequence in advanceFrame; the first table
     * serves type 16 with seqMoveA, the second type 17 with seqMoveB.
     */
    public static final int[] shadowMarkerParts;
    public static final int[] bonusTargetParts;
    /**
     * Positive while the ball sits in a goal mouth, negative while it is out elsewhere, counting
     * consecutive ticks; it restarts from 0 whenever the situation flips, so two ticks in a row
     * are needed to decide.
     */
    private static int goalTimer;
    /**
     * Marks a shot whose curve or drop is altered once the ball passes lastHitX; computeFriction,
     * stepBounce and simulateTrail read it.
     */
    private static boolean spin;

    /**
     * Objects start on layer 3, active, so animations loop unless a caller turns active off.
     */
    public Puck() {
        layer = 3;
        active = true;
        timer = 0;
    }

    /**
     * Builds a Unit when isUnit is set, so callers may cast the result, and stores it at
     * objects[id]; bounds must hold at least four values and objects must already be allocated.
     */
    public static final Puck create(boolean isUnit, int id, int type, int frame, int layer, int[] bounds) {
        Puck object;
        if (isUnit) {
            object = new Unit();
        } else {
            object = new Puck();
        }
        object.id = id;
        object.type = type;
        object.frame = frame;
        object.layer = layer;
        object.hitMinX = bounds[0];
        object.hitMinY = bounds[1];
        object.hitMaxX = bounds[2];
        object.hitMaxY = bounds[3];
        objects[id] = object;
        return object;
    }

    /**
     * The order of creation fixes the ids: ball 0, keepers 1 and 2, outfield units 3 to 22, the
     * spare unit 23, then the boards, markers and walls up to 41, which makes objectCount 42.
     */
    public static final void initObjects() {
        // Both sides are created before the units so the loops below can fill their unit arrays.
        Match.sides = new Match[2];
        Match.home = new Match();
        Match.away = new Match();
        Match.sides[0] = Match.home;
        Match.sides[1] = Match.away;
        objects = new Puck[44];
        objectsCopy = new Puck[44];
        int nextId = 1;
        ball = create(false, 0, 0, 0, 0, ballOffsets);
        // Each side's keeper goes into units[0].
        for (int index = 0; index < 2; index++) {
            Puck made = create(true, nextId++, 15, 0, 0, keeperOffsets);
            Match.sides[index].units[0] = (Unit)made;
        }
        // Indices 0 to 9 fill home units 1 to 10, indices 10 to 19 fill away units 1 to 10 (index
        // 10 maps to 1, 19 to 10), and the 21st unit becomes the spare with frame 261.
        for (int index = 0; index < 21; index++) {
            Puck made;
            if (index < 20) {
                made = create(true, nextId++, 14, 0, 0, playerOffsets);
            } else {
                made = create(true, nextId++, 14, 261, 0, playerOffsets);
            }
            if (index < 10) {
                Match.home.units[index + 1] = (Unit)made;
            } else if (index < 20) {
                Match.away.units[index - 9] = (Unit)made;
            } else {
                spareUnit = (Unit)made;
            }
        }
        // Parking the spare at 128000000 makes updateView and paint skip it.
        spareUnit.y = 128000000;
        spareUnit.x = 128000000;
        spareUnit.facing = 4;
        leftBoard = create(false, nextId++, 1, 11, 3, sideOffsets);
        leftBoard.active = true;
        rightBoard = create(false, nextId++, 1, 13, 3, sideOffsets);
        rightBoard.active = true;
        topBoard = create(false, nextId++, 1, 22, 3, sideOffsets);
        topBoard.active = true;
        menuCharacter = create(false, nextId++, 4, 0, 3, cornerOffsets);
        menuCharacter.active = true;
        // Index 0 becomes goalAway with frame 0 and index 1 becomes goalHome with frame 1.
        for (int index = 0; index < 2; index++) {
            Puck made = create(false, nextId++, 1, index, 3, sideOffsets);
            if (index == 0) {
                goalAway = made;
            } else if (index == 1) {
                goalHome = made;
                made.active = true;
            }
        }
        menuHud = create(false, nextId++, 2, 0, 3, cornerOffsets);
        cornerTopLeft = create(false, nextId++, 2, 26, 3, cornerOffsets);
        cornerTopLeft.active = true;
        cornerTopRight = create(false, nextId++, 2, 27, 3, cornerOffsets);
        cornerTopRight.active = true;
        cornerBottomLeft = create(false, nextId++, 2, 28, 3, cornerOffsets);
        cornerBottomLeft.active = true;
        centerLine = create(false, nextId++, 5, 0, 3, cornerOffsets);
        centerLine.active = true;
        centerPost = create(false, nextId++, 3, 0, 3, cornerOffsets);
        wallLeft = create(false, nextId++, 8, 0, 3, cornerOffsets);
        wallLeft.active = false;
        wallRight = create(false, nextId++, 9, 0, 3, cornerOffsets);
        wallRight.active = false;
        playerCursor = create(false, nextId++, 6, 0, 3, cursorOffsets);
        shadowMarker = create(false, nextId++, 16, 3, 0, playerOffsets);
        bonusTarget = create(false, nextId++, 17, 4, 0, goalOffsets);
        // The bonus target sits at a fixed world position.
        bonusTarget.x = -38400;
        bonusTarget.y = -96256;
        wallBottom = create(false, nextId++, 1, 45, 3, cornerOffsets);
        wallBottom.active = true;
        objectCount = nextId;
        // Side setup runs last, after every unit slot has been assigned.
        Match.home.initSide(0);
        Match.away.initSide(1);
    }

    /**
     * Skips the work when the frame is unchanged unless force is set; model-driven types use a
     * timer of 4, the two marker types restart as non-looping with a fixed timer, and sprite
     * objects load the first record of the new sequence.
     */
    public final void setState(int newFrame, boolean force) {
        if (!force && frame == newFrame) {
            return;
        }
        if (type == 14 || type == 15) {
            setStateTimed(newFrame, force, 4);
            return;
        }
        if (type == 17) {
            frame = newFrame;
            frameTimer = 0;
            finished = false;
            active = false;
            timer = 4;
            return;
        }
        if (type == 16) {
            frame = newFrame;
            frameTimer = 0;
            finished = false;
            active = false;
            // Shadow marker timers per frame: frames 2 and 5 get 7, frames 3 and 6 get 3, all
            // others 4.
            if (frame == 5 || frame == 2) {
                timer = 7;
                return;
            } else if (frame == 6 || frame == 3) {
                timer = 3;
                return;
            } else {
                timer = 4;
                return;
            }
        } else {
            frame = newFrame;
            frameTimer = 0;
            // Objects without sequence data only record the frame number; a frame past the last
            // sequence falls back to 0 so the lookup below stays in range.
            if (sprite != null && sprite.sequenceOffsets != null) {
                if (frame >= sprite.sequenceOffsets.length) {
                    frame = 0;
                }
                // Records are 5 bytes long, so a sequence starting at record 3 reads bytes 15 to
                // 19.
                int dataIndex = sprite.sequenceOffsets[frame] * 5;
                prevCell = cell;
                cell = sprite.sequenceData[dataIndex] & 255;
                // Example: byte 0 of 0x12 and byte 4 of 0xC0 give 0x12 | (0xC0 << 2) = 0x312.
                cell |= (sprite.sequenceData[dataIndex + 4] & 192) << 2;
                cellTimer = 0;
                finished = false;
                return;
            }
            return;
        }
    }

    /**
     * Same as setState but stores the caller's timer; for plain sprites it neither checks for a
     * missing sprite nor clamps the frame, so the frame must already be a valid sequence index.
     */
    public final void setStateTimed(int newFrame, boolean force, int timer) {
        if (!force && frame == newFrame) {
            return;
        }
        if (type == 14 || type == 15 || type == 16 || type == 17) {
            frame = newFrame;
            frameTimer = 0;
            this.timer = timer;
            finished = false;
            // Marker types restart as non-looping animations.
            if (type == 16 || type == 17) {
                active = false;
            }
        } else {
            frame = newFrame;
            frameTimer = 0;
            int dataIndex = sprite.sequenceOffsets[frame] * 5;
            prevCell = cell;
            cell = sprite.sequenceData[dataIndex] & 255;
            cell |= (sprite.sequenceData[dataIndex + 4] & 192) << 2;
            cellTimer = 0;
            this.timer = timer;
            finished = false;
        }
    }

    /**
     * Moves an animation on by one tick: model-driven units and markers only count ticks against
     * their part's frame count, while plain sprites step through their sequence records by
     * duration.
     */
    public final void advanceFrame() {
        // In match type 6 during game state 3, only goalAway keeps animating.
        if (GameCanvas.matchType == 6 && ScreenRenderer.gameState == 3 && this != goalAway) {
            return;
        }
        // Player model type 1 or 2 reads part data from altPlayerModel and type 0 from
        // playerModel; the part index comes from the unit's frame through the keeper or outfield
        // table.
        if ((GameCanvas.altPlayerModel != null || GameCanvas.playerModel != null) && (type == 14 || type == 15)) {
            frameTimer++;
            int limit = 0;
            int threshold = 0;
            if ((GameCanvas.playerModelType == 1 || GameCanvas.playerModelType == 2)) {
                limit = GameCanvas.altPlayerModel.partCount;
            } else if ((GameCanvas.playerModelType == 0 || GameCanvas.playerModelType == 2)) {
                limit = GameCanvas.playerModel.partCount;
            }
            int index;
            if (type == 15) {
                index = Unit.keeperParts[frame];
            } else {
                index = Unit.outfieldParts[frame];
            }
            if ((GameCanvas.playerModelType == 1 || GameCanvas.playerModelType == 2)) {
                threshold = GameCanvas.altPlayerModel.getPartFrameCount(index);
            } else if ((GameCanvas.playerModelType == 0 || GameCanvas.playerModelType == 2)) {
                threshold = GameCanvas.playerModel.getPartFrameCount(index);
            }
            // Example with a part of 8 frames: frameTimer reaches 8 and finished is set; a looping
            // unit goes back to 0, a held one drops back to 7 so it reaches 8 again on every later
            // tick.
            if (limit > 0 && index < limit && frameTimer >= threshold) {
                finished = true;
                if (active) {
                    frameTimer = 0;
                } else {
                    frameTimer--;
                }
            }
            return;
        }
        if (GameCanvas.seqMoveA != null && type == 16) {
            frameTimer++;
            int count = GameCanvas.seqMoveA.partCount;
            // The frame is mapped through shadowMarkerParts before asking seqMoveA for the length,
            // so the frame must be below 10.
            int seqIndex = shadowMarkerParts[frame];
            int seqLength = GameCanvas.seqMoveA.getPartFrameCount(seqIndex);
            if (count > 0 && seqIndex < count && frameTimer >= seqLength) {
                finished = true;
                if (active) {
                    frameTimer = 0;
                } else {
                    frameTimer--;
                }
            }
            return;
        }
        if (GameCanvas.seqMoveB != null && type == 17) {
            frameTimer++;
            int count = GameCanvas.seqMoveB.partCount;
            // Same as the shadow marker, but using bonusTargetParts (9 entries) and seqMoveB.
            int seqIndex = bonusTargetParts[frame];
            int seqLength = GameCanvas.seqMoveB.getPartFrameCount(seqIndex);
            if (count > 0 && seqIndex < count && frameTimer >= seqLength) {
                finished = true;
                if (active) {
                    frameTimer = 0;
                } else {
                    frameTimer--;
                }
            }
            return;
        }
        cellTimer++;
        if (sprite != null && sprite.sequenceData != null ) {
            // Byte 1 of the current record is its duration in ticks; until cellTimer reaches it
            // the same cell stays on screen.
            if (cellTimer < (sprite.sequenceData[(sprite.sequenceOffsets[frame] + frameTimer) * 5 + 1] & 255)) {
                return;
            }
            frameTimer++;
            // After the last record the sequence wraps to step 0 when active, otherwise it stays
            // on the last record.
            if (frameTimer >= sprite.sequenceLengths[frame]) {
                finished = true;
                if (active) {
                    frameTimer = 0;
                } else {
                    frameTimer--;
                }
            }
            // The cell is reloaded even when the step was held, and cellTimer restarts in both
            // cases.
            int dataIndex = (sprite.sequenceOffsets[frame] + frameTimer) * 5;
            prevCell = cell;
            cell = sprite.sequenceData[dataIndex] & 255;
            cell |= (sprite.sequenceData[dataIndex + 4] & 192) << 2;
            cellTimer = 0;
        }
    }

    /**
     * Both parameters are ignored.
     */
    public final void updateView(int unusedA, int unusedB) {
        if (x >= 128000000 && y >= 128000000) {
            return;
        }
        // Only layer 0 objects are projected from world to view to screen; the view coordinates
        // are kept for later use.
        if (layer == 0) {
            GameCanvas.worldToView(x, y, z);
            viewX = GameCanvas.viewX;
            viewY = GameCanvas.viewY;
            viewZ = GameCanvas.viewZ;
            GameCanvas.viewToScreen(GameCanvas.viewX, GameCanvas.viewY, GameCanvas.viewZ, MeshRenderer.projFloatOut);
            screenX = GameCanvas.screenX;
            screenY = GameCanvas.screenY;
            // The ball is projected a second time at z = 0 so its ground spot is known apart from
            // its height.
            if (type == 0) {
                GameCanvas.worldToView(x, y, 0);
                GameCanvas.viewToScreen(GameCanvas.viewX, GameCanvas.viewY, GameCanvas.viewZ, MeshRenderer.projFloatOut);
                groundScreenX = GameCanvas.screenX;
                groundScreenY = GameCanvas.screenY;
            }
        }
        // Visible when the hit box overlaps the 360-pixel width and the viewport band; with bounds
        // -10 to 10, screenX = -5 gives a right edge of 5 (visible) but screenX = -11 gives -1
        // (hidden).
        onScreen = screenX + hitMaxX >= 0 && screenX + hitMinX <= 360 && screenY + hitMaxY >= GameCanvas.viewportY && screenY + hitMinY <= GameCanvas.viewportY + GameCanvas.viewportHeight;
    }

    public final void paint(Graphics graphics) {
        if (x >= 128000000 && y >= 128000000) {
            return;
        }
        // The ball is hidden in several situations: in match type 6 states 50, 52 and 53 only
        // hideBall counts; otherwise it is hidden while paused, frozen, replaying or held, after
        // 40 ticks of phase 9, and in phase 8 sub-phases 0 and 3 of a shootout (period 99) before
        // the penalty is taken.
        if (type == 0) {
            if (GameCanvas.matchType == 6 && (ScreenRenderer.gameState == 50 || ScreenRenderer.gameState == 52 || ScreenRenderer.gameState == 53)) {
                if (GameCanvas.hideBall) {
                    return;
                }
            } else if (GameCanvas.pauseRequested || frozen || paused || replaying || Unit.isBallHeld()
                    || Match.phase == 9 && Match.phaseTimer > 40
                    || Match.phase == 8 && (Match.subPhase == 0 || Match.subPhase == 3)
                    && Match.penaltyTaken == 0 && GameCanvas.matchPeriod == 99) {
                return;
            }
        }
        // Units and markers are not drawn from a sprite sheet here.
        if (type != 14 && type != 15 && type != 16 && type != 17) {
            // Flip bits combine as 1 for horizontal and 2 for vertical.
            int flipXBit = flipX ? 1 : 0;
            int flipYBit = flipY ? 2 : 0;
            sprite.drawClipped(graphics, frame, frameTimer, screenX, screenY, flipXBit | flipYBit, 0);
        }
    }

    /**
     * Places an indicator for a human-controlled unit: above its head while it is inside the
     * 360-pixel window starting at originX, otherwise pinned to the nearest screen edge pointing
     * towards it.
     */
    public final void paintAgainst(Graphics graphics, int originX, int originY, Unit unit) {
        if (unit == null || unit.team.aiControlled != 0) {
            return;
        }
        // On screen, the marker is projected 22 units above the unit's position.
        if (unit.onScreen && unit.screenX >= originX && unit.screenX <= originX + 360) {
            GameCanvas.worldToView(unit.x, unit.y, unit.z);
            viewX = GameCanvas.viewX;
            viewY = GameCanvas.viewY;
            viewZ = GameCanvas.viewZ;
            GameCanvas.viewToScreen(viewX, viewY, viewZ + 22, MeshRenderer.projFloatOut);
            screenX = GameCanvas.screenX;
            screenY = GameCanvas.screenY;
            flipX = false;
            flipY = false;
            // If that point lies above the drawing area, the marker moves 8 pixels below the unit
            // and flips vertically to point up.
            if (screenY < originY) {
                screenY = unit.screenY + 8;
                flipY = true;
            }
            // Frame choice for the vertical pointers: held-off carrier or pass target 11 (41 while
            // auto-aiming), other held-off units 13, another active unit 15, then by pending
            // action 1 to 17, 2 to 15, 3 to 19, otherwise 13.
            if (unit.heldOff) {
                if (unit == Unit.carrier || unit == Unit.passTarget) {
                    if (GameCanvas.isAutoAim) {
                        advanceFrame();
                        setState(41, false);
                    } else {
                        setState(11, true);
                    }
                } else {
                    setState(13, true);
                }
            } else if (Unit.activeUnit != null && Unit.activeUnit != Unit.carrier && Unit.activeUnit != Unit.passTarget) {
                setState(15, true);
            } else {
                switch (Match.pendingAction) {
                    case 1:
                        // setState would ignore a repeat of frame 17 without force, so once it is
                        // showing the animation is stepped by hand, and it is started as looping
                        // only on the first tick.
                        if (frame == 17) {
                            advanceFrame();
                        } else {
                            active = true;
                            setState(17, false);
                        }
                        break;
                    case 2:
                        setState(15, true);
                        break;
                    case 3:
                        setState(19, true);
                        break;
                    default:
                        setState(13, true);
                        break;
                }
            }
            onScreen = true;
            paint(graphics);
            return;
        }
        // Off-screen: pin the marker to the nearest screen edge
        int dx = unit.screenX - originX - 120;
        // dx is measured from 120 pixels right of originX and dy from the middle of the viewport;
        // when |dy| is at least |dx| the marker goes on the top or bottom edge, for example dx =
        // -50 and dy = 100 picks the bottom.
        int dy = unit.screenY - originY - GameCanvas.viewportY - (GameCanvas.viewportHeight / 2);
        if (Math.abs(dy) >= Math.abs(dx)) {
            // The marker follows the unit horizontally but stays 4 pixels inside the screen edges.
            screenX = GameCanvas.clamp(unit.screenX, originX + 4, originX + 360 - 4);
            flipX = false;
            // The top edge position sits 7 pixels inside and is flipped vertically; the bottom one
            // sits 7 pixels above the viewport's lower edge.
            if (dy < GameCanvas.viewportY) {
                screenY = originY + 7 + GameCanvas.viewportY;
                flipY = true;
            } else {
                screenY = originY + GameCanvas.viewportY + GameCanvas.viewportHeight - 7;
                flipY = false;
            }
            if (unit.heldOff) {
                if (unit == Unit.carrier || unit == Unit.passTarget) {
                    setState(11, true);
                } else {
                    setState(13, true);
                }
            } else if (Unit.activeUnit != null && Unit.activeUnit != Unit.carrier && Unit.activeUnit != Unit.passTarget) {
                setState(15, true);
            } else {
                switch (Match.pendingAction) {
                    case 1:
                        advanceFrame();
                        setState(17, false);
                        break;
                    case 2:
                        setState(15, true);
                        break;
                    case 3:
                        setState(19, true);
                        break;
                    default:
                        setState(13, true);
                        break;
                }
            }
            onScreen = true;
            paint(graphics);
            return;
        }
        // Left and right edges use the even frames (10, 12, 14, 16, 18) with y clamped 6 pixels
        // inside, and x 7 pixels from the edge, flipped horizontally on the left.
        screenY = GameCanvas.clamp(unit.screenY, originY + 6, originY + GameCanvas.viewportY + GameCanvas.viewportHeight - 6);
        flipY = false;
        if (dx < 0) {
            screenX = originX + 7;
            flipX = true;
        } else {
            screenX = originX + 360 - 7;
            flipX = false;
        }
        if (unit.heldOff) {
            if (unit == Unit.carrier || unit == Unit.passTarget) {
                setState(10, true);
            } else {
                setState(12, true);
            }
        } else if (Unit.activeUnit != null && Unit.activeUnit != Unit.carrier && Unit.activeUnit != Unit.passTarget) {
            setState(14, true);
        } else {
            switch (Match.pendingAction) {
                case 1:
                    if (frame == 16) {
                        advanceFrame();
                    } else {
                        active = true;
                        setState(16, false);
                    }
                    break;
                case 2:
                    setState(14, true);
                    break;
                case 3:
                    setState(18, true);
                    break;
                default:
                    setState(12, true);
                    break;
            }
        }
        onScreen = true;
        paint(graphics);
    }

    /**
     * For the ball, moves it one tick and handles goals and balls out of play; for units,
     * integrates velocity and keeps them inside the pitch during live play.
     */
    public final void updatePhysics() {
        prevX = x;
        prevY = y;
        prevZ = z;
        if (type == 0) {
            // Modes 6 and 7 integrate velocity directly, leaving height unchanged during phase 3;
            // every other mode replays the precomputed trail.
            if (mode == 7 || mode == 6) {
                crossedBoundary = false;
                x += velX;
                y += velY;
                if (Match.phase != 3) {
                    z += velZ;
                }
            } else {
                x = trailX[currentStep];
                y = trailY[currentStep];
                z = trailZ[currentStep];
                // Crossing x = ±148480 or y = ±98816 freezes the ball at its previous x and y, and
                // the clamps below keep any position inside that box.
                if ((prevY <= 98816 && y > 98816) || (prevY >= -98816 && y < -98816) || (prevX >= -148480 && x < -148480)
                        || (prevX <= 148480 && x > 148480)) {
                    crossedBoundary = true;
                }
                if (crossedBoundary) {
                    x = prevX;
                    y = prevY;
                }
                if (x > 148480) {
                    x = 148480;
                }
                if (x < -148480) {
                    x = -148480;
                }
                if (y < -98816) {
                    y = -98816;
                }
                if (y > 98816) {
                    y = 98816;
                }
                if (currentStep < 94) {
                    currentStep++;
                }
            }
            if (z < 0) {
                z = 0;
            }
            // Outside the in-play box of x ±135680 and y between -85248 and TOUCHLINE, the ball is
            // either in a goal mouth or out.
            if (GameCanvas.isBallInPlay() && (x > 135680
                    || x < -135680
                    || y > Match.TOUCHLINE
                    || y < -85248)) {
                // The restart is charged to the carrier, or to the last unit to touch the ball
                // when nobody carries it.
                Unit unit = Unit.carrier != null ? Unit.carrier : Unit.lastTouch;
                // The goal mouth is |x| beyond GOAL_LINE but under 142336, |y| under 11264 and
                // below height 7168.
                if (Math.abs(ball.x) > Match.GOAL_LINE && Math.abs(ball.x) < 142336 && ball.y > -11264 && ball.y < 11264
                        && ball.z < 7168) {
                    goalTimer++;
                    if (goalTimer < 0) {
                        goalTimer = 0;
                    }
                } else {
                    goalTimer--;
                    if (goalTimer > 0) {
                        goalTimer = 0;
                    }
                }
                // In a shootout (period 99) a goal only sets a flag; otherwise the side is chosen
                // by the sign of x relative to playerSide, the conceding side restarts, and energy
                // moves from the conceding side to the scorer.
                if (goalTimer >= 2 && !GameCanvas.lockGoal) {
                    if (GameCanvas.matchPeriod == 99) {
                        Match.shootoutGoal = true;
                    } else {
                        int scorer;
                        if (x > 0) {
                            scorer = Match.playerSide;
                        } else {
                            scorer = 1 - Match.playerSide;
                        }
                        Match.sides[scorer].score++;
                        GameCanvas.recordGoal();
                        GameCanvas.announceGoal(scorer);
                        if (GameCanvas.hasReplay) {
                            GameCanvas.saveReplay();
                        }
                        if (GameCanvas.matchType == 6) {
                            Match.drillSuccess = true;
                            Match.startAction(10, 1 - scorer, 0, 0);
                        } else {
                            Match.startAction(1, 1 - scorer, 0, 0);
                        }
                        Match.sides[scorer].addEnergy(20);
                        Match.sides[1 - scorer].spendEnergy(30);
                    }
                } else if (GameCanvas.matchPeriod != 99 && goalTimer <= -2) {
                    // Beyond the goal line on the side chosen by unit.team.flipped, the other side
                    // restarts with action 5 at x ±134400 and y ±85248 taken from the ball's half.
                    if (unit.team.flipped ? x < -Match.GOAL_LINE : x > Match.GOAL_LINE) {
                        Match.startAction(5, 1 - unit.team.side, unit.team.flipped ? -134400 : 134400,
                                y <= 0 ? -85248 : 85248);
                        GameCanvas.recordHit(x, y, 0);
                        ScreenRenderer.setCameraDirection(false, GameCanvas.cameraTargetX, GameCanvas.cameraTargetY, 1, -1);
                    } else if (unit.team.flipped ? x > Match.GOAL_LINE : x < -Match.GOAL_LINE) {
                        if ((mode == 2 || mode == 9 || mode == 3)
                                && ball.y > -18432 && ball.y < 18432) {
                            GameCanvas.slowShot = true;
                        }
                        if (GameCanvas.matchType == 6) {
                            Match.startAction(10, 1 - unit.team.side, unit.team.flipped ? 123904 : -123904,
                                    ball.y > 0 ? 10240 : -10240);
                        } else {
                            Match.startAction(4, 1 - unit.team.side, unit.team.flipped ? 123904 : -123904,
                                    ball.y > 0 ? 10240 : -10240);
                        }
                    } else if (y > Match.TOUCHLINE || y < -Match.TOUCHLINE) {
                        if (GameCanvas.matchType == 6) {
                            Match.startAction(10, 1 - unit.team.side, x, y <= 0 ? -87040 : 87552);
                        } else {
                            Match.startAction(3, 1 - unit.team.side, x, y <= 0 ? -87040 : 87552);
                        }
                    }
                }
            } else {
                goalTimer = 0;
            }
            // A mode 0 ball that has passed its target point starts rolling and is flagged as
            // bounced so its landing is predicted again; on field condition 2 it also starts
            // rolling once it is on the ground and not rising.
            if (mode == 0 && !rolling) {
                if (GameCanvas.crossesLine(lastHitX, lastHitY, x, y, prevX, prevY)) {
                    rolling = true;
                    bounced = true;
                    return;
                }
                if (GameCanvas.fieldCondition == 2 && velZ <= 0 && z <= 0) {
                    rolling = true;
                }
            }
            return;
        }
        // Every other object except the two markers is cast to Unit here.
        if (type != 16 && type != 17) {
            x += velX;
            y += velY;
            z += velZ;
            if (z < 0) {
                z = 0;
            }
            Unit unit = (Unit)this;
            // With keepDistance set, a held-off outfield unit closer than 30720 to the ball is put
            // back where it was.
            if (Match.keepDistance && type == 14
                    && unit.heldOff && GameCanvas.approxLength(ball.x - x, ball.y - y) < 30720) {
                x = prevX;
                y = prevY;
                z = prevZ;
            }
            // A unit that steps off the pitch from inside during play is clamped onto the line; if
            // it had the ball, the ball is released at speed 5120 along its heading and passed
            // ahead of it with aimShot mode 0.
            if ((GameCanvas.isBallInPlay() || Match.subPhase == 3) && (!unit.heldOff
                    || unit == Unit.carrier
                    || unit == Unit.passTarget)
                    && (x > Match.GOAL_LINE
                    || x < -Match.GOAL_LINE
                    || y > Match.TOUCHLINE
                    || y < -Match.TOUCHLINE)
                    && prevX <= Match.GOAL_LINE
                    && prevX >= -Match.GOAL_LINE
                    && prevY <= Match.TOUCHLINE
                    && prevY >= -Match.TOUCHLINE) {
                int angle = Unit.directionTo(x - prevX, y - prevY);
                x = GameCanvas.clamp(x, -Match.GOAL_LINE, Match.GOAL_LINE);
                y = GameCanvas.clamp(y, -Match.TOUCHLINE, Match.TOUCHLINE);
                if (unit.hasBall) {
                    unit.loseBall();
                    Unit.setVelocity(5120, angle);
                    aimShot(0, ball.x + Unit.shiftDeltaX, ball.y + Unit.shiftDeltaY, 0, -1, -1);
                }
                unit.stopMoving();
            }
            // Only in phases 107, 1 and 9 is the unit also checked against the wider box of
            // ±137728 by ±88576; outside it, it stops, is flagged, and, depending on its state,
            // switches to idle on a random roll of 0 or to animation 71 otherwise.
            if (Match.phase != 107
                    && Match.phase != 1
                    && Match.phase != 9) {
                return;
            }
            if (x < 137728 && x > -137728 && y < 88576 && y > -88576) {
                return;
            }
            unit.stoppedOffPitch = true;
            velX = 0;
            velY = 0;
            if (unit.stateId != Unit.RUN
                    && (unit.stateId < 73 || unit.stateId < 75)) {
                return;
            }
            if (GameCanvas.randomInRange(0, 3) == 0) {
                unit.setAnimation(Unit.IDLE);
            } else {
                unit.setAnimation(71);
            }
        }
    }

    /**
     * True only strictly between 92928 and GOAL_LINE on the chosen end and strictly inside
     * ±BOX_HALF_WIDTH.
     */
    public static final boolean isInGoalZone(boolean leftGoal, int px, int py) {
        if (!(leftGoal ? px < -92928 && px > -Match.GOAL_LINE : px > 92928 && px < Match.GOAL_LINE)
                || py <= -Match.BOX_HALF_WIDTH || py >= Match.BOX_HALF_WIDTH) {
            return false;
        }
        return true;
    }

    /**
     * Tests whether the point lies within 2048 of the line from the ball to the trail entry step
     * ticks ahead; step + currentStep must be below 100, and modes 6 and 7 have no trail, so they
     * return false.
     */
    public static final boolean trailHits(int px, int py, int step) {
        if (mode == 7 || mode == 6) {
            return false;
        }
        int index = step + currentStep;
        return GameCanvas.nearSegment(px, py, ball.x, ball.y, trailX[index], trailY[index], 2048);
    }

    /**
     * Like trailHits but tests the single segment between entries step - 1 and step ahead,
     * starting from the ball itself when step is 0.
     */
    public static final boolean trailCrosses(int px, int py, int step) {
        if (mode == 7 || mode == 6) {
            return false;
        }
        if (step == 0) {
            return GameCanvas.nearSegment(px, py, ball.x, ball.y, trailX[currentStep],
                    trailY[currentStep], 2048);
        }
        int index = step + currentStep;
        return GameCanvas.nearSegment(px, py, trailX[index - 1], trailY[index - 1], trailX[index], trailY[index], 2048);
    }

    /**
     * Uses the same goal-mouth box as the goal timer in updatePhysics.
     */
    public static final boolean inGoalArea() {
        if (!(Math.abs(ball.x) > Match.GOAL_LINE && Math.abs(ball.x) < 142336
                && ball.y > -11264 && ball.y < 11264
                && ball.z < 7168)) {
            return false;
        }
        return true;
    }

    // Precomputes up to 100 ball positions; with steps > 0 the path up to the first landing is bent into a curve
    public static final void simulateTrail(int steps, int side) {
        // The whole ball state is saved so the run below only fills the trail and leaves the real
        // ball untouched.
        int savedX = ball.x;
        int savedY = ball.y;
        int savedZ = ball.z;
        int savedVelX = ball.velX;
        int savedVelY = ball.velY;
        int savedVelZ = ball.velZ;
        int savedFrictionX = ball.frictionX;
        int savedFrictionY = ball.frictionY;
        int savedGravity = ball.gravity;
        boolean savedBounced = bounced;
        boolean savedRolling = rolling;
        int hitIndex = -1;
        int step = 0;
        // The first phase runs until the ball lands, or, for mode 2 with curving, until it reaches
        // its target height past lastHitX; that entry is stored as hitIndex, and if neither
        // happens within 100 ticks no curve or second phase follows.
        while (step < 100) {
            rolling = false;
            bounced = false;
            ball.stepBounce();
            ball.x += ball.velX;
            ball.y += ball.velY;
            ball.z += ball.velZ;
            if (mode == 2 && steps > 0 && ball.z >= ball.targetHeight
                    && (savedX > 0 ? ball.x >= ball.lastHitX : ball.x <= ball.lastHitX)) {
                hitIndex = step;
                trailX[step] = ball.x;
                trailY[step] = ball.y;
                trailZ[step] = ball.z;
                trailRoll[step] = rolling;
                trailBounce[step] = bounced;
                break;
            } else if (ball.z < 0) {
                ball.z = 0;
                hitIndex = step;
                trailX[step] = ball.x;
                trailY[step] = ball.y;
                trailZ[step] = ball.z;
                trailRoll[step] = rolling;
                trailBounce[step] = bounced;
                // Modes 1 and 10 take the landing spot as their new reference point.
                if (mode == 10 || mode == 1) {
                    ball.lastHitX = ball.x;
                    ball.lastHitY = ball.y;
                }
                break;
            } else {
                trailX[step] = ball.x;
                trailY[step] = ball.y;
                trailZ[step] = ball.z;
                trailRoll[step] = rolling;
                trailBounce[step] = bounced;
                step++;
            }
        }
        if (steps > 0 && hitIndex != -1) {
            // When no side is given, a mode 2 shot curves by the shot gauge relative to its
            // midpoint; other modes curve by the quadrant the ball started in, reversed inside the
            // corner zones beyond |x| 131328 and |y| 82176.
            if (side == 0) {
                if (mode == 2) {
                    if (GameCanvas.shotGauge > 10 + GameCanvas.shotGaugeWidth / 2) {
                        side = 1;
                    } else {
                        side = -1;
                    }
                } else if (savedX > 0) {
                    if (savedY > 0) {
                        if (savedX > 131328 && savedY > 82176) {
                            side = -1;
                        } else {
                            side = 1;
                        }
                    } else if (savedX > 131328 && savedY < -82176) {
                        side = 1;
                    } else {
                        side = -1;
                    }
                } else if (savedY > 0) {
                    if (savedX < -131328 && savedY > 82176) {
                        side = 1;
                    } else {
                        side = -1;
                    }
                } else if (savedX < -131328 && savedY < -82176) {
                    side = -1;
                } else {
                    side = 1;
                }
            }
            // chord is the landing distance along the aim and radius is steps percent of it; read
            // as plain numbers, each point moves onto a circle through start and landing. With
            // steps 100, radius equals chord c, baseLift is c·√3/2, the ends stay put and the
            // midpoint shifts by about 0.13c.
            int chord = Math.abs(((trailX[hitIndex] - savedX) * dirX >> 8) + ((trailY[hitIndex] - savedY) * dirY >> 8));
            int radius;
            int offset = (radius = steps * chord / 100) - chord / 2;
            int baseLift = GameCanvas.fixedSqrt((radius >> 8) * radius - (chord >> 8) * chord / 4);
            for (int k = 0; k <= hitIndex; k++) {
                int tx = trailX[k];
                int ty = trailY[k];
                int along = ((tx - savedX) * dirX >> 8) + ((ty - savedY) * dirY >> 8) + offset;
                int lift = GameCanvas.fixedSqrt(2 * (along >> 8) * radius - (along >> 8) * along);
                int nx = ((along - offset) * dirX >> 8) - ((lift - baseLift) * (side * dirY) >> 8) + savedX;
                // The y terms are multiplied by side before and after, so side -1 builds the same
                // curve mirrored across the aim.
                int ny = ((along - offset) * (side * dirY) >> 8) + ((lift - baseLift) * dirX >> 8) + side * savedY;
                trailX[k] = nx;
                trailY[k] = side * ny;
            }
            // After curving, the ball leaves the landing point along the last curved segment with
            // its speed kept; scaleSpeed with a length-256 direction scales both frictions by
            // about tuningScale/256.
            if (hitIndex > 0) {
                int dxs = trailX[hitIndex] - trailX[hitIndex - 1];
                int dys = trailY[hitIndex] - trailY[hitIndex - 1];
                int len = GameCanvas.distance(dxs, dys);
                dirX = (dxs << 8) / len;
                dirY = (dys << 8) / len;
                scaleSpeed(256, dirX, dirY);
                int vlen = GameCanvas.distance(ball.velX, ball.velY);
                ball.velX = dirX * vlen >> 8;
                ball.velY = dirY * vlen >> 8;
            } else {
                dirX = 0;
                dirY = 0;
                ball.velX = 0;
                ball.velY = 0;
            }
        }
        // The second phase plays ordinary bounce physics from the landing; once the ball stops,
        // five more entries repeat its resting spot and later entries keep whatever they held.
        if (hitIndex != -1) {
            for (int k = hitIndex + 1; k < 100; k++) {
                // A spinning mode 0 ball takes its current spot as the reference once its
                // horizontal speed drops to 1024 or less.
                if (mode == 0 && spin && GameCanvas.distance(ball.velX, ball.velY) <= 1024) {
                    ball.lastHitX = ball.x;
                    ball.lastHitY = ball.y;
                    spin = false;
                }
                if (ball.velX == 0 && ball.velY == 0 && ball.velZ == 0) {
                    int k0 = k;
                    for (; k < k0 + 5 && k < 100; k++) {
                        trailX[k] = trailX[k0 - 1];
                        trailY[k] = trailY[k0 - 1];
                        trailZ[k] = trailZ[k0 - 1];
                        trailRoll[k] = rolling;
                        trailBounce[k] = bounced;
                    }
                    break;
                }
                rolling = false;
                bounced = false;
                ball.stepBounce();
                ball.x += ball.velX;
                ball.y += ball.velY;
                ball.z += ball.velZ;
                if (ball.z < 0) {
                    ball.z = 0;
                }
                trailX[k] = ball.x;
                trailY[k] = ball.y;
                trailZ[k] = ball.z;
                trailRoll[k] = rolling;
                trailBounce[k] = bounced;
            }
        }
        // Restoring the saved state and resetting currentStep makes playback start from entry 0
        // with the ball where it was.
        ball.x = savedX;
        ball.y = savedY;
        ball.z = savedZ;
        ball.velX = savedVelX;
        ball.velY = savedVelY;
        ball.velZ = savedVelZ;
        ball.frictionX = savedFrictionX;
        ball.frictionY = savedFrictionY;
        ball.gravity = savedGravity;
        bounced = savedBounced;
        rolling = savedRolling;
        currentStep = 0;
    }

    // Checks whether the next step crosses the given axis plane inside the bounds; on a hit, moves just beside the hit point
    public final boolean crossesPlane(int axis, int plane, int minA, int maxA, int maxB, int minB) {
        // The chosen axis is the crossing plane: axis 1 is a z plane tested over x and y, axis 2 a
        // y plane over x and z, axis 3 an x plane over y and z; the end height is floored at 0.
        int startA;
        int startB;
        int startC;
        int endA;
        int endB;
        int endC;
        if (axis == 1) {
            startA = x;
            startB = y;
            startC = z;
            endA = x + velX;
            endB = y + velY;
            endC = z + velZ;
            if (endC < 0) {
                endC = 0;
            }
        } else if (axis == 2) {
            startA = x;
            startB = z;
            startC = y;
            endA = x + velX;
            endB = z + velZ;
            endC = y + velY;
            if (endB < 0) {
                endB = 0;
            }
        } else {
            startA = y;
            startB = z;
            startC = x;
            endA = y + velY;
            endB = z + velZ;
            endC = x + velX;
            if (endB < 0) {
                endB = 0;
            }
        }
        if ((startC < plane && endC >= plane) || (startC > plane && endC <= plane)) {
            int span = endC - startC;
            // The hit point is interpolated with positions shifted down by 8 bits to keep the
            // products small: start 0, end 4096, plane 250 of a 0 to 1000 span gives 16·250/1000 =
            // 4, or 1024 after shifting back.
            int hitA = ((startA >> 8) * (endC - plane) + (endA >> 8) * (plane - startC)) / span << 8;
            int hitB = ((startB >> 8) * (endC - plane) + (endB >> 8) * (plane - startC)) / span << 8;
            // minB is the last argument and maxB the one before it.
            if (hitA >= minA && hitA <= maxA && hitB <= maxB && hitB >= minB) {
                // On a hit, each coordinate is moved one unit away from the hit point on the side
                // it started on.
                if (axis == 1) {
                    if (x < hitA) {
                        x = hitA - 1;
                    } else {
                        x = hitA + 1;
                    }
                    if (y < hitB) {
                        y = hitB - 1;
                    } else {
                        y = hitB + 1;
                    }
                    if (z < plane) {
                        z = plane - 1;
                    } else {
                        z = plane + 1;
                    }
                } else if (axis == 2) {
                    if (x < hitA) {
                        x = hitA - 1;
                    } else {
                        x = hitA + 1;
                    }
                    if (z < hitB) {
                        z = hitB - 1;
                    } else {
                        z = hitB + 1;
                    }
                    if (y < plane) {
                        ball.y = plane - 1;
                    } else {
                        ball.y = plane + 1;
                    }
                } else {
                    if (y < hitA) {
                        y = hitA - 1;
                    } else {
                        y = hitA + 1;
                    }
                    if (z < hitB) {
                        z = hitB - 1;
                    } else {
                        z = hitB + 1;
                    }
                    if (x < plane) {
                        ball.x = plane - 1;
                    } else {
                        ball.x = plane + 1;
                    }
                }
                return true;
            }
            return false;
        }
        return false;
    }

    private void bounceOffPosts() {
        // Mirror to the positive side so one goal geometry serves both ends
        int flipFlag;
        // Negative x, velocity, direction and the current trail entry are all mirrored here and
        // mirrored back after the loop.
        if ((flipFlag = x < 0 ? 1 : 0) != 0) {
            velX = -velX;
            x = -x;
            dirX = -dirX;
            trailX[currentStep] = -trailX[currentStep];
        }
        int rebounded = 0;
        int netBackX = 142336;
        if (!enteredGoal) {
            if (inGoalArea()) {
                enteredGoal = true;
                netBackX = 142336;
            } else {
                netBackX = 142336;
            }
        }
        // Loops while the ball is deep in the goal end and either past the goal line or moving
        // outward; each hit changes the velocity, so the surfaces are checked again.
        while (x > 123136 && (x >= Match.GOAL_LINE || velX >= 0)) {
            // Side nets at y ±11264, from x 136064 to the back net, up to height 7168.
            if (crossesPlane(2, -11264, 136064, netBackX, 7168, 0)) {
                rebound(2, -44, 16);
                rebounded = 1;
                continue;
            }
            if (crossesPlane(2, 11264, 136064, netBackX, 7168, 0)) {
                rebound(2, 44, 16);
                rebounded = 1;
                continue;
            }
            // The roof at height 7168 bounces a rising ball softly and checks again; a falling
            // ball is reflected at full power and the loop ends.
            if (crossesPlane(1, 7168, 136064, netBackX, 13056, -13056)) {
                if (velZ > 0) {
                    rebound(1, 28, 16);
                    rebounded = 1;
                    continue;
                }
                rebound(1, 28, 256);
                rebounded = 1;
            } else {
                if (crossesPlane(3, netBackX, -11264, 11264, 7168, 0)) {
                    rebound(3, netBackX, 16);
                    rebounded = 1;
                    continue;
                }
                // The crossbar band is at the goal line between heights 6272 and 8064; the ball's
                // speed in x and z is shared out at random between the two, and a ball still
                // moving forward close to the line is put back at x 135424.
                if (velX > 0 && crossesPlane(3, Match.GOAL_LINE, -11264, 11264, 8064, 6272)) {
                    rebound(3, 528, 128);
                    rebounded = 1;
                    int speed = GameCanvas.distance(velX, velZ);
                    if (GameCanvas.randomInRange(0, 1) == 0) {
                        velX = GameCanvas.randomInRange(velX, velX >> 1);
                    } else {
                        velX = GameCanvas.randomInRange(-velX, velX >> 1);
                    }
                    velZ = speed - Math.abs(velX);
                    if (GameCanvas.randomInRange(0, 1) == 0) {
                        velZ = -velZ;
                    }
                    Unit.setOffset(256, ball.velX, ball.velY);
                    dirX = Unit.shiftDeltaX;
                    dirY = Unit.shiftDeltaY;
                    if (velX > 0 && x + ball.velX >> 8 <= 528) {
                        x = 135424;
                    }
                    GameCanvas.playSound(1);
                    continue;
                }
                // The posts are at the goal line with |y| between 10368 and 12160; the speed in x
                // and y is split the same way.
                if (velX > 0 && (crossesPlane(3, Match.GOAL_LINE, -12160, -10368, 7168, 0) || crossesPlane(3, Match.GOAL_LINE, 10368, 12160, 7168, 0))) {
                    rebound(3, 528, 128);
                    rebounded = 1;
                    int speed = GameCanvas.distance(velX, velY);
                    if (GameCanvas.randomInRange(0, 1) == 0) {
                        velX = -velX;
                    }
                    velY = speed - Math.abs(velX);
                    if (GameCanvas.randomInRange(0, 1) == 0) {
                        velY = -velY;
                    }
                    Unit.setOffset(256, ball.velX, ball.velY);
                    dirX = Unit.shiftDeltaX;
                    dirY = Unit.shiftDeltaY;
                    if (velX > 0 && x + ball.velX >> 8 <= 528) {
                        x = 135424;
                    }
                    GameCanvas.playSound(1);
                    continue;
                }
            }
            break;
        }
        if (flipFlag != 0) {
            velX = -velX;
            x = -x;
            dirX = -dirX;
            trailX[currentStep] = -trailX[currentStep];
        }
        // Any rebound invalidates the trail, so it is rebuilt without curving.
        if (rebounded != 0) {
            simulateTrail(-1, 0);
        }
    }

    private void bounceOffWalls() {
        // Boards at y ±101376 below height 7680 outside the touchlines: the negative side spans
        // the whole length between the goal lines, the positive side only |x| of 67584 or more;
        // the first board hit ends the check.
        if (velY < 0 && y < -Match.TOUCHLINE && crossesPlane(2, -101376, -Match.GOAL_LINE, Match.GOAL_LINE, 7680, 0)) {
            rebound(2, -101376, 128);
            return;
        }
        if (velY > 0 && y > Match.TOUCHLINE && crossesPlane(2, 101376, -Match.GOAL_LINE, -67584, 7680, 0)) {
            rebound(2, 101376, 128);
            return;
        }
        if (velY > 0 && y > Match.TOUCHLINE && crossesPlane(2, 101376, 67584, Match.GOAL_LINE, 7680, 0)) {
            rebound(2, 101376, 128);
        }
    }

    private void collideAll() {
        // Goal frame first, then boards.
        bounceOffPosts();
        bounceOffWalls();
    }

    /**
     * Slow balls (speed 1024 or less) get a fixed friction of 32, or 24 in mode 4, unless they are
     * lobs still in flight (modes 1 and 10 not yet rolling) or in mode 5; otherwise ground or air
     * friction applies, and a spinning shot past its target keeps 60 percent of it.
     */
    private void computeFriction() {
        int speed;
        int friction;
        if ((speed = GameCanvas.distance(velX, velY)) <= 1024 && (mode != 1 && mode != 10 || rolling) && mode != 5) {
            friction = mode == 4 ? 24 : 32;
        } else {
            friction = z <= 0 ? rollFriction : airFriction;
            if ((mode == 2 || mode == 9) && spin && Math.abs(x) > Math.abs(lastHitX)) {
                friction = friction * 6 / 10;
            }
        }
        // Friction is projected onto the direction: dirX 256 with friction 32 gives frictionX 32,
        // and field condition 2 raises that to 32·7/5 = 44, while condition 1 lowers it to 24.
        frictionX = clampSpeed(dirX * friction >> 8);
        frictionY = clampSpeed(dirY * friction >> 8);
        if (GameCanvas.fieldCondition == 2) {
            frictionX = frictionX * 7 / 5;
            frictionY = frictionY * 7 / 5;
        } else if (GameCanvas.fieldCondition == 1) {
            frictionX = frictionX * 3 / 4;
            frictionY = frictionY * 3 / 4;
        }
    }

    /**
     * Raises small friction to at least 16 (12 in mode 4) in magnitude so the ball always comes to
     * rest, e.g. 5 becomes 16 and -3 becomes -16; modes 0, 1 and 10 in flight are left alone.
     */
    private static int clampSpeed(int value) {
        if (!rolling && (mode == 1 || mode == 10 || mode == 0)) {
            return value;
        }
        if (mode == 4) {
            if (value >= 0 && value < 12) {
                return 12;
            }
            if (value < 0 && value > -12) {
                return -12;
            }
        } else {
            if (value >= 0 && value < 16) {
                return 16;
            }
            if (value < 0 && value > -16) {
                return -16;
            }
        }
        return value;
    }

    /**
     * An axis stops when its velocity no longer exceeds the friction in its direction of travel,
     * so it never reverses: velX 20 against frictionX 32 becomes 0, while 100 becomes 68.
     */
    private void applyFriction() {
        if (dirX >= 0 && velX <= frictionX || dirX <= 0 && velX >= frictionX) {
            velX = 0;
        } else {
            velX -= frictionX;
        }
        if (dirY >= 0 && velY <= frictionY || dirY <= 0 && velY >= frictionY) {
            velY = 0;
        } else {
            velY -= frictionY;
        }
    }

    private void predictBounce() {
        // An airborne ball outside mode 0 is flown forward on copies until it reaches the ground
        // and the spot becomes lastHitX/Y; the loop only ends when gravity brings z to 0 or below,
        // and frictionX/Y keep the last computed values.
        if (mode != 0 && (z > 0 || velZ != 0)) {
            int savedX = x;
            int savedY = y;
            int savedZ = z;
            int savedVelX = velX;
            int savedVelY = velY;
            int savedVelZ = velZ;
            x += velX;
            y += velY;
            z += velZ;
            frictionX = dirX * airFriction >> 8;
            frictionY = dirY * airFriction >> 8;
            while (z > 0) {
                velZ -= gravity;
                computeFriction();
                applyFriction();
                x += velX;
                y += velY;
                z += velZ;
            }
            lastHitX = x;
            lastHitY = y;
            x = savedX;
            y = savedY;
            z = savedZ;
            velX = savedVelX;
            velY = savedVelY;
            velZ = savedVelZ;
        } else {
            // Otherwise the landing reference is the trail entry four ticks ahead.
            lastHitX = trailX[currentStep + 5 - 1];
            lastHitY = trailY[currentStep + 5 - 1];
        }
        // Clearing bounced makes the prediction run once per bounce.
        bounced = false;
    }

    private void stepBounce() {
        // A gentle landing (velZ of -512 or more in mode 0, -768 otherwise) settles the ball; a
        // harder one rebounds with a quarter of its speed on a non-zero field condition, a third
        // in modes 2 and 9, and half otherwise.
        if (velZ < 0 && z <= 0) {
            if (mode == 0 ? velZ >= -512 : velZ >= -768) {
                z = 0;
                velZ = 0;
                if (mode != 0 && mode != 5) {
                    bounced = true;
                }
            } else {
                if (GameCanvas.fieldCondition != 0) {
                    velZ = -(velZ >> 2);
                } else if (mode == 2 || mode == 9) {
                    velZ = -(velZ / 3);
                } else {
                    velZ = -(velZ >> 1);
                }
                // Example: velZ -2048 on field condition 0 in mode 3 rebounds at 1024, and a
                // quarter of that, 256, is added along the direction, giving +256 to velX when
                // dirX is 256.
                if (mode != 0 && mode != 5) {
                    int delta = velZ >> 2;
                    velX += dirX * delta >> 8;
                    velY += dirY * delta >> 8;
                    rolling = true;
                    bounced = true;
                }
            }
        } else if (z != 0 || velZ != 0) {
            // A spinning mode 9 shot falling past its target point gets only 60 percent of
            // gravity.
            if (mode == 9 && spin && velZ < 0 && Math.abs(x) > Math.abs(lastHitX)) {
                velZ -= gravity * 6 / 10;
            } else {
                velZ -= gravity;
            }
        }
        computeFriction();
        applyFriction();
    }

    public final void stepMotion() {
        done: {
            switch (mode) {
                case 0:
                    // Every 5 rolling ticks without a bounce, a landing reference more than 2048
                    // from the trail entry four ahead forces a new prediction; mode 0 then
                    // continues into the trail modes below.
                    if (rolling) {
                        stuckCounter++;
                        if (!bounced && stuckCounter == 5) {
                            if (GameCanvas.distance(lastHitX - trailX[currentStep + 5 - 1],
                                    lastHitY - trailY[currentStep + 5 - 1]) > 2048) {
                                bounced = true;
                            }
                            stuckCounter = 0;
                        }
                    }
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 9:
                case 10:
                    // The velocity becomes the step to the trail entry at currentStep unless
                    // Unit.locked is set; the trail's roll and bounce flags are only ever added.
                    if (!Unit.locked) {
                        velX = trailX[currentStep] - x;
                        velY = trailY[currentStep] - y;
                        velZ = trailZ[currentStep] - z;
                        rolling |= trailRoll[currentStep];
                        bounced |= trailBounce[currentStep];
                    }
                    // Collisions are only checked near the ends, beyond |x| 92160.
                    if (x > 92160 || x < -92160) {
                        collideAll();
                    }
                    if (bounced) {
                        predictBounce();
                    }
                    // A ball with no velocity left drops to the ground and switches to rest mode
                    // 6.
                    if (velX == 0 && velY == 0 && velZ == 0) {
                        z = 0;
                        mode = 6;
                    }
                    break;
                case 6:
                    lastHitX = x;
                    lastHitY = y;
                    break done;
                case 7:
                    // Mode 7 takes friction off each axis only while the velocity would keep its
                    // sign; as in the trail modes, a ball with no velocity left comes to rest in
                    // mode 6.
                    if ((velX - frictionX) * frictionX >= 0) {
                        velX -= frictionX;
                    } else {
                        velX = 0;
                    }
                    if ((velY - frictionY) * frictionY >= 0) {
                        velY -= frictionY;
                    } else {
                        velY = 0;
                    }
                    if (z > 0) {
                        velZ -= gravity;
                    } else {
                        velZ = 0;
                    }
                    if (velX == 0 && velY == 0 && velZ == 0) {
                        z = 0;
                        mode = 6;
                    }
                    break done;
                default:
                    break done;
            }
        }
        // Only the trail modes reach this point: the smear points are spaced back towards the
        // previous position.
        if (velX == 0 && velY == 0 && velZ == 0) {
            moving = false;
            return;
        }
        moving = true;
        // Example with trailLength 4: mode 0 divides the last step by 5 and places points at 1/5
        // to 4/5 of it, while mode 2 divides by 9, so its smear covers only 4/9 of the step.
        int segments = trailLength;
        if (mode == 2) {
            segments = trailLength * 2;
        }
        if (mode == 9) {
            segments = trailLength * 3;
        }
        try {
            for (int i = 0; i < trailLength; i++) {
                trailBuffer[i * trailStride + 0] = x - (x - prevX) / (segments + 1) * (i + 1);
                trailBuffer[i * trailStride + 1] = y - (y - prevY) / (segments + 1) * (i + 1);
                trailBuffer[i * trailStride + 2] = z - (z - prevZ) / (segments + 1) * (i + 1);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Puts the ball on the ground at rest without touching the trail or currentStep.
     */
    public static final void resetBall(int x, int y) {
        ball.x = x;
        ball.y = y;
        ball.z = 0;
        ball.velX = 0;
        ball.velY = 0;
        ball.velZ = 0;
        mode = 6;
    }

    public static final void dribble(Unit unit) {
        // While an earlier glide is still running, it is retargeted to a spot 2048 ahead of the
        // unit's facing plus its velocity, arriving at the same end tick.
        if (GameCanvas.matchTick < moveEndTick) {
            int delay = (int)(moveEndTick - GameCanvas.matchTick);
            Unit.setVelocity(2048, unit.facing);
            moveTowards(unit.x + Unit.shiftDeltaX + unit.velX, unit.y + Unit.shiftDeltaY + unit.velY, delay);
            return;
        }
        // Otherwise the ball copies the unit's velocity, is pushed downward, loses its friction
        // and, during play, sits at the offset from Unit.setVelocity; mode 7 then moves it by
        // velocity alone.
        ball.velX = unit.velX;
        ball.velY = unit.velY;
        if (ball.velZ > 0) {
            ball.velZ = -ball.velZ;
        }
        ball.frictionX = 0;
        ball.frictionY = 0;
        Unit.setVelocity(2048, unit.facing);
        if (GameCanvas.isBallInPlay()) {
            ball.x = unit.x + Unit.shiftDeltaX;
            ball.y = unit.y + Unit.shiftDeltaY;
        }
        mode = 7;
    }

    public static final void kick(Unit unit) {
        int shape;
        // The power comes from a shaped curve; a unit that is not sprinting keeps 3/16 of it, e.g.
        // 1600 becomes 200 + 100 = 300.
        int power = ((shape = GameCanvas.shapeCurve(1664 + ScreenRenderer.offsetX + ScreenRenderer.offsetY, 204)) << (shape >> 9)) * 3 / 4;
        if (!unit.sprinting) {
            power = (power >> 3) + (power >> 4);
        }
        Unit.moveTowardsTime(power, unit.velX, unit.velY, 0);
        // When sprinting, the offset is halved once if halfStep is set and otherwise roughly
        // doubled: 1003 becomes 250·8 = 2000.
        if (unit.sprinting) {
            if (halfStep) {
                Unit.shiftDeltaX >>= 1;
                Unit.shiftDeltaY >>= 1;
                halfStep = false;
            } else {
                Unit.shiftDeltaX = Unit.shiftDeltaX / 4 * 8;
                Unit.shiftDeltaY = Unit.shiftDeltaY / 4 * 8;
            }
        }
        aimShot(0, ball.x + Unit.shiftDeltaX, ball.y + Unit.shiftDeltaY, 0, -1, -1);
    }

    /**
     * Integer division drops the remainder, so the ball can end a little short: a delta of 1000
     * over 3 steps moves 333 per tick. steps must not be 0.
     */
    public static final void moveTowards(int targetX, int targetY, int steps) {
        moveEndTick = GameCanvas.matchTick + steps;
        int deltaX = targetX - ball.x;
        int deltaY = targetY - ball.y;
        ball.velX = deltaX / steps;
        ball.velY = deltaY / steps;
        ball.gravity = 512;
        ball.frictionX = 0;
        ball.frictionY = 0;
        mode = 7;
    }

    /**
     * Multiplies both frictions by (scale·tuningScale >> 8) divided by the vector length; a
     * length-256 direction with scale 256 gives about tuningScale/256.
     */
    private static void scaleSpeed(int scale, int dx, int dy) {
        rollFriction = rollFriction * (scale * GameCanvas.tuningScale >> 8) / GameCanvas.approxLength(dx, dy);
        airFriction = airFriction * (scale * GameCanvas.tuningScale >> 8) / GameCanvas.approxLength(dx, dy);
    }

    /**
     * Sets up a shot towards the target with the chosen mode and builds its trail; targetHeight is
     * the height the ball should reach, steps above 0 curve the path and side picks the curve's
     * bend.
     */
    public static final void aimShot(int shotMode, int targetX, int targetY, int targetHeight, int steps, int side) {
        int dxAim = targetX - ball.x;
        int dyAim = targetY - ball.y;
        int dist;
        // Modes 0, 1 and 10 use the approximate distance; a distance of 0 becomes 1 so the
        // direction division is safe. Aiming 3000 straight along x gives dirX 256 and dirY 0.
        if (shotMode == 0 || shotMode == 1 || shotMode == 10) {
            dist = GameCanvas.approxDistance(dxAim, dyAim);
        } else {
            dist = GameCanvas.distance(dxAim, dyAim);
        }
        if (dist <= 0) {
            dist = 1;
        }
        lastDist = dist;
        ball.lastHitX = targetX;
        ball.lastHitY = targetY;
        ball.targetHeight = targetHeight;
        dirX = (dxAim << 8) / dist;
        dirY = (dyAim << 8) / dist;
        bounced = false;
        rolling = false;
        mode = shotMode;
        spin = false;
        switch (shotMode) {
            case 0:
            case 5: {
                // Ground passes take bounceBoost once into gravity and both frictions, then clear
                // it.
                ball.gravity = 208 + bounceBoost;
                rollFriction = 100 + bounceBoost;
                airFriction = 154 + bounceBoost;
                bounceBoost = 0;
                if (shotMode == 0) {
                    int expected = dist + 8192;
                    // Mode 0 aims 8192 beyond the target, clamped to 6144 to 131072; any clamping
                    // marks the pass as spinning.
                    if((dist = GameCanvas.clamp(expected, 6144, 131072)) != expected) {
                        spin = true;
                    }
                }
                // Speed grows with the square root of distance times air friction, e.g. 18192·154
                // >> 7 = 21887 under the root; a quarter... a fifth of it goes upward.
                int speed = GameCanvas.fixedSqrt(dist * airFriction >> 7);
                ball.velX = dirX * speed >> 8;
                ball.velY = dirY * speed >> 8;
                ball.velZ = speed / 5;
                // Any height under 1024 is set to 1 so the first step counts as airborne.
                if (ball.z < 1024) {
                    ball.z = 1;
                }
                rolling = shotMode == 5;
                break;
            }
            case 1:
            case 10: {
                // Lob gravity falls as distance grows: 256 at 30720, 128 at 122880, 290 at the
                // 6144 minimum and 117 at the 131072 maximum.
                int distClamped = GameCanvas.clamp(dist, 6144, 131072);
                if (mode == 10) {
                    ball.gravity = 256 - 128 * (distClamped - 30720) / 92160;
                    rollFriction = 64;
                    airFriction = 128;
                    airFriction -= bounceBoost * 16;
                } else {
                    ball.gravity = 256 - 128 * (distClamped - 30720) / 92160;
                    rollFriction = 64;
                    airFriction = 64;
                }
                // Vertical speed is set so the flight reaches targetHeight, and the estimated
                // bounce and roll afterwards give predictedX/Y.
                int speed = GameCanvas.fixedSqrt(8 * distClamped * airFriction / 3 >> 8);
                ball.velX = dirX * speed >> 8;
                ball.velY = dirY * speed >> 8;
                ball.velZ = (8 * airFriction * airFriction * (targetHeight - ball.z >> 8) + ball.gravity * (speed * speed >> 8)) / (4 * (airFriction * speed >> 8));
                int bounceT = (4 * airFriction * ball.velZ - speed * ball.gravity) / (2 * airFriction * ball.gravity);
                int landing = distClamped + ((speed >> 1) * bounceT + (airFriction * bounceT * bounceT >> 1));
                predictedX = ball.x + (landing * dirX >> 8);
                predictedY = ball.y + (landing * dirY >> 8);
                // A ball on the ground is lifted to 1; a ball already in the air has its vertical
                // speed cut by an eighth.
                if (ball.z == 0) {
                    ball.z = 1;
                } else {
                    ball.velZ -= ball.velZ >> 3;
                }
                break;
            }
            case 2:
            case 9: {
                // An on-target shot (|y| 11264 or less, height 7168 or less) gives the last
                // toucher's team 20 energy.
                if (targetY >= -11264 && targetY <= 11264 && targetHeight <= 7168) {
                    Unit.lastTouch.team.addEnergy(20);
                }
                if (mode == 9) {
                    ball.gravity = 180;
                    rollFriction = 128;
                    airFriction = 220;
                } else {
                    ball.gravity = 180;
                    rollFriction = 128;
                    airFriction = 220;
                }
                // A shot from beyond |x| 92928 aimed over the goal frame falls with three quarters
                // of the gravity and spins.
                if (Math.abs(ball.x) > 92928 && -11264 <= targetY
                        && targetY <= 11264 && targetHeight > 7168) {
                    ball.gravity -= ball.gravity >> 2;
                    spin = true;
                }
                // Long shots are shortened by a quarter, so 60000 becomes 45000, and speed is
                // capped at 8704.
                if (dist > 40960) {
                    dist -= dist >> 2;
                }
                int speed;
                if ((speed = GameCanvas.fixedSqrt(32 * dist * airFriction / 7 >> 8)) > 8704) {
                    speed = 8704;
                }
                ball.velX = dirX * speed >> 8;
                ball.velY = dirY * speed >> 8;
                // At the target height the vertical speed depends only on the horizontal speed;
                // otherwise it is solved from the height difference and its sign set so the ball
                // moves towards the target.
                if (ball.z == targetHeight) {
                    ball.velZ = ball.gravity * speed / airFriction >> 3;
                } else {
                    ball.velZ = (8 * airFriction * airFriction * (ball.z - targetHeight >> 8) - ball.gravity * (speed * speed >> 8)) / (4 * (airFriction * speed >> 8));
                    if (ball.z < targetHeight) {
                        ball.velZ = -ball.velZ;
                    }
                }
                // In penalties and shootouts, side 1 makes a new roll from 1 to 12; a roll above
                // 9, new or left over, adds 1024 of upward speed.
                if (Match.phase == 8 || GameCanvas.matchPeriod == 99) {
                    if (Match.actionSide == 1) {
                        Unit.randomRoll = GameCanvas.randomInRange(1, 12);
                    }
                    if (Unit.randomRoll > 9) {
                        ball.velZ += 1024;
                    }
                }
                if (ball.z == 0) {
                    ball.z = 1;
                }
                rolling = true;
                break;
            }
            case 4: {
                ball.gravity = 256;
                rollFriction = 64;
                airFriction = 80;
                // The flight lasts 2048 / 256 = 8 ticks, so speed is (80·64 + 2·dist) / 16: a
                // distance of 8000 gives (5120 + 16000) / 16 = 1320.
                int flightSteps = 2048 / ball.gravity;
                int speed = (airFriction * flightSteps * flightSteps + 2 * dist) / (2 * flightSteps);
                ball.velX = dirX * speed >> 8;
                ball.velY = dirY * speed >> 8;
                ball.velZ = 1024;
                rolling = true;
                break;
            }
        }
        // Other mode values keep the ball's current velocity but still set the mode and rebuild
        // the trail.
        simulateTrail(steps, side);
        goalLineCrossed[0] = false;
        goalLineCrossed[1] = false;
        // For lobs, every trail entry is scanned and the goal line it reaches is flagged.
        if (shotMode == 10 || shotMode == 1) {
            for (int i = 0; i < 100; i++) {
                if (trailX[i] >= Match.GOAL_LINE) {
                    goalLineCrossed[1] = true;
                } else if (trailX[i] <= -Match.GOAL_LINE) {
                    goalLineCrossed[0] = true;
                }
            }
        }
    }

    /**
     * Keepers deflect with a random power of 32 to 80 out of 256, others with 96, and then the
     * trail is rebuilt from the unit's position.
     */
    public static final void parry(Unit unit) {
        int power;
        if (unit.slot == 0) {
            power = GameCanvas.randomInRange(32, 80);
        } else {
            power = 96;
        }
        int kicked = 0;
        // Facing 0 or 4 reflects the ball in y.
        if (unit.facing == 0 || unit.facing == 4) {
            rebound(2, unit.y >> 8, power);
        } else if (unit.slot == 0 && unit.aiState == 7 && unit.stateId != Unit.SAVE) {
            int flip;
            // A keeper diving in AI state 7 reflects a falling ball in z unless in state 104 or
            // 105; otherwise rebound reverses x and the next line reverses it again, so x keeps
            // its original direction at reduced speed.
            if ((flip = unit.stateId != 105 && unit.stateId != 104 ? 1 : 0) != 0 && ball.velZ < 0) {
                rebound(1, unit.x >> 8, power);
            } else {
                rebound(3, unit.x >> 8, power);
                ball.velX = -ball.velX;
            }
            // A target within ±22 of the centre line (after shifting down 8 bits) either launches
            // the ball with doubled or four-times reversed x speed and lift of 6 to 8 ·256, or
            // reverses x; a wider target sends it sideways at 8 to 10 ·256, away from the centre
            // on the unit's side.
            if (ball.lastHitY >> 8 <= 22 && ball.lastHitY >> 8 >= -22) {
                if (flip != 0) {
                    ball.velX = GameCanvas.randomInRange(0, 1) == 0 ? ball.velX * 2 : -ball.velX * 4;
                    ball.velZ = GameCanvas.randomInRange(6, 8) << 8;
                    kicked = 1;
                } else {
                    ball.velX = -ball.velX;
                }
            } else {
                ball.velY = GameCanvas.randomInRange(8, 10) << 8;
                if (unit.y < 0) {
                    ball.velY = -ball.velY;
                }
                kicked = 1;
            }
        } else {
            rebound(3, unit.x >> 8, power);
        }
        // Without a launch, y speed is randomised within its own range and lift is set between
        // half and full horizontal speed.
        if (kicked == 0) {
            ball.velY = GameCanvas.randomInRange(-ball.velY, ball.velY);
        }
        // Both axes are limited to ±2560 and the direction is rebuilt, staying zero for a ball
        // with no speed.
        ball.velX = GameCanvas.clamp(ball.velX, -2560, 2560);
        ball.velY = GameCanvas.clamp(ball.velY, -2560, 2560);
        int speed = GameCanvas.distance(ball.velX, ball.velY);
        dirX = 0;
        dirY = 0;
        if (speed != 0) {
            dirX = (ball.velX << 8) / speed;
            dirY = (ball.velY << 8) / speed;
        }
        if (kicked == 0) {
            ball.velZ = GameCanvas.randomInRange(speed >> 1, speed);
        }
        ball.x = unit.x;
        ball.y = unit.y;
        simulateTrail(-1, 0);
    }

    /**
     * Reflects the ball on the chosen axis and scales its speed by power/256, halved in mode 9:
     * velX 2000 off axis 3 at power 128 becomes -1000. Then the ball enters mode 3 rolling and
     * bounced.
     */
    private static void rebound(int axis, int unusedPos, int power) {
        ball.gravity = 192;
        rollFriction = 64;
        airFriction = 80;
        if (axis == 1) {
            ball.velZ = -ball.velZ;
        } else if (axis == 2) {
            ball.velY = -ball.velY;
        } else if (axis == 3) {
            ball.velX = -ball.velX;
        }
        if (mode == 9) {
            power >>= 1;
        }
        ball.velX = ball.velX * power >> 8;
        ball.velY = ball.velY * power >> 8;
        ball.velZ = ball.velZ * power >> 8;
        // Horizontal speed is limited to ±2560; a stopped ball gets a fixed direction of 16, 16.
        ball.velX = GameCanvas.clamp(ball.velX, -2560, 2560);
        ball.velY = GameCanvas.clamp(ball.velY, -2560, 2560);
        int speed;
        if ((speed = GameCanvas.distance(ball.velX, ball.velY)) != 0) {
            dirX = (ball.velX << 8) / speed;
            dirY = (ball.velY << 8) / speed;
        } else {
            dirX = 16;
            dirY = 16;
        }
        mode = 3;
        bounced = true;
        rolling = true;
    }

    static {
        // Bounds in the order hitMinX, hitMinY, hitMaxX, hitMaxY.
        playerOffsets = new int[] { -10, -28, 10, 4 };
        keeperOffsets = new int[] { -10, -28, 10, 4 };
        ballOffsets = new int[] { 5, -5, 5, -5 };
        sideOffsets = new int[] { 5, -5, 5, -5 };
        cursorOffsets = new int[] { 5, -5, 5, -5 };
        goalOffsets = new int[] { -150, -28, 150, 4 };
        cornerOffsets = new int[] { 6, -7, 6, -7 };
        crossedBoundary = false;
        frozen = false;
        paused = false;
        replaying = false;
        // The ball starts at rest.
        mode = 6;
        rolling = true;
        trailX = new int[100];
        trailY = new int[100];
        trailZ = new int[100];
        trailBounce = new boolean[100];
        trailRoll = new boolean[100];
        trailLength = 4;
        trailStride = 3;
        // Four smear points of three ints each, 12 ints in all.
        trailBuffer = new int[trailLength * trailStride];
        halfStep = false;
        goalLineCrossed = new boolean[2];
        lastDist = 0;
        bounceBoost = 0;
        // Indexed by frame, so shadow marker frames must be below 10 and bonus target frames below
        // 9.
        shadowMarkerParts = new int[] { 4, 4, 0, 0, 3, 1, 1, 2, 2, 5 };
        bonusTargetParts = new int[] { 2, 5, 4, 6, 6, 3, 0, 1, 7 };
    }
}
