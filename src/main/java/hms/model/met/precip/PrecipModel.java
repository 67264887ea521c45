package hms.model.met.precip;

import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.map.aishape.AiShapePolygon;

import hms.util.SplineInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Computes duration and monthly factors by averaging storm-cell depths over a basin polygon.
 */
class PrecipModel {

    private double radius;
    private double spread;
    private WorldPt center;
    private double scale;
    private AiShapePolygon polygon;   // i.e., a basin
    private boolean needsTemporal;
    private boolean needsSpatial;
    private List entries;
    private Hmr52PrecipMethod model;

    /**
     * The constructor fills the entries at once, so the storm-area table and the intensity curves
     * must already be available from the method passed in.
     */
    public PrecipModel(Hmr52PrecipMethod model) {
        this.model = model;
        center = new WorldPt();
        initEntries();
    }

    /**
     * Returns incremental depths over 4320 minutes in steps of the given duration when the
     * duration is below 360, or one factor per calendar month otherwise. Stale temporal or spatial
     * data is rebuilt first.
     */
    protected double[] getDurationFactors(int duration) {

        // Temporal data must be rebuilt before spatial data. The short-duration branch reads
        // monthly depths that are set by rebuildTemporal.
        if (getNeedsTemporal()) {
            rebuildTemporal();
        }
        if (getNeedsSpatial()) {
            applySpatialRotation();
        }
        // Durations, minutes
        double[] xx = {5., 10., 15., 30., 60., 120., 180., 360., 720., 1080., 1440., 1800., 2160., 2520., 2880., 3240., 3600., 3960., 4320.};
        // Zero-based position of each month in the intensity order
        int[] order = getMonthOrder();

        // This branch needs duration to be positive. With a zero duration the step count divides
        // by zero and gives an infinite array size.
        if (duration < 360) {   // for short durations

            interpolateCurves(xx);
            int numDurations = xx.length;
            double[] y = new double[numDurations];                 // ordinates of durations
            double area = getScaledArea();                         // scaled polygon area
            List entries = getEntries();
            int numEntries = entries.size();
            for (int j = 0; j < numDurations; j++) {
                double sum = 0.;
                // Entries are integrated in list order, and each offset is used as an area weight.
                // At least one entry must exist, or get(0) throws.
                StormEntry prior = (StormEntry) entries.get(0);
                double priorOffset = prior.getOffset();
                double priorRatio = prior.getRatioAt(j);
                for (int i = 1; i < numEntries; i++) {             // integrate between successive entries
                    StormEntry current = (StormEntry) entries.get(i);
                    double currentOffset = current.getOffset();
                    double currentRatio = current.getRatioAt(j);
                    // This is the prism-like rule (A1 + A2 + sqrt(A1*A2))/3 applied to depth
                    // differences. For offsets 4 and 9 and a ratio drop of 1, it adds (4+9+6)/3 =
                    // 6.33.
                    double additive = (priorRatio - currentRatio) * (currentOffset + priorOffset + Math.sqrt(currentOffset * priorOffset));
                    sum += additive / 3.;
                    priorOffset = currentOffset;
                    priorRatio = currentRatio;
                }
                // The last entry's depth applies over its whole offset area, because nothing
                // beyond it is subtracted.
                double priorAdditive = priorRatio * priorOffset;   // add last point remaining
                sum += priorAdditive;
                // An empty or zero-area polygon makes the area zero, and the result becomes
                // infinite or NaN.
                y[j] = sum / area;
            }

            return expandCurve(duration, xx, y, order);

        } else {                // For large durations

            int size = 12;
            double[] y2 = new double[size];
            double area = getScaledArea();
            List entries = getEntries();
            int numEntries = entries.size();
            for (int j = 0; j < size; j++) {
                double sum = 0.;
                StormEntry prior = (StormEntry) entries.get(0);
                double priorOffset = prior.getOffset();
                double priorMonthly = prior.getMonthlyAt(j);
                for (int i = 1; i < numEntries; i++) {             // integrate between successive entries
                    StormEntry current = (StormEntry) entries.get(i);
                    double currentOffset = current.getOffset();
                    double currentMonthly = current.getMonthlyAt(j);
                    double additive = (priorMonthly - currentMonthly) * (currentOffset + priorOffset + Math.sqrt(currentOffset * priorOffset));
                    sum += additive / 3.;
                    priorOffset = currentOffset;
                    priorMonthly = currentMonthly;
                }
                double priorAdditive = priorMonthly * priorOffset; // add last point
                sum += priorAdditive;
                y2[j] = sum / area;
            }

            // Reorder to calendar months
            double[] y3 = new double[size];
            // order[j] is the calendar position of the j-th month in intensity order. This
            // scatters the values back to calendar order.
            for (int j = 0; j < size; j++) {
                y3[order[j]] = y2[j];
            }

            return y3;
        }
    }

    /**
     * Interpolate each entry's cumulative depths at the first seven durations.
     */
    private void interpolateCurves(double[] durations) {

        double[] xxShort = new double[6];
        double[] yyShort;
        double[] xxLong = new double[5];
        double[] yyLong;

        xxShort[0] = 0.;
        xxShort[1] = 60.;
        xxShort[2] = 360.;
        xxShort[3] = 720.;
        xxShort[4] = 1080.;
        xxShort[5] = 1440.;

        xxLong[0] = 0.;
        xxLong[1] = 360.;
        xxLong[2] = 720.;
        xxLong[3] = 1080.;
        xxLong[4] = 1440.;

        double stormArea = getRadius();
        double specialFactor = getSecondaryFactor();

        List entries = getEntries();
        for (Iterator i = entries.iterator(); i.hasNext();) {
            StormEntry entry = (StormEntry) i.next();
            double[] yyy = new double[19];
            double[] monthly = entry.getMonthly();
            // Slot 7 corresponds to the 360-minute duration, so the first monthly depth is the
            // 6-hour cumulative.
            yyy[7] = monthly[0];
            int k = 0;
            for (int j = 8; j < 19; j++) {
                k++;
                yyy[j] = yyy[j - 1] + monthly[k];
            }

            double isohyetArea = entry.getValue();
            // Entries no larger than the storm area get an extra 60-minute knot whose scaled depth
            // comes from an area adjustment plus the ratio factor. Larger entries are fitted
            // through 0 and 360 minutes only.
            if (entry.getValue() <= stormArea) {

                double djust = ProgramSettings.getAreaAdjustment(stormArea, isohyetArea);
                double mmm = djust + specialFactor;
                yyShort = new double[6];
                yyShort[0] = 0.;
                yyShort[1] = mmm * yyy[7];
                yyShort[2] = yyy[7];
                yyShort[3] = yyy[8];
                yyShort[4] = yyy[9];
                yyShort[5] = yyy[10];
                SplineInterpolator spline = new SplineInterpolator(xxShort, yyShort);
                for (int j = 0; j < 7; j++) {
                    yyy[j] = spline.evaluate(durations[j], false);
                }
            } else {
                yyLong = new double[5];
                yyLong[0] = 0.;
                yyLong[1] = yyy[7];
                yyLong[2] = yyy[8];
                yyLong[3] = yyy[9];
                yyLong[4] = yyy[10];
                SplineInterpolator spline = new SplineInterpolator(xxLong, yyLong);
                for (int j = 0; j < 7; j++) {
                    yyy[j] = spline.evaluate(durations[j], false);
                }
            }
            // The array is stored without copying, so later writes to it would show in the entry.
            entry.setRatios(yyy);
        }
    }

    /**
     * Short durations.
     * @param timeStep time step
     * @param xx durations
     * @param yyy mp ordinates cumulative
     * @param order twelve-month transposed intensity vector
     */
    private double[] expandCurve(int timeStep, double[] xx, double[] yyy, int[] order) {

        double inX = 0.;
        // Adding .5 rounds to the nearest whole step. Steps that do not divide 360 make the months
        // slightly uneven.
        int countPerMonth = (int) ((360. / timeStep + .5));
        double[] yy2 = new double[(int) ((4320. / timeStep + .5))];
        double priorSum = 0.;
        double sum = 0.;
        SplineInterpolator spline = new SplineInterpolator(xx, yyy); // from xx durations, yyy mp cumulative

        // Cumulative at each time step for the first four months in order
        for (int i = 0; i < 4; i++) {
            int middle0 = order[i] * countPerMonth;      // start index of this month
            for (int j = 0; j < countPerMonth; j++) {
                inX += timeStep;
                sum = spline.evaluate(inX, false); // cum at end of this point interval
                int index;     // index
                // Months that fall before the peak month in calendar order are filled backwards,
                // so depths rise toward the peak. Later months are filled forwards.
                if (order[i] < order[0]) {
                    index = (countPerMonth - 1 - j) + middle0;
                } else if (order[i] > order[0]) {
                    index = j + middle0;
                } else {                   // peak month: alternate around its middle
                    index = symmetricIndex(j, countPerMonth) + middle0;
                }
                // Storing differences of successive cumulative values makes each slot hold the
                // depth for that step alone.
                yy2[index] = sum - priorSum; // incremental depth
                priorSum = sum;     // save cumulative
            }
        }

        // Remaining months get a uniform distribution
        for (int j = 4; j < 12; j++) {
            int middle = order[j] * countPerMonth;
            // From the fifth month on, one whole month is taken at a time and spread evenly across
            // its slots.
            inX += 360;
            sum = spline.evaluate(inX, false);
            double specialAverage = (sum - priorSum) / countPerMonth; // average per time step
            for (int k = 0; k < countPerMonth; k++) {
                yy2[k + middle] = specialAverage;
            }
            priorSum = sum;
        }

        return yy2;
    }

    /**
     * Maps step j to slots that alternate outward from the middle. With 6 slots, j = 0 to 5 give
     * 3, 2, 4, 1, 5, 0, which places the largest increments at the centre.
     */
    private int symmetricIndex(int anItem, int order) {

        int item = anItem + 1;
        int returnItem;
        if (item % 2 == 0) {
            int half = order / 2;
            int itemDiv = item / 2;
            returnItem = half - itemDiv;
        } else {
            int half = order / 2;
            int itemDiv = item / 2;
            returnItem = half + itemDiv;
        }
        return returnItem;
    }

    private double getScaledArea() {
        // The absolute value allows for either winding. The square of the scale converts map units
        // squared to model area.
        return Math.abs(getPolygon().getArea()) * Math.pow(getScale(), 2.);
    }

    private double getScale() {
        return scale;
    }

    protected void setScale(double scale) {
        this.scale = scale;
    }

    // Getters & Settings

    protected double getRadius() {
        return radius;
    }

    protected void setRadius(double d) {
        // An exact comparison sets the flag only on a real change. Setting the same value does not
        // force a rebuild.
        if (radius != d) {
            radius = d;
            setNeedsTemporal(true);
        }
    }

    protected double getSpread() {
        return spread;
    }

    protected void setSpread(double newSpread) {
        if (spread != newSpread) {
            spread = newSpread;
            setNeedsTemporal(true);
            setNeedsSpatial(true);
        }
    }

    private double getPrimaryFactor() {
        return model.getOrientationRange().getValue().value();
    }

    private double getSecondaryFactor() {
        return model.getRatioRange().getValue().value();
    }

    private int[] getMonthOrder() {
        // Return a 12 month vector, transposed from e.g., {3, 9, 10, 11, 12, 2, 7, 4, 1, 6, 5, 8} to {8, 5, 0, 7, 10, 9, 6, 11, 1, 2, 3, 4}
        int[] order = model.getIntensityOrder();    // orig order , e.g., {3, 9, 10, 11, 12, 2, 7, 4, 1, 6, 5, 8};
        int[] returnOrder = new int[order.length]; // zero-based array
        for (int i = 0; i < order.length; i++) {
            int which = order[i] - 1;  // array inx vs. month value
            returnOrder[which] = i;   // zero month order array
        }

        // return i.e., {8, 5, 0, 7, 10, 9, 6, 11, 1, 2, 3, 4} from order = {3, 9, 10, 11, 12, 2, 7, 4, 1, 6, 5, 8};
        return returnOrder;
    }

    protected void setCenter(WorldPt w) {
        // center is never null here because the constructor creates it. If w is null, it is
        // stored, and a later spatial rebuild reads its fields.
        if (!center.equals(w)) {
            center = w;
            setNeedsTemporal(true);
            setNeedsSpatial(true);
        }
    }

    private AiShapePolygon getPolygon() {
        return polygon;
    }

    protected void setPolygon(AiShapePolygon polygon) {
        // The polygon is always marked changed, even when the same polygon is passed in again.
        this.polygon = polygon;
        setNeedsSpatial(true);
    }

    private boolean getNeedsSpatial() {
        return needsSpatial;
    }

    private void setNeedsSpatial(boolean b) {
        needsSpatial = b;
    }

    private boolean getNeedsTemporal() {
        return needsTemporal;
    }

    private void setNeedsTemporal(boolean b) {
        needsTemporal = b;
    }

    /**
     * Creates one entry per configured storm area, in that order. Integration later relies on this
     * order.
     */
    private void initEntries() {

        IntensityCurveTable smodel = getStormModel();
        List entries = getEntries();
        entries.clear();
        double[] areas = ProgramSettings.getStormAreas();
        for (int i = 0; i < areas.length; i++) {
            double z = areas[i];
            entries.add(new StormEntry(this, z));
        }
        for (Iterator k = entries.iterator(); k.hasNext();) {
            StormEntry z = (StormEntry) k.next();
            double[] curve = smodel.getDepths(z.getValue());
            z.setCurve(curve);
        }
    }

    protected boolean isDecreasing() {

        boolean answer = true;
        List entries = getEntries();
        // Only the first 16 entries are checked. The test uses each curve's first depth, which
        // must strictly fall as the area grows.
        int n = Math.min(16, entries.size());
        for (int i = 1; i < n; i++) {
            StormEntry current = (StormEntry) entries.get(i);
            double[] curve2 = current.getCurve();
            StormEntry prior = (StormEntry) entries.get(i - 1);
            double[] curve1 = prior.getCurve();
            if (curve2[0] >= curve1[0]) {
                answer = false;
                break;
            }
        }
        return answer;
    }

    private IntensityCurveTable getStormModel() {
        return model.getIntensityCurves();
    }

    /**
     * Scales the depths at the storm area by the orientation factor and then distributes them to
     * every entry by percentage.
     */
    private void rebuildTemporal() {
        // Monthly depths at the storm area, reduced for orientation
        double maxBasinSize = getRadius();
        double direction = getSpread();

        double orientationFactor = computeOrientationFactor(direction, maxBasinSize);
        IntensityCurveTable table = getStormModel();
        double[] d = table.getDepths(maxBasinSize);
        double[] fff = new double[d.length];        // monthly pp
        for (int i = 0; i < d.length; i++) {
            fff[i] = d[i] * orientationFactor;  // one per month
        }

        StormEntry maxEntry = new StormEntry(this, maxBasinSize); // at the storm area
        maxEntry.setMonthly(fff);
        distributeMonthly(maxEntry); // distribute to all entries
        setNeedsTemporal(false);
    }

    private void distributeMonthly(StormEntry storm) {

        // distribute monthly depths for all other radii
        double max = storm.getValue();
        double[] stormAreas = ProgramSettings.getStormAreas();
        // Percentages exist only for four groups. Group 3 is copied to months 4 through 11.
        for (int i = 0; i < 4; i++) {
            double[] percents = ProgramSettings.getPercentages(i, max);
            // Assign values to each of the other entries
            for (int j = 0; j < stormAreas.length; j++) {
                double size = stormAreas[j];
                // If no entry matches a configured area within 0.001, findEntry returns null and
                // this call throws.
                StormEntry entry = findEntry(size);
                double percent = percents[j];
                entry.setWeightAt(i, percent);

                // The last group's value also applies to the remaining months
                if (i == 3) {
                    for (int k = 4; k < 12; k++) {
                        entry.setWeightAt(k, percent);
                    }
                }
            }
        }

        // Now multiply the monthly depth by each percent weight
        double[] monthly = storm.getMonthly();
        List entries = getEntries();
        for (int i = 0; i < 12; i++) {
            double mDepth = monthly[i];
            for (Iterator k = entries.iterator(); k.hasNext();) {
                StormEntry entry = (StormEntry) k.next();
                double percent = entry.getWeightAt(i);
                // Weights are percents, so 100 leaves the depth unchanged.
                entry.setMonthlyAt(i, mDepth * percent / 100.);
            }
        }
    }

    /**
     * Returns a factor from 0.85 to 1. It is reduced only when the orientation differs from the
     * primary factor by more than 40 degrees and the radius exceeds 300.
     */
    private double computeOrientationFactor(double direction, double radius) {

        // First make sure it's the shorter direction angle
        // and coerce to 135..315
        if (direction < 135.) {
            direction = direction + 180.;
        } else if (direction > 315.) {
            direction = direction - 180.;
        }
        double deltop = Math.abs(getPrimaryFactor() - direction);
        if (deltop > 90.) {
            deltop = 180. - deltop;
        }
        double specialFactor;
        // Within 40 degrees, no reduction.
        if (deltop <= 40.) {
            specialFactor = 1.;
        } else {
            // Reduce for large angle differences w. large areas
            double delx = Math.min(1., (deltop - 40.) / 25.);
            double circle = 0.;
            if (radius <= 300.) {
                circle = 0.;
            } else if (radius >= 3000.) {
                circle = 1.;
            } else {
                circle = (radius - 300.) / 2700.;
            }
            specialFactor = 1. - (0.15 * delx * circle);
        }

        return specialFactor;
    }

    /**
     * Set each entry's offset to the region area inside a storm cell of the entry's size.
     */
    private void applySpatialRotation() {

        // Copy the input regions so we can work with local scale
        ShapeRegions inputRegions = new ShapeRegions();
        inputRegions.loadRegions(getPolygon());
        inputRegions.setFactor(getScale());

        // Translate to the storm centre, scale and rotate by the orientation.
        ShapeRegions rotatedRegions = rotateRegions(inputRegions, getSpread(), center); // degrees
        // computeCircularArea uses signed shoelace sums, so regions must be counterclockwise to
        // give a positive area.
        rotatedRegions.reverseClockwise();

        // One StormCell per entry; its overlap with the regions becomes the entry offset.
        List entries = getEntries();
        for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
            StormEntry entry = (StormEntry) iterator.next();
            StormCell scell = new StormCell(this, entry.getValue());
            double area = computeCircularArea(rotatedRegions, scell);
            entry.setOffset(area);
        }
        setNeedsSpatial(false);
    }

    private static ShapeRegions rotateRegions(ShapeRegions shapes, double spread, WorldPt center) {

        double scale = shapes.getFactor();
        // This converts the spread angle to a rotation in the math convention. Angles below -90
        // are moved up by 180 because an axis is symmetric under a half turn.
        double angle = 90. - spread;

        // Coerce rotation angle
        if (angle < -90.) {
            angle = angle + 180.;  // angle
        }
        double theta = ((angle * Math.PI) / 180.);   // angle in radians
        double cosTheta = Math.cos(theta);
        double sinTheta = Math.sin(theta);
        double centerE = center.e;
        double centerN = center.n;
        // The regions are cloned so the rotation does not move the source polygon's points.
        ShapeRegions newShapes = new ShapeRegions(shapes);

        // The region points are rotated here because the entire object has been copied.
        List regions = newShapes.getRegions();
        for (Iterator i = regions.iterator(); i.hasNext();) {

            WorldRegion polygon = (WorldRegion) i.next();

            // Translate, scale and rotate points.
            for (Iterator j = (polygon.pts).iterator(); j.hasNext();) {
                WorldPt pt = (WorldPt) j.next();
                // Points are translated to the storm centre and then scaled, so the cell sits at
                // the origin in model units.
                double e = (pt.e - centerE) * scale;
                double n = (pt.n - centerN) * scale;
                pt.e = (cosTheta * e) + (sinTheta * n);
                pt.n = (cosTheta * n) - (sinTheta * e);
            }
        }
        newShapes.setFactor(1.); // already scaled

        return newShapes;
    }

    /**
     * Computes the area of the regions inside an origin-centred ellipse. It walks each boundary,
     * sums shoelace terms for the parts inside the cell, and closes the shape with elliptical arcs
     * between the crossings.
     */
    private double computeCircularArea(ShapeRegions shapes, StormCell cell) {

        double area = 0.;
        List regions = shapes.getRegions();
        for (Iterator i = regions.iterator(); i.hasNext();) {

            WorldRegion region = (WorldRegion) i.next();
            // Crossing arrays are fixed at 100. A boundary with more crossings throws an index
            // error.
            double[] line = new double[100];   // max 100 boundary crossings
            boolean[] reg = new boolean[100];  // true where the boundary enters the cell
            List points = region.pts;
            int firstIndex = 0;

            // Figure out if start is inside or outside the cell
            WorldPt startPoint = (WorldPt) points.get(firstIndex);
            WorldPt center = new WorldPt(0., 0.); // cell centre
            Segment toCenter = new Segment(center, startPoint);
            double toStartLength = toCenter.getLength();
            WorldPt toBorder = intersectCircle(toCenter, cell, false).getPoint();
            double toBorderLength = new Segment(center, toBorder).getLength();
            // The flag is named isOutside, but it is true while tracing inside the cell. The start
            // is tested against the border point along the ray from the centre.
            boolean isOutside = toStartLength < toBorderLength;  // true while tracing inside the cell
            boolean isInside = !isOutside;                       // true until the boundary first enters the cell

            double areaSum = 0.;
            int lineCount = 0;           // number of points intersecting the cell
            int index = firstIndex;
            int startIndex = index;
            int numPoints = points.size();
            boolean restart;
            // The do-while reads the first point before any check, so an empty region throws.
            do {   // region should not be empty
                restart = false;
                int nextIndex = (index + 1) % numPoints;  // wrap around
                WorldPt firstPoint = (WorldPt) points.get(index);
                WorldPt secondPoint = (WorldPt) points.get(nextIndex);
                Segment segment = new Segment(firstPoint, secondPoint);
                IntersectResult result = intersectCircle(segment, cell, true);

                if (result.isFound()) {

                    // Save intersection point
                    lineCount++;
                    WorldPt middle = result.getPoint();
                    line[lineCount - 1] = angleOf(middle, cell);
                    if (isOutside) {
                        // Leaving the cell: add area from the previous point to the crossing
                        double increment = (middle.e + firstPoint.e) * (middle.n - firstPoint.n);
                        areaSum += increment;
                        isOutside = false;
                        reg[lineCount - 1] = false;
                    } else {
                        // Entering the cell
                        isOutside = true;
                        reg[lineCount - 1] = true;

                        WorldPt lastPoint = middle;
                        Segment nextSegment = new Segment(lastPoint, secondPoint);
                        IntersectResult result2 = intersectCircle(nextSegment, cell, true);
                        // First entry: restart the trace from here
                        if (isInside) {
                            isInside = false;
                            areaSum = 0.;
                            lineCount = 0;
                            index = nextIndex;
                            startIndex = index;
                            if (result2.isFound()) {
                                isOutside = false;
                            }
                            restart = true;
                            continue;
                        }

                        // The same segment may leave the cell again
                        if (result2.isFound()) {
                            lineCount++;
                            middle = result2.getPoint();
                            line[lineCount - 1] = angleOf(middle, cell);
                            double point3 = (middle.e + lastPoint.e) * (middle.n - lastPoint.n);
                            areaSum += point3;
                            isOutside = false;
                            reg[lineCount - 1] = false;
                        } else {
                            double increment = (secondPoint.e + lastPoint.e) * (secondPoint.n - lastPoint.n);
                            areaSum += increment;
                        }
                    }
                } else {
                    if (isOutside) {
                        double increment = (secondPoint.e + firstPoint.e) * (secondPoint.n - firstPoint.n);
                        areaSum += increment;
                    }
                }
                // The loop ends when it returns to startIndex. After a restart, startIndex moves
                // to the entry point.
                index = nextIndex;   // one segment per entry
            } while (restart || index != startIndex);

            // The boundary never entered the cell: the cell is wholly inside or wholly outside the region.
            if (isInside) {

                // Find angle of each corner and sum segments
                WorldPt[] pts = (WorldPt[]) points.toArray(new WorldPt[0]);
                int n = pts.length;
                WorldPt prior = pts[n - 1];
                double totalAngle = 0.;
                for (int spoint = 0; spoint < n; spoint++) {
                    WorldPt current = pts[spoint];
                    double angle = angleBetween(prior, current);
                    totalAngle += angle;
                    prior = current;
                }

                // Does the region wind around the cell centre?
                boolean ccw = Math.abs(totalAngle) > 0.01;
                if (ccw) {
                    // cell inside region
                    area += Math.PI * cell.getExtent() * cell.getRadius();
                } else {
                    // region outside cell
                    area += 0.;
                }
            } else {

                // Add the arcs of the cell boundary inside the region
                if (lineCount > 0) {
                    areaSum += sumSegments(line, reg, lineCount, cell);
                }

                // The shoelace sums are doubled, so halving gives the area.
                area += (0.5 * areaSum);
            }
        }

        return area;
    }

    /**
     * Angle of a point on the cell boundary. Returns 0..2pi.
     */
    private static double angleOf(WorldPt w, StormCell cell) {

        double cosTheta = w.e;
        double ainsin = w.n / cell.getRadius(); // to get theta from asin
        double theta = Math.asin(ainsin);
        if (cosTheta < 0) {
            theta = Math.PI - theta;
        }
        if (theta < 0.) {
            theta = (2. * Math.PI) + theta;
        }

        return theta;
    }

    private double angleBetween(WorldPt a, WorldPt b) {

        double e0 = a.e;
        double n0 = a.n;
        double e1 = b.e;
        double n1 = b.n;

        // Assure 0 <= a0 <= 2pi and 0 <= a1 <= 2pi
        double a0 = Math.atan2(n0, e0);
        if (a0 < 0.) {
            a0 = 2. * Math.PI + a0;
        }
        double a1 = Math.atan2(n1, e1);
        if (a1 < 0.) {
            a1 = 2. * Math.PI + a1;
        }
        double theta = a1 - a0;

        // Coerce -pi <= theta <= pi
        if (theta > Math.PI) {
            theta = theta - 2. * Math.PI;
        } else if (theta < -Math.PI) {
            theta = theta + 2. * Math.PI;
        }

        return theta;
    }

    /**
     * Adds the arc terms that close the inside parts. Each arc runs from an exit crossing to the
     * next crossing in angular order.
     */
    private double sumSegments(double[] line, boolean[] reg, int nangles, StormCell cell) {

        // Sort angles in ascending order
        double toAdd = 0.;
        if (nangles == 2) {
            if (reg[0]) {
                toAdd += arcIntegral(line[1], line[0], cell);
            } else {
                toAdd += arcIntegral(line[0], line[1], cell);
            }
        } else {
            int[] indices = new int[nangles];
            for (int i = 0; i < nangles; i++) {
                indices[i] = i;
            }
            boolean swap = false; // bubble sort small array
            do {
                swap = false;
                for (int i = 1; i < nangles; i++) {
                    int index1 = indices[i - 1];
                    int index2 = indices[i];
                    if (line[index1] > line[index2]) {
                        indices[i - 1] = index2;
                        indices[i] = index1;
                        swap = true;
                    }
                }
            } while (swap);

            // Only do arcs that start at an exit; values are increasing
            for (int i = 0; i < nangles; i++) {
                int idx = indices[i];
                if (reg[idx] == false) {
                    int next = (i + 1) % nangles;  // wraparound
                    int idx2 = indices[next];
                    toAdd += arcIntegral(line[idx], line[idx2], cell);
                }
            }
        }
        return toAdd;
    }

    /**
     * Return the integral over the elliptical arc from ta0 to ta1.
     * @param ta0 angle, radians
     * @param ta1 angle, radians
     */
    double arcIntegral(double ta0, double ta1, StormCell cell) {

        int nsegs = 20;
        double a = cell.getExtent();
        double b = cell.getRadius();
        double start = ta0;
        double finish = ta1;
        if (finish < start) {
            finish = (2. * Math.PI) + finish;
        }
        double w0 = a * Math.cos(start);
        double l0 = b * Math.sin(start);
        double stepSize = (finish - start) / nsegs;
        double total = 0.;      // integral

        for (int i = 0; i < nsegs; i++) {
            start = start + stepSize;
            double w1 = a * Math.cos(start);
            double l1 = b * Math.sin(start);
            double integral = (w1 + w0) * (l1 - l0);
            total = total + integral;
            w0 = w1;
            l0 = l1;
        }
        return total;
    }

    /**
     * Find the intersection of a cell boundary and the segment passed in,
     * which may or may not intersect. A point may be returned on the
     * line of the segment but off the segment.
     */
    private IntersectResult intersectCircle(Segment segment, StormCell cell, boolean onSeg)
    {
        double startE = segment.getStart().e;
        double startN = segment.getStart().n;
        double endE = segment.getEnd().e;
        double endN = segment.getEnd().n;
        double slope = segment.getSlope();
        double interc = segment.getIntercept();
        double a = cell.getExtent();
        double b = cell.getRadius();
        IntersectResult returner = new IntersectResult();

        // Solve as a quadratic in x unless the segment is close to vertical
        if (Math.abs(slope) < 1000) {

            // Substituting y = mx + c into x²/a² + y²/b² = 1 and multiplying by a²b² gives these
            // coefficients.
            QuadraticRoots result = new QuadraticRoots(
                    b * b + a * a * slope * slope,
                    2. * a * a * slope * interc,
                    a * a * (interc * interc - b * b)
            );

            int rootCount = result.getRootCount();
            if (rootCount == 2) {

                double root1 = result.getRoot1();
                double root2 = result.getRoot2();
                if (root1 == root2) {
                    // Tangent point
                    WorldPt middle = new WorldPt(root1, (slope * root1) + interc);
                    // A tangent touch is not counted as a crossing, but its point is still
                    // returned.
                    returner.setFound(false);
                    returner.setPoint(middle);
                } else {
                    double selected = selectRoot(startE, endE, root1, root2, onSeg);
                    if (!Double.isNaN(selected)) {
                        returner.setPoint(new WorldPt(selected, (slope * selected) + interc));
                        returner.setFound(true);
                    }
                }
            } else {
                returner.setPoint(null);
                returner.setFound(false);
            }
        } else {

            // Intersect the vertical line x = startE with the ellipse
            double ySquared = b * b * (1. - startE * startE / (a * a));
            if (ySquared > 0.) {
                double yb = Math.sqrt(ySquared);
                double negYb = -yb;
                double p0 = selectRoot(startN, endN, yb, negYb, onSeg);
                if (!Double.isNaN(p0)) {
                    returner.setPoint(new WorldPt(startE, p0));
                    if (yb == negYb) {
                        returner.setFound(false);
                    } else {
                        returner.setFound(true);
                    }
                }
            } else {
                returner.setPoint(null);
                returner.setFound(false);
            }
        }

        return returner;
    }

    /**
     * Chooses the root that lies strictly between the two reference values and is not equal to
     * refm. If both qualify, it takes the root nearer to refm. NaN means none, but only when onSeg
     * is set.
     */
    private double selectRoot(double refm, double start, double r1, double r2, boolean onSeg)
    {

        // Test the segment for containing one or two of the roots
        double segLength, dist1, dist2;
        segLength = Math.abs(start - refm);
        dist1 = Math.abs(r1 - refm);
        dist2 = Math.abs(r2 - refm);
        double endDist1, endDist2;
        endDist1 = Math.abs(r1 - start);
        endDist2 = Math.abs(r2 - start);

        double answer;
        // Excluding roots at the segment start keeps a crossing that lies on a shared vertex from
        // being counted twice.
        if (dist1 < segLength && endDist1 < segLength && !isNearlyEqual(r1, refm)) {
            if (dist2 < segLength && endDist2 < segLength && !isNearlyEqual(r2, refm)) {

                // Both roots possible/within
                if (dist1 < dist2) {
                    answer = r1;
                } else {
                    answer = r2;
                }
            } else {

                // Only r1
                answer = r1;
            }
        } else if (dist2 < segLength && endDist2 < segLength && !isNearlyEqual(r2, refm)) {
            // Only r2

            answer = r2;
        } else if (!onSeg) {

            // Neither one on the segment: select the nearer one
            if (dist1 <= dist2) {
                answer = r1;
            } else {
                answer = r2;
            }
        } else { //  Neither point is on the segment but only points on the segment are wanted

            answer = Double.NaN;
        }

        return answer;
    }

    /**
     * Uses a relative tolerance of 1e-10. Equal opposite values average to 0 and count as equal.
     */
    boolean isNearlyEqual(double val1, double val2)
    {
        double avg = 0.5 * (val1 + val2);
        if (avg != 0.) {
            if (Math.abs(((val1 - val2) / avg)) < 1.e-10) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    // Utility functions

    /**
     * Get the PrecipModel rows.
     * @return List
     */
    private List getEntries() {
        if (entries == null) {
            entries = new ArrayList();
        }
        return entries;
    }

    /**
     * Matches within 0.001 and returns null when no entry matches.
     */
    private StormEntry findEntry(double value) {

        StormEntry returnEntry = null;
        Iterator entries = getEntries().iterator();
        while (entries.hasNext()) {
            StormEntry entry = (StormEntry) entries.next();
            double diff = Math.abs(entry.getValue() - value);
            if (diff < 0.001) {
                returnEntry = entry;
                break;
            }
        }

        return returnEntry;
    }
}
