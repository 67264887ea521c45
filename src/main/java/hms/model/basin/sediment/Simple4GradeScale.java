/*
 * A fixed grade scale with four size classes, clay, silt, sand and gravel, in that order.
 */
package hms.model.basin.sediment;

public class Simple4GradeScale extends SedimentGradeScale implements ElementSet
{

	/* Array of available HydraulicStates in enum order. */
	private static final HydraulicState[] grades =
	{
		new HydraulicState("Clay", "PE3_D_Clay", 0.004, 0.00024, GrainType.CLAY),

		new HydraulicState("Silt", "PE3_D_Silt", 0.0625, 0.004, GrainType.SILT),

		new HydraulicState("Sand", "PE3_D_Sand", 2.0, 0.0625, GrainType.SAND),

		new HydraulicState("Gravel", "PE3_D_Gravel", 64d, 2d, GrainType.GRAVEL),
	};

	public Simple4GradeScale()
	{
		super(grades);
	}

	/**
	 * The source is not read; the same static array goes to the superclass.
	 */
	public Simple4GradeScale(Simple4GradeScale source)
	{
		super(grades);
	}

	@Override
	public SedimentGradeScaleType getScaleType()
	{
		return (SedimentGradeScaleType.SIMPLE_4);
	}
}
