package hms.model.met.precip;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.data.Coordinate;
import hms.model.data.DataSource;
import hms.model.data.DataUtil;
import hms.model.data.GageSet;
import hms.model.data.SortableItem;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import libHydro.Util;

/**
 * maintains information about one weather gage in the inverse distance model. Contains information about the gage such as location,
 * index precipitation and the weight that this component has in the final result.
 * 
 * Listeners registered with this gage are notified when its location, index precipitation or weight change.
 */
public class PrecipGage implements DataSource {

    /**
     * uniquely identifies this weather gage.
     */
    private String name;
    /**
     * GageSeries.addNode sets this to the series name. Every error message carries it next to the
     * gage name.
     */
    private String label;
    /**
     * the set of gages used for the computation.
     */
    private GageSet dataSet;

    /**
     * the latitude of this gage.
     */
    private Coordinate latitude;
    /**
     * the longitude of this gage.
     */
    private Coordinate longitude;
    /**
     * the weight to assign to this gage in the precipitation field.
     */
    private ParameterValue weight;
    /**
     * the index precipitation amount for this gage.
     */
    private ParameterValue indexPrecip;
    /**
     * flag marking this component as having incoming changes.
     */
    private boolean changed;

    /**
     * boolean flag indicating whether this gage gets validated. It is cleared after a computation.
     */
    private boolean checkEnabled;

    /**
     * array of observers that need to know when a gage itself is changed.
     */
    private List listeners;

    /**
     * Stays 0.0 until setMaxDistance is called. computeValues skips any gage farther than this, so
     * with 0.0 only gages at distance zero or less are used.
     */
    private double maxDistance;

    /**
     * creates a gage with the given name, precipitation index and gage set.
     */
    public PrecipGage(String newName, int precipIndex, GageSet set) {
        // checkEnabled starts false, so validate reports nothing until a setter, refresh or
        // setChecked marks this gage for checking.
        name = newName;
        label = null;
        dataSet = set;
        latitude = new Coordinate(this);
        longitude = new Coordinate(this);
        // Weight and index precip start on the same precip index, and setPrecipIndex keeps them in
        // step afterward.
        weight = new ParameterValue(Constants.PRECIP_WEIGHT, precipIndex);

        indexPrecip = new ParameterValue(Constants.INDEX_PRECIP, precipIndex);
        changed = true;
        listeners = new ArrayList();
    }

    /**
     * makes a copy of the information from the specified object... just a new node ready for entry into the series.
     * 
     * @param src
     *            the properties to copy into this object.
     */
    public PrecipGage(PrecipGage src, GageSet set) {
        // The copy gets new coordinate objects created with this gage and an empty listener list.
        // Listeners on src are not carried over.
        name = src.name;
        label = src.label;
        dataSet = set;
        latitude = new Coordinate(this, src.latitude);
        longitude = new Coordinate(this, src.longitude);
        weight = new ParameterValue(src.weight);

        indexPrecip = new ParameterValue(src.indexPrecip);
        changed = true;
        listeners = new ArrayList();
    }

    /*
     * dereferences the instance objects within this structure so that it will profit from the garbage collection.
     */
    protected void dispose() {
        // After this, getLatitude and getLongitude return null, so the degree getters, validate,
        // computeValues and writeReport must not run on a disposed gage.
        latitude = null;
        longitude = null;

        // unregister the listeners and clear the list.
        if (listeners != null && listeners.size() > 0)
            synchronized (listeners) {
                // get the children unregistered.
                Iterator i = new ArrayList(listeners).iterator();
                while (i.hasNext())
                    ((NodeListener) i.next()).unregister();

                // clean up this array for good measure.
                listeners.clear();
            }
    }

    /**
     * sets the identifier for this object. If the name is the same as what is already set, this method is ignored.
     * 
     * @param newName
     *            the new name of this object.
     */
    public void setName(String newName) {
        // Names equal under the shared collator count as unchanged, so the gage is not marked
        // changed.
        if (DataUtil.getNameComparator().compare(name, newName) == 0)
            return;

        name = newName;
        changed = true;
    }

    public void setLabel(String lbl) {
        label = lbl;
    }

    protected void setMaxDistance(double value) {
        maxDistance = value;
    }

    /**
     * updates the index precipitation for this instance. If the new value is the same as the old value, this method will ignore the
     * request.
     * 
     * @param newIndex
     *            the new index amount of precipitation.
     * @return the status of setting the value.
     */
    public synchronized int setIndexPrecip(HecDouble newIndex) {
        // An equal value returns 0 without notifying. Any other value notifies listeners even when
        // the returned status is an error.
        if (indexPrecip.getValue().equals(newIndex))
            return 0;
        int status = indexPrecip.setHecValue(newIndex);
        notifyListeners();
        return status;
    }

    /**
     * takes the string that represents the new index precipitation for this instance. If the new text is the same as the old text of
     * the value, this method will ignore the request.
     * 
     * @param input
     *            the new index precipitation.
     * @return 0 is ok, anything else is an error.
     */
    public synchronized int setIndexPrecipText(String input) {
        // Text matching the current text, ignoring case, does nothing. A parse failure still
        // notifies listeners and returns the nonzero status.
        if (indexPrecip.toString().compareToIgnoreCase(input) == 0)
            return 0;
        int status = indexPrecip.parseValue(input);
        notifyListeners();
        return status;
    }

    /**
     * changes the weight of this instance to the specified value. If the new value is the same as the current weight for this node,
     * this method returns immediately an success in doing nothing.
     * 
     * @param newWeight
     *            the new weight value for this node.
     * @return the status of setting the weight.
     */
    public synchronized int setWeight(HecDouble newWeight) {
        // An equal weight returns 0 silently. Any other value notifies weight listeners, whatever
        // status setHecValue returns.
        if (weight.getValue().equals(newWeight))
            return 0;
        int status = weight.setHecValue(newWeight);
        notifyWeightChanged();
        return status;
    }

    /**
     * Text matching the current weight, ignoring case, does nothing. Otherwise listeners are
     * notified before the parse status is returned.
     */
    public synchronized int setWeightText(String input) {
        if (weight.toString().compareToIgnoreCase(input) == 0)
            return 0;
        int status = weight.parseValue(input);
        notifyWeightChanged();
        return status;
    }

    public void setChecked(boolean flag) {
        checkEnabled = flag;
    }

    public void setChanged(boolean flag) {
        changed = flag;
    }

    /**
     * Keeps the weight and the index precip on the same precip index.
     */
    public synchronized void setPrecipIndex(int index) {
        weight.setSystem(index);
        indexPrecip.setSystem(index);
    }

    /**
     * gets the identifier for this precip component.
     * 
     * @return the precip identifier.
     */
    public String getName() {
        return name;
    }

    /**
     * gets the value defined for the index precipitation. no problems in setting the value on the weight itself since a copy of this
     * instance is being returned rather than a reference to the value.
     * 
     * @return the current index precipitation value definition.
     */
    public synchronized ParameterValue getIndexPrecip() {
        return new ParameterValue(indexPrecip);
    }

    /**
     * gets the currently assigned weight value for this precipitation node. no problems in setting the weight since this object is
     * not a reference to the original, internal weight, but rather a copy of that weight. The real value can only changed using the
     * specialized methods.
     * 
     * @return the current weight value for this node.
     */
    public synchronized ParameterValue getWeight() {
        return new ParameterValue(weight);
    }

    /**
     * gets the latitude coordinate for this object.
     * 
     * @return the current latitude coordinate or null after disposal.
     */
    public Coordinate getLatitude() {
        return latitude;
    }

    /**
     * gets the longitude coordinate for this object.
     * 
     * @return the current longitude coordinate or null after disposal.
     */
    public Coordinate getLongitude() {
        return longitude;
    }

    /**
     * gets the latitude value used in the distance calculations.
     * 
     * @return the latitude value.
     */
    public double getLatitudeDegrees() {
        // Returns the toRadians() value, the same value computeValues uses for this gage's
        // position. Throws NullPointerException after dispose because the latitude is null.
        return getLatitude().toRadians();
    }

    public double getLongitudeDegrees() {
        return getLongitude().toRadians();
    }

    public int validate() {
        // Returns 0 without checking unless the gage is marked for checking. A successful
        // computeValues clears the mark.
        if (checkEnabled == false)
            return 0;

        int errorCount = 0;
        Object[] data = new Object[] { name, label };

        // validate the index precip and the weight, then the location.
        if (indexPrecip.isDefined() && indexPrecip.checkStatus() != 0) {
            // Index precip is optional: only a defined value with a bad status counts as an error.
            ErrorProcessor.notifyError(20225, data, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        }
        if (weight.isDefined()) {
            if (weight.checkStatus() != 0) {
                ErrorProcessor.notifyError(20226, data, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            }
        } else {
            // Unlike index precip, the weight must be defined.
            ErrorProcessor.notifyError(20227, data, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        }
        if (!latitude.isValid()) {
            ErrorProcessor.notifyError(20228, data, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        } else {
            // Latitude must lie within -90 to 90 inclusive and longitude within -180 to 180. The
            // range is checked only for a valid coordinate, so each coordinate adds at most one
            // error.
            double lat = getLatitude().getValue();
            if (lat < -90 || lat > 90) {
                ErrorProcessor.notifyError(20229, data, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            }
        }
        if (!longitude.isValid()) {
            ErrorProcessor.notifyError(20230, data, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        } else {
            double lon = getLongitude().getValue();
            if (lon < -180 || lon > 180) {
                ErrorProcessor.notifyError(20231, data, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            }
        }

        // Number of problems reported; 0 means valid or not marked for checking.
        return errorCount;
    }

    /**
     * takes the weights for each gage and applies them to the values defined for the timeseries of each gage. Once the gage value is
     * calculated, that value is added to the provided array of double values.
     * 
     * @param data
     *            the double array receiving the summation of each calculated parameterValue.
     * @param times
     *            the total number of entries to make in the data array.
     * @param start
     *            the starting point for the calculation of all gage values.
     * @return -1 for an error, 0 for good
     */
    public int computeValues(double[] data, int times, HecTime start) {
        double[] distanceHolder = new double[1];
        Iterator iterator = dataSet.getGages().iterator();

        // number of quadrants around the node.
        int holderCount = 4;
        double sumValue = 0.0;
        double sumOverWeight = 0.0;
        // dimension the array of distance values and gage values for the estimation purposes.
        int[] distanceSizes = new int[holderCount];
        // Each quadrant row has room for every gage, so the insertions below stay in bounds even
        // if all gages fall in one quadrant. Rows hold positions into distances, sorted by
        // distance.
        int[][] distanceIndex = new int[holderCount][dataSet.getGageCount()];
        GageWeight[] distances = new GageWeight[dataSet.getGageCount()];

        // preset the array of sizes to be zero for all array elements for each subcollection.
        for (int i = 0; i < holderCount; i++)
            distanceSizes[i] = 0;

        // Counts only gages within maxDistance, so distances is filled without gaps up to this
        // index.
        int currentIndex = 0;
        // go through each gage and place computed index values, weights and distances into the arrays for subsequent processing.
        while (iterator.hasNext()) {
            SortableItem item = (SortableItem) iterator.next();
            // The item's min and max limit values are used as latitude and longitude and compared
            // with this gage's toRadians() values, so both must be in the same unit.
            double lat = item.getMinLimitValue();
            double lon = item.getMaxLimitValue();

            // figure out which quadrant for this node point.
            int code = 0;
            // Quadrant codes: greater lat and greater lon is 1, greater lat only is 0, greater lon
            // only is 2, neither is 3. An equal value counts as not greater.
            if ((lat - getLatitude().toRadians()) > 0)
                if ((lon - getLongitude().toRadians()) > 0)
                    code = 1;
                else
                    code = 0;
            else if ((lon - getLongitude().toRadians()) > 0)
                code = 2;
            else
                code = 3;

            // calculate the distance between the two nodes.
            double distValue;
            Util.a(getLatitude().toRadians(), getLongitude().toRadians(), lat, lon, distanceHolder);
            distValue = distanceHolder[0];

            // A gage beyond maxDistance gets no slot and loads no values. Kept gages weigh 1/d²,
            // so a gage 2 away weighs 0.25 and one 0.5 away weighs 4.
            if (distValue > maxDistance)
                continue;

            // a distance value that is not positive gets a weight of 1000.
            double weightValue = distValue > 0.0 ? 1.0 / (distValue * distValue) : 1000.0;

            // setup the instance of the data to hold the current values
            distances[currentIndex] = new GageWeight(this);
            distances[currentIndex].distance = distValue;
            distances[currentIndex].indexCode = code;
            distances[currentIndex].weightValue = weightValue;
            distances[currentIndex].gage = item;

            // request that the gage load its values for the computation.
            item.loadRegularValues(times, start);

            // Sort into list structure, lowest value to highest Value. list is
            // sorted because this list is used later for weighting purposes.
            boolean inserted = false;
            // Insertion keeps each row ascending by distance. On a tie the new gage goes after the
            // existing entries, because only a strictly smaller distance is inserted earlier.
            int sizeHolder = distanceSizes[code];
            if (sizeHolder > 0) {
                for (int i = 0; i < sizeHolder; i++) {
                    // check against all existing distance values
                    if (distValue < distances[distanceIndex[code][i]].distance) {
                        // if the new distance value is less than the value
                        // for this index point, then move the array up one so the
                        // new object can be inserted.

                        // move down the array to make slot
                        for (int j = sizeHolder - 1; j >= i; j--) {
                            // Shifting from the end toward i moves each entry before its slot is
                            // overwritten.
                            distanceIndex[code][j + 1] = distanceIndex[code][j];
                        }
                        // put the index value into the array.
                        distanceIndex[code][i] = currentIndex;
                        inserted = true;
                        break;
                    }
                }
                // distVal was bigger that all other indicies values in array,
                // so will be added to the end off the array.
                if (!inserted)
                    distanceIndex[code][sizeHolder] = currentIndex;
            } else {
                // if there are no current values in the list for the
                // specified Index code.
                distanceIndex[code][sizeHolder] = currentIndex;
            }

            // accumulation and loop for the next value.
            distanceSizes[code]++;
            currentIndex++;
        }

        // see if there are any values initialized - none, no more processing in this component.
        if (distanceSizes[0] == 0 && distanceSizes[1] == 0 && distanceSizes[2] == 0 && distanceSizes[3] == 0) {
            // error here, no values are found near this node.
            Object[] data1 = new Object[] { name, label };
            // No gage is within maxDistance in any quadrant, so nothing is added to data. The -1
            // makes GageSeries.computePrecip stop.
            ErrorProcessor.notifyError(20232, data1, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

            distances = null;
            distanceIndex = null;
            distanceSizes = null;
            return -1;
        }

        // for each time step, take the nearest gage with a value in each quadrant and weight its value.
        for (int t = 0; t < times; t++) {
            // For each time step, at most one gage per quadrant contributes: the nearest one whose
            // value is not missing.
            sumValue = 0.0;
            sumOverWeight = 0.0;

            // check against each of the quadrants and find the nearest gage in that quadrant.
            for (int i = 0; i < holderCount; i++) {
                // loop through the sorted list for each subindex
                for (int j = 0; j < distanceSizes[i]; j++) {
                    int listIndex = distanceIndex[i][j];
                    // The missing marker equals -Float.MAX_VALUE. A missing value moves the search
                    // to the next nearest gage in the quadrant.
                    double value = distances[listIndex].gage.getValue(t);
                    // if no value existed in the gage for the time step then go to the next gage in this quadrant.
                    if (value == -3.4028234663852886E38) {
                        continue;
                    }

                    value *= distances[listIndex].weightValue;
                    // A gage's weight enters the divisor only when that gage had a value.
                    sumOverWeight += distances[listIndex].weightValue;

                    // adjust the value just calculated for the indexPrecip value and the gages index precip values.
                    if (indexPrecip.isGreaterThanNumber(0.0) && distances[listIndex].gage.getGageIndexSeries().isDefined()
                            && distances[listIndex].gage.getGageIndexSeries().isGreaterThanNumber(0.0)) {
                        // Scales by node index over gage index, e.g. 30 / 20 gives 1.5. The
                        // scaling is skipped unless both are positive and the gage index is
                        // defined.
                        value *= indexPrecip.getValue2() / distances[listIndex].gage.getGageIndexSeries().getValue2();
                    }

                    sumValue += value;
                    // The first usable gage is the nearest one in this sorted row.
                    break;
                }
            }

            // If it found at least some ok data, then add to summation timeseries
            // else, time will be filled with NODATA.
            if (sumOverWeight > 0) {
                // The first contribution replaces the missing marker, and later gages add to it.
                // Example: weights 0.25 and 1 with values 4 and 2 give (1 + 2) / 1.25 = 2.4, which
                // is then multiplied by this gage's weight. Steps with no values are left
                // untouched.
                if (data[t] == -3.4028234663852886E38)
                    data[t] = sumValue / sumOverWeight * weight.getValue2();
                else
                    data[t] += sumValue / sumOverWeight * weight.getValue2();
            }
        }

        // release the arrays.
        for (int i = 0; i < holderCount; i++) {
            distanceIndex[i] = null;
        }
        distanceIndex = null;
        distances = null;

        // Clears the validation mark only on success; the -1 path above keeps it.
        checkEnabled = false;
        return 0;
    }

    /**
     * writes information for this computation into the provided writer.
     * 
     * @param out
     *            the encapsulation of the file used in writing information for this component.
     * @return 0
     */
    public synchronized int writeReport(PrintWriter out) {
        // Reads the coordinates directly, so this must not run after dispose. Clears changed
        // before returning.
        out.println("     Node: " + name);
        out.println("     Node Latitude Degrees: " + latitude.getValue());
        out.println("     Node Longitude Degrees: " + longitude.getValue());
        if (weight.isDefined())
            out.println("     Node Weight: " + weight.format(2));

        if (indexPrecip.isDefined())
            out.println("     Node Index Precip: " + indexPrecip.format(2));

        // successful operation.
        changed = false;
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        try {
            // Two gages are equal when their names match under the collator and they use the same
            // gage set. GageSeries.removeNode relies on this test. A non-PrecipGage falls back to
            // Object identity.
            PrecipGage node = (PrecipGage) obj;
            if (!DataUtil.getNameComparator().equals(name, node.getName()) || !dataSet.equals(node.dataSet))
                return false;
            return true;
        } catch (ClassCastException e) {
            return super.equals(obj);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void refresh() {
        // Marks the gage changed and due for checking, then reports the current location as both
        // the old and the new one.
        setChanged(true);
        setChecked(true);
        notifyLocationChanged(getLatitude(), getLongitude());
    }

    private void notifyLocationChanged(Coordinate from, Coordinate to) {
        List temp = null;
        // Listeners are copied under the lock and called outside it, so a listener may add or
        // remove listeners during its callback.
        synchronized (listeners) {
            temp = new ArrayList(listeners);
        }
        Iterator i = temp.iterator();
        while (i.hasNext())
            ((NodeListener) i.next()).onLocationChanged(from, to);
    }

    private void notifyListeners() {
        // Every index change marks the gage changed and due for validation before listeners hear
        // of it.
        setChanged(true);
        setChecked(true);
        List temp = null;
        synchronized (listeners) {
            temp = new ArrayList(listeners);
        }
        // All listeners receive this one ParameterValue built from indexPrecip, not the field
        // itself.
        ParameterValue newIndex = new ParameterValue(indexPrecip);
        Iterator i = temp.iterator();
        while (i.hasNext())
            ((NodeListener) i.next()).onIndexChanged(newIndex);

    }

    private void notifyWeightChanged() {
        // Same order as for index changes. GageNodeListener forwards this to
        // GageSeries.fireNodeChanged.
        setChanged(true);
        setChecked(true);
        List temp = null;
        synchronized (listeners) {
            temp = new ArrayList(listeners);
        }
        ParameterValue newWeight = new ParameterValue(weight);
        Iterator i = temp.iterator();
        while (i.hasNext())
            ((NodeListener) i.next()).onWeightChanged(newWeight);
    }

    /**
     * adds the specified listener to the list of observers watching this gage.
     * 
     * @param listener
     *            the listener observing this gage.
     */
    public void addListener(NodeListener listener) {
        // Locks the list, matching the snapshot taken under the same lock in the notifiers.
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * removes the specified listener from the list of observers watching this gage.
     * 
     * @param listener
     *            the listener observing this gage that needs to be removed.
     */
    public void removeListener(NodeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

}
