/*
 * Forwards events from a loaded Meteorology model to its proxy, so the proxy's cached name,
 * description and modified time stay current after the model is dropped. Every handler ignores a
 * NullPointerException, such as one from a null owner.
 */
package hms.model.met;

import hec.heclib.util.HecTime;

class MetModelAdapter extends MeteorologyListener
{
	final MetProxy owner;
	
	public MetModelAdapter(MetProxy proxy, Meteorology metModel)
	{
		super(metModel);
		owner = proxy;
	}
	
	@Override
	public void detach()
	{
		super.detach();
	}
	
	@Override
	public void onNameChanged(String newName)
	{
		try{
			// setName also rederives the proxy's file name, so a model rename changes which file
			// the proxy later reads and writes.
			owner.setName(newName);
		}
		catch (NullPointerException npex) {
			//Ignore Errors - null proxy
		}
	}
	
	@Override
	public void onDescriptionChanged(String newDescription)
	{
		try{
			owner.setDescription(newDescription);
		}
		catch (NullPointerException npex) {
			//Ignore Errors - null proxy
		}

	}
	
	@Override
	public void onModelModified(HecTime modelD){
		try{
			// The model, component and dependent modification events all feed updateModifiedTime,
			// which only ever moves the cached time later.
			owner.updateModifiedTime(modelD);
		}
		catch (NullPointerException npex) {
			//Ignore Errors - null proxy
		}

	}
	
	@Override
	public void onComponentDataModified(HecTime compD){
		try{
			owner.updateModifiedTime(compD);
		}
		catch (NullPointerException npex) {
			//Ignore Errors - null proxy
		}
		
		
	}
	
	@Override
	public void onDependentDataModified(HecTime depD){
		try{
			owner.updateModifiedTime(depD);
		}
		catch (NullPointerException npex) {
			//Ignore Errors - null proxy
		}

	}
	
}
