package hms.model.project.optimizer;

import hec.heclib.util.HecDouble;

import hms.model.basin.Basin;

import java.io.PrintWriter;

/**
 * Stores information for a single parameter from a basin model.
 *
 * This stores constraints, initial and computed values, and information on locking.
 */
class OptimizerParameter2 {
	/**
	 * Fields start as empty strings and empty HecDouble values; the getters return the live
	 * objects, so callers that change a returned value change this parameter.
	 */
	private String componentName;
	private String parameterName;

	private HecDouble initialValue;
	private HecDouble minimumConstraint;
	private HecDouble maximumConstraint;
	private boolean locked;
    private boolean integer;

	/**
	 * Optimized value and sensitivity are filled after a run and are left undefined until then, so
	 * writeSummary omits them.
	 */
	private HecDouble optimizedValue;
	private HecDouble sensitivity;

	private int index;
	private Basin basin;

	/**
	 * Creates an Optimizer Parameter.
	 */
	protected OptimizerParameter2() {
		this.componentName = "";
		this.parameterName = "";
		this.initialValue = new HecDouble();
		this.minimumConstraint = new HecDouble();
		this.maximumConstraint = new HecDouble();
		this.locked = false;
        this.integer = false;
		this.optimizedValue = new HecDouble();
		this.sensitivity = new HecDouble();
		this.index = 0;
	}

	/**
	 * Creates an Optimizer Parameter using the values in the given parameter.
	 *
	 * @param toCopy the parameter to copy.
	 */
	protected OptimizerParameter2(OptimizerParameter2 toCopy) {
		this.componentName = toCopy.getComponentName();
		this.parameterName = toCopy.getParameterName();
		this.initialValue = new HecDouble(toCopy.getInitialValue());
		this.minimumConstraint = new HecDouble(toCopy.getMinimumConstraint());
		this.maximumConstraint = new HecDouble(toCopy.getMaximumConstraint());
		this.locked = toCopy.isLocked();
        this.integer = toCopy.isInteger();
		this.optimizedValue = new HecDouble(toCopy.getOptimizedValue());
		this.sensitivity = new HecDouble(toCopy.getSensitivity());
		this.index = toCopy.getIndex();
	}

	/**
	 * Creates an Optimizer Parameter using the values in the given parameter control.
	 *
	 * @param control the parameter control from the optimizer that is being cloned.
	 */
	protected OptimizerParameter2(OptimizerParameter control) {
		this.componentName = control.getBasinName();
		this.parameterName = control.getDisplayNameWithIndex();
		this.initialValue = new HecDouble(control.getValue().getValue());
		this.minimumConstraint = new HecDouble(control.getMinimum().getValue());
		this.maximumConstraint = new HecDouble(control.getMaximum().getValue());
		this.optimizedValue = new HecDouble(control.getOptimizedValue().getValue());
		this.sensitivity = new HecDouble(control.getSensitivity().getValue());

		this.locked = control.isLocked();
        this.integer = control.getValue().getPrecision() == 0;
	}

	/**
	 * Sets the component name for this Optimizer Parameter.
	 *
	 * @param name The component name for this parameter.
	 */
	protected void setComponentName(String name) {
		this.componentName = name;
	}

	/**
	 * Retrieves the component name for this Optimizer Parameter.
	 *
	 * @return The name of the component.
	 */
	protected String getComponentName() {
		return this.componentName;
	}

	/**
	 * Sets the parameter name for this Optimizer Parameter.
	 *
	 * @param name The name of this parameter.
	 */
	protected void setParameterName(String name) {
		this.parameterName = name;
	}

	/**
	 * Retrieves the parameter name for this Optimizer Parameter.
	 *
	 * @return The name of the parameter.
	 */
	protected String getParameterName() {
		return this.parameterName;
	}

	/**
	 * Set the initial value for this parameter.
	 *
	 * @param value The initial value for this parameter.
	 */
	protected void setInitialValue(HecDouble value) {
		// Copies the value into the existing object, so a later change to the argument does not
		// reach this parameter.
		this.initialValue.set(value);
	}

	/**
	 * Retrieves the initial value for this OptimizerParameter.
	 *
	 * @return the initial value for this parameter.
	 */
	protected HecDouble getInitialValue() {
		return this.initialValue;
	}

	/**
	 * Set the minimum constraint for this parameter.
	 *
	 * @param value The minimum constraint value for this parameter.
	 */
	protected void setMinimumConstraint(HecDouble value) {
		this.minimumConstraint.set(value);
	}

	/**
	 * Retrieves the minimum constraint for this OptimizerParameter.
	 *
	 * @return the minimum constraint for this parameter.
	 */
	protected HecDouble getMinimumConstraint() {
		return this.minimumConstraint;
	}

	/**
	 * Set the maximum constraint for this parameter.
	 *
	 * @param value The maximum constraint value for this parameter.
	 */
	protected void setMaximumConstraint(HecDouble value) {
		this.maximumConstraint.set(value);
	}

	/**
	 * Retrieves the maximum constraint for this OptimizerParameter.
	 *
	 * @return the maximum constraint for this parameter.
	 */
	protected HecDouble getMaximumConstraint() {
		return this.maximumConstraint;
	}

	/**
	 * Sets whether the parameter is locked and can't be changed by the process.
	 *
	 * @param state true if locked, false if unlocked.
	 */
	protected void setLocked(boolean state) {
		this.locked = state;
	}

	/**
	 * Retrieves whether the parameter is locked and thus can't change in the process.
	 *
	 * @return true if locked, false if unlocked.
	 */
	protected boolean isLocked() {
		return this.locked;
	}


	/**
	 * Retrieves whether the parameter must be an integer.
	 *
	 * @return true if the parameter is an integer, false if not.
	 */
	protected boolean isInteger() {
		return this.integer;
	}


	/**
	 * Sets the optimized value.
	 *
	 * @param value The new optimized value.
	 */
	protected void setOptimizedValue(HecDouble value) {
		this.optimizedValue.set(value);
	}

	/**
	 * Gets the optimized value.
	 *
	 * @return The optimized value.
	 */
	protected HecDouble getOptimizedValue() {
		return this.optimizedValue;
	}

	/**
	 * Sets the sensitivity value.
	 *
	 * @param value the new sensitivity value.
	 */
	protected void setSensitivity(HecDouble value) {
		this.sensitivity.set(value);
	}

	/**
	 * Gets the sensitivity value.
	 *
	 * @return the sensitivity value.
	 */
	protected HecDouble getSensitivity() {
		return this.sensitivity;
	}

	/**
	 * Gets the index for this OptimizerParameter.
	 *
	 * @return the index.
	 */
	protected int getIndex() {
		return this.index;
	}

	/**
	 * Sets the index for this OptimizerParameter.
	 *
	 * @param index for this OptimizerParameter.
	 */
	protected void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Stored here only; no other shown method reads the basin.
	 */
	protected void setBasin(Basin basin) {
		this.basin = basin;
	}

	/**
	 * Writes one labelled line per field; values that are not defined are skipped, while Locked is
	 * always written and Integer only when it is true.
	 */
	protected void writeSummary(PrintWriter writer) {
		writer.println("     Component: " + this.getComponentName());
		writer.println("     Parameter: " + this.getParameterName());
        if( this.isInteger()){
		    writer.println("     Integer: Yes");
        }
		HecDouble parameter = this.getInitialValue();
		if (parameter.isDefined()) {
			writer.println("     Initial Value: " + parameter);
		}

		parameter = this.getMinimumConstraint();
		if (parameter.isDefined()) {
			writer.println("     Minimum Constraint: " + parameter);
		}
		parameter = this.getMaximumConstraint();
		if (parameter.isDefined()) {
			writer.println("     Maximum Constraint: " + parameter);
		}
		writer.println("     Locked: " + (this.isLocked() ? "Yes" : "No"));
		parameter = this.getOptimizedValue();
		if (parameter.isDefined()) {
			writer.println("     Optimized Value: " + parameter);
		}
		parameter = this.getSensitivity();
		if (parameter.isDefined()) {
			writer.println("     Sensitivity: " + parameter);
		}
	}
}
