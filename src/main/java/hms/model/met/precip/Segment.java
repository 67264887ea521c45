package hms.model.met.precip;

import hec.map.WorldPt;

/**
 * Represents a line segment.
 */
class Segment {

    WorldPt start;
    WorldPt end;
    double slope,       // parameters of the line y = mx + b
            intercept;

    Segment(WorldPt start, WorldPt end) {
        super();
        this.start = start;
        this.end = end;
        computeLine(this.start, this.end);
    }

    WorldPt getStart() {
        return start;
    }

    WorldPt getEnd() {
        return end;
    }

    double getSlope() {
        return slope;
    }

    double getIntercept() {
        return intercept;
    }

    /**
     * Compute and set the slope and intercept of the line representing this segment.
     * @param start WorldPt
     * @param end WorldPt
     */
    void computeLine(WorldPt start, WorldPt end)
    {

        double xb = start.e;  // aka x1
        double yb = start.n;
        double xe = end.e;    // aka x2
        double ye = end.n;

        // Check for a vertical line.
        if (xe == xb) {

            // Perfectly vertical line: infinite slope, no intercept
            slope = Double.POSITIVE_INFINITY;
            intercept = Double.NaN;
        } else {
            slope = (ye - yb) / (xe - xb);
            intercept = yb - (slope * xb);
        }

    }

    double getLength() {

        double xb = start.e;
        double yb = start.n;
        double xe = end.e;
        double ye = end.n;

        // Math.hypot would avoid overflow, but this form is used directly.
        return Math.sqrt(Math.pow((xe - xb), 2.) + Math.pow((ye - yb), 2.));

   }
}
