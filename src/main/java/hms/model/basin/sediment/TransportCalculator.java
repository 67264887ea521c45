package hms.model.basin.sediment;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import cyroro.Util;

/**
 * Class TransportCalculator models a sediment transport formula.
 * 
 *
 */
public abstract class TransportCalculator
{
	/**
	 * Validate the transport calculator.
	 * 
   * @return the number of errors (or 0 if valid)
	 */
  public abstract int validate();
	
	/**
	 * Compute a transport potential.
	 * 
	 * @param state
	 * @param dt
	 * @param duration
	 * @return computed amount of sediment moveable.
	 */
	public abstract double computeTransport( HydraulicState state,
		double dt, double duration );

	/**
	 * describe prints this value as the formula name.
	 */
	public abstract TransportPotentialMethod getMethod();

  /** Prepare a TransportCalculator for use in computing transport across
   *  a series of events.
   *
   * @param eventlist list of events about to be processed
   */
	public abstract void prepare( java.util.List eventlist );

	/**
	 * Starts with no hydraulic state. setState must be called before computeTransport, getRouting
	 * or getViscosity, because they all dereference it.
	 */
	public TransportCalculator(
		hms.model.basin.SedimentQualityRouting basin,
		int                                    dummy)
	{
		_basin = basin;
		_state = null;
		_vTransportListeners = new ArrayList();
		_isActive = false;
	}

	/**
	 * Nothing is read from strategy. The new calculator gets its own empty listener list and a
	 * null state.
	 */
	public TransportCalculator(
	  TransportCalculator               strategy,
		hms.model.basin.SedimentQualityRouting basin)
	{
		_basin = basin;
		_state = null;
		_vTransportListeners = new ArrayList();
		_isActive = false;
	}

	public void addListener( SedimentTransportListener listener )
	{
		// Locks the list itself so that concurrent add and remove calls do not interleave on the
		// ArrayList.
		synchronized(_vTransportListeners)
		{ _vTransportListeners.add(listener); }
	}

	public void removeListener( SedimentTransportListener listener )
	{
		synchronized(_vTransportListeners)
			{ _vTransportListeners.remove(listener); }
	}

	protected boolean isAvailable()	{ return false; }

	public void setActive( boolean flag ) { _isActive = flag; }

	public void describe( PrintWriter pw )
	{
		pw.println("     Sediment Transport Potential: "
			+ this.getMethod());
	}

  /** Get the hydrodynamic state of the system.
   * 
   * @return hydrodynamic state of the system.
   */
	protected SedimentModel getState()   { return _state; }
	/**
	 * Every subclass reads the time stepper, temperature and particle data through this state.
	 */
	protected void setState(SedimentModel dsm)  { _state = dsm; }

  /** Get the routing element of the hydrodynamic state.
   * 
   * @return routing element of the hydrodynamic state.
   */
	protected hms.model.basin.routing.RoutingElement getRouting()   { return getState().getTimeStepper(); }

  /** Get kinematic viscosity of water.
   * 
   * @return viscosity of water.
   */
	public double getViscosity() 
	{ 
		// Recomputed from the current water temperature on each call, so it follows temperature
		// changes between steps.
		return Util.viscosityFromTemperature(getState().getWaterTemperature());
  } 

	protected hms.model.basin.SedimentQualityRouting getBasin() { return _basin; }
	private hms.model.basin.SedimentQualityRouting _basin;

	protected SedimentModel _state;
	protected List             _vTransportListeners;
	private boolean	 	   _isActive;
}
