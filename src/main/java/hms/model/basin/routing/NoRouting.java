package hms.model.basin.routing;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.ParameterOwner;
import hms.model.basin.RouteMethod;
import hms.model.basin.Reach;
import hms.model.basin.gainloss.ChannelLoss;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.data.TimeSeriesData;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Computation of "runoff" for HMS in the case that runoff method has been
 * set to none. The appropriate action in this case is to just copy the input
 * as the final output.
 */
public class NoRouting extends RouteBase {

    //------------------------------------------------------------------------
    //  Constructor(s)
    //------------------------------------------------------------------------

    /**
     * Creates a new instance of <code>NoRouting</code>.
     *
     * @param basin A <code>Reach</code> reference to apply method to.
     * @param inflow A time-series data object for storage of flow input values.
     * @param outflow A time-series data object for storage of flow output values.
     */
    public NoRouting(Reach basin, TimeSeriesData inflow, TimeSeriesData outflow) {
        super(basin, inflow, outflow);
    }

    /**
     * Creates an instance using parameter values copied from the source.
     *
     * @param source Route method to copy from.
     * @param basin The basin to apply route method to.
     * @param inflow A time-series data object for storage of flow input values.
     * @param outflow A time-series data object for storage of flow output values.
     */
    public NoRouting(NoRouting source, Reach basin, TimeSeriesData inflow, TimeSeriesData outflow) {
        super(source, basin, inflow, outflow);
    }

    //------------------------------------------------------------------------
    //  Attribute access
    //------------------------------------------------------------------------

    /**
     * Accesses the <code>RouteMethod</code> for this RouteBase derivative.
     * @return The <code>RouteMethod</code> object that represents this routing
     * method's computation.
     */
    @Override
    public RouteMethod getRouteMethodType() {
        // ROUTE_NONE is not one of the methods that readParameters falls back to a trapezoid for,
        // so no shape is created here.
        return RouteMethod.ROUTE_NONE;
    }


    //------------------------------------------------------------------------
    //  Execution
    //------------------------------------------------------------------------

    /**
     * Carries out setup and clean up tasks for the route method in preparation
     * for a simulation run.
     */
    @Override
    public void onReset() {
        super.onReset();
    }

    /**
     * Copies the first inflow value to the first outflow value.
     *
     * @param computed Indicates whether the table holds values.
     */
    @Override
    public void initializeState(boolean computed) {
        double firstData;

        // The computed flag is not used. Only the first inflow value is copied, and both tables
        // must hold a value at index 0.
        firstData = getInflowTable().getValue(0);
        getOutflowTable().setValue(0, firstData);
    }

    /**
     * Gets the value for the outflow, usually at the first time interval.
     * Done in order to pass flow value to a gain-loss that is dependent on
     * quantity of flow.
     *
     * @return A <code>double</code> giving the flow at the first time interval.
     */
    @Override
    public double getOutflowValue() {
        return getOutflowTable().getValue(0);
    }

    /**
     * Carries out calculations with the run information, specific to the
     * method of generating the results.
     */
    @Override
    public int computeRoute() {

        // An empty array means the inflow could not be found. Any values are copied into data
        // below, so the array read here is not the one given to the loss or stored.
        double[] inflow = getInflowTable().getValues();

        //  No values means the inflow data could not be found.
        int size = inflow.length;
        if (size > 0) {

            int timeInterval = getProject().getTimeStep();

            //  1) Copy the inflow and add up its values to warn about an
            //  inflow that is all zero.
            double[] data = new double[size];
            double dataSum = 0.0;

            for (int i = 0; i < size; i++) {
                data[i] = inflow[i];

                //  Add up all the values to obtain running total.
                dataSum += inflow[i];
            }

            // A warning only, and the run continues. It triggers on an exact zero sum, so values
            // that cancel, such as 5 and -5, also raise it.
            if (dataSum == 0.0) {
                Object[] msgArgs = new Object[1];
                msgArgs[0] = basin.getName();
                ErrorProcessor.notifyError(41700, msgArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            }

            //  2) Apply the channel loss to the copied inflow.
            ChannelLoss channelLoss = basin.getChannelLoss();
            // The loss is given the copy. That copy is what the observer records as flow and what
            // gets stored and written.
            channelLoss.applyLoss(1, data);


            //  If applying state, store the inflow and the resulting flow.
            RouteObserver state = getState();
            if (state != null) {
                // Two values per step: the inflow as read and the flow after loss.
                int paramCount = 2;
                state.setValueCount(paramCount);

                double[] values = new double[paramCount];
                // Sixty times the project time step, for example 15 gives 900. The first record is
                // written with 0.0 and every later one with this same value.
                double timeStep = 60 * timeInterval;

                values[0] = inflow[0];
                values[1] = data[0];
                state.write(0.0, values);
                for (int i = 1; i < size; i++) {
                    values[0] = inflow[i];
                    values[1] = data[i];
                    state.write(timeStep, values);
                }
            }

            //  3) Store the values into the holder.
            setFlowValues(data);

            //  The call to execute route will move the data to the output
            //  table and clear from memory.
            super.executeRoute();
        }

        // Nothing is written in this case. The error names the inflow file and pathname, and -1 is
        // returned.
        if (size == 0) {
            Object[] msgArgs = new Object[3];

            msgArgs[0] = basin.getName();
            msgArgs[1] = getInflowTable().getDssFileName();
            msgArgs[2] = getInflowTable().getPathname();
            ErrorProcessor.notifyError(41701, msgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

            // Failed
            return -1;
        }

        //  All parts of this call executed properly.
        return 0;
    }

    @Override
    public int validateParameters() {
        // Always zero, whether or not parameters are set.
        return 0;
    }

    /**
     * Checks whether this route method is consistent with the specified type of
     * loss method.
     *
     * @param method The <code>ChannelLossMethod</code> to compare against.
     * @return <code>true</code> if this route is valid for the loss method, <code>false</code>
     * if not.
     */
    @Override
    public boolean isLossUnsupported(ChannelLossMethod method) {
        // Only ChannelLossMethod.NONE is supported; every other loss method is reported.
        return !isNoChannelLoss(method);
    }


    //------------------------------------------------------------------------
    //  File Management
    //------------------------------------------------------------------------

    /**
     * Loads input parameters, their respective values, and aspects of the
     * coefficients that control the computation of the runoff results for this
     * route method.
     *
     * @param parameterList A <code>List</code> containing the parameters.
     *
     */
    @Override
    public void readParameters(List parameterList) {
        //  Nothing more in this method requires additional calculations,
        //  since have no route.
        super.readParameters(parameterList);
    }

    //------------------------------------------------------------------------
    //  Summarizing
    //------------------------------------------------------------------------

    /**
     * Generates summary table data for the route method.
     *
     * Since the method has no route parameters, nothing is printed here.
     *
     * @param writer The <code>PrintWriter</code> to populate with parameter
     * content.
     * @return Success is always 0.
     */
    @Override
    public int printSummary(PrintWriter writer) {
        // Prints nothing, unlike the base version's Route line.
        return 0;
    }

    //------------------------------------------------------------------------
    //  GUI Management - no data that can be modified through run results
    //                   is available, so just leave this method empty.
    //------------------------------------------------------------------------

    /**
     * Loads the appropriate route method for the method that is setting this route.
     *
     * Since no route parameters are available, nothing is loaded.
     *
     * @param parameterList The <code>List</code> that contains the actual loaded
     * <code>PropertyRecord</code>s for the route details.
     * @return Always 0.
     */
    @Override
    public int populateFromList(List parameterList) {
        return 0;
    }

    /**
     * Responds to notifications that changes have been made to the record.
     *
     * @param rec A <code>ModelParameter</code> that holds the data.
     */
    @Override
    protected void applyRecord(ModelParameter rec) {

    }

    /**
     * Sets the value of a specific parameter. No parameters exist for this
     * method, so nothing is set.
     *
     * @param param A <code>ModelParameter</code> to edit data for.
     * @param data A <code>HecDouble</code> giving the new value.
     * @return Always 0.
     *
     * @see hms.model.basin.routing.RouteBase#setDoubleValue
     */
    @Override
    public int setParameterValue(ModelParameter param, HecDouble data) {
        return 0;
    }

    @Override
    public List getParameterList() {
        return new ArrayList();
    }

    @Override
    public List getInputParameters() {
        return new ArrayList();
    }

    @Override
    public List getOutputParameters() {
        return new ArrayList();
    }

    @Override
    public ParameterOwner visit(ModelParameter param) {
        // This route owns no parameters, so none is ever found.
        return null;
    }

    @Override
    public ParameterValue getParameterValue(ModelParameter param) {
        // A new empty record on every call.
        return new ParameterValue();
    }

    /**
     * No parameters that can be modified for method.
     *
     * @see hms.model.basin.routing.RouteBase#copyStateFrom
     */
    @Override
    public void copyStateFrom(RouteBase source) {
        //  No route method data is available - nothing to copy directly.

        return;
    }


}
