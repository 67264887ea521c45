package hms.model.met.precip;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataUtil;
import hms.model.data.GageSet;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.MetComponentType;
import hms.model.met.Subbasin;
import hms.model.project.ProjectSettings2;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import libHydro.Util;

/**
 * Contains a group of weather gage instances for the inverse distance method. Keeps track of the items contained and provides
 * methods for listing each item so that the gui can query that information as needed. Nodes added without a name get a numbered
 * name.
 */
public class GageSeries extends MetComponent {

    /*
     * container of all the gages being maintained as a unit.
     */
    private Vector nodes;
    /**
     * the set of all gages used by this series.
     */
    private GageSet gageSet;
    /**
     * the listeners registered on the nodes of this component.
     */
    private List nodeNames;
    /**
     * the flag used for marking when a gage computation failed.
     */
    protected AtomicBoolean finishedFlag;

    /**
     * Default constructor. starts with no precip gages.
     * 
     * @param unitSystem
     * @param parent
     */
    public GageSeries(int unitSystem, Subbasin parent, GageSet set) {
        // Starts with no nodes and a null finishedFlag, which finish then skips.
        super(unitSystem, parent);
        gageSet = set;

        nodes = new Vector();
        nodeNames = new Vector();
    }

    /**
     * the copy constructor providing a copy of every node used here.
     * 
     * @param src
     *            the object to be copied.
     * @param parent
     *            the new subbasin to be associated with this copy.
     */
    public GageSeries(GageSeries src, Subbasin parent, GageSet set) {
        // Each node is copied onto the new gage set, and nodeNames starts empty for the copy.
        super(src, parent);
        gageSet = set;

        nodes = new Vector();
        nodeNames = new Vector();
        Enumeration en = src.nodes.elements();

        while (en.hasMoreElements()) {
            PrecipGage precip = (PrecipGage) en.nextElement();
            PrecipGage temp = new PrecipGage(precip, gageSet);
            if (temp != null)
                nodes.add(temp);
        }
    }

    @Override
    public void dispose() {
        // Disposing each node unregisters its listeners, including the GageNodeListener entries
        // held in nodeNames.
        int count = nodes.size();

        for (int i = 0; i < count; i++) {
            // dispose each node so that the listeners added to it are released.
            ((PrecipGage) nodes.get(i)).dispose();
        }

        nodes.clear();
    }

    @Override
    public PrecipMethod getMethodType() {
        return PrecipMethod.INVERSE_DISTANCE;
    }

    /**
     * easy map to all the child components that own the primary timeseries.
     */
    @Override
    public synchronized void setIndex(int unitSystem) {
        // Nodes get the index before the component itself.
        Enumeration en = nodes.elements();
        while (en.hasMoreElements()) {
            ((PrecipGage) en.nextElement()).setPrecipIndex(unitSystem);
        }

        super.setIndex(unitSystem);
    }

    /**
     * map to the set of all precip gages for this component. gages farther away than this distance are left out of the computation.
     * 
     * @param value
     */
    protected void setMaxDistance(double value) {
        // Applies only to nodes present now. Nodes added later keep maxDistance 0.0 until this is
        // called again.
        for (int i = 0; i < nodes.size(); i++)
            ((PrecipGage) nodes.get(i)).setMaxDistance(value);
    }

    /**
     * looks for instances or objects by name.
     * 
     * @param name
     *            the name of the precipitation model component.
     * @return the object having the name specified. If no object is found, this method returns the value of null.
     */
    public synchronized PrecipGage findNode(String name) {
        // Names are matched under the shared collator, the same test setName uses. The first match
        // wins.
        Enumeration en = nodes.elements();
        while (en.hasMoreElements()) {
            PrecipGage precip = (PrecipGage) en.nextElement();
            if (DataUtil.getNameComparator().equals(name, precip.getName()))
                return precip;
        }

        // no node by that name exists.
        return null;
    }

    /**
     * gets a list of the nodes managed by this object.
     * 
     * @return the list of all the nodes within this object.
     */
    public synchronized List getNodes() {
        // Returns the internal Vector itself. Adding or removing through it skips listener setup
        // and node notifications.
        return nodes;
    }

    @Override
    public MetComponentType getComponentType() {
        return MetComponentType.inverseDistancePrecipitation;
    }

    /**
     * creates a new node. The Default values are used by default.
     * 
     * @param name
     *            the name to assign to the element. An empty name gets a numbered name.
     * @return the newly created object. If the item cannot be made, a null is returned.
     */
    public synchronized PrecipGage addNode(String name) {
        String nodeName;
        // name must not be null. An empty name gets the first unused number above the node count:
        // with nodes "1", "2" and "4" the search tries 4, then takes 5.
        if (name.length() == 0) {
            int nodeId = nodes.size();

            do {
                nodeId++;
                nodeName = String.valueOf(nodeId);
            } while (findNode(nodeName) != null);
        } else
            nodeName = name;

        PrecipGage p = null;
        try {
            p = new PrecipGage(nodeName, index, gageSet);
            // The label is this series' name, which validation messages carry.
            p.setLabel(getName());
        } catch (Exception ex) {
            Object[] data = new Object[] { nodeName, getName() };
            ErrorProcessor.notifyError(20275, data, hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);

            return null;
        }
        nodes.add(p);

        // The listener forwards the node's changes to fireNodeChanged. It is kept in nodeNames so
        // removeNode can unregister it.
        GageNodeListener listener = new GageNodeListener(this, p, this);
        nodeNames.add(listener);

        // all nodes that are added have to be reported to the observing objects so that the interface can be updated.
        fireNodeAdded(p);

        return p;
    }

    /**
     * removes the weather gage object from this component, dereferencing everything that it uses.
     * 
     * @param node
     *            the gage object to remove.
     * @return the number of nodes remaining, or -1 if the node is not in this component.
     */
    public synchronized int removeNode(PrecipGage node) {
        // The listener is found with PrecipGage.equals, by collator name and gage set. Only the
        // first match is removed.
        if (nodes.remove(node)) {
            // unregister the listener properly here.
            for (int i = 0; i < nodeNames.size(); i++) {
                GageNodeListener list = (GageNodeListener) nodeNames.get(i);
                if (list.node.equals(node)) {
                    nodeNames.remove(list);
                    list.unregister();
                    list = null;
                    break;
                }
            }
            // Observers are told before dispose, while the node still has its coordinates.
            fireNodeRemoved(node);

            // forget this node ever existed. the notification above happens before the dispose.
            node.dispose();
            node = null;
            return nodes.size();
        }

        return -1;
    }

    /**
     * renames the specified node.
     * 
     * @param oldName
     *            the old name of the node to change.
     * @param newName
     *            the new name to assign to the specified node.
     * @return the current status of the change. 0 is ok, anything else is an error.
     */
    public synchronized int renameNode(String oldName, String newName) {
        // Always returns 0. An unknown oldName does nothing, and observers hear of the rename even
        // when setName ignored an equal name.
        int status = 0;
        PrecipGage node = findNode(oldName);

        if (node != null) {
            node.setName(newName);
            fireNodeRenamed(node);
        }
        return status;
    }

    @Override
    public int getDefaultPriority() {
        // With no nodes only this one error is reported. The node checks are skipped, so
        // checkDistances never runs on an empty list.
        int errors = 0;

        // check for at least one node existing within this component.
        if (nodes == null || nodes.size() == 0) {
            Object[] data = new Object[1];
            data[0] = getName();

            ErrorProcessor.notifyError(20278, data, hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
            errors++;
            return errors;
        }

        // run through the nodes and validate them each against themselves.
        Enumeration enumArgs = nodes.elements();
        while (enumArgs.hasMoreElements())
            errors += ((PrecipGage) enumArgs.nextElement()).validate();

        // check the distances of the first node to all the others.
        errors += checkDistances();

        // Warnings from checkDistances are added to this count too.
        return errors;
    }

    @Override
    public int computeValue(double factor) {
        // Always -1; this component computes through computePrecip.
        return -1;
    }

    /**
     * performs the computation of precipitation. The new precipitation values will be calculated and written to the value holder for
     * the time series. once the values are calculated, the parent computation is run.
     * 
     * @param factor
     *            the multiplier applied to the positive values.
     * @param interpolate
     *            true to replace missing values with zero, false to report them as an error.
     * @return 0 is ok. -1 means there are missing values or a gage failed, -2 means the weights are invalid.
     */
    public int computePrecip(double factor, boolean interpolate) {
        Enumeration en = nodes.elements();
        int code = 0;
        // the start time is moved forward by one time step.
        ProjectSettings2 project = getProject();
        // The first value is one time step after the project start.
        HecTime startTime = new HecTime(project.getStartTime());
        startTime.addMinutes(project.getTimeStep());

        // get the size of the series to be dealt here.
        int size = getIncrementalSeries().getSize();

        // Every step starts as missing (-Float.MAX_VALUE). PrecipGage.computeValues replaces this
        // marker or adds to the value.
        double[] data = new double[size];
        for (int i = 0; i < size; i++)
            data[i] = -3.4028234663852886E38;

        // Weights are normalized before any gage computes, because computeValues multiplies by
        // each gage weight.
        int status = checkWeights();
        if (status != 0)
            return -2;

        // run through all the gages and set the value for this precip gage to the computed values, step upon step.
        while (en.hasMoreElements()) {
            // The first failing gage ends the run with its code, and nothing is stored.
            code = ((PrecipGage) en.nextElement()).computeValues(data, size, startTime);
            if (code != 0)
                return code;
            else
                Thread.yield();
        }

        // find null values and replace them with 0.00 as appropriate.
        int count = 0;
        // With interpolate, missing steps become 0 and a warning gives their count. Without it,
        // any missing step is an error and nothing is stored.
        if (interpolate) {
            for (int i = 0; i < size; i++)
                if (data[i] == -3.4028234663852886E38) {
                    data[i] = 0.00;
                    count++;
                }

            if (count > 0) {
                Object[] output = new Object[] { Integer.toString(count), getName() };
                ErrorProcessor.notifyError(20276, output, hms.ErrorLevel.WARNING, hms.ErrorDestination.DISPLAYLIST);
            }
        } else {
            for (int i = 0; i < size; i++)
                if (data[i] == -3.4028234663852886E38)
                    count++;

            if (count > 0) {
                Object[] output = new Object[] { Integer.toString(count), getName() };
                ErrorProcessor.notifyError(20277, output, hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);

                data = null;
                return -1;
            }
        }

        // default multiplier of 1.00 means don't do anything at all.
        if (factor != 1.00) {
            // Only positive values are scaled: with factor 1.2, 5.0 becomes 6.0 while 0 stays 0.
            for (int i = 0; i < size; i++) {
                if (data[i] > 0)
                    data[i] *= factor;
            }
        }

        // Values are stored before the parent computation runs.
        getIncrementalSeries().setValues(data);

        super.runComputation();

        return 0;
    }

    /**
     * writes the information of this component and then the information of each node.
     */
    @Override
    public synchronized int writeLastModified(PrintWriter out) {
        // writes the information defined at the component level.
        int status = super.writeLastModified(out);
        if (status != 0)
            return status;

        // each node knows how to write itself out to the file.
        for (int i = 0; i < nodes.size(); i++) {
            status = ((PrecipGage) nodes.get(i)).writeReport(out);
            if (status != 0)
                return status;
        }

        return 0;
    }

    @Override
    public int checkGage(String oldName, String newName, TimeSeriesGageType type) {
        // A precip gage rename also applies to the gage set, and the two statuses are summed.
        int status = super.checkGage(oldName, newName, type);

        // precip gages are renamed in the gage set too.
        if (type.equals(TimeSeriesGageType.PRECIP_GAGE) && gageSet != null)
            status += gageSet.renameGage(oldName, newName);

        return status;
    }

    @Override
    public int checkGageType(String gageName, TimeSeriesGageType type) {
        // A precip gage removal also applies to the gage set, and the two statuses are summed.
        int status = super.checkGageType(gageName, type);

        // precip gages are removed from the gage set too.
        if (type.equals(TimeSeriesGageType.PRECIP_GAGE) && gageSet != null)
            status += gageSet.removeGage(gageName);

        return status;
    }

    @Override
    public Integer finish() {
        // Status 0 is handled by the parent and status 1 completes here. Any other status returns
        // -1.
        if (status == 0)
            return super.finish();

        if (status == 1) {
            int val = runComputation();

            // mark a failed computation in the flag.
            if (finishedFlag != null) {
                // The flag only moves from false to true on a negative result; it is never cleared
                // here.
                if (val < 0)
                    finishedFlag.compareAndSet(false, true);

                // Flag and latch are dropped after use, so a repeated finish neither sets the flag
                // nor counts the latch down again.
                finishedFlag = null;
            }

            if (doneLatch != null) {
                doneLatch.countDown();
                doneLatch = null;
            }

            return new Integer(val);
        }
        return new Integer(-1);
    }

    protected void fireNodeAdded(PrecipGage node) {
        // Each fire method first notifies through the parent, then tells observers from a snapshot
        // taken under the lock. Observers that are not SeriesObserver are skipped by the caught
        // ClassCastException.
        notifyListeners();
        List temp = null;
        synchronized (listeners) {
            temp = new ArrayList(listeners);
        }
        Iterator i = temp.iterator();
        while (i.hasNext())
            try {
                ((SeriesObserver) i.next()).nodeAdded(node);
            } catch (ClassCastException e) {
            }

    }

    protected void fireNodeRemoved(PrecipGage node) {
        notifyListeners();
        List temp = null;
        synchronized (listeners) {
            temp = new ArrayList(listeners);
        }
        Iterator i = temp.iterator();
        while (i.hasNext())
            try {
                ((SeriesObserver) i.next()).nodeRemoved(node);
            } catch (ClassCastException e) {
            }

    }

    protected void fireNodeRenamed(PrecipGage node) {
        notifyListeners();
        List temp = null;
        synchronized (listeners) {
            temp = new ArrayList(listeners);
        }
        Iterator i = temp.iterator();
        while (i.hasNext())
            try {
                ((SeriesObserver) i.next()).nodeRenamed(node);
            } catch (ClassCastException e) {
            }

    }

    protected void fireNodeChanged(PrecipGage node) {
        notifyListeners();
        List temp = null;
        synchronized (listeners) {
            temp = new ArrayList(listeners);
        }
        Iterator i = temp.iterator();
        while (i.hasNext())
            try {
                ((SeriesObserver) i.next()).nodeChanged(node);
            } catch (ClassCastException e) {
            }

    }

    /**
     * compares the first node with every node of this set. A distance over 75 is reported as a warning, a distance over 200 as an
     * error.
     * 
     * @return the number of problems found and reported in the gages of this series.
     */
    private int checkDistances() {
        Enumeration enum2 = nodes.elements();
        int errors = 0;
        PrecipGage one;
        PrecipGage two;

        double maxDistance = 200.0;
        double warning = 75.0;
        double distValue = 0.0;

        // get the first node for testing against each successive node. if there is no node, get outta here.
        one = (PrecipGage) nodes.firstElement();
        if (one == null)
            return 0;

        double nodeLat = one.getLatitudeDegrees();
        double nodeLon = one.getLongitudeDegrees();

        // The enumeration starts at the first node, so that node is compared with itself too.
        while (enum2.hasMoreElements()) {
            two = (PrecipGage) enum2.nextElement();
            // get position values for the second node.
            double lat2 = two.getLatitudeDegrees();
            double lon2 = two.getLongitudeDegrees();

            double[] distanceHolder = new double[1];
            Util.a(nodeLat, nodeLon, lat2, lon2, distanceHolder);
            distValue = distanceHolder[0];

            // Over 75 gives a warning and over 200 an error, both as message 20280. Each counts as
            // one problem: 120 is a warning, 250 an error.
            if (distValue > warning) {
                Object[] data = new Object[] { one.getName(), two.getName(), getName(), null };

                // format the distance for the current locale.
                NumberFormat format = NumberFormat.getNumberInstance(DataUtil.getLocale());
                // The distance is shown with at most four decimals in the data locale.
                format.setMaximumFractionDigits(4);
                data[3] = format.format(distValue);

                // both the error and the warning are counted.
                if (distValue > maxDistance) {
                    ErrorProcessor.notifyError(20280, data, hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
                    errors++;
                } else {
                    ErrorProcessor.notifyError(20280, data, hms.ErrorLevel.WARNING, hms.ErrorDestination.DISPLAYLIST);
                    errors++;
                }
            }
        }

        return errors;
    }

    /**
     * checks the weights of the nodes. A total of zero gives every node the same weight, any other total different from one is
     * divided out of each weight.
     * 
     * @return 0 is ok. -1 for no nodes or a negative total.
     */
    private int checkWeights() {
        // count ends equal to the node count.
        double total = 0.0;
        int count = 0;
        HecDouble num = new HecDouble();
        int nodeCount = nodes.size();

        for (int i = 0; i < nodeCount; i++) {
            total += ((PrecipGage) nodes.elementAt(i)).getWeight().getValue2();
            count++;
        }
        if (count == 0) {
            // its an error for the nodes not to be defined.
            Object[] output = new Object[] { getName() };
            ErrorProcessor.notifyError(20278, output, hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);

            return -1;
        }

        // error if total < 0..
        if (total < 0.00) {
            Object[] output = new Object[] { getName() };
            ErrorProcessor.notifyError(20279, output, hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);

            return -1;
        } else if (total == 0) {
            // every node gets 1 divided by the number of nodes.
            HecDouble fullWeight = new HecDouble();
            // A zero total spreads the weight evenly, so four nodes get 0.25 each.
            fullWeight.set(1.0);
            fullWeight.divide(count);
            for (int i = 0; i < nodeCount; i++)
                ((PrecipGage) nodes.elementAt(i)).setWeight(fullWeight);
        } else if (total != 1.00) {
            // divide each weight by the total.
            for (int i = 0; i < nodeCount; i++) {
                // A total other than 1 is divided out: weights 2, 3 and 5 total 10 and become 0.2,
                // 0.3 and 0.5. Each setWeight notifies the node's listeners.
                PrecipGage node = (PrecipGage) nodes.elementAt(i);
                num.set(node.getWeight().getValue());
                num.divide(total);
                node.setWeight(num);
            }
        }

        return 0;
    }

}
