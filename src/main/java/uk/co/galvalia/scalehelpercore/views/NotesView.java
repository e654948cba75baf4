/*
 * Draws a horizontally scrollable music staff of the notes recorded by the current scorer, with a
 * face or tuning arrow above note events and, in practice mode, a key signature and a duration bar
 * below. Nothing but the focus border is drawn until setPrefs supplies the preferences. After
 * that, each onDraw picks the clef bitmap, recomputes sizes in getSizes, filters the scorer's
 * notes into visibleNotes and paints them. onDraw also sets maxScrollX, which scrollToPosition
 * uses to clamp the drags and D-pad steps that onTouchEvent and onKeyDown turn into scroll
 * changes. A tap over the info icon, or the centre D-pad key, opens a legend dialog.
 */
package uk.co.galvalia.scalehelpercore.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import uk.co.galvalia.scalehelpercore.DrawableIds;
import uk.co.galvalia.scalehelpercore.model.EventType;
import uk.co.galvalia.scalehelpercore.model.Instrument;
import uk.co.galvalia.scalehelpercore.model.Note;
import uk.co.galvalia.scalehelpercore.model.PracticeStats;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.Scale;
import uk.co.galvalia.scalehelpercore.model.ScaleScorer;
import uk.co.galvalia.scalehelpercore.model.Translations;

public class NotesView extends View {

    /**
     * Kept so showLegend can build its AlertDialog.
     */
    private Context context;

    /**
     * Used for bitmaps, staff and ledger lines and note ovals, so its colour changes during a
     * draw. Each draw resets it to black before the staff lines.
     */
    private Paint blackPaint = new Paint();
    /**
     * Paints the focus border, the staff and ledger lines, and the white backing and coloured fill
     * of each duration bar.
     */
    private Paint fillPaint = new Paint();
    /**
     * Draws the title line. Its size is fixed in the constructor.
     */
    private Paint textPaint = new Paint();

    private int blackColor;

    /**
     * Null until setPrefs is called. onDraw returns right after the focus border while it is null.
     */
    private Prefs prefs = null;

    /**
     * Default options, so the bitmaps decoded with it are scaled to the screen density.
     */
    private BitmapFactory.Options decodeOptions;

    private Bitmap happyFace, sadFace;

    /**
     * Tuning arrows. Blue marks a moderate cents error and red a large one; see the thresholds in
     * onDraw.
     */
    private Bitmap flatArrowRed, flatArrowBlue;
    private Bitmap sharpArrowRed, sharpArrowBlue;

    /**
     * Each accidental has three variants: red for a new note that is not valid, plain for a valid
     * new note, and grey for a hole event.
     */
    private Bitmap redDoubleSharp, doubleSharp, greyDoubleSharp;
    private Bitmap redSharp, sharp, greySharp;
    private Bitmap redFlat, flat, greyFlat;
    private Bitmap redNatural, natural, greyNatural;

    /**
     * Slur drawn above a note, or below it when the note sits low on the staff.
     */
    private Bitmap slurOver, slurUnder;

    /**
     * Set to one of the three clef bitmaps at the start of each onDraw. getSizes reads its size,
     * so it must be set first.
     */
    private Bitmap clefBitmap;

    /**
     * Decoded without density scaling, so these keep the pixel size stored in the resource.
     */
    private Bitmap trebleClef, bassClef, altoClef;
    private Bitmap metronome, staffEnd, information;

    /**
     * textHeight includes descenders and sets the reserved title row; capHeight places the title
     * baseline.
     */
    private int textHeight, capHeight;

    private int leftPadding, rightPadding, topPadding, topOffset, lineGap;
    /**
     * All measured from bitmaps in getSizes on every draw. staffLineSpacing is the step between
     * two staff rows, and quarterSpacing is the extra drop for an odd row index.
     */
    private int clefHeight, metronomeHeight, faceHeight, staffLineSpacing, quarterSpacing;
    private int noteWidth, clefWidth, endWidth;
    private int halfNoteWidth, accidentalSpacing;

    /**
     * Scroll offsets in pixels, subtracted from every drawn x or y coordinate.
     */
    private int scrollX = 0;
    private int scrollY = 0;

    /**
     * Limits applied by scrollToPosition. Only maxScrollX changes, in onDraw, so clamping uses the
     * range from the last draw.
     */
    private int minScrollX = 0;
    private int maxScrollX = 0;

    /**
     * Both Y limits stay 0, so scrollY is always clamped to 0.
     */
    private int minScrollY = 0;
    private int maxScrollY = 0;

    /**
     * Display density, used to turn dp sizes into pixels with rounding.
     */
    private double density = 1.0;

    /**
     * Touch and scroll state captured on ACTION_DOWN. A move offsets from these values rather than
     * from the previous move.
     */
    private float downX, downY;
    private int downScrollX, downScrollY;
    private long downTime;

    /**
     * Rebuilt from notes on every draw. Its indices, not the scorer's, decide x positions, the
     * visible range and slur neighbours.
     */
    private final transient List visibleNotes = new ArrayList();
    /**
     * Reused for every note oval instead of being allocated per note.
     */
    final transient RectF ovalRect = new RectF(0, 0, 0, 0);

    /**
     * The last list read from the scorer in onDraw. The continuation flags of its notes are
     * changed in place.
     */
    transient List notes = null;

    /**
     * Sets up paints, decodes every bitmap once and measures text. Layout that depends on the view
     * height waits for getSizes during drawing.
     */
    public NotesView(Context context, AttributeSet attrs) {

        super(context, attrs);

        this.context = context;

        blackColor = Color.rgb(0, 0, 0);
        blackPaint.setColor(blackColor);
        blackPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.BLACK);
        textPaint.setAntiAlias(true);

        // Lets the view take focus, so onKeyDown receives D-pad keys and onDraw shows the focus
        // border.
        setFocusable(true);

        decodeOptions = new BitmapFactory.Options();

        Resources resources = context.getResources();

        happyFace = BitmapFactory.decodeResource(resources, DrawableIds.happyface, decodeOptions);
        sadFace = BitmapFactory.decodeResource(resources, DrawableIds.sadface, decodeOptions);

        flatArrowRed = BitmapFactory.decodeResource(resources, DrawableIds.flatarrowred, decodeOptions);
        flatArrowBlue = BitmapFactory.decodeResource(resources, DrawableIds.flatarrowblue, decodeOptions);
        sharpArrowRed = BitmapFactory.decodeResource(resources, DrawableIds.sharparrowred, decodeOptions);
        sharpArrowBlue = BitmapFactory.decodeResource(resources, DrawableIds.sharparrowblue, decodeOptions);

        redDoubleSharp = BitmapFactory.decodeResource(resources, DrawableIds.reddoublesharp, decodeOptions);
        doubleSharp = BitmapFactory.decodeResource(resources, DrawableIds.doublesharp, decodeOptions);
        greyDoubleSharp = BitmapFactory.decodeResource(resources, DrawableIds.greydoublesharp, decodeOptions);
        redSharp = BitmapFactory.decodeResource(resources, DrawableIds.redsharp, decodeOptions);
        sharp = BitmapFactory.decodeResource(resources, DrawableIds.sharp, decodeOptions);
        greySharp = BitmapFactory.decodeResource(resources, DrawableIds.greysharp, decodeOptions);
        redFlat = BitmapFactory.decodeResource(resources, DrawableIds.redflat, decodeOptions);
        flat = BitmapFactory.decodeResource(resources, DrawableIds.flat, decodeOptions);
        greyFlat = BitmapFactory.decodeResource(resources, DrawableIds.greyflat, decodeOptions);
        redNatural = BitmapFactory.decodeResource(resources, DrawableIds.rednatural, decodeOptions);
        natural = BitmapFactory.decodeResource(resources, DrawableIds.natural, decodeOptions);
        greyNatural = BitmapFactory.decodeResource(resources, DrawableIds.greynatural, decodeOptions);

        slurOver = BitmapFactory.decodeResource(resources, DrawableIds.slurover, decodeOptions);
        slurUnder = BitmapFactory.decodeResource(resources, DrawableIds.slurunder, decodeOptions);

        // A separate options object with inScaled off, so the clef, metronome, staff end and info
        // icon are not resized for density.
        BitmapFactory.Options scale = new BitmapFactory.Options();
        scale.inScaled = false;

        trebleClef = BitmapFactory.decodeResource(resources, DrawableIds.trebleclef, scale);
        bassClef = BitmapFactory.decodeResource(resources, DrawableIds.bassclef, scale);
        altoClef = BitmapFactory.decodeResource(resources, DrawableIds.altoclef, scale);
        metronome = BitmapFactory.decodeResource(resources, DrawableIds.metronome, scale);
        staffEnd = BitmapFactory.decodeResource(resources, DrawableIds.staffend, scale);

        information = BitmapFactory.decodeResource(resources, DrawableIds.information, scale);

        density = context.getResources().getDisplayMetrics().density; // convert from pixels to dip etc.

        // 16 dp rounded to whole pixels. For example, density 1.5 gives 24.0 + 0.5 = 24.5, which
        // truncates to 24.
        int fontSize = (int)((16.0 * density) + 0.5);

        textPaint.setTextSize(fontSize);

        Rect textBounds = new Rect();
        // The sample mixes a capital with descenders, so the bounds span the full line height. The
        // "XXX" sample below gives the height above the baseline only.
        textPaint.getTextBounds("Xjg", 0, 3, textBounds);
        textHeight = textBounds.bottom - textBounds.top + 1;

        textPaint.getTextBounds("XXX", 0, 3, textBounds);
        capHeight = textBounds.bottom - textBounds.top + 1;

        // Starts at 0 dp. getSizes raises it to 2 dp when the view has spare height.
        topPadding = (int)((0.0 * density) + 0.5);
        lineGap = (int)((2.0 * density) + 0.5);
        leftPadding = (int)((10 * density) + 0.5);
        rightPadding = (int)((10 * density) + 0.5);
    }

    /**
     * Shows a dialog with the translated legend text. It reads prefs, so it expects setPrefs to
     * have been called.
     */
    private void showLegend() {

        Translations strings = prefs.getStrings();

        new AlertDialog.Builder(context)
                .setIcon(DrawableIds.an_icon)
                .setTitle(strings.translate("Legend"))
                .setMessage(strings.translate("AnalysisInformation"))
                .setNegativeButton(strings.translate("Dismiss"), null)
                .show();
    }

    /**
     * Clamps the target to the current limits and redraws only when a value actually changed.
     * Repeated steps past an end therefore cause no redraw.
     */
    private void scrollToPosition(final int x, final int y) {

        int oldX = scrollX;
        int oldY = scrollY;

        scrollX = x;
        scrollY = y;

        if (scrollX < minScrollX)
            scrollX = minScrollX;
        else if (scrollX > maxScrollX)
            scrollX = maxScrollX;

        if (scrollY < minScrollY)
            scrollY = minScrollY;
        else if (scrollY > maxScrollY)
            scrollY = maxScrollY;

        if (scrollX != oldX || scrollY != oldY)
            this.invalidate();
    }

    /**
     * Recomputes layout sizes from the bitmaps and the current view height on every draw. It needs
     * clefBitmap to be set already.
     */
    private void getSizes() {

        faceHeight = happyFace.getHeight();
        clefHeight = clefBitmap.getHeight();
        metronomeHeight = metronome.getHeight();

        // Integer division happens before the 0.5 is added, so the cast just gives half the
        // height. For example, a height of 27 gives 13 + 0.5 = 13.5, which becomes 13.
        staffLineSpacing = (int)((redNatural.getHeight() / 2) + 0.5);
        quarterSpacing = (int)((redNatural.getHeight() / 4) + 0.5);

        clefWidth = clefBitmap.getWidth();
        noteWidth = redNatural.getWidth();
        halfNoteWidth = (redNatural.getWidth() / 2) - 1;
        // Horizontal step between key-signature symbols: a third of the natural sign's width.
        accidentalSpacing = (int)(redNatural.getWidth() * 0.33);

        endWidth = staffEnd.getWidth();

        int height = this.getHeight();
        // Height left after the face row, clef, metronome and gap. A negative value means the
        // column does not fit.
        int spare = height - lineGap - topPadding - (faceHeight + clefHeight + metronomeHeight);

        // The overflow is taken from the metronome row, which holds the duration bars. For
        // example, height 200, gap 2, padding 0 and rows 40 + 120 + 60 give spare = -22, so
        // metronomeHeight becomes 38. The row never goes below 10 px.
        if (spare < 0) {

            metronomeHeight += spare;

            if (metronomeHeight < 10)
                metronomeHeight = 10;
        }

        // With room to spare, a title row of textHeight is reserved at the top, and every other
        // row shifts down by topOffset.
        if (spare > 0) {

            topPadding = (int)((2.0 * density) + 0.5);
            topOffset = textHeight;
        }
        else {

            topOffset = 0;
        }
    }

    /**
     * Draws the focus border, then everything else only when prefs, a scorer and its stats exist.
     * It rebuilds visibleNotes, draws the header, clef column, staff and key signature, and then
     * walks the notes up to the last visible one. It also updates maxScrollX for later scrolling.
     */
    @Override
    public void onDraw(Canvas canvas) {

        // Border width of 3 dp, drawn as four strips along the edges.
        int focusThickness = (int)((3.0 * density) + 0.5);

        if (isFocused()) {

            int left = 0;
            int top = 0;
            int right = this.getWidth();
            int bottom = this.getHeight();

            fillPaint.setColor(0xff78d9f5);

            canvas.drawRect(left, top, right, focusThickness, fillPaint);
            canvas.drawRect(left, top, focusThickness, bottom, fillPaint);
            canvas.drawRect(left, bottom - focusThickness, right, bottom, fillPaint);
            canvas.drawRect(right - focusThickness, top, right, bottom, fillPaint);
        }

        if (prefs == null)
            return;

        ScaleScorer scorer = prefs.getCurrentSet();

        if (scorer == null)
            return;

        PracticeStats stats = scorer.getScoreData();

        if (stats == null)
            return;

        final Scale filter = stats.getFilter();
        // Practice mode needs a scale filter plus either a non-zero percentage or an enabled
        // scorer. It turns on the key signature, the scale title, duration bars and the looser
        // note filter.
        boolean practiceMode = (filter != null) && (stats.getPercent() != 0 || scorer.getEnabled());

        Instrument instrument = prefs.getUser().getInstrument();

        switch (instrument.getClef()) {

            case TREBLE:
                clefBitmap = trebleClef;
                break;

            case BASS:
                clefBitmap = bassClef;
                break;

            case ALTO:
                clefBitmap = altoClef;
                break;
        }

        // Must follow the clef choice, because the sizes read clefBitmap.
        getSizes();

        notes = scorer.getNotes();

        // Rebuilt from scratch each draw, so filtering always reflects the scorer's current list.
        visibleNotes.clear();

        int size = notes.size();

        for (int i=0; i<size; i++) {

            Note note = (Note)notes.get(i);

            // Take a look at the next note. If its pitch is different it is not a
            // continuation, so clear its continuation flag so it won't be drawn with a
            // continuation marker.

            if (i < (size - 1)) {

                Note nextNote = (Note)notes.get(i + 1);

                if (note.getMidiNote() != nextNote.getMidiNote())
                    note.setContinuous(false);
            }

            if (note.isOfType(EventType.NEW_NOTE)){

                // The duration is scaled by 30 over the sample time, then doubled and capped at 60
                // for the bar height. For example, duration 200 and sample time 1000 give 6, so
                // the size is 12 and the note is kept. Duration 100 gives size 6, below 8, so it
                // is dropped.
                int expandedTime = (int)((double)(30L * note.getDuration()) / stats.getSampleTime());
                int expandedSize = Math.min(expandedTime * 2, 60);

                // In practice mode, a valid note is always kept, and an invalid one is kept only
                // if long enough. Outside practice mode, only the raw duration threshold applies.
                if (practiceMode) {

                    if (note.isValid() || expandedSize >= 8)
                        visibleNotes.add(note);
                }
                else {

                    if (note.getDuration() >= 3528.0)
                        visibleNotes.add(note);
                }
            }
            else if (note.isOfType(EventType.HOLE)) {

                if (note.isValid())
                    visibleNotes.add(note);
            }
            else if (note.isOfType(EventType.ENERGY_LOST)) {

                int expandedTime = (int)((double)(30L * note.getDuration()) / stats.getSampleTime());
                int expandedSize = Math.min(expandedTime * 2, 60);

                if (expandedSize >= 8)
                    visibleNotes.add(note);
            }
        }

        // Clear flats and sharps on staff

        boolean[] sharpsOnStaff = new boolean[instrument.getClef().getNoteCount()];

        for (int i=0; i<instrument.getClef().getNoteCount(); i++)
            sharpsOnStaff[i] = false;

        // Top line of staff. Key signature is inserted such that the head corresponds to the
        // relevant note height.

        int[] keySteps = { 0, 3,-1, 2, 5, 1, 4 };
        boolean sharpKey = false;
        int accidentalCount = 0;
        int accidentalWidth = 0;

        if (practiceMode) {

            int root = filter.getRoot().ordinal();
            boolean minor = filter.isMinor();

            // A scale of minor type is mapped to a root three semitones higher, its relative major,
            // before the key signature is chosen.
            if (minor)
                root = (root + 3) % 12;

            // Root ordinals 1 to 11 are all matched by one of the two loops. Multiples of 7 modulo
            // 12 give sharps, and multiples of 5 give flats. For example, root 2 matches 14 for 2
            // sharps, and root 3 misses every sharp step but matches 15 for 3 flats. Root 0, or a
            // non-diatonic scale, gets no signature.
            if (root > 0 && filter.isDiatonic()) {

                for (int i=7; i<=42; i+=7) {

                    if (i % 12 == root) {

                        accidentalCount = i / 7;
                        sharpKey = true;
                        break;
                    }
                }

                if (accidentalCount == 0) {

                    for (int i=5; i<=25; i+=5) {

                        if (i % 12 == root) {

                            accidentalCount = i / 5;
                            sharpKey = false;
                            break;
                        }
                    }
                }

                // Root 6 matches 6 sharps in the loop above, but for a scale of minor type the
                // signature is drawn with flats instead. The count is kept.
                if (minor && root == 6)
                    sharpKey = false;
            }

            // Space reserved after the clef for the signature, plus half a note width of margin
            // when there is any. Outside practice mode it stays 0.
            accidentalWidth = accidentalSpacing * accidentalCount;

            if (accidentalWidth > 0)
                accidentalWidth += halfNoteWidth;
        }

        final int visibleWidth = this.getWidth();
        final int visibleHeight = this.getHeight();

        if (topOffset > 0) {

            // The title uses the static Prefs.get() strings rather than the prefs field.
            if (practiceMode == false)
                canvas.drawText(Prefs.get().getStrings().translate("PlayedNotes"), leftPadding - scrollX, topPadding + capHeight, textPaint);
            else
                canvas.drawText(filter.formatTitle(Prefs.get().getStrings()), leftPadding - scrollX, topPadding + capHeight, textPaint);
        }

        // The info icon, clef and metronome are stacked in one column at the left. They are
        // skipped once scrolled past that column.
        if (scrollX <= clefWidth + leftPadding) {

            canvas.drawBitmap(information, leftPadding- scrollX, topPadding + topOffset - scrollY, blackPaint);
            canvas.drawBitmap(clefBitmap, leftPadding- scrollX, topPadding + topOffset + faceHeight - scrollY, blackPaint);
            canvas.drawBitmap(metronome, leftPadding - scrollX, topPadding + topOffset + faceHeight + clefHeight - scrollY, blackPaint);
        }

        final int staffStart = leftPadding + clefWidth;
        // The right edge of the last note slot. The staff-end bitmap follows it.
        final int staffEnd = staffStart + accidentalWidth + visibleNotes.size() * noteWidth;

        // The furthest scroll that still brings the staff end, plus right padding, into view. It
        // never drops below minScrollX, so a short staff cannot scroll. For example, staffEnd 980,
        // endWidth 10, width 480 and padding 20 give 530.
        maxScrollX = Math.max(minScrollX, staffEnd + endWidth - visibleWidth + rightPadding);

        if (staffEnd <= scrollX + visibleWidth && staffEnd + endWidth >= scrollX)
            canvas.drawBitmap(this.staffEnd, staffEnd - scrollX, topPadding + topOffset + faceHeight - scrollY, blackPaint);

        // Nothing more to draw when the staff is scrolled out of view.

        if (leftPadding > scrollX + visibleWidth || staffEnd + endWidth < scrollX)
            return;

        // The staff lines are clipped to the screen, from the left padding to the staff end.
        int left = Math.max(leftPadding - scrollX, 0);
        int right = Math.min(visibleWidth, staffEnd + endWidth - scrollX);

        blackPaint.setColor(0xff000000);

        fillPaint.setColor(0xff000000);

        // Five 1 px lines at rows 8 to 12. They match even note indices 16 to 24 in the ybase
        // formula used for notes.
        for (int i = 0; i < 5; i++) {

            canvas.drawRect(
                    left,
                    topPadding + topOffset + faceHeight + 0 - 1 + ((i + 8) * staffLineSpacing) - scrollY,
                    right - 1,
                    topPadding + topOffset + faceHeight + 0 + ((i + 8) * staffLineSpacing) - scrollY,
                    blackPaint);

            canvas.drawRect(
                    left,
                    topPadding + topOffset + faceHeight + 0 - 1 + ((i + 8) * staffLineSpacing) - scrollY,
                    right - 1,
                    topPadding + topOffset + faceHeight + 0 + ((i + 8) * staffLineSpacing) - scrollY,
                    fillPaint);
        }

        // Slot indices at the left and right screen edges, counted from the first note after the
        // clef and signature. With no visible notes, lastVisible is -1 and the note loop does not
        // run.
        final int firstVisible = Math.max((scrollX - accidentalWidth - clefWidth - leftPadding) / noteWidth, 0);
        final int lastVisible = Math.min((scrollX - accidentalWidth - clefWidth - leftPadding + visibleWidth) / noteWidth, visibleNotes.size() - 1);

        if (accidentalWidth > 0) {

            int x = leftPadding + clefWidth - scrollX;

            // Every key-signature symbol uses one bitmap: sharp for sharp keys and flat otherwise.
            Bitmap keyImage = sharpKey ? sharp : flat;
            int defaultNote = instrument.getClef().getDefaultNote();

            for (int i=0; i<accidentalCount; i++) {

                int note;

                if (sharpKey)
                    note = defaultNote + keySteps[i];
                else {

                    note = defaultNote + keySteps[6 - i];

                    // The fourth and sixth flats are moved 7 staff positions along to where they
                    // are drawn.
                    if (i == 4 || i == 6)
                        note = note + 7;
                }

                // Marks the signature note in every octave, since positions 7 apart share the same
                // note modulo 7.
                for (int j=0; j<instrument.getClef().getNoteCount(); j++) {

                    if (j % 7 == note % 7)
                        sharpsOnStaff[j] = true;
                }

                int y = topPadding + topOffset + faceHeight + (note / 2) * staffLineSpacing + (((note & 0x01) == 1) ? quarterSpacing : 0);

                // Flags are still set for symbols off screen; only drawing is skipped.
                if (x <= visibleWidth && x + accidentalWidth >= 0)
                    canvas.drawBitmap(keyImage, x - halfNoteWidth, y - quarterSpacing - scrollY, blackPaint);

                x += accidentalSpacing;
            }
        }

        // The loop starts at 0 rather than firstVisible so that accidentals on earlier,
        // scrolled-off notes still update sharpsOnStaff. Only notes from firstVisible on are
        // drawn.
        for (int i=0; i<=lastVisible; i++) {

            boolean visible = i >= firstVisible;

            // Each note takes one fixed-width slot after the clef and key signature.
            int x = i * noteWidth + leftPadding + clefWidth + accidentalWidth - scrollX;

            Note note = (Note)visibleNotes.get(i);

            Bitmap face = null;

            int color = 0;
            int barColor = 0;

            // A new note gets a black oval when valid. When invalid, it gets a red oval and a grey
            // bar.
            if (note.isOfType(EventType.NEW_NOTE)) {

                if (note.isValid()) {

                    color = Color.BLACK;
                    barColor = Color.BLACK;
                }
                else {

                    color = Color.RED;
                    barColor = Color.GRAY;
                }

                // Cents error relative to stats.getTuningOffset(). Within 5 cents shows the happy
                // face, up to 25 a blue arrow, and beyond that a red arrow.
                double delta = note.getCentsError() - stats.getTuningOffset();

                // For example, an error of 12 cents against a tuning offset of 2 gives delta 10.
                // That is above 5 but not above 25, so a positive delta shows the blue sharp
                // arrow.
                if (Math.abs(delta) > 5) {

                    if (Math.abs(delta) > 25) {

                        if (delta < 0)
                            face = flatArrowRed;
                        else
                            face = sharpArrowRed;
                    }
                    else {

                        if (delta < 0)
                            face = flatArrowBlue;
                        else
                            face = sharpArrowBlue;
                    }
                }
                else
                    face = happyFace;
            }
            else if (note.isOfType(EventType.HOLE)) {

                color = Color.GRAY;

                face = sadFace;
            }
            else if (note.isOfType(EventType.ENERGY_LOST)) {

                barColor = Color.GRAY;
            }

            if (visible && face != null)
                canvas.drawBitmap(face, x, topPadding + topOffset - scrollY, blackPaint);

            // The bar is skipped when the sample time is 0, which would break the scaling. Bars
            // appear only in practice mode.
            if (visible && barColor != 0 && stats.getSampleTime() != 0 && practiceMode) {

                int expandedTime = (int)((double)(30L * note.getDuration()) / stats.getSampleTime());
                // Same scaling as the filter, capped at 60, so a bar at 60 fills the whole
                // metronome row.
                int expanded = Math.min(expandedTime * 2, 60);

                int gap = (int)((4.0 * density) + 0.5);

                fillPaint.setColor(0xffffffff);

                // A white strip 4 dp either side of the note centre first clears the full row
                // height. The coloured bar is then drawn from the bottom up, with height
                // metronomeHeight × expanded / 60. For example, 30 of 60 in a 60 px row gives 30
                // px.
                canvas.drawRect(halfNoteWidth + x - gap, topPadding + topOffset + faceHeight + clefHeight - scrollY, halfNoteWidth + x + gap, topPadding + topOffset + faceHeight + clefHeight + metronomeHeight - scrollY, fillPaint);

                fillPaint.setColor(barColor);

                canvas.drawRect(halfNoteWidth + x - gap, topPadding + topOffset + faceHeight + clefHeight + metronomeHeight - ((metronomeHeight * expanded) / 60) - scrollY, halfNoteWidth + x + gap, topPadding + topOffset + faceHeight + clefHeight + metronomeHeight - scrollY, fillPaint);
            }

            Bitmap accidentalImage = null;
            int index = -1;
            int midiNote = note.getMidiNote();
            // The clef position comes from the MIDI note shifted by the instrument's key offset.
            // An accidental then moves it to the natural position the symbol sits on.
            int clefNote = midiNote + instrument.getKeyOffset();
            String text = practiceMode ? filter.formatNoteOctave(instrument, note.getMidiNote()) : Scale.formatNote(instrument, note.getMidiNote());

            if (note.isOfType(EventType.ENERGY_LOST) == false) {

                // A four-character label is treated as a double sharp, two semitones above its
                // staff position.
                if (text.length() == 4) {

                    clefNote = clefNote - 2;
                    accidentalImage = note.isOfType(EventType.NEW_NOTE) ? ((color == Color.RED) ? redDoubleSharp : doubleSharp) : greyDoubleSharp;
                    index = instrument.getClef().indexOf(clefNote);

                    if (index != -1)
                        sharpsOnStaff[index] = true;
                }

                // A three-character label is a sharp when its second character is '#', and a flat
                // otherwise. The position moves down or up by one semitone to match.
                if (text.length() == 3) {

                    if (text.charAt(1) == '#') {

                        clefNote = clefNote - 1;
                        accidentalImage = note.isOfType(EventType.NEW_NOTE) ? ((color == Color.RED) ? redSharp : sharp) : greySharp;
                    }
                    else {

                        clefNote = clefNote + 1;
                        accidentalImage = note.isOfType(EventType.NEW_NOTE) ? ((color == Color.RED) ? redFlat : flat) : greyFlat;
                    }

                    index = instrument.getClef().indexOf(clefNote);

                    if (index != -1)
                        sharpsOnStaff[index] = true;
                }

                // A two-character label gets a natural sign only where an accidental is still in
                // force. The flag is then cleared, so a second natural note at that position shows
                // no sign.
                if (text.length() == 2) {

                    index = instrument.getClef().indexOf(clefNote);

                    if (index != -1 && sharpsOnStaff[index] == true) {

                        accidentalImage = note.isOfType(EventType.NEW_NOTE) ? ((color == Color.RED) ? redNatural : natural) : greyNatural;
                        sharpsOnStaff[index] = false;
                    }
                }
            }

            if (visible) {

                int ybase = -1;
                int indexPos = index;
                int pen = Color.BLACK;

                // No staff position was found: the lookup gave -1, the event is energy lost, or
                // the label length was not 2 to 4. The index falls back to the clef's lowest note
                // value when the note is below it, and to 0 otherwise. Such a note draws no
                // accidental and no oval.
                if (indexPos == -1) {

                    ybase = instrument.getClef().getLowestNote();
                    index = clefNote < ybase ? ybase : 0;
                    accidentalImage = null;
                    color = 0;
                }

                // Top of the note oval. Even indices step by staffLineSpacing, and odd ones add
                // quarterSpacing. For example, index 21 with spacing 14 and quarter 7 gives 10 ×
                // 14 + 7 = 147 below the face row.
                ybase = topPadding + topOffset + faceHeight + (index / 2) * staffLineSpacing + (((index & 0x01) == 1) ? quarterSpacing : 0);

                if (note.isOfType(EventType.ENERGY_LOST) == false) {

                    // Ledger lines span 85% of the slot, centred. For example, noteWidth 40 gives
                    // width 34 and an inset of 3.
                    double width = noteWidth * 0.85;
                    int inset = (int)((noteWidth - width) / 2 + 0.5);

                    // Resets the pen, since an earlier note's oval may have left blackPaint in
                    // that note's colour.
                    blackPaint.setColor(pen);

                    // Past the staff's last row, ledger rows start at row 13, with one more for
                    // every two index steps beyond 25. For example, index 29 gives rows 13, 14 and
                    // 15.
                    if (index >= 25) {

                        int upperLines = (index - 25) / 2;

                        for (int j = 0; j <= upperLines; j++) {

                            canvas.drawRect(
                                    x + inset - 1,
                                    topPadding + topOffset + faceHeight + 0 - 1 + ((13 + j) * staffLineSpacing) - scrollY,
                                    x + noteWidth - inset,
                                    topPadding + topOffset + faceHeight + 0 + ((13 + j) * staffLineSpacing) - scrollY,
                                    blackPaint);

                            canvas.drawRect(
                                    x + inset - 1,
                                    topPadding + topOffset + faceHeight + 0 - 1 + ((13 + j) * staffLineSpacing) - scrollY,
                                    x + noteWidth - inset,
                                    topPadding + topOffset + faceHeight + 0 + ((13 + j) * staffLineSpacing) - scrollY,
                                    fillPaint);
                        }
                    }
                    else if (index <= 13) {

                        // On the other side, ledger rows run from just past the note up to row 7,
                        // next to the staff. For example, index 10 gives rows 6 and 7.
                        int lowerLines = index / 2;

                        for (int j = 1+lowerLines; j < 8; j++) {

                            canvas.drawRect(
                                    x + inset - 1,
                                    topPadding + topOffset + faceHeight + 0 - 1 + (j * staffLineSpacing) - scrollY,
                                    x + noteWidth - inset,
                                    topPadding + topOffset + faceHeight + 0 + (j * staffLineSpacing) - scrollY,
                                    blackPaint);

                            canvas.drawRect(
                                    x + inset - 1,
                                    topPadding + topOffset + faceHeight + 0 - 1 + (j * staffLineSpacing) - scrollY,
                                    x + noteWidth - inset,
                                    topPadding + topOffset + faceHeight + 0 + (j * staffLineSpacing) - scrollY,
                                    fillPaint);
                        }
                    }
                }

                if (accidentalImage != null)
                    canvas.drawBitmap(accidentalImage, x - halfNoteWidth, ybase - quarterSpacing - scrollY, blackPaint);

                if (i < lastVisible) { // Skip the last note

                    Note nextNote = (Note)visibleNotes.get(i + 1);

                    // The continuation flag alone is not enough, because filtering can drop notes
                    // in between. The slur is drawn only when the next kept note starts exactly
                    // where this one ends.
                    if (note.isContinuous() && note.getDuration() + note.getPosition() == nextNote.getPosition()) {

                        Bitmap slurBitmap = slurOver;
                        int slurY = ybase - (4 * quarterSpacing);

                        // Notes with an index above 17 take the slur below the head instead of
                        // above it.
                        if (index > 17) {

                            slurBitmap = slurUnder;
                            slurY = (int)(1.5 * quarterSpacing) + ybase;
                        }

                        canvas.drawBitmap(
                                slurBitmap,
                                x + halfNoteWidth,
                                slurY - scrollY,
                                blackPaint);
                    }
                }

                if (color != 0) {

                    blackPaint.setColor(color);

                    // The oval is 4/3 of a staff step wide and one step tall, centred in the slot.
                    // For example, spacing 15 gives width 20, and with noteWidth 40 the inset is
                    // 10.
                    int inset = (int)(staffLineSpacing / 0.75);
                    inset = (noteWidth - inset) / 2;
                    ovalRect.set(x + inset, ybase - scrollY, x + noteWidth - inset, ybase + staffLineSpacing - scrollY);
                    canvas.drawOval(ovalRect, blackPaint);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Keys are handled only while focused. Left and right move by one note slot, clamped by
        // scrollToPosition. Unhandled keys return false.
        if (isFocused()) {

            switch (keyCode) {

                case KeyEvent.KEYCODE_DPAD_LEFT:

                    scrollToPosition(scrollX - noteWidth, scrollY);
                    return true;

                case KeyEvent.KEYCODE_DPAD_RIGHT:

                    scrollToPosition(scrollX + noteWidth, scrollY);
                    return true;

                case KeyEvent.KEYCODE_DPAD_CENTER:

                    showLegend();
                    return true;
            }
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();

        switch (action) {

            // Returning true on down is what makes the view receive the following move and up
            // events.
            case MotionEvent.ACTION_DOWN:

                downX = event.getX();
                downY = event.getY();
                downScrollX = scrollX;
                downScrollY = scrollY;
                downTime = System.currentTimeMillis();

                return true;

            case MotionEvent.ACTION_MOVE:

                float x = event.getX();
                float y = event.getY();

                // Only horizontal drags scroll, measured from the position at touch down. For
                // example, a down at x 300 with scroll 100 and a move to x 250 give scroll 150,
                // and the content follows the finger.
                scrollToPosition((int)(downScrollX + (downX - x)), scrollY);
                return true;

            case MotionEvent.ACTION_UP:

                int ux = (int)event.getX();
                int uy = (int)event.getY();

                // A tap near the top-left corner, over the info icon and clef, opens the legend; a
                // drag further than the touch slop is no tap. Returning false on up hands the event
                // back.
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (scrollX + ux >= 0 && scrollX + ux <= leftPadding + clefWidth + 20 &&
                    scrollY + uy >= 0 && scrollY + uy <= topPadding + faceHeight + 20 &&
                    Math.abs(ux - downX) <= slop && Math.abs(uy - downY) <= slop) {

                    showLegend();
                }

                return false;
        }

        return false;
    }

    /**
     * Stores the preferences but does not redraw. The view shows notes only on the next draw after
     * this call.
     */
    public void setPrefs(Prefs prefs) {

        this.prefs = prefs;
    }
}
