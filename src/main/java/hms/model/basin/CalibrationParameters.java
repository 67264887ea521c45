/*
 * Keeps the calibration variables of one basin component in five numbered parameter sets,
 * alongside a list of graph definitions, and reports each change to registered CalibrationListener
 * objects. Variables enter through createVariable or readFrom, and both go through newVariable and
 * addVariable. Removals, graph changes and updates each end in a fire or notify method. Each of
 * those first calls markDirty on the owning component, then calls every listener from a copy of
 * the listener list. Set numbers must be 1 to 5, since getParameterSet returns null for any other
 * number.
 */
package hms.model.basin;

import hec.heclib.util.HecDouble;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CalibrationParameters
{
	/**
	 * The component returned by getComputationPoint; markDirty notifies it and getElements
	 * collects from it.
	 */
	private BasinComponent owner;
	/**
	 * GraphDefinition objects; the constructors and readFrom leave five of them, while clear and
	 * onComputationPointRemoved can leave fewer.
	 */
	private List graphs;
	/**
	 * Together with the next four fields, these are the CalibrationVariable lists for set numbers
	 * 1 to 5, reached through getParameterSet.
	 */
	private List parameterSet1;
	private List parameterSet2;
	private List parameterSet3;
	private List parameterSet4;
	private List parameterSet5;
	
	/**
	 * CalibrationListener objects that receive events; a listener added twice is called twice per
	 * event.
	 */
	private List listeners;
	
	/**
	 * Constructs a new CalibrationParamenters object which belongs to the given basin component
	 * @param owner - the owner of this CalibrationParameters
	 */
	public CalibrationParameters( BasinComponent owner )
	{
		this.owner = owner;
		listeners = new ArrayList();
		parameterSet1 = new ArrayList();
		parameterSet2 = new ArrayList();
		parameterSet3 = new ArrayList();
		parameterSet4 = new ArrayList();
		parameterSet5 = new ArrayList();
		graphs = new ArrayList();
		// Each graph added here fires onGraphAdded and calls markDirty, so owner must already be
		// set; no listener is registered yet to hear these events.
		setGraphCount( 5 );
	}
	
	/**
	 * Constructs new, empty calibration parameters for the given owner;
	 * the contents of the given parameters are not copied.
	 * 
	 * @param params
	 * @param owner - the owner of this CalibrationParameters
	 */
	public CalibrationParameters( CalibrationParameters params, BasinComponent owner )
	{
		this.owner = owner;
		listeners = new ArrayList();
		parameterSet1 = new ArrayList();
		parameterSet2 = new ArrayList();
		parameterSet3 = new ArrayList();
		parameterSet4 = new ArrayList();
		parameterSet5 = new ArrayList();
		graphs = new ArrayList();
		setGraphCount( 5 );
	}

	/**
	 * Clears all variables, graphs and listeners.
	 */
	public void clear()
	{
		// Disposing works from a copy so that any change dispose makes to parameterSet1 cannot
		// break the loop; the same pattern repeats for each set, the graphs and the listeners.
		List varList = new ArrayList( parameterSet1 );
		Iterator vit = varList.iterator();
		while ( vit.hasNext() )
		{
				CalibrationVariable var = (CalibrationVariable)vit.next();
				var.dispose();
		}
		// The set is emptied directly, so no onVariableRemoved event is fired and markDirty is not
		// called.
		parameterSet1.clear();

		varList = new ArrayList( parameterSet2 );
		vit = varList.iterator();
		while ( vit.hasNext() )
		{
			CalibrationVariable var = (CalibrationVariable)vit.next();
			var.dispose();
		}
		parameterSet2.clear();

		varList = new ArrayList( parameterSet3 );
		vit = varList.iterator();
		while ( vit.hasNext() )
		{
			CalibrationVariable var = (CalibrationVariable)vit.next();
			var.dispose();
		}
		parameterSet3.clear();

		varList = new ArrayList( parameterSet4 );
		vit = varList.iterator();
		while ( vit.hasNext() )
		{
			CalibrationVariable var = (CalibrationVariable)vit.next();
			var.dispose();
		}
		parameterSet4.clear();

		varList = new ArrayList( parameterSet5 );
		vit = varList.iterator();
		while ( vit.hasNext() )
		{
			CalibrationVariable var = (CalibrationVariable)vit.next();
			var.dispose();
		}
		parameterSet5.clear();

		List plist = new ArrayList( graphs );
		Iterator pit = plist.iterator();
		while ( pit.hasNext() )
		{
			GraphDefinition pl = (GraphDefinition)pit.next();
			pl.disposeListeners();
		}
		// Graphs are dropped without onGraphRemoved events, and the count is not restored to five
		// here.
		graphs.clear();
		
		List poolList = new ArrayList( listeners );
		Iterator plit = poolList.iterator();
		while ( plit.hasNext() )
		{
			CalibrationListener cl = (CalibrationListener)plit.next();
			// detach calls removeListener, which edits listeners; this is why the loop walks
			// poolList rather than listeners.
			cl.detach();
		}
		listeners.clear();
	}

	/**
	 * Adds a CalibrationVariable listener.
	 * 
	 * @param listener - the CalibrationVariable listener
	 */
	public void addListener( CalibrationListener listener )
	{
		synchronized( listeners )
		{
			listeners.add( listener );
		}
	}

	/**
	 * Removes a CalibrationVariable listener.
	 * 
	 * @param listener - the CalibrationVariable listener
	 */
	public void removeListener( CalibrationListener listener )
	{
		synchronized( listeners )
		{
			// List.remove drops only the first occurrence, so a listener added twice must be
			// removed twice.
			listeners.remove( listener );
		}
	}

	/**
	 * Calls updateInstance with the same idx on every variable, from set 1 through set 5, in each
	 * set's list order.
	 */
	public void applyToSets( int idx )
	{
		List parray;

		parray = getParameterSet( 1 );
		Iterator it = parray.iterator();
		while ( it.hasNext() )
		{
			CalibrationVariable variable = (CalibrationVariable)it.next();
			variable.updateInstance( idx );
		}

		parray = getParameterSet( 2 );
		it = parray.iterator();
		while ( it.hasNext() )
		{
			CalibrationVariable variable = (CalibrationVariable)it.next();
			variable.updateInstance( idx );
		}

		parray = getParameterSet( 3 );
		it = parray.iterator();
		while ( it.hasNext() )
		{
			CalibrationVariable variable = (CalibrationVariable)it.next();
			variable.updateInstance( idx );
		}

		parray = getParameterSet( 4 );
		it = parray.iterator();
		while ( it.hasNext() )
		{
			CalibrationVariable variable = (CalibrationVariable)it.next();
			variable.updateInstance( idx );
		}

		parray = getParameterSet( 5 );
		it = parray.iterator();
		while ( it.hasNext() )
		{
			CalibrationVariable variable = (CalibrationVariable)it.next();
			variable.updateInstance( idx );
		}
	}

	public int checkRuns()
	{
		// get the elements to run
		List elements = getElements();

		// ask the run manager whether these elements can be run
		boolean ok = DataManager.getProject().getRunManager().computeElements( elements, false );
		// The run manager's true becomes 0 and its false becomes -1.
		if ( ok )
			return 0;
		else
			return -1;
	}

	public BasinComponent getComputationPoint()
	{
		return owner;
	}

	public List getParameterSet( int paramSet )
	{
		// Returns the live list, not a copy; any number other than 1 to 5 yields null, and callers
		// such as addVariable then fail on it.
		List list = null;
		if ( paramSet == 1 )
			list = parameterSet1;
		else if ( paramSet == 2 )
			list = parameterSet2;
		else if ( paramSet == 3 )
			list = parameterSet3;
		else if ( paramSet == 4 )
			list = parameterSet4;
		else if ( paramSet == 5 )
			list = parameterSet5;
		return list;
	}

	public List getGraphs()
	{
		// The live list; changes made through it fire no events.
		return graphs;
	}
	
	public CalibrationVariable createVariable( CalibrationVariableType type, String name, ModelParameter parameter, boolean undoable, int paramSet )
	{
		// newVariable has already placed the variable in the set and fired onVariableAdded, so
		// listeners see it before the name and bounds below are set.
		CalibrationVariable cv = newVariable( type, undoable, paramSet );
		// The variable is named after its element; the parameter is kept beside it.
		cv.setName( name );
		cv.setCalibrationVariable( parameter );
		
		// calibrated value range
		cv.setDefaultValue( parameter.getValue() );
		
		// default upper bound
		ParameterValue upper = new ParameterValue( parameter.getValue() );
		// A bound scaled from the current value is used only when the value is defined, getValue2
		// is non-zero and checkStatus is 0; otherwise the parameter's own maximum becomes the
		// upper limit.
		if ( upper.isDefined() && upper.getValue2() != 0.0 && upper.checkStatus() == 0 )
		{
			HecDouble valueD = new HecDouble( upper.getValue() );

			// Precision is raised to at least 2 before scaling.
			if ( valueD.precision() < 2 )
				valueD.setPrecision( 2 );
			
			if ( valueD.isDefined() )
			{ 
				// The upper bound is 125 percent of the value, capped at the maximum: 8.0 gives
				// 10.0, or 9.0 if the maximum is 9.0.
				valueD.multiply( 1.25 );
				if ( valueD.greaterThan( new HecDouble( parameter.getValue().getMaximum() ) ) )
					valueD.set( parameter.getValue().getMaximum() );
				
				upper.setValue( valueD );
			}
			else
			{
				// If the HecDouble is undefined, the maximum is stored through setHecValue
				// instead.
				valueD.set( parameter.getValue().getMaximum() );
				upper.setHecValue( valueD );
			}
				
			// calibrated value upper limit
			cv.setMaximumParameter( upper );
		}
		else
		{
			// calibrated value upper limit
			cv.setMaximumValueDouble( new HecDouble( parameter.getValue().getMaximum() ) );
		}
		
		// default lower bound
		ParameterValue lower = new ParameterValue( parameter.getValue() );
		// Same gate as the upper bound; when it fails, the parameter's minimum becomes the lower
		// limit.
		if ( lower.isDefined() && lower.getValue2() != 0.0 && lower.checkStatus() == 0 )
		{
			HecDouble valueD = new HecDouble( lower.getValue() );

			if ( valueD.precision() < 2 )
				valueD.setPrecision( 2 );

			if ( valueD.isDefined() )
			{ 
				// The lower bound is 75 percent of the value, raised to the minimum: 8.0 gives
				// 6.0, or 7.0 if the minimum is 7.0.
				valueD.multiply( 0.75 );
				if ( valueD.lessThan( new HecDouble( parameter.getValue().getMinimum() ) ) )
					valueD.set( parameter.getValue().getMinimum() );
				
				lower.setValue( valueD );
			}
			else
			{
				valueD.set( parameter.getValue().getMinimum() );
				lower.setHecValue( valueD );
			}

			// calibrated value lower limit
			cv.setMinimumParameter( lower );
		}
		else
		{
			// calibrated value lower limit
			cv.setMinimumValueDouble( new HecDouble( parameter.getValue().getMinimum() ) );
		}
		
		return cv;
	}
	
	private CalibrationVariable newVariable( CalibrationVariableType varType, boolean undoable, int paramSet )
	{
		CalibrationVariable var = null;
		// Only ELEMENT and METHOD produce a variable; any other type throws
		// IllegalArgumentException before anything is added.
		switch( varType )
		{
			case ELEMENT:
			{
				var = new ElementVariable( this );
				break;
			}
			case METHOD:
			{
				var = new MethodCalibrationVariable( this );
				break;
			}
			default:
			{
				throw new IllegalArgumentException( "type = " + varType );
			}
		}
		
		if ( var != null )
		{
			addVariable( var, undoable, paramSet );
		}
		return var;	
	}

	protected void addVariable( CalibrationVariable var, boolean undoable, int paramSet )
	{
		// Add variable to variable list
		List parray = getParameterSet( paramSet );
		// An undoable add skips a variable already in the set (by equals), so re-adding it fires
		// nothing; a non-undoable add, as readFrom uses, appends without that check.
		if ( undoable )
		{
			if ( !parray.contains( var ) )
			{
				// setBasin runs before the listeners are told, so they see the variable already
				// attached.
				var.setBasin( this );
				parray.add( var );
				fireVariableAdded( var, paramSet );	
			}
		}
		else
		{
			var.setBasin( this );
			parray.add( var );
			fireVariableAdded( var, paramSet );
		}
	}
	
	public boolean removeVariable( CalibrationVariable var, boolean undoable, int paramSet )
	{
		boolean success = false;
		List parray = getParameterSet( paramSet );
		// The removed event fires only if the variable was in the set, and the return value tells
		// whether it was.
		if (parray.remove( var ) )
		{
			success = true;
			fireVariableRemoved( var, paramSet );
		}
		
		// An undoable removal disposes the variable even when it was not found in the set.
		if ( undoable )
		{
			var.dispose();
		}
		
		return success;
	}
	
	public void setGraphCount( int count )
	{
		List graphs = getGraphs();
		// Example: with 5 graphs, a count of 7 appends two new ones and a count of 3 drops the
		// last two; count should not be negative, since num would then exceed the list size.
		if ( count > graphs.size() )
		{
			int num = count - graphs.size();
			for ( int i = 0; i < num; i ++ )
			{
				GraphDefinition graph = new GraphDefinition( this );
				addGraph( graph );
			}
		}
		else if ( count < graphs.size() )
		{
			int num = graphs.size() - count;
			for ( int i = 0; i < num; i ++ )
			{
				// Graphs are taken from the end, and disposeListeners runs before removal fires
				// onGraphRemoved.
				GraphDefinition graph = (GraphDefinition)graphs.get( graphs.size() - 1 );
				graph.disposeListeners();
				removeGraph( graph );
			}
		}
	}
	
	private void addGraph( GraphDefinition graph )
	{
		List parray = getGraphs();
		// A graph already in the list is not added again and fires nothing.
		if ( !parray.contains( graph ) )
		{
			parray.add( graph );
			fireGraphAdded( graph );
		}
	}
	
	private boolean removeGraph( GraphDefinition graph )
	{
		boolean status = false;
		List parray = getGraphs();
		status = parray.remove( graph );
		if ( status )
			fireGraphRemoved( graph );
		
		return status;
	}
	
	public List getElements()
	{
		// Delegates to the owner's collectSelfAndUpstream; checkRuns and findComputationPoint both
		// use this list.
		List elements = getComputationPoint().collectSelfAndUpstream();
		return elements;
	}
	
	public BasinComponent findComputationPoint( String element )
	{
		List cpts = getElements();
		Iterator it = cpts.iterator();
		BasinComponent basinComponent;
		while ( it.hasNext() )
		{
			basinComponent = (BasinComponent)it.next();
			// Names are compared with the collator from DataUtil.getNameComparator, and the first
			// element that compares equal is returned; null means no match.
			if ( DataUtil.getNameComparator().compare( element, basinComponent.getName() ) == 0 )
				return basinComponent;
		}
		return null;
	}

	protected void refreshValues()
	{
		for ( int i = 1; i <= 5; i ++ )
		{
			List parray = getParameterSet( i );
			Iterator it = parray.iterator();
			while ( it.hasNext() )
			{
				CalibrationVariable variable = (CalibrationVariable)it.next();
				String element = variable.getName();
				// Setting each variable's own name leaves the name unchanged but reruns whatever
				// setName does.
				variable.setName( element );
			}
		}
	}
	
	public CalibrationVariable findVariable( String criteria, String value, int paramSet  )
	{
		List parray = getParameterSet( paramSet );
		Iterator it = parray.iterator();
		CalibrationVariable variable;
		while ( it.hasNext() )
		{
			variable = (CalibrationVariable)it.next();
			Collator collator = DataUtil.getNameComparator();
			// Both the name and the default value's text must match under the collator; the first
			// variable in the given set that matches is returned, otherwise null.
			if ( collator.equals( variable.getName(), criteria ) &&
				 collator.equals( variable.getDefaultValue().toString(), value ) )
			{
				return variable;
			}
		}
		
		return null;
	}
	
	/**
	 * Replace first argument by second in variables and graphs
	 * 
	 */
	public void replaceText( String s1, String s2 )
	{
		for ( int i = 1; i <= 5; i ++ )
		{
			List parray = getParameterSet( i );
			Iterator it = parray.iterator();
			while ( it.hasNext() )
			{
				CalibrationVariable variable = (CalibrationVariable)it.next();
				// Variables receive the pair through setMethodNames and graphs receive it through
				// renameElement.
				variable.setMethodNames( s1, s2 );
			}
		}
		
		List graphs = getGraphs();
		Iterator it = graphs.iterator();
		while ( it.hasNext() )
		{
			GraphDefinition graph = (GraphDefinition)it.next();
			graph.renameElement( s1, s2 );
		}
	}
	
	public void onComputationPointRemoved( BasinComponent cpt )
	{
		String name = cpt.getName();
		
		Collator collator = DataUtil.getNameComparator();
		for ( int i = 1; i <= 5; i ++ )
		{
			List parray = getParameterSet( i );
			// The loop walks a copy because removeVariable edits the live set.
			List copy = new ArrayList( parray );
			Iterator it = copy.iterator();
			while ( it.hasNext() )
			{
				CalibrationVariable variable = (CalibrationVariable)it.next();
				// Only ELEMENT variables named after the removed component are removed, and
				// passing true disposes them.
				if ( variable.getVariableType().equals( CalibrationVariableType.ELEMENT ) )
				{
					if ( collator.equals( variable.getName(), name ) )
						removeVariable( variable, true, i );
				}
			}
		}
		
		List graphs = getGraphs();
		List copy = new ArrayList( graphs );
		Iterator it = copy.iterator();
		while ( it.hasNext() )
		{
			GraphDefinition graph = (GraphDefinition)it.next();
			// A graph left with no display infos is disposed and removed, so the graph count can
			// drop below five.
			graph.removeElement( cpt );
			if ( graph.getDisplayInfos().size() == 0 )
			{
				graph.disposeListeners();
				removeGraph( graph );
			}
		}
	}
	
	public void writeTo( PrintWriter writer )
	{
		writer.println();
		writer.println( "Computation Point: " + getComputationPoint().getName() );
		// All five sets are written with their header and end lines, even when empty.
		for ( int idx = 1; idx <= 5; idx ++ )
		{
			writer.println( "     Parameter Set: " + idx );
			List parray = getParameterSet( idx );
			Iterator it = parray.iterator();
			while ( it.hasNext() )
			{
				CalibrationVariable variable = (CalibrationVariable)it.next();
				variable.printDetails( writer );
			}
			writer.println( "     End Parameter Set:");
		}
		List readOnly = getGraphs();
		Iterator it = readOnly.iterator();
		while( it.hasNext() )
		{
			GraphDefinition graph = (GraphDefinition)it.next();
			graph.writeGraphDefinition( writer );
		}
		writer.println();
		writer.println( "End Computation Point: " );
	}
	
	public void readFrom( List list )
	{
		ParameterValue value = new ParameterValue();
		value.setPrecision( 2 );

		int parameterSet = 1;
		CalibrationVariable variable = null;
		
		List varList = new ArrayList();
		// Existing graphs are removed first, each firing onGraphRemoved; variables already in the
		// sets are kept, and new ones are appended.
		setGraphCount( 0 );
		for ( Iterator it = list.iterator(); it.hasNext(); )
		{
			PropertyRecord record = (PropertyRecord)it.next();
			// Records already marked used are skipped.
			if ( record.used )
				continue;
			
			if ( record.key.equalsIgnoreCase( "CalibrationVariable" ) )
			{
				CalibrationVariableType varType = CalibrationVariableType.fromString( record.value );
				// The variable is created and added to the current set at once, with no duplicate
				// check; its fields are filled only when its end record arrives.
				variable = newVariable( varType, false, parameterSet );
				varList.clear();
				varList.add( record );
				record.used = true;
			}
			else if ( record.key.equalsIgnoreCase( "EndCalibrationVariable" ) )
			{
				varList.add( record );
				// variable is the one opened by the last CalibrationVariable record, which must
				// precede this end record; parseFields receives the opening record, the collected
				// ones and this one.
				variable.parseFields( varList );
				varList.clear();
				record.used = true;
			}
			else if ( record.key.equalsIgnoreCase( "ParameterSet" ) )
			{
				// The number applies to the variables that follow; a non-numeric value throws
				// NumberFormatException.
				parameterSet = Integer.parseInt( record.value );
				record.used = true;
			}
			else if ( record.key.equalsIgnoreCase( "EndParameterSet" ) )
			{
				record.used = true;
			}
			else if ( record.key.equalsIgnoreCase( "GraphDefinition" ) )
			{
				varList.clear();
				varList.add( record );
				record.used = true;
			}
			else if ( record.key.equalsIgnoreCase( "EndGraphDefinition" ) )
			{
				varList.add( record );
				// The graph is added, firing onGraphAdded, before its definition is read from the
				// collected records.
				GraphDefinition graph = new GraphDefinition( this );
				addGraph( graph );
				graph.readGraphDefinition( varList );
				varList.clear();
				record.used = true;
			}
			else if ( record.key.equalsIgnoreCase( "EndComputationPoint") )
			{
				record.used = true;
				// Reading stops here, leaving any later records unmarked.
				break;
			}
			else
			{
				// Records with other keys are collected for the current variable or graph but are
				// not marked used.
				varList.add( record );
			}
		}

		// Brings the graph list back to five: blank graphs pad a shorter list, and extras beyond
		// five are dropped from the end.
		setGraphCount( 5 );
	}
	
	protected int findSetIndex( CalibrationVariable v )
	{
		int index = 0;
		
		// Returns the first set holding a variable equal to v, or 0 when none does.
		for ( int i = 1; i <= 5; i ++ )
		{
			List parray = getParameterSet( i );
			Iterator it = parray.iterator();
			while ( it.hasNext() )
			{
				CalibrationVariable variable = (CalibrationVariable)it.next();
				if ( variable.equals( v ) )
					return i;
			}
		}
		
		return index;
	}

	private synchronized List getListeners()
	{
		return listeners;
	}

	private void markDirty()
	{
		BasinComponent cpt = getComputationPoint();
		// Every fire and notify method starts here, so each change reaches the owner through
		// notifyTimeChanged.
		cpt.notifyTimeChanged();
	}

	private void fireVariableAdded( CalibrationVariable var, int paramSet )
	{
		markDirty();
		
		// Listeners are called from a copy, so one that detaches during its callback does not
		// disturb the iteration.
		List list = new ArrayList( getListeners() );
		Iterator p = list.iterator();
		while ( p.hasNext() )
		{
			((CalibrationListener)p.next()).onVariableAdded( var, paramSet );
		}
	}

	private void fireVariableRemoved( CalibrationVariable var, int paramSet )
	{
		markDirty();
		
		List list = new ArrayList( getListeners() );
		Iterator p = list.iterator();
		while ( p.hasNext() )
		{
			((CalibrationListener)p.next()).onVariableRemoved( var, paramSet );
		}
	}

	public void notifyVariableUpdated( CalibrationVariable var )
	{
		markDirty();
		
		// A variable found in no set is reported with set number 0.
		int paramSet = findSetIndex( var );

		List list = new ArrayList( getListeners() );
		Iterator p = list.iterator();
		while ( p.hasNext() )
		{
			((CalibrationListener)p.next()).onVariableUpdated( var, paramSet );
		}
	}
	
	private void fireGraphAdded( GraphDefinition graph )
	{
		markDirty();
		
		List list = new ArrayList( getListeners() );
		Iterator p = list.iterator();
		while ( p.hasNext() )
		{
			((CalibrationListener)p.next()).onGraphAdded( graph );
		}
	}

	private void fireGraphRemoved( GraphDefinition graph )
	{
		markDirty();
		
		List list = new ArrayList( getListeners() );
		Iterator p = list.iterator();
		while ( p.hasNext() )
		{
			((CalibrationListener)p.next()).onGraphRemoved( graph );
		}
	}

	public void notifyGraphUpdated( GraphDefinition graph )
	{
		markDirty();
		List list = new ArrayList( getListeners() );
		Iterator p = list.iterator();
		while ( p.hasNext() )
		{
			((CalibrationListener)p.next()).onGraphUpdated( graph );
		}
	}
}
