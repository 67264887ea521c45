package hms.model.basin.lossrate;

import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterFormat;
import hms.ParameterValue;
import hms.model.ComputationMethod;
import hms.model.ModelParameter;
import hms.model.Parameter2;
import hms.model.ParameterOwner;
import hms.model.ParameterType;
import hms.model.basin.BasinElement2;
import hms.model.basin.ElementValues;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.surface.SurfaceComponent;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.UnitValue;
import hms.model.met.Meteorology;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shared base for the loss-rate methods of a basin element. It holds the impervious-area
 * parameter, the three loss output series and the observer list. Subclasses supply the
 * method-specific parameters and state.
 */
public abstract class LossRateBase implements ParameterOwner {
  protected BasinElement2 basin;
  protected Meteorology meteorology;
  /**
   * 1 and 2 pick the primary or secondary loss. Any other value is treated as a single loss for
   * series names, canopy, surface and reports.
   */
  protected int lossIndex;
  protected boolean dirty;

  protected double imperviousFraction;
  /** Percent of the area that is impervious, where the method has one. */
  protected ModelParameter percentImpervious;

  /** Loss of the current interval, of the run so far, and of the last run. */
  protected double stepLoss;
  protected double cumulativeLoss;
  protected double totalLoss;

  private TimeSeriesData periodLossSeries;
  private TimeSeriesData instantLossSeries;
  private TimeSeriesData cumulativeSeries;


  protected List<LossRateObserver> listeners;
  protected boolean suppressed;
  protected boolean flagged;
  protected boolean active;

  protected double minLoss;
  protected double lastValue;
  protected double maxLoss;
  protected double residual;

  private boolean locked;
  protected boolean autoComputed;

BasinAccumulator accumulator;



  public LossRateBase( BasinElement2 basin ) {
    this.basin = basin;
    imperviousFraction = 0.0;
    lossIndex = 0;
    active = false;
    dirty = false;

    listeners = new ArrayList<LossRateObserver>();
    suppressed = false;
    locked = false;
  }

  /**
   * Takes a fresh copy of the parameter and re-derives the impervious fraction from it. It starts
   * with no observers and is neither suppressed nor locked. The series are rebuilt on first
   * access.
   */
  public LossRateBase( LossRateBase other, BasinElement2 owner ) {
    this.basin = owner;
    this.percentImpervious = new ModelParameter( other.getParameter() );

    ParameterValue pv = percentImpervious.getValue();
    if( pv.isDefined() ){
      // e.g. 25 percent gives 0.25.
      imperviousFraction = ( pv.getValue2() / 100.0 ); //percent to a ratio
    }
    else{
      imperviousFraction = 0.0;
    }

    lossIndex = other.lossIndex;
    dirty = other.dirty;
    active = other.active;
    listeners = new ArrayList<LossRateObserver>();
    suppressed = false;
    locked = false;
  }

  protected boolean isLocked() {
    return locked;
  }

  protected void setLocked(boolean locked) {
    this.locked = locked;
  }

  public void applyTimeStep() {
    int unitSystem = getBasin().getUnitSystem();

    // A locked instance keeps its current output units even after the basin time step changes.
    if( isLocked() ) {
      return;
    }
    else{
      getCumulativeSeries().setOutputUnits( unitSystem );
      getPeriodLossSeries().setOutputUnits( unitSystem );
      getInstantLossSeries().setOutputUnits( unitSystem );
    }
  }

  /** Overridden by the methods that use it; does nothing here. */
  public void setEnabled( boolean enabled ) {
  }


  public void onStart() {
  }


  public abstract void copyFrom( LossRateBase other );


  /** Overridden by the methods that allow it. */
  public boolean allowsSimultaneousEt() {
    return false;
  }



  /**
   * The period and instant series are re-created on next access.
   */
  public void release() {
    this.basin = null;
    this.meteorology = null;
    this.periodLossSeries = null;
    this.instantLossSeries = null;
    this.dirty = false;

    this.accumulator = null;

    if( ( listeners != null ) && ( listeners.size() > 0 ) ) {
      synchronized( listeners ) {
        // Detaching works on a copy, so an observer that removes itself during detach cannot
        // disturb the iteration. The lock is reentrant for this thread.
        ArrayList tempList = new ArrayList( listeners );
        Iterator iter = tempList.iterator();
        while( iter.hasNext() ) {
          LossRateObserver g = (LossRateObserver)iter.next();
          g.detach();
        }
        listeners.clear();
      }
    }
  }


  public void addObserver( LossRateObserver obs ) {
    synchronized( listeners ) {
      listeners.add( obs );
    }
  }

  public void removeObserver( LossRateObserver obs ) {
    synchronized( listeners ) {
      listeners.remove( obs );
    }
  }


  /** Overridden by the methods that keep state; does nothing here. */
  public void reset() {
  }

  public void clearAccumulator(){
    accumulator.reset();
  }

  public void finishAccumulator(){
    accumulator.finish();
  }

  public void accumulate( ElementValues elementValues ){
    accumulator.accumulate(elementValues);
  }

  public void accumulateWeighted( ElementValues elementValues ){
    accumulator.accumulateWeighted(elementValues);
  }

  public void finishInterval( int index ){
    accumulator.finishInterval( index );
  }



  protected void applyParameter( ModelParameter p ) {
    // While suppressed, the basin is not given the parameter either; the observers are not the
    // only thing skipped.
    if( suppressed )
      return;

    basin.notifyListeners( p );

    notifyListeners();
  }

  protected void notifyListeners() {
    // Suppression skips both the basin invalidation and all onChanged calls.
    if( suppressed )
      return;

    basin.markChanged();

    List<LossRateObserver> tempList = null;
    // The list is copied under the lock and the callbacks run outside it, so observers may add or
    // remove themselves from onChanged.
    synchronized( listeners ) {
      tempList = new ArrayList<LossRateObserver>( listeners );
    }

    Iterator<LossRateObserver> iter = tempList.iterator();
    while( iter.hasNext() ) {
      LossRateObserver c = iter.next();
      c.onStart();
    }
  }

  private void notifyActiveChanged() {
    // All observers get onChanged before any gets onActiveChanged. onActiveChanged is still sent
    // while suppressed, since only notifyListeners checks the flag.
    notifyListeners();

    List<LossRateObserver> tempList = null;
    synchronized( listeners ) {
      tempList = new ArrayList<LossRateObserver>( listeners );
    }

    Iterator<LossRateObserver> iter = tempList.iterator();
    while( iter.hasNext() ) {
      try {
        LossRateObserver c = iter.next();
        c.setEnabled( active );
      }
      catch( ClassCastException cce ) {
      }
    }
  }

  protected void setSuppressed( boolean suppress ) {
    this.suppressed = suppress;
  }

  public synchronized void setActive( boolean active ) {
    // Setting the same state again sends no notification.
    if( this.active == active )
      return;
    this.active = active;
    notifyActiveChanged();
  }

  /**
   * Returns the status of setFromText: 0 also when the text left the value unchanged, -3 when it
   * failed to parse. The impervious fraction is re-derived either way.
   */
  public synchronized int setPercentImpervious( String text ) {
    int status = setFromText( getParameter(), text );
    ParameterValue pv = getParameter().getValue();
    if( pv.isDefined() ){
      imperviousFraction = ( pv.getValue2() / 100.0 ); //percent to a ratio
    }
    else{
      imperviousFraction = 0.0;
    }

    return status;
  }

  public synchronized int setPercentImpervious( HecDouble d ) {
    int status = setFromValue( getParameter(), d );
    ParameterValue pv = getParameter().getValue();
    if( pv.isDefined() ){
      imperviousFraction = ( pv.getValue2() / 100.0 ); //percent to a ratio
    }
    else{
      imperviousFraction = 0.0;
    }

    return status;
  }

  protected synchronized void setPlainValue( double value ){
    // Assigns without onParameterChanged, so neither the subclass nor the observers are told. The
    // impervious fraction is still re-derived.
    getParameter().assignFromDouble( new HecDouble( value, -1 ) );
    ParameterValue pv = getParameter().getValue();
    if( pv.isDefined() ){
      imperviousFraction = ( pv.getValue2() / 100.0 ); //percent to a ratio
    }
    else{
      imperviousFraction = 0.0;
    }
  }

  public void setLossIndex( int lossIndex ){
    this.lossIndex = lossIndex;
  }


  /**
   * Gridded elements ignore lossIndex and always use the basin canopy, and lossIndex 2 uses the
   * secondary canopy. With simple set, a canopy of another method is switched to the simple one.
   */
  protected Canopy selectCanopy( boolean simple ) {
    Canopy canopy;
    if( basin.hasGridCell() ) {
      canopy = basin.getCanopy();
      if( simple && !canopy.getMethod().equals( CanopyMethod.GRIDDED_SIMPLE ) ) {
        canopy = basin.setCanopyMethod( CanopyMethod.GRIDDED_SIMPLE );
      }
    }
    else if( lossIndex == 2 ) {
      canopy = basin.getCanopy2();
      if( simple )
        try {
          if( !canopy.getMethod().equals( CanopyMethod.SIMPLE ) ) {
            canopy = basin.setSecondCanopyMethod( CanopyMethod.SIMPLE );
          }
        } catch( NullPointerException npe ) {
          canopy = basin.setSecondCanopyMethod( CanopyMethod.SIMPLE );
        }
    }
    else {
      canopy = basin.getCanopy();
      if( simple ) {
        try {
          if( !canopy.getMethod().equals( CanopyMethod.SIMPLE ) ) {
            canopy = basin.setCanopyMethod( CanopyMethod.SIMPLE );
          }
        }
        catch( NullPointerException npe ) {
          canopy = basin.setCanopyMethod( CanopyMethod.SIMPLE );
        }
      }
    }
    return canopy;
  }

  /**
   * Same selection rules as selectCanopy, applied to the surface component.
   */
  protected SurfaceComponent selectSurface( boolean simple ) {
    SurfaceComponent surface;
    if( basin.hasGridCell() ) {
      surface = basin.getSurface();
      if( simple && !surface.getMethod().equals( SurfaceMethod.GRIDDED_SIMPLE ) ) {
        surface = basin.setSurfaceMethod( SurfaceMethod.GRIDDED_SIMPLE );
      }
    }
    else if( lossIndex == 2 ) {
      surface = basin.getSurface2();
      if( simple )
        try {
          if( !surface.getMethod().equals( SurfaceMethod.SIMPLE ) ) {
            surface = basin.setSecondSurfaceMethod( SurfaceMethod.SIMPLE );
          }
        } catch( NullPointerException npe ) {
          surface = basin.setSecondSurfaceMethod( SurfaceMethod.SIMPLE );
        }
    }
    else {
      surface = basin.getSurface();
      if( simple ) {
        try {
          if( !surface.getMethod().equals( SurfaceMethod.SIMPLE ) ) {
            surface = basin.setSurfaceMethod( SurfaceMethod.SIMPLE );
          }
        }
        catch( NullPointerException npe ) {
          surface = basin.setSurfaceMethod( SurfaceMethod.SIMPLE );
        }
      }
    }
    return surface;
  }

  public synchronized void setPrecision( int precision ) {
    getParameter().setUnitSystem( precision );
  }

  /** Gives the parameters the basin unit system; subclasses add their own parameters. */
  public synchronized void setTimeStep( int timeStep ) {
    getParameter().setTimeStep( timeStep );
  }

  public void assignSeries( String parta, String partb, String fpart ) {
    String partbPlus = partb;
    // e.g. B part "X" becomes "X-1" or "X-2", so the primary and secondary loss of one element
    // write to distinct pathnames.
    if( lossIndex == 1 ){
      partbPlus = partbPlus.concat( "-1" );
    }
    else if( lossIndex == 2 ){
      partbPlus = partbPlus.concat( "-2");
    }

    getPeriodLossSeries().setPathnameParts( parta, partbPlus, DataUtil.getPeriodLossPart(), fpart );
    getInstantLossSeries().setPathnameParts( parta, partbPlus, DataUtil.getInstantLossPart(), fpart );
    getCumulativeSeries().setPathnameParts( parta, partbPlus, DataUtil.getCumulativePart(), fpart );
  }

  public void setTimeWindow( HecTime start, HecTime end, int ts ) {

    HecTime plus = new HecTime( start );
    plus.addMinutes( ts );

    getPeriodLossSeries().setTimeWindow( start, end, ts );
    getInstantLossSeries().setTimeWindow( start, end, ts );
    getCumulativeSeries().setTimeWindow( start, end, ts );
    getPeriodLossSeries().setUnitSystem( getBasin().getUnitSystem() );
    getInstantLossSeries().setUnitSystem( getBasin().getUnitSystem() );
    getCumulativeSeries().setUnitSystem( getBasin().getUnitSystem() );
  }

  public void setDirty( boolean dirty ) {
    // Results are invalidated only when the flag actually changes.
    if( this.dirty == dirty )
      return;
    this.dirty = dirty;
    basin.invalidate();
  }

  public BasinElement2 getBasin() {
    return basin;
  }

  public ParameterValue getPercentImpervious() {
    return new ParameterValue( getParameter().getValue() );
  }


  protected synchronized ModelParameter getParameter() {
    return this.percentImpervious;
  }

  public synchronized double getImperviousFraction() {
    return imperviousFraction;
  }

  /** False once the loss rate has been released from its element. */
  public boolean isValid() {
    return basin != null;
  }

  public void setAutoComputed( boolean autoComputed ) {
    this.autoComputed = autoComputed;
  }

  /** Loss of the current interval. */
  public double getSmoothedRate() {
    return stepLoss;
  }

  /** Overridden by the methods that shorten the step; the full rate scale here. */
  public double computeRate( double rateScale, double inflow ) {
    return rateScale;
  }

  /** Overridden by the methods that limit the rate; none here. */
  public double getRateLimit() {
    return 0.0;
  }

  /** Overridden by the methods that keep stores; does nothing here. */
  public void setRecorded( boolean recorded ) {
  }

  public synchronized boolean isActive() {
    return active;
  }

  public int getLossIndex() {
    return lossIndex;
  }

  public boolean isDirty() {
    return this.dirty;
  }

  public double getLastValue() {
    return lastValue;
  }

  public double getAverageRate(){
    return 0.0;
  }

  public double getMinDeficit() {
    return 0.0;
  }

  public double getMaxDeficit() {
    return 0.0;
  }


  private TimeSeriesData getPrimarySeries() {
    return getBasin().getSnowData();
  }


  private TimeSeriesData getFallbackSeries() {
    return getBasin().getPrecipData();
  }


  /**
   * lossIndex 2 reads the secondary surface; any other value reads the primary one.
   */
  private TimeSeriesData getSurfaceSeries( int lossIndex ) {
    if( lossIndex == 2 )
      return getBasin().getSurface2().getPerCumSeries();

    return getBasin().getSurface().getPerCumSeries();
  }


  /**
   * Only the cumulative series is listed, tagged as infiltration. The list is empty when that
   * series holds no data.
   */
  public List getTimeSeries() {
    List list = new ArrayList();

    HmsTimeSeries ts;

    ts = getCumulativeSeries().getSeries();
    if( ts != null ) {
      ts.setSeriesType(
          TimeSeriesType.getTimeSeriesType( TimeSeriesTypeEnum.INFILTRATION ) );
      list.add( ts );
    }

    return list;
  }


  public List getSeriesTypes() {
    List types = new ArrayList();
    types.add( TimeSeriesType.getTimeSeriesType( TimeSeriesTypeEnum.INFILTRATION ) );
    return types;
  }


  public void addDataReferences( DataCollection collection ) {
  }

  protected void refreshBasin() {
    getBasin().refresh();
  }

  public TimeSeriesData getPeriodLossSeries() {
    if( periodLossSeries == null ) {
      // Created on first use and reused afterwards.
      double siConversion = UnitValue.conversionFactor( 101, 201 );
      periodLossSeries = new TimeSeriesData( DssDataType.PER_CUM, 2,
          new UnitValue( "MM", "IN", siConversion ) );
    }
    return periodLossSeries;
  }

  public TimeSeriesData getInstantLossSeries() {
    if( instantLossSeries == null ) {
      double siConversion = UnitValue.conversionFactor( 101, 201 );
      instantLossSeries = new TimeSeriesData( DssDataType.INST_CUM, 2,
          new UnitValue( "MM", "IN", siConversion ) );
    }
    return instantLossSeries;
  }

  public TimeSeriesData getCumulativeSeries() {
    if( cumulativeSeries == null ) {
      double siConversion = UnitValue.conversionFactor( 101, 201 );
      cumulativeSeries = new TimeSeriesData( DssDataType.PER_CUM,
          2,
          new UnitValue( "MM", "IN",
              siConversion ) );
    }
    return cumulativeSeries;
  }

  /**
   * Period loss per step is precipitation minus surface output, e.g. precip 10 and surface 3 give
   * 7. Precipitation comes from the primary output series, or from the fallback one when there is
   * none.
   */
  public void computePeriodLoss() {
    TimeSeriesData precip = null;
    TimeSeriesData primary = getPrimarySeries();
    if( primary != null ){
      precip = primary;
    }
    else{
      precip = getFallbackSeries();
    }

    TimeSeriesData surface = getSurfaceSeries( lossIndex );

    int nvals = surface.getNumValues();

    int unitSystem = getBasin().getUnitSystem();
    TimeSeriesData target = getPeriodLossSeries();
    // The target takes the surface series' part mode, so the result is expressed like the value it
    // is computed against.
    target.setPartMode( surface.getPartMode() );
    target.setOutputUnits( unitSystem );


    double factor = 1.0;
    // Only precipitation in part mode 1 paired with a surface in mode 2 is rescaled. Every other
    // pairing is subtracted as is.
    if( ( precip.getPartMode() != surface.getPartMode() )
        && ( precip.getPartMode() == 1 )
        && ( surface.getPartMode() == 2 ) ) {
      factor = HecDataConversion.conversionFactor( 201, 101 );
    }

    // -3.4028234663852886E38 marks a missing value
    double v, u, l;
    // Indices run 1..nvals. A missing value in either input makes that step missing rather than a
    // partial difference.
    for( int i = 1; i <= nvals; i++ ) {
      v = precip.getValue( i );
      u = surface.getValue( i );
      if( ( v == -3.4028234663852886E38 ) || ( u == -3.4028234663852886E38 ) ) {
        l = -3.4028234663852886E38;
      }
      else {
        l = factor * v - u;
      }

      target.setValue( i, l );
    }

    target.refresh( unitSystem );
    target.flush();
  }

  // Builds the running total of the period loss
  private void computeInstantLoss() {
    int unitSystem = getBasin().getUnitSystem();

    double il = 0.0;
    TimeSeriesData esd, isd;
    // Does nothing unless the model asks for instantaneous output.
    if( DataManager.getModel().isStoreSupplementalResults() ) {
      esd = getPeriodLossSeries();
      isd = getInstantLossSeries();

      isd.setPartMode( esd.getPartMode() );
      isd.setOutputUnits( unitSystem );
      int nvals = esd.getNumValues();

      // Index 0 holds the 0.0 starting total. Missing period values are skipped, so the total
      // carries over, e.g. 2, missing, 3 gives 0, 2, 2, 5.
      isd.setValue( 0, il );
      for( int i = 1; i <= nvals; i++ ) {
        double v = esd.getValue( i );
        if( v != -3.4028234663852886E38 ) {
          il += v;
        }

        isd.setValue( i, il );

      }

      isd.refresh( unitSystem );
      isd.flush();
    }
  }

  public LossRateMethod getMethod() {
    return LossRateMethod.UNSPECIFIED_LOSS_RATE;
  }

  /**
   * Only a defined value is checked, so an undefined parameter passes. Returns the number of
   * errors found, here 0 or 1.
   */
  public int validate() {
    int err = 0;

    ParameterValue pv = getParameter().getValue();

    if( pv.isDefined() ) {
      int status = pv.checkStatus();
      if( status != 0 ) {
        Object[] args = { basin.getName() };
        ErrorProcessor.notifyError( 40900, args, ErrorLevel.ERROR,
            ErrorDestination.DISPLAYLIST );
        ++err;
      }
    }

    return err;
  }

  public synchronized int writeParameters( PrintWriter out ) {

    int errs = 0;
    out.println();
    if( lossIndex == 1 ){
      out.println( "     LossRate 1: " + getMethod().toString() );
    }
    else if( lossIndex == 2 ){
      out.println( "     LossRate 2: " + getMethod().toString() );
    }
    else{
      out.println( "     LossRate: " + getMethod().toString() );
    }

    // Gridded methods print only the method line, with no parameter value.
    if( !LossRateMethod.isGridded( getMethod() ) ) {
      getParameter().writeValue( out );
    }

    return errs;
  }

  public int writeReport( PrintWriter out ) {
    if( lossIndex == 1 ){
      out.println( "  Loss 1: " + getMethod().toString() );
    }
    else if( lossIndex == 2 ){
      out.println( "  Loss 2: " + getMethod().toString() );
    }
    else{
      out.println( "  Loss: " + getMethod().toString() );
    }

    return 0;
  }

  /** Overridden by the methods that have tables; writes none here. */
  public int writeTables( List sets ) {
    return 0;
  }

  /** Overridden by the methods that have output of their own; adds none here. */
  public boolean collectOutput( List output) {
    return false;
  }

  public int setValueAt( double value, int index ) {
    return 0;
  }

  public int computeAt( double value, int index ) {
    return 0;
  }


  public int updateAt( double value, int index ) {
    return 0;
  }

  public int flushSeries() {
    getCumulativeSeries().flush();
    return 0;
  }

  public int computeSeries() {
    int errs = 0;
    int ts = basin.getTimeStep();
    getCumulativeSeries().refresh( ts );

    // Order matters: computeInstantLoss reads the period loss series, so it must run after
    // computePeriodLoss.
    computePeriodLoss();
    if( DataManager.getModel().isStoreSupplementalResults() ){
      computeInstantLoss();
    }
    return errs;
  }

  /**
   * The base version passes runoff through unchanged.
   */
  public double computeLoss( double runoff, double rate ) {
    return runoff;
  }

  public double getMinLoss() {
    return minLoss;
  }

  public double getMaxLoss() {
    return maxLoss;
  }

  public void setFlagged( boolean flagged ) {
    this.flagged = flagged;
  }

  public int renameGage( String oldname, String newname, TimeSeriesGageType type ) {
    return 0;
  }

  public int clearGage( String oldname, TimeSeriesGageType type ) {
    return 0;
  }

  public int renameGrid( String oldname, String newname, ParameterGridType type ) {
    return 0;
  }

  public int clearGrid( String oldname, ParameterGridType type ) {
    return 0;
  }

  protected int setFromValue( ModelParameter p, HecDouble d ) {
    HecDouble currentDouble = p.getValue().getValue();

    // The same value at the same precision counts as no change. It returns 0 without assigning or
    // calling onParameterChanged.
    if( ( currentDouble.precision() == d.precision() ) && currentDouble.equals( d ) ) {
      return 0;
    }

    int err = 0;

    err = p.assignFromDouble( d );
    onParameterChanged( p );
    return err;
  }

  protected int setFromText( ModelParameter p, String input ) {

    try {
      // A false return means nothing changed, so 0 is returned with no notification. A parse error
      // returns -3 and also skips notification.
      if( !p.setFromString( input ) ) {
        return 0;
      }
    }
    catch( NumberFormatException e ) {
      return -3;

    }
    onParameterChanged( p );
    return 0;
  }

  /**
   * Sets the parameter to the value and tells the listeners, as setFromText does for text.
   */
  protected int assignValue( ModelParameter p, HecDouble value ) {
    int status = p.assignFromDouble( value );
    onParameterChanged( p );
    return status;
  }

  /**
   * A scale factor parameter of this loss rate: the given factor type with a non-dimensional value
   * of 1, bound to this loss rate's partition.
   */
  protected ModelParameter createFactorParameter( ParameterType type ) {
    ParameterValue factor = new ParameterValue( 0.0, 100.0, 4, DimensionType.NON_DIMENSIONAL, "", "" );
    factor.setValue( new HecDouble( 1.0, 4 ) );
    ModelParameter parameter = new ModelParameter( type, factor );
    parameter.setIndex( getPartition() );
    return parameter;
  }

  protected abstract void onParameterChanged( ModelParameter p );

  public abstract int setParameterValue( ModelParameter p, HecDouble d );


  public abstract ParameterValue getParameterValue( ModelParameter p );


  public List getParametersFor( ComputationMethod method ) {
    List parameters = new ArrayList();
    // Empty unless the given method matches this instance's method.
    if( getMethod().equals( method ) ) {
      parameters.addAll( getSummaryParameters() );
    }
    return parameters;
  }

  /** Overridden by the methods that have such parameters; none here. */
  public List getSimulationParameters() {
    return new ArrayList();
  }


  /** Overridden by the methods that have such parameters; none here. */
  public List getSummaryParameters() {
    return new ArrayList();
  }


  /** Overridden by the methods that have such parameters; none here. */
  public List getStateParameters() {
    return new ArrayList();
  }


  /** Overridden by the methods that have such parameters; none here. */
  public List getDisplayParameters() {
    return new ArrayList();
  }


  /** Overridden by the methods that have such parameters; none here. */
  public List getFractionParameters() {
    return new ArrayList();
  }


  public ParameterFormat getParameterFormat( ModelParameter p ) {
    ParameterValue pv = getParameterValue( p );
    return new ParameterFormat( pv );
  }

  protected ModelParameter createParameter( ParameterType type ) {
    return new ModelParameter( type,
        new ParameterValue( 0.01, 100.0, 3, DimensionType.NON_DIMENSIONAL, "", "" ) );
  }

  public static Parameter2 getMethodParameter( String methodName, int paraNumber ) {
    // Static, so subclasses can only hide it; a call made through LossRateBase always throws.
    throw new UnsupportedOperationException( "LossRate.getMethodParameter() " + //$NON-NLS-1$
        "is not overidden; parameterName = " + methodName ); //$NON-NLS-1$
  }

  /**
   * Partition of the subbasin the loss rate covers: 0 for the whole subbasin, 1 or 2 for a
   * kinematic wave plane.
   */
  public void setPartition( int partition ) {
    setLossIndex( partition );
  }

  public int getPartition() {
    return lossIndex;
  }

  public void dispose() {
    release();
  }

    /** Overridden by the methods that use it; does nothing here. */
    public int computeRate() {
        return 0;
    }

    /** Overridden by the methods that use it; does nothing here. */
    public int setSeriesValue(double value, int index) {
        return 0;
    }




    /** Overridden by the methods that use it; does nothing here. */
    public boolean readParameters(List recordList) {
        return false;
    }

    /** Overridden by the methods that use it; does nothing here. */
    public boolean isIterative() {
        return false;
    }

    /** Overridden by the methods that use it; does nothing here. */
    public int compute() {
        return 0;
    }

    /** Overridden by the methods that use it; does nothing here. */
    public List getParameters() {
        return new java.util.ArrayList();
    }

    /** Overridden by the methods that use it; does nothing here. */
    public List getSensitivityParameters() {
        return new java.util.ArrayList();
    }

    /** Overridden by the methods that use it; does nothing here. */
    public int write(PrintWriter writer) {
        return 0;
    }

    /** Overridden by the methods that use it; does nothing here. */
    public int removeGrid(String gridName, ParameterGridType type) {
        return 0;
    }

    /** Overridden by the methods that use it; does nothing here. */
    public boolean isGridded() {
        return false;
    }


    /** Overridden by the methods that use it; does nothing here. */
    public List getEditableParameters() {
        return new java.util.ArrayList();
    }

    /** Overridden by the methods that use it; does nothing here. */
    public void setUnitSystem(int unitSystem) {
    }

    /** Overridden by the methods that use it; does nothing here. */
    public void createAccumulator() {
    }

    /** Overridden by the methods that use it; does nothing here. */
    public void resetState() {
    }

    /** Overridden by the methods that use it; does nothing here. */
    public void setRateScale(double pDouble) {
    }

    /** Overridden by the methods that use it; does nothing here. */
    public int computeAtTime(HecTime pTime, double pInflow, double pPrecip) {
        return 0;
    }

    /** Overridden by the methods that use it; does nothing here. */
    public int getRatioAt(double pTime) {
        return 0;
    }


    /** Overridden by the methods that use it; does nothing here. */
    public List getAllParameters() {
        return new java.util.ArrayList();
    }

    /** Overridden by the methods that use it; does nothing here. */
    public int applyParameters(List params) {
        return 0;
    }



    /** Overridden by the methods that use it; does nothing here. */
    public int getIndex() {
        return lossIndex;
    }

    /** Finishes the loss series at the end of a run; methods with series of their own add theirs. */
    public int getStepCount() {
        return computeSeries();
    }

    /** Sets the output file, B part and F part of the loss series. */
    public void setLabels(String prog, String sub, String run) {
        assignSeries(prog, sub, run);
    }

    /** Overridden by the methods that use it; does nothing here. */
    public void computeStep() {
    }

    /** Overridden by the methods that use it; does nothing here. */
    public List getSavedParameters() {
        return new java.util.ArrayList();
    }

    /** Overridden by the methods that use it; does nothing here. */
    public List getExportParameters() {
        return new java.util.ArrayList();
    }

    /** Overridden by the methods that use it; does nothing here. */
    public boolean hasRate() {
        return false;
    }

  /** Loss of each interval. */
  public TimeSeriesData getLossSeries() {
    return getPeriodLossSeries();
  }

  /** True when part of the area is impervious. */
  public boolean hasImpervious() {
    if( percentImpervious == null || !percentImpervious.getValue().isDefined() )
      return false;
    return percentImpervious.getValue().getValue2() > 0.0;
  }

  /** Clears the loss of the interval before the next one. */
  public void resetForStep() {
    stepLoss = 0.0;
  }

  /** The subbasin hands on its unit system, in which the parameters are held. */
  public void setIndex( int index ) {
    setTimeStep( index );
  }

  /** A loss rate has no blended or pending items of its own; its other items are its parameters. */
  public List getBlendItems() {
    return new ArrayList();
  }

  public List getPendingItems() {
    return new ArrayList();
  }

  public List getOtherItems() {
    return getAllParameters();
  }
}
