package hms.model.project.optimizer;

import hec.heclib.util.HecDouble;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Messages;
import hms.ParameterFormat;
import hms.ParameterValue;
import hms.model.ComputationMethodCategory;
import hms.model.ModelParameter;
import hms.model.UndefinedParameter;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement2;
import hms.model.basin.baseflow.NonlinearBoussinesqParameterType;
import hms.model.basin.baseflow.RecessionParameterType;
import hms.model.basin.baseflow.SmaGroundwaterReservoirParameterType;
import hms.model.basin.canopy.SimpleCanopyParameterType;
import hms.model.basin.lossrate.DeficitConstantParameterType;
import hms.model.basin.lossrate.ExponentialLossParameterType;
import hms.model.basin.lossrate.GreenAmptParameterType;
import hms.model.basin.lossrate.InitialConstantParameterType;
import hms.model.basin.lossrate.ScsLossParameterType;
import hms.model.basin.lossrate.SoilMoistureAccountParameterType;
import hms.model.basin.routing.ChannelParameterType;
import hms.model.basin.routing.MuskingumParameterType;
import hms.model.basin.surface.SimpleSurfaceParameterType;
import hms.model.basin.transform.ClarkParameterType;
import hms.model.basin.transform.KinematicWaveParameterType;
import hms.model.basin.transform.ScsTransformParameterType;
import hms.model.basin.transform.SnyderParameterType;
import hms.model.data.DataUtil;
import hms.model.met.snow.SnowModel;
import hms.model.project.ComponentType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class keeps track of a parameter and its bounds in optimization.
 *
 */
public class OptimizerParameter extends ListenerRegistry {

    /**
     * The basin element (e.g. a subbasin, reach, or sink).
     */
    private BasinComponent basin = null;

    /**
     * The computation method parameter.
     */
    private ModelParameter computationMethod = new ModelParameter(UndefinedParameter.UNDEFINED, new ParameterValue());

    /**
     * The element name type.
     */
    private OptimizerParameterType parameterType = OptimizerParameterType.UNDEFINED;

    /**
     * The value found by the optimization (undefined until one is found) and the value under
     * trial.
     */
    private ParameterValue optimizedValue = new ParameterValue();
    private ParameterValue trialValue = new ParameterValue();

    /**
     * A locked parameter keeps its value during the optimization.
     */
    private boolean locked = false;

    /**
     * The constructor.
     * @param size The size of the parameter set.
     */
    public OptimizerParameter(int size) {
        super(size);
    }

    public boolean isOptimized() {
        return optimizedValue.isDefined();
    }

    /** The optimized value is shown at the precision of the parameter's model. */
    public void setOptimizedValue(HecDouble dvalue) {
        optimizedValue.getValue().set(dvalue.value(), optimizedValue.getPrecision());
    }

    public ParameterValue getOptimizedValue() {
        return optimizedValue;
    }

    /** The sensitivity of the objective to this parameter, which computeSensitivity sets. */
    public void setSensitivity(HecDouble dvalue) {
        upperLimit.setValue(dvalue);
    }

    public ParameterValue getSensitivity() {
        return upperLimit;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    /** A whole-number parameter, which the search steps by one through its range. */
    public boolean isFixed() {
        return isClamping();
    }

    /**
     * Expresses the value and its bounds in the given unit system.
     */
    public void setUnitSystem(int unitSystem) {
        value.setSystem(unitSystem);
        getMinimum().setSystem(unitSystem);
        getMaximum().setSystem(unitSystem);
    }

    /**
     * The basin setter.
     * @param basin The basin element.
     */
    public void setBasin(BasinComponent basin) {
        this.basin = basin;
        setParameterType(OptimizerParameterType.ELEMENT);
    }

    /**
     * Compares two parameter objects for equality.
     * @param obj The parameter to be compared with this one.
     * @return True if both parameters names are equal.
     */
    @Override
    public boolean equals(Object obj) {
        // Two parameters are equal when their basin names match and their indexed display names
        // match, with both null counting as a match. The comparison goes through the shared
        // collator, so it follows the collator's strength rules rather than exact character
        // equality.
        boolean result = false;
        if (obj != null) {
            try {
                OptimizerParameter other = (OptimizerParameter) obj;
                if (getBasinName() != null && other.getBasinName() != null && DataUtil.getNameComparator().equals(getBasinName(), other.getBasinName())) {
                    if (getDisplayNameWithIndex() != null && other.getDisplayNameWithIndex() != null && DataUtil.getNameComparator().equals(getDisplayNameWithIndex(), other.getDisplayNameWithIndex())) {
                        result = true;
                    } else if (getDisplayNameWithIndex() == null && other.getDisplayNameWithIndex() == null) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else if (getBasinName() == null && other.getBasinName() == null) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (ClassCastException e) {
                // An object that is not an OptimizerParameter falls back to the superclass
                // comparison instead of simply returning false.
                result = super.equals(obj);
            }
        }
        return result;
    }

    /**
     * This method sets the optimizer parameter and the optimizer parameter type based on the string
     * representation of the parameter. It might point to a scale factor, snow, or element type.
     * @param name The name from which will be derived the parameter's value.
     * @param isSoilMoistureAccount True if the parameter is a soil moisture account type.
     * @return A status code.
     */
    public int applyParameter(String name, boolean isSoilMoistureAccount) {
        // The status is 0 on success and -1 on an empty name or an undefined computation method.
        // In both failure cases a message goes to the display list.
        int result = -1;
        if (name != null && name.length() >= 1) {
            computationMethod = findComputationMethod(name, isSoilMoistureAccount);
            // The minimum is copied from the found method before it is known whether that method
            // is defined. In the undefined case it is left as found.
            setMinimumFrom(computationMethod.getValue().withMinimum());
        } else {
            // An empty name disables the parameter and clears every stored value. optimizedValue
            // and trialValue may not exist yet, which is why they are null-checked.
            enabled = false;
            value.getValue().setUndefined();
            getMinimum().getValue().setUndefined();
            getMaximum().getValue().setUndefined();
            if (optimizedValue != null) {
                optimizedValue.getValue().setUndefined();
            }
            if (trialValue != null) {
                trialValue.getValue().setUndefined();
            }
            // The warning names the scope: all subbasins, snow, or the basin. For an element
            // parameter with no basin the argument stays null.
            Object[] objA = new Object[1];

            if (isScaleFactor()) {
                objA[0] = Messages.getString("Optparam_ALL_SUBBASINS");
            } else if (isSnow()) {
                objA[0] = Messages.getString("Optparam_SNOW_PARAMETERS");
            } else if (basin != null) {
                objA[0] = basin.getName();
            }

            ErrorProcessor.notifyError(10903, objA, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return -1;
            
        }
        // Report an error for an undefined computation method
        if (!computationMethod.getType().equals(UndefinedParameter.UNDEFINED)) {
            // buildParameterSet also sets the bounds and the optimized value's precision, so it
            // must run before the copies. The optimized and trial values then start as copies of
            // the current set with only the value cleared. Both must already exist on this path.
            value = buildParameterSet();
            optimizedValue.copyFrom(value);
            optimizedValue.getValue().setUndefined();
            trialValue.copyFrom(value);
            trialValue.getValue().setUndefined();
            result = 0;
        } else {
            Object[] objA = new Object[1];
            objA[0] = name;
            ErrorProcessor.notifyError(10900, objA, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            result = -1;
        }
        return result;
    }
    
    /**
     * This function takes a parameter name key, optionally followed by an index in parentheses,
     * and tries to find the corresponding data object.
     * @param key The parameter name, e.g. "Canopy Capacity (1)".
     * @param isSoilMoistureAccount True if the parameter is a soil moisture account type.
     * @return The data object with the keyed parameter name.
     */
    protected ModelParameter findComputationMethod(String key, boolean isSoilMoistureAccount) {
        ModelParameter m = new ModelParameter(UndefinedParameter.UNDEFINED, new ParameterValue());
        if (key != null && key.length() > 0) {
            // Splitting on either parenthesis turns "Canopy Capacity (1)" into "Canopy Capacity "
            // and "1", so the name is the trimmed first piece and the index is 1. A key without
            // parentheses keeps index 0. Any text after a closing parenthesis is ignored.
            String[] sA = key.split("[()]");
            String s = sA[0].trim();
            int index = 0;
            if (sA.length > 1) {
                if (sA[1].equalsIgnoreCase("Main")) {
                    // The word "Main" in place of a number maps to index 5. findParameterType
                    // reads index 5 on "Manning's n" as the channel roughness.
                    index = 5;
                } else {
                    // Integer.valueOf throws NumberFormatException for text that is not an
                    // integer, such as "(a)". Nothing here catches it, so it reaches the caller.
                    index = Integer.valueOf(sA[1]);
                }
            }
            // Check against the computation methods in the current parameter calculation scope
            boolean found = false;
            List computationMethods = getComputationMethodsInScope();
            Iterator i = computationMethods.iterator();
            while (i.hasNext()) {
                ModelParameter dataObject = (ModelParameter) i.next();
                // Soil moisture account keys are compared with the display name that includes the
                // category. All other keys are compared with the plain parameter name.
                if (isSoilMoistureAccount) {
                    String comparisonString = dataObject.getDisplayString2(true);
                    if (s.equals(comparisonString)) {
                        // For canopy, surface and loss rate parameters the index must match as
                        // well as the name. For any other category the first name match is taken,
                        // whatever its index.
                        if (dataObject.getItemType().category().equals(ComputationMethodCategory.CANOPY)) {
                            if (index == dataObject.getIndex()) {
                                m = dataObject;
                                found = true;
                                break;
                            }
                        } else if (dataObject.getItemType().category().equals(ComputationMethodCategory.SURFACE)) {
                            if (index == dataObject.getIndex()) {
                                m = dataObject;
                                found = true;
                                break;
                            }
                        } else if (dataObject.getItemType().category().equals(ComputationMethodCategory.LOSS_RATE)) {
                            if (index == dataObject.getIndex()) {
                                m = dataObject;
                                found = true;
                                break;
                            }
                        } else {
                            m = dataObject;
                            found = true;
                            break;
                        }
                    }
                } else {
                    String comparisonString = dataObject.getInternalName();
                    if (s.equals(comparisonString)) {
                        if (dataObject.getItemType().category().equals(ComputationMethodCategory.CANOPY)) {
                            if (index == dataObject.getIndex()) {
                                m = dataObject;
                                found = true;
                                break;
                            }
                        } else if (dataObject.getItemType().category().equals(ComputationMethodCategory.SURFACE)) {
                            if (index == dataObject.getIndex()) {
                                m = dataObject;
                                found = true;
                                break;
                            }
                        } else if (dataObject.getItemType().category().equals(ComputationMethodCategory.LOSS_RATE)) {
                            if (index == dataObject.getIndex()) {
                                m = dataObject;
                                found = true;
                                break;
                            }
                        } else {
                            m = dataObject;
                            found = true;
                            break;
                        }
                    }
                }
            }
            // If computation method is not found in current scope, check for parameter type
            if (!found && !isSoilMoistureAccount) {
                m = findParameterType(s, index, computationMethods);
            }
        }
        return m;
    }

    /**
     * This method returns the optimization run that this parameter is attached to.
     * @return The run object.
     */
    private OptimizationRun2 getModel() {
        // This cast assumes the parent is an OptimizationRun2. Any other parent type throws
        // ClassCastException here and in everything that reaches the run through it.
        OptimizationRun2 run2 = (OptimizationRun2) getOptimizer();
        return run2;
    }
    
    /**
     * This method returns the snow model for this optimization parameter's parent. 
     * @return The snow model object.
     */
    private SnowModel getSnowModel() {
        return getModel().getMeteorology().getSnowmelt();
    }
    
    /**
     * This method will return the computation method parameters available in the current model scope.
     * For a scale factor (ALL_SUBBASINS), the parameters of all subbasins in the run are gathered.
     * @return All parameters in the current scope.
     */
    private List getComputationMethodsInScope() {
        List basins;
        // For a scale factor the parameters of every subbasin are gathered into one flat list.
        // Lookups over it return the first matching subbasin's parameter.
        if (isScaleFactor()) {
            basins = getModel().getComponents();
            List elements = new ArrayList();
            Iterator i = basins.iterator();
            while (i.hasNext()) {
                BasinComponent element = (BasinComponent) i.next();
                if (element.getComponentType().equals(ComponentType.SUB_BASIN)) {
                    elements.addAll(element.getOtherItems());
                }
            }
            basins = elements;
        } else if (isSnow()) {
            basins = getSnowModel().getItems();
        } else {
            // In the element case the basin must already be set. With a null basin this call
            // throws NullPointerException.
            basins = basin.getOtherItems();
        }
        return basins;
    }

    /**
     * This function takes a parameter name and matches it to a parameter and model type.
     * @param key The parameter name
     * @param index The model identifier.
     * @param computationMethods All computation methods in current scope.
     * @return Closest matching saved computation method.
     */
    private ModelParameter findParameterType(String key, int index, List computationMethods) {
        ModelParameter result = new ModelParameter(UndefinedParameter.UNDEFINED, new ParameterValue());
        if (key != null && key.length() > 0) {
            Enum parameterType = UndefinedParameter.UNDEFINED;
            // For the baseflow reservoir keys the reservoir number is part of the name. The index
            // parsed from the key is replaced by that number, e.g. "BF Res.2 Storage Coef" always
            // searches with index 2.
            if (key.equalsIgnoreCase("BF Res.1 Storage Coef")) {
                parameterType = SmaGroundwaterReservoirParameterType.GW1_ROUTE_COEFFICIENT;
                index = 1;
            } else if (key.equalsIgnoreCase("BF Res.2 Storage Coef")) {
                parameterType = SmaGroundwaterReservoirParameterType.GW2_ROUTE_COEFFICIENT;
                index = 2;
            } else if (key.equalsIgnoreCase("BF Res.1 Number Steps")) {
                parameterType = SmaGroundwaterReservoirParameterType.GW1_NUMBER_RESERVOIRS;
                index = 1;
            } else if (key.equalsIgnoreCase("BF Res.2 Number Steps")) {
                parameterType = SmaGroundwaterReservoirParameterType.GW2_NUMBER_RESERVOIRS;
                index = 2;
            } else if (key.equalsIgnoreCase("Clark Storage Coefficient")) {
                parameterType = ClarkParameterType.R;
            } else if (key.equalsIgnoreCase("Const Rate Scale Factor")) {
                parameterType = InitialConstantParameterType.CONSTANT_LOSS_RATE_SF;
            } else if (key.equalsIgnoreCase("Deficit Constant Perc Rate")) {
                parameterType = DeficitConstantParameterType.PERCOLATION_RATE;
            } else if (key.equalsIgnoreCase("Deficit Constant Perc Rate Scale Factor")) {
                parameterType = DeficitConstantParameterType.PERCOLATION_RATE_SF;
            } else if (key.equalsIgnoreCase("Init Deficit Scale Factor")) {
                parameterType = DeficitConstantParameterType.INITIAL_DEFICIT_SF;
            } else if (key.equalsIgnoreCase("Max Deficit Scale Factor")) {
                parameterType = DeficitConstantParameterType.MAXIMUM_DEFICIT_SF;
            } else if (key.equalsIgnoreCase("Initial Range")) {
                parameterType = ExponentialLossParameterType.INITIAL_LOSS;
            } else if (key.equalsIgnoreCase("Initial Range Scale Factor")) {
                parameterType = ExponentialLossParameterType.INITIAL_LOSS_SF;
            } else if (key.equalsIgnoreCase("Hydr Cond Scale Factor")) {
                parameterType = GreenAmptParameterType.HYDRAULIC_CONDUCTIVITY_SF;
            } else if (key.equalsIgnoreCase("WetFront Suct Scale Factor")) {
                parameterType = GreenAmptParameterType.WETTING_FRONT_SUCTION_SF;
            } else if (key.equalsIgnoreCase("Init Loss Scale Factor")) {
                parameterType = InitialConstantParameterType.INITIAL_LOSS_SF;
            } else if (key.equalsIgnoreCase("Number of Steps")) {
                parameterType = MuskingumParameterType.NUMBER_STEPS;
            } else if (key.equalsIgnoreCase("Manning's n")) {
                // The index picks plane 1, plane 2 or the channel (5, from "Main"). It is then
                // reset to 0 so the search below matches entries stored with index 0. Any other
                // index leaves the type undefined, so the result stays undefined.
                if (index == 1) {
                    parameterType = KinematicWaveParameterType.PLANE1_ROUGHNESS;
                    index = 0;
                } else if (index == 2) {
                    parameterType = KinematicWaveParameterType.PLANE2_ROUGHNESS;
                    index = 0;
                } else if (index == 5) {
                    parameterType = KinematicWaveParameterType.CHANNEL_MANNINGS_N;
                    index = 0;
                }
            } else if (key.equalsIgnoreCase("n-value Ratio")) {
                parameterType = ChannelParameterType.N_VALUE_RATIO;
            } else if (key.equalsIgnoreCase("Recession Constant")) {
                parameterType = RecessionParameterType.RECESSION_FACTOR;
            } else if (key.equalsIgnoreCase("Initial Baseflow Rate")) {
                parameterType = RecessionParameterType.INITIAL_FLOW_RATIO;
            } else if (key.equalsIgnoreCase("Recession Threshold Flow")) {
                parameterType = RecessionParameterType.THRESHOLD_FLOW;
            } else if (key.equalsIgnoreCase("Recession Threshold Ratio")) {
                parameterType = RecessionParameterType.THRESHOLD_FLOW_TO_PEAK_RATIO;
            } else if (key.equalsIgnoreCase("Boussinesq Conductivity")) {
                parameterType = NonlinearBoussinesqParameterType.HYDRAULIC_CONDUCTIVITY;
            } else if (key.equalsIgnoreCase("Boussinesq Porosity")) {
                parameterType = NonlinearBoussinesqParameterType.POROSITY;
            } else if (key.equalsIgnoreCase("Boussinesq Porosity")) {
                parameterType = NonlinearBoussinesqParameterType.POROSITY;
            } else if (key.equalsIgnoreCase("Init Abstract Scale Factor")) {
                parameterType = ScsLossParameterType.INITIAL_ABSTRACTION_SF;
            } else if (key.equalsIgnoreCase("SCS Lag")) {
                parameterType = ScsTransformParameterType.LAG;
            } else if (key.equalsIgnoreCase("Pot Retention Scale Factor")) {
                parameterType = ScsLossParameterType.POTENTIAL_RETENTION_SF;
            } else if (key.equalsIgnoreCase("Canopy Capacity")) {
                parameterType = SimpleCanopyParameterType.STORAGE_CAPACITY;
            } else if (key.equalsIgnoreCase("Canopy Capacity Scale Fact")) {
                parameterType = SimpleCanopyParameterType.STORAGE_CAPACITY_SF;
            } else if (key.equalsIgnoreCase("Init Canopy Storage")) {
                parameterType = SimpleCanopyParameterType.INITIAL_STORAGE;
            } else if (key.equalsIgnoreCase("Init Canopy Stor Scale Fact")) {
                parameterType = SimpleCanopyParameterType.INITIAL_STORAGE_SF;
            } else if (key.equalsIgnoreCase("GW1 Capacity")) {
                parameterType = SoilMoistureAccountParameterType.GW1_STORAGE_CAPACITY;
            } else if (key.equalsIgnoreCase("GW1 Capacity Scale Factor")) {
                parameterType = SoilMoistureAccountParameterType.GW1_STORAGE_CAPACITY_SF;
            } else if (key.equalsIgnoreCase("GW1 Init Storage")) {
                parameterType = SoilMoistureAccountParameterType.GW1_INITIAL_STORAGE;
            } else if (key.equalsIgnoreCase("GW1 Init Stor Scale Factor")) {
                parameterType = SoilMoistureAccountParameterType.GW1_INITIAL_STORAGE_SF;
            } else if (key.equalsIgnoreCase("GW1 Max Perc Rate")) {
                parameterType = SoilMoistureAccountParameterType.GW1_PERC_RATE;
            } else if (key.equalsIgnoreCase("GW1 Perc Rate Scale Factor")) {
                parameterType = SoilMoistureAccountParameterType.GW1_PERC_RATE_SF;
            } else if (key.equalsIgnoreCase("GW1 Storage Coef")) {
                parameterType = SoilMoistureAccountParameterType.GW1_ROUTE_COEFF;
            } else if (key.equalsIgnoreCase("GW1 Stor Coef Scale Factor")) {
                parameterType = SoilMoistureAccountParameterType.GW1_ROUTE_COEFF_SF;
            } else if (key.equalsIgnoreCase("GW2 Capacity")) {
                parameterType = SoilMoistureAccountParameterType.GW2_STORAGE_CAPACITY;
            } else if (key.equalsIgnoreCase("GW2 Capacity Scale Factor")) {
                parameterType = SoilMoistureAccountParameterType.GW2_STORAGE_CAPACITY_SF;
            } else if (key.equalsIgnoreCase("GW2 Init Storage")) {
                parameterType = SoilMoistureAccountParameterType.GW2_INITIAL_STORAGE;
            } else if (key.equalsIgnoreCase("GW2 Init Stor Scale Factor")) {
                parameterType = SoilMoistureAccountParameterType.GW2_INITIAL_STORAGE_SF;
            } else if (key.equalsIgnoreCase("GW2 Max Perc Rate")) {
                parameterType = SoilMoistureAccountParameterType.GW2_PERC_RATE;
            } else if (key.equalsIgnoreCase("GW2 Perc Rate Scale Factor")) {
                parameterType = SoilMoistureAccountParameterType.GW2_PERC_RATE_SF;
            } else if (key.equalsIgnoreCase("GW2 Storage Coef")) {
                parameterType = SoilMoistureAccountParameterType.GW2_ROUTE_COEFF;
            } else if (key.equalsIgnoreCase("GW2 Stor Coef Scale Factor")) {
                parameterType = SoilMoistureAccountParameterType.GW2_ROUTE_COEFF_SF;            
            } else if (key.equalsIgnoreCase("Max Infil Rate")) {
                parameterType = SoilMoistureAccountParameterType.SOIL_INFILTRATION_RATE;
            } else if (key.equalsIgnoreCase("Max Infil Rate Scale Factor")) {
                parameterType = SoilMoistureAccountParameterType.SOIL_INFILTRATION_RATE_SF;
            } else if (key.equalsIgnoreCase("Soil Capacity")) {
                parameterType = SoilMoistureAccountParameterType.SOIL_STORAGE_CAPACITY;
            } else if (key.equalsIgnoreCase("Soil Capacity Scale Factor")) {
                parameterType = SoilMoistureAccountParameterType.SOIL_STORAGE_CAPACITY_SF;
            } else if (key.equalsIgnoreCase("Init Soil Storage")) {
                parameterType = SoilMoistureAccountParameterType.SOIL_INITIAL_STORAGE;
            } else if (key.equalsIgnoreCase("Init Soil Stor Scale Factor")) {
                parameterType = SoilMoistureAccountParameterType.SOIL_INITIAL_STORAGE_SF;
            } else if (key.equalsIgnoreCase("Max Soil Perc Rate")) {
                parameterType = SoilMoistureAccountParameterType.SOIL_PERC_RATE;
            } else if (key.equalsIgnoreCase("Soil Perc Rate Scale Factor")) {
                parameterType = SoilMoistureAccountParameterType.SOIL_PERC_RATE_SF;
            } else if (key.equalsIgnoreCase("Surface Capacity")) {
                parameterType = SimpleSurfaceParameterType.STORAGE_CAPACITY;
            } else if (key.equalsIgnoreCase("Surface Cap. Scale Factor")) {
                parameterType = SimpleSurfaceParameterType.STORAGE_CAPACITY_SF;
            } else if (key.equalsIgnoreCase("Init Surface Storage")) {
                parameterType = SimpleSurfaceParameterType.INITIAL_STORAGE;
            } else if (key.equalsIgnoreCase("Init Surf Stor Scale Factor")) {
                parameterType = SimpleSurfaceParameterType.INITIAL_STORAGE_SF;
            } else if (key.equalsIgnoreCase("Tension Zone Capacity")) {
                parameterType = SoilMoistureAccountParameterType.SOIL_TENSION_CAPACITY;
            } else if (key.equalsIgnoreCase("Ten. Zone Cap. Scale Factor")) {
                parameterType = SoilMoistureAccountParameterType.SOIL_TENSION_CAPACITY_SF;
            } else if (key.equalsIgnoreCase("Snyder Lag")) {
                parameterType = SnyderParameterType.TP;
            }                        
            
            // Look through the computation methods to see if the parameter exists there.
            if (parameterType != UndefinedParameter.UNDEFINED) {
                // An entry matches only when both its type and its index equal the requested ones.
                // The first match in list order is returned.
                Iterator i = computationMethods.iterator();
                while (i.hasNext()) {
                    ModelParameter dataObject = (ModelParameter) i.next();
                    if (parameterType.equals(dataObject.getType()) &&
                        index == dataObject.getIndex()) {
                        result = dataObject;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * The parameter type setter.
     * @param parameterType The parameter type can be SNOW, SCALE_FACTOR, or ELEMENT.
     */
    public void setParameterType(OptimizerParameterType parameterType) {
        this.parameterType = parameterType;
    }

    /**
     * The computation method getter.
     * @return The computation method.
     */
    public ModelParameter getComputationMethod() {
        return this.computationMethod;
    }

    /**
     * Returns the non-localized name of the basin that is associated with this parameter.
     * Protected against uninitialized basin name.
     * Use getLocalizedName to get the localized string for display.
     * @return The name of the basin.
     */
    public String getBasinName() {
        // These fixed English names are used by equals, so the comparison does not depend on the
        // display language. An element parameter with no basin yields an empty string.
        String temp = "";
        if (isScaleFactor()) {
            temp = "All Subbasins";       
        } else if (isSnow()) {
            temp = "Snow Parameters";
        } else if (basin != null) {
            temp = basin.getName();
        }
        return temp;
    }

    /**
     * Returns the name of the basin that is associated with this parameter.
     * Protected against uninitialized basin name.
     * @return The name of the basin.
     */
    public String getLocalizedName() {
        // This is the display counterpart of getBasinName and uses the localized labels. Because
        // of that it must not be used for equality.
        String temp = "";
        if (isScaleFactor()) {
            temp = Messages.getString("Optparam_ALL_SUBBASINS");       
        } else if (isSnow()) {
            temp = Messages.getString("Optparam_SNOW_PARAMETERS");
        } else if (basin != null) {
            temp = basin.getName();
        }
        return temp;
    }

    /**
     * Returns the name of the computation method.
     * Protected against null computation method.
     * @return The computation method name.
     */
    public String getDisplayNameWithIndex() {
        String s = null;
        if (computationMethod != null) {
            s = computationMethod.getInternalName();
            // Index 0 gets no suffix. For example, "Canopy Capacity" with index 1 becomes "Canopy
            // Capacity (1)".
            if (computationMethod.getIndex() > 0) {
                s = new StringBuilder(String.valueOf(s)).append(" (").append(computationMethod.getIndex()).append(")").toString();
            }
        }
        return s;
    }

    /**
     * Returns the name of the computation method.
     * Protected against null computation method.
     * @return The computation method name.
     */
    public String getDisplayNameWithCategory() {
        String s = null;
        if (computationMethod != null) {
            s = computationMethod.getDisplayString2(true);
            // Only canopy, surface and loss rate names get the index suffix. These are the same
            // categories whose index findComputationMethod checks.
            if (computationMethod.getIndex() > 0) {
                if (computationMethod.getItemType().category().equals(ComputationMethodCategory.CANOPY)) {
                    s = new StringBuilder(String.valueOf(s)).append(" (").append(computationMethod.getIndex()).append(")").toString();
                } else if (computationMethod.getItemType().category().equals(ComputationMethodCategory.SURFACE)) {
                    s = new StringBuilder(String.valueOf(s)).append(" (").append(computationMethod.getIndex()).append(")").toString();
                } else if (computationMethod.getItemType().category().equals(ComputationMethodCategory.LOSS_RATE)) {
                    s = new StringBuilder(String.valueOf(s)).append(" (").append(computationMethod.getIndex()).append(")").toString();
                }
            }
        }
        return s;
    }

    /**
     * The parameter type getter.
     * @return The parameter type.
     */
    public OptimizerParameterType getParameterType() {
        return parameterType;
    }

    /**
     * Returns true if the parameter is a scale factor.
     * @return True if the parameter is a scale factor.
     */
    public boolean isScaleFactor() {
        // The three type tests are exclusive, since each compares the single stored type. A
        // parameter whose basin was set is ELEMENT unless setParameterType is called afterwards.
        return this.getParameterType().equals(OptimizerParameterType.SCALE_FACTOR);
    }
    
    /**
     * Returns true if it is a snow factor.
     * @return True if it is a snow factor.
     */
    public boolean isSnow() {
        return this.getParameterType().equals(OptimizerParameterType.SNOW);
    }

    /**
     * Returns true if a basin element.
     * @return True if a basin element.
     */
    public boolean isElement() {
        return this.getParameterType().equals(OptimizerParameterType.ELEMENT);
    }

    /**
     * The category getter.
     * @return The category of the computation method.
     */
    public ComputationMethodCategory getCategory() {        
        return computationMethod.getItemType().category();
    }

    /**
     * Returns true if the parameter is defined.
     * @return True if the parameter is defined.
     */
    public boolean isDefined() {
        boolean defined = true;
        // A parameter counts as defined exactly when its computation method type is not UNDEFINED.
        if (computationMethod.getType().equals(UndefinedParameter.UNDEFINED)) {
            defined = false;
        }
        return defined;
    }

    /**
     * State of basin getter.
     * @return True if a basin has been set.
     */
    public boolean hasBasin() {
        boolean temp = false;
        if (basin != null) {
            temp = true;
        }
        return temp;
    }

    /**
     * State of parameter getter.
     * @return True if the parameter has been set.
     */
    public boolean hasParameter() {
        boolean temp = false;
        if (computationMethod != null) {
            if (!computationMethod.getType().equals(UndefinedParameter.UNDEFINED)) {
                temp = true;
            }
        }
        return temp;
    }

    /**
     * This method should be used after all the parameters are set.
     * It applies the parameter value to the computation method
     * for this particular single basin.
     * @param parameter The parameter value set.
     * @return A status code.
     */
    public int applyToBasin(ParameterValue parameter) {
        // This needs a basin and a resolved computation method, i.e. a successful applyParameter.
        // With no basin it throws NullPointerException.
        basin.setFlowFor(computationMethod, parameter.getValue());
        return 0;
    }

    /**
     * In the case of scale factor elements set the parameter for all subbasins.
     * In the case of snow set the parameter on the snow model.
     * @param parameter The parameter set to apply to basins/gauges.
     * @param selectedItems The items representing the current scope.
     * @return A status code.
     */
    public int applyToBasins(ParameterValue parameter, List selectedItems) {
        switch (getParameterType()) {
            case ELEMENT: {
                applyToBasin(parameter);
                break;
            }
            case SCALE_FACTOR: {
                // Search through all subbasins for the scaling factor parameter
                if (getCategory().equals(ComputationMethodCategory.LOSS_RATE)) {
                    Iterator i = selectedItems.iterator();
                    while (i.hasNext()) {
                        BasinComponent basinElement = (BasinComponent) i.next();
                        if (!basinElement.getComponentType().equals(ComponentType.SUB_BASIN)) {
                            continue;
                        }
                        basinElement.setFlowFor(computationMethod, parameter.getValue());
                    }
                }
                break;
            }
            case SNOW: {                
                // Snow parameters are written to the run's snow model, not to any basin element.
                getSnowModel().setValue(getComputationMethod(), parameter.getValue());
                break;
            }
            default: {
                // No other type is defined.
                break;
            }
        }
        // The status is always 0. Failures show up only as exceptions from the calls above.
        return 0;
    }

    /**
     * Sets the minimum and maximum from the given pair.
     * @param parameters The pair holding the minimum and maximum.
     */
    private void setLimitsFromPair(ParameterFormat parameters) {
        setMinimum(parameters.getFirst().getValue());
        setMaximum(parameters.getSecond().getValue());
    }

    /**
     * Sets the minimum and maximum from the given parameter value.
     */
    private void setLimitsFromValue(ParameterValue parameters) {
        setMinimum(new HecDouble(parameters.getMinimum()));
        setMaximum(new HecDouble(parameters.getMaximum()));
    }

    /**
     * This method helps build a parameter value object for saving.
     * @return The new parameter set saved in the instance variables for this object.
     */
    private ParameterValue buildParameterSet() {
        ParameterValue tempParams = new ParameterValue(Constants.DEFAULT_UNITS, 0);
        if (isScaleFactor()) {
            tempParams.setSystem(getValue().getSystem());
            // A scale factor starts at 1.0, leaving the scaled value unchanged, with 2 decimal
            // places. Its bounds are taken from this same value object.
            tempParams.setValueInSystem(1.0, 2);
            setLimitsFromValue(tempParams);
        } else if (isSnow()) {
            SnowModel snowModel = getSnowModel();
            // Snow and element parameters take their starting value from the model. Their bounds
            // come from the stored minimum and maximum pair.
            tempParams = snowModel.getValue(computationMethod);
            setLimitsFromPair(snowModel.getSeries(computationMethod));
        } else {
            tempParams = basin.computeFlowFor(computationMethod);
            setLimitsFromPair(basin.toSummaryRecord(computationMethod));
        }
        // Bound precision is only ever widened to the value's precision, never narrowed, and the
        // optimized value gets one extra digit. For example, a value with 2 decimals and a minimum
        // with 1 gives a minimum of 2 and an optimized value of 3. A negative precision leaves all
        // three untouched.
        int precision = tempParams.getValue().precision();
        if (precision >= 0) {
            if (precision > getMinimum().getValue().precision()) {
                getMinimum().getValue().setPrecision(precision);
            }
            if (precision > getMaximum().getValue().precision()) {
                getMaximum().getValue().setPrecision(precision);
            }
            optimizedValue.getValue().setPrecision(precision + 1);
        }
        return tempParams;
    }
}
