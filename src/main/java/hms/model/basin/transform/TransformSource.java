package hms.model.basin.transform;

import hec.heclib.util.HecDouble;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.doubleContainer;
import hec.heclib.util.intContainer;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.Parameterized;
import hms.model.ModelParameter;
import hms.model.ModelRuntimeException;
import hms.model.Parameter2;
import hms.model.ParameterOwner;
import hms.model.basin.BasinElement2;
import hms.model.data.PairedDataTable;
import hms.util.KeywordUtil;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Main interface for the model to interact with the Snyder Transform
 * Source. This class provides accessor/mutator methods for all
 * user modifiable parameters of the Snyder Transform along with
 * methods for notifying listeners about the method and parameter changes.
 */
public class TransformSource extends TransformComponent implements Parameterized {
   private static final TransformMethod DEFAULT_METHOD = TransformMethod.SNYDER;
   /**
    * The two numbers before the precision are the valid range, [0.1, 500.0] for Tp. The setter
    * docs restate these ranges, so keep both in step.
    */
   private static final ModelParameter TP_DEFINITION = new ModelParameter(SnyderParameterType.TP,
      new ParameterValue(0.1, 500.0, 4, DimensionType.NON_DIMENSIONAL, "HR", "HR"));

   private static final ModelParameter CP_DEFINITION =
      new ModelParameter(SnyderParameterType.CP,
         new ParameterValue(0.1, 1, 4, DimensionType.NON_DIMENSIONAL, "",""));

   private static final ModelParameter STREAM_LENGTH_DEFINITION =
      new ModelParameter(SnyderParameterType.STREAM_LENGTH,
         new ParameterValue(.01, 100.0, 2, DimensionType.LENGTH_LONG,"KM","MI"));

   private static final ModelParameter CENTROID_LENGTH_DEFINITION= 
      new ModelParameter(SnyderParameterType.CENTROID_LENGTH,
         new ParameterValue(.01, 100.0, 2, DimensionType.LENGTH_LONG,"KM","MI"));

   private static final ModelParameter WEIGHTED_SLOPE_DEFINITION=
      new ModelParameter(SnyderParameterType.WEIGHTED_SLOPE,
         new ParameterValue(0.1, 200, 4, DimensionType.OTHER_DIMENSION,"M/KM","FT/MI"));

   private static final ModelParameter PERCENT_SAND_DEFINITION=
      new ModelParameter(SnyderParameterType.PERCENT_SAND,
         new ParameterValue(0, 100, 2, DimensionType.NON_DIMENSIONAL,"%","%"));

   private static final ModelParameter PERCENT_URBAN_DEFINITION=
      new ModelParameter(SnyderParameterType.PERCENT_URBAN,
         new ParameterValue(0, 100, 2, DimensionType.NON_DIMENSIONAL,"%","%"));

   private static final ModelParameter PERCENT_CHANNEL_DEFINITION=
      new ModelParameter(SnyderParameterType.PERCENT_CHANNEL,
         new ParameterValue(0, 100, 2, DimensionType.NON_DIMENSIONAL,"%","%"));

   /**
    * findParameter searches this list in order; every Snyder parameter must be added here to be
    * found by name.
    */
   private static List PARAMETER_DEFINITIONS = new ArrayList();
   static {
      PARAMETER_DEFINITIONS.add(TP_DEFINITION);
      PARAMETER_DEFINITIONS.add(CP_DEFINITION);
      PARAMETER_DEFINITIONS.add(STREAM_LENGTH_DEFINITION);
      PARAMETER_DEFINITIONS.add(CENTROID_LENGTH_DEFINITION);
      PARAMETER_DEFINITIONS.add(WEIGHTED_SLOPE_DEFINITION);
      PARAMETER_DEFINITIONS.add(PERCENT_SAND_DEFINITION);
      PARAMETER_DEFINITIONS.add(PERCENT_URBAN_DEFINITION);
      PARAMETER_DEFINITIONS.add(PERCENT_CHANNEL_DEFINITION);
   }


   private ModelParameter tp;
   private ModelParameter cp;

   private SnyderMethodType methodType;

   private ModelParameter streamLength; // L :maximum length of watercourse (km or mi)
   private ModelParameter centroidLength; // Lca :length along mainstream from outlet to point opposite centroid of basin (km or mi)
   private ModelParameter weightedSlope; // S :weighted slope (m/km or ft/mi)
   private ModelParameter percentSand; // Ssand :percentage of watershed in sandy soil
   private ModelParameter percentUrban; // Surban :percentage of watershed urbanized
   private ModelParameter percentChannel; // SCPArea :percentage of watershed that is channel


    public TransformSource(
         BasinElement2 parent) {
       super(parent);

       tp = new ModelParameter(TP_DEFINITION);
       cp = new ModelParameter(CP_DEFINITION);
       streamLength = new ModelParameter(STREAM_LENGTH_DEFINITION);
       centroidLength = new ModelParameter(CENTROID_LENGTH_DEFINITION);
       weightedSlope = new ModelParameter(WEIGHTED_SLOPE_DEFINITION);
       percentSand = new ModelParameter(PERCENT_SAND_DEFINITION);
       percentUrban = new ModelParameter(PERCENT_URBAN_DEFINITION);
       percentChannel = new ModelParameter(PERCENT_CHANNEL_DEFINITION);
       
       // This object becomes the unit reader for weighted slope, so readValue and
       // readAlternateValue do its m/km to ft/mi conversion. The copy constructor repeats this
       // because the copied parameter must point at the new owner.
       weightedSlope.setUnit(this);
       // Every parameter takes the parent's unit system at construction.
       int pre = parent.getUnitSystem();
       tp.setUnitSystem(pre);
       cp.setUnitSystem(pre);
       streamLength.setUnitSystem(pre);
       centroidLength.setUnitSystem(pre);
       weightedSlope.setUnitSystem(pre);
       percentSand.setUnitSystem(pre);
       percentUrban.setUnitSystem(pre);
       percentChannel.setUnitSystem(pre);

       // A new source starts as STANDARD, where Tp and Cp are entered directly.
       methodType = SnyderMethodType.STANDARD;
    }


   /**
    * Copy constructor
    *
    * @param tS cannot be null
    */
   public TransformSource(TransformSource tS, BasinElement2 parent) {
      super(parent);

      this.tp = new ModelParameter(tS.getTp());
      this.cp = new ModelParameter(tS.getCp());

      // The method type is shared, but each parameter gets its own ModelParameter, so edits to one
      // source do not reach the other.
      this.methodType = tS.getMethodType();
      this.streamLength = new ModelParameter(tS.getStreamLength());
      this.centroidLength = new ModelParameter(tS.getCentroidLength());
      this.weightedSlope = new ModelParameter(tS.getWeightedSlope());
      this.percentSand = new ModelParameter(tS.getPercentSand());
      this.percentUrban = new ModelParameter(tS.getPercentUrban());
      this.percentChannel = new ModelParameter(tS.getPercentChannel());

      this.weightedSlope.setUnit(this);
   }


   @Override
   public void dispose() {
      super.dispose();
   }


   /**
    * Returns the value of the parameter. In a metric value a defined
    * weighted slope is multiplied by 5.28 (m/km to ft/mi).
    */
   @Override
   public HecDouble readValue(ParameterValue value) {

      // The result is a new HecDouble, so the conversion never alters the stored value. Only
      // weighted slope held in metric units is converted: m/km times 5.28 gives ft/mi, e.g. 10 m/km
      // reads as 52.8 ft/mi. An undefined value passes through with its precision kept.
      HecDouble ret = new HecDouble(value.getValue());
      // Weighted slope needs a unit conversion
      if (value.getSystem() == 2 && value.getModel().equals(SnyderParameterType.WEIGHTED_SLOPE)) {
         double in = value.getValue().value();
         int ap = value.getValue().precision();
         if (value.isDefined()) {
             in *= 5.28;
         }
         ret.set(in, ap);
      }
      return ret;
   }


   /**
    * Returns the value of the parameter. In an English value a defined
    * weighted slope is divided by 5.28 (ft/mi to m/km).
    */
   @Override
   public HecDouble readAlternateValue(ParameterValue value) {

      // This is the inverse of readValue: 0.1893939... is 1/5.28, so 52.8 ft/mi reads as 10 m/km.
      // Only weighted slope held in English units is converted, and undefined values are left as they
      // are.
      HecDouble ret = new HecDouble(value.getValue());
      // Weighted slope needs a unit conversion
      if (value.getSystem() == 1 && value.getModel().equals(SnyderParameterType.WEIGHTED_SLOPE)) {
         double in = value.getValue().value();
         int ap = value.getValue().precision();
         if (value.isDefined()) {
             in *= 0.1893939393939394;
         }
         ret.set(in, ap);
      }
      return ret;
   }

   /////////////  accessor methods ////////////
   /**
    * Returns the Tp parameter.
    */
   public synchronized ModelParameter getTp(){
 	   return tp;
    }

   /**
    * returns the Cp (peak coefficient) parameter.
    */
   public synchronized ModelParameter getCp(){
      return cp;
   }

   /**
    * The "stream length" (L) parameter
    */
   public synchronized ModelParameter getStreamLength(){
      return streamLength;
   }

   /**
    * The "centroid length" (Lca) parameter
    */
   public synchronized ModelParameter getCentroidLength(){
      return centroidLength;
   }

   /**
    * The "weighted slope" (S) parameter
    */
   public synchronized ModelParameter getWeightedSlope(){
      return weightedSlope;
   }

   /**
    * The "percentage of channel in the watershed" (SCPArea) parameter
    */
   public synchronized ModelParameter getPercentChannel(){
      return percentChannel;
   }

   /**
    * The "percentage of sand in the watershed" (Ssand) parameter
    */
   public synchronized ModelParameter getPercentSand(){
      return percentSand;
   }

   /**
    * The "percentage of the watershed that is urbanized" (Surban) parameter
    */
   public synchronized ModelParameter getPercentUrban(){
      return percentUrban;
   }


   /////////////  mutator methods /////////////
   /**
    * Sets the method type. Allowed values are:
    * <ul>
    *  <li>SnyderMethodType Enumeration</li>
    * </ul>
    *
    * @param meth may be null - if null, uses Snyder Type Standard
    */
   public synchronized void setMethodType(SnyderMethodType meth) {
      // A repeated value returns without notifying listeners. The equality test runs before null
      // is mapped to STANDARD, so passing null while the method is already STANDARD still
      // notifies.
      if (methodType == meth){
         return;
      } else if (meth != null){
         methodType = meth;
      } else {
         methodType = SnyderMethodType.STANDARD;
      }
      notifyMethodChanged();
      return;
   }


   /**
    * Parses the supplied value, then sets the "Cp" parameter.
    *
    * @param data text to parse. Cannot be null
    * @return status indicator
    */
   public synchronized int findCp(String data) {
      return applyStringParam(getCp(), data);
   }


    /**
    * Sets the Peak Coefficient (Cp) parameter. The valid range is [0.1,1.0]
    *
    * @param value cannot be null
    * @return status indicator
    */
   public synchronized int setCp(HecDouble value) {
      return applyDoubleParam(getCp(), value);
   }


   /**
    * Parses the supplied value, then sets the "Tp" parameter.
    *
    * @param data text to parse. Cannot be null
    * @return status indicator
    */
   public synchronized int findTp(String data) {
      return applyStringParam(getTp(), data);
   }


    /**
    * Sets the 'Tp' parameter. The valid range is [0.1,500.0]
    *
    * @param value cannot be null
    * @return status indicator
    */
   public synchronized int setTp(HecDouble value) {
      return applyDoubleParam(getTp(), value);
   }


   /**
    * Parses the supplied value, then sets the "Stream Length" parameter.
    *
    * @param data text to parse. Cannot be null
    * @return status indicator
    */
   public synchronized int findStreamLength(String data) {
      return applyStringParam(getStreamLength(), data);
   }


    /**
    * Sets the 'Stream Length' parameter. The valid range is [0.01,100.0]
    *
    * @param value cannot be null
    * @return status indicator
    */
   public synchronized int setStreamLength(HecDouble value) {
      return applyDoubleParam(getStreamLength(), value);
   }


   /**
    * Parses the supplied value, then sets the "Centroid Length" parameter.
    *
    * @param data text to parse. Cannot be null
    * @return status indicator
    */
   public synchronized int findCentroidLength(String data) {
      return applyStringParam(getCentroidLength(), data);
   }


    /**
    * Sets the 'Centroid Length' parameter. The valid range is [0.01,100.0]
    *
    * @param value cannot be null
    * @return status indicator
    */  
   public synchronized int setCentroidLength(HecDouble value) {
      return applyDoubleParam(getCentroidLength(), value);
   }


   /**
    * Parses the supplied value, then sets the "Weighted Slope" parameter.
    *
    * @param data text to parse. Cannot be null
    * @return status indicator
    */
   public synchronized int findWeightedSlope(String data) {
      return applyStringParam(getWeightedSlope(), data);
   }


    /**
    * Sets the 'Weighted Slope' parameter. The valid range is [0.1,200.0]
    *
    * @param value cannot be null
    * @return status indicator
    */
   public synchronized int setWeightedSlope(HecDouble value) {
      return applyDoubleParam(getWeightedSlope(), value);
   }


   /**
    * Parses the supplied value, then sets the "Percent Sand" parameter.
    *
    * @param data text to parse. Cannot be null
    * @return status indicator
    */
   public synchronized int findPercentSand(String data) {
      return applyStringParam(getPercentSand(), data);
   }


    /**
    * Sets the 'Percent Sand' parameter. The valid range is [0.0,100.0]
    *
    * @param value cannot be null
    * @return status indicator
    */
   public synchronized int setPercentSand(HecDouble value) {
      return applyDoubleParam(getPercentSand(), value);
   }


   /**
    * Parses the supplied value, then sets the "Percent Urban" parameter.
    *
    * @param data text to parse. Cannot be null
    * @return status indicator
    */
   public synchronized int findPercentUrban(String data) {
      return applyStringParam(getPercentUrban(), data);
   }


    /**
    * Sets the 'Percent Urban' parameter. The valid range is [0.0,100.0]
    *
    * @param value cannot be null
    * @return status indicator
    */
   public synchronized int setPercentUrban(HecDouble value) {
      return applyDoubleParam(getPercentUrban(), value);
   }


   /**
    * Parses the supplied value, then sets the "Percent Channel" parameter.
    *
    * @param data text to parse. Cannot be null
    * @return status indicator
    */
   public synchronized int findPercentChannel(String data) {
      return applyStringParam(getPercentChannel(), data);
   }


    /**
    * Sets the 'Percent Channel' parameter. The valid range is [0.0,100.0]
    *
    * @param value cannot be null
    * @return status indicator
    */
   public synchronized int setPercentChannel(HecDouble value) {
      return applyDoubleParam(getPercentChannel(), value);
   }


   @Override
   public synchronized void setRunIndex(int index) {
	   getTp().setUnitSystem(index);
	   getCp().setUnitSystem(index);
	   getStreamLength().setUnitSystem(index);
	   getCentroidLength().setUnitSystem(index);
	   getWeightedSlope().setUnitSystem(index);
	   getPercentSand().setUnitSystem(index);
	   getPercentUrban().setUnitSystem(index);
	   getPercentChannel().setUnitSystem(index);
      // Every parameter receives the index before the base class does.
      super.setRunIndex(index);
	}

   @Override
   public TransformMethod getTransformMethod() {
      // This is always SNYDER; the variant is held separately in methodType.
      return DEFAULT_METHOD;
   }


   public synchronized SnyderMethodType getMethodType() {
      return methodType;
   }


   /**
    * Returns a copy, so callers cannot change Tp or Cp through the result. The *Info accessors
    * below return the live value instead.
    */
   public ParameterValue getCpValue() {
      return copyCp();
   }


   public ParameterValue getTpValue() {
      return copyTp();
   }


   public synchronized ParameterValue copyCp() {
      return new ParameterValue(getCp().getValue());
   }


   public synchronized ParameterValue copyTp() {
      return new ParameterValue(getTp().getValue());
   }


   public synchronized ParameterValue getStreamLengthInfo() {
      return getStreamLength().getValue();
   }


   public synchronized ParameterValue getCentroidLengthInfo() {
      return getCentroidLength().getValue();
   }


   public synchronized ParameterValue getWeightedSlopeInfo() {
      return getWeightedSlope().getValue();
   }


   public synchronized ParameterValue getPercentChannelInfo() {
      return getPercentChannel().getValue();
   }


   public synchronized ParameterValue getPercentSandInfo() {
      return getPercentSand().getValue();
   }


   public synchronized ParameterValue getPercentUrbanInfo() {
      return getPercentUrban().getValue();
   }
   

   /**
    * Returns the number of problems found, 0 when all are valid. Each parameter counts at most
    * once: either undefined or failing its status check. STANDARD checks only Tp and Cp, because
    * FT_WORTH and TULSA derive Tp themselves.
    */
   @Override
   public int getOrdinateFlag() { 

	   // Make sure needed parameters are there and valid based on the method.
	   // Count each problem found.

   	int result = 0;
   	
   	Object[] opt = new Object[1];

      // The transform name is the single argument for every message below.
      opt[0] = getTransformName();
          
   	// Check the initial parameters for the method
   	switch (getMethodType())
   	{
       	
   		case STANDARD:
   			{
               ParameterValue p;
               
               // First parameter to check is Tp
               p = getTp().getValue();
   	    		if (!p.isDefined()) {    	                
                   ErrorProcessor.notifyError(41940,opt,ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                   ++result;
               }
   	    		else if (p.checkStatus() != 0) {
    	                ErrorProcessor.notifyError(41941,opt,
    	                		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                   ++result;
    	    		}
   	    		
               // Second parameter to check is Cp
               p = getCp().getValue();
   	    		if (!p.isDefined()) {    	                
   	    			ErrorProcessor.notifyError(41942,opt,
    	                		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                   ++result;
    	            }
   	    		else if (p.checkStatus() !=0) {
    	                ErrorProcessor.notifyError(41943,opt,
    	                		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                   ++result;
    	    		}
   			}
   			break;

   		case FT_WORTH:
   		case TULSA:
   			{
               ParameterValue p;

               // First parameter to check is Stream Length
               p = getStreamLength().getValue();
   	    		if (!p.isDefined()) {    	                
   	    			ErrorProcessor.notifyError(41946,opt,
    	                		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                   ++result;
    	            }
   	    		else if (p.checkStatus() != 0) {
    	                ErrorProcessor.notifyError(41947,opt,
    	                		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                   ++result;
    	    		}
   	    		
               // Second parameter to check is Centroid Length
               p = getCentroidLength().getValue();
   	    		if (!p.isDefined()) {    	                
   	    			ErrorProcessor.notifyError(41948,opt,
    	                		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                   ++result;
    	            }
   	    		else if (p.checkStatus() != 0) {
    	                ErrorProcessor.notifyError(41949,opt,
    	                		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                   ++result;
    	    		}
      
               // Third parameter to check is Weighted Slope
               p = getWeightedSlope().getValue();
   	    		if (!p.isDefined()) {    	                
   	    			ErrorProcessor.notifyError(41950,opt,
    	                		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                   ++result;
    	            }
   	    		else if (p.checkStatus() != 0) {
    	                ErrorProcessor.notifyError(41951,opt,
    	                		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                   ++result;
    	    		}
   			}
   			break;

   		default:
   	}


		// Check the parameters that only some methods use.
   	switch (getMethodType())
   	{
 		case FT_WORTH:
  			{
               ParameterValue p;

               // First parameter to check is Percent Sand
               p = getPercentSand().getValue();
   	    		if (!p.isDefined()) {    	                
   	    			ErrorProcessor.notifyError(41952,opt,
    	                		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                   ++result;
    	            }
   	    		else if (p.checkStatus() != 0) {
    	                ErrorProcessor.notifyError(41953,opt,
    	                		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                   ++result;
    	    		}
   	    		
               // Second parameter to check is Percent Urban
               p = getPercentUrban().getValue();
   	    		if (!p.isDefined()) {    	                
   	    			ErrorProcessor.notifyError(41954,opt,
    	                		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                   ++result;
    	            }
   	    		else if (p.checkStatus() != 0) {
    	                ErrorProcessor.notifyError(41955,opt,
    	                		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                   ++result;
    	    		}
  			}
  		break;

  		case TULSA:
  			{
               ParameterValue p;

               // First parameter to check is Percent Channel
               p = getPercentChannel().getValue();
   	    		if (!p.isDefined()) {    	                
               ErrorProcessor.notifyError(41956,opt,
       	                		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                   ++result;
               }
   	    		else if (p.checkStatus() != 0) {
    	                ErrorProcessor.notifyError(41957,opt,
    	                		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                   ++result;
    	    		}
  			}
  		break;

  		default:
  	}
  		
   	return result;
   }


   @Override
   public synchronized void writeSummary(PrintWriter w) {
      super.writeSummary(w);
      SnyderMethodType snyderMethod = getMethodType();

      w.println("     Snyder Method: "+snyderMethod.toString());
      
      // The summary lists only the inputs the current method uses. Tp and Cp always come last.
      if (snyderMethod == SnyderMethodType.FT_WORTH ||
         snyderMethod == SnyderMethodType.TULSA) {
         getStreamLength().writeValue(w);
         getCentroidLength().writeValue(w);
         getWeightedSlope().writeValue(w);
      }
      if (snyderMethod == SnyderMethodType.FT_WORTH) {
         getPercentSand().writeValue(w);
         getPercentUrban().writeValue(w);
      }
      if (snyderMethod == SnyderMethodType.TULSA){
         getPercentChannel().writeValue(w);
      }
      getTp().writeValue(w);
      getCp().writeValue(w);
   }


   @Override
   public int writeTransform(PrintWriter w) {

      int result;
      
      // Write the base transform data
      result = super.writeTransform(w);
		// A base failure returns its code, so no residuals or end line are written.
		if (result != 0)
			return result;
      
		// Write the residuals
      writeResiduals(w);
      
      // Write the end of transform block
      w.println("  End Transform:");
      
      return 0;

   }


   @Override
   public void storeParameters(final List recs) {
      // Records already marked used by another owner are skipped. Each record this class
      // recognizes is marked used so later owners ignore it.
      for (int i = 0, size = recs.size(); i < size; i++) {
         PropertyRecord pr = (PropertyRecord) recs.get(i);
			if (pr.used)
				continue;

         switch (SnyderParameterType.fromNoBlanksString(pr.key)) {
            case TP:
               setTp(ModelParameter.parseNumber(pr.value));
               pr.used = true;
               break;
            case CP:
               setCp(ModelParameter.parseNumber(pr.value));
               pr.used = true;
               break;
            case STREAM_LENGTH:
               setStreamLength(ModelParameter.parseNumber(pr.value));
               pr.used = true;
               break;
            case CENTROID_LENGTH:
               setCentroidLength(ModelParameter.parseNumber(pr.value));
               pr.used = true;
               break;
            case WEIGHTED_SLOPE:
               setWeightedSlope(ModelParameter.parseNumber(pr.value));
               pr.used = true;
               break;
            case PERCENT_CHANNEL:
               setPercentChannel(ModelParameter.parseNumber(pr.value));
               pr.used = true;
               break;
            case PERCENT_SAND:
               setPercentSand(ModelParameter.parseNumber(pr.value));
               pr.used = true;
               break;
            case PERCENT_URBAN:
               setPercentUrban(ModelParameter.parseNumber(pr.value));
               pr.used = true;
               break;
            default:
         }
			if (pr.used)
				continue;

	      // The method keyword is tested only for records that did not match a Snyder parameter.
	      if (pr.key.compareToIgnoreCase("SnyderMethod") == 0) {
	         pr.used = true;
	         setMethodType(SnyderMethodType.fromString(pr.value));
			} else if (KeywordUtil.isMethodKeyword(pr.key)) {
				// The remaining records belong to the next method block and are left unconsumed.
				return;	// stop at the next method's keyword
			}
      }
   }


	@Override
	public int loadParameters(final List recs) {
		int count = 0;
		
		count = parseRecords(recs);
		
		return count;
	}


	@Override
	public int getTransformType(){
		return super.applyDssPattern();
   }
    

   @Override
   public synchronized void copyFrom(TransformComponent other) {
      // Only another Snyder transform is copied; any other method leaves this object unchanged.
      // The method type is set first. Regional inputs are copied only for the source's own method,
      // so FT_WORTH copies sand and urban but not channel.
      if (other.getTransformMethod().equals(TransformMethod.SNYDER)) {
         TransformSource o = (TransformSource) other;
         setMethodType(o.getMethodType());
   		setCp(o.getCpValue().getValue());
   		setTp(o.getTpValue().getValue());

         if (o.getMethodType().equals(SnyderMethodType.FT_WORTH)) {
            setStreamLength(o.getStreamLengthInfo().getValue());
      		setCentroidLength(o.getCentroidLengthInfo().getValue());
            setWeightedSlope(o.getWeightedSlopeInfo().getValue());
            setPercentSand(o.getPercentSandInfo().getValue());
            setPercentUrban(o.getPercentUrbanInfo().getValue());
         } else if (o.getMethodType().equals(SnyderMethodType.TULSA)){
            setStreamLength(o.getStreamLengthInfo().getValue());
      		setCentroidLength(o.getCentroidLengthInfo().getValue());
            setWeightedSlope(o.getWeightedSlopeInfo().getValue());
            setPercentChannel(o.getPercentChannelInfo().getValue());
         }
      }
   }


   /**
    * Builds the Snyder unit hydrograph as a Clark unit hydrograph whose time of concentration and
    * storage coefficient are fitted by bisection: for each storage coefficient the time of
    * concentration puts the peak at the lag tp after the middle of the interval of excess, and
    * the storage coefficient is set so the peak is Cp 640 A / tp (cubic feet per second per inch
    * on square miles) or 0.2755 Cp A / tp (cubic meters per second per millimeter on square
    * kilometers). The peak and the storage coefficient are returned in peak and storage. Returns
    * 0 on success and -1 when a value is not usable.
    */
   protected int calibrateTimeStep(int intervalMinutes, double tp, double cp, double area,
         boolean usePairedData, PairedDataTable curve, int maxSteps, intContainer usableCount,
         doubleArrayContainer usable, doubleContainer peak, doubleContainer storage) {
      if (intervalMinutes <= 0 || !(tp > 0.0) || !(cp > 0.0) || !(area > 0.0)) {
         return -1;
      }
      double hours = intervalMinutes / 60.0;
      double target = tp + 0.5 * hours;
      double peakFlow = 0.2755 * cp * (getUnitSystem() == 1 ? area * 2.589988110336 : area) / tp;
      double rLow = 0.001 * tp;
      double rHigh = 50.0 * tp;
      double r = rHigh;
      double tc = 0.0;
      for (int i = 0; i < 60; ++i) {
         r = 0.5 * (rLow + rHigh);
         tc = fitTimeOfConcentration(intervalMinutes, r, target, usePairedData, curve, area);
         double[] ordinates = buildOrdinates(intervalMinutes, tc, r, usePairedData, curve, area);
         if (ordinates == null) {
            return -1;
         }
         if (maximum(ordinates) > peakFlow) {
            rLow = r;
         } else {
            rHigh = r;
         }
      }
      intContainer count = new intContainer();
      if (computeStepCount(intervalMinutes, tc, r, count) != 0) {
         return -1;
      }
      int status = buildUnitHydrograph(intervalMinutes, tc, r, area, usePairedData, curve,
            count.value, usableCount, usable);
      if (status != 0) {
         return status;
      }
      peak.value = maximum(usable.array);
      storage.value = r;
      return 0;
   }

   /**
    * The time of concentration whose unit hydrograph peaks at the target time in hours, for the
    * storage coefficient given.
    */
   private double fitTimeOfConcentration(int intervalMinutes, double r, double target,
         boolean usePairedData, PairedDataTable curve, double area) {
      double low = 0.01 * target;
      double high = 4.0 * target;
      for (int i = 0; i < 50; ++i) {
         double tc = 0.5 * (low + high);
         double[] ordinates = buildOrdinates(intervalMinutes, tc, r, usePairedData, curve, area);
         if (ordinates == null) {
            return high;
         }
         int index = 0;
         for (int k = 1; k < ordinates.length; ++k) {
            if (ordinates[k] > ordinates[index]) {
               index = k;
            }
         }
         if ((index + 0.5) * intervalMinutes / 60.0 < target) {
            low = tc;
         } else {
            high = tc;
         }
      }
      return high;
   }

   private double[] buildOrdinates(int intervalMinutes, double tc, double r,
         boolean usePairedData, PairedDataTable curve, double area) {
      intContainer count = new intContainer();
      if (computeStepCount(intervalMinutes, tc, r, count) != 0) {
         return null;
      }
      intContainer used = new intContainer();
      doubleArrayContainer values = new doubleArrayContainer();
      if (buildUnitHydrograph(intervalMinutes, tc, r, area, usePairedData, curve, count.value,
            used, values) != 0) {
         return null;
      }
      return values.array;
   }

   private static double maximum(double[] values) {
      double result = 0.0;
      for (int k = 0; k < values.length; ++k) {
         result = Math.max(result, values[k]);
      }
      return result;
   }

   /**
    * Computes Tp and Cp where the method requires it, then the
    * unit hydrograph ordinates.
    */
   @Override
   public void refreshUnits() {
       super.refreshUnits();

       // Allocate space for the ordinates and return values.

       doubleContainer peakOrd      = new doubleContainer();
       doubleContainer ktemp        = new doubleContainer();

       int             result;

       intContainer    maxSteps = new intContainer();
       double          tp, cp;
       String          meth    = "SNYDER";
       int             sint    = getRunSettings().getTimeStep();
       
       int             opt     = 1;


       // Tp, if not fixed, is computed from regional coefficients.
       // Precompute Tp if we are not in standard mode
       switch(getMethodType()) {
         case FT_WORTH:
         {
            // Tp must be computed before it is read below for computeMaxSteps. The note then
            // reports the Tp and Cp in effect.
            computeFtWorthTp();
            Object[] opt2 = new Object[3];
            opt2[0] = getTransformName();
            opt2[1] = copyTp().toString();
            opt2[2] = copyCp().toString();
            ErrorProcessor.notifyError(41958,opt2,ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
         }
         break;
         
         case TULSA:
         {
            computeTulsaTp();
            Object[] opt2 = new Object[3];
            opt2[0] = getTransformName();
            opt2[1] = copyTp().toString();
            opt2[2] = copyCp().toString();
            ErrorProcessor.notifyError(41958,opt2,ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
         }
         break;
         
         case STANDARD:
         default:
         break;        
       }

    // Get maximum computation interval ordinates count
       tp = getTp().getValue().getSiValue().value();
       cp = getCp().getValue().getSiValue().value();
       
       result = computeMaxSteps(sint,tp,cp,maxSteps);
       // A failure to size the ordinates ends the run before any array is allocated.
       if (result != 0)
          throw new ModelRuntimeException();

       intContainer temp1 = new intContainer();

    	// This array only holds the size until calibrateTimeStep runs; it is then replaced by
    	// cor.array.
    	ordinates = new double[maxSteps.value];

    	doubleArrayContainer     cor = new doubleArrayContainer();
    			
    	// Compute the ordinates; peakOrd and ktemp receive the values reported below
    	result = calibrateTimeStep(sint,tp,cp,getDrainageArea(),false,null,maxSteps.value,temp1,cor,peakOrd,ktemp);
    			
    	ordinateCount = temp1.value;
    	ordinates   = cor.array;

    	Object [] opt2 = new Object[3];
    	opt2[0] = getTransformName();

    	// Use the ParameterValue class to format the values.
    	ParameterValue pv = new ParameterValue();

    	pv.setValueWithPrecision(peakOrd.value, 4);
    	opt2[1] = pv.toString();

    	pv.setValueWithPrecision(ktemp.value, 4);
    	opt2[2] = pv.toString();

    	// The peak note is issued even when calibrateTimeStep failed. The check that follows then
    	// clears the ordinates, so no partial hydrograph is kept.
    	ErrorProcessor.notifyError(41959,opt2,ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
    	if (result != 0) {
    		ordinateCount = 0;
    		ordinates = null;
    		throw new ModelRuntimeException();
    	}

		// This is reached only after a successful calibration.
		super.saveToDss();
   }
   

   @Override
   public void computeOrdinates(boolean fromReset) {
      // Only the residuals are reset here; the ordinates themselves come from refreshUnits.
      resetResiduals(fromReset);
   }

   /**
    * Returns the peak flow for the Snyder method.
    *
    * @return a double identifying the peak flow.
    */
   @Override
   public double getPeakFlow() {
      // The first residual is taken as the peak flow.
      return getFirstResidual();
   }

  /**
    * Computes Tp with the Fort Worth regression (English units):
    *
    *      Tp = 10^( 0.3833 * log10(L*Lca/sqrt(S))
    *                - 0.266 * Su + log10(.92)
    *                + Ss * (log10(1.81) - log10(.92)) )
    *
    * where Su and Ss are the urban and sand percentages divided by 100.
    */
   private void computeFtWorthTp() {

      double ftWorthTp1;

      // The regression is in English units (mi, ft/mi), so English values are read whatever unit
      // system the model uses. Only Tp is derived here; Cp stays as entered.
      double streamLength    = getStreamLengthInfo().getEnglishValue().value();
      double centroidLength  = getCentroidLengthInfo().getEnglishValue().value();
      double weightedSlope   = getWeightedSlopeInfo().getEnglishValue().value();
      // Percent sand is turned into a fraction here, while percent urban is divided by 100 inside
      // su below.
      double percentSand     = getPercentSandInfo().getValue2()/100.0;
      double percentUrban    = getPercentUrbanInfo().getValue2();

      // The sand fraction blends the two intercepts: log10(.92) at 0% sand and log10(1.81) at 100%
      // sand. Example: L=10, Lca=5, S=25 with 0% sand and 0% urban gives log10(50/5)=1, so Tp =
      // 10^(0.3833-0.0362) ≈ 2.224.
      double ss = percentSand * (Math.log10(1.81) - Math.log10(.92))
                  + Math.log10(.92);

      double su = -0.266 * percentUrban / 100.0;

      ftWorthTp1 = streamLength*centroidLength/Math.sqrt(weightedSlope);

      // compute the regression equation to determine the Snyder Tp
      ftWorthTp1 = Math.pow(10.0, 0.3833 * Math.log10(ftWorthTp1) + su + ss);

      // Force three decimal places
      setTp(new HecDouble(ftWorthTp1,3));
   }

    /**
    * Computes Tp and Cp with the Tulsa regression (English units):
    *
    *  Tp = 1.4*(L*Lca/sqrt(S))^(0.376) * 10^(-0.0034*CPArea)
    *  Cp = (Tp * 375.0)/(640.0 * Tp^(0.906))
    *
    * Where,
    * 		L = streamLength, maximum length of watercourse
    * 		Lca = centroidLength, length along mainstream from outlet to point
    *           opposite centroid of basin
    * 		S = weightedSlope
    * 		CPArea  = percentChannel (percent)
    */
   private void computeTulsaTp() {
      double tulsaTp, tulsaCp;

      double streamLength    = getStreamLengthInfo().getEnglishValue().value();
      double centroidLength  = getCentroidLengthInfo().getEnglishValue().value();
      double weightedSlope      = getWeightedSlopeInfo().getEnglishValue().value();
      double percentChannel   = getPercentChannelInfo().getValue2();

      // The local named ftWorthTp holds only the shared L*Lca/sqrt(S) term, not a Fort Worth Tp.
      double ftWorthTp = streamLength*centroidLength/Math.sqrt(weightedSlope);
      double pchParam = Math.pow(10.0,-.0034*percentChannel);

      tulsaTp = 1.4*Math.pow(ftWorthTp, 0.376)*pchParam;
      // This reduces to Cp = (375/640) * Tp^0.094. Example: L=10, Lca=5, S=25 and 0% channel gives
      // Tp = 1.4*10^0.376 ≈ 3.328 and Cp ≈ 0.656.
      tulsaCp = tulsaTp * 375.0 / Math.pow(tulsaTp, 0.906) / 640.0;

      // Force three decimal places
      setTp(new HecDouble(tulsaTp,3));
  
      setCp(new HecDouble(tulsaCp,3));
   }


   /**
    * start private event notification methods
    */

   private void updateDerivedParameters() {
      // In FT_WORTH and TULSA mode, Tp (and Cp for TULSA) are derived from the regional inputs.
      // Setting them to an empty HecDouble drops values computed from the old inputs; refreshUnits
      // computes them again. STANDARD keeps the user's Tp and Cp.
      if (methodType == SnyderMethodType.STANDARD)
         return;
      HecDouble params = new HecDouble();
      setTp(params);
      if (methodType == SnyderMethodType.TULSA)
         setCp(params);
   }


   private void notifyMethodChanged() {
      super.notifyListeners();
      // Listeners are copied under the lock. Callbacks can then add or remove listeners without a
      // ConcurrentModificationException and without holding the lock.
      List listenerCopy;
      synchronized (listeners) {
         listenerCopy = new ArrayList(listeners);
      }
      for (Iterator iterator = listenerCopy.iterator(); iterator.hasNext();) {

      	// Listeners that are not SnyderTransformListener are skipped by catching the failed cast.
      	try {
      		SnyderTransformListener tl = (SnyderTransformListener) iterator.next();
     			tl.onMethodChanged(methodType);
				
   		} catch (ClassCastException cce) {
   			continue;
   		}
      }
   }


   @Override
   protected void applyModelParam(ModelParameter param) {

      // The base class applies and announces the change before the Snyder-specific callbacks run.
      super.applyAndNotify(param);

      List listenerCopy;
      synchronized (listeners) {
         listenerCopy = new ArrayList(listeners);
      }
      // All listeners receive this one copy, not the live parameter value.
      ParameterValue params = new ParameterValue(param.getValue());
      SnyderParameterType type = (SnyderParameterType) param.getType();
      for (Iterator iterator = listenerCopy.iterator(); iterator.hasNext();) {

      	try {
      		SnyderTransformListener tl = (SnyderTransformListener) iterator.next();

            switch (type) {
               case TP:
                  tl.onTpChanged(params);
                  break;
               case CP:
                  tl.onCpChanged(params);
                  break;
               case STREAM_LENGTH:
                  tl.onStreamLengthChanged(params);
                  break;
               case CENTROID_LENGTH:
                  tl.onCentroidLengthChanged(params);
                  break;
               case WEIGHTED_SLOPE:
                  tl.onWeightedSlopeChanged(params);
                  break;
               case PERCENT_CHANNEL:
                  tl.onPercentChannelChanged(params);
                  break;
               case PERCENT_SAND:
                  tl.onPercentSandChanged(params);
                  break;
               case PERCENT_URBAN:
                  tl.onPercentUrbanChanged(params);
                  break;
               default:
            }
   			
   		} catch (ClassCastException cce) {
   			continue;  // not a Snyder listener; don't notify
   		}
        
      }

   	// Only the regional inputs trigger updateDerivedParameters. TP and CP fall to default here, so
   	// clearing Tp and Cp from updateDerivedParameters starts no further update.
   	switch (type) {
   		
   		case STREAM_LENGTH:
   		case CENTROID_LENGTH:
   		case WEIGHTED_SLOPE:
   		case PERCENT_CHANNEL:
   		case PERCENT_SAND:
   		case PERCENT_URBAN:
            // update parameters that are derived based on this parameter value change.
            updateDerivedParameters();
   			break;

   		default:
   		
      }

   }


   @Override
   public int setParamValue(ModelParameter param, HecDouble value) {
      int ret = 0;
      // Only Tp and Cp can be set this way; any other Snyder type throws. Parameters of other
      // transforms return 0 without change.
      if(param.getType() instanceof SnyderParameterType) {
         SnyderParameterType type = (SnyderParameterType) param.getType();
         switch (type) {
            case TP:
               setTp(value);
               ret++;
               break;
            case CP:
               setCp(value);
               ret++;
               break;
            default:
               throw new IllegalArgumentException("parameter type = "+type);
         }
      }
      return ret;
   }


   @Override
   public ParameterValue getResultFor(ModelParameter param) {
      ParameterValue ret = new ParameterValue();
      if(param.getType() instanceof SnyderParameterType) {
         SnyderParameterType type = (SnyderParameterType) param.getType();
         switch (type) {
            case TP:
               ret = copyTp();
               break;
            case CP:
               ret = copyCp();
               break;
            default:
            throw new IllegalArgumentException("parameter type = "+type);
         }
      }
      return ret;
   }


   @Override
   public ParameterOwner visit(ModelParameter p) {
      ParameterOwner ret = null;
      // This object claims every Snyder parameter type, including ones setParamValue rejects.
      if (p.getType() instanceof SnyderParameterType) {
         ret = this;
      }
      return ret;
   }


   /**
    * Only Tp and Cp are exposed, here and in the three lists below.
    */
   @Override
   public List getDataSets() {
      List ret = new ArrayList();
      ret.add(getTp());
      ret.add(getCp());
      return ret;
   }


   @Override
   public List getPairedTables() {
      List ret = new ArrayList();
      ret.add(getTp());
      ret.add(getCp());
      return ret;
   }


   @Override
   public List getGrids() {
      List ret =  new ArrayList();
      ret.add(getTp());
      ret.add(getCp());
      return ret;
   }


   @Override
   public List getGages() {
      List ret = new ArrayList();
      ret.add(getTp());
      ret.add(getCp());
      return ret;
   }


   /**
    * Matching ignores case and returns a new parameter for the given index built from the first
    * matching definition. An unknown name throws instead of returning null.
    */
   public static Parameter2 findParameter(String internalName, int index) {
      Parameter2 ret = null;
      for (Iterator i = PARAMETER_DEFINITIONS.iterator(); i.hasNext();) {
         Parameter2 p = (Parameter2) i.next();
         if (p.getInternalName().equalsIgnoreCase(internalName) &&
            p instanceof ModelParameter) {
            ret = new ModelParameter((ModelParameter) p, index);
            break;
         }
      }
      if (ret == null) {
         throw new IllegalArgumentException(internalName+" is not a valid Snyder parameter");
      }
      return ret;
   }
   
}
