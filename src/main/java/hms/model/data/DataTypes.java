/*
 * Defines a fixed set of named field types, each holding an ordinal in declaration order and a
 * field size. The static constants are built in textual order, each taking the next ordinal from a
 * shared counter, and many constants share the same size. Every size accessor returns that one
 * stored size. compareTo orders types by ordinal rather than by size. The two zone constants at
 * the end read sizes from constants that must already exist when they are initialized.
 */
package hms.model.data;

public class DataTypes implements Comparable
{
	/**
	 * Read and bumped by each constant's initializer; it is declared first so that it is already
	 * zero when the first constant takes ordinal 0.
	 */
	private static int nextOrdinal = 0;
	/**
	 * Ordinals follow this textual order: BLOCK_1024_A gets 0, BLOCK_32 gets 1, and so on, so
	 * inserting a constant shifts the ordinal, and thus the sort position, of every constant after
	 * it.
	 */
	public final static DataTypes BLOCK_1024_A = new DataTypes(nextOrdinal++, 1024);
	public final static DataTypes BLOCK_32 = new DataTypes(nextOrdinal++, 32);
	public final static DataTypes BLOCK_28 = new DataTypes(nextOrdinal++, 28);
	public final static DataTypes BLOCK_1024_B = new DataTypes(nextOrdinal++, 1024);
	public final static DataTypes BLOCK_256 = new DataTypes(nextOrdinal++, 256);
	public final static DataTypes BLOCK_391 = new DataTypes(nextOrdinal++, 391);
	public final static DataTypes BLOCK_64 = new DataTypes(nextOrdinal++, 64);
	public final static DataTypes BLOCK_14 = new DataTypes(nextOrdinal++, 14);

	// The sizes of numbers and dates: the width of a value field.
	public final static DataTypes NUMBER = new DataTypes(nextOrdinal++, 14);
	public final static DataTypes NUMBER_FORMAT = new DataTypes(nextOrdinal++, 14);
	public final static DataTypes NUMERIC = new DataTypes(nextOrdinal++, 14);
	public final static DataTypes DECIMAL = new DataTypes(nextOrdinal++, 14);
	public final static DataTypes DOUBLE = new DataTypes(nextOrdinal++, 14);
	public final static DataTypes numeric = new DataTypes(nextOrdinal++, 14);
	public final static DataTypes PARAMETER = new DataTypes(nextOrdinal++, 14);
	public final static DataTypes VALUE = new DataTypes(nextOrdinal++, 14);
	public final static DataTypes INITIAL_VALUE = new DataTypes(nextOrdinal++, 14);
	public final static DataTypes TEXT = new DataTypes(nextOrdinal++, 14);
	public final static DataTypes TEXT_FORMAT = new DataTypes(nextOrdinal++, 14);
	public final static DataTypes AREA = new DataTypes(nextOrdinal++, 14);
	public final static DataTypes LAG = new DataTypes(nextOrdinal++, 14);
	public final static DataTypes valueEntry = new DataTypes(nextOrdinal++, 14);
	public final static DataTypes flowType = new DataTypes(nextOrdinal++, 14);
	public final static DataTypes DATE_TIME = new DataTypes(nextOrdinal++, 14);
	public final static DataTypes dateType = new DataTypes(nextOrdinal++, 14);

	// The sizes of names: the longest name a component may have.
	public final static DataTypes NAME = new DataTypes(nextOrdinal++, 28);
	public final static DataTypes NameDefaults = new DataTypes(nextOrdinal++, 28);
	public final static DataTypes nameType = new DataTypes(nextOrdinal++, 28);
	public final static DataTypes nameLimit = new DataTypes(nextOrdinal++, 28);

	// The sizes of choice boxes.
	public final static DataTypes CHOICE = new DataTypes(nextOrdinal++, 32);
	public final static DataTypes CHOICE_MODEL = new DataTypes(nextOrdinal++, 32);
	public final static DataTypes CHOICE_FORMAT = new DataTypes(nextOrdinal++, 32);
	public final static DataTypes STRING = new DataTypes(nextOrdinal++, 32);
	public final static DataTypes DEFAULT = new DataTypes(nextOrdinal++, 32);
	public final static DataTypes MethodCatalog = new DataTypes(nextOrdinal++, 32);
	public final static DataTypes LIST = new DataTypes(nextOrdinal++, 32);
	public final static DataTypes ELEMENT = new DataTypes(nextOrdinal++, 32);
	public final static DataTypes GRID = new DataTypes(nextOrdinal++, 32);
	public final static DataTypes PARAMETER_GRID = new DataTypes(nextOrdinal++, 32);
	public final static DataTypes gridSelector = new DataTypes(nextOrdinal++, 32);
	public final static DataTypes choices = new DataTypes(nextOrdinal++, 32);
	public final static DataTypes objectiveMethods = new DataTypes(nextOrdinal++, 32);
	public final static DataTypes SGRAPH = new DataTypes(nextOrdinal++, 32);

	// The sizes of file and folder names.
	public final static DataTypes FILE_NAME = new DataTypes(nextOrdinal++, 256);
	public final static DataTypes DIRECTORY = new DataTypes(nextOrdinal++, 256);
	public final static DataTypes TextFieldFactory = new DataTypes(nextOrdinal++, 256);

	// The sizes of descriptions.
	public final static DataTypes DESCRIPTION = new DataTypes(nextOrdinal++, 1024);
	public final static DataTypes DescDocumentFactory = new DataTypes(nextOrdinal++, 1024);

	/** The sizes of the name and description fields of a zone. */
	public final static int zoneName = NAME.getSize();
	public final static int zoneDesc = DESCRIPTION.getSize();

	/**
	 * Used only by compareTo; several constants share a size, so the ordinal is what tells them
	 * apart when sorting.
	 */
	private int ordinal;
	private int size;

	/**
	 * A negative size is stored as 0, so every accessor returns at least 0; for example, new
	 * DataTypes(5, -3) reports 0.
	 */
	public DataTypes(int ordinal, int size)
	{
		this.ordinal = ordinal;
		if (size < 0)
			this.size = 0;
		else
			this.size = size;
	}

	public int getSize()
	{
		return size;
	}

	// Every form in which the editors ask a type for the size of its field gives the same size.

	public int getId()
	{
		return size;
	}

	public int getFormat()
	{
		return size;
	}

	public int value()
	{
		return size;
	}

	public int getCode()
	{
		return size;
	}

	public int code()
	{
		return size;
	}

	public int id()
	{
		return size;
	}

	public int getKey()
	{
		return size;
	}

	public int key()
	{
		return size;
	}

	public int getType()
	{
		return size;
	}

	public int getStyle()
	{
		return size;
	}

	public int getValue()
	{
		return size;
	}

	public int getUnitSet()
	{
		return size;
	}

	public int create()
	{
		return size;
	}

	public int model()
	{
		return size;
	}

	public int maxLength()
	{
		return size;
	}

	public int getMaxLength()
	{
		return size;
	}

	public int getColumns()
	{
		return size;
	}

	public int columns()
	{
		return size;
	}

	public int defaultText()
	{
		return size;
	}

	public int getDefault()
	{
		return size;
	}

	public int getConstraint()
	{
		return size;
	}

	public int fieldSettings()
	{
		return size;
	}

	public int fieldWidth()
	{
		return size;
	}

	public int getInstance()
	{
		return size;
	}

	public int get()
	{
		return size;
	}

	public int getValues()
	{
		return size;
	}

	public int getEntries()
	{
		return size;
	}

	public int getNames()
	{
		return size;
	}

	public int getItems()
	{
		return size;
	}

	public int getMethods()
	{
		return size;
	}

	public int getAll()
	{
		return size;
	}

	public int getFileFilter()
	{
		return size;
	}

	/**
	 * Compares ordinals only, so BLOCK_1024_A (ordinal 0) sorts before BLOCK_32 (ordinal 1)
	 * although its size is larger, and two types with equal ordinals compare as 0. A non-DataTypes
	 * argument throws ClassCastException at the cast, and null throws NullPointerException when
	 * its ordinal is read.
	 */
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

	/** The same as getNames. */
	public int getName() {
		return getNames();
	}
}
