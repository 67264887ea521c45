package hms.model.basin.hydraulics;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.doubleContainer;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.Parameter2;
import hms.model.ParameterOwner;
import hms.model.basin.ReservoirElement;
import hms.model.basin.reservoir.ControlledOutflowRoute;
import hms.model.data.DataUtil;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import libCulvert.CulvertInputData;
import libCulvert.HmsCulvert;

/**
 * OutflowControlRecord for computing the flow through a culvert.
 */
public class CulvertOutflowControl extends OutflowControl2
{
/**
 * Model parameter templates.
 */
private static final ModelParameter chartNumberTemplate = new ModelParameter(CulvertParameterType.CHART_NUMBER
    , new ParameterValue(1.0, 61.0, 0, DimensionType.NON_DIMENSIONAL, "", ""), true);

private static final ModelParameter scaleNumberTemplate = new ModelParameter(CulvertParameterType.SCALE_NUMBER
    , new ParameterValue(1.0, 5.0, 0, DimensionType.NON_DIMENSIONAL, "", ""), true);

private static final ModelParameter numberBarrelsTemplate = new ModelParameter(CulvertParameterType.NUMBER_BARRELS
    , new ParameterValue(0.0, 25.0, 0, DimensionType.NON_DIMENSIONAL, "", ""), true);

private static final ModelParameter riseTemplate = new ModelParameter(CulvertParameterType.RISE
    , new ParameterValue(0.0, 100.0, 3, DimensionType.LENGTH_MEDIUM, "M", "FT"));

private static final ModelParameter spanTemplate = new ModelParameter(CulvertParameterType.SPAN
    , new ParameterValue(0.0, 100.0, 3, DimensionType.LENGTH_MEDIUM, "M", "FT"));

private static final ModelParameter diameterTemplate = new ModelParameter(CulvertParameterType.DIAMETER
    , new ParameterValue(0.0, 100.0, 3, DimensionType.LENGTH_MEDIUM, "M", "FT"));

private static final ModelParameter lengthTemplate = new ModelParameter(CulvertParameterType.LENGTH
    , new ParameterValue(0.0, 1000.0, 3, DimensionType.LENGTH_MEDIUM, "M", "FT"));

private static final ModelParameter inletInvertElevTemplate = new ModelParameter(CulvertParameterType.INLET_INVERT_ELEV
    , new ParameterValue(-500.0, 10000.0, 3, DimensionType.LENGTH_MEDIUM, "M", "FT"));

private static final ModelParameter outletInvertElevTemplate = new ModelParameter(CulvertParameterType.OUTLET_INVERT_ELEV
    , new ParameterValue(-500.0, 10000.0, 3, DimensionType.LENGTH_MEDIUM, "M", "FT"));

private static final ModelParameter entranceLossCoeffTemplate =
    new ModelParameter(CulvertParameterType.ENTRANCE_LOSS_COEFF
    , new ParameterValue(0.0, 1.0, 3, DimensionType.NON_DIMENSIONAL, "", ""));

private static final ModelParameter exitLossCoeffTemplate =
    new ModelParameter(CulvertParameterType.EXIT_LOSS_COEFF
    , new ParameterValue(0.0, 1.0, 3, DimensionType.NON_DIMENSIONAL, "", ""));

private static final ModelParameter manningsNTemplate =
    new ModelParameter(CulvertParameterType.MANNINGS_N
    , new ParameterValue(0.001, 1.0, 3, DimensionType.NON_DIMENSIONAL, "", ""));

private static final ModelParameter bottomManningsNTemplate =
    new ModelParameter(CulvertParameterType.BOTTOM_MANNINGS_N
    , new ParameterValue(0.001, 1.0, 3, DimensionType.NON_DIMENSIONAL, "", ""));

private static final ModelParameter bottomDepthTemplate = new ModelParameter(CulvertParameterType.BOTTOM_DEPTH
    , new ParameterValue(0.0, 100.0, 3, DimensionType.LENGTH_MEDIUM, "M", "FT"));

private static final ModelParameter fillDepthTemplate = new ModelParameter(CulvertParameterType.FILL_DEPTH
    , new ParameterValue(0.0, 100.0, 3, DimensionType.LENGTH_MEDIUM, "M", "FT"));

/**
 * List of model parameters for this control.
 */
private static List parameterList = new ArrayList();

/**
 * Method of solving for flow
 */
private CulvertControlType solutionControl;

/**
 * Culvert shape
 */
private CulvertShape culvertShape;

/**
 * Chart Number
 */
private ModelParameter chartNumberParam;

/**
 * Scale Number
 */
private ModelParameter scaleNumberParam;

/**
 * Span
 */
private ModelParameter spanParam;

/**
 * Rise
 */
private ModelParameter riseParam;

/**
 * Diameter
 */
private ModelParameter diameterParam;

/**
 * Length
 */
private ModelParameter lengthParam;

/**
 * Inlet Invert
 */
private ModelParameter inletInvertParam;

/**
 * Outlet Invert
 */
private ModelParameter outletInvertParam;

/**
 * Entrance coefficient
 */
private ModelParameter entranceLossParam;

/**
 * Exit loss coefficient
 */
private ModelParameter exitLossParam;

/**
 * Culvert top Manning's n
 */
private ModelParameter manningsNParam;

/**
 * Culvert bottom Manning's n
 */
private ModelParameter bottomManningsNParam;

/**
 * Culvert bottom depth
 */
private ModelParameter bottomDepthParam;

/**
 * Culvert fill depth
 */
private ModelParameter fillDepthParam;

/**
 * Number of barrels
 */
private ModelParameter numberBarrelsParam;

/**
 * Culvert input data
 **/
private CulvertInputData inputData = new CulvertInputData();

/**
 * Hydraulic properties table
 */
private CulvertHydraulicProperties hydraulicProperties;

/**
 * Inlet invert
 */
private double inletInvertMin;

/**
 * Outlet invert
 */
private double outletInvertMin;

/**
 * Diameter
 */
private double diameterMin;

/**
 * Rise
 */
private double riseMin;

/**
 * Outlet Invert
 */
private double outletInvertValue;

/**
 * Span
 */
private double spanValue;

static
{
    parameterList.add(chartNumberTemplate);
    parameterList.add(scaleNumberTemplate);
    parameterList.add(numberBarrelsTemplate);
    parameterList.add(riseTemplate);
    parameterList.add(spanTemplate);
    parameterList.add(diameterTemplate);
    parameterList.add(lengthTemplate);
    parameterList.add(inletInvertElevTemplate);
    parameterList.add(outletInvertElevTemplate);
    parameterList.add(entranceLossCoeffTemplate);
    parameterList.add(exitLossCoeffTemplate);
    parameterList.add(manningsNTemplate);
    parameterList.add(bottomManningsNTemplate);
    parameterList.add(bottomDepthTemplate);
    parameterList.add(fillDepthTemplate);
}

/**
 * Construct an outflow control for culvert
 *
 * @param owner the owner of this outflow control
 */
public CulvertOutflowControl(ReservoirElement owner)
{
    // Parameters are created for the owner's parameter set so getParameterValue and
    // setParameterValue can tell which set they belong to.
    super(owner);

    // Initialize defaults
    solutionControl = CulvertControlType.UNKNOWN;
    culvertShape = CulvertShape.UNKNOWN;

    int index = owner.getIndex();

    // Initialize parameters
    chartNumberParam = new ModelParameter(chartNumberTemplate, index);
    scaleNumberParam = new ModelParameter(scaleNumberTemplate, index);
    numberBarrelsParam = new ModelParameter(numberBarrelsTemplate, index);
    // One barrel is the default; every other parameter stays undefined until entered.
    numberBarrelsParam.setFromString("1");
    spanParam = new ModelParameter(spanTemplate, index);
    riseParam = new ModelParameter(riseTemplate, index);
    diameterParam = new ModelParameter(diameterTemplate, index);
    lengthParam = new ModelParameter(lengthTemplate, index);
    inletInvertParam = new ModelParameter(inletInvertElevTemplate, index);
    outletInvertParam = new ModelParameter(outletInvertElevTemplate, index);
    entranceLossParam = new ModelParameter(entranceLossCoeffTemplate, index);
    exitLossParam = new ModelParameter(exitLossCoeffTemplate, index);
    manningsNParam = new ModelParameter(manningsNTemplate, index);
    bottomManningsNParam = new ModelParameter(bottomManningsNTemplate, index);
    bottomDepthParam = new ModelParameter(bottomDepthTemplate, index);
    fillDepthParam = new ModelParameter(fillDepthTemplate, index);
}


/**
 * Construct an outflow control from a prototype
 *
 * @param prototype outflow control prototype from the library
 * @param owner     the reservoir element that owns this control
 */
public CulvertOutflowControl(CulvertOutflowControl prototype, ReservoirElement owner)
{
    // Each parameter is copied into a new ModelParameter so edits to this control do not change
    // the prototype.
    super(prototype, owner);

    solutionControl = prototype.solutionControl;
    culvertShape = prototype.culvertShape;

    // Copy model parameters
    chartNumberParam = new ModelParameter(prototype.getChartNumberParam());
    scaleNumberParam = new ModelParameter(prototype.getScaleNumberParam());
    numberBarrelsParam = new ModelParameter(prototype.getNumberBarrelsParam());
    spanParam = new ModelParameter(prototype.getSpanParam());
    riseParam = new ModelParameter(prototype.getRiseParam());
    diameterParam = new ModelParameter(prototype.getDiameterParam());
    lengthParam = new ModelParameter(prototype.getLengthParam());
    inletInvertParam = new ModelParameter(prototype.getInletInvertParam());
    outletInvertParam = new ModelParameter(prototype.getOutletInvertParam());
    entranceLossParam = new ModelParameter(prototype.getEntranceLossParam());
    exitLossParam = new ModelParameter(prototype.getExitLossParam());
    manningsNParam = new ModelParameter(prototype.getManningsNParam());
    bottomManningsNParam = new ModelParameter(prototype.getBottomManningsNParam());
    bottomDepthParam = new ModelParameter(prototype.getBottomDepthParam());
    fillDepthParam = new ModelParameter(prototype.getFillDepthParam());
}


/**
 * Start a new time window.
 *
 * @param clockTime the simulation time at the start of the time window
 */
public void advanceTimeStep(int clockTime)
{

    getChartNumberParam().advanceTimeStep(clockTime);
    getScaleNumberParam().advanceTimeStep(clockTime);
    getRiseParam().advanceTimeStep(clockTime);
    getSpanParam().advanceTimeStep(clockTime);
    getDiameterParam().advanceTimeStep(clockTime);
    getLengthParam().advanceTimeStep(clockTime);
    getInletInvertParam().advanceTimeStep(clockTime);
    getOutletInvertParam().advanceTimeStep(clockTime);
    getEntranceLossParam().advanceTimeStep(clockTime);
    getExitLossParam().advanceTimeStep(clockTime);
    getManningsNParam().advanceTimeStep(clockTime);
    getBottomManningsNParam().advanceTimeStep(clockTime);
    getBottomDepthParam().advanceTimeStep(clockTime);
    getFillDepthParam().advanceTimeStep(clockTime);
    getNumberBarrelsParam().advanceTimeStep(clockTime);
}


/**
 * Get the outflow control type.
 *
 * @return the outflow control type
 */
@Override
public OutflowControlType getControlType()
{
    return OutflowControlType.CULVERT;
}


/**
 * Validate the record.
 *
 * @return number of messages issued "level" or higher
 */
@Override
public int validate()
{
    int errors = 0;

    Object[] ida = new Object[2];
    ida[0] = Integer.toString(index);
    ida[1] = basin.getName();

    // Each failed check adds one to the count and posts its own message, so every problem appears
    // in a single validation pass.
    if (culvertShape.equals(CulvertShape.UNKNOWN))
    {
        ErrorProcessor.notifyError(42620, ida, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errors++;
    }

    // Ensure chart number parameter
    ParameterValue chartNumber = getChartNumberParam().getValue();

    // Ensure entered
    if (!chartNumber.isDefined())
    {
        ErrorProcessor.notifyError(42621, ida, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errors++;
    }
    else
    {
        // Ensure chart/shape combination is valid
        int chartNum = chartNumber.getIntValue();
        if (!CulvertGeometry.isValidChart(culvertShape, chartNum))
        {
            ErrorProcessor.notifyError(42622, ida, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        }
    }

    // Ensure scale number parameter
    ParameterValue scaleNumber = getScaleNumberParam().getValue();

    // Ensure entered
    if (!scaleNumber.isDefined())
    {
        ErrorProcessor.notifyError(42623, ida, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errors++;
    }
    else
    {
        // Ensure scale is legal for chart
        int chartNum = chartNumber.getIntValue();
        int scaleNum = scaleNumber.getIntValue();
        if (!CulvertGeometry.isValidScale(chartNum, scaleNum))
        {
            ErrorProcessor.notifyError(42624, ida, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        }
    }

    ParameterValue numberBarrels = getNumberBarrelsParam().getValue();

    if (!numberBarrels.isDefined())
    {
        ErrorProcessor.notifyError(42625, ida, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errors++;
    }
    else if (numberBarrels.checkStatus() != 0)
    {
        ErrorProcessor.notifyError(42626, ida, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errors++;
    }

    // Limit values in the messages are shown with at most four decimals in the data locale.
    NumberFormat formatter = NumberFormat.getNumberInstance(DataUtil.getLocale());
    formatter.setMaximumFractionDigits(4);

    // If an arch shape, then check to make sure that the radius of the culvert in feet is not more than the max value.
    if (culvertShape.equals(CulvertShape.CON_SPAN) || culvertShape.equals(CulvertShape.ARCH) || culvertShape
        .equals(CulvertShape.HIGH_PROFILE_ARCH)
        || culvertShape.equals(CulvertShape.LOW_PROFILE_ARCH)
        || culvertShape.equals(CulvertShape.PIPE_ARCH))
    {
        // See if arch radius entered
        ParameterValue archRadius = getRiseParam().getValue();

        if (!archRadius.isDefined())
        {
            ErrorProcessor.notifyError(42627, ida, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        }
        else if (archRadius.checkStatus() != 0)
        {
            ErrorProcessor.notifyError(42628, ida, ErrorLevel.ERROR
                , ErrorDestination.DISPLAYLIST);
            errors++;
        }
        else
        {
            // Circular arch radius is checked in feet: 10.083 ft for most charts and 13.167 ft for
            // chart 36.
            if (culvertShape.equals(CulvertShape.PIPE_ARCH))
            {
                //English units.
                double maxArchRadius = 10.083; //in feet.

                //Check if Chart 36 was selected.
                if (chartNumber.getValue().value() == 36)
                {
                    maxArchRadius = 13.167; //in feet.
                }

                //archRadius is in feet at this point.
                if (archRadius.getEnglishValue().value() > maxArchRadius)
                {
                    Object[] ida4 = new Object[4];

                    // Unit system 2 is shown as metres, so the limit is converted with 0.3048;
                    // 10.083 ft shows as 3.0733 m.
                    if (archRadius.getSystem() == 2)
                    {
                        ida4[0] = archRadius.toString() + " m";
                        ida4[1] = formatter.format(maxArchRadius * 0.3048) + " m";
                    }
                    else
                    {
                        ida4[0] = archRadius.toString() + " ft";
                        ida4[1] = formatter.format(maxArchRadius) + " ft";
                    }

                    ida4[2] = Integer.toString(index);
                    ida4[3] = basin.getName();

                    ErrorProcessor.notifyError(42654, ida4, ErrorLevel.ERROR
                        , ErrorDestination.DISPLAYLIST);

                    errors++;
                }
            }
        }
    }

    // Check that the span is entered and, for elliptical and box shapes, within the allowed range in feet.
    if (culvertShape.equals(CulvertShape.CON_SPAN) || culvertShape.equals(CulvertShape.ARCH) || culvertShape
            .equals(CulvertShape.HIGH_PROFILE_ARCH)
        || culvertShape.equals(CulvertShape.LOW_PROFILE_ARCH)
        || culvertShape.equals(CulvertShape.BOX)
        || culvertShape.equals(CulvertShape.ELLIPTICAL))
    {
        // See if diameter or box width entered
        ParameterValue diameter = getSpanParam().getValue();

        if (!diameter.isDefined())
        {
            ErrorProcessor.notifyError(42629, ida, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        }
        else if (diameter.checkStatus() != 0)
        {
            ErrorProcessor.notifyError(42630, ida, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        }
        else
        {
            if (culvertShape.equals(CulvertShape.ELLIPTICAL))
            {
                //English units.
                double maxDiameter = 38.667; //in feet.

                //diameter is in feet at this point.
                if (diameter.getEnglishValue().value() > maxDiameter)
                {
                    Object[] ida4 = new Object[4];

                    if (diameter.getSystem() == 2)
                    {
                        ida4[0] = diameter.toString() + " m";
                        ida4[1] = formatter.format(maxDiameter * 0.3048) + " m";
                    }
                    else
                    {
                        ida4[0] = diameter.toString() + " ft";
                        ida4[1] = formatter.format(maxDiameter) + " ft";
                    }

                    ida4[2] = Integer.toString(index);
                    ida4[3] = basin.getName();

                    ErrorProcessor.notifyError(42652, ida4, ErrorLevel.ERROR
                        , ErrorDestination.DISPLAYLIST);

                    errors++;
                }
            }
            else if (culvertShape.equals(CulvertShape.BOX))
            {
                //English Units.
                double minBoxWidth = 20.083; //in feet.
                double maxBoxWidth = 35.333;

                //diameter/boxWidth is in feet at this point.
                // Check to make sure that the value is not below the minimum value.
                if (diameter.getEnglishValue().value() < minBoxWidth)
                {
                    Object[] ida4 = new Object[4];

                    if (diameter.getSystem() == 2)
                    {
                        ida4[0] = diameter.toString() + " m";
                        ida4[1] = formatter.format(minBoxWidth * 0.3048) + " m";
                    }
                    else
                    {
                        ida4[0] = diameter.toString() + " ft";
                        ida4[1] = formatter.format(minBoxWidth) + " ft";
                    }

                    ida4[2] = Integer.toString(index);
                    ida4[3] = basin.getName();

                    ErrorProcessor.notifyError(42653, ida4, ErrorLevel.ERROR
                        , ErrorDestination.DISPLAYLIST);

                    errors++;
                }
                    // Check to make sure that the value is not above the maximum value.
                else if (diameter.getEnglishValue().value() > maxBoxWidth)
                {
                    Object[] ida4 = new Object[4];

                    if (diameter.getSystem() == 2)
                    {
                        ida4[0] = diameter.toString() + " m";
                        ida4[1] = formatter.format(maxBoxWidth * 0.3048) + " m";
                    }
                    else
                    {
                        ida4[0] = diameter.toString() + " ft";
                        ida4[1] = formatter.format(maxBoxWidth) + " ft";
                    }

                    ida4[2] = Integer.toString(index);
                    ida4[3] = basin.getName();

                    ErrorProcessor.notifyError(42652, ida4, ErrorLevel.ERROR
                        , ErrorDestination.DISPLAYLIST);

                    errors++;
                }
            }
        }
    }

    // If round, then check to make sure that the diameter is entered and within bounds.
    if (culvertShape.equals(CulvertShape.CIRCULAR) || culvertShape.equals(CulvertShape.SEMI_CIRCULAR))
    {
        // See if diameter or box width entered
        ParameterValue diameter = getDiameterParam().getValue();

        if (!diameter.isDefined())
        {
            ErrorProcessor.notifyError(42631, ida, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        }
        else if (diameter.checkStatus() != 0)
        {
            ErrorProcessor.notifyError(42632, ida, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        }
    }

    // See if length entered
    ParameterValue length = getLengthParam().getValue();

    if (!length.isDefined())
    {
        ErrorProcessor.notifyError(42633, ida, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errors++;
    }
    else if (length.checkStatus() != 0)
    {
        ErrorProcessor.notifyError(42634, ida, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errors++;
    }

    ParameterValue manningsN = getManningsNParam().getValue();

    if (!manningsN.isDefined())
    {
        ErrorProcessor.notifyError(42635, ida, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errors++;
    }
    else if (manningsN.checkStatus() != 0)
    {
        ErrorProcessor.notifyError(42636, ida, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errors++;
    }


    // See if the inlet invert is entered
    ParameterValue inletInvert = getInletInvertParam().getValue();

    if (!inletInvert.isDefined())
    {
        ErrorProcessor.notifyError(42643, ida, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errors++;
    }
    else if (inletInvert.checkStatus() != 0)
    {
        ErrorProcessor.notifyError(42644, ida, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errors++;
    }
    else
    {
        // Check parent routing
        try
        {
            // The route casts throw ClassCastException when the owner's routing is not a
            // controlled outflow route; the catch then skips the elevation checks.
            ReservoirElement reservoirElement = getModelBasin();
            ControlledOutflowRoute route = (ControlledOutflowRoute) reservoirElement.getRouting();

            // The route reports -Float.MAX_VALUE when it has no bound, so each check runs only
            // when a real bound exists.
            double value = route.getMinElevation(2);
            if (value != -Float.MAX_VALUE)
            {
                if (inletInvert.getSiValue().value() < value)
                {
                    ErrorProcessor.notifyError(42655, ida, ErrorLevel.ERROR
                        , ErrorDestination.DISPLAYLIST);
                    errors++;
                }
            }

            // Check to ensure within upper limit
            value = route.getMaxElevation(2);
            if (value != -Float.MAX_VALUE)
            {
                // The upper check uses the crown, not the invert, so the whole barrel must fit
                // below the route's maximum elevation.
                if (getAdjustedInvert(2) > value)
                {
                    ErrorProcessor.notifyError(42656, ida, ErrorLevel.ERROR
                        , ErrorDestination.DISPLAYLIST);
                    errors++;
                }
            }
        }
        catch (ClassCastException e)
        {
            // Routing is not a controlled outflow routing
        }
    }

    // See if the outlet invert is entered
    ParameterValue outletInvert = getOutletInvertParam().getValue();

    if (!outletInvert.isDefined())
    {
        ErrorProcessor.notifyError(42645, ida, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errors++;
    }
    else if (outletInvert.checkStatus() != 0)
    {
        ErrorProcessor.notifyError(42646, ida, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errors++;
    }

    // See if the entrance coefficient is entered
    ParameterValue entranceLoss = getEntranceLossParam().getValue();

    if (!entranceLoss.isDefined())
    {
        ErrorProcessor.notifyError(42647, ida, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errors++;
    }
    else if (entranceLoss.checkStatus() != 0)
    {
        ErrorProcessor.notifyError(42648, ida, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errors++;
    }

    // See if the exit loss coefficient is entered
    ParameterValue exitLoss = getExitLossParam().getValue();

    if (!exitLoss.isDefined())
    {
        ErrorProcessor.notifyError(42649, ida, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errors++;
    }
    else if (exitLoss.checkStatus() != 0)
    {
        ErrorProcessor.notifyError(42650, ida, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errors++;
    }

    if (solutionControl.equals(CulvertControlType.UNKNOWN))
    {
        ErrorProcessor.notifyError(42651, ida, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errors++;
    }

    return errors;
} //validate


/**
 * Packs the current parameters into the culvert library input, converting lengths to feet; it must
 * run after every parameter change, which update() does.
 */
private void buildCulvertInput()
{
    int chartNum = getChartNumberParam().getValue().getIntValue();
    int scaleNum = getScaleNumberParam().getValue().getIntValue();
    int numBarrels = getNumberBarrelsParam().getValue().getIntValue();

    // The integer setters and the double setters share names; overload resolution by argument type
    // picks which field each call fills, so an int must not be widened to double here or the wrong
    // field is set.
    inputData.a(culvertShape.getCode());
    inputData.b(chartNum);
    inputData.c(scaleNum);
    inputData.d(numBarrels);

    double diameter = getDiameterParam().getValue().getEnglishValue().value();
    double rise = getRiseParam().getValue().getEnglishValue().value();
    double Span = getSpanParam().getValue().getEnglishValue().value();

    // Rise depends on shape: circular uses the diameter, elliptical and box derive the rise from
    // the span by table, the rest use the entered rise.
    if (culvertShape.equals(CulvertShape.CIRCULAR))
    {
        inputData.a(diameter); //Round Culvert.
    }
    else if (culvertShape.equals(CulvertShape.ELLIPTICAL)) //Span values have already been converted to feet.
    {
        inputData.a(InterpolationTable.interpolate(Span)); //Ellipitical Culvert
    }
    else if (culvertShape.equals(CulvertShape.BOX)) //Span values have already been converted to feet.
    {
        inputData.a(StageDischargeTable.interpolate(Span)); //Box Culvert
    }
    else
    {
        inputData.a(rise);
    }

    // Span also depends on shape: circular arch looks it up from rise and chart, semicircular
    // takes twice the rise, e.g. rise 3 ft gives span 6 ft.
    if (culvertShape.equals(CulvertShape.PIPE_ARCH))
    {
        inputData.b(BreachTableLookup.interpolate(rise, chartNum)); //Circular Arch Culvert
    }
    else if (culvertShape.equals(CulvertShape.SEMI_CIRCULAR))
    {
        inputData.b(rise * 2); //Semicircular Culvert
    }
    else
    {
        inputData.b(Span);
    }

    double length = getLengthParam().getValue().getEnglishValue().value();
    double inletInvert = getInletInvertParam().getValue().getEnglishValue().value();
    double outletInvert = getOutletInvertParam().getValue().getEnglishValue().value();
    double entranceLoss = getEntranceLossParam().getValue().getEnglishValue().value();
    double exitLoss = getExitLossParam().getValue().getEnglishValue().value();
    // Manning's n is dimensionless, so its raw value is used without unit conversion.
    double Manning_n = getManningsNParam().getValue().getValue2();

    inputData.c(length);
    inputData.d(inletInvert);
    inputData.e(outletInvert);
    inputData.j(entranceLoss);
    inputData.k(exitLoss);
    inputData.f(Manning_n);

    // solutionControl.getCode() is an int, so this call lands on the integer setter, not on the
    // outlet invert set just above.
    inputData.e(solutionControl.getCode());

    inputData.g(Manning_n); //Bottom_Manning_n
    inputData.h(0.0); //BottomDepth

    //Not Used.  Just set to something.
    inputData.i(0.0); //FillDepth
    inputData.l(1.0E-3); //Manning_n

    // The literal 30 is an int, so it fills an integer field and does not overwrite the double
    // Manning's n set above.
    inputData.f(30);

    // Only the tabulated shape needs a hydraulic properties table; null tells the library none was
    // built.
    if (culvertShape.equals(CulvertShape.HIGH_PROFILE_ARCH)) //Build table.
    {
        hydraulicProperties = CulvertPropertiesCalculator.compute(Span, rise);
    }
    else
    {
        hydraulicProperties = null; //If Null, Then no table was built.
    }
}


@Override
public void update()
{
    super.update();
    // These cached values let computeFlow and computeFlowVolume avoid reading parameters each
    // call; the inverts, rise and diameter are kept in metres, the outlet invert and span in feet.
    inletInvertMin = getInletInvertParam().getValue().getSiValue().value();
    outletInvertMin = getOutletInvertParam().getValue().getSiValue().value();
    riseMin = getRiseParam().getValue().getSiValue().value();
    diameterMin = getDiameterParam().getValue().getSiValue().value();
    outletInvertValue = getOutletInvertParam().getValue().getEnglishValue().value();
    spanValue = getSpanParam().getValue().getEnglishValue().value();

    // Input data must be rebuilt after the cached values and the parameters are current, since the
    // library call reads only inputData.
    buildCulvertInput();
} //update


/**
 * Compute outflow through the culvert.
 *
 * @param stage the stage value
 *
 * @return the outflow in cubic meters per second
 */
@Override
public double computeFlow(double stage)
{
    // Get units for input
    double stageFeet = stage / 0.3048; //Always send in Feet.

    double waterElev = stageFeet;
    double outletInvert = outletInvertValue;

    doubleContainer flow = new doubleContainer();

    // Below the outlet invert no flow is computed; the library is not called and the flow is set
    // to zero.
    if (waterElev < outletInvert)
    {
        flow.value = 0.0;
    }
    else
    {
        double[] outflow = new double[1];

        // The library works in feet, so the stage in feet is passed as both water elevation and
        // stage, and the outlet invert stands in for both tailwater arguments.
        HmsCulvert.a(inputData, hydraulicProperties, waterElev, stageFeet
            , outletInvert, outletInvert, outflow);

        // Computed outflow is in cfs, so convert to cms
        double conversion = HecDataConversion.conversionFactor(220, 120);

        flow.value = outflow[0] * conversion;
    }

    computeOutflow(stage, flow);

    setFlowAdjustment(flow.value);

    return getFlowAdjustment();
} //computeFlow

/**
 * Copy the entire object.
 *
 * @param source the prototype version of this control
 */
@Override
public synchronized void copyFrom(OutflowControl source)
{
    // make sure it is the correct type
    if (source instanceof CulvertOutflowControl)
    {
        super.copyFrom(source);

        // We know the cast is proper at this point, so lets do it.
        CulvertOutflowControl prototype = (CulvertOutflowControl) source;

        setSolutionControl(prototype.getSolutionControl());
        setCulvertShape(prototype.getCulvertShape());
        setChartNumberValue(prototype.getChartNumber().getValue());
        setScaleNumberValue(prototype.getScaleNumber().getValue());
        setNumberBarrelsValue(prototype.getNumberBarrels().getValue());
        setSpanValue(prototype.getSpan().getValue());
        setRiseValue(prototype.getRise().getValue());
        setDiameterValue(prototype.getDiameter().getValue());
        setLengthValue(prototype.getLength().getValue());
        setInletInvertElevValue(prototype.getInletInvertElev().getValue());
        setOutletInvertElevValue(prototype.getOutletInvertElev().getValue());
        setEntranceLossCoeffValue(prototype.getEntranceLossCoeff().getValue());
        setExitLossCoeffValue(prototype.getExitLossCoeff().getValue());
        setManningsNValue(prototype.getManningsN().getValue());
        setBottomDepthValue(prototype.getBottomDepth().getValue());
        setBottomManningsNValue(prototype.getBottomManningsN().getValue());
        setFillDepthValue(prototype.getFillDepth().getValue());
    }
} //copyFrom


public synchronized void resetTimeStep(int time)
{
    // Number of barrels, chart and scale are not reset here, unlike in advanceTimeStep.
    getBottomDepthParam().resetTimeStep(time);
    getBottomManningsNParam().resetTimeStep(time);
    getDiameterParam().resetTimeStep(time);
    getEntranceLossParam().resetTimeStep(time);
    getExitLossParam().resetTimeStep(time);
    getFillDepthParam().resetTimeStep(time);
    getInletInvertParam().resetTimeStep(time);
    getLengthParam().resetTimeStep(time);
    getManningsNParam().resetTimeStep(time);
    getOutletInvertParam().resetTimeStep(time);
    getRiseParam().resetTimeStep(time);
    getSpanParam().resetTimeStep(time);
}

// ---------------------------------------------------------
// Solution Control Accessors
// ---------------------------------------------------------

/**
 * Set the solution control
 *
 * @param solutionString the solution control
 *
 * @return status, zero if successful
 */
public synchronized int setSolutionControl(String solutionString)
{
    // If no changes, then return
    if (solutionControl.toString().equalsIgnoreCase(solutionString))
    {
        return 0;
    }

    // If changed, then get to work
    int status = 0;

    // Make the change
    solutionControl = CulvertControlType.fromName(solutionString);

    // Notify all culvert elements
    notifySolutionChanged();

    return status;
} //setSolutionControl


/**
 * Set the solution control
 *
 * @param solution the solution
 *
 * @return status, zero if successful
 */
public synchronized int setSolutionControl(CulvertControlType solution)
{
    // If no changes, then return
    if (this.solutionControl.equals(solution))
    {
        return 0;
    }

    // If changed, then get to work
    int status = 0;

    // Make the change
    this.solutionControl = solution;

    // Notify all culvert
    notifySolutionChanged();

    return status;
} //setSolutionControl


/**
 * Get the solution control
 *
 * @return the solution control
 */
public synchronized CulvertControlType getSolutionControl()
{
    return solutionControl;
}

// ---------------------------------------------------------
// Culvert Shape Accessors
// ---------------------------------------------------------

/**
 * Set the culvert shape
 *
 * @param shapeString the culvert shape
 *
 * @return status, zero if successful
 */
public synchronized int setCulvertShape(String shapeString)
{
    // If no changes, then return
    if (culvertShape.toString().equalsIgnoreCase(shapeString))
    {
        return 0;
    }

    // If changed, then get to work
    int status = 0;

    // Make the change
    culvertShape = CulvertShape.fromName(shapeString);

    // Notify all culvert elements
    notifyShapeChanged();

    return status;
} //setCulvertShape


/**
 * Set the culvert Shape
 *
 * @param shape the shape
 *
 * @return status, zero if successful
 */
public synchronized int setCulvertShape(CulvertShape shape)
{
    // If no changes, then return
    if (this.culvertShape.equals(shape))
    {
        return 0;
    }

    // If changed, then get to work
    int status = 0;

    // Make the change
    this.culvertShape = shape;

    // Notify all culvert element
    notifyShapeChanged();

    return status;
} //setCulvertShape


/**
 * Get the culvert shape
 *
 * @return the culvert shape
 */
public synchronized CulvertShape getCulvertShape()
{
    return culvertShape;
}

// ---------------------------------------------------------
// Chart Number Accessors
// ---------------------------------------------------------

/**
 * Set the chart number
 *
 * @param number the chart number
 *
 * @return status, zero if successful
 */
public synchronized int setChartNumber(String number)
{
    return setStringValue(getChartNumberParam(), number);
} //setChartNumber


/**
 * Set the chart number
 *
 * @param number the chart number
 *
 * @return status, zero if successful
 */
public synchronized int setChartNumberValue(HecDouble number)
{
    return setDoubleValue(getChartNumberParam(), number);
} //setChartNumberValue


/**
 * Get the chart number
 *
 * @return the chart number
 */
public synchronized ParameterValue getChartNumber()
{
    return new ParameterValue(getChartNumberParam().getValue());
}


/**
 * @return the chartNumberParam
 */
private ModelParameter getChartNumberParam()
{
    return chartNumberParam;
}

// ---------------------------------------------------------
// Scale Number Accessors
// ---------------------------------------------------------

/**
 * Set the Scale number
 *
 * @param number the Scale number
 *
 * @return status, zero if successful
 */
public synchronized int setScaleNumber(String number)
{
    return setStringValue(getScaleNumberParam(), number);
} //setScaleNumber


/**
 * Set the Scale number
 *
 * @param number the Scale number
 *
 * @return status, zero if successful
 */
public synchronized int setScaleNumberValue(HecDouble number)
{
    return setDoubleValue(getScaleNumberParam(), number);
} //setScaleNumberValue


/**
 * Get the Scale number
 *
 * @return the Scale number
 */
public synchronized ParameterValue getScaleNumber()
{
    return new ParameterValue(getScaleNumberParam().getValue());
}


/**
 * @return the scaleNumberParam
 */
private ModelParameter getScaleNumberParam()
{
    return scaleNumberParam;
}


// ---------------------------------------------------------
// Number of Barrels Accessors
// ---------------------------------------------------------

/**
 * Set the number of barrels
 *
 * @param number number of barrels
 *
 * @return status, zero if successful
 */
public synchronized int setNumberBarrels(String number)
{
    return setStringValue(getNumberBarrelsParam(), number);
} //setNumberBarrels


/**
 * Set the number of barrels
 *
 * @param number number of barrels
 *
 * @return status, zero if successful
 */
public synchronized int setNumberBarrelsValue(HecDouble number)
{
    return setDoubleValue(getNumberBarrelsParam(), number);
} //setNumberBarrelsValue


/**
 * Get the number of barrels
 *
 * @return the number of barrels
 */
public synchronized ParameterValue getNumberBarrels()
{
    return new ParameterValue(getNumberBarrelsParam().getValue());
}


/**
 * @return the numberBarrelsParam
 */
private ModelParameter getNumberBarrelsParam()
{
    return numberBarrelsParam;
}


// ---------------------------------------------------------
// Rise Accessors
// ---------------------------------------------------------

/**
 * Set the rise
 *
 * @param rise the value
 *
 * @return status, zero if successful
 */
public synchronized int setRise(String rise)
{
    return setStringValue(getRiseParam(), rise);
} //setRise


/**
 * Set the rise
 *
 * @param rise the value
 *
 * @return status, zero if successful
 */
public synchronized int setRiseValue(HecDouble rise)
{
    return setDoubleValue(getRiseParam(), rise);
} //setRiseValue


/**
 * Get the rise
 *
 * @return the rise
 */
public synchronized ParameterValue getRise()
{
    return new ParameterValue(getRiseParam().getValue());
}


/**
 * @return the riseParam
 */
private ModelParameter getRiseParam()
{
    return riseParam;
}


// ---------------------------------------------------------
// Span Accessors
// ---------------------------------------------------------

/**
 * Set the span
 *
 * @param span the value
 *
 * @return status, zero if successful
 */
public synchronized int setSpan(String span)
{
    return setStringValue(getSpanParam(), span);
} //setSpan


/**
 * Set the span
 *
 * @param span the value
 *
 * @return status, zero if successful
 */
public synchronized int setSpanValue(HecDouble span)
{
    return setDoubleValue(getSpanParam(), span);
} //setSpanValue


/**
 * Get the span
 *
 * @return the span
 */
public synchronized ParameterValue getSpan()
{
    return new ParameterValue(getSpanParam().getValue());
}


/**
 * @return the spanParam
 */
private ModelParameter getSpanParam()
{
    return spanParam;
}


// ---------------------------------------------------------
// Diameter Accessors
// ---------------------------------------------------------

/**
 * Set the diameter
 *
 * @param diameter the value
 *
 * @return status, zero if successful
 */
public synchronized int setDiameter(String diameter)
{
    return setStringValue(getDiameterParam(), diameter);
} //setDiameter


/**
 * Set the diameter
 *
 * @param diameter the value
 *
 * @return status, zero if successful
 */
public synchronized int setDiameterValue(HecDouble diameter)
{
    return setDoubleValue(getDiameterParam(), diameter);
} //setDiameterValue


/**
 * Get the diameter
 *
 * @return the diameter
 */
public synchronized ParameterValue getDiameter()
{
    return new ParameterValue(getDiameterParam().getValue());
}


/**
 * @return the diameterParam
 */
private ModelParameter getDiameterParam()
{
    return diameterParam;
}


// ---------------------------------------------------------
// Length Accessors
// ---------------------------------------------------------

/**
 * Set the length
 *
 * @param length the value
 *
 * @return status, zero if successful
 */
public synchronized int setLength(String length)
{
    return setStringValue(getLengthParam(), length);
} //setLength


/**
 * Set the length
 *
 * @param length the value
 *
 * @return status, zero if successful
 */
public synchronized int setLengthValue(HecDouble length)
{
    return setDoubleValue(getLengthParam(), length);
} //setLengthValue


/**
 * Get the length
 *
 * @return the length
 */
public synchronized ParameterValue getLength()
{
    return new ParameterValue(getLengthParam().getValue());
}


/**
 * @return the lengthParam
 */
private ModelParameter getLengthParam()
{
    return lengthParam;
}


// ---------------------------------------------------------
// Inlet Invert Accessors
// ---------------------------------------------------------

/**
 * Set the inlet invert elevation
 *
 * @param invert the value
 *
 * @return status, zero if successful
 */
public synchronized int setInletInvertElev(String invert)
{
    return setStringValue(getInletInvertParam(), invert);
} //setInletInvertElev


/**
 * Set inlet invert elevation
 *
 * @param invert the value
 *
 * @return status, zero if successful
 */
public synchronized int setInletInvertElevValue(HecDouble invert)
{
    return setDoubleValue(getInletInvertParam(), invert);
} //setInletInvertElevValue


/**
 * Get the inlet invert elevation
 *
 * @return the inlet invert elevation
 */
public synchronized ParameterValue getInletInvertElev()
{
    return new ParameterValue(getInletInvertParam().getValue());
}


/**
 * @return the inletInvertParam
 */
private ModelParameter getInletInvertParam()
{
    return inletInvertParam;
}


// ---------------------------------------------------------
// Outlet Invert Accessors
// ---------------------------------------------------------

/**
 * Set the outlet invert elevation
 *
 * @param invert the invert elevation value
 *
 * @return status, zero if successful
 */
public synchronized int setOutletInvertElev(String invert)
{
    return setStringValue(getOutletInvertParam(), invert);
} //setOutletInvertElev


/**
 * Set outlet invert elevation
 *
 * @param invert the invert elevation value
 *
 * @return status, zero if successful
 */
public synchronized int setOutletInvertElevValue(HecDouble invert)
{
    return setDoubleValue(getOutletInvertParam(), invert);
} //setOutletInvertElevValue


/**
 * Get the outlet invert elevation
 *
 * @return the outlet invert elevation
 */
public synchronized ParameterValue getOutletInvertElev()
{
    return new ParameterValue(getOutletInvertParam().getValue());
}


/**
 * @return the outletInvertParam
 */
private ModelParameter getOutletInvertParam()
{
    return outletInvertParam;
}


// ---------------------------------------------------------
// Entrance Loss Coefficient Accessors
// ---------------------------------------------------------

/**
 * Set Entrance Loss Coefficient
 *
 * @param coefficient the entrance loss coefficient
 *
 * @return status, zero if successful
 */
public synchronized int setEntranceLossCoeff(String coefficient)
{
    return setStringValue(getEntranceLossParam(), coefficient);
} //setEntranceLossCoeff


/**
 * Set Entrance Loss Coefficient
 *
 * @param coefficient the entrance loss coefficient
 *
 * @return status, zero if successful
 */
public synchronized int setEntranceLossCoeffValue(HecDouble coefficient)
{
    return setDoubleValue(getEntranceLossParam(), coefficient);
} //setEntranceLossCoeffValue


/**
 * Get the entrance loss coefficient
 *
 * @return the entrance loss coefficient
 */
public synchronized ParameterValue getEntranceLossCoeff()
{
    return new ParameterValue(getEntranceLossParam().getValue());
}


/**
 * @return the entranceLossParam
 */
private ModelParameter getEntranceLossParam()
{
    return entranceLossParam;
}


// ---------------------------------------------------------
// Exit Loss Coefficient Accessors
// ---------------------------------------------------------

/**
 * Set Exit Loss Coefficient
 *
 * @param coefficient the exit loss coefficient
 *
 * @return status, zero if successful
 */
public synchronized int setExitLossCoeff(String coefficient)
{
    return setStringValue(getExitLossParam(), coefficient);
}


/*---------------------------------------------------------------------------------------*/

/**
 * Set Exit Loss Coefficient
 *
 * @param coefficient the exit loss coefficient
 *
 * @return status, zero if successful
 */
public synchronized int setExitLossCoeffValue(HecDouble coefficient)
{
    return setDoubleValue(getExitLossParam(), coefficient);
} //setExitLossCoeffValue

/*---------------------------------------------------------------------------------------*/

/**
 * Get the exit loss coefficient
 *
 * @return the exit loss coefficient
 */
public synchronized ParameterValue getExitLossCoeff()
{
    return new ParameterValue(getExitLossParam().getValue());
}


/**
 * @return the exitLossParam
 */
private ModelParameter getExitLossParam()
{
    return exitLossParam;
}

// ---------------------------------------------------------
// Top Manning's N Accessors
// ---------------------------------------------------------

/**
 * Set Manning's N
 *
 * @param n Manning's N
 *
 * @return status, zero if successful
 */
public synchronized int setManningsN(String n)
{
    return setStringValue(getManningsNParam(), n);
} //setManningsN


/**
 * Set Manning's N
 *
 * @param n Manning's N
 *
 * @return status, zero if successful
 */
public synchronized int setManningsNValue(HecDouble n)
{
    return setDoubleValue(getManningsNParam(), n);
} //setManningsNValue


/**
 * Get Manning's N
 *
 * @return Manning's N
 */
public synchronized ParameterValue getManningsN()
{
    return new ParameterValue(getManningsNParam().getValue());
}


/**
 * @return the manningsNParam
 */
private ModelParameter getManningsNParam()
{
    return manningsNParam;
}


// ---------------------------------------------------------
// Bottom Manning's N Accessors
// ---------------------------------------------------------

/**
 * Set Bottom Manning's N
 *
 * @param n Bottom Manning's N
 *
 * @return status, zero if successful
 */
public synchronized int setBottomManningsNValue(HecDouble n)
{
    return setDoubleValue(getBottomManningsNParam(), n);
} //setBottomManningsNValue


/**
 * Get Bottom Manning's N
 *
 * @return Bottom Manning's N
 */
public synchronized ParameterValue getBottomManningsN()
{
    return new ParameterValue(getBottomManningsNParam().getValue());
}


/**
 * @return the bottomManningsNParam
 */
private ModelParameter getBottomManningsNParam()
{
    return bottomManningsNParam;
}


// ---------------------------------------------------------
// Bottom Depth Accessors
// ---------------------------------------------------------

/**
 * Set Bottom Depth
 *
 * @param depth Bottom Depth
 *
 * @return status, zero if successful
 */
public synchronized int setBottomDepthValue(HecDouble depth)
{
    return setDoubleValue(getBottomDepthParam(), depth);
} //setBottomDepthValue


/**
 * Get Bottom Depth
 *
 * @return Bottom Depth
 */
public synchronized ParameterValue getBottomDepth()
{
    return new ParameterValue(getBottomDepthParam().getValue());
}


/**
 * @return the bottomDepthParam
 */
private ModelParameter getBottomDepthParam()
{
    return bottomDepthParam;
}


// ---------------------------------------------------------
// Fill Depth Accessors
// ---------------------------------------------------------

/**
 * Set Fill Depth
 *
 * @param depth Fill Depth
 *
 * @return status, zero if successful
 */
public synchronized int setFillDepthValue(HecDouble depth)
{
    return setDoubleValue(getFillDepthParam(), depth);
} //setFillDepthValue


/**
 * Get Fill Depth
 *
 * @return Fill Depth
 */
public synchronized ParameterValue getFillDepth()
{
    return new ParameterValue(getFillDepthParam().getValue());
}


/**
 * @return the fillDepthParam
 */
private ModelParameter getFillDepthParam()
{
    return fillDepthParam;
}


/**
 * Read outflow control records to prime this one.
 *
 * @param records the outflow control records to read
 */
@Override
public void loadData(List records)
{
    final String SOLUTION = "SolutionControl";
    final String CONDUIT_OUTLET = "ConduitOutlet";
    final String END_CONDUIT = "endConduit";
    final String END = "end";

    ParameterValue parameterValue = new ParameterValue();
    // Unit system 2 is set here, but this value is not used further in the loop.
    parameterValue.setSystem(2);


    int count = records.size();
    for (int i = 0; i < count; i++)
    {
        PropertyRecord record = (PropertyRecord) records.get(i);

        // if already processed, just ignore it and continue
        if (!record.used)
        {
            //Check to see if an individual parameter.
            switch (CulvertParameterType.fromNoBlanksString(record.key))
            {
            case BOTTOM_DEPTH:
                setBottomDepthValue(ModelParameter.parseNumber(record.value));
                record.used = true;
                break;
            case BOTTOM_MANNINGS_N:
                setBottomManningsNValue(ModelParameter.parseNumber(record.value));
                record.used = true;
                break;
            case CHART_NUMBER:
                setChartNumberValue(ModelParameter.parseNumber(record.value));
                record.used = true;
                break;
            case DIAMETER:
                setDiameterValue(ModelParameter.parseNumber(record.value));
                record.used = true;
                break;
            case ENTRANCE_LOSS_COEFF:
                setEntranceLossCoeffValue(ModelParameter.parseNumber(record.value));
                record.used = true;
                break;
            case EXIT_LOSS_COEFF:
                setExitLossCoeffValue(ModelParameter.parseNumber(record.value));
                record.used = true;
                break;
            case FILL_DEPTH:
                setFillDepthValue(ModelParameter.parseNumber(record.value));
                record.used = true;
                break;
            case INLET_INVERT_ELEV:
                setInletInvertElevValue(ModelParameter.parseNumber(record.value));
                record.used = true;
                break;
            case LENGTH:
                setLengthValue(ModelParameter.parseNumber(record.value));
                record.used = true;
                break;
            case MANNINGS_N:
                setManningsNValue(ModelParameter.parseNumber(record.value));
                record.used = true;
                break;
            case NUMBER_BARRELS:
                setNumberBarrelsValue(ModelParameter.parseNumber(record.value));
                record.used = true;
                break;
            case OUTLET_INVERT_ELEV:
                setOutletInvertElevValue(ModelParameter.parseNumber(record.value));
                record.used = true;
                break;
            case RISE:
                setRiseValue(ModelParameter.parseNumber(record.value));
                record.used = true;
                break;
            case SCALE_NUMBER:
                setScaleNumberValue(ModelParameter.parseNumber(record.value));
                record.used = true;
                break;
            case SPAN:
                setSpanValue(ModelParameter.parseNumber(record.value));
                record.used = true;
                break;
            default:
                break;
            }


            // Handle the records that are not parameters
            if (!record.used)
            {
                if (record.key.equalsIgnoreCase(CONDUIT_OUTLET))
                {
                    setDiversion(record.value.equalsIgnoreCase("Auxiliary"));
                    record.used = true;
                }
                else if (record.key.compareToIgnoreCase("CulvertShape") == 0)
                {
                    setCulvertShape(record.value);
                    record.used = true;
                }

                // This is a separate if, so a CulvertShape record is also tested against
                // SolutionControl; it cannot match both keys.
                if (record.key.compareToIgnoreCase(SOLUTION) == 0)
                {
                    setSolutionControl(record.value);
                    record.used = true;
                }

                else if (record.key.compareToIgnoreCase(END_CONDUIT) == 0)
                {
                    record.used = true;
                    // endConduit closes this control's block and stops reading, leaving later
                    // records for the next reader.
                    break;
                }
                else if (record.key.compareToIgnoreCase(END) == 0)
                {
                    record.used = true;
                    // A plain end record is consumed and reading goes on.
                    continue;
                }
            }
        }
    }
} //readRecords


/**
 * Write the culvert input data.
 *
 * @param out the writer to write the result to
 */
@Override
public synchronized void writeData(PrintWriter out)
{
    super.writeData(out);

    out.println("     Culvert Shape: " + culvertShape.toString());
    getChartNumberParam().writeValue(out);
    getScaleNumberParam().writeValue(out);
    out.println("     Solution Control: " + solutionControl);
    getRiseParam().writeValue(out);
    getSpanParam().writeValue(out);
    getDiameterParam().writeValue(out);
    getNumberBarrelsParam().writeValue(out);
    getLengthParam().writeValue(out);
    getEntranceLossParam().writeValue(out);
    getExitLossParam().writeValue(out);
    getManningsNParam().writeValue(out);
    getBottomManningsNParam().writeValue(out);
    getBottomDepthParam().writeValue(out);
    getFillDepthParam().writeValue(out);
    getInletInvertParam().writeValue(out);
    getOutletInvertParam().writeValue(out);
    // The closing line matches the END_CONDUIT key that readRecords stops on.
    out.println("     " + "End Conduit:");
} //writeInput


/**
 * Get inlet invert minimum
 *
 * @return the minimum inlet invert
 */
@Override
public double getCrestElevation()
{
    return inletInvertMin;
} //getInletInvertMin


/**
 * Compute the flow with the upper bound elevation upstream and the given elevation downstream.
 *
 * @param elevationStage the downstream elevation
 *
 * @return the flow in cubic meters per second
 */
@Override
protected double computeDischarge(double elevationStage)
{
    // -Float.MAX_VALUE marks "no value" both on input and on return, matching the sentinel the
    // route uses for missing elevations.
    double volume = -Float.MAX_VALUE;

    if (elevationStage != -Float.MAX_VALUE)
    {
        double elevation = getUpperBound();

        // Upper bound below the inlet invert means the culvert is dry, so the volume is zero
        // without calling the library.
        if (elevation < inletInvertMin)
        {
            volume = 0.0;
        }
        else
        {
            double[] result = new double[1];

            double upstreamFeet = elevation / 0.3048;
            double downstreamFeet = elevationStage / 0.3048;

            // A downstream stage above the upstream bound gives zero rather than reverse flow.
            if (upstreamFeet < downstreamFeet)
            {
                volume = 0.0;
            }
            else
            {
                // Both stage arguments get the same value per side: the upstream bound for the
                // headwater pair and the given stage for the tailwater pair, all in feet.
                HmsCulvert.a(inputData, hydraulicProperties, upstreamFeet, upstreamFeet, downstreamFeet
                    , downstreamFeet, result);

                // Flow returned from library is in cfs
                volume = result[0] * 0.028316846592000004;
            }
        }
    }

    return volume;
} //computeFlowVolume


/**
 * Get the adjusted invert based on the culvert type
 *
 * @param unit unit system; 1 converts the result with the unit conversion factor
 *
 * @return the adjusted invert
 */
private double getAdjustedInvert(int unit)
{
    // The result is the crown of the culvert: inlet invert plus its height, where the height comes
    // from the shape just as in buildCulvertInput.
    double inInvert = inletInvertMin;

    if (culvertShape.equals(CulvertShape.CON_SPAN))
    {
        inInvert += riseMin;
    }
    else if (culvertShape.equals(CulvertShape.ARCH))
    {
        inInvert += riseMin;
    }
    else if (culvertShape.equals(CulvertShape.CIRCULAR))
    {
        // Round Culvert
        inInvert += diameterMin;
    }
    else if (culvertShape.equals(CulvertShape.HIGH_PROFILE_ARCH))
    {
        inInvert += riseMin;
    }
    else if (culvertShape.equals(CulvertShape.LOW_PROFILE_ARCH))
    {
        inInvert += riseMin;
    }
    else if (culvertShape.equals(CulvertShape.BOX))
    {
        // Box Culvert
        inInvert += StageDischargeTable.interpolate(spanValue) * 0.3048;
    }
    else if (culvertShape.equals(CulvertShape.ELLIPTICAL))
    {
        // Elliptical Culvert
        inInvert += InterpolationTable.interpolate(spanValue) * 0.3048;
    }
    else if (culvertShape.equals(CulvertShape.PIPE_ARCH))
    {
        // Circular Arch Culvert
        inInvert += riseMin;
    }
    else if (culvertShape.equals(CulvertShape.SEMI_CIRCULAR))
    {
        inInvert += riseMin;
    }

    // Adjust units if necessary
    if (unit == 1)
    {
        double conversion = HecDataConversion.conversionFactor(100, 200);
        inInvert *= conversion;
    }

    return inInvert;
} //getAdjustedInvert

/*---------------------------------------------------------------------------------------*/

/**
 * Notify all listeners that culvert shape changed
 */
private void notifyShapeChanged()
{
    // All listeners need to be notified of this change
    onStructureChanged();

    List listeners = getListeners();

    // Iterate over all listeners
    for (Iterator i = listeners.iterator(); i.hasNext();)
    {
        ConduitListener listener = (ConduitListener) i.next();
        // Each culvert element listener gets the new shape after the structure change notice.
        listener.setCulvertShape(culvertShape);
    }
} //notifyShapeChanged


/**
 * Notify all listeners that the solution control changed
 */
private void notifySolutionChanged()
{
    // All listeners need to be notified of this change
    onStructureChanged();

    List listeners = getListeners();

    // Iterate over all listeners
    for (Iterator i = listeners.iterator(); i.hasNext();)
    {
        ConduitListener listener = (ConduitListener) i.next();
        // Each culvert element listener gets the new solution control after the structure change
        // notice.
        listener.setSolutionControl(solutionControl);
    }
} //notifySolutionChanged


/**
 * Get all listeners that are assignable to ConduitListener.
 *
 * @return the list of culvert element listeners.
 */
private List getListeners()
{
    List listeners = new ArrayList();

    // Lock the collection
    synchronized (this.listeners)
    {
        for (Iterator i = this.listeners.iterator(); i.hasNext();)
        {
            Object listener = i.next();

            if (listener instanceof ConduitListener)
            {
                listeners.add((ConduitListener) listener);
            }
        }
    }
    return listeners;
} //getListeners


/*-------------------------------------------------------------------*/

/**
 * Pass a changed parameter on to all culvert element listeners.
 *
 * @param parameter the parameter to apply to the object
 */
@Override
protected void bindTo(ModelParameter parameter)
{
    // Structure change is signalled before listeners get the new value.
    onStructureChanged();

    List listeners = getListeners();

    // Every listener receives the same copied value, not the parameter's own value object.
    ParameterValue localParam = new ParameterValue(parameter.getValue());
    // Only culvert parameters reach here; any other type would fail this cast.
    CulvertParameterType culvertParam = (CulvertParameterType) parameter.getType();

    for (Iterator i = listeners.iterator(); i.hasNext();)
    {
        ConduitListener element = (ConduitListener) i.next();

        switch (culvertParam)
        {
        case CHART_NUMBER:
            element.setChartNumber(localParam);
            break;
        case SCALE_NUMBER:
            element.setScaleNumber(localParam);
            break;
        case NUMBER_BARRELS:
            element.setNumberBarrels(localParam);
            break;
        case RISE:
            element.setRise(localParam);
            break;
        case SPAN:
            element.setSpan(localParam);
            break;
        case DIAMETER:
            element.setDiameter(localParam);
            break;
        case LENGTH:
            element.setLength(localParam);
            break;
        case INLET_INVERT_ELEV:
            element.setInletInvertElev(localParam);
            break;
        case OUTLET_INVERT_ELEV:
            element.setOutletInvertElev(localParam);
            break;
        case ENTRANCE_LOSS_COEFF:
            element.setEntranceLossCoeff(localParam);
            break;
        case EXIT_LOSS_COEFF:
            element.setExitLossCoeff(localParam);
            break;
        case MANNINGS_N:
            element.setManningsN(localParam);
            break;
        case BOTTOM_MANNINGS_N:
            element.setBottomManningsN(localParam);
            break;
        case BOTTOM_DEPTH:
            element.setBottomDepth(localParam);
            break;
        case FILL_DEPTH:
            element.setFillDepth(localParam);
            break;
        }
    }
} //applyParameter()

/*-------------------------------------------------------------------*/

/**
 * Get individual linked parameters.
 *
 * @return the individual linked parameters
 */
@Override
public List getChildren()
{
    // Only the loss coefficients and top Manning's n are offered as linked parameters.
    List linked = new ArrayList();

    // Capture each parameter
    linked.add(getEntranceLossParam());
    linked.add(getExitLossParam());
    linked.add(getManningsNParam());

    return linked;
}

/*-------------------------------------------------------------------*/

/**
 * Find the owner of a parameter.
 *
 * @param parameter the parameter to find the owner for
 *
 * @return the parameter owner or null if not found
 */
@Override
public ParameterOwner visit(ModelParameter parameter)
{
    // Ownership is decided by parameter type alone; the parameter set is not compared here.
    CulvertOutflowControl owner = null;

    if (parameter.getType() instanceof CulvertParameterType)
    {
        owner = this;
    }

    return owner;
}

/*-------------------------------------------------------------------*/

/**
 * If we own this parameter, return the value.
 *
 * @param parameter the parameter to get the value for
 *
 * @return the parameter value, empty if not owned
 */
@Override
public ParameterValue getResult(ModelParameter parameter)
{
    ParameterValue value = new ParameterValue();

    // First, see if we own the parameter, ie the contained parameter is a culvert parameter
    if (parameter.getType() instanceof CulvertParameterType)
    {
        // Contained parameter is a culvert parameter, set up to just switch on owner type
        CulvertParameterType culvertParam = (CulvertParameterType) parameter.getType();

        // Now see if it belongs to us
        if (parameter.getIndex() == getIndex())
        {
            // Capture the values
            switch (culvertParam)
            {
            case CHART_NUMBER:
                value = getChartNumber();
                break;
            case SCALE_NUMBER:
                value = getScaleNumber();
                break;
            case NUMBER_BARRELS:
                value = getNumberBarrels();
                break;
            case RISE:
                value = getRise();
                break;
            case SPAN:
                value = getSpan();
                break;
            case DIAMETER:
                value = getDiameter();
                break;
            case LENGTH:
                value = getLength();
                break;
            case INLET_INVERT_ELEV:
                value = getInletInvertElev();
                break;
            case OUTLET_INVERT_ELEV:
                value = getOutletInvertElev();
                break;
            case ENTRANCE_LOSS_COEFF:
                value = getEntranceLossCoeff();
                break;
            case EXIT_LOSS_COEFF:
                value = getExitLossCoeff();
                break;
            case MANNINGS_N:
                value = getManningsN();
                break;
            case BOTTOM_MANNINGS_N:
                value = getBottomManningsN();
                break;
            case BOTTOM_DEPTH:
                value = getBottomDepth();
                break;
            case FILL_DEPTH:
                value = getFillDepth();
                break;
            default:
                throw new IllegalArgumentException("parameter type = " + culvertParam);
            }
        }
    }

    return value;
}

/*-------------------------------------------------------------------*/

/**
 * If we own this parameter, apply the value.
 *
 * @param parameter the parameter to to be applied
 * @param value     the parameter value
 *
 * @return the number of parameters applied
 */
@Override
public int applyDouble(ModelParameter parameter, HecDouble value)
{
    // Counts applied parameters: 1 when the type and set match, 0 otherwise.
    int status = 0;

    // First, see if we own the parameter, ie the contained parameter is a culvert parameter
    if (parameter.getType() instanceof CulvertParameterType)
    {
        // Contained parameter is a culvert parameter, set up to just switch on owner type
        CulvertParameterType culvertParam = (CulvertParameterType) parameter.getType();

        // Now see if it belongs to us
        if (parameter.getIndex() == getIndex())
        {
            // Capture the values
            switch (culvertParam)
            {
            case CHART_NUMBER:
                setChartNumberValue(value);
                status++;
                break;
            case SCALE_NUMBER:
                setScaleNumberValue(value);
                status++;
                break;
            case NUMBER_BARRELS:
                setNumberBarrelsValue(value);
                status++;
                break;
            case RISE:
                setRiseValue(value);
                status++;
                break;
            case SPAN:
                setSpanValue(value);
                status++;
                break;
            case DIAMETER:
                setDiameterValue(value);
                status++;
                break;
            case LENGTH:
                setLengthValue(value);
                status++;
                break;
            case INLET_INVERT_ELEV:
                setInletInvertElevValue(value);
                status++;
                break;
            case OUTLET_INVERT_ELEV:
                setOutletInvertElevValue(value);
                status++;
                break;
            case ENTRANCE_LOSS_COEFF:
                setEntranceLossCoeffValue(value);
                status++;
                break;
            case EXIT_LOSS_COEFF:
                setExitLossCoeffValue(value);
                status++;
                break;
            case MANNINGS_N:
                setManningsNValue(value);
                status++;
                break;
            case BOTTOM_MANNINGS_N:
                setBottomManningsNValue(value);
                status++;
                break;
            case BOTTOM_DEPTH:
                setBottomDepthValue(value);
                status++;
                break;
            case FILL_DEPTH:
                setFillDepthValue(value);
                status++;
                break;
            default:
                throw new IllegalArgumentException("parameter type = " + culvertParam);
            }
        }
    }

    return status;
}

/*-------------------------------------------------------------------*/

/**
 * Get a parameter defined by this element type..
 *
 * @param type the parameter name
 * @param sets the parameter sets
 *
 * @return the parameter
 * @throws IllegalArgumentException if the parameter doesn't exist
 */
public static Parameter2 getParameter(String type, int sets)
{
    // Search over the static parameterList
    Parameter2 parameter;

    // First, search the standard parameters
    for (Iterator i = parameterList.iterator(); i.hasNext();)
    {
        // Names match ignoring case; the template is copied for the requested set, and an unknown
        // name throws.
        parameter = (Parameter2) i.next();
        if (parameter.getInternalName().equalsIgnoreCase(type) && parameter instanceof ModelParameter)
        {
            return new ModelParameter((ModelParameter) parameter, sets);
        }
    }

    // Throw an exception, element does not define this type
    throw new IllegalArgumentException(type + " is not a valid Culvert parameter");
} //getParameter

/*-------------------------------------------------------------------*/

} // end of class
