/*
 * Public mutable holder for one kinematic wave shape's results. The constructor creates each
 * HecDouble field empty, so callers fill ordinate, abscissa, area, peak time, width and height in
 * place, and they set shape and count directly.
 */
package hms.model.basin.transform;

import hec.heclib.util.HecDouble;

import hms.model.basin.KWShape;

/**
	Data class used for shape parameters in a KinematicWaveTransform.

	@see KinematicWaveTransform
*/

public class ShapeResults
{
	public HecDouble ordinate;
	public HecDouble abscissa;
	public HecDouble area;
	public KWShape shape;
	public HecDouble peakTime;
	public HecDouble width;
	public HecDouble height;
	public int count;
	final KinematicWaveTransform owner;

	public ShapeResults(KinematicWaveTransform owner)
	{
		this.owner = owner;
		this.ordinate = new HecDouble();
		this.abscissa = new HecDouble();
		this.area = new HecDouble();
		this.peakTime = new HecDouble();
		this.width = new HecDouble();
		this.height = new HecDouble();
	}
}
