/*
 * Tracks simulation time for a sediment model, from a start time plus the total number of seconds
 * elapsed. initialize has to run before advance, because the time fields are null until it does.
 * Each advance stores the prior current time as the previous time and rebuilds the current time
 * from the start, so rounding does not build up across steps.
 */
package hms.model.basin.sediment;

import hec.heclib.util.HecTime;

class SedimentClock {
    final SedimentModel owner;
    private HecTime startTime;
    private HecTime previousTime;
    private HecTime currentTime;
    private double elapsedSeconds;

    SedimentClock(SedimentModel model) {
        owner = model;
    }

    void initialize(HecTime tStart) {
        startTime = new HecTime(tStart);
        previousTime = new HecTime(tStart);
        currentTime = new HecTime(tStart);
        startTime.setTimeGranularity(10);
        previousTime.setTimeGranularity(10);
        currentTime.setTimeGranularity(10);
        elapsedSeconds = 0;
    }

    /**
     * The elapsed total is split into whole days plus the remaining seconds rounded to the nearest
     * second. Example: 90000.4 s gives 1 day and 3600 s.
     */
    void advance(double seconds) {
        elapsedSeconds += seconds;

        previousTime.set(currentTime);
        currentTime.set(startTime);
        int days = (int)(elapsedSeconds / 86400.0);
        int sec = (int)(elapsedSeconds - 86400 * days + 0.5);
        currentTime.addDays(days);
        currentTime.addSeconds(sec);
    }

    /**
     * Both getters return the live fields, which advance changes in place, so a caller holding one
     * sees it move.
     */
    final HecTime getPreviousTime() { return previousTime; }
    final HecTime getCurrentTime() { return currentTime; }
}
