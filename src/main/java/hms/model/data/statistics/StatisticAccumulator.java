/*
 * Tracks the minimum, maximum, first and last valid value of a stream of per-step values, and
 * turns the step index of the minimum and maximum into a time as start plus index × interval
 * minutes. NaN in the fields means nothing valid has arrived yet, and the getters turn that into
 * the undefined marker value or an undefined HecTime.
 */
package hms.model.data.statistics;

import hec.heclib.util.HecTime;

public class StatisticAccumulator{

    private HecTime startTime;
    private int intervalMinutes;
    /**
     * Position of the next step, counting every value passed in; the min and max indices are taken
     * from it.
     */
    private int count;
    private int offset;

    private double min;
    private int minIndex;
    private double max;
    private int maxIndex;
    private double first;
    private double last;


    public StatisticAccumulator(HecTime start, int interval){
        this.startTime = new HecTime(start);
        this.intervalMinutes = interval;
        this.count = 0;
        this.offset = 0;
        this.min = Double.NaN;
        this.minIndex = -1;
        this.max = Double.NaN;
        this.maxIndex = -1;
        this.first = Double.NaN;
        this.last = Double.NaN;

    }

    /**
     * All four fields are set on the first valid value, so this is true once any valid value has
     * been added.
     */
    public boolean isComplete(){
        if (Double.isNaN(this.min) || Double.isNaN(this.max) || Double.isNaN(this.first) || Double.isNaN(this.last)){
            return false;
        }
        
        return true;
    }

    public void addValue(double value){
        // skip the undefined marker and non-finite values, keeping the index aligned with the time step
        if (value == -3.4028234663852886E38 || Double.isNaN(value) || Double.isInfinite(value)){
            this.count++;
            return;
        }

        if (Double.isNaN(this.first)){
            this.first = value;
        }

        // Strict comparisons keep the earliest index on ties; values 3, 5, 5 leave maxIndex at 1.
        if (value > this.max || Double.isNaN(this.max)){
            this.max = value;
            this.maxIndex = this.count;
        }
        if (value < this.min || Double.isNaN(this.min)){
            this.min = value;
            this.minIndex = this.count;
        }
        this.last = value;

        this.count++;

    }


    public void addValues(double[] values){
        for (int i = 0; i < values.length; i++){
            addValue(values[i]);
        }
    }


    /**
     * The offset is only stored and returned here; nothing in this class reads it.
     */
    public void setOffset(int offset){
        this.offset = offset;
    }

    public int getOffset(){
        return this.offset;
    }

    public double getMax(){
        if (Double.isNaN(this.max)){
            return -3.4028234663852886E38;
        }
        return this.max;
    }

    public HecTime getMaxTime(){
        if (Double.isNaN(this.max)){
            HecTime undefined = new HecTime();
            undefined.setUndefined();
            return undefined;
        }
        HecTime time = new HecTime(this.startTime);
        // With a 15-minute interval and maxIndex 3 the time is 45 minutes after the start.
        time.addMinutes(this.maxIndex * this.intervalMinutes);
        return time;
    }

    public double getMin(){
        if (Double.isNaN(this.min)){
            return -3.4028234663852886E38;
        }
        return this.min;
    }

    public HecTime getMinTime(){
        if (Double.isNaN(this.min)){
            HecTime undefined = new HecTime();
            undefined.setUndefined();
            return undefined;
        }
        HecTime time = new HecTime(this.startTime);
        time.addMinutes(this.minIndex * this.intervalMinutes);
        return time;
    }
}
