/*
 * Adapts the meteorology's change notices to a set of empty hooks: each notice method forwards its
 * argument to one hook, and a subclass overrides only the hooks it needs. The two subbasin notices
 * each call two hooks in turn, a general one and then a subbasin-specific one.
 */
package hms.model.met;

import hms.model.met.evapotranspiration.EvapotransMethod;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.radiation.RadiationMethod;
import hms.model.met.snow.SnowMethod;

public class MeteorologyListener
	extends hms.model.ModelObserver
{
	public MeteorologyListener(Meteorology meteorology) {
		super(meteorology);
	}
	public void detach() {
    	super.detach();
	}

	/**
	 * These hooks do nothing by default; overriding one is how a subclass reacts to the notice
	 * that calls it.
	 */
	public void setRecordCount(int count) {
	}

	public void setEnabled(boolean flag) {
	}

	public void setActive(boolean flag) {
	}

	public void setLabel(String label) {
	}

	public void setComponent(Subbasin subbasin) {
	}

	public void clearComponent(Subbasin subbasin
	) {
	}

	public void setNamePair(String oldName, String newName) {
	}

	public void setComponentNamed(Subbasin subbasin, String name) {
	}

	public void clearComponentNamed(Subbasin subbasin, String name) {
	}

	public void setPrecipMethod(PrecipMethod precipMethod) {
	}

	public void setEvapotransMethod(EvapotransMethod evapotransMethod) {
	}

	public void setSnowMethod(SnowMethod snowMethod) {
	}

	public void setRadiationMethod(RadiationMethod radiationMethod) {
	}

	public void setDefaultRadiationMethod(RadiationMethod radiationMethod) {
	}

	// The notices as the meteorology sends them, passed on to the hooks above.

	public void basinAdded(Subbasin subbasin) {
		// setComponent runs before subbasinAdded, so an override of the second can rely on the
		// first having already seen the subbasin.
		setComponent(subbasin);
		subbasinAdded(subbasin);
	}

	public void basinRemoved(Subbasin subbasin) {
		clearComponent(subbasin);
		subbasinRemoved(subbasin);
	}

	public void subbasinAdded(Subbasin subbasin) {
	}

	public void subbasinRemoved(Subbasin subbasin) {
	}

	public void basinRenamed(String oldName, String newName) {
		setNamePair(oldName, newName);
	}

	public void basinSet(Subbasin subbasin, String methodName) {
		setComponentNamed(subbasin, methodName);
	}

	public void basinUnset(Subbasin subbasin, String methodName) {
		clearComponentNamed(subbasin, methodName);
	}

	public void precipMethodChanged(PrecipMethod method) {
		setPrecipMethod(method);
	}

	public void snowMethodChanged(SnowMethod method) {
		setSnowMethod(method);
	}

	public void evapotranspirationMethodChanged(EvapotransMethod method) {
		setEvapotransMethod(method);
	}

	public void shortWaveRadiationChanged(RadiationMethod method) {
		setRadiationMethod(method);
	}

	/**
	 * A long-wave change goes to setDefaultRadiationMethod and a short-wave change to
	 * setRadiationMethod, so a subclass tells the two apart by which hook is called.
	 */
	public void longWaveRadiationChanged(RadiationMethod method) {
		setDefaultRadiationMethod(method);
	}

	/** Whether ET may go on during precipitation. */
	public void allowEtChanged(boolean allow) {
		setActive(allow);
	}

	/** Whether missing data is taken as the default value. */
	public void missingDataChanged(boolean toDefault) {
		setEnabled(toDefault);
	}

	public void evapCurveSelected(String curveName) {
		setLabel(curveName);
	}

	public void unitSystemChanged(int unitSystem) {
		// The unit system value reaches setRecordCount unchanged.
		setRecordCount(unitSystem);
	}
}
