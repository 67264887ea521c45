package hms.model.basin.transform;

import hec.heclib.util.HecDouble;

/**
	Data class used for plane results in a KinematicWaveTransform.

	@see KinematicWaveTransform
*/

public class PlaneResults
{
	public HecDouble peakFlow;
	public HecDouble timeToPeak;
	public HecDouble volume;
	public HecDouble baseTime;
	public int count;
	final KinematicWaveTransform owner;

	/**
	 * HecDouble fields start as new objects, and count starts at 0 until filled.
	 */
	public PlaneResults(KinematicWaveTransform owner)
	{
		this.owner = owner;
		this.peakFlow = new HecDouble();
		this.timeToPeak = new HecDouble();
		this.volume = new HecDouble();
		this.baseTime = new HecDouble();
	}
}
