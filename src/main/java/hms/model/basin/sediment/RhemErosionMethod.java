/*
 * Defines the six RHEM erosion inputs as ParameterValue objects, checks them, converts three of
 * them between unit systems, and starts the erosion computation. The constructor builds the
 * parameters and then applies the element's unit system through setInterval. KSS, KC and TAU_C
 * name this object as their converter, so readValue and readAlternateValue decide how those three
 * turn into the other system. validate adds one error per bad parameter to the parent's count.
 * compute hands this parameter set to a new ErosionCalculator.
 */
package hms.model.basin.sediment;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Parameterized;
import hms.ParameterValue;
import hms.model.basin.BasinElement2;

import java.util.List;

/**
 * <p/>
 * hms.model.basin.sediment.RhemErosionMethod declares and initializes model parameters that satisfy the RHEM method
 * requirements.
 */
public class RhemErosionMethod extends ErosionParams implements Parameterized {
    /**
     * Created where it is declared, so both constructors start from it; the copy constructor then
     * replaces it with a copy built from the source's KSS value.
     */
    private ParameterValue kssParameter = new ParameterValue(
            RhemErosionParameterType.KSS,
            0.000, 20000, 2,
            DimensionType.OTHER_DIMENSION,
            "", "");

    private ParameterValue kcParameter;

    private ParameterValue tauCParameter;

    private ParameterValue numberStepsParameter;

    private ParameterValue flowLengthParameter;

    private ParameterValue slopeParameter;

    /**
     * Constructor RhemErosionMethod instantiates the RHEM erosion parameters for the given element.
     */
    public RhemErosionMethod(BasinElement2 p) {
        super(p);
        // Routes this parameter's unit conversion through readValue and readAlternateValue of this
        // class.
        kssParameter.setConverter(this);

        kcParameter = new ParameterValue(
                RhemErosionParameterType.KC,
                0.0, 0.001, 5,
                DimensionType.OTHER_DIMENSION, "S/M", "S/FT");
        kcParameter.setConverter(this);

        tauCParameter = new ParameterValue(
                RhemErosionParameterType.TAU_C,
                0.0, 3.0, 2,
                DimensionType.OTHER_DIMENSION, "PA", "LB/FT2");
        tauCParameter.setConverter(this);
        // The default of 1.12 is stored while the parameter is in system 2; setInterval at the end
        // of the constructor then switches it to the element's own unit system.
        tauCParameter.setSystem(2);
        tauCParameter.setValue(new HecDouble(1.12, 2));
        // Number of steps is non-dimensional: it gets no converter, and setInterval leaves its
        // unit system unchanged.
        numberStepsParameter = new ParameterValue(RhemErosionParameterType.NUMBER_STEPS, 1, 200, 0, DimensionType.NON_DIMENSIONAL, "", "");
        numberStepsParameter.setValue(new HecDouble(5.0));
        // Flow length and slope also get no converter here, but setInterval still sets their unit
        // system.
        flowLengthParameter = new ParameterValue(RhemErosionParameterType.FLOW_LENGTH, 0.1, 10000.0, 1, DimensionType.LENGTH_MEDIUM, "M", "FT");
        slopeParameter = new ParameterValue(RhemErosionParameterType.SLOPE, 0.00001, 100.0, 5, DimensionType.NON_DIMENSIONAL, "M/M", "FT/FT");
        // Must come last, because setInterval reaches flowLengthParameter and slopeParameter,
        // which are still null until the lines above run.
        this.setInterval(p.getUnitSystem());
    }

    /**
     * Constructor RhemErosionMethod copies the RHEM erosion parameters of another element.
     */
    public RhemErosionMethod(RhemErosionMethod source, BasinElement2 p) {
        super(source, p);
        kssParameter = new ParameterValue(source.kssParameter);
        kssParameter.setConverter(this);
        // Only KSS, KC and TAU_C are pointed back at this new object as converter, the same three
        // that the first constructor wires up.
        kcParameter = new ParameterValue(source.kcParameter);
        kcParameter.setConverter(this);
        tauCParameter = new ParameterValue(source.tauCParameter);
        tauCParameter.setConverter(this);
        numberStepsParameter = new ParameterValue(source.numberStepsParameter);
        flowLengthParameter = new ParameterValue(source.flowLengthParameter);
        slopeParameter = new ParameterValue(source.slopeParameter);
    }

    /**
     * getMethod provides the code of the erosion calculation method.
     *
     * @return RHEM
     */
    @Override
    public ErosionMethod getMethod() {
        return ErosionMethod.RHEM;
    }

    /**
     * Despite its name, this passes the unit system to five parameters; number of steps is not
     * included.
     */
    @Override
    public void setInterval(int unitSystem) {
        kssParameter.setSystem(unitSystem);
        kcParameter.setSystem(unitSystem);
        tauCParameter.setSystem(unitSystem);
        flowLengthParameter.setSystem(unitSystem);
        slopeParameter.setSystem(unitSystem);
    }

    @Override
    public int validate() {
        // Starts from the parent's error count and adds at most one error per parameter. An
        // undefined parameter reports the even code of its pair; a defined one whose checkStatus
        // is non-zero reports the odd code. Codes run from 45300 for KSS to 45311 for slope. For
        // example, an undefined KC plus an out-of-status slope add 2 errors, with codes 45302 and
        // 45311, each naming the basin element.
        int errorCount = super.validate();
        Object[] args = new Object[1];
        args[0] = getBasin().getName();
        ParameterValue vo = getKssParameter();
        if (!vo.isDefined()) {
            ErrorProcessor.notifyError(45300, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        } else if (vo.checkStatus() != 0) {
            ErrorProcessor.notifyError(45301, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        }
        vo = getKcParameter();
        if (!vo.isDefined()) {
            ErrorProcessor.notifyError(45302, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        } else if (vo.checkStatus() != 0) {
            ErrorProcessor.notifyError(45303, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        }

        vo = getTauCParameter();
        if (!vo.isDefined()) {
            ErrorProcessor.notifyError(45304, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        } else if (vo.checkStatus() != 0) {
            ErrorProcessor.notifyError(45305, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        }
        vo = getNumberStepsParameter();
        if (!vo.isDefined()) {
            ErrorProcessor.notifyError(45306, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        } else if (vo.checkStatus() != 0) {
            ErrorProcessor.notifyError(45307, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        }
        vo = getFlowLengthParameter();
        if (!vo.isDefined()) {
            ErrorProcessor.notifyError(45308, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        } else if (vo.checkStatus() != 0) {
            ErrorProcessor.notifyError(45309, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        }
        vo = getSlopeParameter();
        if (!vo.isDefined()) {
            ErrorProcessor.notifyError(45310, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        } else if (vo.checkStatus() != 0) {
            ErrorProcessor.notifyError(45311, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        }
        return errorCount;
    }

    /**
     * Reads no records and reports 0.
     */
    @Override
    public int readRecords(List al) {
        return 0;
    }

    @Override
    public void setActive(boolean active) {
    }

    /**
     * getOrder returns the display order of this parameterized element among the peers in its parent's parameter list.
     *
     * @return int[0..n]
     */
    @Override
    public int getSize() {
        return 0;
    }

    /**
     * @return Returns the flowLengthParameter.
     */
    public synchronized ParameterValue getFlowLengthParameter() {
        // The lock covers only the return of the reference; later use of the returned
        // ParameterValue is not guarded by it.
        return flowLengthParameter;
    }


    /**
     * @return Returns the slopeParameter.
     */
    public synchronized ParameterValue getSlopeParameter() {
        return slopeParameter;
    }


    /**
     * @return Returns the kssParameter.
     */
    public synchronized ParameterValue getKssParameter() {
        return kssParameter;
    }

    /**
     * @return Returns the kcParameter.
     */
    public synchronized ParameterValue getKcParameter() {
        return kcParameter;
    }

    /**
     * @return Returns the tauCParameter.
     */
    public synchronized ParameterValue getTauCParameter() {
        return tauCParameter;
    }

    /**
     * @return Returns the numberStepsParameter.
     */
    public synchronized ParameterValue getNumberStepsParameter() {
        return numberStepsParameter;
    }



    /**
     * Only when the parameter is in system 2 are KC, KSS and TAU_C recomputed from getValue2, each
     * scaled by its own fixed factor and given more decimal places. Every other case returns a
     * HecDouble built from getValue. For example, a KC whose getValue2 is 10 gives 3.048, with one
     * digit of precision more than getValue.
     */
    @Override
    public HecDouble readValue(ParameterValue p) {
        HecDouble result = new HecDouble(p.getValue());
        if (p.getSystem() == 2) { //english
            if (p.getModel().equals(RhemErosionParameterType.KC)) {
                double val = p.getValue2() * 0.3048;
                // KC gains one digit of precision; KSS and TAU_C below gain two.
                int prec = p.getValue().precision() + 1;
                result.set(val, prec);

            } else if (p.getModel().equals(RhemErosionParameterType.KSS)) {

                double val = p.getValue2() * 0.029046;
                int prec = p.getValue().precision() + 2;
                result.set(val, prec);
            } else if (p.getModel().equals(RhemErosionParameterType.TAU_C)) {
                double val = p.getValue2() * .02088543;
                int prec = p.getValue().precision() + 2;
                result.set(val, prec);
            }
        }
        return result;
    }

    /**
     * Reverses readValue: only when the parameter is in system 1, getValue2 is divided by the same
     * factor and precision is reduced, but never below 0. For example, a KSS at precision 1 is
     * written with max(1 - 2, 0) = 0 digits.
     */
    @Override
    public HecDouble readAlternateValue(ParameterValue p) {
        HecDouble result = new HecDouble(p.getValue());
        if (p.getSystem() == 1) { //metric
            if (p.getModel().equals(RhemErosionParameterType.KC)) {
                double val = p.getValue2() / 0.3048;
                int prec = p.getValue().precision() - 1;
                result.set(val, Math.max(prec, 0));
            } else if (p.getModel().equals(RhemErosionParameterType.KSS)) {

                double val = p.getValue2() / 0.029046;
                int prec = p.getValue().precision() - 2;
                result.set(val, Math.max(prec, 0));
            } else if (p.getModel().equals(RhemErosionParameterType.TAU_C)) {
                double val = p.getValue2() / .02088543;
                int prec = p.getValue().precision() - 2;
                result.set(val, Math.max(prec, 0));
            }
        }
        return result;
    }

    @Override
    public void compute() {
        // Replaces any earlier calculator held in the inherited accumulator with one built from
        // the current parameters.
        this.accumulator = new ErosionCalculator(this);

    }
}
