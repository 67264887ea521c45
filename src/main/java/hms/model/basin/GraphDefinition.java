package hms.model.basin;

import hms.gui.results.DataDisplayInfo;
import hms.model.data.DataUtil;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.project.ComputeType;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the DataDisplayInfo objects that make up a results graph definition,
 * notifies its owner and registered listeners of changes, and writes and reads
 * the definition to and from PropertyRecords.
 * @see CalibrationParameters
 */
public class GraphDefinition
{
	// the owner of this param
	private CalibrationParameters owner;
	// the display infos that make up the results graph definition
	private List displayInfos;
	// a list of listeners to this manager
	private List listeners;

	public GraphDefinition( CalibrationParameters theOwner )
	{
		super();
		owner = theOwner;
		displayInfos = new ArrayList();
		listeners = new ArrayList();
	}

	/**
	 * Unregisters all listeners and clears the listener list.
	 */
	public void disposeListeners()
	{
		if ( listeners != null && listeners.size() > 0 )
		{
			synchronized( listeners )
			{
				// disconnect any listeners to this manager, since it will no longer
				// be used
				List myList = new ArrayList( listeners );
				// Iterate a copy, because each unregister() calls back into removeListener(),
				// which changes this list. The lock is reentrant, so that callback from the same
				// thread does not block.
				Iterator elems = myList.iterator();
				while ( elems.hasNext() )
				{
					( ( GraphDefinitionListener ) elems.next() ).unregister();
				}
				// Clears anything left in the list, including listeners whose unregister() did not
				// remove themselves.
				listeners.clear();
			}
		}
	}

	/**
	 *
	 * @return java.util.List of GraphDefinitionListener
	 */
	private List getListeners()
	{
		return listeners;
	}


	/**
	 *
	 * @see hms.model.basin.GraphDefinitionListener
	 * @param listener hms.model.basin.GraphDefinitionListener
	 */
	public void addListener( GraphDefinitionListener listener )
	{
		synchronized( listeners )
		{
			listeners.add( listener );
		}
	}


	/**
	 * Remove a listener from the currently registered listeners.
	 * @param listener hms.model.basin.GraphDefinitionListener
	 */
	public void removeListener( GraphDefinitionListener listener )
	{
		synchronized( listeners )
		{
			listeners.remove( listener );
		}
	}

	/**
	 * Get the Owner Parameter for this parameter.
	 * @return CalibrationParameters
	 */
	private CalibrationParameters getOwner()
	{
		return owner;
	}

	/**
	 * Get a list that contains the DataDisplayInfo objects that comprise
	 * the calibration graph definition.
	 * @return java.util.List list containing <code>DataDisplayInfo</code>
	 * @see hms.gui.results.DataDisplayInfo
	 */
	public List getDisplayInfos()
	{
		// Returns the backing list itself, not a copy. Changes made through it fire no events and
		// do not notify the owner.
		return displayInfos;
	}

	/**
	 * Adds a <code>DataDisplayInfo</code> based on the elementName and the
	 * dataType. This contructs a <code>TimeSeriesType</code> with the
	 * string passed in.
	 * @param elementName java.lang.String
	 * @param dataType java.lang.String - this is a string representation of
	 * a <code>TimeSeriesTypeEnum</code>.
	 * @see hms.gui.results.DataDisplayInfo
	 * @see hms.model.data.TimeSeriesType
	 * @see hms.model.data.TimeSeriesTypeEnum
	 */
	public void addDisplayInfo( String elementName, String dataType )
	{
		// dataType is resolved through TimeSeriesTypeEnum.fromDisplayString, so it is expected in
		// display-string form, the form writeGraphDefinition writes out.
		TimeSeriesTypeEnum theEnum = TimeSeriesTypeEnum.fromDisplayString( dataType );
		TimeSeriesType theType = TimeSeriesType.getTimeSeriesType( theEnum );
		DataDisplayInfo disp = new DataDisplayInfo( ComputeType.RUN, "", "", "",
				elementName, theType );
		// No duplicate check: adding the same element and type twice gives two entries, and each
		// fires its own events.
		getDisplayInfos().add( disp );
		fireInfoAdded( disp);
	}

	/**
	 * Adds a <code>DataDisplayInfo</code> based on the elementName and
	 * a <code>TimeSeriesType</code>.
	 * @param elementName java.lang.String
	 * @param dataType TimeSeriesType - the type of data to be displayed by the DataDisplayInfo.
	 * @see hms.gui.results.DataDisplayInfo
	 * @see hms.model.data.TimeSeriesType
	 * @see hms.model.data.TimeSeriesTypeEnum
	 */
	public void addTypedDisplayInfo( String elementName, TimeSeriesType dataType )
	{
		DataDisplayInfo disp = new DataDisplayInfo( ComputeType.RUN, 
			"", "", "", elementName, dataType );
		getDisplayInfos().add( disp );
		fireInfoAdded( disp );
	}

	/**
	 * Remove a <code>DataDisplayInfo</code> with the given elementName and dataType.
	 * @param elementName java.lang.String
	 * @param dataType java.lang.String
	 */
	public void removeDisplayInfo( String elementName, String dataType )
	{
		Collator theCollator = DataUtil.getNameComparator();

		// Iterate a copy so removals don't disturb the loop. Every entry matching both source and
		// display string is removed, with one event per entry. Names are compared with the shared
		// collator, not String.equals.
		List myLst = new ArrayList( getDisplayInfos() );
		for ( int idx  = 0; idx < myLst.size(); idx++ )
		{
			DataDisplayInfo disp = ( DataDisplayInfo ) myLst.get( idx );
			if ( theCollator.equals( disp.getSource(), elementName ) &&
				theCollator.equals( disp.getDisplayString(), dataType ) )
			{
				getDisplayInfos().remove( disp );
				fireInfoRemoved( disp );
			}
		}
	}

	/**
	 * This method renames old element names in the graph definition with the new
	 * name of the element.
	 * ( e.g. DataDisplayInfo with source of name="Basin" type="precip" will be changed
	 * 		to source of name="Watershed" type="precip" )
	 * @param oldName java.lang.String - the name of the element to change.
	 * @param newName java.lang.String - the name to use for the old name.
	 */
	public void renameElement( String oldName, String newName )
	{
		DataDisplayInfo info = null;
		TimeSeriesType dataType = null;

		Collator theCollator = DataUtil.getNameComparator();

		// Each matching entry is removed and re-added under the new name, so renamed entries move
		// to the end of the list. Listeners see a remove followed by an add for each one.
		List myLst = new ArrayList( getDisplayInfos() );
		for ( int idx  = 0; idx < myLst.size(); idx++ )
		{
			info = ( DataDisplayInfo ) myLst.get( idx );
			if ( theCollator.equals( info.getSource(), oldName ) )
			{
				dataType = info.getTimeSeriesType();
				// Removes every entry with this source and type at once. A later duplicate in the
				// copy finds nothing to remove but still adds one, so the entry count is kept.
				removeDisplayInfo( oldName, dataType.displayString() );
				addTypedDisplayInfo( newName, dataType );
			}
		}
	}

	/**
	 *	Remove all data display infos from the graph definition that have a
	 *	source equal to the components name.
	 * @param theComp hms.model.basin.BasinComponent
	 */
	public void removeElement( BasinComponent theComp )
	{
		DataDisplayInfo info = null;
		String dataType = null;
		// theComp must be non-null.
		String theElement = theComp.getName();

		Collator theCollator = DataUtil.getNameComparator();

		// The first match removes all entries with that source and type. Later duplicates in the
		// copy call removeDisplayInfo again, find nothing and fire no events.
		List myLst = new ArrayList( getDisplayInfos() );
		for ( int idx  = 0; idx < myLst.size(); idx++ )
		{
			info = ( DataDisplayInfo ) myLst.get( idx );
			if ( theCollator.equals( info.getSource(), theElement ) )
			{
				dataType = info.getDisplayString();
				removeDisplayInfo( theElement, dataType );
			}
		}
	}

	/**
	* Write the graph definition or results to the PrintWriter writer
	 *
	 * @param writer Reference to the PrintWriter.
	 */
	public void writeGraphDefinition( PrintWriter writer )
	{
		// Each entry is written between a Time Series line and an End Time Series line, inside a
		// Graph Definition block.
		writer.println();
		writer.println( "     Graph Definition: ");
		Iterator displays = this.getDisplayInfos().iterator();
		while ( displays.hasNext() )
		{
			writer.println( "     Time Series: " );
			DataDisplayInfo disp = ( DataDisplayInfo )displays.next();
			writer.println( "     Element Name: " + disp.getSource() );
			writer.println( "     Data Type Name: " + disp.getDisplayString() );
			writer.println( "     End Time Series: " );
		}
		writer.println( "     End Graph Definition: " );
	}

	/**
	* Read the graph defintion or results
	 *
	 * @param props List of PropertyRecords.
	 */
	public void readGraphDefinition( List props )
	{
		// Records already marked used are skipped, and keys not listed below are left unused for
		// other readers. Reading stops at the first EndGraphDefinition, so records after it stay
		// untouched.
		Iterator records = props.iterator();

		String theSource = "";
		String theType = "";

		PropertyRecord record = null;
		while ( records.hasNext() )
		{
			record = ( PropertyRecord )records.next();
			if ( record.used ) continue;

			if ( record.key.equalsIgnoreCase( "GraphDefinition" ) )
			{
				record.used = true;
			}
			else if ( record.key.equalsIgnoreCase( "TimeSeries" ) )
			{
				// Resets both fields so a value missing from this entry does not carry over from
				// the previous one.
				theSource = "";
				theType = "";
				record.used = true;
			}
			else if ( record.key.equalsIgnoreCase( "ElementName" ) )
			{
				theSource = record.value;
				record.used = true;
			}
			else if ( record.key.equalsIgnoreCase( "DataTypeName" ) )
			{
				theType = record.value;
				record.used = true;
			}
			else if ( record.key.equalsIgnoreCase( "EndTimeSeries" ) )
			{
				// One entry is added per EndTimeSeries, even if ElementName or DataTypeName never
				// appeared; the empty defaults are used then. Each add notifies the owner and the
				// listeners.
				this.addDisplayInfo( theSource, theType );
				record.used = true;
			}
			else if ( record.key.equalsIgnoreCase( "EndGraphDefinition" ) )
			{
				record.used = true;
				break;
			}
		}
	}

	/**
	 * OWNER LISTENER METHODS
	 */

	/**
	 * Fires a model changed event to the owner.
	 */
	private void notifyModelChanged()
	{
		// The owner must be non-null, or every add and remove throws here.
		getOwner().notifyGraphUpdated( this );
	}

	/**
	 * A change to the model changed, so fires all current listeners
	 * that a display info was added to the model.
	 */
	private void fireInfoAdded( DataDisplayInfo info )
	{
		// notify the model a change has occured.
		notifyModelChanged();

		// copy the listeners to avoid conccurrent access exceptions
		List myLst = new ArrayList( getListeners() );
		// The owner is told before the listeners. Iterating a copy lets a listener remove itself
		// inside its callback.
		Iterator elems = myLst.iterator();
		while ( elems.hasNext() )
		{
			( (GraphDefinitionListener) elems.next() ).infoAdded( info );
		}
	}

	/**
	 * A change to the model changed, so fires all current listeners
	 * that a display info was removed to the model.
	 */
	private void fireInfoRemoved( DataDisplayInfo info )
	{
		// notify the model a change has occured.
		notifyModelChanged();

		// copy the listeners to avoid conccurrent access exceptions
		List myLst = new ArrayList( getListeners() );
		// Same order and copy rule as fireInfoAdded.
		Iterator elems = myLst.iterator();
		while ( elems.hasNext() )
		{
			( (GraphDefinitionListener) elems.next() ).infoRemoved( info);
		}
	}
}
