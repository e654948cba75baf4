/*
 * Holds the result of one practice session: an integer percent, several double measurements, a
 * date, the Scale it belongs to and a sample time, all set and read through plain accessors. The
 * static helpers sort a percent into three bands (below 20, 20 to 44, 45 and up) and return a
 * colour or a progress drawable for it. aggregate folds a list of results for one scale into a new
 * instance that carries only a mean percent and a date. A new instance starts with percent 0, the
 * current date and zeroed measurements, and its filter stays null until setFilter is called.
 */
package uk.co.galvalia.scalehelpercore.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import uk.co.galvalia.scalehelpercore.DrawableIds;

public class PracticeStats {
    
    private int percent;
    private long timestamp;
    private Date date;
    private Scale filter;
    private double rate;
    private double secureNotes;
    private double intonation;
    private double tempo;
    private double rhythm;
    private double tuningOffset;
    private double bpmRatio;
    private long sampleTime;
    
    public PracticeStats() {
        this.percent = 0;
        this.timestamp = -1;
        this.date = new Date();
        this.rate = 0.0;
        this.secureNotes = 0.0;
        this.intonation = 0.0;
        this.tempo = 0.0;
        this.rhythm = 0.0;
        this.tuningOffset = 0.0;
        this.bpmRatio = 0.0;
        this.sampleTime = 0;
    }
    
    /**
     * The int percent is widened to double for the comparisons, so the bands are exact: 19 gives
     * red, 20 to 44 give the fixed ARGB value 0xfff7d896, and 45 or more give green. For example,
     * 30 fails the first test and passes the second.
     */
    public static int colourForPercent(int percent) {
        
        return (percent < 20.0)? Color.RED :
                (percent < 45.0)? 0xfff7d896 : Color.GREEN;
    }
    
    /**
     * Uses the same three bands as colourForPercent, so a value's drawable and its colour always
     * agree. Each band picks a different DrawableIds entry from ctx's resources.
     */
    public static Drawable drawableForPercent(int percent, Context ctx) {
        
        return (percent < 20.0)? ctx.getResources().getDrawable(DrawableIds.progress_red2) :
                (percent < 45.0)? ctx.getResources().getDrawable(DrawableIds.progress_orange) : 
                    ctx.getResources().getDrawable(DrawableIds.progress_green);
    }
    
    /**
     * Integer mean of the percents of the first eight entries whose filter is the same scale as
     * filter, in list order. The date is taken from the first match. With no matches the result
     * has percent 0 and a null date. filter must be non-null.
     */
    public static PracticeStats aggregate(final List stats, final Scale filter) {

        PracticeStats result = new PracticeStats();
        int total = 0, count = 0;
        Date date = null;
        
        // Average the percentages of at most eight entries matching the filter
        for (Iterator i = stats.iterator(); i.hasNext();) {
            // The list is raw, so an element that is not a PracticeStats throws ClassCastException
            // here.
            PracticeStats stat = (PracticeStats) i.next();
            if (filter.sameAs(stat.getFilter())) {
                if (date == null) {
                    date = stat.getDate();
                }
                total += stat.getPercent();
                // The count is incremented before the comparison, so the loop stops right after
                // the eighth match. With ten matches in the list, the last two are never read and
                // do not affect the date or the mean.
                if (++count >= 8) {
                    break;
                }
            }
        }

        // Integer division truncates. For example, matches of 50 and 51 give 101/2 = 50. With no
        // matches, total is still 0, so the result is 0 and there is no division by zero.
        int percent = (count > 0)? total/count : total;
        result.setDate(date);
        result.setPercent(percent);
        
        return result;
    }
    
    public int getPercent() {
        return percent;
    }

    public void setIntonation(double intonation) {
        this.intonation = intonation;
    }

    public void setSampleTime(long sampleTime) {
        this.sampleTime = sampleTime;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setFilter(Scale filter) {
        this.filter = filter;
    }

    /**
     * Derived from the current percent on each call, so it follows any later setPercent.
     */
    public int getColour() {
        return PracticeStats.colourForPercent(percent);
    }

    public void setBpmRatio(double bpmRatio) {
        this.bpmRatio = bpmRatio;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public Date getDate() {
        return date;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public double getIntonation() {
        return intonation;
    }

    public void setSecureNotes(double secureNotes) {
        this.secureNotes = secureNotes;
    }


    public long getSampleTime() {
        return sampleTime;
    }

    public void setTuningOffset(double tuningOffset) {
        this.tuningOffset = tuningOffset;
    }

    public double getBpmRatio() {
        return bpmRatio;
    }

    public void setTempo(double tempo) {
        this.tempo = tempo;
    }

    public double getSecureNotes() {
        return secureNotes;
    }

    public void setRhythm(double rhythm) {
        this.rhythm = rhythm;
    }

    public double getTuningOffset() {
        return tuningOffset;
    }

    public double getTempo() {
        return tempo;
    }

    public double getRhythm() {
        return rhythm;
    }

    public Scale getFilter() {
        return filter;
    }
}
