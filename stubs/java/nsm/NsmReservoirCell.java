// Stands in for a reservoir cell of the nutrient simulation module (the channel cell's kinetics).
package nsm;

/**
 * A reservoir is one fully mixed cell. Its setters take the water temperature, the depth and the
 * volume; its kinetics run at that water temperature and its amounts are over the volume.
 */
public class NsmReservoirCell extends NsmChannelCell
{
	private double temperature;
	private double depth;
	private double volume;

	/** Allocates count reservoir cells. */
	public static NsmReservoirCell[] b(int count)
	{
		NsmReservoirCell[] cells = new NsmReservoirCell[count];
		for (int i = 0; i < count; ++i)
		{
			cells[i] = new NsmReservoirCell();
		}
		return cells;
	}

	/** Frees the reservoir cells of a run; the stand-in keeps no shared cells. */
	public static void d()
	{
	}

	/** Sets the water temperature. */
	@Override
	public void a(double value)
	{
		temperature = value;
	}

	/** Sets the depth. */
	@Override
	public void b(double value)
	{
		depth = value;
	}

	/** Sets the volume. */
	@Override
	public void c(double value)
	{
		volume = value;
	}

	@Override
	double temperature(NsmMetEnvironment met)
	{
		return temperature;
	}

	@Override
	double depth()
	{
		return depth;
	}

	/** Returns the volume. */
	@Override
	public double c()
	{
		return volume;
	}
}
