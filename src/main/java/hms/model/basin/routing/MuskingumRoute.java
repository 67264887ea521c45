/*
 * Routes a reach's inflow hydrograph through a chain of equal subreaches with the Muskingum
 * method, holding K, X and the subreach count as ModelParameters built from static templates. A
 * run calls onReset to size the per-subreach outflow and loss arrays. It then calls
 * initializeState, which either restores saved subreach state read earlier by populateFromList or
 * leaves the state to be seeded from the first inflow. routeFlows is then called for each time
 * block, and its helper routeMuskingum updates the shared outflows and losses arrays in place so
 * the next block continues from them. Channel loss is solved iteratively at every subreach and
 * step through the basin's ChannelLoss object. The remaining methods expose the three parameters
 * to validation, text input and output, copying and generic parameter lookup.
 */
package hms.model.basin.routing;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterFormat;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.Parameter2;
import hms.model.ParameterOwner;
import hms.model.basin.Reach;
import hms.model.basin.RouteMethod;
import hms.model.basin.gainloss.ChannelLoss;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.data.TimeSeriesData;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class MuskingumRoute extends RouteBase {

    /**
     * Template for K; its unit strings are "HR", and routeFlows multiplies K by 60 before
     * comparing it with the project time step.
     */
    private static final ModelParameter kTemplate = new ModelParameter(
            MuskingumParameterType.MUSK_K,
            new ParameterValue(.016, 150.0, 4, DimensionType.NON_DIMENSIONAL, "HR", "HR")
    );

    private static final ModelParameter xTemplate = new ModelParameter(
            MuskingumParameterType.MUSK_X,
            new ParameterValue(0.0, 0.5, 4, DimensionType.NON_DIMENSIONAL, "", "")
    );

    /**
     * Template for the subreach count; the value is read with getIntValue and sets the length of
     * outflows and losses, while initializeState and getOutflow index subreaches - 1 without a
     * guard.
     */
    private static final ModelParameter stepsTemplate = new ModelParameter(
            MuskingumParameterType.NUMBER_STEPS,
            new ParameterValue(1.0, 100.0, 0, DimensionType.NON_DIMENSIONAL, "", ""),
            true
    );

    /**
     * Lookup table for createParameter, searched in insertion order by internal name.
     */
    private static List templates = new ArrayList();

    static {
        templates.add(kTemplate);
        templates.add(xTemplate);
        templates.add(stepsTemplate);
    }

    protected ModelParameter kParam;
    protected ModelParameter xParam;
    protected ModelParameter stepsParam;

    /**
     * Outflow of each subreach at the end of the last routed step, upstream first, so the last
     * element is the reach outflow; null until onReset and again after onFinish.
     */
    protected double[] outflows;
    /**
     * Parsed by populateFromList; initializeState copies it into outflows only when it holds at
     * least the current step count.
     */
    protected double[] inputOutflows;
    /**
     * True while the subreach state still has to be seeded from the first inflow through
     * routeWithLoss; false once outflows and losses hold usable state, either restored or left by
     * the previous block.
     */
    protected boolean needsRouting;

    /**
     * Allocated by onReset and overwritten in place by routeMuskingum; onFinish leaves it
     * allocated.
     */
    private double[] losses;      // Channel loss for each subreach
    /**
     * Filled alongside inputOutflows by populateFromList.
     */
    private double[] inputLosses; // Subreach losses read from saved state

    public MuskingumRoute(Reach reach, TimeSeriesData inputSeries, TimeSeriesData outputSeries) {
        super(reach, inputSeries, outputSeries);

        // The reach index becomes the index of each new parameter; setRouteIndex later moves all
        // three together.
        int state = reach.getIndex();
        kParam = new ModelParameter(kTemplate, state);
        xParam = new ModelParameter(xTemplate, state);
        stepsParam = new ModelParameter(stepsTemplate, state);
        // State arrays stay empty here: onReset sizes outflows and losses from the step count,
        // which may still change before a run.
        outflows = null;
        inputOutflows = null;
        needsRouting = true;
    }

    public MuskingumRoute(
            MuskingumRoute source,
            Reach reach,
            TimeSeriesData inputSeries,
            TimeSeriesData outputSeries) {
        super(source, reach, inputSeries, outputSeries);
        kParam = new ModelParameter(source.getKParam());
        xParam = new ModelParameter(source.getXParam());
        stepsParam = new ModelParameter(source.getStepsParam());

        // Copy the routing state so far.
        needsRouting = source.needsRouting;
        // These arrays are sized from the copied step count and filled element by element, so
        // source arrays must hold at least that many entries; Arrays.copyOf below instead pads a
        // shorter source with zeros.
        int subreaches = stepsParam.getValue().getIntValue();
        if (source.outflows != null) {
            outflows = new double[subreaches];
            for (int i = 0; i < subreaches; i++)
                outflows[i] = source.outflows[i];
        } else
            outflows = null;

        // Copy input outflows too
        if (source.inputOutflows != null) {
            inputOutflows = new double[subreaches];
            for (int i = 0; i < subreaches; i++)
                inputOutflows[i] = source.inputOutflows[i];
        } else
            inputOutflows = null;

        // Copy the losses as well.
        losses = source.losses != null ? Arrays.copyOf(source.losses, subreaches) : null;
        inputLosses = source.inputLosses != null ? Arrays.copyOf(source.inputLosses, subreaches) : null;
    }

    @Override
    public void onFinish() {
        // Dropping outflows makes a later writeResults report zero subreaches; losses stays
        // allocated until the next onReset.
        outflows = null;
        inputOutflows = null; // Clear input outflows too
        inputLosses = null;
        super.onFinish();
    }

    /**
     * Each setter passes its argument to applyStringValue or applyDoubleValue for the matching
     * parameter and returns that call's status unchanged.
     */
    public synchronized int setKFromString(String kString) {
        int status = applyStringValue(getKParam(), kString);
        return status;
    }

    public synchronized int setKFromDouble(HecDouble kDouble) {
        int status = applyDoubleValue(getKParam(), kDouble);
        return status;
    }

    public synchronized int setXFromString(String xString) {
        int status = applyStringValue(getXParam(), xString);
        return status;
    }

    public synchronized int setXFromDouble(HecDouble xDouble) {
        int status = applyDoubleValue(getXParam(), xDouble);
        return status;
    }

    public synchronized int setStepsFromString(String stepsString) {
        int status = applyStringValue(getStepsParam(), stepsString);
        return status;
    }

    public synchronized int setStepsFromDouble(HecDouble stepsDouble) {
        int status = applyDoubleValue(getStepsParam(), stepsDouble);
        return status;
    }

    @Override
    public synchronized void setRouteIndex(int index) {
        // The three parameters take the new index before the base class does.
        kParam.setIndex(index);
        xParam.setIndex(index);
        stepsParam.setIndex(index);
        super.setRouteIndex(index);
    }

    private synchronized ModelParameter getKParam() {
        return kParam;
    }

    private synchronized ModelParameter getXParam() {
        return xParam;
    }

    private synchronized ModelParameter getStepsParam() {
        return stepsParam;
    }

    /**
     * Returns a new ParameterValue built from K's current value rather than the parameter's own
     * value object; the X and steps getters work the same way.
     */
    public synchronized ParameterValue getKValue() {
        return new ParameterValue(getKParam().getValue());
    }

    public synchronized ParameterValue getXValue() {
        return new ParameterValue(getXParam().getValue());
    }

    public synchronized ParameterValue getStepsValue() {
        return new ParameterValue(getStepsParam().getValue());
    }

    @Override
    public RouteMethod getRouteMethodType() {
        return RouteMethod.MUSKINGUM;
    }

    /**
     * True for methods RouteBase treats as no channel loss and for CONSTANT; isLossUnsupported is
     * its negation, so every other method is reported as unsupported.
     */
    public static boolean supportsLossMethod(ChannelLossMethod method) {
        boolean rc = RouteBase.isNoChannelLoss(method);

        // This also supports CONSTANT channel losses.
        if (!rc && method.equals(ChannelLossMethod.CONSTANT))
            rc = true;

        return rc;
    }

    @Override
    public boolean isLossUnsupported(ChannelLossMethod method) {
        return !supportsLossMethod(method);
    }

    @Override
    public int validate() {
        // Adds to the base count one error per bad parameter: for each of K, X and steps, an
        // undefined value and a value whose checkStatus is nonzero raise different codes, so at
        // most three are added here.
        int nError = 0;

        // Validate RouteBase parameters.

        nError += super.validate();

        // Validate MuskingumRoute parameters.

        Object[] reachs = new Object[1];
        // The reach name fills the single argument of each error message.
        reachs[0] = basin.getName();

        // Validate K Parameter.

        ParameterValue rvk = getKParam().getValue();
        if (rvk.isDefined() == false) {
            ErrorProcessor.notifyError(41160, reachs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            nError++;
        } else if (rvk.checkStatus() != 0) {
            ErrorProcessor.notifyError(41161, reachs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            nError++;
        }

        // Validate X Parameter.

        ParameterValue rvx = getXParam().getValue();
        if (rvx.isDefined() == false) {
            ErrorProcessor.notifyError(41162, reachs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            nError++;
        } else if (rvx.checkStatus() != 0) {
            ErrorProcessor.notifyError(41163, reachs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            nError++;
        }

        // Validate Steps.

        ParameterValue result = getStepsParam().getValue();
        if (result.isDefined() == false) {
            ErrorProcessor.notifyError(41164, reachs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            nError++;
        } else if (result.checkStatus() != 0) {
            ErrorProcessor.notifyError(41165, reachs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            nError++;
        }

        // Finished.

        return nError;
    }

    @Override
    public void onReset() {
        super.onReset();
        // Must run before initializeState, which writes into both arrays; new arrays start at
        // zero, so a restore that finds no saved state leaves zero subreach outflows.
        int subreaches = getStepsParam().getValue().getIntValue();
        outflows = new double[subreaches];
        losses = new double[subreaches]; // Allocate losses
    }

    @Override
    public void initializeState(boolean use_init_rate) {
        // Set the subreach outflows.

        int subreaches = getStepsParam().getValue().getIntValue();

        // With use_init_rate, saved state replaces the zeros only when it covers every subreach; a
        // shorter or absent saved array leaves outflows zeroed and needsRouting unchanged.
        if (use_init_rate) {
            if (inputOutflows != null && inputOutflows.length >= subreaches) {
                for (int i = 0; i < subreaches; i++)
                    this.outflows[i] = inputOutflows[i];
                needsRouting = false;
            }

            // The first outflow sample is the last subreach's outflow, e.g. 0.0 when nothing was
            // restored.
            double optional = this.outflows[subreaches - 1];
            getOutflowTable().setValue(0, optional);

            // Restore the saved losses too.

            if (inputLosses != null && inputLosses.length >= subreaches) {
                // Losses are restored independently of outflows, so either saved array alone can
                // clear needsRouting.
                for (int i = 0; i < subreaches; i++) {
                    losses[i] = inputLosses[i];
                }

                needsRouting = false;
            }
        } else {
            // Without initial rates, losses restart at zero and the first outflow equals the first
            // inflow; routeFlows then seeds the subreach state from that inflow.
            Arrays.fill(losses, 0.0); // Reset channel losses
            needsRouting = true;
            double optional = getInflowTable().getValue(0);
            getOutflowTable().setValue(0, optional);
        }
    }

    @Override
    public double getOutflowValue() {
    	return getOutflow();
    }

    
    /**
     * Unlike routeFlows, this does not clear needsRouting, so every call while it is true reroutes
     * the first inflow and overwrites outflows and losses; outflows must already be allocated by
     * onReset.
     */
    public double getOutflow() {
        // Get the outflow.

        int subreaches = outflows.length;

        // Route only when no saved subreach state is in use.

        if (needsRouting) {
            double optional = getInflowTable().getValue(0);
            // Set the channel loss time step.

            ChannelLoss cl = basin.getChannelLoss();
            // The loss object's time step is set to the subreach count before routeWithLoss uses
            // it.
            cl.setTimeStep(subreaches);

            // The scratch array is one longer than the subreach count; only elements 1 through
            // subreaches are copied into outflows, and element 0 is skipped.
            double[] dummy = new double[subreaches + 1];
            routeWithLoss(optional, dummy, losses);
            System.arraycopy(dummy, 1, outflows, 0, subreaches);
        }

        double result = outflows[subreaches - 1];
        return result;
    }

    @Override
    public int computeRoute() {
    	return routeFlows();
    }

    
    /**
     * Routes one block: seeds or reuses the subreach state, runs routeMuskingum over the block's
     * inflows, writes the output series, then keeps the final subreach outflows for the next
     * block. Returns -1 on an empty inflow series, or on a routeMuskingum stop without setting the
     * output or copying outflows back.
     */
    public int routeFlows() {
        // Get the reach inflow time series.

        double[] inflows = getInflowTable().getValues();
        int num_flow = inflows.length;

        // Get the time step.

        int time_step = getProject().getTimeStep();

        // Warn if the time step is longer than the reach travel time.

        int ctime = (int) (60.0 * getKParam().getValue().getValue2());
        // K times 60, truncated: with getValue2 giving 0.5, ctime is 30 and a time step of 60
        // raises the warning; routing still goes on.
        if (time_step > ctime) {
            Object[] reachs = new Object[1];
            reachs[0] = basin.getName();
            ErrorProcessor.notifyError(41166, reachs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }

        // Compute the outflows.

        int subreaches = getStepsParam().getValue().getIntValue();
        double[] newout = new double[subreaches];

        // Everything in this block runs only when inflows exist; the num_flow == 0 case falls
        // through to the error below.
        if (num_flow > 0) {
            // Send warning if there are no inflows.

            double tsum = 0.0;
            for (int i = 0; i < num_flow; i++)
                tsum += inflows[i];

            // An all-zero sum only warns; routing still runs.
            if (tsum == 0.0) {
                Object[] reachs = new Object[1];
                reachs[0] = basin.getName();
                ErrorProcessor.notifyError(41167, reachs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            }

            double[] outflow = new double[num_flow];

            // Start from the saved subreach state when it is available.
            if (!needsRouting) {
                // Reused state: the subreach losses are summed into the loss series' first sample,
                // e.g. losses {0.2, 0.3} put 0.5 at index 0.
                double lls = 0.0;
                for (int i = 0; i < subreaches; i++) {
                    newout[i] = outflows[i];
                    lls += losses[i];
                }
                basin.getChannelLoss().setValue(0, lls);
            } else {
                // Fresh state: subreach outflows and losses are seeded from the first inflow, and
                // needsRouting is cleared so later blocks reuse what this block leaves.
                basin.getChannelLoss().setTimeStep(subreaches);
                double[] dummy = new double[subreaches + 1];
                routeWithLoss(inflows[0], dummy, losses); // This will do loss value
                System.arraycopy(dummy, 1, newout, 0, subreaches);
                needsRouting = false;
            }

            // A non-positive subreach count passes inflow straight through, which also keeps
            // routeMuskingum from indexing num_out - 1 = -1; a negative status, such as -2 from a
            // stop request, returns -1 before the output is set.
            if (subreaches <= 0)
                for (int i = 0; i < num_flow; i++)
                    outflow[i] = inflows[i];
            else if (routeMuskingum(time_step, subreaches, newout, losses, num_flow, inflows, outflow) < 0)
                return -1;

            // Assign to the output time series.

            setFlowValues(outflow);

            // Save the subreach outflows for the next time block.

            super.executeRoute();
            // newout was updated in place by routeMuskingum, so copying it back, after
            // executeRoute, carries the last step's subreach outflows into the next block.
            for (int i = 0; i < subreaches; i++)
                this.outflows[i] = newout[i];
        }

        // Verify that the inflow time series is valid.

        if (num_flow == 0) {
            // Three message arguments: the reach name and the inflow table's start and end times.
            Object[] reachs = new Object[3];
            reachs[0] = basin.getName();
            reachs[1] = getInflowTable().getStartTime();
            reachs[2] = getInflowTable().getEndTime();
            ErrorProcessor.notifyError(41168, reachs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }

        return 0;
    }

    @Override
    public synchronized void copyFrom(RouteBase other) {
        // Only a Muskingum source is copied, and only its three parameter values through the usual
        // setters; the subreach state arrays are not copied, unlike in the copy constructor, and
        // other route types leave this object unchanged.
        if (other.getRouteMethodType().equals(RouteMethod.MUSKINGUM)) {
            MuskingumRoute route = (MuskingumRoute) other;
            setKFromDouble(route.getKValue().getValue());
            setXFromDouble(route.getXValue().getValue());
            setStepsFromDouble(route.getStepsValue().getValue());
        }
    }

    @Override
    public synchronized void writeParameters(PrintWriter pw) {
        // Base parameters are written first, then K, X and steps in that order.
        super.writeParameters(pw);
        getKParam().writeValue(pw);
        getXParam().writeValue(pw);
        getStepsParam().writeValue(pw);
    }

    @Override
    public int writeResults(PrintWriter pw) {
        // A nonzero base status is returned before anything of this class is written, including
        // the terminator.
        int status = super.writeResults(pw);
        if (status != 0) return status;

        // The loops use the step count, not outflows.length, so they expect onReset to have sized
        // outflows and losses to that count.
        int subreaches = getStepsParam().getValue().getIntValue();
        if (outflows != null) {
            // Write the number of subreaches.

            pw.println("    Number of Subreaches: " + subreaches);

            // Write the outflows from each subreach.

            for (int i = 0; i < subreaches; i++) {
                pw.println("    Subreach Outflow: " + String.valueOf(outflows[i]));
            }

            // Write the losses, too.
            for (int i = 0; i < subreaches; i++) {
                pw.println("    Subreach Loss: " + String.valueOf(losses[i]));
            }
        } else {
            // Write that there are no subreaches.

            pw.println("    Number of Subreaches: 0");
        }

        // Write the terminator.

        pw.println("  End Route:");

        return 0;
    }

    /**
     * Advances every subreach through each step of the block. outflow holds the subreach outflows
     * and losses the subreach losses, both updated in place; inflow supplies num_in samples and
     * outflo receives the reach outflow series. Returns 0, or -2 when the basin requests a stop,
     * and needs num_out of at least one.
     */
    private int routeMuskingum(int time_step, int num_out, double[] outflow, double[] losses, int num_in, double[] inflow, double[] outflo) {
        // Initialize the variables.

        int status = 0;
        // conv is time_step / 60, mult is time_step * 60, and K is split evenly over the
        // subreaches: time_step 60, K 2, steps 2 and X 0.2 give conv 1.0 and k 1.0.
        double conv = time_step / 60.0;
        double mult = time_step * 60;
        int nsteps = getStepsParam().getValue().getIntValue();
        double k = getKParam().getValue().getValue().value() / nsteps; // K of one subreach
        double x = getXParam().getValue().getValue().value();
        // With those numbers denom = 2 * 1 * 0.8 + 1 = 2.6, c1 = 0.769, c2 = 0.231 and c3 = 0.385;
        // the equation below weights the previous inflow by c1 - c2 = 0.538, the current inflow by
        // c2 and the previous outflow by 1 - c1 = 0.231, and these three weights always sum to
        // one.
        double denom = 2.0 * k * (1.0 - x) + conv;
        double c1 = 2.0 * conv / denom;
        double c2 = (conv - 2.0 * k * x) / denom;
        double c3 = conv / denom;
        int i, j, ndx;                // Counters
        double in1;
        double in2, out1 = 0.0;
        double loss;

        // Send warning if constraint condition not satisfied.

        if (c1 > 1.0 || c2 < 0.0) {
            // c1 > 1 makes the previous-outflow weight 1 - c1 negative, and c2 < 0 makes the
            // current-inflow weight negative; e.g. k 1, X 0.4 and conv 0.5 give c2 = -0.3 / 1.7.
            // Routing continues after the warning.
            Object[] reachs = new Object[1];
            reachs[0] = basin.getName();
            ErrorProcessor.notifyError(41169, reachs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }

        // Prepare to observe outflows.

        RouteObserver obs = getState();
        // The observer gets one value per subreach plus the reach inflow in slot 0; the first
        // write, at time 0.0, records the starting subreach outflows.
        int itemp = num_out + 1;
        double[] dtemp = new double[itemp];

        if (obs != null) {
            obs.setValueCount(itemp);
            dtemp[0] = inflow[0]; // Assume sample inflow is the same
            System.arraycopy(outflow, 0, dtemp, 1, num_out);
            obs.write(0.0, dtemp);
        }

        // Route the hydrograph.

        for (i = 0; i < num_in; i++) {
            // Pre-fills the output with inflow; every slot is overwritten below once the loop
            // completes.
            outflo[i] = inflow[i];
        }

        // Recompute outflow loss at every time step.

        double new_out = 0.0;
        ChannelLoss cl = basin.getChannelLoss();
        // Loss totals are kept per step: each step's entry is zeroed, then each subreach adds its
        // converged loss.
        cl.setTimeStep(num_out);

        // Initialize first value

        outflo[0] = outflow[num_out - 1];
        for (ndx = 1; ndx < num_in; ndx++) {
            in2 = inflow[ndx];
            cl.setValue(ndx, 0.0);
            for (i = 0; i < num_out; i++) {
                // The first subreach takes the reach inflow at the previous and current step. Each
                // later subreach takes its upstream neighbour: out1 still holds that neighbour's
                // outflow from before this step, read before it was overwritten, and outflow[i -
                // 1] already holds its new value. Reordering these reads or the write to
                // outflow[i] would mix old and new states.
                if (i == 0) {
                    in1 = inflow[ndx - 1];
                    in2 = inflow[ndx];
                } else {
                    in1 = out1;
                    in2 = outflow[i - 1];
                }
                out1 = outflow[i];
                loss = losses[i];
                // The first estimate assumes the loss is unchanged over the step, so it subtracts
                // c3 times twice the old loss; later passes use the old loss plus the new one.
                new_out = (c1 - c2) * in1 + c2 * in2 + (1.0 - c1) * out1 - c3 * (loss + loss);

                // Iterate on the loss value until the outflow settles, at most 25 times.

                double oldo;       // Last iterated value of outflow
                double newLoss;
                j = 0;
                // Each pass asks the channel loss for a loss at the current inflow and outflow
                // estimate and recomputes the outflow, stopping when the change is within 1e-6 of
                // the outflow or after 25 passes; a negative outflow never meets the test, so all
                // 25 run, and a zero outflow stops only on an exact repeat.
                do {
                    j++;
                    oldo = new_out;
                    newLoss = cl.adjustMean(in2, new_out);
                    new_out = (c1 - c2) * in1 + c2 * in2 + (1.0 - c1) * out1 - c3 * (loss + newLoss);
                } while (Math.abs(new_out - oldo) > .000001 * new_out && j < 25);

                // Save the losses and flows.

                cl.addValue(ndx, newLoss);
                // The converged loss becomes this subreach's old loss for the next step.
                losses[i] = newLoss;
                outflow[i] = new_out;

                // Allow other threads to run.

                Thread.yield();

                // Stop if necessary.

                if (basin.isStopRequested()) {
                    // A stop returns mid-step with some subreaches already advanced; routeFlows
                    // then returns -1 without copying the outflows back.
                    status = -2;
                    return status;
                }
            }
            // new_out now holds the last subreach's value, which is the reach outflow for this
            // step.
            outflo[ndx] = new_out;

            // Write hydrograph state to observer.

            if (obs != null) {
                // Account for the inflow.

                dtemp[0] = inflow[ndx];
                // Later samples are written with the same time argument, mult = time_step * 60.
                System.arraycopy(outflow, 0, dtemp, 1, num_out);
                obs.write(mult, dtemp);
            }
        }

        // Finished.

        return status;
    }

    @Override
    public void readParameters(List params) {
        // Call the superclass method first.

        super.readParameters(params);

        // Loop through the parameters.

        ParameterValue value = new ParameterValue();
        // One ParameterValue is reused for all three keys; each parsed value is passed on through
        // the setters.
        value.setParseMode(2);

        PropertyRecord pr;
        int n = params.size();
        for (int i = 0; i < n; i++) {
            pr = (PropertyRecord) params.get(i);
            // Records already marked used are skipped; keys match ignoring case, and a repeated
            // key overwrites the earlier value.
            if (!pr.used) {
                if (pr.key.compareToIgnoreCase("MuskingumK") == 0) {
                    pr.used = true;
                    value.parseValue(pr.value);
                    setKFromDouble(value.getValue());
                } else if (pr.key.compareToIgnoreCase("MuskingumX") == 0) {
                    pr.used = true;
                    value.parseValue(pr.value);
                    setXFromDouble(value.getValue());
                } else if (pr.key.compareToIgnoreCase("MuskingumSteps") == 0) {
                    pr.used = true;
                    value.parseValue(pr.value);
                    setStepsFromDouble(value.getValue());
                }
            }
        }
    }

    @Override
    public int populateFromList(List lines) {
        // Read from the subreach lines.

        int n = lines.size();
        int sOut = 0;     // Number of outputs
        int sLoss = 0;    // Number losses per interval
        int max = 0;      // Number subreaches
        PropertyRecord pr;

        // Values seen before NumberOfSubreaches, or beyond its count, stay unused because sOut and
        // sLoss must be below max; a count of zero or less allocates nothing.
        for (int i = 0; i < n; i++) {
            pr = (PropertyRecord) lines.get(i);
            if (!pr.used) {
                if (pr.key.compareToIgnoreCase("NumberOfSubreaches") == 0) {
                    pr.used = true;
                    // Integer.parseInt throws NumberFormatException on non-integer text; a later
                    // positive NumberOfSubreaches reallocates both arrays and restarts both
                    // counters.
                    max = Integer.parseInt(pr.value);
                    if (max > 0) {
                        inputOutflows = new double[max];
                        inputLosses = new double[max];
                        sOut = 0;
                        sLoss = 0;
                    }
                } else if (pr.key.compareToIgnoreCase("SubreachOutflow") == 0) {
                    if (sOut < max) {
                        inputOutflows[sOut] = Double.parseDouble(pr.value);
                        sOut++;
                        pr.used = true;
                    }
                } else if (pr.key.compareToIgnoreCase("SubreachLoss") == 0) {
                    if (sLoss < max) {
                        inputLosses[sLoss] = Double.parseDouble(pr.value);
                        sLoss++;
                        pr.used = true;
                    }
                } else if (pr.key.compareToIgnoreCase("EndRoute") == 0) {
                    // EndRoute ends the scan; records after it stay unmarked.
                    pr.used = true;
                    return 0;
                }
            }
        }
        // Returns 0 whether or not EndRoute or any subreach data was found.
        return 0;
    }

    @Override
    protected void applyRecord(ModelParameter parameter) {
        super.storeData(parameter);
        List siblings = getListeners();
        ParameterValue value = new ParameterValue(parameter.getValue());

        // This cast sits outside the try, so a parameter whose type is not MuskingumParameterType
        // throws here.
        MuskingumParameterType type = (MuskingumParameterType) parameter.getType();

        // Every sibling receives the same new ParameterValue built from the parameter's value: K
        // calls onDataInserted, X onDataRemovedAt and steps onDataSwapped.
        Iterator iterator = siblings.iterator();
        while (iterator.hasNext()) {
            RouteComponent sibling = (RouteComponent) iterator.next();
            try {
                ParameterListener listener = (ParameterListener) sibling;
                switch (type) {
                    case MUSK_K:
                        listener.onDataInserted(value);
                        break;
                    case MUSK_X:
                        listener.onDataRemovedAt(value);
                        break;
                    case NUMBER_STEPS:
                        listener.onDataSwapped(value);
                        break;
                }
            } catch (ClassCastException cce) {
                // Siblings that are not listeners are skipped.
            }
        }
    }

    @Override
    public int setParameterValue(ModelParameter parameter, HecDouble value) {
        int nset = 0;

        // Returns 1 when the parameter is a Muskingum type and its value went to the matching
        // setter, 0 for any other type; the setter's status is not reflected in the count.
        if (parameter.getType() instanceof MuskingumParameterType) {
            MuskingumParameterType type = (MuskingumParameterType) parameter.getType();

            switch (type) {
                case MUSK_K:
                    setKFromDouble(value);
                    nset++;
                    break;
                case MUSK_X:
                    setXFromDouble(value);
                    nset++;
                    break;
                case NUMBER_STEPS:
                    setStepsFromDouble(value);
                    nset++;
                    break;
                default:
                    throw new IllegalArgumentException("parameter type = " + type);
            }
        }

        return nset;
    }

    @Override
    public ParameterValue getParameterValue(ModelParameter parameter) {
        // Non-Muskingum parameters get an empty ParameterValue.
        ParameterValue value = new ParameterValue();

        if (parameter.getType() instanceof MuskingumParameterType) {
            MuskingumParameterType type = (MuskingumParameterType) parameter.getType();
            switch (type) {
                case MUSK_K:
                    value = getKValue();
                    break;
                case MUSK_X:
                    value = getXValue();
                    break;
                case NUMBER_STEPS:
                    value = getStepsValue();
                    break;
                default:
                    throw new IllegalArgumentException("parameter type = " + type);
            }
        }
        return value;
    }

    @Override
    public ParameterOwner visit(ModelParameter parameter) {
        // Returns this only for Muskingum parameter types, null otherwise.
        MuskingumRoute mre = null;

        if (parameter.getType() instanceof MuskingumParameterType) {
            mre = this;
        }

        return mre;
    }

    @Override
    public List getParameterList() {
        // Returns the parameter objects themselves, in K, X, steps order; the three list getters
        // below return the same contents.
        List params = new ArrayList();

        params.add(getKParam());
        params.add(getXParam());
        params.add(getStepsParam());

        return params;
    }

    @Override
    public List getInputParameters() {
        List params = new ArrayList();

        params.add(getKParam());
        params.add(getXParam());
        params.add(getStepsParam());

        return params;
    }

    @Override
    public List getOutputParameters() {
        List params = new ArrayList();

        params.add(getKParam());
        params.add(getXParam());
        params.add(getStepsParam());

        return params;
    }

    @Override
    public List getAllParameters() {
        List params = new ArrayList();

        params.add(getKParam());
        params.add(getXParam());
        params.add(getStepsParam());

        return params;
    }

    @Override
    public ParameterFormat getResultRecord(ModelParameter parameter) {
        ParameterValue value = getParameterValue(parameter);
        // K and X use setFirstValue(.001, 3) and steps uses (1.0, 0); non-Muskingum parameters get
        // a format of the empty value from getParameterValue.
        ParameterFormat format = new ParameterFormat(value);

        if (parameter.getType() instanceof MuskingumParameterType) {
            MuskingumParameterType type = (MuskingumParameterType) parameter.getType();

            switch (type) {
                case MUSK_K:
                    format.setFirstValue(.001, 3);
                    break;
                case MUSK_X:
                    format.setFirstValue(.001, 3);
                    break;
                case NUMBER_STEPS:
                    format.setFirstValue(1.0, 0);
                    break;
                default:
                    throw new IllegalArgumentException("parameter type = " + type);
            }
        }

        return format;
    }

    public static Parameter2 createParameter(String parameterName, int index) {
        Parameter2 param2 = null;

        // Matches the template's internal name ignoring case and copies it with the given index,
        // and the first match wins; an unknown name throws IllegalArgumentException rather than
        // returning null.
        Iterator iterator = templates.iterator();
        while (iterator.hasNext()) {
            Parameter2 template = (Parameter2) iterator.next();
            if (template.getInternalName().equalsIgnoreCase(parameterName) && (template instanceof ModelParameter)) {
                param2 = new ModelParameter((ModelParameter) template, index);
                break;
            }
        }

        if (param2 == null)
            throw new IllegalArgumentException(parameterName + " is not a valid Muskingum parameter");

        return param2;
    }
}
