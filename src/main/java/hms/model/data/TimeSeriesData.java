package hms.model.data;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecTime;

import hms.model.ModelRuntimeException;

/**
 * Holds a DSS time series window whose values pass through a TimeSeriesBuffer, which keeps only
 * one slice in memory. Index 0 exists only for instantaneous data. Values otherwise run from 1 to
 * getNumValues().
 */
public class TimeSeriesData {

  private HecTime startTime;
  private HecTime endTime;
  private int interval;
  private int numValues;

  private UnitValue parameters;
  private String partName;
  private int partMode;
  private int outputUnits;

  private HmsTimeSeries series;
  private DssDataType dataType;
  private TimeSeriesBuffer buffer;

  // Who writes the series and how far it has been computed: the owner kind, the element index,
  // the step index it was windowed for and the step index its values were computed for.
  private int ownerIndex;
  private int elementIndex;
  private int stepIndex;
  private int computedIndex;

  /**
   * Creates an empty series for the given data type and unit system.
   * The time window and output unit system are assigned separately.
   */
  public TimeSeriesData ( 
    DssDataType dataType,
    int partMode,
    UnitValue parameters
  ) {

    this.dataType = dataType;
    this.partMode = partMode;
    this.parameters = parameters;

    series = new HmsTimeSeries( );
    series.setDssDataType( dataType );

    // Mode 1 names the output units and mode 2 the input units. Any other mode gets a single
    // blank.
    if ( partMode == 1 ) {
      partName = this.parameters.getOutputUnits( );
    }
    else if ( partMode == 2 ) {
      partName = this.parameters.getInputUnits( );
    }
    else {
      partName = " ";
    }

    startTime = new HecTime( );
    endTime = new HecTime( );

    buffer = new TimeSeriesBuffer( this );

  }

  /**
   * Copy constructor
   *
   * @param source the object to copy
   */
  public TimeSeriesData ( TimeSeriesData source, boolean copyValues ) {
    super( );
    dataType = source.dataType;
    parameters = new UnitValue( source.parameters );
    partMode = source.partMode;
    partName = source.partName;

    series = new HmsTimeSeries( source.series, copyValues );
    startTime = new HecTime( source.startTime );
    endTime = new HecTime( source.endTime );
    interval = source.interval;
    numValues = source.getNumValues( );
    outputUnits = source.outputUnits;
    // The new buffer holds no values, so the copy reads from its series rather than sharing the
    // source's slice.
    buffer = new TimeSeriesBuffer( this );
  }

  /**
   * Sets the series type for the hms time series.
   *
   * @param type the type of the time series
   */
  public void setSeriesType ( TimeSeriesTypeEnum type ) {
    TimeSeriesType seriesType = TimeSeriesType.getTimeSeriesType( type );
    series.setSeriesType( seriesType );
  }

  /**
   * Tells the underlying time series wrapper object to discard any stored information.
   */
  synchronized public void clear ( ) {
    series.clear( );
    buffer.invalidate( );
  }

  /**
   * Invalidate the cached data buffer.
   */
  synchronized public void flush ( ) {
    buffer.invalidate( );
  }

  public boolean isInstantaneous ( ) {
    if ( dataType.equals( DssDataType.INST_VAL ) || dataType.equals( DssDataType.INST_CUM ) ) return true;
    return false;
  }

  public boolean isPeriodic ( ) {
    if ( dataType.equals( DssDataType.PER_CUM ) || dataType.equals( DssDataType.PER_AVER ) ) {
      return true;
    }
    return false;
  }

  /**
   * @param num int
   */
  public void setNumValues ( int num ) {
    numValues = num;
    buffer.invalidate( );
  }

  /**
   * @return int
   */
  public int getNumValues ( ) {
    return numValues;
  }

  /**
   * @return int
   */
  public int getTotalValues ( ) {
    int total = getNumValues( );
    // Instantaneous series carry one extra value at the window start. For example, 24 hourly
    // intervals give 25 values.
    if ( isInstantaneous( ) ) {
      ++total;
    }
    return total;
  }

  /**
   * @param tsIndex int
   * @return int
   */
  private int bufferIndex ( int tsIndex ) {
    // Valid only after loadValues has positioned the slice to include tsIndex.
    return tsIndex - buffer.getStart( );
  }

  /**
   * @param index int
   * @return double
   */
  synchronized public double getValue ( int index ) {
    double valueAt[] = buffer.loadValues( index, true );
    double result = valueAt[bufferIndex( index )];
    return result;
  }

  /**
   * @return double[]
   */
  synchronized public double[] getValues ( ) {
    double result[] = buffer.readAll( );
    return result;
  }

  /**
   * @param index int
   * @param value double
   */
  synchronized public void setValue ( int index, double value ) {

    // Passing false positions the slice without reading stored values. Because the slice is then
    // marked dirty, every cell of it, including cells not set here, is written on the next flush.
    double valueAt[] = buffer.loadValues( index, false );
    valueAt[bufferIndex( index )] = value;
    buffer.setDirty( true );
  }

  /**
   * @param values double[]
   */
  synchronized public void setValues ( double[] values ) {

    // An instantaneous array includes the start value, so it holds one more element than the
    // interval count.
    int length = values.length;
    if ( isInstantaneous( ) ) {
      setNumValues( length - 1 );
    }
    else {
      setNumValues( length );
    }

    buffer.writeAll( values );
    // Writes at once. Throws if setOutputUnits has not set system 1 or 2.
    buffer.flush( validatedUnits( ) );
  }

  /**
   * This method copies all available data from the argument into self.
   *
   * @param master TimeSeriesData
   */
  synchronized public void copyFrom ( TimeSeriesData master ) {

    // The mode is taken from master, so values are copied as read, without conversion.
    setPartMode( master.getPartMode( ) );

    // The start value at index 0 is copied only when both series are instantaneous.
    if ( master.isInstantaneous( ) && isInstantaneous( ) ) {
      double init = master.getValue( 0 );
      setValue( 0, init );
    }

    final int n = master.getNumValues( );
    for ( int i = 1; i <= n; ++i ) {
      double val = master.getValue( i );
      setValue( i, val );
    }
  }

  /**
   * @param partMode int
   */
  public void setPartMode ( int partMode ) {
    this.partMode = partMode;

    if ( partMode == 2 ) {
      partName = parameters.getInputUnits( );
    }
    else if ( partMode == 1 ) {
      partName = parameters.getOutputUnits( );
    }
    else {
      partName = " ";
    }
  }

  /**
   * @return int
   */
  public int getPartMode ( ) {
    return partMode;
  }


  /**
   * @param partMode int
   * @return String
   */
  public String getPartName ( int partMode ) {
    String name = "";
    if ( partMode == 2 )
      name = parameters.getInputUnits( );
    else if ( partMode == 1 )
      name = parameters.getOutputUnits( );
    return name;
  }

  /**
   * @return UnitValue
   */
  protected UnitValue getParameters ( ) {
    return parameters;
  }

  /**
   * @param units int
   */
  public void setOutputUnits ( int units ) {
    outputUnits = units;
  }

  /**
   * @return int
   */
  protected int validatedUnits ( ) {

    // Only unit systems 1 and 2 pass. The default of 0 means setOutputUnits was never called.
    switch ( outputUnits ) {
      case 1:
      case 2:
        return outputUnits;
      default:
        ModelRuntimeException exception = new ModelRuntimeException( "Output Unit System is not defined for SimulationTimeSeries" );
        exception.printStackTrace( );
        throw exception;
    }
  }

  /**
   * @return DssDataType
   */
  public DssDataType getDataType ( ) {
    return dataType;
  }

  /**
   * @return HmsTimeSeries
   */
  public HmsTimeSeries getSeries ( ) {
    // The window is reapplied because the buffer narrows this series to its slice before each
    // read.
    series.setTimeWindow( startTime, endTime );
    return series;
  }

  /**
   * @return String
   */
  public String getDssFileName ( ) {
    return series.DSSFileName( );
  }

  /**
   * @return String
   */
  public String getPathname ( ) {
    return series.pathname( );
  }

  /**
   * @return String
   */
  public String getBPart ( ) {
    return series.bPart( );
  }

  /**
   * @return String
   */
  public String getCPart ( ) {
    return series.cPart( );
  }

  /**
   * @return String
   */
  public String getFPart ( ) {
    return series.fPart( );
  }

  /**
   * @param fileName0 String
   * @param bType0    String
   * @param cType0    String
   * @param fType0    String
   */
  public void setPathnameParts ( String fileName0, String bType0, String cType0, String fType0 ) {

    series.setDSSFileName( fileName0 );

    series.setBPart( bType0 );
    series.setCPart( cType0 );
    series.setFPart( fType0 );
  }

  /**
   * @param start   HecTime
   * @param end     HecTime
   * @param minutes int
   */
  public void setTimeWindow ( HecTime start, HecTime end, int minutes ) {

    // Write any pending data before the window changes:

    if ( buffer.isDirty( ) ) writeBuffer( );

    // A periodic series starts one interval later, so its first value is the end of the first
    // period. For example, a start of 00:00 with 60 minutes gives a first value at 01:00.
    if ( isPeriodic( ) ) {
      HecTime periodBase = new HecTime( start );
      periodBase.addMinutes( minutes );
      startTime.set( periodBase );
      series.setStartTime( periodBase );
    }
    else {
      startTime.set( start );
      series.setStartTime( start );
    }

    endTime.set( end );
    series.setEndTime( end );
    interval = minutes;
    series.setInterval( minutes );
    series.resetArrayTime( );

    // The count uses the caller's start, not the shifted one, so it is the number of periods.
    final int n = start.computeNumberIntervals( end, minutes );
    setNumValues( n );
    flush( );
  }

  /**
   * @return HecTime
   */
  public HecTime getStartTime ( ) {
    return startTime;
  }

  /**
   * @return HecTime
   */
  public HecTime getEndTime ( ) {
    return endTime;
  }

  /**
   * @return int
   */
  public int getInterval ( ) {
    return interval;
  }

  synchronized public void changePartMode ( int newMode ) {
    // The slice is converted before the mode changes, because convertTo compares against the
    // current mode.
    if ( newMode == getPartMode( ) ) return;
    buffer.convertTo( newMode );
    setPartMode( newMode );
  }

  /**
   * Writes any buffered values; the argument is not used.
   *
   * @param seconds int
   */
  public void refresh ( int seconds ) {
    writeBuffer( );
  }

  /**
   * Writes any buffered values to the series.
   */
  synchronized public void writeBuffer ( ) {
    buffer.flush( validatedUnits( ) );
  }

  // The forms in which the element and method classes work their output series.

  public HmsTimeSeries getTimeSeries ( ) {
    return getSeries( );
  }

  public HmsTimeSeries toHmsTimeSeries ( ) {
    return getSeries( );
  }

  public HmsTimeSeries getHmsSeries ( ) {
    return getSeries( );
  }

  public HmsTimeSeries getHmsTimeSeries ( ) {
    return getSeries( );
  }

  public void setWindow ( HecTime start, HecTime end, int minutes ) {
    setTimeWindow( start, end, minutes );
  }

  public void sendTimes ( HecTime start, HecTime end, int minutes ) {
    setTimeWindow( start, end, minutes );
  }

  /** The DSS file, B, C and F parts of the series, in that order. */
  public void setPathParts ( String fileName, String bPart, String cPart, String fPart ) {
    setPathnameParts( fileName, bPart, cPart, fPart );
  }

  public void initPath ( String fileName, String bPart, String cPart, String fPart ) {
    setPathnameParts( fileName, bPart, cPart, fPart );
  }

  public void setPath ( String fileName, String bPart, String cPart, String fPart ) {
    setPathnameParts( fileName, bPart, cPart, fPart );
  }

  public void setRecord ( String fileName, String bPart, String cPart, String fPart ) {
    setPathnameParts( fileName, bPart, cPart, fPart );
  }

  public void renamePath ( String fileName, String bPart, String cPart, String fPart ) {
    setPathnameParts( fileName, bPart, cPart, fPart );
  }

  public void setNames ( String fileName, String bPart, String cPart, String fPart ) {
    setPathnameParts( fileName, bPart, cPart, fPart );
  }

  public void setSeriesInfo ( String fileName, String bPart, String cPart, String fPart ) {
    setPathnameParts( fileName, bPart, cPart, fPart );
  }

  /** The parts as the snow methods give them: the file, the B, the C and the F part. */
  public void sendMessage ( String fileName, String bPart, String cPart, String fPart ) {
    setPathnameParts( fileName, bPart, cPart, fPart );
  }

  /** Makes room for the given number of values. */
  public void allocate ( int count ) {
    setNumValues( count );
  }

  public void initialize ( int count ) {
    setNumValues( count );
  }

  /** Writes the values held, the given number of them being computed. */
  public void complete ( int count ) {
    writeBuffer( );
  }

  public void complete ( ) {
    writeBuffer( );
  }

  public void commitData ( ) {
    writeBuffer( );
  }

  public void commit ( ) {
    writeBuffer( );
  }

  public void store ( ) {
    writeBuffer( );
  }

  public void write ( ) {
    writeBuffer( );
  }

  public void clearValues ( ) {
    clear( );
  }

  public void setUnitSystem ( int units ) {
    setOutputUnits( units );
  }

  /**
   * Sizes the series for the given number of records, the start value of an instantaneous series
   * included. The values keep their part mode: a statistic series copied from a computed one holds
   * values in that series' units.
   */
  public void setPart ( int records ) {
    setNumValues( isInstantaneous( ) ? records - 1 : records );
  }

  public void setType ( TimeSeriesTypeEnum type ) {
    setSeriesType( type );
  }

  /** Sets the step length (minutes) without moving the window. */
  public void setInterval ( int minutes ) {
    interval = minutes;
    series.setInterval( minutes );
  }

  public void setTimeStep ( int minutes ) {
    setInterval( minutes );
  }

  public int getSize ( ) {
    return getTotalValues( );
  }

  public int size ( ) {
    return getTotalValues( );
  }

  public int getValueCount ( ) {
    return getTotalValues( );
  }

  public int getCount ( ) {
    return getNumValues( );
  }

  public String getName ( ) {
    return getBPart( );
  }

	/** The same as getNumValues. */
	public int getNumberValues() {
		return getNumValues();
	}

	/** The same as setSeriesType. */
	public void setTimeSeriesType(TimeSeriesTypeEnum p0) {
		setSeriesType(p0);
	}

	/** The same as setSeriesType. */
	public void setTimeSeriesTypeEnum(TimeSeriesTypeEnum p0) {
		setSeriesType(p0);
	}

	/** The same as setValue. */
	public void setValueAt(int p0, double p1) {
		setValue(p0, p1);
	}

	/** The same as setPath. */
	public void setDssPath(String p0, String p1, String p2, String p3) {
		setPath(p0, p1, p2, p3);
	}

	/** setValue, setPathnameParts and setTimeWindow under the further names the elements call. */
	public void storeValue(int index, double value) {
		setValue(index, value);
	}

	public void set(int index, double value) {
		setValue(index, value);
	}

	public void setLabels(String fileName, String bPart, String cPart, String fPart) {
		setPathnameParts(fileName, bPart, cPart, fPart);
	}

	public void setLocation(String fileName, String bPart, String cPart, String fPart) {
		setPathnameParts(fileName, bPart, cPart, fPart);
	}

	public void replaceDssPath(String fileName, String bPart, String cPart, String fPart) {
		setPathnameParts(fileName, bPart, cPart, fPart);
	}

	public void updateTimes(HecTime start, HecTime end, int minutes) {
		setTimeWindow(start, end, minutes);
	}

	public void updateTime(HecTime start, HecTime end, int minutes) {
		setTimeWindow(start, end, minutes);
	}

	public void setOwnerIndex(int index) {
		ownerIndex = index;
	}

	public void setElementIndex(int index) {
		elementIndex = index;
	}

	public void setStepIndex(int index) {
		stepIndex = index;
	}

	public void setComputedIndex(int index) {
		computedIndex = index;
	}

	/** Writes the buffered values in the given unit system. */
	public void saveResults(int unitSystem) {
		setOutputUnits(unitSystem);
		writeBuffer();
	}

}
