/*
 * Holds one basin's sediment and water-quality routing settings: on/off flags, a grade scale, a
 * fall-velocity table and method, bed and cohesive transport calculators, and aquatic and chemical
 * property sets. Setters go through create helpers that rebuild a component only when its type
 * changes, then push the new value to every registered RoutingListener through notify methods.
 * Each notify method raises the updating flag and walks a snapshot of the listener list. The copy
 * constructor duplicates each component by its type through copy helpers. loadProperties fills the
 * state from parsed records, validate counts errors and posts messages, writeReport prints the
 * settings, and dispose releases components and detaches listeners.
 */
package hms.model.basin;

import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.basin.sediment.AckersWhiteTransportPotential;
import hms.model.basin.sediment.AguGrainScale;
import hms.model.basin.sediment.CustomGradeScale;
import hms.model.basin.sediment.EngelundHansenTransportPotential;
import hms.model.basin.sediment.ElementSet;
import hms.model.basin.sediment.FallVelocityMethod;
import hms.model.basin.sediment.FallVelocityTable;
import hms.model.basin.sediment.KronePartheniadesTransportPotential;
import hms.model.basin.sediment.LaursenCopelandTransportPotential;
import hms.model.basin.sediment.MeyerPeterMuellerTransport;
import hms.model.basin.sediment.NoneGradeScale;
import hms.model.basin.sediment.NoneTransportPotential;
import hms.model.basin.sediment.SedimentGradeScaleType;
import hms.model.basin.sediment.Simple4GradeScale;
import hms.model.basin.sediment.ToffaletiTransportPotential;
import hms.model.basin.sediment.TransportCalculator;
import hms.model.basin.sediment.TransportPotentialMethod;
import hms.model.basin.sediment.WilcockTransportPotential;
import hms.model.basin.sediment.YangTransportPotential;
import hms.model.basin.waterquality.AquaticProperties;
import hms.model.basin.waterquality.ChemicalProperties;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Getters and setters lock this instance, while the listener list is locked on its own monitor and
 * only while it is being copied, so listener callbacks run outside the list lock.
 */
public class SedimentQualityRouting {

	//this define the grade scale
	private boolean sedimentEnabled;
	/**
	 * Not null from construction until dispose, which sets it to null.
	 */
	private ElementSet gradeScale;
	//this defines the sediment properties
	private FallVelocityTable sedimentProperties;
	//the potential methods
	private TransportCalculator transportPotential;
	/**
	 * Consulted by validate and writeReport only while cohesiveEnabled is true.
	 */
	private TransportCalculator cohesivePotential;
	/**
	 * The first constructor leaves this false, and the copy constructor takes it from the source.
	 */
	private boolean cohesiveEnabled = false;
	private FallVelocityMethod fallVelocityMethod;
	/**
	 * Package-private. dispose sets it to null, after which calls that reach basin.name() or
	 * basin.getUnitSystem() throw NullPointerException.
	 */
	BasinModel basin;
	//this define the quality properties
	private boolean qualityEnabled;
	private AquaticProperties aquaticProperties;
	private ChemicalProperties chemicalProperties;
	//flag that value is in transition
	private boolean updating;
	/**
	 * Raw list of RoutingListener; every access synchronizes on the list object itself.
	 */
	private List listeners;
	
	/**
	 * Fields are assigned before the create calls because createTransportPotential and
	 * createCohesivePotential read the basin's unit system, and every notify method locks and
	 * copies the listener list.
	 */
	public SedimentQualityRouting(BasinModel basinModel) {
		basin = basinModel;
		sedimentEnabled = false;
		gradeScale = new hms.model.basin.sediment.NoneGradeScale();
		sedimentProperties = new FallVelocityTable();
		fallVelocityMethod = FallVelocityMethod.UNSPECIFIED;
		qualityEnabled = false;
		aquaticProperties = new AquaticProperties();
		chemicalProperties = new ChemicalProperties();
		listeners = new ArrayList();
		updating = false;
		// The transport and cohesive fields are still null here, so the next two calls always
		// build a NoneTransportPotential and never return early.
		createGradeScale(SedimentGradeScaleType.NONE);
		createTransportPotential(TransportPotentialMethod.NONE);
		createCohesivePotential(TransportPotentialMethod.NONE); 
	}
	/**
	 * Listeners are not copied, so the copy starts with an empty list and no callbacks fire while
	 * it is built. The source must not have been disposed, because copyGradeScale reads
	 * source.gradeScale.getScaleType().
	 */
	public SedimentQualityRouting(BasinModel basinModel, SedimentQualityRouting source) {
		basin = basinModel;		
		sedimentEnabled = source.sedimentEnabled;
		// copyGradeScale assigns the field itself and also returns it, so this assignment only
		// repeats it.
		gradeScale = copyGradeScale(source.gradeScale);
		fallVelocityMethod = source.fallVelocityMethod;
		qualityEnabled = source.qualityEnabled;
		aquaticProperties = new AquaticProperties(source.aquaticProperties);
		chemicalProperties = new ChemicalProperties(source.chemicalProperties);
		listeners = new ArrayList();
		updating = false;
		
		//grab the sediment properties
		sedimentProperties = new FallVelocityTable(source.sedimentProperties);

		cohesiveEnabled = source.cohesiveEnabled;
		// Calculators are rebuilt with this instance as their owner rather than the source's
		// owner.
		transportPotential = copyTransportPotential(source.transportPotential);
		cohesivePotential  = copyCohesivePotential(source.cohesivePotential); 
	}
	/**
	 * @param b set value indicating that the value is in transition.
	 */
	public void setUpdating(boolean b) {
		updating = b;
	}
	/**
	 * Fields are nulled after their cleanup call, so a second dispose skips every block; the
	 * listener block is skipped because the list was cleared.
	 */
	public void dispose() {
		//clean up extra memory
		if (gradeScale != null) {
			gradeScale.refresh();
			gradeScale = null;
		}
		if (aquaticProperties != null) {
			aquaticProperties.notifyListeners();
			aquaticProperties = null;
		}
		if (sedimentProperties != null) {
			sedimentProperties.clearListeners();
			sedimentProperties = null;
		}
		if (listeners != null) {
			if (listeners.size() > 0) {
				synchronized (listeners) {
					// Detaching iterates a copy, so a listener that calls removeListener from
					// detach does not change the list being iterated. The monitor is reentrant, so
					// that nested call does not block.
					ArrayList tempList = new ArrayList(listeners);
					for (Iterator it = tempList.iterator(); it.hasNext();) {
						RoutingListener rl = (RoutingListener)it.next();
						rl.detach();
					}
					listeners.clear();
					tempList = null;
				}
			}
		}
		// Cleared last because listeners may still read the basin while detaching.
		basin = null;
		
	}
	public void addListener(RoutingListener l) {
		synchronized(listeners) {
			listeners.add(l);
		}
	}
	public void removeListener(RoutingListener l) {		
		synchronized(listeners) {
			listeners.remove(l);
		}
	}

	/**
	 * Set the interval for quality constituents
	 * @param interval
	 */
	public void setInterval(int interval) {
		// The null checks cover calls made after dispose, which nulls the sediment and aquatic
		// properties.
		if (sedimentProperties != null) {
			sedimentProperties.setPrecision(interval);
		}
		if (aquaticProperties != null) {
			aquaticProperties.setPrecision(interval);
		}
		if (chemicalProperties != null) {
			chemicalProperties.setPrecision(interval);
		}	
	}
	private ElementSet createGradeScale(SedimentGradeScaleType type) {
		// When the type already matches, the current scale and its data are returned unchanged and
		// no notification is sent.
		if (gradeScale != null && gradeScale.getScaleType().equals(type))
			return gradeScale;
		
		gradeScale = null;
		// Any other type, including NONE, falls to the default branch. Example: switching from
		// SIMPLE_4 to AGU_20 builds an empty AguGrainScale and keeps no class data from the old
		// scale.
		switch (type) 
		{
		case CUSTOM:
			gradeScale = new CustomGradeScale();
			break;
		case SIMPLE_4:
			gradeScale = new Simple4GradeScale();
			break;
		case AGU_20:
			gradeScale = new AguGrainScale();
			break;
		default:
			gradeScale = new NoneGradeScale();
			break;
		}
		notifyGradeScale();
		return (gradeScale);
	}
		
	private TransportCalculator createTransportPotential(TransportPotentialMethod type)
	{
		// This check returns before basin is read, so an unchanged method does not need a live
		// basin.
		if (transportPotential != null && transportPotential.getMethod().equals(type))
			return transportPotential;
		// The unit system is read at creation time, so each new calculator uses the basin's
		// current units.
		int units = basin.getUnitSystem();
		transportPotential = null;
		switch (type) {
		case MEYER_PETER_MUELLER:
			transportPotential = new MeyerPeterMuellerTransport(this, units);
			break;
		case ACKERS_WHITE:
			transportPotential = new AckersWhiteTransportPotential(this, units);
			break;
		case YANG:
			transportPotential = new YangTransportPotential(this, units);
			break;
		case ENGELUND_HANSEN:
			transportPotential = new EngelundHansenTransportPotential(this, units);
			break;
		case LAURSEN_COPELAND:
			transportPotential = new LaursenCopelandTransportPotential(this, units);
			break;
		case TOFFALETI:
			transportPotential = new ToffaletiTransportPotential(this, units);
			break;
		case WILCOCK:
			transportPotential = new WilcockTransportPotential(this, units);
			break;
			default:
				transportPotential = new hms.model.basin.sediment.NoneTransportPotential(this, units);
				break;
		}
		notifyTransportPotential();
		return (transportPotential);
	}
	/**
	 * Only KRONE_PARTHENAIDES builds a real cohesive calculator. Example: a YANG request reaches
	 * the default branch and yields a NoneTransportPotential.
	 */
	private TransportCalculator createCohesivePotential(TransportPotentialMethod type) {
		if (cohesivePotential != null && cohesivePotential.getMethod().equals(type))
			return cohesivePotential;
		int units = basin.getUnitSystem();
		cohesivePotential = null;
		switch (type) 
		{
		case KRONE_PARTHENAIDES:
			cohesivePotential = new KronePartheniadesTransportPotential(this, units);
			break;
			default:
				cohesivePotential = new hms.model.basin.sediment.NoneTransportPotential(this, units);
				break;
		}
		notifyCohesivePotential();
		
		return (cohesivePotential);
		
	}
	
	private ElementSet copyGradeScale(ElementSet source) {
		// Used only during copy construction. The casts depend on getScaleType() matching the
		// concrete class of source, and no notification is sent.
		gradeScale = null;
		SedimentGradeScaleType type = source.getScaleType();
		switch (type)
		{
			case CUSTOM:
				gradeScale = new CustomGradeScale((CustomGradeScale)source);
				break;
			case SIMPLE_4:
				gradeScale = new Simple4GradeScale((Simple4GradeScale)source);
				break;
			case AGU_20:
				gradeScale = new AguGrainScale((AguGrainScale)source);
				break;
			default:
				gradeScale = new NoneGradeScale();
				break;
		}
		return (gradeScale);
	}
	
	private TransportCalculator copyCohesivePotential(TransportCalculator source) {
		cohesivePotential = null;
		// Copies the Krone-Partheniades settings. Every other method produces a fresh calculator
		// with nothing copied.
		switch(source.getMethod()) {
		case KRONE_PARTHENAIDES:
			cohesivePotential = new KronePartheniadesTransportPotential((KronePartheniadesTransportPotential)source, this);
			break;
		default:
			cohesivePotential = new hms.model.basin.sediment.NoneTransportPotential(this, basin.getUnitSystem());
			break;
		}
		return (cohesivePotential);
	}
	private TransportCalculator copyTransportPotential(TransportCalculator source) {
		transportPotential = null;
		// Each branch casts source to the class that matches its reported method. NONE and any
		// method without a branch get a fresh NoneTransportPotential.
		switch(source.getMethod()) {
		case MEYER_PETER_MUELLER:
			transportPotential = new MeyerPeterMuellerTransport((MeyerPeterMuellerTransport)source, this);
			break;
		case ACKERS_WHITE:
			transportPotential = new AckersWhiteTransportPotential((AckersWhiteTransportPotential)source, this);
			break;
		case YANG:
			transportPotential = new YangTransportPotential((YangTransportPotential)source, this);
			break;
		case ENGELUND_HANSEN:
			transportPotential = new EngelundHansenTransportPotential((EngelundHansenTransportPotential)source, this);
			break;
		case LAURSEN_COPELAND:
			transportPotential = new LaursenCopelandTransportPotential((LaursenCopelandTransportPotential)source, this);
			break;
		case TOFFALETI:
			transportPotential = new ToffaletiTransportPotential((ToffaletiTransportPotential)source, this);
			break;
		case WILCOCK:
			transportPotential = new WilcockTransportPotential((WilcockTransportPotential)source, this);
			break;
		default:
			transportPotential = new hms.model.basin.sediment.NoneTransportPotential(this, basin.getUnitSystem());
			break;
		}
		return (transportPotential);
	}
	
	/**
	 * Validate properties and quality parameter continuity
	 *
	 */
	public int validate() {
		// Only ERROR-level findings add to the count, and WARNING notices are posted but not
		// counted. Example: with sediment enabled, a NONE grade scale, a NONE transport method and
		// quality disabled, the result is 1 plus whatever sedimentProperties.validate returns.
		int errorCount = 0;
		Object[] parms = new Object[1];
		// Single-element argument array carrying the basin name for the sediment messages.
		parms[0] = basin.name();
		//********* validate sediment properties 
		if (isSedimentEnabled()) {
			if (getGradeScale().getScaleType().equals(SedimentGradeScaleType.NONE)) {
				ErrorProcessor.notifyError(43650, parms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			} else {
				errorCount += getGradeScale().validate();
			}
			
			// A cohesive method of NONE is checked only when the cohesive option is on, and then
			// it only warns.
			if(isCohesiveEnabled() == true) {
			if (getCohesivePotential().getMethod().equals(TransportPotentialMethod.NONE)) {
				ErrorProcessor.notifyError(43651, parms, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}
			else {
				errorCount += getCohesivePotential().validate();
			}
			}
			if (getTransportPotential().getMethod().equals(TransportPotentialMethod.NONE)) {
				ErrorProcessor.notifyError(43652, parms, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			} else {
				errorCount += getTransportPotential().validate();
			}
			if (sedimentProperties != null) {
				errorCount += sedimentProperties.validate(basin.name());
			}
		}
	//********* validate quality properties 
		if (isQualityEnabled()) {
			if (aquaticProperties != null) {
				intContainer missingCount = new intContainer();
				intContainer outOfRangeCount = new intContainer();
				aquaticProperties.validate(missingCount, outOfRangeCount);
				// Missing aquatic values produce a warning only, while out-of-range values are
				// added to the count. Example: 3 missing and 2 out of range post both messages and
				// raise errorCount by 2.
				if (missingCount.value > 0) {
					Object[] errParms = new Object[2];
					errParms[0] = Integer.toString(missingCount.value);
					errParms[1] = getBasin().name();
					ErrorProcessor.notifyError(43655, errParms, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				if (outOfRangeCount.value > 0) {
					Object[] errParms = new Object[2];
					errParms[0] = Integer.toString(outOfRangeCount.value);
					errParms[1] = getBasin().name();
					ErrorProcessor.notifyError(43653, errParms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					errorCount += outOfRangeCount.value;
				}
			}
			if (chemicalProperties != null) {
				// validate on the chemical set returns its missing count, and each missing value
				// counts as one error.
				int missingChemicalCount = chemicalProperties.validate();
				if (missingChemicalCount > 0) {
					Object[] errParms = new Object[2];
					errParms[0] = Integer.toString(missingChemicalCount);
					errParms[1] = getBasin().name();
					ErrorProcessor.notifyError(43654, errParms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					errorCount += missingChemicalCount;
				}
			}
		}
		return (errorCount);
	}

	
	/**
	 * output cfg section to a text output file
	 * @param f output file
	 */
	public void writeReport(PrintWriter f)
	{
    	// Sediment details are printed only when sediment routing is enabled, while the quality
    	// flag line is always printed.
    	f.println();
		if (isSedimentEnabled()) {
			f.println	("     Enable Sediment Routing: Yes");
			getGradeScale().writeDescription(f);
			getSedimentProperties().writeProperties(f);
			f.println ("     Enable Cohesive Option: " + (isCohesiveEnabled() ? "Yes" : "No"));
			// Each calculator describes itself and is then marked inactive.
			transportPotential.describe(f);
			transportPotential.setActive(false);
			// Matches the cohesive line printed above, so the cohesive calculator is described
			// only when the option reads Yes.
			if(isCohesiveEnabled() == true)
			{
				cohesivePotential.describe(f);
				cohesivePotential.setActive(false);
			}
			f.println	("     Fall Velocity Method: " + getFallVelocityMethod());
		} else {
			f.println	("     Enable Sediment Routing: No");
		}
	    f.println();
		f.println	("     Enable Quality Routing: " + (isQualityEnabled() ? "Yes" : "No"));
		if (isQualityEnabled()) {
			f.println("     Channel Aquatic Properties:");
			getAquaticProperties().writeProperties(f);
			getChemicalProperties().writeProperties(f);
		}
        // Clears the updating flag raised by any notification during earlier setup.
        setUpdating(false);
	}
	/**
	 * load sediment and quality properties
	 * @param properties list of PropertyRecord objects
	 */
	public void loadProperties(List properties)
	{
    	ParameterValue p = new ParameterValue();
    	p.setSystem(2);
    	int count = properties.size();
    	// A record is handled once and then marked used. Nested loaders receive the whole list and
    	// can mark later detail records as used, so this loop skips them. Keys match
    	// case-insensitively, and unknown keys stay unused.
    	for (int i=0; i < count; i++) {
    		hms.util.PropertyRecord lp = (hms.util.PropertyRecord)properties.get(i);
    		if (!lp.used) {
				if (lp.key.equalsIgnoreCase("SedimentGradeScale")) {
					// The scale is switched before loading so its detail records go to the new
					// scale. An unknown name makes valueOf throw IllegalArgumentException and
					// stops the load.
					setGradeScale(SedimentGradeScaleType.valueOf(lp.value));
					lp.used = true;
					getGradeScale().loadProperties(properties);
				} else if (lp.key.equalsIgnoreCase("FallVelocityMethod")) {
					setFallVelocityMethod(FallVelocityMethod.valueOf(lp.value));
					lp.used = true;				
				} else if (lp.key.equalsIgnoreCase("EnableSedimentRouting")) {
					// Only Yes, in any case, enables routing, and every other value disables it.
					setSedimentEnabled(lp.value.equalsIgnoreCase("Yes"));
					lp.used = true;		
				} else if (lp.key.equalsIgnoreCase("EnableQualityRouting")) {
					setQualityEnabled(lp.value.equalsIgnoreCase("Yes"));
					lp.used = true;		
				} else if (lp.key.equalsIgnoreCase("EnableCohesiveOption")) {
					setCohesiveEnabled(lp.value.equalsIgnoreCase("Yes"));
					lp.used = true;	
				} else if (lp.key.equalsIgnoreCase("SedimentProperties")) {
					lp.used = true;
					getSedimentProperties().readProperties(properties);
				} else if (lp.key.equalsIgnoreCase("SedimentTransportPotential")) {
					// When the method is unchanged, the existing calculator is kept, so prepare
					// updates its current parameters instead of a fresh object.
					setTransportPotential(lp.value);
					lp.used = true;
					if (transportPotential != null) {
						transportPotential.prepare(properties);
					}
				} else if (lp.key.equalsIgnoreCase("CohesiveTransportPotential")) {
					setCohesivePotential(lp.value);
					lp.used = true;
					if (cohesivePotential != null) {
						cohesivePotential.prepare(properties);
					}
				} else if (lp.key.equalsIgnoreCase("ChannelAquaticProperties")) {
					// The setter for aquatic and chemical properties is skipped, and the current
					// objects load the following records in place.
					lp.used = true;	// tag has no value
					getAquaticProperties().loadProperties(properties);
				} else if (lp.key.equalsIgnoreCase("ChemicalProperties")) {
					lp.used = true;	// tag has no value
					getChemicalProperties().readProperties(properties);
				}

    		}
    	}
		// Clears the flag raised by any notifications during loading.
		setUpdating(false);	
    }
	/**
	 * Return basin model associated with sediment-quality model.
	 * @return BasinModel basin model
	 */
	public BasinModel getBasin() {
		return basin;
	}

	public synchronized boolean isSedimentEnabled() {
		return sedimentEnabled;
	}

	public synchronized void setSedimentEnabled(boolean sedimentEnabled) {
		// Setters notify only on an actual change. Example: calling setSedimentEnabled(true) twice
		// notifies listeners once.
		if (this.sedimentEnabled == sedimentEnabled) {
			return;
		}
		this.sedimentEnabled = sedimentEnabled;
		notifySedimentEnabled(this.sedimentEnabled);
	}

	public synchronized boolean isQualityEnabled() {
		return qualityEnabled;
	}

	public synchronized void setQualityEnabled(boolean qualityEnabled) {
		if (this.qualityEnabled == qualityEnabled) {
			return;
		}
		this.qualityEnabled = qualityEnabled;
		notifyQualityEnabled();
	}

	
	public synchronized ElementSet getGradeScale() {
		return (gradeScale);
	}
	
	public synchronized void setGradeScale(SedimentGradeScaleType type) {
		// Repeats the check in createGradeScale, so an unchanged type returns without a rebuild or
		// notification.
		if (gradeScale!= null && gradeScale.getScaleType().equals(type)) {
			return;
		}
		gradeScale = createGradeScale(type);
	}

	public synchronized FallVelocityTable getSedimentProperties() {
		return sedimentProperties;
	}

	
	public synchronized boolean isCohesiveEnabled() {
		return cohesiveEnabled;
	}

	public synchronized void setCohesiveEnabled(boolean cohesiveEnabled) {
		if (this.cohesiveEnabled == cohesiveEnabled) {
			return;
		}
		this.cohesiveEnabled = cohesiveEnabled;
		notifyCohesiveEnabled();
	}

	public synchronized TransportCalculator getCohesivePotential() {
		return (cohesivePotential);
	}
	
	/**
	 * The name must exactly match a TransportPotentialMethod constant. Otherwise valueOf throws
	 * IllegalArgumentException, and a null name throws NullPointerException.
	 */
	public synchronized void setCohesivePotential(String methodString) {
		TransportPotentialMethod type;
		type = TransportPotentialMethod.valueOf(methodString);
		createCohesivePotential(type); 
	}
	public synchronized void setCohesivePotential(TransportPotentialMethod type) {
		createCohesivePotential(type);
	}
	
	public synchronized TransportCalculator getTransportPotential() {
		return transportPotential;
	}

	public synchronized void setTransportPotential(String methodString) {
		TransportPotentialMethod type = TransportPotentialMethod.valueOf(methodString);
		createTransportPotential(type);
	}
	public synchronized void setTransportPotential(TransportPotentialMethod type) {
		createTransportPotential(type);
	}
	
	public synchronized FallVelocityMethod getFallVelocityMethod() {
		return fallVelocityMethod;
	}

	public synchronized void setFallVelocityMethod(FallVelocityMethod value) {
		// The current method is never null after construction, so this comparison is safe to start
		// from. An equal value leaves listeners unnotified.
		if (fallVelocityMethod.equals(value)) {
			return;
		}
		fallVelocityMethod = value;
		this.notifyFallVelocityMethod();
	}

	public synchronized AquaticProperties getAquaticProperties() {
		return (aquaticProperties);
	}
	
	public synchronized ChemicalProperties getChemicalProperties() {
		return chemicalProperties;
	}

	/**
	 * Notify all subscribed listeners of a transport potential change.
	 */
	private void notifyTransportPotential() {
		// The list is copied under its lock and listeners are called outside it, so a listener may
		// add or remove itself without disturbing the iteration.
		setUpdating(true);
        List<RoutingListener> tempList;
        synchronized(listeners) {
        	tempList = new ArrayList(listeners);
        }
        for (RoutingListener l : tempList ) {
        	// Each listener receives the newly built bed transport calculator.
        	l.addSedimentListener(transportPotential);
        }
	}
	/**
	 * Notify all subscribed listeners of a cohesive potential change.
	 */
	private void notifyCohesivePotential() {
		setUpdating(true);
        List<RoutingListener> tempList;
        synchronized(listeners) {
        	tempList = new ArrayList(listeners);
        }
        for (RoutingListener l : tempList ) {
        	// Each listener receives the newly built cohesive calculator.
        	l.removeSedimentListener(cohesivePotential);
        }
				
	}
	
	/**
	 * Notify all subscribed listeners of a grade scale change.
	 */
	private void notifyGradeScale() {
		setUpdating(true);
        List<RoutingListener> tempList;
        synchronized(listeners) {
        	tempList = new ArrayList(listeners);
        }
        for (RoutingListener l : tempList ) {
        	// Listeners get the new scale object, which carries no data from the previous scale.
        	l.setSedimentModel(gradeScale);
        }
		
	}
	/**
	 * Notify all subscribed listeners of a sediment enabled change.
	 * @param enabled the new sediment enabled state
	 */
	private void notifySedimentEnabled(boolean enabled) {
		setUpdating(true);
        List<RoutingListener> tempList;
        synchronized(listeners) {
        	tempList = new ArrayList(listeners);
        }
        for (RoutingListener l : tempList ) {
        	// The argument equals the field just assigned in setSedimentEnabled.
        	l.setEnabled(enabled);
        }
	}
	/**
	 * Notify all subscribed listeners of a quality enabled change.
	 */
	private void notifyQualityEnabled() {
		setUpdating(true);
        List<RoutingListener> tempList;
        synchronized(listeners) {
        	tempList = new ArrayList(listeners);
        }
        for (RoutingListener l : tempList ) {
        	// The quality flag is forwarded as the listeners' visibility.
        	l.setVisible(qualityEnabled);
        }
		
	}
	
	/**
	 * Notify all subscribed listeners of a cohesive enabled change.
	 */
	private void notifyCohesiveEnabled() {
		setUpdating(true);
        List<RoutingListener> tempList;
        synchronized(listeners) {
        	tempList = new ArrayList(listeners);
        }
        for (RoutingListener l : tempList ) {
        	// The cohesive flag is forwarded as the listeners' read-only state.
        	l.setReadOnly(cohesiveEnabled);
        }
		
	}
	
	/**
	 * Notify all subscribed listeners of a fall velocity method change.
	 */
	private void notifyFallVelocityMethod() {
		setUpdating(true);
        List<RoutingListener> tempList;
        synchronized(listeners) {
        	tempList = new ArrayList(listeners);
        }
        for (RoutingListener l : tempList ) {
        	// Sends the method value that setFallVelocityMethod has just stored.
        	l.setFallVelocityMethod(fallVelocityMethod);
        }
		
	}

}
