/*
 * Listens to one forecast and forwards changes to the plugin's change listener: basin model, loss,
 * transform and baseflow zone configurations, time step and start time. Each handler takes a
 * snapshot of the forecast and copies it through the plugin into a new alternative data container.
 * It then overwrites the one setting that changed and sends the container. No update is sent while
 * the plugin is saving the forecast or updating the time window.
 */
package hms;

import hec.heclib.util.HecTime;

import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastEventAdapter;

import java.rmi.RemoteException;

import wcds.hfp.HfpHmsChangeListener;
import wcds.hfp.model.HfpAlternativeDataContainer;

class MonteCarloLink extends ForecastEventAdapter{
	
	/**
	 * Cleared by detach, so every handler below needs the listener to still be attached.
	 */
	private CwmsPlugin plugin;
	
	
	public MonteCarloLink(Forecast f, CwmsPlugin p){
		super(f);
		plugin = p;
		
	}
	
	/**
	 * Looked up on every call rather than cached, so a listener the plugin sets or clears later
	 * applies to the next event.
	 */
	private HfpHmsChangeListener getChangeListener()
	{
		return plugin.getChangeListener();
	}
	
	@Override
	public void detach() {
		super.detach();
		plugin = null;
	}
	
	@Override
	public void basinModelChanged(String basinName)
	{
		
    	// Nothing is sent while the plugin is saving the forecast or updating the time window. A
    	// RemoteException drops the update with no retry and prints its stack trace.
    	if (!plugin.isSavingForecast() && !plugin.isTimeWindowUpdating()){

    	
    		try {				
    			HfpAlternativeDataContainer alt = new HfpAlternativeDataContainer();
				// The snapshot is cast to Forecast, so the container reflects the forecast's state
				// when the event arrives.
				Forecast f = (Forecast) this.getSnapshot();
				plugin.copyForecastToContainer(alt, f);

				// Set after the copy so the changed basin model name is the value sent, whatever
				// the copy put into the container.
				alt.setBasinModelName(basinName);
    			sendUpdate(alt);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
    	}
	}
	
	
	@Override
	public void lossAdjustmentChanged(String zoneName)
	{
    	if (!plugin.isSavingForecast() && !plugin.isTimeWindowUpdating()){

    	
    		try {				
    			HfpAlternativeDataContainer alt = new HfpAlternativeDataContainer();
				Forecast f = (Forecast) this.getSnapshot();
				plugin.copyForecastToContainer(alt, f);

				// As in basinModelChanged, the changed loss zone configuration name is written
				// last, so it is the value sent.
				alt.setLossZoneConfigName(zoneName);
    			sendUpdate(alt);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
    	}
	}
	

	@Override
	public void transformAdjustmentChanged(String zoneName)
	{
    	if (!plugin.isSavingForecast() && !plugin.isTimeWindowUpdating()){

    	
    		try {				
    			HfpAlternativeDataContainer alt = new HfpAlternativeDataContainer();
				Forecast f = (Forecast) this.getSnapshot();
				plugin.copyForecastToContainer(alt, f);

				// Same order as the other handlers: copy first, then set the transform zone
				// configuration name that changed.
				alt.setTransformZoneConfigName(zoneName);
    			sendUpdate(alt);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
    	}
	}
	
	@Override
	public void baseflowAdjustmentChanged(String zoneName)
	{
    	if (!plugin.isSavingForecast() && !plugin.isTimeWindowUpdating()){

    	
    		try {				
    			HfpAlternativeDataContainer alt = new HfpAlternativeDataContainer();
				Forecast f = (Forecast) this.getSnapshot();
				plugin.copyForecastToContainer(alt, f);

				// The baseflow zone configuration name overrides the copied container contents in
				// the same way.
				alt.setBaseflowZoneConfigName(zoneName);
    			sendUpdate(alt);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
    	}
	}
	
	@Override
	public void timeIntervalChanged(int timeStep){
    	if (!plugin.isSavingForecast() && !plugin.isTimeWindowUpdating()){

    		try {				
    			HfpAlternativeDataContainer alt = new HfpAlternativeDataContainer();
				Forecast f = (Forecast) this.getSnapshot();
				plugin.copyForecastToContainer(alt, f);

				// The int step is stored unchanged as the container's computation time step.
				alt.setComputationTimeStep(timeStep);
				sendUpdate(alt);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
    	}
	}
	
	@Override
	public void startTimeChanged(HecTime startTime){
    	if (!plugin.isSavingForecast() && !plugin.isTimeWindowUpdating()){
    		
    		try {				
    			HfpAlternativeDataContainer alt = new HfpAlternativeDataContainer();
				Forecast f = (Forecast) this.getSnapshot();
				// No field is set explicitly here. The container holds only what
				// copyForecastToContainer takes from the snapshot.
				plugin.copyForecastToContainer(alt, f);
    			sendUpdate(alt);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
    	}

	}
	
	
	/**
	 * With no change listener, the update is skipped without any message. After detach,
	 * plugin is null and any event throws NullPointerException.
	 */
	private void sendUpdate(final HfpAlternativeDataContainer change) 
			throws RemoteException
	{
		if (getChangeListener() != null)
		{
			getChangeListener().updateHfpAlternative(change);
		}
	}
		
	
}
