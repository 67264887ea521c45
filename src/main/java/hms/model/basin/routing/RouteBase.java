package hms.model.basin.routing;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ParameterFormat;
import hms.ParameterValue;
import hms.model.ComputationMethod;
import hms.model.ModelParameter;
import hms.model.ParameterOwner;
import hms.model.basin.RouteMethod;
import hms.model.basin.Reach;
import hms.model.basin.gainloss.ChannelLoss;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.data.DataCollection;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesData;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 * Information specific to a particular computation method.
 *
 */
public abstract class RouteBase implements ParameterOwner {


    //------------------------------------------------------------------------
    //  Instance data
    //------------------------------------------------------------------------

    /** --- The basin that this route has been assigned to. --- */
    protected Reach basin;

    /** --- A table of input flow data. --- */
    private TimeSeriesData inflowTable;

    /** --- A table of output flow data. --- */
    private TimeSeriesData outflowTable;

    /** --- A table for temporarily storing flow values. --- */
    private double[] flowValues;

    /**
     * Optional observer for per-step values. It is null until setState is called, and a copied
     * route starts without one. Subclasses such as NoRouting write to it only when it is set.
     */
    private RouteObserver routeState;

    /** --- A data holder for the route parameters. --- */
    private ChannelRouteParams routeMethod;

    /** --- A list of components that process activity of this method. --- */
    private List listeners;


    //------------------------------------------------------------------------
    //  Construction
    //------------------------------------------------------------------------

    /**
     * Creates a new <code>RouteBase</code> instance.
     *
     * @param basin A <code>Reach</code> to apply route method to.
     * @param inflow A time-series data object for storage of flow input values.
     * @param outflow A time-series data object for storage of flow output values.
     */
    public RouteBase(Reach basin, TimeSeriesData inflow, TimeSeriesData outflow) {
        // flowValues stays null until a subclass calls setFlowValues, and executeRoute expects it
        // to be set by then. The listener list must exist before any RouteComponent is built on
        // this route, because that constructor calls addListener and every listener method locks
        // on the list.
        this.basin = basin;
        inflowTable = inflow;
        outflowTable = outflow;
        flowValues = null;

        routeState = null;

        //  Initialize the storage for interface components.
        listeners = new ArrayList();
    }

    /**
     * Creates a <code>RouteBase</code> instance using state of a supplied instance.
     *
     * @param source A route method that the new instance will copy from.
     * @param basin The basin to apply route method to.
     * @param inflow A time-series data object for storage of flow input values.
     * @param outflow A time-series data object for storage of flow output values.
     */
    public RouteBase(RouteBase source, Reach basin, TimeSeriesData inflow, TimeSeriesData outflow) {
        // The source's parameters are rebuilt below as a new object of the same shape. When the
        // source has no parameters, this route has none either.
        this.basin = basin;
        inflowTable = inflow;
        outflowTable = outflow;

        routeState = null;

        //  Initialize the storage for interface components.
        listeners = new ArrayList();

        //  When copying from another instance, copy as well the route parameters.
        rebuildRouteMethod(source.getChannelParams());
    }


    //------------------------------------------------------------------------
    //  Basic state management
    //------------------------------------------------------------------------

    /**
     * Clears the references held by this route, detaches all registered
     * components and releases the route parameters.
     */
    public void dispose() {
        // After dispose, any method that goes through basin will throw a NullPointerException,
        // such as notifyListeners, getProject or getTimeStepCount. The route must not be used
        // again.
        basin = null;
        inflowTable = null;
        outflowTable = null;
        flowValues = null;

        //  Remove all component listeners.
        if (listeners != null && listeners.size() > 0) {
            // Detach runs over a copy of the list. Each RouteComponent.detach calls
            // removeListener, which edits the live list on the same thread (the lock is
            // re-entrant). Iterating the live list here would throw
            // ConcurrentModificationException.
            synchronized (listeners) {
                RouteComponent comp;

                ArrayList cache = new ArrayList(listeners);
                Iterator iter = cache.iterator();
                while (iter.hasNext()) {
                    comp = (RouteComponent)iter.next();
                    comp.detach();
                }
                // Drops any entry that detach did not remove, such as a component whose route
                // reference was already null.
                listeners.clear();

                comp = null;
                iter = null;
                cache = null;
            }
        }

        // The parameters are given initialize, but the field keeps its reference.
        if (routeMethod != null) {
            routeMethod.initialize();
        }
    }

    /**
     * Registers a component with this object to be notified when modification
     * to this route object has occurred.
     *
     * @param comp A <code>RouteComponent</code> object to receive change messages.
     */
    public void addListener(RouteComponent comp) {
        //  Insert the sub-level component into the list.
        synchronized (listeners) {
            // Duplicates are not checked. A component added twice is notified twice per event.
            listeners.add(comp);
        }
    }

    /**
     * De-registers a component from receiving change messages from this route
     * method.
     *
     * @param comp A <code>RouteComponent</code> object to no longer notify.
     */
    public void removeListener(RouteComponent comp) {
        //  Remove the sub-level component from the list.
        synchronized (listeners) {
            // Removes only the first matching entry. A component that is not registered is
            // ignored.
            listeners.remove(comp);
        }
    }

    /**
     * Obtains a reference to a copy of the list of components that are modifiable
     * interfaces to this method.
     *
     * @return an <code>ArrayList</code> containing interface components.
     */
    protected List getListeners() {
        // This is a snapshot. Later add or remove calls do not change it, and edits to it do not
        // change registration.
        ArrayList cache = null;

        //  Get a copy of the routine listing.
        synchronized (listeners) {
            cache = new ArrayList(listeners);
        }

        return cache;
    }

    /**
     * Carries out necessary tasks to prepare the specified parameter for storage.
     *
     * @param param A <code>ModelParameter</code> object to store data for.
     */
    protected void storeData(ModelParameter param) {
        //  Store the parameter data with the basin.
        Reach basin = getBasin();
        // The parameter is stored with the basin before listeners are notified, so they see the
        // stored value.
        basin.notifyListeners(param);

        //  Notify listeners that data has changed.
        notifyListeners();
    }

    /**
     * Sends a notification event to all listeners of this method. Used to provide
     * a uniform means for getting the listeners array and for accessing elements
     * of that array.
     */
    protected void notifyListeners() {
        // The basin is told first, then each component gets onRouteChanged. The basin must be
        // non-null.
        Reach basin = this.basin;
        basin.notifyRouteChanged();

        RouteComponent next;

        //  Need to get a copy of the listeners array to avoid having add/removes
        //  re-size the array before our iterator has completed.
        ArrayList cache;
        synchronized (listeners) {
            cache = new ArrayList(listeners);
        }

        Iterator iter = cache.iterator();
        while (iter.hasNext()) {
            next = (RouteComponent)iter.next();
            next.onRouteChanged();
        }

        next = null;
        iter = null;
        cache = null;
    }


    /**
     * Counts the paired data of the route parameters that match the supplied
     * criteria.
     *
     * @param label A <code>String</code> to match as a table name.
     * @param type A <code>PairedDataType</code> to match as a table type.
     * @return An <code>int</code> giving the number of paired tables found that
     * match the supplied label and type. Zero is returned if none are found.
     */
    public int countPairs(String label, PairedDataType type) {
        int count = 0;

        if (routeMethod != null) {
            // The count is whatever setPairedData returns. It is zero when no parameters are set.
            count += routeMethod.setPairedData(label, type);
        }

        return count;
    }

    /**
     * Counts the paired data of the route parameters that match the supplied
     * criteria.
     *
     * @param table A <code>String</code> naming the table.
     * @param label A <code>String</code> to match as a table name.
     * @param type A <code>PairedDataType</code> to match as a table type.
     * @return An <code>int</code> giving the number of paired tables found that
     * match the supplied criteria. Zero is returned if none are found.
     */
    public int countPairs(String table, String label, PairedDataType type) {
        int count = 0;

        if (routeMethod != null) {
            count += routeMethod.setNamedPairedData(table, label, type);
        }

        return count;
    }


    //------------------------------------------------------------------------
    //  Model Relationship
    //------------------------------------------------------------------------

    /**
     * Gets the object that this route is being applied to.
     *
     * @return A <code>Reach</code> that uses this route method for
     * runoff execution computations.
     */
    public Reach getBasin() {
        return basin;
    }

    /**
     * Gets the <code>ProjectSettings2</code> that governs this route method.
     * Funnels through the basin to access the single data interface.
     *
     * @return The <code>ProjectSettings2</code> that is associated with the
     * basin this route is assigned to.
     */
    protected ProjectSettings2 getProject() {
        Reach basin = getBasin();
        return basin.getProjectSettings();
    }

    /**
     * May be null. Callers must check before writing to it.
     */
    public RouteObserver getState() {
        return routeState;
    }

    public void setState(RouteObserver observer) {
        routeState = observer;
    }

    /**
     * Responds to the notification that value has changed for a text parameter.
     *
     * @param name A <code>String</code> indicating which text parameter has
     * been modified.
     * @param oldValue A <code>String</code> giving the value previous to
     * modification.
     * @param newValue A <code>String</code> giving the new value of the text
     * parameter.
     */
    public void onTextChanged(String name, String oldValue, String newValue) {
        //  Ignore. Subclasses will overload if applicable.
    }

    /**
     * Responds to the notification that value has changed for a time frame
     * parameter.
     *
     * @param oldSpan An <code>HecTime</code> object specifying the value
     * for the previous time span.
     * @param newSpan An <code>HecTime</code> object specifying the new value
     * of the time frame.
     * @param units An <code>int</code> giving the units of the time frame.
     */
    public void onTimeWindowChanged(HecTime oldSpan, HecTime newSpan, int units) {
        //  Ignore. Subclasses will overload if applicable.
    }


    //------------------------------------------------------------------------
    //  Contained parameter routines
    //------------------------------------------------------------------------

    /**
     * Triggers constructing of a <code>ChannelRouteParams</code> object
     * for the details of a specific route method.
     *
     * @param method A <code>RoutingShape</code> that specifies which
     * route is supplied by this method.
     */
    public synchronized void setShape(RoutingShape method) {
        // method must be non-null. Choosing the shape already in use returns early: the parameters
        // are kept and no listener is notified.
        if (routeMethod != null &&
            routeMethod.getRouteMethod().equals(method)) {
            return;
        }

        //  Keep the previous route so the new one can take its parameters
        //  before the old one is released.
        ChannelRouteParams oldRoute = routeMethod;

        // The new parameters are built from oldRoute before oldRoute is released further down, so
        // they can take its values. oldRoute may be null or of a different shape.
        if (method.equals(RoutingShape.TRAPEZOID)) {
            this.routeMethod = new TrapezoidalChannelRoute(this, oldRoute);
        } else if (method.equals(RoutingShape.EIGHT_POINT)) {
            this.routeMethod = new CrossSectionChannel(this, oldRoute);
        } else if (method.equals(RoutingShape.CIRCULAR)) {
            this.routeMethod = new CircularChannelRouting(this, oldRoute);
        } else if (method.equals(RoutingShape.TRIANGULAR)) {
            this.routeMethod = new TrapezoidalChannelRoute2(this, oldRoute);
        } else if (method.equals(RoutingShape.RECTANGULAR)) {
            this.routeMethod = new RectangleRouting(this, oldRoute);
        } else if (method.equals(RoutingShape.KINEMATIC_WAVE)) {
            this.routeMethod = new KWaveChannelRouting(this, oldRoute);
        } else {
            //  The shape wasn't recognized; release the current route.
            if (routeMethod != null) {
                // An unrecognized shape leaves routeMethod null, and listeners are still notified
                // below.
                routeMethod.initialize();
                routeMethod = null;
            }
        }

        //  Apply the route data to the method as the type has now been
        //  changed.
        if (routeMethod != null) {
            // Uses the subclass's getRouteMethodType. The base version gives UNSPECIFIED_ROUTE.
            routeMethod.applyRouteMethod(getRouteMethodType());
        }

        if (oldRoute != null) {
            oldRoute.initialize();
        }

        // Listeners hear of the switch only after the old parameters have been released.
        notifyRouteChange();
    }

    /**
     * Regenerates the <code>ChannelRouteParams</code> member data
     * for this route instance from the supplied route parameters.
     *
     * @param oldRoute The <code>ChannelRouteParams</code> that describes the
     * route to copy.
     * @return A reference to the <code>ChannelRouteParams</code> object
     * that was constructed.
     */
    private ChannelRouteParams rebuildRouteMethod(ChannelRouteParams oldRoute) {
        //  Check for an old route - if it's not there, return.
        if (oldRoute == null) {
            // With no source parameters, the current ones are left untouched and null is returned.
            return null;
        }

        //  Remove the previous route first.
        if (routeMethod != null) {
            // The current parameters are released before the copy is made. If the source shape is
            // none of the six below, routeMethod stays null.
            routeMethod.initialize();
            routeMethod = null;
        }

        //  If get to here, have an old route so reconstruct this one.
        RoutingShape method = oldRoute.getRouteMethod();
        if (method.equals(RoutingShape.TRAPEZOID)) {
            // Each cast relies on the reported shape matching the concrete class. A mismatch
            // throws ClassCastException.
            routeMethod = new TrapezoidalChannelRoute(this, (TrapezoidalChannelRoute)oldRoute);
        } else if (method.equals(RoutingShape.EIGHT_POINT)) {
            routeMethod = new CrossSectionChannel(this, (CrossSectionChannel)oldRoute);
        } else if (method.equals(RoutingShape.CIRCULAR)) {
            routeMethod = new CircularChannelRouting(this, (CircularChannelRouting)oldRoute);
        } else if (method.equals(RoutingShape.TRIANGULAR)) {
            routeMethod = new TrapezoidalChannelRoute2(this, (TrapezoidalChannelRoute2)oldRoute);
        } else if (method.equals(RoutingShape.RECTANGULAR)) {
            routeMethod = new RectangleRouting(this, (RectangleRouting)oldRoute);
        } else if (method.equals(RoutingShape.KINEMATIC_WAVE)) {
            routeMethod = new KWaveChannelRouting(this, (KWaveChannelRouting)oldRoute);
        }

        //  Apply the computation method to whatever was just allocated.
        if (routeMethod != null) {
            routeMethod.applyRouteMethod(getRouteMethodType());
        }

        return routeMethod;
    }

    /**
     * Gets reference to the <code>ChannelRouteParams</code> object
     * which is a data holder for route parameters.
     *
     * @return A <code>ChannelRouteParams</code> representing the information required
     * to apply this route method to the basin.
     */
    public synchronized ChannelRouteParams getChannelParams() {
        // Synchronized with setRouteMethodType, so a caller on another thread waits until a shape
        // switch, including applyRouteMethod, has finished.
        return routeMethod;
    }


    //------------------------------------------------------------------------
    //  Parameter management
    //------------------------------------------------------------------------

    /**
     * Responds to notification that the name of the basin being routed has
     * changed.
     *
     * @param name A <code>String</code> giving the name of the parent.
     *
     * @see RouteComponent#onNameChanged(String)
     */
    public void onNameChanged(String name) {
        //  Empty, subclasses overload to use if applicable.
    }

    /**
     * Passes the supplied index on to the route parameters.
     *
     * @param index An <code>int</code> to hand to the route parameters.
     */
    public void setRouteIndex(int index) {
        if (routeMethod != null) {
            // Does nothing when no parameters are set.
            routeMethod.allocate(index);
        }
    }

    /**
     * Fetches the reach's unit system, the one the channel parameters are held in.
     *
     * @return An <code>int</code>: 1 English, 2 metric.
     */
    public int getTimeStepCount() {
        // Requires a basin. This throws after dispose.
        return basin.getUnitSystem();
    }

    /**
     * Publishes the <code>RouteMethod</code> that implements this routing
     * method. Each subclass should override this method.
     *
     * @return <code>RouteMethod.UNSPECIFIED_ROUTE</code> unless overriden.
     */
    public RouteMethod getRouteMethodType() {
        // readParameters falls back to a trapezoid only for MUSKINGUM_CUNGE and
        // KINEMATIC_WAVE_ROUTE. A subclass must override this for that fallback and for
        // getRowsForMethod to apply.
        return RouteMethod.UNSPECIFIED_ROUTE;
    }

    //------------------------------------------------------------------------
    //  Run-related execution
    //------------------------------------------------------------------------

    /**
     * Checks whether this route method is consistent with the specified type of
     * loss method.
     *
     * @param method The <code>ChannelLossMethod</code> to compare against.
     * @return <code>true</code> if this route cannot carry the loss method, <code>false</code>
     * if it can.
     *
     */
    public abstract boolean isLossUnsupported(ChannelLossMethod method);

    /**
     * Checks whether the gain-loss method is a no channel loss method.
     *
     * @param method A <code>ChannelLossMethod</code> to compare for channel loss.
     * @return <code>true</code> if no channel loss, <code>false</code> if channel loss.
     */
    public static boolean isNoChannelLoss(ChannelLossMethod method) {
        boolean result = false;

        // method must be non-null.
        if (method.equals(ChannelLossMethod.NONE)) {
            result = true;
        }

        return result;
    }


    /**
     * Obtains the count reported by the route parameters of this route method.
     *
     * @return An <code>int</code> giving the count of the route parameters, or
     * zero when no route parameters are set.
     */
    public int validateParameters() {
        int count = 0;

        ChannelRouteParams route = getChannelParams();
        // The cast below relies on an EIGHT_POINT shape always being a CrossSectionChannel, which
        // both route builders ensure. Its table is loaded before validate runs.
        if (route != null) {
            //  An 8-point cross section has to load its table first.
            if (route.getRouteMethod().equals(RoutingShape.EIGHT_POINT)) {
                ((CrossSectionChannel)route).loadTable();
            }

            // The count is what validate returns.
            count += route.validate();
        }

        return count;
    }

    /**
     * Notifies that the route type has changed. This method will work through
     * all registered listeners and ask them to respond accordingly.
     */
    private void notifyRouteChange() {
        // Each listener gets onRouteChanged here and then onRouteTypeChanged below, so there are
        // two calls per switch.
        notifyListeners();

        ArrayList cache;
        synchronized (listeners) {
            cache = new ArrayList(listeners);
        }

        Iterator iter = cache.iterator();
        RouteComponent next;
        while (iter.hasNext()) {
            try {
                next = (RouteComponent)iter.next();
                // A ClassCastException for one entry is swallowed, and the loop goes on to the
                // next listener.
                if (getChannelParams() != null) {
                    next.onRouteTypeChanged(getChannelParams().getRouteMethod());
                }
            } catch (ClassCastException ex) {
            }
        }

        cache = null;
        iter = null;
        next = null;
    }

    /**
     * Notifies subordinate route components that a data record within a
     * cross section route has been modified.
     */
    protected void notifyValueChange() {
        notifyListeners();

        ArrayList cache;
        synchronized (listeners) {
            cache = new ArrayList(listeners);
        }

        Iterator iter = cache.iterator();
        RouteComponent next;
        while (iter.hasNext()) {
            try {
                next = (RouteComponent)iter.next();
                // When the parameters are not a CrossSectionChannel, this cast fails for every
                // listener. In that case only the notifyListeners call above reaches them.
                next.onDataRemoved(((CrossSectionChannel)routeMethod).getRightSpec());
            } catch (ClassCastException ex) {
            }
        }

        cache = null;
        iter = null;
        next = null;
    }

    /**
     * Modifies the value of the exact <code>ModelParameter</code> (within this
     * route) with the value from HecDouble. If the value is modified, the
     * <code>applyRecord</code> method will be called to handle updating the
     * data records backing-up the parameter.
     *
     * @param param A <code>ModelParameter</code> object whose data is to be
     * compared against the HecDouble data.
     * @param data A <code>HecDouble</code> object that may or may not provide
     * new information that is to be set into the parameter.
     * @return 0 if the value and precision were unchanged, otherwise the status
     * of the assignment to the parameter.
     *
     * @see #applyRecord
     */
    protected int applyDoubleValue(ModelParameter param, HecDouble data) {
        //  Compare the double that was supplied to the one that is stored in
        //  the parameter. If they're different (in value or precision) then
        //  assign the new data.
        HecDouble paramData = param.getValue().getValue();
        // A change of precision alone, with an equal value, still counts as a change and is
        // assigned.
        if (paramData.precision() != data.precision() ||
            !paramData.equals(data)) {

            int status = 0;
            // applyRecord runs whatever status the assignment gives, and that status is returned.
            status = param.assignFromDouble(data);

            //  Apply the specific kind of record application.
            applyRecord(param);
            return status;
        }

        return 0;
    }

    /**
     * Compares the specified text against the value stored within the
     * <code>ModelParameter</code> that is a component of this route. If the
     * new text is different, it will be parsed and set as the new value of
     * the parameter. If the parameter is modified, the specified action is
     * taken with the parameter data.
     *
     * @param param A <code>ModelParameter</code> object whose data is to be
     * compared against the information data.
     * @param newText A <code>String</code> text that if different from the value
     * stored in the parameter will force an assignment.
     * @return -3 if the text could not be parsed as a number, 0 otherwise.
     *
     */
    protected int applyStringValue(ModelParameter param, String newText) {
        //  Try to set the text into the parameter. An invalid number format
        //  is caught and returns an error.
        try {
            // false means the text gave the same value: nothing is applied. A
            // NumberFormatException returns -3 without calling applyRecord. Any other exception
            // propagates.
            if (!param.setFromString(newText)) {
                //  Value was same - don't apply.
                return 0;
            }
        }
        catch (NumberFormatException ex) {
            //  String was not formatted correctly.
            return -3;
        }

        //  Invoke the parameter record application for modifications
        //  to this type of parameter.
        applyRecord(param);

        return 0;
    }

    /**
     * Applies required actions on modified data in parameter objects.
     *
     * @param param A <code>ModelParameter</code> to which was assigned new data.
     */
    protected abstract void applyRecord(ModelParameter param);

    /**
     * Prepares the details of the specified <code>ModelParameter</code> for
     * storage and broadcasts to all listeners that data within the parameter
     * was added.
     *
     * @param param A <code>ModelParameter</code> object whose details are to be
     * broadcast to interested parties.
     */
    protected void broadcastDataEdit(ModelParameter param) {
        // storeData first calls onRouteChanged on every listener, then the snapshot is taken. So
        // each listener sees onRouteChanged before onDataAdded, and one added during
        // onRouteChanged also gets onDataAdded. One ParameterValue is built and shared by all
        // listeners.
        storeData(param);

        //  Need to get a copy of the listeners array to avoid having add/removes
        //  re-size the array before our iterator has completed.
        ArrayList cache;
        synchronized (listeners) {
            cache = new ArrayList(listeners);
        }

        //  Create a simple data record that only holds information about the
        //  parameter that changed.
        ParameterValue dblRecord = new ParameterValue(param.getValue());

        Iterator iter = cache.iterator();
        RouteComponent next;
        while (iter.hasNext()) {
            next = (RouteComponent)iter.next();
            next.onDataAdded(dblRecord);
        }

        cache = null;
        iter = null;
        next = null;
        dblRecord = null;
    }

    /**
     * Prepares the details of the specified <code>ModelParameter</code> for
     * storage and broadcasts to all listeners that rows of the parameter
     * were moved.
     *
     * @param param A <code>ModelParameter</code> object whose details are to be
     * broadcast to interested parties.
     */
    protected void broadcastDataInsert(ModelParameter param) {
        // Same order as broadcastDataEdit. Listeners receive onRowsMoved.
        storeData(param);

        //  Need to get a copy of the listeners array to avoid having add/removes
        //  re-size the array before our iterator has completed.
        ArrayList cache;
        synchronized (listeners) {
            cache = new ArrayList(listeners);
        }

        //  Create a simple data record that only holds information about the
        //  parameter that changed.
        ParameterValue dblRecord = new ParameterValue(param.getValue());

        Iterator iter = cache.iterator();
        RouteComponent next;
        while (iter.hasNext()) {
            next = (RouteComponent)iter.next();
            next.onRowsMoved(dblRecord);
        }

        cache = null;
        iter = null;
        next = null;
        dblRecord = null;
    }

    /**
     * Prepares the details of the specified <code>ModelParameter</code> for
     * storage and broadcasts to all listeners that data within the parameter
     * was removed.
     *
     * @param param A <code>ModelParameter</code> object whose details are to be
     * broadcast to interested parties.
     */
    protected void broadcastDataRemove(ModelParameter param) {
        // Same order as broadcastDataEdit. Listeners receive onDataRemoved.
        storeData(param);

        //  Need to get a copy of the listeners array to avoid having add/removes
        //  re-size the array before our iterator has completed.
        ArrayList cache;
        synchronized (listeners) {
            cache = new ArrayList(listeners);
        }

        //  Create a simple data record that only holds information about the
        //  parameter that changed.
        ParameterValue dblRecord = new ParameterValue(param.getValue());

        Iterator iter = cache.iterator();
        RouteComponent next;
        while (iter.hasNext()) {
            next = (RouteComponent)iter.next();
            next.onDataRemoved(dblRecord);
        }

        cache = null;
        iter = null;
        next = null;
        dblRecord = null;
    }

    /**
     * Prepares the details of the specified <code>ModelParameter</code> for
     * storage and broadcasts to all listeners that data within the parameter
     * was swapped.
     *
     * @param param A <code>ModelParameter</code> object whose details are to be
     * broadcast to interested parties.
     */
    protected void broadcastDataReset(ModelParameter param) {
        // Same order as broadcastDataEdit. Listeners receive onDataSwapped.
        storeData(param);

        //  Need to get a copy of the listeners array to avoid having add/removes
        //  re-size the array before our iterator has completed.
        ArrayList cache;
        synchronized (listeners) {
            cache = new ArrayList(listeners);
        }

        //  Create a simple data record that only holds information about the
        //  parameter that changed.
        ParameterValue dblRecord = new ParameterValue(param.getValue());

        Iterator iter = cache.iterator();
        RouteComponent next;
        while (iter.hasNext()) {
            next = (RouteComponent)iter.next();
            next.onDataSwapped(dblRecord);
        }

        cache = null;
        iter = null;
        next = null;
        dblRecord = null;
    }

    /**
     * Prepares the details of the specified <code>ModelParameter</code> for
     * storage and broadcasts to all listeners that the data representing the
     * parameter has been cleared.
     *
     * @param param A <code>ModelParameter</code> object whose details are to be
     * broadcast to interested parties.
     */
    protected void broadcastDataSwap(ModelParameter param) {
        // Same order as broadcastDataEdit. Listeners receive onDataCleared.
        storeData(param);

        //  Need to get a copy of the listeners array to avoid having add/removes
        //  re-size the array before our iterator has completed.
        ArrayList cache;
        synchronized (listeners) {
            cache = new ArrayList(listeners);
        }

        //  Create a simple data record that only holds information about the
        //  parameter that changed.
        ParameterValue dblRecord = new ParameterValue(param.getValue());

        Iterator iter = cache.iterator();
        RouteComponent next;
        while (iter.hasNext()) {
            next = (RouteComponent)iter.next();
            next.onDataCleared(dblRecord);
        }

        cache = null;
        iter = null;
        next = null;
        dblRecord = null;
    }

    /**
     * Prepares the details of the specified <code>ModelParameter</code> for
     * storage and broadcasts to all listeners that data within the parameter
     * was refreshed.
     *
     * @param param A <code>ModelParameter</code> object whose details are to be
     * broadcast to interested parties.
     */
    protected void broadcastDataRefresh(ModelParameter param) {
        // Same order as broadcastDataEdit. Listeners receive onDataRefreshed.
        storeData(param);

        //  Need to get a copy of the listeners array to avoid having add/removes
        //  re-size the array before our iterator has completed.
        ArrayList cache;
        synchronized (listeners) {
            cache = new ArrayList(listeners);
        }

        //  Create a simple data record that only holds information about the
        //  parameter that changed.
        ParameterValue dblRecord = new ParameterValue(param.getValue());

        Iterator iter = cache.iterator();
        RouteComponent next;
        while (iter.hasNext()) {
            next = (RouteComponent)iter.next();
            next.onDataRefreshed(dblRecord);
        }

        cache = null;
        iter = null;
        next = null;
        dblRecord = null;
    }

    /**
     * Prepares the details of the specified <code>ModelParameter</code> for
     * storage and broadcasts to all listeners that data within the parameter
     * was edited.
     *
     * @param param A <code>ModelParameter</code> object whose details are to be
     * broadcast to interested parties.
     */
    protected void broadcastDataClear(ModelParameter param) {
        // Same order as broadcastDataEdit. Listeners receive onDataEdited.
        storeData(param);

        //  Need to get a copy of the listeners array to avoid having add/removes
        //  re-size the array before our iterator has completed.
        ArrayList cache;
        synchronized (listeners) {
            cache = new ArrayList(listeners);
        }

        //  Create a simple data record that only holds information about the
        //  parameter that changed.
        ParameterValue dblRecord = new ParameterValue(param.getValue());

        Iterator iter = cache.iterator();
        RouteComponent next;
        while (iter.hasNext()) {
            next = (RouteComponent)iter.next();
            next.onDataEdited(dblRecord);
        }

        cache = null;
        iter = null;
        next = null;
        dblRecord = null;
    }

    /**
     * Prepares the details of the specified <code>ModelParameter</code> for
     * storage and broadcasts to all listeners that data within the parameter
     * was reset.
     *
     * @param param A <code>ModelParameter</code> object whose details are to be
     * broadcast to interested parties.
     */
    protected void broadcastDataAppend(ModelParameter param) {
        // Same order as broadcastDataEdit. Listeners receive onDataReset.
        storeData(param);

        //  Need to get a copy of the listeners array to avoid having add/removes
        //  re-size the array before our iterator has completed.
        ArrayList cache;
        synchronized (listeners) {
            cache = new ArrayList(listeners);
        }

        //  Create a simple data record that only holds information about the
        //  parameter that changed.
        ParameterValue dblRecord = new ParameterValue(param.getValue());

        Iterator iter = cache.iterator();
        RouteComponent next;
        while (iter.hasNext()) {
            next = (RouteComponent)iter.next();
            next.onDataReset(dblRecord);
        }

        cache = null;
        iter = null;
        next = null;
        dblRecord = null;
    }


    //------------------------------------------------------------------------
    //  Run state handling
    //------------------------------------------------------------------------

    /**
     * Sets the recomputation flag of the basin this route is assigned to.
     */
    public void markDirty() {
        // Does nothing after dispose.
        if (basin != null) {
            basin.markChanged();
        }
    }

    /**
     * Carries out set-up and initialization for the route method that is needed
     * prior to a simulation run.
     *
     * @see hms.model.basin.routing.RouteBase#onFinish
     */
    public void onReset() {
        //  Empty, subclasses overload if applicable.
    }

    /**
     * Carries out any clean up required for the route method after a execution
     * run has completed.
     *
     * @see hms.model.basin.routing.RouteBase#onReset
     */
    public void onFinish() {
        //  Empty, subclasses overload if applicable.
    }




    //------------------------------------------------------------------------
    //  Execution
    //------------------------------------------------------------------------

    /**
     * Sets up the route state before a compute.
     *
     * @param computed A value of <code>true</code> starts from the stored state.
     */
    public abstract void initializeState(boolean computed);

    /**
     * Gets the value for the outflow, usually at the first time interval.
     * Done in order to pass flow value to a gain-loss that is dependent on
     * quantity of flow.
     *
     * @return A <code>double</code> giving the flow at the first time interval.
     */
    public abstract double getOutflowValue();

    /**
     * Carries out calculations with the run information, specific to the
     * method of generating the results.
     */
    public abstract int computeRoute();

    /**
     * Provides a means for retrieving the numbers of output tables that are used
     * by this route method.
     *
     * @return <code>1</code> by default.
     */
    public int getOutputCount() {
        return 1;
    }

    /**
     * Transfers the route parameters from one method to another.
     *
     * @param source A <code>RouteBase</code> to transfer parameter value from.
     */
    public void copyStateFrom(RouteBase source) {
        //  Copy into the current route parameters, or rebuild them from the source.
        if (routeMethod != null) {
            // source must be non-null. Existing parameters stay the same object and copyFrom is
            // given the source's parameters. Without existing parameters, a new object of the
            // source's shape is built instead.
            routeMethod.copyFrom(source.getChannelParams());
        } else {
            rebuildRouteMethod(source.getChannelParams());
        }
    }

    /**
     * Gives 0.0 for any flow unless a subclass overrides it.
     */
    public double computeStorage(double q) {
        return 0.0;
    }

    /**
     * Iterative routine with channel loss options. Used by the more advanced
     * routing methods.
     *
     * @param k A <code>double</code> giving the flow of the first time step.
     * @param flow An array of <code>double</code> flow values to apply
     * the routing across.
     * @param loss An array of <code>double</code> values comprising the loss
     * within each step.
     */
    protected void routeWithLoss(double k, double[] flow, double[] loss) {
        //  This uses the first time step condition and results as input.
        int count = flow.length;
        // flow must hold at least one value; its first entry is overwritten with k. loss must hold
        // at least flow.length - 1 values.
        flow[0] = k;

        int step = 0;
        int attempt;
        double startFlow, newFlow, totalLoss;
        double qIn, qOut, qLoss;

        ChannelLoss lossMethod = basin.getChannelLoss();
        // Receives the number of routed steps, one fewer than the flow values.
        lossMethod.setTimeStep(count - 1);

        // Sums the averaged loss of every step. After the loop it is stored at index 0 of the loss
        // method.
        totalLoss = 0.0;

        // qIn is the previous step's computed outflow, not its original value, so losses
        // accumulate downstream. Example where adjustFlow(q) = 0.1 q and k = 10: the first guess
        // is qOut = 9. The iteration then gives 9.05, then 9.0475, settling near 9.0476, where
        // qOut = 10 - 0.5 (1 + 0.1 qOut).
        for (int next = 1; next < count; next++) {

            qIn = flow[next - 1];

            //  Compute the loss.
            qLoss = lossMethod.adjustFlow(qIn);

            // Outflow never goes below zero.
            qOut = Math.max(0.0, qIn - qLoss);

            attempt = 0;

            // Fixed-point iteration that stops when successive outflows differ by at most 0.0001,
            // or after 20 attempts. The last estimate is kept either way.
            do {
                attempt++;
                //  Set up the outflow check.
                startFlow = qOut;

                //  Compute the new loss as the average of the loss for the
                //  inflow and for the current outflow, then the new outflow.
                newFlow = 0.5 * (qLoss + lossMethod.adjustFlow(qOut));
                qOut = Math.max(0.0, qIn - newFlow);
            } while (Math.abs(qOut - startFlow) > 0.0001 && attempt < 20);

            // Records the averaged loss, not qIn - qOut. They differ when the outflow was clamped
            // to zero: qIn = 1 and an averaged loss of 3 give outflow 0 but loss 3.
            loss[next - 1] = newFlow;

            totalLoss += newFlow;

            // Outflows below 1e-6 are set to zero. The recorded loss is not adjusted.
            if (qOut < 0.000001) {
                qOut = 0.0;
            }

            //  Set the outflow rate.
            flow[next] = qOut;
        }

        //  Store value (total loss).
        lossMethod.setValue(0, totalLoss);
    }


    //------------------------------------------------------------------------
    //  Summaries
    //------------------------------------------------------------------------

    /**
     * Generates summary table data for the route method.
     *
     * @param writer The <code>PrintWriter</code> to receive the route listing.
     */
    public void printRoute(PrintWriter writer) {
        writer.println();
        // getRouteMethodType must not return null.
        writer.println("     Route: " + getRouteMethodType().toString());

        if (getChannelParams() != null) {
            // Only a route with parameters prints details.
            getChannelParams().writeDetails(writer);
        }
    }

    /**
     * Carries out route specific computation and summary of the parameters
     * governing this method. Defaults to printing the route method used for the
     * basin.
     *
     * @param pw A <code>PrintWriter</code> to receive route listing.
     * @return 0.
     */
    public int printSummary(PrintWriter pw) {
        pw.println("  Route: " + getRouteMethodType().toString());
        return 0;
    }


    //------------------------------------------------------------------------
    //  File Management
    //------------------------------------------------------------------------

    /**
     * Loads the appropriate route method for the method that is setting this route.
     *
     * @param parameterList A <code>List</code> of <code>PropertyRecord</code> objects to
     * populate the internal data with.
     * @return Status of the population.
     */
    public abstract int populateFromList(List parameterList);

    /**
     * Loads input parameters, their respective values, and aspects of the
     * coefficients that control the computation of the runoff results for this
     * route method.
     *
     * @param parameterList A <code>List</code> of <code>PropertyRecord</code> objects to
     * populate the internal data with.
     */
    public void readParameters(List parameterList) {
        // Records already flagged used are skipped. The channel and shape records taken here are
        // flagged, so later readers of the same list can tell.
        int listSize = parameterList.size();

        RoutingShape shape;

        PropertyRecord xRec;
        for (int i = 0; i < listSize; i++) {
            xRec = (PropertyRecord)parameterList.get(i);
            if (xRec.used) {
                continue;
            }
            // The key match ignores case. Each channel record switches the shape, so the last one
            // in the list wins.
            if (xRec.key.compareToIgnoreCase("channel") == 0) {

                xRec.used = true;

                shape = RoutingShape.fromLabel(xRec.value);
                setShape(shape);

            } else if (xRec.key.compareToIgnoreCase("shape") == 0) {
                //  A shape key does not override a kinematic wave channel.
                ChannelRouteParams route = getChannelParams();
                // A shape record is ignored while a kinematic wave channel is set, and it stays
                // unflagged. A shape record that comes before the channel record is applied first
                // and then replaced.
                if (route != null && route.getRouteMethod().equals(RoutingShape.KINEMATIC_WAVE)) {
                    continue;
                }

                //  Prismatic or circular shape.
                if (xRec.value.indexOf("PRI") == 0) {
                    // The value must start with PRI or CIR in exactly that case. Any other value
                    // leaves the shape and the flag unchanged.
                    setShape(RoutingShape.TRAPEZOID);
                    xRec.used = true;
                } else if (xRec.value.indexOf("CIR") == 0) {
                    setShape(RoutingShape.CIRCULAR);
                    xRec.used = true;
                }
            }
        }

        //  If have no route set at this point, fall back on a trapezoid
        //  channel for Muskingum-Cunge and kinematic wave routing.
        if (getChannelParams() == null) {
            // Applies only when no channel or shape record produced parameters.
            if (getRouteMethodType().equals(RouteMethod.MUSKINGUM_CUNGE)) {
                setShape(RoutingShape.TRAPEZOID);
            } else if (getRouteMethodType().equals(RouteMethod.KINEMATIC_WAVE_ROUTE)) {
                setShape(RoutingShape.TRAPEZOID);
            }
        }

        //  Pass the reference to the list.
        ChannelRouteParams route = getChannelParams();
        if (route != null) {
            // The parameters read the same list only after the final shape is chosen, so the
            // values load into that shape.
            route.readParameters(parameterList);
        }
    }


    //------------------------------------------------------------------------
    //  Input / Output Exchanges
    //------------------------------------------------------------------------

    /**
     * Gets the input tables that are used by the route method.
     *
     * @return An empty <code>List</code>
     */
    public List getInputTables() {
        // A new list on every call, so callers may modify it.
        List tables = new ArrayList();
        return tables;
    }

    /**
     * Gets the output tables that are coming out of the route method.
     *
     * @return An empty <code>List</code>
     */
    public List getOutputTables() {
        List tables = new ArrayList();
        return tables;
    }

    protected void refreshData() {
        // Requires a basin. This throws after dispose.
        getBasin().refresh();
    }

    /**
     * Pass a new data record down to the route parameters.
     *
     * @param record A <code>DataCollection</code> reference to populate from.
     */
    public void processEvent(DataCollection record) {
        if (routeMethod != null) {
            // Does nothing when no parameters are set.
            routeMethod.setDataRecord(record);
        }
    }


    //------------------------------------------------------------------------
    //  Time series specific parameters
    //------------------------------------------------------------------------

    /**
     * Gets the input table for flow.
     *
     * @return The <code>TimeSeriesData</code> holding flow inputs
     */
    protected TimeSeriesData getInflowTable() {
        return inflowTable;
    }

    /**
     * Gets a reference to the output table object.
     *
     * @return The <code>TimeSeriesData</code> holding flow outputs
     */
    protected TimeSeriesData getOutflowTable() {
        return outflowTable;
    }

    /**
     * Clears the temporary storage of flow values in order to conserve memory.
     */
    private void clearFlowValues() {
        if (flowValues != null) {
            flowValues = null;
        }
    }

    /**
     * Gets the values used by the method. This assumes the flow values have
     * only been written to memory.
     *
     * @return The array of stored flow values.
     */
    private double[] getFlowValues() {
        return flowValues;
    }

    /**
     * Stores the supplied flow results in memory, usually after a new
     * computation has taken place.
     *
     * @param values An array of <code>double</code> flow results.
     */
    protected void setFlowValues(double[] values) {
        flowValues = values;
    }


    /**
     * Carries out the computation of the route. Passes the computed values into
     * the output table for writing to disk.
     *
     * @return Always zero.
     */
    protected int executeRoute() {
        //  Compute the channel loss.
        ChannelLoss channelLoss = basin.getChannelLoss();
        // The loss is calculated before the results are written. setFlowValues must have been
        // called first, and the values are dropped only after writeBuffer, so they are never
        // carried into the next run.
        channelLoss.calculate();

        getOutflowTable().setOutputUnits(getBasin().getUnitSystem());

        //  Place in the computed results.
        getOutflowTable().setValues(getFlowValues());

        //  Write the results out.
        getOutflowTable().writeBuffer();

        //  Computation and assignment all done, clear the stored values for
        //  the route method.
        clearFlowValues();

        return 0;
    }


    //------------------------------------------------------------------------
    //  GUI Interface
    //------------------------------------------------------------------------

    /**
     * Sets the value of a specific parameter.
     *
     * @param param A <code>ModelParameter</code> to edit data for.
     * @param data A <code>HecDouble</code> giving the new value.
     * @return Status of the data assignment.
     */
    public abstract int setParameterValue(ModelParameter param, HecDouble data);

    /**
     * Gets the data record for the specified parameter.
     *
     * @param param A <code>ModelParameter</code> to get the record for.
     * @return A <code>ParameterValue</code> for the parameter.
     */
    public abstract ParameterValue getParameterValue(ModelParameter param);

    @Override
    public abstract ParameterOwner visit(ModelParameter param);

    public abstract List getParameterList();

    public abstract List getInputParameters();

    /**
     * Receives the details of the data record for the specified
     * <code>ModelParameter</code>.
     *
     * @param param A <code>ModelParameter</code> that has responsibility for the
     * record.
     * @return A <code>ParameterFormat</code> holding the data of interest for
     * the parameter.
     *
     * @see ParameterValue
     * @see ParameterFormat
     */
    public ParameterFormat getResultRecord(ModelParameter param) {
        ParameterValue sourceRecord = getParameterValue(param);
        return new ParameterFormat(sourceRecord);
    }

    /**
     * Gets a list of the paired rows when the specified method is the method
     * of this route.
     *
     * @param method A <code>ComputationMethod</code> to get tables for.
     * @return A <code>List</code> of rows. May be empty.
     */
    public List getRowsForMethod(ComputationMethod method) {
        List tables = new ArrayList();

        //  Only the matching route method supplies its paired rows.
        RouteMethod checkMethod = getRouteMethodType();
        // Any other method yields an empty list, never null.
        if (checkMethod.equals(method)) {
            tables.addAll(getInputParameters());
        }

        return tables;
    }

    /** Overridden by the methods that use it; does nothing here. */
    public void copyFrom(RouteBase source) {
    }

    /** Overridden by the methods that use it; does nothing here. */
    public List getTimeSeries() {
        return new java.util.ArrayList();
    }



    /** Overridden by the methods that use it; does nothing here. */
    public List getOutputParameters() {
        return new java.util.ArrayList();
    }

    /** Checks the route's channel parameters; the methods add their own checks to this one. */
    public int validate() {
        return validateParameters();
    }

    /** Writes the route block: the method and the parameters printRoute lists. */
    public void writeParameters(PrintWriter pw) {
        printRoute(pw);
    }


    /**
     * Gives the same parameters as getParameterList unless a route overrides it.
     */
    public List getAllParameters() {
        return getParameterList();
    }

    /** Overridden by the methods that use it; does nothing here. */
    public List getEditableParameters() {
        return new java.util.ArrayList();
    }

    /** The route's state for a saved state file; the methods with a summary of their own write it. */
    public int writeResults(final PrintWriter pwobj) {
        return printSummary(pwobj);
    }

    /** Overridden by the methods that write series of their own; does nothing here. */
    public void setTimeSeriesPath(String dssFile, String aPart, String fPart) {
    }

    /** Overridden by the methods that use paired tables; renames none here. */
    public int renameTable(String oldName, String newName, PairedDataType type) {
        return 0;
    }

    /** Overridden by the methods that use paired tables; removes none here. */
    public int removeTable(String tableName, PairedDataType type) {
        return 0;
    }

    /** Overridden by the methods that compute series of their own; none here. */
    public List getSeriesTypes() {
        return new ArrayList();
    }
}
