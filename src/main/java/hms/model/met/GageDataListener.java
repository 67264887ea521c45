/*
 * Relays every change event of one time-series gage to the subbasin that owns this listener. Each
 * event becomes notifyGageNameChanged, with the gage's current type and name read from the
 * registry. The *Changed methods forward to the matching on* handler.
 */
package hms.model.met;

import hms.model.data.AbstractGageListener;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.precip.PrecipKind;

class GageDataListener extends AbstractGageListener {
	
	private Subbasin dataSet;
	
	public GageDataListener( Subbasin dataSet, TimeSeriesGage g ) {
		super( g );
		this.dataSet = dataSet;
	}
	
	@Override
	public void release() {
		super.release();
		// Events must not arrive after release, since every handler dereferences dataSet.
		this.dataSet = null;
	}
	
	private TimeSeriesGageType getGageType() {
		// Assumes the registry held by the base class is a TimeSeriesGage; any other type fails
		// the cast.
		return ((TimeSeriesGage) getRegistry()).getGageType();
	}
	
	private String getGageName() {
		return ((TimeSeriesGage) getRegistry()).getGageName();
	}

	// Every gage change is reported to the subbasin as a gage assignment
	
	@Override
	public void onName( String newName ) {
		// The new name argument is unused; the name is read again from the gage.
		dataSet.notifyGageNameChanged( getGageType(), getGageName() );
	}
	
	@Override
	public void onDescription( String newDescription ) {
		dataSet.notifyGageNameChanged( getGageType(), getGageName() );		
	}
	
	@Override
	public void onSourceAndName( String newSource, String newName ) {
		dataSet.notifyGageNameChanged( getGageType(), getGageName() );		
	}
	
	@Override
	public void onCleared() {
		dataSet.notifyGageNameChanged( getGageType(), getGageName() );		
	}
	
	@Override
	public void onPrecipParameters( PrecipKind	kind ) {
		dataSet.notifyGageNameChanged( getGageType(), getGageName() );		
	}
	
	@Override
	public void onIndex( int	index ) {
		dataSet.notifyGageNameChanged( getGageType(), getGageName() );		
	}
	
	@Override
	public void onCount( int	count ) {
		dataSet.notifyGageNameChanged( getGageType(), getGageName() );		
	}

	/** The same as onName. */
	public void onNameChanged(String p0) {
		onName(p0);
	}

	/** The same as onDescription. */
	public void onDescriptionChanged(String p0) {
		onDescription(p0);
	}

	/** The same as onIndex. */
	public void onIndexChanged(int p0) {
		onIndex(p0);
	}

	/** The same as onCount. */
	public void onCountChanged(int p0) {
		onCount(p0);
	}
}
