package hms.model.data;

/**
 * The ordinals follow declaration order, so reordering the constants changes how they sort.
 */
public class DataTypes implements Comparable
{
	private static int nextOrdinal = 0;
	public final static DataTypes BLOCK_1024_A = new DataTypes(nextOrdinal++, 1024);
	public final static DataTypes BLOCK_32 = new DataTypes(nextOrdinal++, 32);
	public final static DataTypes BLOCK_28 = new DataTypes(nextOrdinal++, 28);
	public final static DataTypes BLOCK_1024_B = new DataTypes(nextOrdinal++, 1024);
	public final static DataTypes BLOCK_256 = new DataTypes(nextOrdinal++, 256);
	public final static DataTypes BLOCK_391 = new DataTypes(nextOrdinal++, 391);
	public final static DataTypes BLOCK_64 = new DataTypes(nextOrdinal++, 64);
	public final static DataTypes BLOCK_14 = new DataTypes(nextOrdinal++, 14);

	private int ordinal;
	private int size;

	public DataTypes(int ordinal, int size)
	{
		this.ordinal = ordinal;
		// A negative size is stored as 0.
		if (size < 0)
			this.size = 0;
		else
			this.size = size;
	}

	public int getSize()
	{
		return size;
	}

	@Override
	public int compareTo(Object o)
	{
		DataTypes dtype = (DataTypes)o;
		if (ordinal == dtype.ordinal)
			return 0;
		else if (ordinal < dtype.ordinal)
			return -1;
		else
			return 1;
	}
}
