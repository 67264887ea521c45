package hms.model.data;

/** Utility class used to force the data set into observer role
 * @see TimeSeriesGage $inherits ModelObserver
 */
class PrecipGageListener
	extends GageListener2
{
	private GageSet dataSet;
	final GageSet owner;
	/** Normal constructor
	 * @param owner the owning GageSet instance
	 * @param gs the GageSet instance notified of gage changes
	 * @param pgm the DSS project instance to which to attach as observer
	 * @see DssProject
	 * @see GageSet
	 **/
	public PrecipGageListener (GageSet owner, GageSet gs, DssProject pgm) {
		super(pgm);
		this.owner = owner;
		dataSet = gs;
	}
	@Override
	public void detach () { super.detach(); dataSet = null; }
	@Override
	public void gageAdded (TimeSeriesGage tsg) {
		try {
			// Only precipitation gages are mirrored, and they are always added as recording gages.
			if (tsg.getGageType().equals(TimeSeriesGageType.PRECIP_GAGE))
				dataSet.addGage(tsg.getGageName(), RecordingMode.RECORDING);
		}
		catch (NullPointerException e) {}
	}
	@Override
	public void gageRemoved (TimeSeriesGage tsg) {
		try {
			if (tsg.getGageType().equals(TimeSeriesGageType.PRECIP_GAGE))
				dataSet.removeGage(tsg.getGageName());
		}
		catch (NullPointerException e) {}
	}
	@Override
	public void gageRenamed (String oldName, TimeSeriesGage tsg) {
		try {
			if (tsg.getGageType().equals(TimeSeriesGageType.PRECIP_GAGE))
				dataSet.renameGage(oldName, tsg.getGageName());
		}
		catch (NullPointerException e) {}
	}
}
