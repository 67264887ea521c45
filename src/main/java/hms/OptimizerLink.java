/*
 * Watches a forecast manager and mirrors added, removed and renamed forecasts to the plugin's
 * change listener as alternative additions, deletions and renames. Each call goes through a
 * private helper that does nothing when the plugin has no change listener. A RemoteException from
 * the listener is caught, and nothing more is done with it.
 */
package hms;

import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastListener;
import hms.model.forecast.ForecastManager;

import java.rmi.RemoteException;

import wcds.hfp.HfpHmsChangeListener;
import wcds.hfp.model.HfpAlternativeDataContainer;

class OptimizerLink extends ForecastListener{
	private CwmsPlugin plugin;
	
	public OptimizerLink(ForecastManager m, CwmsPlugin p){
		super(m);
		plugin = p;		
	}
	
	@Override
	public void detach() {

		super.detach();
		plugin = null;
	}
	
	private HfpHmsChangeListener getChangeListener()
	{
		return plugin.getChangeListener();
	}
	
	@Override
	public void forecastAdded(Forecast f){
		
    	// Additions are skipped while the plugin is updating a forecast. They are sent only when
    	// the open project's directory path contains "base".
    	if (!plugin.isUpdatingForecast()){
    		
    		try {
    			if (Hms.hmsEngine().project().projectDirectory().contains("base")){
	    			HfpAlternativeDataContainer alt = new HfpAlternativeDataContainer();
					// The new forecast is copied directly, without taking a snapshot.
					plugin.copyForecastToContainer(alt, f);
	    			addAlternative(alt);
    			}
			} catch (RemoteException e) {
			}
    	}

	}
	
	@Override
	public void forecastRemoved(Forecast f){
		try {
			if (!plugin.isDeletingForecast()){
				String temp = f.getName();
				// While the flag is raised, further forecastRemoved calls skip the delete. The
				// finally block lowers the flag even when deleteAlternative throws.
				plugin.setDeletingForecast(true);
				try {
					deleteAlternative(temp);
				} finally {
					plugin.setDeletingForecast(false);
				}
			}
		} catch (RemoteException e) {
		}
		
	}
	
	@Override
	public void forecastRenamed(Forecast f, String name){
		
		try {				

			// The forecast's current name is passed as the old name and the name argument as the
			// new one.
			renameAlternative(f.getName(), name);
			
		} catch (RemoteException e) {
		}

	}
	
	private void addAlternative(final HfpAlternativeDataContainer change) 
			throws RemoteException
	{
		
		if (getChangeListener() != null)
		{
			getChangeListener().addHfpAlternative(change);
		}
		
	}
	
	private void deleteAlternative(final String name) 
			throws RemoteException
	{
		
		if (getChangeListener() != null)
		{
			getChangeListener().deleteHfpAlternative(name);
		}

	}
	
	private void renameAlternative(final String oldName, final String newName) 
			throws RemoteException
	{
	
		if (getChangeListener() != null)
		{
			getChangeListener().renameHfpAlternative(oldName, newName);
		}

	}
	
}
