/*
 * Draws a cribbage pegging board as a custom Android view: a board bitmap fitted inside the view,
 * two blue and two red pegs placed on fixed hole positions, and a fading panel of labels and
 * numeric scores beside the board. Geometry is built lazily on the first onDraw, which fits the
 * board, fills four 123-entry coordinate tables and puts the pegs on their start holes through
 * ResetScores. SetScore, AnimateAppear and AnimateDisappear only record targets, start times and
 * flags and then invalidate. onDraw advances the animations from the clock and reposts itself
 * every 30 ms while one is running. A peg at score s sits at table index s + 1, and each colour
 * advances by moving its back peg past its front peg and then swapping the two roles.
 */
package com.brinotro.cribbageclassic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Each public call ends in invalidate, which Android expects on the UI thread; the fields these
 * calls share with onDraw carry no synchronisation.
 */
public class ScoreBoardTablet extends View implements ScoreBoardInterface {

    /**
     * Created in Initialize, so it is null until the first onDraw; onDraw reuses this one Paint
     * for the board, text, icons and pegs, and resets colour and alpha before each group.
     */
    private Paint paint;
    private Context context;
    /**
     * Display density from DisplayMetrics, multiplying every dp offset in onDraw and
     * GetScoreboardRightOffset; for example 170 dp becomes 340 px at density 2. It stays 0 until
     * Initialize runs.
     */
    private float dipScalar;

    /**
     * The appear and disappear flags never both hold: each Animate call sets one and clears the
     * other, and onDraw clears a flag once its fade has run longer than animateAppearDuration.
     */
    private boolean isAnimatingScoreboardAppear;
    private boolean isAnimatingScoreboardDisappear;
    /**
     * Target visibility, flipped when a fade starts rather than when it ends, which is why the
     * Animate calls return early when it already matches.
     */
    private boolean isScoreboardVisible;
    /**
     * Clock time in milliseconds when the current fade began, shared by both fade directions.
     */
    private long animatingScoreboardVisibilityStartTime;
    /**
     * Length in milliseconds of the fade-in and also of the fade-out.
     */
    private long animateAppearDuration = 300;

    /**
     * Set at the end of Initialize and checked on every onDraw, so the bitmaps, paint and geometry
     * are built once, with the size the view has at its first draw, and are not rebuilt on later
     * size changes.
     */
    boolean isInitialized = false;
    /**
     * Decoded from resources in Initialize. The board bitmap is scaled into pegHolesDstRect; the
     * peg bitmaps are drawn scaled by pegHolesScalar on the board and unscaled as icons in the
     * score panel.
     */
    Bitmap pegHolesBitmap;
    Bitmap pegRedBitmap;
    Bitmap pegBlueBitmap;
    /**
     * The whole source bitmap, and the aspect-preserving area it is drawn into, centred in the
     * view.
     */
    Rect pegHolesSrcRect;
    RectF pegHolesDstRect;
    /**
     * Two pegs per colour; each holds a startScore, an endScore and a current pixel position that
     * the score calls set and onDraw reads.
     */
    PegView redPeg1 = new PegView();
    PegView redPeg2 = new PegView();
    PegView bluePeg1 = new PegView();
    PegView bluePeg2 = new PegView();
    /**
     * Role references onto the two pegs of each colour: the back peg is the one that moves on the
     * next score change, and the front peg marks the last score reached. The roles swap each time
     * a move completes.
     */
    PegView backRedPeg;
    PegView frontRedPeg;
    PegView backBluePeg;
    PegView frontBluePeg;

    /**
     * Ratio of drawn board width to bitmap width, applied to the peg bitmaps so the pegs keep
     * their size relative to the holes; the fit keeps the bitmap's aspect, so the height ratio is
     * the same.
     */
    float pegHolesScalar = 1;

    /**
     * Numbers shown in the panel; during a score animation they count from the start values toward
     * the desired ones, and they equal the desired values once it ends.
     */
    private int currentDisplayScoreYou = 0;
    private int currentDisplayScoreOpp = 0;
    private int startDisplayScoreYou = 0;
    private int startDisplayScoreOpp = 0;
    private int desiredDisplayScoreYou = 0;
    private int desiredDisplayScoreOpp = 0;
    /**
     * Opponent label text, changed only by SetOpponentSkillLevel.
     */
    private String currentOpponentName = "EASY";
    /**
     * Overall score animation flag; the per-colour flags tell which back peg is travelling, and
     * either can be false when that colour's score did not change.
     */
    private boolean isAnimatingScoreChange;
    private boolean isAnimatingRedPeg;
    private boolean isAnimatingBluePeg;
    /**
     * Duration in milliseconds shared by the number count-up and the peg slide.
     */
    private long animatingScoreChangeDuration = 400;
    private long animatingScoreChangeStartTime;


    /**
     * Keeps the context for the resource and density lookups in Initialize; nothing is loaded
     * until the first draw.
     */
    public ScoreBoardTablet(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Constructor used when the view is inflated from a layout; it defers setup in the same way.
     */
    public ScoreBoardTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Builds all geometry from the current view size: decodes the bitmaps, fits the board into the
     * view without distortion, derives the peg scale, fills the hole tables and resets both
     * colours to their start holes.
     */
    private void Initialize() {
        // Reads the laid-out size, so this needs a view that has been measured; onDraw is its only
        // caller.
        float widthf = getWidth();
        float heightf = getHeight();
        float value;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        dipScalar = metrics.density;

        pegRedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.peg_red);
        pegBlueBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.peg_blue);
        pegHolesBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.peg_holes);
        pegHolesSrcRect = new Rect(0,0, pegHolesBitmap.getWidth(), pegHolesBitmap.getHeight());

        // deal with aspect ratios and leftover screen
        value = ((float)pegHolesSrcRect.width()) / pegHolesSrcRect.height();
        // Compares the view's aspect with the bitmap's: when the view is relatively wider, the
        // board takes the full height and is centred horizontally. A 1000x700 bitmap (aspect
        // 1.4286) in a 1600x900 view (1.78) gets width 1.4286*900 = 1285.7, left edge
        // (1600-1285.7)/2 = 157.1 and right edge 1442.9.
        if (widthf/heightf > value) {
            value *= heightf;

            pegHolesDstRect = new RectF( (widthf - value) / 2,0, value + (widthf-value)/2, heightf);
        } else
        {
            // Otherwise value becomes the fitted height and the board spans the full width: the
            // same bitmap in an 800x900 view gets height 800/1.4286 = 560, top (900-560)/2 = 170
            // and bottom 730.
            value = widthf / value;
            pegHolesDstRect = new RectF(0, (heightf - value)/2, widthf, value +  (heightf-value)/2);
        }
        // In the 1600x900 example, 1285.7/1000 gives a peg scale of about 1.29.
        pegHolesScalar = pegHolesDstRect.width() / pegHolesSrcRect.width();

        // Must run before ResetScores, which copies hole coordinates into the pegs. ResetScores
        // also zeroes the scores, so any score set before the first draw is replaced here by the
        // start position.
        SetAllPegHoleCoordinates();
        ResetScores();
        isInitialized = true;
    }


    /**
     * Turns each hole's position, stored as a fraction of the drawn board's width and height, into
     * view pixels as left + w*fx and top + h*fy. Index i holds the hole for score i - 1: index 0
     * is the start hole, and indices 1 to 122 cover scores 0 to 121. The blue and red tables run
     * side by side along the same route.
     */
    private void SetAllPegHoleCoordinates() {
        // These are the drawn board's sizes, not the bitmap's, so the holes follow whatever fit
        // Initialize chose. In the 1600x900 example, 0.037305 of width 1285.7 adds 48.0 px to left
        // edge 157.1, giving x = 205.1.
        float w = pegHolesDstRect.width();
        float h = pegHolesDstRect.height();

        // blue down the left side

        // First peg
        pegHoleCoordsBlueX[0] = pegHolesDstRect.left + w*(float)0.037305;
        // Start hole, reached only by a peg at score -1, which is where ResetScores puts the back
        // peg of each colour.
        pegHoleCoordsBlueY[0] = pegHolesDstRect.top + h*(float)0.838975;

        // pegs 1-4
        pegHoleCoordsBlueX[1] = pegHolesDstRect.left + w*(float)0.037305;
        // Indices 1 to 31 keep the same x fraction while the y fraction falls from 0.817 to 0.099,
        // so scores 0 to 30 climb a single column toward the top of the board.
        pegHoleCoordsBlueY[1] = pegHolesDstRect.top + h*(float)0.817266;
        pegHoleCoordsBlueX[2] = pegHolesDstRect.left + w*(float)0.037305;
        pegHoleCoordsBlueY[2] = pegHolesDstRect.top + h*(float)0.779856;
        pegHoleCoordsBlueX[3] = pegHolesDstRect.left + w*(float)0.037305;
        pegHoleCoordsBlueY[3] = pegHolesDstRect.top + h*(float)0.758273;
        pegHoleCoordsBlueX[4] = pegHolesDstRect.left + w*(float)0.037305;
        pegHoleCoordsBlueY[4] = pegHolesDstRect.top + h*(float)0.738129;

        // pegs 5-8
        pegHoleCoordsBlueX[5] = pegHolesDstRect.left + w*(float)0.037305;
        pegHoleCoordsBlueY[5] = pegHolesDstRect.top + h*(float)0.716554;
        pegHoleCoordsBlueX[6] = pegHolesDstRect.left + w*(float)0.037305;
        pegHoleCoordsBlueY[6] = pegHolesDstRect.top + h*(float)0.696473;
        pegHoleCoordsBlueX[7] = pegHolesDstRect.left + w*(float)0.037305;
        pegHoleCoordsBlueY[7] = pegHolesDstRect.top + h*(float)0.658993;
        pegHoleCoordsBlueX[8] = pegHolesDstRect.left + w*(float)0.037305;
        pegHoleCoordsBlueY[8] = pegHolesDstRect.top + h*(float)0.638856;

        // pegs 9-12
        pegHoleCoordsBlueX[9] = pegHolesDstRect.left + w*(float)0.037305;
        pegHoleCoordsBlueY[9] = pegHolesDstRect.top + h*(float)0.617224;
        pegHoleCoordsBlueX[10] = pegHolesDstRect.left + w*(float)0.037305;
        pegHoleCoordsBlueY[10] = pegHolesDstRect.top + h*(float)0.597122;
        pegHoleCoordsBlueX[11] = pegHolesDstRect.left + w*(float)0.037305;
        pegHoleCoordsBlueY[11] = pegHolesDstRect.top + h*(float)0.575575;
        pegHoleCoordsBlueX[12] = pegHolesDstRect.left + w*(float)0.037305;
        pegHoleCoordsBlueY[12] = pegHolesDstRect.top + h*(float)0.539568;

        // pegs 13-16
        pegHoleCoordsBlueX[13] = pegHolesDstRect.left + w*(float)0.037305;
        pegHoleCoordsBlueY[13] = pegHolesDstRect.top + h*(float)0.517986;
        pegHoleCoordsBlueX[14] = pegHolesDstRect.left + w*(float)0.037305;
        pegHoleCoordsBlueY[14] = pegHolesDstRect.top + h*(float)0.499281;
        pegHoleCoordsBlueX[15] = pegHolesDstRect.left + w*(float)0.037305;
        pegHoleCoordsBlueY[15] = pegHolesDstRect.top + h*(float)0.476259;
        pegHoleCoordsBlueX[16] = pegHolesDstRect.left + w*(float)0.037305;
        pegHoleCoordsBlueY[16] = pegHolesDstRect.top + h*(float)0.456115;

        // pegs 17-20
        pegHoleCoordsBlueX[17] = pegHolesDstRect.left + w*(float)0.037305;
        pegHoleCoordsBlueY[17] = pegHolesDstRect.top + h*(float)0.417782;
        pegHoleCoordsBlueX[18] = pegHolesDstRect.left + w*(float)0.037305;
        pegHoleCoordsBlueY[18] = pegHolesDstRect.top + h*(float)0.395670;
        pegHoleCoordsBlueX[19] = pegHolesDstRect.left + w*(float)0.037305;
        pegHoleCoordsBlueY[19] = pegHolesDstRect.top + h*(float)0.375535;
        pegHoleCoordsBlueX[20] = pegHolesDstRect.left + w*(float)0.037305;
        pegHoleCoordsBlueY[20] = pegHolesDstRect.top + h*(float)0.353957;

        // pegs 21, 22, 23
        pegHoleCoordsBlueX[21] = pegHolesDstRect.left + w*(float)0.037305;
        pegHoleCoordsBlueY[21] = pegHolesDstRect.top + h*(float)0.333813;
        pegHoleCoordsBlueX[22] = pegHolesDstRect.left + w*(float)0.037305;
        pegHoleCoordsBlueY[22] = pegHolesDstRect.top + h*(float)0.299281;
        pegHoleCoordsBlueX[23] = pegHolesDstRect.left + w*(float)0.037305;
        pegHoleCoordsBlueY[23] = pegHolesDstRect.top + h*(float)0.276253;

        // pegs 24-31
        pegHoleCoordsBlueX[24] = pegHolesDstRect.left + w*(float)0.037305;
        pegHoleCoordsBlueY[24] = pegHolesDstRect.top + h*(float)0.257528;
        pegHoleCoordsBlueX[25] = pegHolesDstRect.left + w*(float)0.037305;
        pegHoleCoordsBlueY[25] = pegHolesDstRect.top + h*(float)0.234532;
        pegHoleCoordsBlueX[26] = pegHolesDstRect.left + w*(float)0.037305;
        pegHoleCoordsBlueY[26] = pegHolesDstRect.top + h*(float)0.215827;
        pegHoleCoordsBlueX[27] = pegHolesDstRect.left + w*(float)0.037305;
        pegHoleCoordsBlueY[27] = pegHolesDstRect.top + h*(float)0.184189;
        pegHoleCoordsBlueX[28] = pegHolesDstRect.left + w*(float)0.037305;
        pegHoleCoordsBlueY[28] = pegHolesDstRect.top + h*(float)0.161143;
        pegHoleCoordsBlueX[29] = pegHolesDstRect.left + w*(float)0.037305;
        pegHoleCoordsBlueY[29] = pegHolesDstRect.top + h*(float)0.140938;
        pegHoleCoordsBlueX[30] = pegHolesDstRect.left + w*(float)0.037305;
        pegHoleCoordsBlueY[30] = pegHolesDstRect.top + h*(float)0.120890;
        pegHoleCoordsBlueX[31] = pegHolesDstRect.left + w*(float)0.037305;
        pegHoleCoordsBlueY[31] = pegHolesDstRect.top + h*(float)0.099281;

        // blue up the top side
        pegHoleCoordsBlueX[32] = pegHolesDstRect.left + w*(float)0.038326;
        // Indices 32 to 35 change both fractions, turning the route from the column onto the top
        // row.
        pegHoleCoordsBlueY[32] = pegHolesDstRect.top + h*(float)0.073375;
        pegHoleCoordsBlueX[33] = pegHolesDstRect.left + w*(float)0.040376;
        pegHoleCoordsBlueY[33] = pegHolesDstRect.top + h*(float)0.050360;
        pegHoleCoordsBlueX[34] = pegHolesDstRect.left + w*(float)0.046490;
        pegHoleCoordsBlueY[34] = pegHolesDstRect.top + h*(float)0.021583;
        pegHoleCoordsBlueX[35] = pegHolesDstRect.left + w*(float)0.065873;
        pegHoleCoordsBlueY[35] = pegHolesDstRect.top + h*(float)0.007184;

        // first row of pegs
        pegHoleCoordsBlueX[36] = pegHolesDstRect.left + w*(float)0.082198;
        // From index 36 the y fraction stays near 0.006 while x grows, so scores from 35 onward
        // run along the top edge from left to right.
        pegHoleCoordsBlueY[36] = pegHolesDstRect.top + h*(float)0.005761;

        pegHoleCoordsBlueX[37] = pegHolesDstRect.left + w*(float)0.099537;
        pegHoleCoordsBlueY[37] = pegHolesDstRect.top + h*(float)0.005755;

        pegHoleCoordsBlueX[38] = pegHolesDstRect.left + w*(float)0.113826;
        pegHoleCoordsBlueY[38] = pegHolesDstRect.top + h*(float)0.005755;

        pegHoleCoordsBlueX[39] = pegHolesDstRect.left + w*(float)0.130076;
        pegHoleCoordsBlueY[39] = pegHolesDstRect.top + h*(float)0.005755;

        pegHoleCoordsBlueX[40] = pegHolesDstRect.left + w*(float)0.145451;
        pegHoleCoordsBlueY[40] = pegHolesDstRect.top + h*(float)0.005755;

        pegHoleCoordsBlueX[41] = pegHolesDstRect.left + w*(float)0.160753;
        pegHoleCoordsBlueY[41] = pegHolesDstRect.top + h*(float)0.005755;

        // -----

        pegHoleCoordsBlueX[42] = pegHolesDstRect.left + w*(float)0.182184;
        pegHoleCoordsBlueY[42] = pegHolesDstRect.top + h*(float)0.007191;

        pegHoleCoordsBlueX[43] = pegHolesDstRect.left + w*(float)0.197494;
        pegHoleCoordsBlueY[43] = pegHolesDstRect.top + h*(float)0.007194;

        pegHoleCoordsBlueX[44] = pegHolesDstRect.left + w*(float)0.212795;
        pegHoleCoordsBlueY[44] = pegHolesDstRect.top + h*(float)0.007194;

        pegHoleCoordsBlueX[45] = pegHolesDstRect.left + w*(float)0.228102;
        pegHoleCoordsBlueY[45] = pegHolesDstRect.top + h*(float)0.007194;

        pegHoleCoordsBlueX[46] = pegHolesDstRect.left + w*(float)0.243373;
        pegHoleCoordsBlueY[46] = pegHolesDstRect.top + h*(float)0.007194;

        // -----

        pegHoleCoordsBlueX[47] = pegHolesDstRect.left + w*(float)0.262783;
        pegHoleCoordsBlueY[47] = pegHolesDstRect.top + h*(float)0.005755;

        pegHoleCoordsBlueX[48] = pegHolesDstRect.left + w*(float)0.278090;
        pegHoleCoordsBlueY[48] = pegHolesDstRect.top + h*(float)0.007229;

        pegHoleCoordsBlueX[49] = pegHolesDstRect.left + w*(float)0.293333;
        pegHoleCoordsBlueY[49] = pegHolesDstRect.top + h*(float)0.005755;

        pegHoleCoordsBlueX[50] = pegHolesDstRect.left + w*(float)0.308698;
        pegHoleCoordsBlueY[50] = pegHolesDstRect.top + h*(float)0.007198;

        pegHoleCoordsBlueX[51] = pegHolesDstRect.left + w*(float)0.323998;
        pegHoleCoordsBlueY[51] = pegHolesDstRect.top + h*(float)0.005755;

        // -----
        pegHoleCoordsBlueX[52] = pegHolesDstRect.left + w*(float)0.340322;
        pegHoleCoordsBlueY[52] = pegHolesDstRect.top + h*(float)0.005755;

        pegHoleCoordsBlueX[53] = pegHolesDstRect.left + w*(float)0.356651;
        pegHoleCoordsBlueY[53] = pegHolesDstRect.top + h*(float)0.007204;

        pegHoleCoordsBlueX[54] = pegHolesDstRect.left + w*(float)0.370935;
        pegHoleCoordsBlueY[54] = pegHolesDstRect.top + h*(float)0.005766;

        pegHoleCoordsBlueX[55] = pegHolesDstRect.left + w*(float)0.387260;
        pegHoleCoordsBlueY[55] = pegHolesDstRect.top + h*(float)0.005746;

        pegHoleCoordsBlueX[56] = pegHolesDstRect.left + w*(float)0.402562;
        pegHoleCoordsBlueY[56] = pegHolesDstRect.top + h*(float)0.005755;

        // -----

        pegHoleCoordsBlueX[57] = pegHolesDstRect.left + w*(float)0.418881;
        pegHoleCoordsBlueY[57] = pegHolesDstRect.top + h*(float)0.004317;

        pegHoleCoordsBlueX[58] = pegHolesDstRect.left + w*(float)0.435205;
        pegHoleCoordsBlueY[58] = pegHolesDstRect.top + h*(float)0.005755;

        pegHoleCoordsBlueX[59] = pegHolesDstRect.left + w*(float)0.449496;
        pegHoleCoordsBlueY[59] = pegHolesDstRect.top + h*(float)0.004350;

        pegHoleCoordsBlueX[60] = pegHolesDstRect.left + w*(float)0.464810;
        pegHoleCoordsBlueY[60] = pegHolesDstRect.top + h*(float)0.004317;

        // ----

        pegHoleCoordsBlueX[61] = pegHolesDstRect.left + w*(float)0.480105;
        pegHoleCoordsBlueY[61] = pegHolesDstRect.top + h*(float)0.002883;

        pegHoleCoordsBlueX[62] = pegHolesDstRect.left + w*(float)0.496429;
        pegHoleCoordsBlueY[62] = pegHolesDstRect.top + h*(float)0.004330;

        pegHoleCoordsBlueX[63] = pegHolesDstRect.left + w*(float)0.511731;
        pegHoleCoordsBlueY[63] = pegHolesDstRect.top + h*(float)0.004317;

        pegHoleCoordsBlueX[64] = pegHolesDstRect.left + w*(float)0.527037;
        pegHoleCoordsBlueY[64] = pegHolesDstRect.top + h*(float)0.004317;

        pegHoleCoordsBlueX[65] = pegHolesDstRect.left + w*(float)0.542354;
        pegHoleCoordsBlueY[65] = pegHolesDstRect.top + h*(float)0.004317;

        pegHoleCoordsBlueX[66] = pegHolesDstRect.left + w*(float)0.557645;
        pegHoleCoordsBlueY[66] = pegHolesDstRect.top + h*(float)0.004314;

        pegHoleCoordsBlueX[67] = pegHolesDstRect.left + w*(float)0.574990;
        pegHoleCoordsBlueY[67] = pegHolesDstRect.top + h*(float)0.005764;

        // ------
        pegHoleCoordsBlueX[68] = pegHolesDstRect.left + w*(float)0.590294;
        pegHoleCoordsBlueY[68] = pegHolesDstRect.top + h*(float)0.007229;

        pegHoleCoordsBlueX[69] = pegHolesDstRect.left + w*(float)0.604469;
        pegHoleCoordsBlueY[69] = pegHolesDstRect.top + h*(float)0.005755;

        pegHoleCoordsBlueX[70] = pegHolesDstRect.left + w*(float)0.620903;
        pegHoleCoordsBlueY[70] = pegHolesDstRect.top + h*(float)0.005741;

        pegHoleCoordsBlueX[71] = pegHolesDstRect.left + w*(float)0.636217;
        pegHoleCoordsBlueY[71] = pegHolesDstRect.top + h*(float)0.005755;

        // -----
        pegHoleCoordsBlueX[72] = pegHolesDstRect.left + w*(float)0.652531;
        pegHoleCoordsBlueY[72] = pegHolesDstRect.top + h*(float)0.005759;

        pegHoleCoordsBlueX[73] = pegHolesDstRect.left + w*(float)0.667828;
        pegHoleCoordsBlueY[73] = pegHolesDstRect.top + h*(float)0.005755;

        pegHoleCoordsBlueX[74] = pegHolesDstRect.left + w*(float)0.683127;
        pegHoleCoordsBlueY[74] = pegHolesDstRect.top + h*(float)0.005755;

        pegHoleCoordsBlueX[75] = pegHolesDstRect.left + w*(float)0.699464;
        pegHoleCoordsBlueY[75] = pegHolesDstRect.top + h*(float)0.005761;

        pegHoleCoordsBlueX[76] = pegHolesDstRect.left + w*(float)0.713743;
        pegHoleCoordsBlueY[76] = pegHolesDstRect.top + h*(float)0.005755;

        // -----

        pegHoleCoordsBlueX[77] = pegHolesDstRect.left + w*(float)0.733133;
        pegHoleCoordsBlueY[77] = pegHolesDstRect.top + h*(float)0.007194;

        pegHoleCoordsBlueX[78] = pegHolesDstRect.left + w*(float)0.748425;
        pegHoleCoordsBlueY[78] = pegHolesDstRect.top + h*(float)0.008633;

        pegHoleCoordsBlueX[79] = pegHolesDstRect.left + w*(float)0.763741;
        pegHoleCoordsBlueY[79] = pegHolesDstRect.top + h*(float)0.008627;

        pegHoleCoordsBlueX[80] = pegHolesDstRect.left + w*(float)0.779045;
        pegHoleCoordsBlueY[80] = pegHolesDstRect.top + h*(float)0.008627;

        pegHoleCoordsBlueX[81] = pegHolesDstRect.left + w*(float)0.794349;
        pegHoleCoordsBlueY[81] = pegHolesDstRect.top + h*(float)0.007176;

        // -----

        pegHoleCoordsBlueX[82] = pegHolesDstRect.left + w*(float)0.815771;
        pegHoleCoordsBlueY[82] = pegHolesDstRect.top + h*(float)0.005755;

        pegHoleCoordsBlueX[83] = pegHolesDstRect.left + w*(float)0.831079;
        pegHoleCoordsBlueY[83] = pegHolesDstRect.top + h*(float)0.005752;

        pegHoleCoordsBlueX[84] = pegHolesDstRect.left + w*(float)0.846308;
        pegHoleCoordsBlueY[84] = pegHolesDstRect.top + h*(float)0.007194;

        pegHoleCoordsBlueX[85] = pegHolesDstRect.left + w*(float)0.861638;
        pegHoleCoordsBlueY[85] = pegHolesDstRect.top + h*(float)0.007194;

        pegHoleCoordsBlueX[86] = pegHolesDstRect.left + w*(float)0.876981;
        pegHoleCoordsBlueY[86] = pegHolesDstRect.top + h*(float)0.007194;

        // -----

        pegHoleCoordsBlueX[87] = pegHolesDstRect.left + w*(float)0.894336;
        pegHoleCoordsBlueY[87] = pegHolesDstRect.top + h*(float)0.005770;

        pegHoleCoordsBlueX[88] = pegHolesDstRect.left + w*(float)0.910661;
        pegHoleCoordsBlueY[88] = pegHolesDstRect.top + h*(float)0.008625;

        // Indices 89 to 91 bend the route off the top row onto a right-hand column, where x stays
        // near 0.938 and y grows, so scores from 91 onward run down the right side.
        pegHoleCoordsBlueX[89] = pegHolesDstRect.left + w*(float)0.929014;
        pegHoleCoordsBlueY[89] = pegHolesDstRect.top + h*(float)0.021583;

        pegHoleCoordsBlueX[90] = pegHolesDstRect.left + w*(float)0.936167;
        pegHoleCoordsBlueY[90] = pegHolesDstRect.top + h*(float)0.049029;

        pegHoleCoordsBlueX[91] = pegHolesDstRect.left + w*(float)0.938184;
        pegHoleCoordsBlueY[91] = pegHolesDstRect.top + h*(float)0.073381;

        pegHoleCoordsBlueX[92] = pegHolesDstRect.left + w*(float)0.938095;
        pegHoleCoordsBlueY[92] = pegHolesDstRect.top + h*(float)0.099281;

        pegHoleCoordsBlueX[93] = pegHolesDstRect.left + w*(float)0.938200;
        pegHoleCoordsBlueY[93] = pegHolesDstRect.top + h*(float)0.120863;

        pegHoleCoordsBlueX[94] = pegHolesDstRect.left + w*(float)0.938208;
        pegHoleCoordsBlueY[94] = pegHolesDstRect.top + h*(float)0.141005;

        // -------

        pegHoleCoordsBlueX[95] = pegHolesDstRect.left + w*(float)0.939222;
        pegHoleCoordsBlueY[95] = pegHolesDstRect.top + h*(float)0.162590;

        pegHoleCoordsBlueX[96] = pegHolesDstRect.left + w*(float)0.939228;
        pegHoleCoordsBlueY[96] = pegHolesDstRect.top + h*(float)0.184179;

        pegHoleCoordsBlueX[97] = pegHolesDstRect.left + w*(float)0.938244;
        pegHoleCoordsBlueY[97] = pegHolesDstRect.top + h*(float)0.215827;

        pegHoleCoordsBlueX[98] = pegHolesDstRect.left + w*(float)0.938207;
        pegHoleCoordsBlueY[98] = pegHolesDstRect.top + h*(float)0.237410;

        // -----

        pegHoleCoordsBlueX[99] = pegHolesDstRect.left + w*(float)0.939228;
        pegHoleCoordsBlueY[99] = pegHolesDstRect.top + h*(float)0.257563;

        pegHoleCoordsBlueX[100] = pegHolesDstRect.left + w*(float)0.938206;
        pegHoleCoordsBlueY[100] = pegHolesDstRect.top + h*(float)0.277698;

        pegHoleCoordsBlueX[101] = pegHolesDstRect.left + w*(float)0.938208;
        pegHoleCoordsBlueY[101] = pegHolesDstRect.top + h*(float)0.300740;

        pegHoleCoordsBlueX[102] = pegHolesDstRect.left + w*(float)0.939234;
        pegHoleCoordsBlueY[102] = pegHolesDstRect.top + h*(float)0.333813;

        // -----

        pegHoleCoordsBlueX[103] = pegHolesDstRect.left + w*(float)0.938206;
        pegHoleCoordsBlueY[103] = pegHolesDstRect.top + h*(float)0.355396;

        pegHoleCoordsBlueX[104] = pegHolesDstRect.left + w*(float)0.939223;
        pegHoleCoordsBlueY[104] = pegHolesDstRect.top + h*(float)0.375547;

        pegHoleCoordsBlueX[105] = pegHolesDstRect.left + w*(float)0.938203;
        pegHoleCoordsBlueY[105] = pegHolesDstRect.top + h*(float)0.395683;

        pegHoleCoordsBlueX[106] = pegHolesDstRect.left + w*(float)0.938208;
        pegHoleCoordsBlueY[106] = pegHolesDstRect.top + h*(float)0.416642;

        // -----

        pegHoleCoordsBlueX[107] = pegHolesDstRect.left + w*(float)0.938236;
        pegHoleCoordsBlueY[107] = pegHolesDstRect.top + h*(float)0.456115;

        pegHoleCoordsBlueX[108] = pegHolesDstRect.left + w*(float)0.938208;
        pegHoleCoordsBlueY[108] = pegHolesDstRect.top + h*(float)0.476282;

        pegHoleCoordsBlueX[109] = pegHolesDstRect.left + w*(float)0.938208;
        pegHoleCoordsBlueY[109] = pegHolesDstRect.top + h*(float)0.499273;

        pegHoleCoordsBlueX[110] = pegHolesDstRect.left + w*(float)0.939292;
        pegHoleCoordsBlueY[110] = pegHolesDstRect.top + h*(float)0.519424;

        // -----

        pegHoleCoordsBlueX[111] = pegHolesDstRect.left + w*(float)0.939228;
        pegHoleCoordsBlueY[111] = pegHolesDstRect.top + h*(float)0.540993;

        pegHoleCoordsBlueX[112] = pegHolesDstRect.left + w*(float)0.938191;
        pegHoleCoordsBlueY[112] = pegHolesDstRect.top + h*(float)0.575540;

        pegHoleCoordsBlueX[113] = pegHolesDstRect.left + w*(float)0.938198;
        pegHoleCoordsBlueY[113] = pegHolesDstRect.top + h*(float)0.597122;

        pegHoleCoordsBlueX[114] = pegHolesDstRect.left + w*(float)0.938206;
        pegHoleCoordsBlueY[114] = pegHolesDstRect.top + h*(float)0.617266;

        pegHoleCoordsBlueX[115] = pegHolesDstRect.left + w*(float)0.939228;
        pegHoleCoordsBlueY[115] = pegHolesDstRect.top + h*(float)0.638900;

        // -----

        pegHoleCoordsBlueX[116] = pegHolesDstRect.left + w*(float)0.938208;
        pegHoleCoordsBlueY[116] = pegHolesDstRect.top + h*(float)0.660437;

        pegHoleCoordsBlueX[117] = pegHolesDstRect.left + w*(float)0.939234;
        pegHoleCoordsBlueY[117] = pegHolesDstRect.top + h*(float)0.696403;

        pegHoleCoordsBlueX[118] = pegHolesDstRect.left + w*(float)0.939228;
        pegHoleCoordsBlueY[118] = pegHolesDstRect.top + h*(float)0.717897;

        pegHoleCoordsBlueX[119] = pegHolesDstRect.left + w*(float)0.939230;
        pegHoleCoordsBlueY[119] = pegHolesDstRect.top + h*(float)0.738129;

        pegHoleCoordsBlueX[120] = pegHolesDstRect.left + w*(float)0.938208;
        pegHoleCoordsBlueY[120] = pegHolesDstRect.top + h*(float)0.758290;

        pegHoleCoordsBlueX[121] = pegHolesDstRect.left + w*(float)0.939225;
        pegHoleCoordsBlueY[121] = pegHolesDstRect.top + h*(float)0.778417;

        // Index 122 is the hole for score 121, the largest score SetScore accepts; the red table
        // ends on the same fractions, so both colours finish in one hole.
        pegHoleCoordsBlueX[122] = pegHolesDstRect.left + w*(float)0.933111;
        pegHoleCoordsBlueY[122] = pegHolesDstRect.top + h*(float)0.820144;

        // red down the left side, beside the blue track

        // First peg
        pegHoleCoordsRedX[0] = pegHolesDstRect.left + w*(float)0.052602;
        // Red indices 0 and 1 use the blue y fractions with a larger x fraction, so each red hole
        // sits beside its blue one; along the top row red uses y fractions near 0.027 instead of
        // 0.006, and on the right side x near 0.924 instead of 0.938.
        pegHoleCoordsRedY[0] = pegHolesDstRect.top + h*(float)0.838975;

        // pegs 1-4
        pegHoleCoordsRedX[1] = pegHolesDstRect.left + w*(float)0.052602;
        pegHoleCoordsRedY[1] = pegHolesDstRect.top + h*(float)0.817266;
        pegHoleCoordsRedX[2] = pegHolesDstRect.left + w*(float)0.052602;
        pegHoleCoordsRedY[2] = pegHolesDstRect.top + h*(float)0.779856;
        pegHoleCoordsRedX[3] = pegHolesDstRect.left + w*(float)0.052602;
        pegHoleCoordsRedY[3] = pegHolesDstRect.top + h*(float)0.758273;
        pegHoleCoordsRedX[4] = pegHolesDstRect.left + w*(float)0.052602;
        pegHoleCoordsRedY[4] = pegHolesDstRect.top + h*(float)0.738129;

        // pegs 5-8
        pegHoleCoordsRedX[5] = pegHolesDstRect.left + w*(float)0.052602;
        pegHoleCoordsRedY[5] = pegHolesDstRect.top + h*(float)0.716554;
        pegHoleCoordsRedX[6] = pegHolesDstRect.left + w*(float)0.052602;
        pegHoleCoordsRedY[6] = pegHolesDstRect.top + h*(float)0.696473;
        pegHoleCoordsRedX[7] = pegHolesDstRect.left + w*(float)0.052602;
        pegHoleCoordsRedY[7] = pegHolesDstRect.top + h*(float)0.658993;
        pegHoleCoordsRedX[8] = pegHolesDstRect.left + w*(float)0.052602;
        pegHoleCoordsRedY[8] = pegHolesDstRect.top + h*(float)0.638856;

        // pegs 9-12
        pegHoleCoordsRedX[9] = pegHolesDstRect.left + w*(float)0.052602;
        pegHoleCoordsRedY[9] = pegHolesDstRect.top + h*(float)0.617224;
        pegHoleCoordsRedX[10] = pegHolesDstRect.left + w*(float)0.052602;
        pegHoleCoordsRedY[10] = pegHolesDstRect.top + h*(float)0.597122;
        pegHoleCoordsRedX[11] = pegHolesDstRect.left + w*(float)0.052602;
        pegHoleCoordsRedY[11] = pegHolesDstRect.top + h*(float)0.575575;
        pegHoleCoordsRedX[12] = pegHolesDstRect.left + w*(float)0.052602;
        pegHoleCoordsRedY[12] = pegHolesDstRect.top + h*(float)0.539568;

        // pegs 13-16
        pegHoleCoordsRedX[13] = pegHolesDstRect.left + w*(float)0.052602;
        pegHoleCoordsRedY[13] = pegHolesDstRect.top + h*(float)0.517986;
        pegHoleCoordsRedX[14] = pegHolesDstRect.left + w*(float)0.052602;
        pegHoleCoordsRedY[14] = pegHolesDstRect.top + h*(float)0.499281;
        pegHoleCoordsRedX[15] = pegHolesDstRect.left + w*(float)0.052602;
        pegHoleCoordsRedY[15] = pegHolesDstRect.top + h*(float)0.476259;
        pegHoleCoordsRedX[16] = pegHolesDstRect.left + w*(float)0.052602;
        pegHoleCoordsRedY[16] = pegHolesDstRect.top + h*(float)0.456115;

        // pegs 17-20
        pegHoleCoordsRedX[17] = pegHolesDstRect.left + w*(float)0.052602;
        pegHoleCoordsRedY[17] = pegHolesDstRect.top + h*(float)0.417782;
        pegHoleCoordsRedX[18] = pegHolesDstRect.left + w*(float)0.052602;
        pegHoleCoordsRedY[18] = pegHolesDstRect.top + h*(float)0.395670;
        pegHoleCoordsRedX[19] = pegHolesDstRect.left + w*(float)0.052602;
        pegHoleCoordsRedY[19] = pegHolesDstRect.top + h*(float)0.375535;
        pegHoleCoordsRedX[20] = pegHolesDstRect.left + w*(float)0.052602;
        pegHoleCoordsRedY[20] = pegHolesDstRect.top + h*(float)0.353957;

        // pegs 21, 22, 23
        pegHoleCoordsRedX[21] = pegHolesDstRect.left + w*(float)0.052602;
        pegHoleCoordsRedY[21] = pegHolesDstRect.top + h*(float)0.333813;
        pegHoleCoordsRedX[22] = pegHolesDstRect.left + w*(float)0.052602;
        pegHoleCoordsRedY[22] = pegHolesDstRect.top + h*(float)0.299281;
        pegHoleCoordsRedX[23] = pegHolesDstRect.left + w*(float)0.052602;
        pegHoleCoordsRedY[23] = pegHolesDstRect.top + h*(float)0.276253;

        // pegs 24-31
        pegHoleCoordsRedX[24] = pegHolesDstRect.left + w*(float)0.052602;
        pegHoleCoordsRedY[24] = pegHolesDstRect.top + h*(float)0.257528;
        pegHoleCoordsRedX[25] = pegHolesDstRect.left + w*(float)0.052602;
        pegHoleCoordsRedY[25] = pegHolesDstRect.top + h*(float)0.234532;
        pegHoleCoordsRedX[26] = pegHolesDstRect.left + w*(float)0.052602;
        pegHoleCoordsRedY[26] = pegHolesDstRect.top + h*(float)0.215827;
        pegHoleCoordsRedX[27] = pegHolesDstRect.left + w*(float)0.052602;
        pegHoleCoordsRedY[27] = pegHolesDstRect.top + h*(float)0.184189;
        pegHoleCoordsRedX[28] = pegHolesDstRect.left + w*(float)0.052602;
        pegHoleCoordsRedY[28] = pegHolesDstRect.top + h*(float)0.161143;
        pegHoleCoordsRedX[29] = pegHolesDstRect.left + w*(float)0.052602;
        pegHoleCoordsRedY[29] = pegHolesDstRect.top + h*(float)0.140938;
        pegHoleCoordsRedX[30] = pegHolesDstRect.left + w*(float)0.052602;
        pegHoleCoordsRedY[30] = pegHolesDstRect.top + h*(float)0.120890;
        pegHoleCoordsRedX[31] = pegHolesDstRect.left + w*(float)0.052602;
        pegHoleCoordsRedY[31] = pegHolesDstRect.top + h*(float)0.099281;

        // red up the top side
        pegHoleCoordsRedX[32] = pegHolesDstRect.left + w*(float)0.052382;
        pegHoleCoordsRedY[32] = pegHolesDstRect.top + h*(float)0.074820;
        pegHoleCoordsRedX[33] = pegHolesDstRect.left + w*(float)0.054679;
        pegHoleCoordsRedY[33] = pegHolesDstRect.top + h*(float)0.053237;
        pegHoleCoordsRedX[34] = pegHolesDstRect.left + w*(float)0.058731;
        pegHoleCoordsRedY[34] = pegHolesDstRect.top + h*(float)0.037472;
        pegHoleCoordsRedX[35] = pegHolesDstRect.left + w*(float)0.067910;
        pegHoleCoordsRedY[35] = pegHolesDstRect.top + h*(float)0.028777;

        // first row of pegs
        pegHoleCoordsRedX[36] = pegHolesDstRect.left + w*(float)0.082198;
        pegHoleCoordsRedY[36] = pegHolesDstRect.top + h*(float)0.027348;

        pegHoleCoordsRedX[37] = pegHolesDstRect.left + w*(float)0.099537;
        pegHoleCoordsRedY[37] = pegHolesDstRect.top + h*(float)0.027338;

        pegHoleCoordsRedX[38] = pegHolesDstRect.left + w*(float)0.113826;
        pegHoleCoordsRedY[38] = pegHolesDstRect.top + h*(float)0.027338;

        pegHoleCoordsRedX[39] = pegHolesDstRect.left + w*(float)0.130076;
        pegHoleCoordsRedY[39] = pegHolesDstRect.top + h*(float)0.027338;

        pegHoleCoordsRedX[40] = pegHolesDstRect.left + w*(float)0.145451;
        pegHoleCoordsRedY[40] = pegHolesDstRect.top + h*(float)0.027338;

        pegHoleCoordsRedX[41] = pegHolesDstRect.left + w*(float)0.160753;
        pegHoleCoordsRedY[41] = pegHolesDstRect.top + h*(float)0.027338;

        // -----

        pegHoleCoordsRedX[42] = pegHolesDstRect.left + w*(float)0.182184;
        pegHoleCoordsRedY[42] = pegHolesDstRect.top + h*(float)0.028777;

        pegHoleCoordsRedX[43] = pegHolesDstRect.left + w*(float)0.197494;
        pegHoleCoordsRedY[43] = pegHolesDstRect.top + h*(float)0.028777;

        pegHoleCoordsRedX[44] = pegHolesDstRect.left + w*(float)0.212795;
        pegHoleCoordsRedY[44] = pegHolesDstRect.top + h*(float)0.028777;

        pegHoleCoordsRedX[45] = pegHolesDstRect.left + w*(float)0.228102;
        pegHoleCoordsRedY[45] = pegHolesDstRect.top + h*(float)0.028777;

        pegHoleCoordsRedX[46] = pegHolesDstRect.left + w*(float)0.243373;
        pegHoleCoordsRedY[46] = pegHolesDstRect.top + h*(float)0.028777;

        // -----

        pegHoleCoordsRedX[47] = pegHolesDstRect.left + w*(float)0.262783;
        pegHoleCoordsRedY[47] = pegHolesDstRect.top + h*(float)0.025899;

        pegHoleCoordsRedX[48] = pegHolesDstRect.left + w*(float)0.278090;
        pegHoleCoordsRedY[48] = pegHolesDstRect.top + h*(float)0.025899;

        pegHoleCoordsRedX[49] = pegHolesDstRect.left + w*(float)0.293333;
        pegHoleCoordsRedY[49] = pegHolesDstRect.top + h*(float)0.025899;

        pegHoleCoordsRedX[50] = pegHolesDstRect.left + w*(float)0.308698;
        pegHoleCoordsRedY[50] = pegHolesDstRect.top + h*(float)0.025899;

        pegHoleCoordsRedX[51] = pegHolesDstRect.left + w*(float)0.323998;
        pegHoleCoordsRedY[51] = pegHolesDstRect.top + h*(float)0.025899;

        // -----
        pegHoleCoordsRedX[52] = pegHolesDstRect.left + w*(float)0.340322;
        pegHoleCoordsRedY[52] = pegHolesDstRect.top + h*(float)0.025899;

        pegHoleCoordsRedX[53] = pegHolesDstRect.left + w*(float)0.356651;
        pegHoleCoordsRedY[53] = pegHolesDstRect.top + h*(float)0.027179;

        pegHoleCoordsRedX[54] = pegHolesDstRect.left + w*(float)0.370935;
        pegHoleCoordsRedY[54] = pegHolesDstRect.top + h*(float)0.025893;

        pegHoleCoordsRedX[55] = pegHolesDstRect.left + w*(float)0.387260;
        pegHoleCoordsRedY[55] = pegHolesDstRect.top + h*(float)0.025893;

        pegHoleCoordsRedX[56] = pegHolesDstRect.left + w*(float)0.402562;
        pegHoleCoordsRedY[56] = pegHolesDstRect.top + h*(float)0.027384;

        // -----

        pegHoleCoordsRedX[57] = pegHolesDstRect.left + w*(float)0.418881;
        pegHoleCoordsRedY[57] = pegHolesDstRect.top + h*(float)0.025907;

        pegHoleCoordsRedX[58] = pegHolesDstRect.left + w*(float)0.435205;
        pegHoleCoordsRedY[58] = pegHolesDstRect.top + h*(float)0.024459;

        pegHoleCoordsRedX[59] = pegHolesDstRect.left + w*(float)0.449496;
        pegHoleCoordsRedY[59] = pegHolesDstRect.top + h*(float)0.024460;

        pegHoleCoordsRedX[60] = pegHolesDstRect.left + w*(float)0.464810;
        pegHoleCoordsRedY[60] = pegHolesDstRect.top + h*(float)0.024428;

        // ----

        pegHoleCoordsRedX[61] = pegHolesDstRect.left + w*(float)0.480105;
        pegHoleCoordsRedY[61] = pegHolesDstRect.top + h*(float)0.025901;

        pegHoleCoordsRedX[62] = pegHolesDstRect.left + w*(float)0.496429;
        pegHoleCoordsRedY[62] = pegHolesDstRect.top + h*(float)0.025899;

        pegHoleCoordsRedX[63] = pegHolesDstRect.left + w*(float)0.511731;
        pegHoleCoordsRedY[63] = pegHolesDstRect.top + h*(float)0.025899;

        pegHoleCoordsRedX[64] = pegHolesDstRect.left + w*(float)0.527037;
        pegHoleCoordsRedY[64] = pegHolesDstRect.top + h*(float)0.025899;

        pegHoleCoordsRedX[65] = pegHolesDstRect.left + w*(float)0.542354;
        pegHoleCoordsRedY[65] = pegHolesDstRect.top + h*(float)0.025899;

        pegHoleCoordsRedX[66] = pegHolesDstRect.left + w*(float)0.557645;
        pegHoleCoordsRedY[66] = pegHolesDstRect.top + h*(float)0.025899;

        pegHoleCoordsRedX[67] = pegHolesDstRect.left + w*(float)0.574990;
        pegHoleCoordsRedY[67] = pegHolesDstRect.top + h*(float)0.027329;

        // ------
        pegHoleCoordsRedX[68] = pegHolesDstRect.left + w*(float)0.590294;
        pegHoleCoordsRedY[68] = pegHolesDstRect.top + h*(float)0.027133;

        pegHoleCoordsRedX[69] = pegHolesDstRect.left + w*(float)0.604469;
        pegHoleCoordsRedY[69] = pegHolesDstRect.top + h*(float)0.027338;

        pegHoleCoordsRedX[70] = pegHolesDstRect.left + w*(float)0.620903;
        pegHoleCoordsRedY[70] = pegHolesDstRect.top + h*(float)0.027338;

        pegHoleCoordsRedX[71] = pegHolesDstRect.left + w*(float)0.636217;
        pegHoleCoordsRedY[71] = pegHolesDstRect.top + h*(float)0.027338;

        // -----
        pegHoleCoordsRedX[72] = pegHolesDstRect.left + w*(float)0.652531;
        pegHoleCoordsRedY[72] = pegHolesDstRect.top + h*(float)0.027338;

        pegHoleCoordsRedX[73] = pegHolesDstRect.left + w*(float)0.667828;
        pegHoleCoordsRedY[73] = pegHolesDstRect.top + h*(float)0.027338;

        pegHoleCoordsRedX[74] = pegHolesDstRect.left + w*(float)0.683127;
        pegHoleCoordsRedY[74] = pegHolesDstRect.top + h*(float)0.027338;

        // -----

        pegHoleCoordsRedX[75] = pegHolesDstRect.left + w*(float)0.699464;
        pegHoleCoordsRedY[75] = pegHolesDstRect.top + h*(float)0.027338;

        pegHoleCoordsRedX[76] = pegHolesDstRect.left + w*(float)0.713743;
        pegHoleCoordsRedY[76] = pegHolesDstRect.top + h*(float)0.027338;

        pegHoleCoordsRedX[77] = pegHolesDstRect.left + w*(float)0.733133;
        pegHoleCoordsRedY[77] = pegHolesDstRect.top + h*(float)0.027338;

        // -----

        pegHoleCoordsRedX[78] = pegHolesDstRect.left + w*(float)0.748425;
        pegHoleCoordsRedY[78] = pegHolesDstRect.top + h*(float)0.028738;

        pegHoleCoordsRedX[79] = pegHolesDstRect.left + w*(float)0.763741;
        pegHoleCoordsRedY[79] = pegHolesDstRect.top + h*(float)0.028770;

        pegHoleCoordsRedX[80] = pegHolesDstRect.left + w*(float)0.779045;
        pegHoleCoordsRedY[80] = pegHolesDstRect.top + h*(float)0.028770;

        pegHoleCoordsRedX[81] = pegHolesDstRect.left + w*(float)0.794349;
        pegHoleCoordsRedY[81] = pegHolesDstRect.top + h*(float)0.028777;

        // -----

        pegHoleCoordsRedX[82] = pegHolesDstRect.left + w*(float)0.815771;
        pegHoleCoordsRedY[82] = pegHolesDstRect.top + h*(float)0.027338;

        pegHoleCoordsRedX[83] = pegHolesDstRect.left + w*(float)0.831079;
        pegHoleCoordsRedY[83] = pegHolesDstRect.top + h*(float)0.027338;

        pegHoleCoordsRedX[84] = pegHolesDstRect.left + w*(float)0.846308;
        pegHoleCoordsRedY[84] = pegHolesDstRect.top + h*(float)0.027338;

        pegHoleCoordsRedX[85] = pegHolesDstRect.left + w*(float)0.861638;
        pegHoleCoordsRedY[85] = pegHolesDstRect.top + h*(float)0.028747;

        pegHoleCoordsRedX[86] = pegHolesDstRect.left + w*(float)0.876981;
        pegHoleCoordsRedY[86] = pegHolesDstRect.top + h*(float)0.028784;

        // -----

        pegHoleCoordsRedX[87] = pegHolesDstRect.left + w*(float)0.894336;
        pegHoleCoordsRedY[87] = pegHolesDstRect.top + h*(float)0.027326;

        pegHoleCoordsRedX[88] = pegHolesDstRect.left + w*(float)0.907600;
        pegHoleCoordsRedY[88] = pegHolesDstRect.top + h*(float)0.028864;

        pegHoleCoordsRedX[89] = pegHolesDstRect.left + w*(float)0.918823;
        pegHoleCoordsRedY[89] = pegHolesDstRect.top + h*(float)0.037419;

        pegHoleCoordsRedX[90] = pegHolesDstRect.left + w*(float)0.921858;
        pegHoleCoordsRedY[90] = pegHolesDstRect.top + h*(float)0.054676;

        pegHoleCoordsRedX[91] = pegHolesDstRect.left + w*(float)0.922904;
        pegHoleCoordsRedY[91] = pegHolesDstRect.top + h*(float)0.074854;

        pegHoleCoordsRedX[92] = pegHolesDstRect.left + w*(float)0.923916;
        pegHoleCoordsRedY[92] = pegHolesDstRect.top + h*(float)0.100719;

        pegHoleCoordsRedX[93] = pegHolesDstRect.left + w*(float)0.922902;
        pegHoleCoordsRedY[93] = pegHolesDstRect.top + h*(float)0.120863;

        // -------

        pegHoleCoordsRedX[94] = pegHolesDstRect.left + w*(float)0.923930;
        pegHoleCoordsRedY[94] = pegHolesDstRect.top + h*(float)0.142446;

        pegHoleCoordsRedX[95] = pegHolesDstRect.left + w*(float)0.923913;
        pegHoleCoordsRedY[95] = pegHolesDstRect.top + h*(float)0.162590;

        pegHoleCoordsRedX[96] = pegHolesDstRect.left + w*(float)0.923924;
        pegHoleCoordsRedY[96] = pegHolesDstRect.top + h*(float)0.182756;

        pegHoleCoordsRedX[97] = pegHolesDstRect.left + w*(float)0.923924;
        pegHoleCoordsRedY[97] = pegHolesDstRect.top + h*(float)0.214396;

        pegHoleCoordsRedX[98] = pegHolesDstRect.left + w*(float)0.923924;
        pegHoleCoordsRedY[98] = pegHolesDstRect.top + h*(float)0.235976;

        // -----

        pegHoleCoordsRedX[99] = pegHolesDstRect.left + w*(float)0.923921;
        pegHoleCoordsRedY[99] = pegHolesDstRect.top + h*(float)0.257554;

        pegHoleCoordsRedX[100] = pegHolesDstRect.left + w*(float)0.923919;
        pegHoleCoordsRedY[100] = pegHolesDstRect.top + h*(float)0.277705;

        pegHoleCoordsRedX[101] = pegHolesDstRect.left + w*(float)0.923924;
        pegHoleCoordsRedY[101] = pegHolesDstRect.top + h*(float)0.297851;

        pegHoleCoordsRedX[102] = pegHolesDstRect.left + w*(float)0.923905;
        pegHoleCoordsRedY[102] = pegHolesDstRect.top + h*(float)0.335252;

        // -----

        pegHoleCoordsRedX[103] = pegHolesDstRect.left + w*(float)0.923923;
        pegHoleCoordsRedY[103] = pegHolesDstRect.top + h*(float)0.355396;

        pegHoleCoordsRedX[104] = pegHolesDstRect.left + w*(float)0.922900;
        pegHoleCoordsRedY[104] = pegHolesDstRect.top + h*(float)0.376978;

        pegHoleCoordsRedX[105] = pegHolesDstRect.left + w*(float)0.922904;
        pegHoleCoordsRedY[105] = pegHolesDstRect.top + h*(float)0.395736;

        pegHoleCoordsRedX[106] = pegHolesDstRect.left + w*(float)0.923920;
        pegHoleCoordsRedY[106] = pegHolesDstRect.top + h*(float)0.417266;

        // -----

        pegHoleCoordsRedX[107] = pegHolesDstRect.left + w*(float)0.923895;
        pegHoleCoordsRedY[107] = pegHolesDstRect.top + h*(float)0.456115;

        pegHoleCoordsRedX[108] = pegHolesDstRect.left + w*(float)0.922891;
        pegHoleCoordsRedY[108] = pegHolesDstRect.top + h*(float)0.477698;

        pegHoleCoordsRedX[109] = pegHolesDstRect.left + w*(float)0.923924;
        pegHoleCoordsRedY[109] = pegHolesDstRect.top + h*(float)0.499271;

        pegHoleCoordsRedX[110] = pegHolesDstRect.left + w*(float)0.923924;
        pegHoleCoordsRedY[110] = pegHolesDstRect.top + h*(float)0.519468;

        // -----

        pegHoleCoordsRedX[111] = pegHolesDstRect.left + w*(float)0.923924;
        pegHoleCoordsRedY[111] = pegHolesDstRect.top + h*(float)0.540959;

        pegHoleCoordsRedX[112] = pegHolesDstRect.left + w*(float)0.922904;
        pegHoleCoordsRedY[112] = pegHolesDstRect.top + h*(float)0.575550;

        pegHoleCoordsRedX[113] = pegHolesDstRect.left + w*(float)0.923924;
        pegHoleCoordsRedY[113] = pegHolesDstRect.top + h*(float)0.595727;

        pegHoleCoordsRedX[114] = pegHolesDstRect.left + w*(float)0.923929;
        pegHoleCoordsRedY[114] = pegHolesDstRect.top + h*(float)0.617266;

        // -----

        pegHoleCoordsRedX[115] = pegHolesDstRect.left + w*(float)0.923915;
        pegHoleCoordsRedY[115] = pegHolesDstRect.top + h*(float)0.638849;

        pegHoleCoordsRedX[116] = pegHolesDstRect.left + w*(float)0.923924;
        pegHoleCoordsRedY[116] = pegHolesDstRect.top + h*(float)0.659013;

        pegHoleCoordsRedX[117] = pegHolesDstRect.left + w*(float)0.922912;
        pegHoleCoordsRedY[117] = pegHolesDstRect.top + h*(float)0.694964;

        pegHoleCoordsRedX[118] = pegHolesDstRect.left + w*(float)0.923906;
        pegHoleCoordsRedY[118] = pegHolesDstRect.top + h*(float)0.716547;

        // -----

        pegHoleCoordsRedX[119] = pegHolesDstRect.left + w*(float)0.923899;
        pegHoleCoordsRedY[119] = pegHolesDstRect.top + h*(float)0.736726;

        pegHoleCoordsRedX[120] = pegHolesDstRect.left + w*(float)0.922899;
        pegHoleCoordsRedY[120] = pegHolesDstRect.top + h*(float)0.756835;

        pegHoleCoordsRedX[121] = pegHolesDstRect.left + w*(float)0.923924;
        pegHoleCoordsRedY[121] = pegHolesDstRect.top + h*(float)0.778447;

        pegHoleCoordsRedX[122] = pegHolesDstRect.left + w*(float)0.933111;
        pegHoleCoordsRedY[122] = pegHolesDstRect.top + h*(float)0.820144;


    }


    /**
     * Puts each colour back at the start: the back peg at score -1 (index 0) and the front peg at
     * score 0 (index 1), and clears both per-colour peg animation flags. Before Initialize has
     * filled the hole tables every position read here is 0; Initialize calls this again once the
     * tables are filled.
     */
    @Override
    public void ResetScores() {
        desiredDisplayScoreYou = desiredDisplayScoreOpp = 0;
        currentDisplayScoreOpp = currentDisplayScoreYou = 0;

        // A peg with startScore equal to endScore is at rest; -1 maps to index 0 through the same
        // score + 1 rule that onDraw and SetScore use.
        bluePeg1.startScore = -1;
        bluePeg1.endScore = -1;
        bluePeg1.CurrentX = pegHoleCoordsBlueX[0];
        bluePeg1.CurrentY = pegHoleCoordsBlueY[0];
        bluePeg2.startScore = 0;
        bluePeg2.endScore = 0;
        bluePeg2.CurrentX = pegHoleCoordsBlueX[1];
        bluePeg2.CurrentY = pegHoleCoordsBlueY[1];
        // bluePeg1, sitting behind at -1, is the peg that moves on the first blue score change.
        backBluePeg = bluePeg1;
        frontBluePeg = bluePeg2;
        isAnimatingBluePeg = false;

        redPeg1.startScore = -1;
        redPeg1.endScore = -1;
        redPeg1.CurrentX = pegHoleCoordsRedX[0];
        redPeg1.CurrentY = pegHoleCoordsRedY[0];
        redPeg2.startScore = 0;
        redPeg2.endScore = 0;
        redPeg2.CurrentX = pegHoleCoordsRedX[1];
        redPeg2.CurrentY = pegHoleCoordsRedY[1];
        backRedPeg = redPeg1;
        frontRedPeg = redPeg2;
        isAnimatingRedPeg = false;

        invalidate();
    }


    /**
     * Clamps each score from above to 121, then either starts a 400 ms animation toward the new
     * scores or shows the new numbers at once.
     */
    @Override
    public void SetScore(int scoreYou, int scoreOpp, boolean animated) {
        // length - 2 is 121, because score s uses index s + 1 and 122 is the last index; a request
        // for 130 is drawn at 121.
        if (scoreYou > pegHoleCoordsBlueX.length - 2)
            scoreYou = pegHoleCoordsBlueX.length - 2;
        if (scoreOpp > pegHoleCoordsRedX.length - 2)
            scoreOpp = pegHoleCoordsRedX.length - 2;

        // A running animation is completed first, exactly as onDraw completes it when time runs
        // out: the numbers jump to their targets and each moving back peg snaps to its end hole
        // and becomes the front peg. Without this, a new move would start from a half-moved peg
        // whose startScore no longer matched its position.
        if (isAnimatingScoreChange) {
            // finish animating correctly before updating
            currentDisplayScoreYou = desiredDisplayScoreYou;
            currentDisplayScoreOpp = desiredDisplayScoreOpp;
            if (isAnimatingBluePeg) {
                isAnimatingBluePeg = false;
                backBluePeg.startScore = backBluePeg.endScore;
                // Snaps to the hole of the score the peg was heading for, index endScore + 1.
                backBluePeg.CurrentX = pegHoleCoordsBlueX[backBluePeg.endScore+1];
                backBluePeg.CurrentY = pegHoleCoordsBlueY[backBluePeg.endScore+1];
                // Swaps roles: the peg that just moved is now in front, and the other one becomes
                // the next to move.
                if (backBluePeg == bluePeg1) {
                    backBluePeg = bluePeg2;
                    frontBluePeg = bluePeg1;
                } else {
                    backBluePeg = bluePeg1;
                    frontBluePeg = bluePeg2;
                }
            }

            // Same completion for the red pegs.
            if (isAnimatingRedPeg) {
                isAnimatingRedPeg = false;
                backRedPeg.startScore = backRedPeg.endScore;
                backRedPeg.CurrentX = pegHoleCoordsRedX[backRedPeg.endScore+1];
                backRedPeg.CurrentY = pegHoleCoordsRedY[backRedPeg.endScore+1];
                if (backRedPeg == redPeg1) {
                    backRedPeg = redPeg2;
                    frontRedPeg = redPeg1;
                } else {
                    backRedPeg = redPeg1;
                    frontRedPeg = redPeg2;
                }
            }
        }


        // Targets are stored before the branch so that both paths, and onDraw's completion, read
        // the same values.
        desiredDisplayScoreYou = scoreYou;
        desiredDisplayScoreOpp = scoreOpp;

        // The start values record where the count-up begins, and the clock time is the base for
        // onDraw's progress fraction.
        if (animated) {
            startDisplayScoreYou = currentDisplayScoreYou;
            startDisplayScoreOpp = currentDisplayScoreOpp;
            animatingScoreChangeStartTime = System.currentTimeMillis();
            isAnimatingScoreChange = true;

            // A colour moves only when the new score differs from its front peg's. After a reset,
            // SetScore(5, 0, true) sends bluePeg1 from -1 (index 0) to 5 (index 6), while red
            // stays because its front peg is already at 0. Once that move ends bluePeg1 is in
            // front, and a later 9 moves bluePeg2 from 0 to 9.
            if (frontBluePeg.endScore != scoreYou) {
                // The back peg starts from its own last score, not the front peg's, so it leaps
                // over the front peg.
                backBluePeg.startScore = backBluePeg.endScore;
                backBluePeg.endScore = scoreYou;
                isAnimatingBluePeg = true;
            }
            if (frontRedPeg.endScore != scoreOpp) {
                backRedPeg.startScore = backRedPeg.endScore;
                backRedPeg.endScore = scoreOpp;
                isAnimatingRedPeg = true;
            }
        } else {
            // Without animation only the displayed numbers change, and a running score animation
            // ends. Neither peg's startScore, endScore or position is touched, so the pegs keep
            // showing the last animated score.
            isAnimatingScoreChange = false;
            currentDisplayScoreYou = scoreYou;
            currentDisplayScoreOpp = scoreOpp;
        }
        // Triggers onDraw, which advances the animation; without it nothing moves until something
        // else redraws the view.
        invalidate();
    }


    /**
     * Starts a 300 ms fade-in of the score panel and does nothing when the panel is already
     * visible or fading in. Called during a fade-out, it restarts from transparent, because the
     * start time is reset rather than carried on from the current alpha.
     */
    @Override
    public void AnimateAppear() {
        if (isScoreboardVisible)
            return;

        isScoreboardVisible = true;
        animatingScoreboardVisibilityStartTime = System.currentTimeMillis();
        isAnimatingScoreboardDisappear = false;
        isAnimatingScoreboardAppear = true;
        invalidate();
    }


    /**
     * Fades the panel to transparent over 300 ms, after which onDraw stops drawing it because no
     * visibility flag remains set. Returns at once if the panel is already hidden or fading out.
     */
    @Override
    public void AnimateDisappear() {
        if (!isScoreboardVisible)
            return;

        isScoreboardVisible = false;
        animatingScoreboardVisibilityStartTime = System.currentTimeMillis();
        isAnimatingScoreboardAppear = false;
        isAnimatingScoreboardDisappear = true;
        invalidate();
    }


    /**
     * Maps the skill level to the short label drawn under YOU; a level not listed in the switch
     * keeps the previous label, which starts as EASY.
     */
    @Override
    public void SetOpponentSkillLevel(SkillLevel skillLevel) {
        switch (skillLevel) {
            case Easy: currentOpponentName = "EASY"; break;
            case Standard: currentOpponentName = "STND"; break;
            case Pro: currentOpponentName = "PRO"; break;
            default: break;
        }
        invalidate();
    }


    /**
     * The flag is ignored and the view is not invalidated.
     */
    @Override
    public void UpdateCribIndicator(boolean showCrib) {
        // do nothing for this one
    }


    /**
     * Before Initialize has built pegHolesDstRect this returns 75% of the given x, for example 600
     * for 800. Afterwards it ignores x and returns a point 170 dp left of the board's right edge:
     * 1442.9 - 170*2 = 1102.9 at density 2 in the 1600x900 example.
     */
    @Override
    public float GetScoreboardRightOffset(float x) {
        if (pegHolesDstRect == null)
            return (x * (float)0.75);
        else
            return (pegHolesDstRect.right - dipScalar*170f);
    }


    /**
     * 123 entries each: index 0 for score -1, and indices 1 to 122 for scores 0 to 121. They hold
     * zeros until SetAllPegHoleCoordinates runs.
     */
    private float[] pegHoleCoordsRedX = new float [123];
    private float[] pegHoleCoordsRedY = new float [123];
    private float[] pegHoleCoordsBlueX = new float [123];
    private float[] pegHoleCoordsBlueY = new float [123];



    /**
     * Posted by onDraw with a 30 ms delay while an animation runs; each run invalidates, which
     * calls onDraw again, giving at most about 33 frames a second until no animation asks for
     * another frame.
     */
    private Runnable animationRunnable = new Runnable() {
        public void run() {
            invalidate();
        }
    };



    /**
     * Each frame initializes lazily, draws the board, advances the score animation, draws the
     * score panel at its fade alpha, draws the four pegs at full opacity and, while anything is
     * still moving, schedules the next frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Set by any branch whose animation still needs frames, and checked at the end to schedule
        // the next draw.
        boolean requestReDraw = false;
        // Read only inside the panel block, which sets it again before use.
        int scoreboardAlpha = 255;

        // The first draw builds all geometry; every later line here assumes the paint, bitmaps and
        // tables exist.
        if (!isInitialized)
            Initialize();


        // Alpha is reset because the previous frame may have left the panel's fade alpha on the
        // shared paint.
        paint.setAlpha(255);

        // lets clear the canvas (transparently) first
        canvas.drawColor(Color.TRANSPARENT);

        // The board goes down first so the panel and pegs are painted over it.
        canvas.drawBitmap(pegHolesBitmap, pegHolesSrcRect, pegHolesDstRect, paint);

        if (isAnimatingScoreChange) {
            long currentTime = System.currentTimeMillis();
            // Past the duration the animation ends with the same completion as in SetScore, so the
            // final frame shows the exact targets even when frame timing skips the last fractions.
            if (currentTime > animatingScoreChangeStartTime + animatingScoreChangeDuration) {
                isAnimatingScoreChange = false;
                currentDisplayScoreYou = desiredDisplayScoreYou;
                currentDisplayScoreOpp = desiredDisplayScoreOpp;
                if (isAnimatingBluePeg) {
                    isAnimatingBluePeg = false;
                    backBluePeg.startScore = backBluePeg.endScore;
                    backBluePeg.CurrentX = pegHoleCoordsBlueX[backBluePeg.endScore + 1];
                    backBluePeg.CurrentY = pegHoleCoordsBlueY[backBluePeg.endScore + 1];
                    if (backBluePeg == bluePeg1) {
                        backBluePeg = bluePeg2;
                        frontBluePeg = bluePeg1;
                    } else {
                        backBluePeg = bluePeg1;
                        frontBluePeg = bluePeg2;
                    }
                }
                if (isAnimatingRedPeg) {
                    isAnimatingRedPeg = false;
                    backRedPeg.startScore = backRedPeg.endScore;
                    backRedPeg.CurrentX = pegHoleCoordsRedX[backRedPeg.endScore + 1];
                    backRedPeg.CurrentY = pegHoleCoordsRedY[backRedPeg.endScore + 1];
                    if (backRedPeg == redPeg1) {
                        backRedPeg = redPeg2;
                        frontRedPeg = redPeg1;
                    } else {
                        backRedPeg = redPeg1;
                        frontRedPeg = redPeg2;
                    }
                }
            } else {
                // The progress fraction runs from 0 to 1. At 200 ms of 400 it is 0.5, so a count
                // from 10 to 18 shows (int)(10 + 0.5*8) = 14. The int cast truncates toward zero,
                // so a rising count shows the lower whole number until the completion branch sets
                // the target.
                requestReDraw = true;
                float animatingScalar = (float)(currentTime - animatingScoreChangeStartTime) / animatingScoreChangeDuration;
                currentDisplayScoreYou = (int)(startDisplayScoreYou + animatingScalar*(desiredDisplayScoreYou - startDisplayScoreYou));
                currentDisplayScoreOpp = (int)(startDisplayScoreOpp + animatingScalar*(desiredDisplayScoreOpp - startDisplayScoreOpp));
                // The back peg moves in a straight line between its start and end holes, not along
                // the route, so a jump around a corner of the board cuts across it; at 0.5 it sits
                // midway between the holes at indices startScore + 1 and endScore + 1.
                if (isAnimatingBluePeg) {
                    // ok: animate between the starting and ending X and Y
                    backBluePeg.CurrentX = pegHoleCoordsBlueX[backBluePeg.startScore+1] +
                            animatingScalar * (pegHoleCoordsBlueX[backBluePeg.endScore+1] - pegHoleCoordsBlueX[backBluePeg.startScore+1]);
                    backBluePeg.CurrentY = pegHoleCoordsBlueY[backBluePeg.startScore+1] +
                            animatingScalar * (pegHoleCoordsBlueY[backBluePeg.endScore+1] - pegHoleCoordsBlueY[backBluePeg.startScore+1]);
                }
                if (isAnimatingRedPeg) {
                    // ok: animate between the starting and ending X and Y
                    backRedPeg.CurrentX = pegHoleCoordsRedX[backRedPeg.startScore+1] +
                            animatingScalar * (pegHoleCoordsRedX[backRedPeg.endScore+1] - pegHoleCoordsRedX[backRedPeg.startScore+1]);
                    backRedPeg.CurrentY = pegHoleCoordsRedY[backRedPeg.startScore+1] +
                            animatingScalar * (pegHoleCoordsRedY[backRedPeg.endScore+1] - pegHoleCoordsRedY[backRedPeg.startScore+1]);
                }
            }
        }

        // do we have to draw the scoreboard?
        if (isAnimatingScoreboardAppear || isAnimatingScoreboardDisappear || isScoreboardVisible) {
            // Starts fully opaque, the value used by a visible panel with no fade running.
            scoreboardAlpha = 255;

            if (isAnimatingScoreboardAppear) {
                long currentTime = System.currentTimeMillis();
                if (currentTime > animatingScoreboardVisibilityStartTime + animateAppearDuration) {
                    isAnimatingScoreboardAppear = false;
                } else {
                    requestReDraw = true;
                    // For example, 150 ms into the 300 ms fade-in gives 0.5 * 255 = 127.5, drawn
                    // as alpha 127.
                    scoreboardAlpha = (int) ((((float) (currentTime - animatingScoreboardVisibilityStartTime)) / animateAppearDuration) * 255.0f);
                }
            } else if (isAnimatingScoreboardDisappear) {
                long currentTime = System.currentTimeMillis();
                if (currentTime > animatingScoreboardVisibilityStartTime + animateAppearDuration) {
                    isAnimatingScoreboardDisappear = false;
                    // On the frame the fade-out ends, the panel is drawn once more at alpha 0;
                    // after that no flag is set, so this block is skipped.
                    scoreboardAlpha = 0;
                } else {
                    requestReDraw = true;
                    // Runs the same fraction backwards: 150 ms into the fade-out gives (1 - 0.5) *
                    // 255, again alpha 127.
                    scoreboardAlpha = (int) ((1.0f - (((float) (currentTime - animatingScoreboardVisibilityStartTime)) / animateAppearDuration)) * 255.0f);
                }
            }

            // draw the scoreboard!
            float bottomRightX = pegHolesDstRect.right+dipScalar*10;
            float bottomRightY = pegHolesDstRect.bottom+dipScalar*7;

            // draw the YOU and opponent labels first
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTextSize(20*dipScalar);
            paint.setColor(Color.BLACK);
            paint.setAlpha(scoreboardAlpha);
            // Each text is drawn twice, black and then white 2 dp up and left, so the black copy
            // shows as a shadow under the white one. The YOU row sits 50 dp and the opponent row
            // 20 dp above the anchor.
            canvas.drawText("YOU", bottomRightX - 120*dipScalar, bottomRightY - 50*dipScalar, paint);
            canvas.drawText(currentOpponentName, bottomRightX - 120*dipScalar, bottomRightY - 20*dipScalar, paint);
            paint.setColor(Color.WHITE);
            paint.setAlpha(scoreboardAlpha);
            canvas.drawText("YOU", bottomRightX - 120*dipScalar - dipScalar*2, bottomRightY - 50*dipScalar - dipScalar*2, paint);
            canvas.drawText(currentOpponentName, bottomRightX - 120*dipScalar - dipScalar*2, bottomRightY - 20*dipScalar - dipScalar*2, paint);

            // draw the pegs
            canvas.drawBitmap(pegBlueBitmap,bottomRightX - 114*dipScalar, bottomRightY - 76*dipScalar, paint);
            canvas.drawBitmap(pegRedBitmap,bottomRightX - 114*dipScalar, bottomRightY - 46*dipScalar, paint);

            // draw the current score
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(Color.BLACK);
            paint.setAlpha(scoreboardAlpha);
            // Scores are centred 65 dp left of the anchor, on the same baselines as their labels.
            canvas.drawText(String.format("%d", currentDisplayScoreYou), bottomRightX - 65*dipScalar, bottomRightY - 50*dipScalar, paint);
            canvas.drawText(String.format("%d", currentDisplayScoreOpp), bottomRightX - 65*dipScalar, bottomRightY - 20*dipScalar, paint);
            paint.setColor(Color.WHITE);
            paint.setAlpha(scoreboardAlpha);
            canvas.drawText(String.format("%d", currentDisplayScoreYou), bottomRightX - 65*dipScalar - dipScalar*2, bottomRightY - 50*dipScalar - dipScalar*2, paint);
            canvas.drawText(String.format("%d", currentDisplayScoreOpp), bottomRightX - 65*dipScalar - dipScalar*2, bottomRightY - 20*dipScalar - dipScalar*2, paint);
        }

        // lastly, draw the pegs
        paint.setAlpha(255);

        // Pegs are drawn after the panel with alpha back at 255, so they stay opaque while the
        // panel fades. Each matrix scales the bitmap by pegHolesScalar and then moves its top-left
        // corner to the peg's coordinate; because the translate is applied after the scale, the
        // offset itself is not scaled.
        bluePeg1.Matrix.reset();
        bluePeg1.Matrix.preScale(pegHolesScalar, pegHolesScalar);
        bluePeg1.Matrix.postTranslate(bluePeg1.CurrentX, bluePeg1.CurrentY);

        bluePeg2.Matrix.reset();
        bluePeg2.Matrix.preScale(pegHolesScalar, pegHolesScalar);
        bluePeg2.Matrix.postTranslate(bluePeg2.CurrentX, bluePeg2.CurrentY);

        // which is on top?
        if (bluePeg1.CurrentY < bluePeg2.CurrentY) {
            // The peg with the smaller y is drawn first, so where two pegs overlap the one lower
            // on the screen covers the other; when both have equal y, bluePeg1 is drawn last.
            canvas.drawBitmap(pegBlueBitmap, bluePeg1.Matrix, paint);
            canvas.drawBitmap(pegBlueBitmap, bluePeg2.Matrix, paint);
        } else {
            canvas.drawBitmap(pegBlueBitmap, bluePeg2.Matrix, paint);
            canvas.drawBitmap(pegBlueBitmap, bluePeg1.Matrix, paint);
        }

        // Red pegs use the same scaling and overlap order, and they are drawn after both blue
        // pegs, so red covers blue where the two meet.
        redPeg1.Matrix.reset();
        redPeg1.Matrix.preScale(pegHolesScalar, pegHolesScalar);
        redPeg1.Matrix.postTranslate(redPeg1.CurrentX, redPeg1.CurrentY);

        redPeg2.Matrix.reset();
        redPeg2.Matrix.preScale(pegHolesScalar,pegHolesScalar);
        redPeg2.Matrix.postTranslate(redPeg2.CurrentX,redPeg2.CurrentY);

        // which is on top?
        if (redPeg1.CurrentY < redPeg2.CurrentY) {
            canvas.drawBitmap(pegRedBitmap, redPeg1.Matrix, paint);
            canvas.drawBitmap(pegRedBitmap, redPeg2.Matrix, paint);
        } else {
            canvas.drawBitmap(pegRedBitmap, redPeg2.Matrix, paint);
            canvas.drawBitmap(pegRedBitmap, redPeg1.Matrix, paint);
        }

        // Reposts only while a score or panel animation still needs frames; once all have
        // finished, no frame is scheduled and the view redraws only when it is invalidated again.
        if (requestReDraw)
            postDelayed(animationRunnable, 30);
    }

}
