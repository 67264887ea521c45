package hms.model.basin.waterquality;

import hec.heclib.util.HecDouble;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** 
 * This class contains simulation properties for a chemical 
 * component of a sub-basin.
 */
public class ChemicalProperties
{
	/**
	 * Transfer rate of Nitrite.
	 */
	private ParameterValue nitriteTransfer;

	/**
	 * Transfer rate of Nitrate.
	 */
	private ParameterValue nitrateTransfer;

	/**
	 * Transfer rate of Ammonium.
	 */
	private ParameterValue ammoniumTransfer;

	/**
	 * Transfer rate of Organic Nitrogen.
	 */
	private ParameterValue organicNitrogenTransfer;

	/**
	 * Transfer rate of Dissolved Phosphorus.
	 */
	private ParameterValue dissolvedPhosphorusTransfer;

	/**
	 * Transfer rate of Organic Phosphorus.
	 */
	private ParameterValue organicPhosphorusTransfer;

	/**
	 * Sorption rate of Nitrite.
	 */
	private ParameterValue nitriteSorption;

	/**
	 * Sorption rate of Nitrate.
	 */
	private ParameterValue nitrateSorption;

	/**
	 * Sorption rate of Ammonium.
	 */
	private ParameterValue ammoniumSorption;

	/**
	 * Sorption rate of Organic Nitrogen.
	 */
	private ParameterValue organicNitrogenSorption;

	/**
	 * Sorption rate of Dissolved Phosphorus.
	 */
	private ParameterValue dissolvedPhosphorusSorption;

	/**
	 * Sorption rate of Organic Phosphorus.
	 */
	private ParameterValue organicPhosphorusSorption;

	/**
	 * These are listeners registered through addListener and notified by the fire methods. The
	 * list is guarded by its own lock, not by this object's monitor.
	 */
	protected List listeners;
	/**
	 * This flag is set by every change event and cleared by readProperties and writeProperties.
	 */
	private boolean notifying;
	
	/** 
	 * This constructor creates a new object and initializes its fields with the default
	 * values.
	 */
	public ChemicalProperties()
	{
		nitriteTransfer = new ParameterValue(Constants.TRANSFER_RATE);
		nitrateTransfer = new ParameterValue(Constants.TRANSFER_RATE);
		ammoniumTransfer = new ParameterValue(Constants.TRANSFER_RATE);
		organicNitrogenTransfer = new ParameterValue(Constants.TRANSFER_RATE);
		dissolvedPhosphorusTransfer = new ParameterValue(Constants.TRANSFER_RATE);
		organicPhosphorusTransfer = new ParameterValue(Constants.TRANSFER_RATE);
		nitriteSorption = new ParameterValue(Constants.SORPTION_RATE);
		nitrateSorption = new ParameterValue(Constants.SORPTION_RATE);
		ammoniumSorption = new ParameterValue(Constants.SORPTION_RATE);
		organicNitrogenSorption = new ParameterValue(Constants.SORPTION_RATE);
		dissolvedPhosphorusSorption = new ParameterValue(Constants.SORPTION_RATE);
		organicPhosphorusSorption = new ParameterValue(Constants.SORPTION_RATE);
		// The defaults are applied before the listener list exists. This is allowed only because
		// setDefaults never fires an event. A change that made it notify listeners would fail here
		// on a null list.
		setDefaults();
		listeners = new ArrayList();
		notifying = false;
	}

	/** 
	 * This constructor creates a new object and initializes it with a copy of another object.
	 * @param orig  original object. 
	 */
	public ChemicalProperties(ChemicalProperties orig)
	{
		// Each parameter is copied into a new ParameterValue, so editing the copy does not change
		// the original. The listeners are not copied, and the new object starts with none.
		nitriteTransfer = new ParameterValue(orig.nitriteTransfer);
		nitrateTransfer = new ParameterValue(orig.nitrateTransfer);
		ammoniumTransfer = new ParameterValue(orig.ammoniumTransfer);
		organicNitrogenTransfer = new ParameterValue(orig.organicNitrogenTransfer);
		dissolvedPhosphorusTransfer = new ParameterValue(orig.dissolvedPhosphorusTransfer);
		organicPhosphorusTransfer = new ParameterValue(orig.organicPhosphorusTransfer);
		nitriteSorption = new ParameterValue(orig.nitriteSorption);
		nitrateSorption = new ParameterValue(orig.nitrateSorption);
		ammoniumSorption = new ParameterValue(orig.ammoniumSorption);
		organicNitrogenSorption = new ParameterValue(orig.organicNitrogenSorption);
		dissolvedPhosphorusSorption = new ParameterValue(orig.dissolvedPhosphorusSorption);
		organicPhosphorusSorption = new ParameterValue(orig.organicPhosphorusSorption);
		// A copied object starts with an empty listener list and with notifying set to false,
		// whatever the original's state was.
		listeners = new ArrayList();
		notifying = false;
	}

	/**
	 * This method is not synchronized. It only assigns the flag.
	 */
	public void setNotifying(boolean yesNo)
	{
		notifying = yesNo;
	}

	/**
	 * A listener added twice is stored twice and is notified twice for each change.
	 */
	public void addListener(ChemicalPropertiesListener l)
	{
		synchronized(this.listeners)
		{
			listeners.add(l);
		}
	}

	/**
	 * Each call removes only one registration of the listener. A listener that is not registered
	 * is ignored.
	 */
	public void removeListener(ChemicalPropertiesListener l)
	{
		synchronized(this.listeners)
		{
			listeners.remove(l);
		}
	}

	/** 
	 * This method sets the precision (number of digits after the decimal point) 
	 * for the values of this object.
	 * @param precision the new precision to use 
	 */
	public synchronized void setPrecision(int precision)
	{
		nitriteTransfer.setPrecision(precision);
		nitrateTransfer.setPrecision(precision);
		ammoniumTransfer.setPrecision(precision);
		organicNitrogenTransfer.setPrecision(precision);
		dissolvedPhosphorusTransfer.setPrecision(precision);
		organicPhosphorusTransfer.setPrecision(precision);
		nitriteSorption.setPrecision(precision);
		nitrateSorption.setPrecision(precision);
		ammoniumSorption.setPrecision(precision);
		organicNitrogenSorption.setPrecision(precision);
		dissolvedPhosphorusSorption.setPrecision(precision);
		organicPhosphorusSorption.setPrecision(precision);
	}

	/** 
	 * This method writes the properties of this object 
	 * to the specified print writer. 
	 * @param dssFile print writer in which to write 
	 */
	public synchronized void writeProperties(PrintWriter dssFile)
	{
		dssFile.println("     Chemical Properties: ");
		dssFile.println("     Nitrite Transfer: " + nitriteTransfer.format(0));
		dssFile.println("     Nitrate Transfer: " + nitrateTransfer.format(0));
		dssFile.println("     Ammonium Transfer: " + ammoniumTransfer.format(0));
		dssFile.println("     Organic Nitrogen Transfer: " + organicNitrogenTransfer.format(0));
		dssFile.println("     Dissolved Phosphorus Transfer: " + dissolvedPhosphorusTransfer.format(0));
		dssFile.println("     Organic Phosphorus Transfer: " + organicPhosphorusTransfer.format(0));
		dssFile.println("     Nitrite Sorption: " + nitriteSorption.format(0));
		dssFile.println("     Nitrate Sorption: " + nitrateSorption.format(0));
		dssFile.println("     Ammonium Sorption: " + ammoniumSorption.format(0));
		dssFile.println("     Organic Nitrogen Sorption: " + organicNitrogenSorption.format(0));
		dssFile.println("     Dissolved Phosphorus Sorption: " + dissolvedPhosphorusSorption.format(0));
		dssFile.println("     Organic Phosphorus Sorption: " + organicPhosphorusSorption.format(0));
		dssFile.println("     End Chemical Properties: ");
		// The notifying flag is cleared after writing. Each value is written with every digit,
		// whatever precision has been set.
		setNotifying(false);
	}

	/** 
	 * This method reads in the properties from the specified list.
	 * @param properties list of properties to read from 
	 */
	public void readProperties(List properties)
	{
		// One scratch value with two decimal places is reused for every record. Each text value is
		// parsed through it and then handed to the HecDouble setters. Those setters are what fire
		// the change events, so reading a file notifies listeners of every value that differs.
		ParameterValue tmpValue = new ParameterValue();
		PropertyRecord record;
		tmpValue.setPrecision(2);
		int num = properties.size();
		for (int i = 0; i < num; i++)
		{
			record = (PropertyRecord)properties.get(i);
			// Records already marked processed by another reader are skipped. Records with keys
			// not listed here stay unprocessed so that other readers can still claim them. Keys
			// are matched without regard to case.
			if (!record.used)
			{
				if (record.key.equalsIgnoreCase("NitriteTransfer"))
				{
					record.used = true;
					tmpValue.parseValue(record.value);
					setNitriteTransfer(tmpValue.getValue());
				}
				else if (record.key.equalsIgnoreCase("NitrateTransfer"))
				{
					record.used = true;
					tmpValue.parseValue(record.value);
					setNitrateTransfer(tmpValue.getValue());
				}
				else if (record.key.equalsIgnoreCase("AmmoniumTransfer"))
				{
					record.used = true;
					tmpValue.parseValue(record.value);
					setAmmoniumTransfer(tmpValue.getValue());
				}
				else if (record.key.equalsIgnoreCase("OrganicNitrogenTransfer"))
				{
					record.used = true;
					tmpValue.parseValue(record.value);
					setOrganicNitrogenTransfer(tmpValue.getValue());
				}
				else if (record.key.equalsIgnoreCase("DissolvedPhosphorusTransfer"))
				{
					record.used = true;
					tmpValue.parseValue(record.value);
					setDissolvedPhosphorusTransfer(tmpValue.getValue());
				}
				else if (record.key.equalsIgnoreCase("OrganicPhosphorusTransfer"))
				{
					record.used = true;
					tmpValue.parseValue(record.value);
					setOrganicPhosphorusTransfer(tmpValue.getValue());
				}
				else if (record.key.equalsIgnoreCase("NitriteSorption"))
				{
					record.used = true;
					tmpValue.parseValue(record.value);
					setNitriteSorption(tmpValue.getValue());
				}
				else if (record.key.equalsIgnoreCase("NitrateSorption"))
				{
					record.used = true;
					tmpValue.parseValue(record.value);
					setNitrateSorption(tmpValue.getValue());
				}
				else if (record.key.equalsIgnoreCase("AmmoniumSorption"))
				{
					record.used = true;
					tmpValue.parseValue(record.value);
					setAmmoniumSorption(tmpValue.getValue());
				}
				else if (record.key.equalsIgnoreCase("OrganicNitrogenSorption"))
				{
					record.used = true;
					tmpValue.parseValue(record.value);
					setOrganicNitrogenSorption(tmpValue.getValue());
				}
				else if (record.key.equalsIgnoreCase("DissolvedPhosphorusSorption"))
				{
					record.used = true;
					tmpValue.parseValue(record.value);
					setDissolvedPhosphorusSorption(tmpValue.getValue());
				}
				else if (record.key.equalsIgnoreCase("OrganicPhosphorusSorption"))
				{
					record.used = true;
					tmpValue.parseValue(record.value);
					setOrganicPhosphorusSorption(tmpValue.getValue());
				}
				else if (record.key.equalsIgnoreCase("EndChemicalProperties"))
				{
					record.used = true;
					break;
				}
			}
		}
		// The notifying flag is cleared after reading, even though every setter above may have set
		// it.
		setNotifying(false);
	}

	/** 
	 * This method validates the values of this object to ensure they 
	 * are acceptable.  If one or more values are not acceptable, the 
	 * appropriate message is sent to the ErrorProcessor.
	 * @return number of errors found in the properties.
	 */
	public int validate()
	{
		// Each of the twelve parameters is checked on its own, so the result ranges from 0 to 12.
		// For each parameter, an undefined value reports the even code, and a defined value
		// outside its range reports the next odd code. The range is checked only when the value is
		// defined, so one parameter never reports both codes.
		int numErrors = 0;
		int errorIndex = 0;
		// No arguments are sent with any message.
		Object[] args = null;

		//Check Nitrite Transfer.
		errorIndex = 44200;
		if (!nitriteTransfer.isDefined())
		{
			ErrorProcessor.notifyError(errorIndex, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			numErrors++;
		}
		else
		{
			if (nitriteTransfer.checkStatus() != 0)
			{
				errorIndex = 44201;
				ErrorProcessor.notifyError(errorIndex, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				numErrors++;
			}
		}

		//Check Nitrate Transfer.
		errorIndex = 44202;
		if (!nitrateTransfer.isDefined())
		{
			ErrorProcessor.notifyError(errorIndex, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			numErrors++;
		}
		else
		{
			if (nitrateTransfer.checkStatus() != 0)
			{
				errorIndex = 44203;
				ErrorProcessor.notifyError(errorIndex, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				numErrors++;
			}
		}

		//Check Ammonium Transfer.
		errorIndex = 44204;
		if (!ammoniumTransfer.isDefined())
		{
			ErrorProcessor.notifyError(errorIndex, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			numErrors++;
		}
		else
		{
			if (ammoniumTransfer.checkStatus() != 0)
			{
				errorIndex = 44205;
				ErrorProcessor.notifyError(errorIndex, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				numErrors++;
			}
		}

		//Check Organic Nitrogen Transfer.
		errorIndex = 44206;
		if (!organicNitrogenTransfer.isDefined())
		{
			ErrorProcessor.notifyError(errorIndex, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			numErrors++;
		}
		else
		{
			if (organicNitrogenTransfer.checkStatus() != 0)
			{
				errorIndex = 44207;
				ErrorProcessor.notifyError(errorIndex, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				numErrors++;
			}
		}

		//Check Dissolved Phosphorus Transfer.
		errorIndex = 44208;
		if (!dissolvedPhosphorusTransfer.isDefined())
		{
			ErrorProcessor.notifyError(errorIndex, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			numErrors++;
		}
		else
		{
			if (dissolvedPhosphorusTransfer.checkStatus() != 0)
			{
				errorIndex = 44209;
				ErrorProcessor.notifyError(errorIndex, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				numErrors++;
			}
		}

		//Check Organic Phosphorus Transfer.
		errorIndex = 44210;
		if (!organicPhosphorusTransfer.isDefined())
		{
			ErrorProcessor.notifyError(errorIndex, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			numErrors++;
		}
		else
		{
			if (organicPhosphorusTransfer.checkStatus() != 0)
			{
				errorIndex = 44211;
				ErrorProcessor.notifyError(errorIndex, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				numErrors++;
			}
		}

		//Check Nitrite Sorption.
		errorIndex = 44212;
		if (!nitriteSorption.isDefined())
		{
			ErrorProcessor.notifyError(errorIndex, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			numErrors++;
		}
		else
		{
			if (nitriteSorption.checkStatus() != 0)
			{
				errorIndex = 44213;
				ErrorProcessor.notifyError(errorIndex, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				numErrors++;
			}
		}

		//Check Nitrate Sorption.
		errorIndex = 44214;
		if (!nitrateSorption.isDefined())
		{
			ErrorProcessor.notifyError(errorIndex, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			numErrors++;
		}
		else
		{
			if (nitrateSorption.checkStatus() != 0)
			{
				errorIndex = 44215;
				ErrorProcessor.notifyError(errorIndex, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				numErrors++;
			}
		}

		//Check Ammonium Sorption.
		errorIndex = 44216;
		if (!ammoniumSorption.isDefined())
		{
			ErrorProcessor.notifyError(errorIndex, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			numErrors++;
		}
		else
		{
			if (ammoniumSorption.checkStatus() != 0)
			{
				errorIndex = 44217;
				ErrorProcessor.notifyError(errorIndex, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				numErrors++;
			}
		}

		//Check Organic Nitrogen Sorption.
		errorIndex = 44218;
		if (!organicNitrogenSorption.isDefined())
		{
			ErrorProcessor.notifyError(errorIndex, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			numErrors++;
		}
		else
		{
			if (organicNitrogenSorption.checkStatus() != 0)
			{
				errorIndex = 44219;
				ErrorProcessor.notifyError(errorIndex, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				numErrors++;
			}
		}

		//Check Dissolved Phosphorus Sorption.
		errorIndex = 44220;
		if (!dissolvedPhosphorusSorption.isDefined())
		{
			ErrorProcessor.notifyError(errorIndex, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			numErrors++;
		}
		else
		{
			if (dissolvedPhosphorusSorption.checkStatus() != 0)
			{
				errorIndex = 44221;
				ErrorProcessor.notifyError(errorIndex, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				numErrors++;
			}
		}

		//Check Organic Phosphorus Sorption.
		errorIndex = 44222;
		if (!organicPhosphorusSorption.isDefined())
		{
			ErrorProcessor.notifyError(errorIndex, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			numErrors++;
		}
		else
		{
			if (organicPhosphorusSorption.checkStatus() != 0)
			{
				errorIndex = 44223;
				ErrorProcessor.notifyError(errorIndex, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				numErrors++;
			}
		}
		return numErrors;
	}

	/** 
	 * This method sets the default values of the properties. 
	 */
	public void setDefaults()
	{
		// The precision is set to 2 before the default values are assigned. The values are written
		// directly to the fields, not through the setters, so no change event fires and the
		// notifying flag is left as it is.
		setPrecision(2);
		nitriteTransfer.parseValue("0.02");
		nitrateTransfer.parseValue("0.02");
		ammoniumTransfer.parseValue("0.02");
		organicNitrogenTransfer.parseValue("0.05");
		dissolvedPhosphorusTransfer.parseValue("0.05");
		organicPhosphorusTransfer.parseValue("0.05");
		nitriteSorption.parseValue("0.03");
		nitrateSorption.parseValue("0.03");
		ammoniumSorption.parseValue("0.3");
		organicNitrogenSorption.parseValue("3.0");
		dissolvedPhosphorusSorption.parseValue("4.0");
		organicPhosphorusSorption.parseValue("4.0");
	}

	/** 
	 * This method gets the Nitrite Transfer parameter value.
	 * @return the Nitrite Transfer parameter value.
	 */
	public synchronized ParameterValue getNitriteTransfer()
	{
		// The getter returns a copy, so callers cannot change the stored value without going
		// through a setter and the change events it fires.
		return new ParameterValue(nitriteTransfer);
	}

	/** 
	 * This method gets the Nitrate Transfer parameter value.
	 * @return the Nitrate Transfer parameter value.
	 */
	public synchronized ParameterValue getNitrateTransfer()
	{
		return new ParameterValue(nitrateTransfer);
	}

	/** 
	 * This method gets the Ammonium Transfer parameter value.
	 * @return the Ammonium Transfer parameter value.
	 */
	public synchronized ParameterValue getAmmoniumTransfer()
	{
		return new ParameterValue(ammoniumTransfer);
	}

	/** 
	 * This method gets the Organic Nitrogen Transfer parameter value.
	 * @return the Organic Nitrogen Transfer parameter value.
	 */
	public synchronized ParameterValue getOrganicNitrogenTransfer()
	{
		return new ParameterValue(organicNitrogenTransfer);
	}

	/** 
	 * This method gets the Dissolved Phosphorus Transfer parameter value.
	 * @return the Dissolved Phosphorus Transfer parameter value.
	 */
	public synchronized ParameterValue getDissolvedPhosphorusTransfer()
	{
		return new ParameterValue(dissolvedPhosphorusTransfer);
	}

	/** 
	 * This method gets the Organic Phosphorus Transfer parameter value.
	 * @return the Organic Phosphorus Transfer parameter value.
	 */
	public synchronized ParameterValue getOrganicPhosphorusTransfer()
	{
		return new ParameterValue(organicPhosphorusTransfer);
	}

	/** 
	 * This method gets the Nitrite Sorption parameter value.
	 * @return the Nitrite Sorption parameter value.
	 */
	public synchronized ParameterValue getNitriteSorption()
	{
		return new ParameterValue(nitriteSorption);
	}

	/** 
	 * This method gets the Nitrate Sorption parameter value.
	 * @return the Nitrate Sorption parameter value.
	 */
	public synchronized ParameterValue getNitrateSorption()
	{
		return new ParameterValue(nitrateSorption);
	}

	/** 
	 * This method gets the Ammonium Sorption parameter value.
	 * @return the Ammonium Sorption parameter value.
	 */
	public synchronized ParameterValue getAmmoniumSorption()
	{
		return new ParameterValue(ammoniumSorption);
	}

	/** 
	 * This method gets the Organic Nitrogen Sorption parameter value.
	 * @return the Organic Nitrogen Sorption parameter value.
	 */
	public synchronized ParameterValue getOrganicNitrogenSorption()
	{
		return new ParameterValue(organicNitrogenSorption);
	}

	/** 
	 * This method gets the Dissolved Phosphorus Sorption parameter value.
	 * @return the Dissolved Phosphorus Sorption parameter value.
	 */
	public synchronized ParameterValue getDissolvedPhosphorusSorption()
	{
		return new ParameterValue(dissolvedPhosphorusSorption);
	}

	/** 
	 * This method gets the Organic Phosphorus Sorption parameter value.
	 * @return the Organic Phosphorus Sorption parameter value.
	 */
	public synchronized ParameterValue getOrganicPhosphorusSorption()
	{
		return new ParameterValue(organicPhosphorusSorption);
	}

	/** 
	 * This method sets the new Nitrite Transfer parameter value. 
	 * @param newValue new value for Nitrite Transfer 
	 * @return 0 if the value is unchanged, otherwise the status of setting the value. 
	 */
	public synchronized int setNitriteTransfer(String newValue)
	{
		// This is a case-insensitive text comparison against the current formatted value. When
		// they match, the method returns 0 and fires no event. Text that differs only in form,
		// such as "0.2" against "0.20", still counts as a change. In that case the value is set
		// and listeners are notified even if the number is equal.
		if (nitriteTransfer.toString().compareToIgnoreCase(newValue) == 0)
			return 0;
		// When the value changes, whatever status setValue returns is passed back as is, and the
		// change event fires no matter what that status is.
		int returnValue = 0;
		returnValue = nitriteTransfer.parseValue(newValue);
		fireNitriteTransferChanged();
		return returnValue;
	}

	/** 
	 * This method sets the new Nitrite Transfer parameter value. 
	 * @param newValue new value for Nitrite Transfer 
	 * @return 0 if the value is unchanged, otherwise the status of setting the value. 
	 */
	public synchronized int setNitriteTransfer(HecDouble newValue)
	{
		// The HecDouble overload compares by equals instead of by text. An equal value returns 0
		// without setting anything or notifying listeners.
		if (nitriteTransfer.getValue().equals(newValue))
			return 0;
		int returnValue = 0;
		returnValue = nitriteTransfer.setHecValue(newValue);
		fireNitriteTransferChanged();
		return returnValue;
	}

	/** 
	 * This method sets the new Nitrate Transfer parameter value. 
	 * @param newValue new value for Nitrate Transfer 
	 * @return 0 if the value is unchanged, otherwise the status of setting the value. 
	 */
	public synchronized int setNitrateTransfer(String newValue)
	{
		if (nitrateTransfer.toString().compareToIgnoreCase(newValue) == 0)
			return 0;
		int returnValue = 0;
		returnValue = nitrateTransfer.parseValue(newValue);
		fireNitrateTransferChanged();
		return returnValue;
	}

	/** 
	 * This method sets the new Nitrate Transfer parameter value. 
	 * @param newValue new value for Nitrate Transfer 
	 * @return 0 if the value is unchanged, otherwise the status of setting the value. 
	 */
	public synchronized int setNitrateTransfer(HecDouble newValue)
	{
		if (nitrateTransfer.getValue().equals(newValue))
			return 0;
		int returnValue = 0;
		returnValue = nitrateTransfer.setHecValue(newValue);
		fireNitrateTransferChanged();
		return returnValue;
	}

	/** 
	 * This method sets the new Ammonium Transfer parameter value. 
	 * @param newValue new value for Ammonium Transfer 
	 * @return 0 if the value is unchanged, otherwise the status of setting the value. 
	 */
	public synchronized int setAmmoniumTransfer(String newValue)
	{
		if (ammoniumTransfer.toString().compareToIgnoreCase(newValue) == 0)
			return 0;
		int returnValue = 0;
		returnValue = ammoniumTransfer.parseValue(newValue);
		fireAmmoniumTransferChanged();
		return returnValue;
	}

	/** 
	 * This method sets the new Ammonium Transfer parameter value. 
	 * @param newValue new value for Ammonium Transfer 
	 * @return 0 if the value is unchanged, otherwise the status of setting the value. 
	 */
	public synchronized int setAmmoniumTransfer(HecDouble newValue)
	{
		if (ammoniumTransfer.getValue().equals(newValue))
			return 0;
		int returnValue = 0;
		returnValue = ammoniumTransfer.setHecValue(newValue);
		fireAmmoniumTransferChanged();
		return returnValue;
	}

	/** 
	 * This method sets the new Organic Nitrogen Transfer parameter value. 
	 * @param newValue new value for Organic Nitrogen Transfer 
	 * @return 0 if the value is unchanged, otherwise the status of setting the value. 
	 */
	public synchronized int setOrganicNitrogenTransfer(String newValue)
	{
		if (organicNitrogenTransfer.toString().compareToIgnoreCase(newValue) == 0)
			return 0;
		int returnValue = 0;
		returnValue = organicNitrogenTransfer.parseValue(newValue);
		fireOrganicNitrogenTransferChanged();
		return returnValue;
	}

	/** 
	 * This method sets the new Organic Nitrogen Transfer parameter value. 
	 * @param newValue new value for Organic Nitrogen Transfer 
	 * @return 0 if the value is unchanged, otherwise the status of setting the value. 
	 */
	public synchronized int setOrganicNitrogenTransfer(HecDouble newValue)
	{
		if (organicNitrogenTransfer.getValue().equals(newValue))
			return 0;
		int returnValue = 0;
		returnValue = organicNitrogenTransfer.setHecValue(newValue);
		fireOrganicNitrogenTransferChanged();
		return returnValue;
	}

	/** 
	 * This method sets the new Dissolved Phosphorus Transfer parameter value. 
	 * @param newValue new value for Dissolved Phosphorus Transfer 
	 * @return 0 if the value is unchanged, otherwise the status of setting the value. 
	 */
	public synchronized int setDissolvedPhosphorusTransfer(String newValue)
	{
		if (dissolvedPhosphorusTransfer.toString().compareToIgnoreCase(newValue) == 0)
			return 0;
		int returnValue = 0;
		returnValue = dissolvedPhosphorusTransfer.parseValue(newValue);
		fireDissolvedPhosphorusTransferChanged();
		return returnValue;
	}

	/** 
	 * This method sets the new Dissolved Phosphorus Transfer parameter value. 
	 * @param newValue new value for Dissolved Phosphorus Transfer 
	 * @return 0 if the value is unchanged, otherwise the status of setting the value. 
	 */
	public synchronized int setDissolvedPhosphorusTransfer(HecDouble newValue)
	{
		if (dissolvedPhosphorusTransfer.getValue().equals(newValue))
			return 0;
		int returnValue = 0;
		returnValue = dissolvedPhosphorusTransfer.setHecValue(newValue);
		fireDissolvedPhosphorusTransferChanged();
		return returnValue;
	}

	/** 
	 * This method sets the new Organic Phosphorus Transfer parameter value. 
	 * @param newValue new value for Organic Phosphorus Transfer 
	 * @return 0 if the value is unchanged, otherwise the status of setting the value. 
	 */
	public synchronized int setOrganicPhosphorusTransfer(String newValue)
	{
		if (organicPhosphorusTransfer.toString().compareToIgnoreCase(newValue) == 0)
			return 0;
		int returnValue = 0;
		returnValue = organicPhosphorusTransfer.parseValue(newValue);
		fireOrganicPhosphorusTransferChanged();
		return returnValue;
	}

	/** 
	 * This method sets the new Organic Phosphorus Transfer parameter value. 
	 * @param newValue new value for Organic Phosphorus Transfer 
	 * @return 0 if the value is unchanged, otherwise the status of setting the value. 
	 */
	public synchronized int setOrganicPhosphorusTransfer(HecDouble newValue)
	{
		if (organicPhosphorusTransfer.getValue().equals(newValue))
			return 0;
		int returnValue = 0;
		returnValue = organicPhosphorusTransfer.setHecValue(newValue);
		fireOrganicPhosphorusTransferChanged();
		return returnValue;
	}

	/** 
	 * This method sets the new Nitrite Sorption parameter value. 
	 * @param newValue new value for Nitrite Sorption 
	 * @return 0 if the value is unchanged, otherwise the status of setting the value. 
	 */
	public synchronized int setNitriteSorption(String newValue)
	{
		if (nitriteSorption.toString().compareToIgnoreCase(newValue) == 0)
			return 0;
		int returnValue = 0;
		returnValue = nitriteSorption.parseValue(newValue);
		fireNitriteSorptionChanged();
		return returnValue;
	}

	/** 
	 * This method sets the new Nitrite Sorption parameter value. 
	 * @param newValue new value for Nitrite Sorption 
	 * @return 0 if the value is unchanged, otherwise the status of setting the value. 
	 */
	public synchronized int setNitriteSorption(HecDouble newValue)
	{
		if (nitriteSorption.getValue().equals(newValue))
			return 0;
		int returnValue = 0;
		returnValue = nitriteSorption.setHecValue(newValue);
		fireNitriteSorptionChanged();
		return returnValue;
	}

	/** 
	 * This method sets the new Nitrate Sorption parameter value. 
	 * @param newValue new value for Nitrate Sorption 
	 * @return 0 if the value is unchanged, otherwise the status of setting the value. 
	 */
	public synchronized int setNitrateSorption(String newValue)
	{
		if (nitrateSorption.toString().compareToIgnoreCase(newValue) == 0)
			return 0;
		int returnValue = 0;
		returnValue = nitrateSorption.parseValue(newValue);
		fireNitrateSorptionChanged();
		return returnValue;
	}

	/** 
	 * This method sets the new Nitrate Sorption parameter value. 
	 * @param newValue new value for Nitrate Sorption 
	 * @return 0 if the value is unchanged, otherwise the status of setting the value. 
	 */
	public synchronized int setNitrateSorption(HecDouble newValue)
	{
		if (nitrateSorption.getValue().equals(newValue))
			return 0;
		int returnValue = 0;
		returnValue = nitrateSorption.setHecValue(newValue);
		fireNitrateSorptionChanged();
		return returnValue;
	}

	/** 
	 * This method sets the new Ammonium Sorption parameter value. 
	 * @param newValue new value for Ammonium Sorption 
	 * @return 0 if the value is unchanged, otherwise the status of setting the value. 
	 */
	public synchronized int setAmmoniumSorption(String newValue)
	{
		if (ammoniumSorption.toString().compareToIgnoreCase(newValue) == 0)
			return 0;
		int returnValue = 0;
		returnValue = ammoniumSorption.parseValue(newValue);
		fireAmmoniumSorptionChanged();
		return returnValue;
	}

	/** 
	 * This method sets the new Ammonium Sorption parameter value. 
	 * @param newValue new value for Ammonium Sorption 
	 * @return 0 if the value is unchanged, otherwise the status of setting the value. 
	 */
	public synchronized int setAmmoniumSorption(HecDouble newValue)
	{
		if (ammoniumSorption.getValue().equals(newValue))
			return 0;
		int returnValue = 0;
		returnValue = ammoniumSorption.setHecValue(newValue);
		fireAmmoniumSorptionChanged();
		return returnValue;
	}

	/** 
	 * This method sets the new Organic Nitrogen Sorption parameter value. 
	 * @param newValue new value for Organic Nitrogen Sorption 
	 * @return 0 if the value is unchanged, otherwise the status of setting the value. 
	 */
	public synchronized int setOrganicNitrogenSorption(String newValue)
	{
		if (organicNitrogenSorption.toString().compareToIgnoreCase(newValue) == 0)
			return 0;
		int returnValue = 0;
		returnValue = organicNitrogenSorption.parseValue(newValue);
		fireOrganicNitrogenSorptionChanged();
		return returnValue;
	}

	/** 
	 * This method sets the new Organic Nitrogen Sorption parameter value. 
	 * @param newValue new value for Organic Nitrogen Sorption 
	 * @return 0 if the value is unchanged, otherwise the status of setting the value. 
	 */
	public synchronized int setOrganicNitrogenSorption(HecDouble newValue)
	{
		if (organicNitrogenSorption.getValue().equals(newValue))
			return 0;
		int returnValue = 0;
		returnValue = organicNitrogenSorption.setHecValue(newValue);
		fireOrganicNitrogenSorptionChanged();
		return returnValue;
	}

	/** 
	 * This method sets the new Dissolved Phosphorus Sorption parameter value. 
	 * @param newValue new value for Dissolved Phosphorus Sorption 
	 * @return 0 if the value is unchanged, otherwise the status of setting the value. 
	 */
	public synchronized int setDissolvedPhosphorusSorption(String newValue)
	{
		if (dissolvedPhosphorusSorption.toString().compareToIgnoreCase(newValue) == 0)
			return 0;
		int returnValue = 0;
		returnValue = dissolvedPhosphorusSorption.parseValue(newValue);
		fireDissolvedPhosphorusSorptionChanged();
		return returnValue;
	}

	/** 
	 * This method sets the new Dissolved Phosphorus Sorption parameter value. 
	 * @param newValue new value for Dissolved Phosphorus Sorption 
	 * @return 0 if the value is unchanged, otherwise the status of setting the value. 
	 */
	public synchronized int setDissolvedPhosphorusSorption(HecDouble newValue)
	{
		if (dissolvedPhosphorusSorption.getValue().equals(newValue))
			return 0;
		int returnValue = 0;
		returnValue = dissolvedPhosphorusSorption.setHecValue(newValue);
		fireDissolvedPhosphorusSorptionChanged();
		return returnValue;
	}

	/** 
	 * This method sets the new Organic Phosphorus Sorption parameter value. 
	 * @param newValue new value for Organic Phosphorus Sorption 
	 * @return 0 if the value is unchanged, otherwise the status of setting the value. 
	 */
	public synchronized int setOrganicPhosphorusSorption(String newValue)
	{
		if (organicPhosphorusSorption.toString().compareToIgnoreCase(newValue) == 0)
			return 0;
		int returnValue = 0;
		returnValue = organicPhosphorusSorption.parseValue(newValue);
		fireOrganicPhosphorusSorptionChanged();
		return returnValue;
	}

	/** 
	 * This method sets the new Organic Phosphorus Sorption parameter value. 
	 * @param newValue new value for Organic Phosphorus Sorption 
	 * @return 0 if the value is unchanged, otherwise the status of setting the value. 
	 */
	public synchronized int setOrganicPhosphorusSorption(HecDouble newValue)
	{
		if (organicPhosphorusSorption.getValue().equals(newValue))
			return 0;
		int returnValue = 0;
		returnValue = organicPhosphorusSorption.setHecValue(newValue);
		fireOrganicPhosphorusSorptionChanged();
		return returnValue;
	}

	/**
	 * Each fire method sets the notifying flag, copies the listener list, and then calls every
	 * listener in that copy. Because the copy is taken under the list's own lock, listeners can
	 * add or remove listeners during a callback without disturbing the loop. The call to this
	 * method comes from a synchronized setter, so callbacks run while this object's monitor is
	 * held. A callback that reads a getter on the same thread re-enters that monitor and does not
	 * block.
	 */
	private void fireNitriteTransferChanged()
	{
		setNotifying(true);
		List temp;
		synchronized(listeners)
		{
			temp = new ArrayList(listeners);
		}
		ChemicalPropertiesListener l;
		// All listeners share one copy of the field, not the field itself. A listener that changes
		// newV does not change the stored value, but it does change what the listeners after it
		// receive.
		ParameterValue newV = new ParameterValue(nitriteTransfer);
		Iterator it = temp.iterator();
		while (it.hasNext())
		{
			// An entry in the list that is not a ChemicalPropertiesListener is skipped without
			// notice, and the loop goes on to the next entry.
			try{
				l = (ChemicalPropertiesListener) it.next();
				l.onNitriteTransferChanged(newV);
			}catch (ClassCastException e) {}
		}
	}

	private void fireNitrateTransferChanged()
	{
		setNotifying(true);
		List temp;
		synchronized(listeners)
		{
			temp = new ArrayList(listeners);
		}
		ChemicalPropertiesListener l;
		ParameterValue newV = new ParameterValue(nitrateTransfer);
		Iterator it = temp.iterator();
		while (it.hasNext())
		{
			try{
				l = (ChemicalPropertiesListener) it.next();
				l.onNitrateTransferChanged(newV);
			}catch (ClassCastException e) {}
		}
	}

	private void fireAmmoniumTransferChanged()
	{
		setNotifying(true);
		List temp;
		synchronized(listeners)
		{
			temp = new ArrayList(listeners);
		}
		ChemicalPropertiesListener l;
		ParameterValue newV = new ParameterValue(ammoniumTransfer);
		Iterator it = temp.iterator();
		while (it.hasNext())
		{
			try{
				l = (ChemicalPropertiesListener) it.next();
				l.onAmmoniumTransferChanged(newV);
			}catch (ClassCastException e) {}
		}
	}

	private void fireOrganicNitrogenTransferChanged()
	{
		setNotifying(true);
		List temp;
		synchronized(listeners)
		{
			temp = new ArrayList(listeners);
		}
		ChemicalPropertiesListener l;
		ParameterValue newV = new ParameterValue(organicNitrogenTransfer);
		Iterator it = temp.iterator();
		while (it.hasNext())
		{
			try{
				l = (ChemicalPropertiesListener) it.next();
				l.onOrganicNitrogenTransferChanged(newV);
			}catch (ClassCastException e) {}
		}
	}

	private void fireDissolvedPhosphorusTransferChanged()
	{
		setNotifying(true);
		List temp;
		synchronized(listeners)
		{
			temp = new ArrayList(listeners);
		}
		ChemicalPropertiesListener l;
		ParameterValue newV = new ParameterValue(dissolvedPhosphorusTransfer);
		Iterator it = temp.iterator();
		while (it.hasNext())
		{
			try{
				l = (ChemicalPropertiesListener) it.next();
				l.onDissolvedPhosphorusTransferChanged(newV);
			}catch (ClassCastException e) {}
		}
	}

	private void fireOrganicPhosphorusTransferChanged()
	{
		setNotifying(true);
		List temp;
		synchronized(listeners)
		{
			temp = new ArrayList(listeners);
		}
		ChemicalPropertiesListener l;
		ParameterValue newV = new ParameterValue(organicPhosphorusTransfer);
		Iterator it = temp.iterator();
		while (it.hasNext())
		{
			try{
				l = (ChemicalPropertiesListener) it.next();
				l.onOrganicPhosphorusTransferChanged(newV);
			}catch (ClassCastException e) {}
		}
	}

	private void fireNitriteSorptionChanged()
	{
		setNotifying(true);
		List temp;
		synchronized(listeners)
		{
			temp = new ArrayList(listeners);
		}
		ChemicalPropertiesListener l;
		ParameterValue newV = new ParameterValue(nitriteSorption);
		Iterator it = temp.iterator();
		while (it.hasNext())
		{
			try{
				l = (ChemicalPropertiesListener) it.next();
				l.onNitriteSorptionChanged(newV);
			}catch (ClassCastException e) {}
		}
	}

	private void fireNitrateSorptionChanged()
	{
		setNotifying(true);
		List temp;
		synchronized(listeners)
		{
			temp = new ArrayList(listeners);
		}
		ChemicalPropertiesListener l;
		ParameterValue newV = new ParameterValue(nitrateSorption);
		Iterator it = temp.iterator();
		while (it.hasNext())
		{
			try{
				l = (ChemicalPropertiesListener) it.next();
				l.onNitrateSorptionChanged(newV);
			}catch (ClassCastException e) {}
		}
	}

	private void fireAmmoniumSorptionChanged()
	{
		setNotifying(true);
		List temp;
		synchronized(listeners)
		{
			temp = new ArrayList(listeners);
		}
		ChemicalPropertiesListener l;
		ParameterValue newV = new ParameterValue(ammoniumSorption);
		Iterator it = temp.iterator();
		while (it.hasNext())
		{
			try{
				l = (ChemicalPropertiesListener) it.next();
				l.onAmmoniumSorptionChanged(newV);
			}catch (ClassCastException e) {}
		}
	}

	private void fireOrganicNitrogenSorptionChanged()
	{
		setNotifying(true);
		List temp;
		synchronized(listeners)
		{
			temp = new ArrayList(listeners);
		}
		ChemicalPropertiesListener l;
		ParameterValue newV = new ParameterValue(organicNitrogenSorption);
		Iterator it = temp.iterator();
		while (it.hasNext())
		{
			try{
				l = (ChemicalPropertiesListener) it.next();
				l.onOrganicNitrogenSorptionChanged(newV);
			}catch (ClassCastException e) {}
		}
	}

	private void fireDissolvedPhosphorusSorptionChanged()
	{
		setNotifying(true);
		List temp;
		synchronized(listeners)
		{
			temp = new ArrayList(listeners);
		}
		ChemicalPropertiesListener l;
		ParameterValue newV = new ParameterValue(dissolvedPhosphorusSorption);
		Iterator it = temp.iterator();
		while (it.hasNext())
		{
			try{
				l = (ChemicalPropertiesListener) it.next();
				l.onDissolvedPhosphorusSorptionChanged(newV);
			}catch (ClassCastException e) {}
		}
	}

	private void fireOrganicPhosphorusSorptionChanged()
	{
		setNotifying(true);
		List temp;
		synchronized(listeners)
		{
			temp = new ArrayList(listeners);
		}
		ChemicalPropertiesListener l;
		ParameterValue newV = new ParameterValue(organicPhosphorusSorption);
		Iterator it = temp.iterator();
		while (it.hasNext())
		{
			try{
				l = (ChemicalPropertiesListener) it.next();
				l.onOrganicPhosphorusSorptionChanged(newV);
			}catch (ClassCastException e) {}
		}
	}

}
