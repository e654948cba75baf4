package uk.co.galvalia.scalehelpercore.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import uk.co.galvalia.scalehelpercore.DrawableIds;

/**
 * One practice result, plus aggregation and colour helpers keyed on percent.
 */
public class PracticeStats {
    
    private int percent;
    private long timestamp;
    private Date date;
    private Scale filter;
    private double rate;
    private double mean;
    private double peak;
    private double delta;
    private double minimum;
    private double maximum;
    private double total;
    private long sampleTime;
    
    public PracticeStats() {
        this.percent = 0;
        // -1 marks a timestamp that has not been set.
        this.timestamp = -1;
        this.date = new Date();
        this.rate = 0.0;
        this.mean = 0.0;
        this.peak = 0.0;
        this.delta = 0.0;
        this.minimum = 0.0;
        this.maximum = 0.0;
        this.total = 0.0;
        this.sampleTime = 0;
    }
    
    public static int colourForPercent(int percent) {
        
        // Bands: below 20 is red, 20 to 44 is the orange ARGB value, 45 and above is green.
        // drawableForPercent uses the same bounds.
        return (percent < 20.0)? Color.RED :
                (percent < 45.0)? 0xfff7d896 : Color.GREEN;
    }
    
    public static Drawable drawableForPercent(int percent, Context ctx) {
        
        return (percent < 20.0)? ctx.getResources().getDrawable(DrawableIds.progress_red2) :
                (percent < 45.0)? ctx.getResources().getDrawable(DrawableIds.progress_orange) : 
                    ctx.getResources().getDrawable(DrawableIds.progress_green);
    }
    
    /**
     * Integer mean of the percents of the first eight entries whose filter matches f, in list
     * order. The date is taken from the first match. With no matches the result has percent 0 and
     * a null date. f must be non-null.
     */
    public static PracticeStats aggregate(final List stats, final Scale f) {

        PracticeStats result = new PracticeStats();
        int total = 0, count = 0;
        Date d = null;
        
        // Average the percentages of at most eight entries matching the filter
        for (Iterator i = stats.iterator(); i.hasNext();) {
            PracticeStats stat = (PracticeStats) i.next();
            if (f.sameAs(stat.getFilter())) {
                if (d == null) {
                    d = stat.getDate();
                }
                total += stat.getPercent();
                if (++count >= 8) {
                    break;
                }
            }
        }

        // Integer division truncates; for example 50, 55 and 61 give 166/3 = 55.
        int percent = (count > 0)? total/count : total;
        result.setDate(d);
        result.setPercent(percent);
        
        return result;
    }
    
    public int getPercent() {
        return percent;
    }

    public void setPeak(double peak) {
        this.peak = peak;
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

    public int getColour() {
        return PracticeStats.colourForPercent(percent);
    }

    public void setTotal(double total) {
        this.total = total;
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

    public double getPeak() {
        return peak;
    }

    public void setMean(double mean) {
        this.mean = mean;
    }


    public long getSampleTime() {
        return sampleTime;
    }

    public void setMaximum(double maximum) {
        this.maximum = maximum;
    }

    public double getTotal() {
        return total;
    }

    public void setDelta(double delta) {
        this.delta = delta;
    }

    public double getMean() {
        return mean;
    }

    public void setMinimum(double minimum) {
        this.minimum = minimum;
    }

    public double getMaximum() {
        return maximum;
    }

    public double getDelta() {
        return delta;
    }

    public double getMinimum() {
        return minimum;
    }

    public Scale getFilter() {
        return filter;
    }
}
