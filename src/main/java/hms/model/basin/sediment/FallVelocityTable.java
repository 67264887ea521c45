package hms.model.basin.sediment;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Parameterized;
import hms.ParameterValue;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the specific gravity and three unit weights for sediment grains, and notifies
 * SedimentPropertiesListener instances when one changes. Each setter returns the error count from
 * parsing or setting the value.
 */
public class FallVelocityTable implements Parameterized
{
	// parameters

	private ParameterValue specificGravity;
	private ParameterValue sandGravelUnitWeight;
	private ParameterValue siltUnitWeight;
	private ParameterValue clayUnitWeight;

	// Lists

	protected List listeners;

	//  Indicates whether any parameter changed since the parameters were
	//  last read or written.
	private boolean modified;

	/**
	* FallVelocityTable constructor comment.
	*/
	public FallVelocityTable()
	{
		super();

		specificGravity = new ParameterValue(Constants.UNITS_SPECIFIC_GRAVITY, 1);
		sandGravelUnitWeight = new ParameterValue(Constants.UNITS_UNIT_WEIGHT, 1);
		siltUnitWeight = new ParameterValue(Constants.UNITS_UNIT_WEIGHT, 1);
		clayUnitWeight = new ParameterValue(Constants.UNITS_UNIT_WEIGHT, 1);

		
		// Only the unit weights use this table as converter, so specific gravity never reaches
		// readValue or readAlternateValue from here.
		sandGravelUnitWeight.setConverter(this);
		siltUnitWeight.setConverter(this);
		clayUnitWeight.setConverter(this);

		specificGravity.setValueWithPrecision(2.65, 2);
		sandGravelUnitWeight.setValueWithPrecision(93.0, 0);
		siltUnitWeight.setValueWithPrecision(65.0, 0);
		clayUnitWeight.setValueWithPrecision(30.0, 0);

		// The defaults above go straight to the ParameterValue objects, so no change event fires
		// and the listener list can be created afterwards.
		listeners = new ArrayList();
		// A new table starts unmodified even though defaults were just assigned.
		setModified(false);
	}

	/**
	 * FallVelocityTable copy constructor.
	 */
	public FallVelocityTable(FallVelocityTable source)
	{
		super();

		specificGravity = new ParameterValue(source.specificGravity);
		sandGravelUnitWeight = new ParameterValue(source.sandGravelUnitWeight);
		siltUnitWeight = new ParameterValue(source.siltUnitWeight);
		clayUnitWeight = new ParameterValue(source.clayUnitWeight);

		// Listeners are not carried over; the copy starts with none and unmodified.
		listeners = new ArrayList();
		setModified(false);
	}

	/**
	 * Called whenever a ParameterValue is parsing a value. This gives a chance to
	 * to convert alternate units to standard units. Unit weights are rescaled
	 * when the value was parsed in alternate units.
	 *
	 * @param parameter Parameter value to check.
	 * @return Converted value.
	 */
	@Override
	public HecDouble readValue(ParameterValue parameter)
	{
		// Starts from a copy of the stored value, which is returned unchanged when no rescaling
		// applies.
		HecDouble value = new HecDouble(parameter.getValue());

		int parsedUnits = parameter.getSystem();
		// Only values whose parsed units are 2 are rescaled; any other value comes back as stored.
		if (parsedUnits == 2)
		{
			double dValue = parameter.getValue().value();
			int p = parameter.getValue().precision();
			if (parameter.getParamType().matches(Constants.UNITS_UNIT_WEIGHT))
			{
				dValue *= HecDataConversion.conversionFactor(170, 270)
					/ HecDataConversion.conversionFactor(120, 220);
				// Precision grows by one digit here and readAlternateValue drops it again, so the
				// two conversions stay symmetric.
				p++;
			}
			value.set(dValue, p);
		}
		return (value);
	}

	/**
	 * Called whenever a ParameterValue is parsing a value. This gives a chance to
	 * to convert standard units to alternate units. Unit weights are rescaled
	 * when the value was parsed in standard units.
	 *
	 * @param parameter Parameter value to check.
	 * @return Converted value.
	 */
	@Override
	public HecDouble readAlternateValue(ParameterValue parameter)
	{
		HecDouble value = new HecDouble(parameter.getValue());

		int parsedUnits = parameter.getSystem();
		// Mirror of readValue: runs for parsed units 1, takes the conversion factors in reverse
		// order and lowers precision by one.
		if (parsedUnits == 1)
		{
			double dValue = parameter.getValue().value();
			int p = parameter.getValue().precision();
			if (parameter.getParamType().matches(Constants.UNITS_UNIT_WEIGHT))
			{
				dValue *= HecDataConversion.conversionFactor(270, 170)
					/ HecDataConversion.conversionFactor(220, 120);
				p--;
			}
			value.set(dValue, p);
		}
		return (value);
	}

	/**
	* write the fall velocity table
	* @param writer the writer to write the model data to
	*/
	public void writeProperties(PrintWriter writer)
	{
		writer.println("     Sediment Properties: ");
		writer.println("     Sediment Specific Gravity: " + specificGravity.format(2));
		writer.println("     Unit Weight Sand Gravel: " + sandGravelUnitWeight.format(2));
		writer.println("     Unit Weight Silt: " + siltUnitWeight.format(2));
		writer.println("     Unit Weight Clay: " + clayUnitWeight.format(2));
		writer.println("     End Sediment Properties: ");
		// Flag as not modified after writing
		setModified(false);
	}

	/**
	* read in the properties for the fall velocity table
	* @param lines the list of properties to read in
	*/
	public void readProperties(List lines)
	{
		// One buffer in parse mode 2 is reused for every record. The setters compare by equality,
		// so a value equal to the current one fires no event.
		ParameterValue valueBuffer = new ParameterValue();
		valueBuffer.setParseMode(2);

		int n = lines.size();
		for (int i = 0; i < n; i++)
		{
			PropertyRecord pr = (PropertyRecord) lines.get(i);
			// Records already consumed by another reader are skipped. Each record matched here is
			// marked used so later readers skip it, and unknown keys stay unused.
			if (pr.used)
			{
				continue;
			}

			if (pr.key.equalsIgnoreCase("SedimentSpecificGravity"))
			{
				pr.used = true;
				valueBuffer.parseValue(pr.value);
				setSpecificGravity(valueBuffer.getValue());
			}
			else if (pr.key.equalsIgnoreCase("UnitWeightSandGravel"))
			{
				pr.used = true;
				valueBuffer.parseValue(pr.value);
				setSandGravelUnitWeight(valueBuffer.getValue());
			}
			else if (pr.key.equalsIgnoreCase("UnitWeightSilt"))
			{
				pr.used = true;
				valueBuffer.parseValue(pr.value);
				setSiltUnitWeight(valueBuffer.getValue());
			}
			else if (pr.key.equalsIgnoreCase("UnitWeightClay"))
			{
				pr.used = true;
				valueBuffer.parseValue(pr.value);
				setClayUnitWeight(valueBuffer.getValue());
			}
			else if (pr.key.equalsIgnoreCase("EndSedimentProperties"))
			{
				// Reading stops at the end marker, and records after it stay unused for other
				// readers.
				pr.used = true;
				break;
			}
		}
		// The setters above mark the table modified and fire events; the loaded values are then
		// treated as unmodified.
		setModified(false);
	}

	/** Validates each of the instance variables for a specific instance of FallVelocityTable.*/
	public int validate(String name)
	{
		// Each parameter adds at most one error, either undefined or bad status, so the result
		// ranges from 0 to 4. The given name is the single message argument.
		int errors = 0;
		Object[] objects = new Object[1] ;
		objects[0] = name;
		if (!specificGravity.isDefined())
		{
			ErrorProcessor.notifyError(43950, objects, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}
		else if (specificGravity.checkStatus() != 0)
		{
			ErrorProcessor.notifyError(43951, objects, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}
		if (!clayUnitWeight.isDefined())
		{
			ErrorProcessor.notifyError(43952, objects, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}
		else if (clayUnitWeight.checkStatus() != 0)
		{
			ErrorProcessor.notifyError(43953, objects, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}
		if (!siltUnitWeight.isDefined())
		{
			ErrorProcessor.notifyError(43954, objects, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}
		else if (siltUnitWeight.checkStatus() != 0)
		{
			ErrorProcessor.notifyError(43955, objects, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}
		if (!sandGravelUnitWeight.isDefined())
		{
			ErrorProcessor.notifyError(43956, objects, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}
		else if (sandGravelUnitWeight.checkStatus() != 0)
		{
			ErrorProcessor.notifyError(43957, objects, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}
		return errors;
	}

	// Accessor methods

	/**
	* Gets specificGravity.
	*/
	public ParameterValue getSpecificGravity()
	{
		return (specificGravity);
	}

	/**
	* Sets specificGravity. Fires onSpecificGravityChanged
	* @param value the value to set
	*/
	public synchronized int setSpecificGravity(String value)
	{
		// An identical text, ignoring case, returns 0 without parsing, without firing an event and
		// without marking the table modified.
		if (specificGravity.toString().compareToIgnoreCase(value) == 0)
		{
			return (0);
		}
		int errors = 0;
		// The change event fires after parsing even when parseValue reports errors.
		errors += specificGravity.parseValue(value);
		fireSpecificGravityChanged();
		return (errors);
	}

	/**
	* Sets specificGravity. Fires onSpecificGravityChanged
	* @param value the value to set
	*/
	public synchronized int setSpecificGravity(HecDouble value)
	{
		// Equal values return 0 with no event; any other value fires the event whatever
		// setHecValue returns.
		if (specificGravity.getValue().equals(value))
			return (0);

		int errors = 0;
		errors += specificGravity.setHecValue(value);
		fireSpecificGravityChanged();
		return (errors);
	}

	/**
	* Gets sandGravelUnitWeight.
	*/
	public ParameterValue getSandGravelUnitWeight()
	{
		return (sandGravelUnitWeight);
	}

	/**
	* Sets sandGravelUnitWeight. Fires onSandGravelUnitWeightChanged
	* @param value the value to set
	*/
	public synchronized int setSandGravelUnitWeight(String value)
	{
		if (sandGravelUnitWeight.toString().compareToIgnoreCase(value) == 0)
		{
			return (0);
		}
		int errors = 0;
		errors += sandGravelUnitWeight.parseValue(value);
		fireSandGravelUnitWeightChanged();
		return (errors);
	}

	/**
	* Sets sandGravelUnitWeight. Fires onSandGravelUnitWeightChanged
	* @param value the value to set
	*/
	public synchronized int setSandGravelUnitWeight(HecDouble value)
	{
		if (sandGravelUnitWeight.getValue().equals(value))
			return (0);

		int errors = 0;
		errors += sandGravelUnitWeight.setHecValue(value);
		fireSandGravelUnitWeightChanged();
		return (errors);
	}

	/**
	 * returns the unit weight for the given grain type.
	 * @param grainType The grain type.
	 * @return The unit weight.
	 */
	public double getUnitWeight(GrainType grainType)
	{
		double unitWeight = 0.0;

		// A null grain type throws NullPointerException at this switch. Sand, gravel, cobble and
		// boulder all share the sand-gravel weight, and values come in standard units.
		switch (grainType)
		{
			// Grain types not listed below get a unit weight of 0.0.
			default:
				unitWeight = 0.0;
				break;

			case CLAY:
				unitWeight = getClayUnitWeight().getSiValue().value();
				break;

			case SILT:
				unitWeight = getSiltUnitWeight().getSiValue().value();
				break;

			case BOULDER:
				unitWeight = getSandGravelUnitWeight().getSiValue().value();
				break;

			case COBBLE:
				unitWeight = getSandGravelUnitWeight().getSiValue().value();
				break;

			case GRAVEL:
				unitWeight = getSandGravelUnitWeight().getSiValue().value();
				break;

			case SAND:
				unitWeight = getSandGravelUnitWeight().getSiValue().value();
				break;
		}

		return (unitWeight);
	}

	/**
	* Gets siltUnitWeight.
	*/
	public ParameterValue getSiltUnitWeight()
	{
		return (siltUnitWeight);
	}

	/**
	* Sets siltUnitWeight. Fires onSiltUnitWeightChanged
	* @param value the value to set
	*/
	public synchronized int setSiltUnitWeight(String value)
	{
		if (siltUnitWeight.toString().compareToIgnoreCase(value) == 0)
		{
			return (0);
		}
		int errors = 0;
		errors += siltUnitWeight.parseValue(value);
		fireSiltUnitWeightChanged();
		return (errors);
	}

	/**
	* Sets siltUnitWeight. Fires onSiltUnitWeightChanged
	* @param value the value to set
	*/
	public synchronized int setSiltUnitWeight(HecDouble value)
	{
		if (siltUnitWeight.getValue().equals(value))
			return (0);

		int errors = 0;
		errors += siltUnitWeight.setHecValue(value);
		fireSiltUnitWeightChanged();
		return (errors);
	}

	/**
	* Gets clayUnitWeight.
	*/
	public ParameterValue getClayUnitWeight()
	{
		return (clayUnitWeight);
	}

	/**
	* Sets clayUnitWeight. Fires onClayUnitWeightChanged
	* @param value the value to set
	*/
	public synchronized int setClayUnitWeight(String value)
	{
		if (clayUnitWeight.toString().compareToIgnoreCase(value) == 0)
		{
			return (0);
		}
		int errors = 0;
		errors += clayUnitWeight.parseValue(value);
		fireClayUnitWeightChanged();
		return (errors);
	}

	/**
	* Sets clayUnitWeight. Fires onClayUnitWeightChanged
	* @param value the value to set
	*/
	public synchronized int setClayUnitWeight(HecDouble value)
	{
		if (clayUnitWeight.getValue().equals(value))
			return (0);

		int errors = 0;
		errors += clayUnitWeight.setHecValue(value);
		fireClayUnitWeightChanged();
		return (errors);
	}

	/**
	* Fires onSpecificGravityChanged to all listeners attached to this instance
	*/
	private void fireSpecificGravityChanged()
	{
		setModified(true);
		List localList = null;
		// Listeners are copied under the lock and called outside it, so a callback can add or
		// remove listeners without disturbing this loop.
		synchronized (listeners)
		{
			localList = new ArrayList(listeners);
		}
		// Every listener receives the same new ParameterValue built from the field, not the field
		// itself.
		ParameterValue localValue = new ParameterValue(specificGravity);
		Iterator anEnum = localList.iterator();
		while (anEnum.hasNext())
		{
			try
			{
				// Entries that are not SedimentPropertiesListener are skipped silently.
				SedimentPropertiesListener l = (SedimentPropertiesListener) anEnum.next();
				l.onSpecificGravityChanged(localValue);
			}
			catch (ClassCastException ex)
			{
			}
		}
	}

	/**
	* Fires onSandGravelUnitWeightChanged to all listeners attached to this instance
	*/
	private void fireSandGravelUnitWeightChanged()
	{
		setModified(true);
		List localList = null;
		synchronized (listeners)
		{
			localList = new ArrayList(listeners);
		}
		ParameterValue localValue = new ParameterValue(sandGravelUnitWeight);
		Iterator anEnum = localList.iterator();
		while (anEnum.hasNext())
		{
			try
			{
				SedimentPropertiesListener l = (SedimentPropertiesListener) anEnum.next();
				l.onSandGravelUnitWeightChanged(localValue);
			}
			catch (ClassCastException ex)
			{
			}
		}
	}

	/**
	* Fires onSiltUnitWeightChanged to all listeners attached to this instance
	*/
	private void fireSiltUnitWeightChanged()
	{
		setModified(true);
		List localList = null;
		synchronized (listeners)
		{
			localList = new ArrayList(listeners);
		}
		ParameterValue localValue = new ParameterValue(siltUnitWeight);
		Iterator anEnum = localList.iterator();
		while (anEnum.hasNext())
		{
			try
			{
				SedimentPropertiesListener l = (SedimentPropertiesListener) anEnum.next();
				l.onSiltUnitWeightChanged(localValue);
			}
			catch (ClassCastException ex)
			{
			}
		}
	}

	/**
	* Fires onClayUnitWeightChanged to all listeners attached to this instance
	*/
	private void fireClayUnitWeightChanged()
	{
		setModified(true);
		List localList = null;
		synchronized (listeners)
		{
			localList = new ArrayList(listeners);
		}
		ParameterValue localValue = new ParameterValue(clayUnitWeight);
		Iterator anEnum = localList.iterator();
		while (anEnum.hasNext())
		{
			try
			{
				SedimentPropertiesListener l = (SedimentPropertiesListener) anEnum.next();
				l.onClayUnitWeightChanged(localValue);
			}
			catch (ClassCastException ex)
			{
			}
		}
	}

	/**
	* Adds a listener. You should make sure to keep track of these so you can remove yourself.
	*/
	public void addListener(SedimentPropertiesListener listener)
	{
		synchronized (listeners)
		{
			listeners.add(listener);
		}
	}

	/**
	* Removes a listener.
	*/
	public void removeListener(SedimentPropertiesListener listener)
	{
		synchronized (listeners)
		{
			listeners.remove(listener);
		}
	}

	/**
	* Tell all ParameterValues what precision to output with.
	* @param precision the precision value to set to
	*/
	public synchronized void setPrecision(int precision)
	{
		specificGravity.setPrecision(precision);
		sandGravelUnitWeight.setPrecision(precision);
		siltUnitWeight.setPrecision(precision);
		clayUnitWeight.setPrecision(precision);
	}

	/**
	 * Clears the set of listeners. You should be careful with this one.
	 */
	public void clearListeners()
	{
		// The size check happens before the lock is taken.
		if (listeners != null && listeners.size() > 0)
		{
			synchronized (listeners)
			{
				//  We run through the list and tell each one that we are
				//  no longer listening, then clear the list
				Iterator e = new ArrayList(listeners).iterator();
				// Each detach calls removeListener, which changes the list, hence the copy. The
				// lock is reentrant, so that call from the same thread does not block.
				while (e.hasNext())
					((SedimentPropertiesListener) e.next()).detach();
				listeners.clear();
			}
		}
	}

	public void setModified(boolean flag)
	{
		modified = flag;
	}
}
