package hms.model.basin.waterquality;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.Constants;
import hms.model.basin.SourceComponent;
import hms.model.basin.SourceQualityMethod;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Uniform water quality class.
 *
 * @see QualitySource
 */
public class UniformWaterQuality extends QualitySource {

    private ParameterValue carbonBod;
    private ParameterValue nitrite;
    private ParameterValue nitrate;
    private ParameterValue ammonia;
    private ParameterValue organicNitrogen;
    private ParameterValue organicPhosphorus;
    private ParameterValue inorganicPhosphorus;
    private ParameterValue chlorophyllA;
    private ParameterValue dissolvedOxygen;

    /**
     * Instantiate this object with default values.
     *
     * @param component the owning source component
     */
    public UniformWaterQuality(final SourceComponent component) {
        super (component);

        this.nitrite = new ParameterValue(Constants.NITROGEN_CONCENTRATION);
        this.nitrate = new ParameterValue(Constants.NITROGEN_CONCENTRATION);
        this.ammonia = new ParameterValue(Constants.NITROGEN_CONCENTRATION);
        this.organicNitrogen = new ParameterValue(Constants.NITROGEN_CONCENTRATION);
        this.organicPhosphorus = new ParameterValue(Constants.PHOSPHORUS_CONCENTRATION);
        this.inorganicPhosphorus = new ParameterValue(Constants.PHOSPHORUS_CONCENTRATION);
        this.dissolvedOxygen = new ParameterValue(Constants.DISSOLVED_OXYGEN_CONCENTRATION);
        this.carbonBod = new ParameterValue(Constants.CBOD_CONCENTRATION);
        this.chlorophyllA = new ParameterValue(Constants.CHLOROPHYLL_A_CONCENTRATION);
    }

    /**
     * Explicit copy constructor.
     *
     * @param model the source to copy
     * @param component the owning source component
     */
    public UniformWaterQuality (
        final UniformWaterQuality model,
        final SourceComponent component)
    {
        super(model, component);

        this.nitrite = new ParameterValue(model.nitrite);
        this.nitrate = new ParameterValue(model.nitrate);
        this.ammonia = new ParameterValue(model.ammonia);
        this.organicNitrogen = new ParameterValue(model.organicNitrogen);
        this.organicPhosphorus = new ParameterValue(model.organicPhosphorus);
        this.inorganicPhosphorus = new ParameterValue(model.inorganicPhosphorus);
        this.dissolvedOxygen = new ParameterValue(model.dissolvedOxygen);
        this.carbonBod = new ParameterValue(model.carbonBod);
        this.chlorophyllA = new ParameterValue(model.chlorophyllA);
    }

    /**
     * @return a copy of the carbon BOD
     */
    public synchronized ParameterValue getCarbonBod() {
        return new ParameterValue(this.carbonBod);
    }


    /**
     * @return a copy of the dissolved oxygen
     */
    public synchronized ParameterValue getDissolvedOxygen() {
        return new ParameterValue(this.dissolvedOxygen);
    }

    /**
     * @return a copy of the Chlorophyll A
     */
    public synchronized ParameterValue getChlorophyllA() {
        return new ParameterValue(this.chlorophyllA);
    }


    /**
     * @return a copy of the nitrite
     */
    public synchronized ParameterValue getNitrite() {
        return new ParameterValue(this.nitrite);
    }

    /**
     * @return a copy of the nitrate
     */
    public synchronized ParameterValue getNitrate() {
        return new ParameterValue(this.nitrate);
    }

    /**
     * @return a copy of the ammonia
     */
    public synchronized ParameterValue getAmmonia() {
        return new ParameterValue(this.ammonia);
    }

    /**
     * @return a copy of the organic nitrogen
     */
    public synchronized ParameterValue getOrganicNitrogen() {
        return new ParameterValue(this.organicNitrogen);
    }

    /**
     * @return a copy of the organic phosphorus
     */
    public synchronized ParameterValue getOrganicPhosphorus() {
        return new ParameterValue(this.organicPhosphorus);
    }

    /**
     * @return a copy of the inorganic phosphorus
     */
    public synchronized ParameterValue getInorganicPhosphorus() {
        return new ParameterValue(this.inorganicPhosphorus);
    }

    /**
     * Sets the carbon BOD; listeners are notified when it changes.
     *
     * @return the status returned by the parameter
     */
    public synchronized int setCarbonBod(final String newCarbonBod) {
        int retVal = 0;

        // Text compared case-insensitively with the current text; equal text returns 0 at once, so
        // neither setValue nor listeners run for an unchanged value.
        if (this.carbonBod.toString().compareToIgnoreCase(newCarbonBod) == 0) {
            return retVal;
        }


        // Listeners are notified whatever status setValue returns, so a rejected text still counts
        // as a change.
        retVal = this.carbonBod.parseValue(newCarbonBod);


        this.fireCarbonBodChanged();

        return retVal;
    }
    /**
     * Sets the carbon BOD; listeners are notified when it changes.
     *
     * @return the status returned by the parameter
     */
    public synchronized int setCarbonBod(final HecDouble newCarbonBod) {
        int retVal = 0;

        // HecDouble overload compares by equals rather than by text, so a value that prints the
        // same but is not equal is still treated as a change.
        if (this.carbonBod.getValue().equals(newCarbonBod)) {
            return retVal;
        }


        // Listeners are notified whatever status setValue returns.
        retVal = this.carbonBod.setHecValue(newCarbonBod);


        this.fireCarbonBodChanged();

        return retVal;
    }

    /**
     * Sets the dissolved oxygen; listeners are notified when it changes.
     *
     * @return the status returned by the parameter
     */
    public synchronized int setDissolvedOxygen(final String newDissolvedOxygen) {
        int retVal = 0;

        // Same no-op rule as the carbon BOD text setter: matching text, ignoring case, returns 0
        // with no notification.
        if (this.dissolvedOxygen.toString().compareToIgnoreCase(newDissolvedOxygen) == 0) {
            return retVal;
        }



        retVal = this.dissolvedOxygen.parseValue(newDissolvedOxygen);


        this.fireDissolvedOxygenChanged();

        return retVal;
    }
    /**
     * Sets the dissolved oxygen; listeners are notified when it changes.
     *
     * @return the status returned by the parameter
     */
    public synchronized int setDissolvedOxygen(final HecDouble newDissolvedOxygen) {
        int retVal = 0;

        // Equal value returns 0 without marking the source modified.
        if (this.dissolvedOxygen.getValue().equals(newDissolvedOxygen)) {
            return retVal;
        }


        retVal = this.dissolvedOxygen.setHecValue(newDissolvedOxygen);


        this.fireDissolvedOxygenChanged();

        return retVal;
    }

    /**
     * Sets the Chlorophyll A; listeners are notified when it changes.
     *
     * @return the status returned by the parameter
     */
    public synchronized int setChlorophyllA(final String newChlorophyllA) {
        int retVal = 0;

        // Matching text, ignoring case, skips both the update and the notification.
        if (this.chlorophyllA.toString().compareToIgnoreCase(newChlorophyllA) == 0) {
            return retVal;
        }


        retVal = this.chlorophyllA.parseValue(newChlorophyllA);


        this.fireChlorophyllAChanged();

        return retVal;
    }
    /**
     * Sets the Chlorophyll A; listeners are notified when it changes.
     *
     * @return the status returned by the parameter
     */
    public synchronized int setChlorophyllA(final HecDouble newChlorophyllA) {
        int retVal = 0;

        // Equal value returns 0 without notifying listeners.
        if (this.chlorophyllA.getValue().equals(newChlorophyllA)) {
            return retVal;
        }


        retVal = this.chlorophyllA.setHecValue(newChlorophyllA);


        this.fireChlorophyllAChanged();

        return retVal;
    }

    /**
     * Sets the nitrite; listeners are notified when it changes.
     *
     * @return the status returned by the parameter
     */
    public synchronized int setNitrite(final String newNitrite) {
        int retVal = 0;

        // Matching text, ignoring case, skips both the update and the notification.
        if (this.nitrite.toString().compareToIgnoreCase(newNitrite) == 0) {
            return retVal;
        }


        retVal = this.nitrite.parseValue(newNitrite);


        this.fireNitriteChanged();

        return retVal;
    }
    /**
     * Sets the nitrite; listeners are notified when it changes.
     *
     * @return the status returned by the parameter
     */
    public synchronized int setNitrite(final HecDouble newNitrite) {
        int retVal = 0;

        // Equal value returns 0 without notifying listeners.
        if (this.nitrite.getValue().equals(newNitrite)) {
            return retVal;
        }


        retVal = this.nitrite.setHecValue(newNitrite);


        this.fireNitriteChanged();

        return retVal;
    }

    /**
     * Sets the nitrate; listeners are notified when it changes.
     *
     * @return the status returned by the parameter
     */
    public synchronized int setNitrate(final String newNitrate) {
        int retVal = 0;

        // Matching text, ignoring case, skips both the update and the notification.
        if (this.nitrate.toString().compareToIgnoreCase(newNitrate) == 0) {
            return retVal;
        }


        retVal = this.nitrate.parseValue(newNitrate);


        this.fireNitrateChanged();

        return retVal;
    }
    /**
     * Sets the nitrate; listeners are notified when it changes.
     *
     * @return the status returned by the parameter
     */
    public synchronized int setNitrate(final HecDouble newNitrate) {
        int retVal = 0;

        // Equal value returns 0 without notifying listeners.
        if (this.nitrate.getValue().equals(newNitrate)) {
            return retVal;
        }


        retVal = this.nitrate.setHecValue(newNitrate);


        this.fireNitrateChanged();

        return retVal;
    }

    /**
     * Sets the ammonia; listeners are notified when it changes.
     *
     * @return the status returned by the parameter
     */
    public synchronized int setAmmonia(final String newAmmonia) {
        int retVal = 0;

        // Matching text, ignoring case, skips both the update and the notification.
        if (this.ammonia.toString().compareToIgnoreCase(newAmmonia) == 0) {
            return retVal;
        }


        retVal = this.ammonia.parseValue(newAmmonia);


        this.fireAmmoniaChanged();

        return retVal;
    }
    /**
     * Sets the ammonia; listeners are notified when it changes.
     *
     * @return the status returned by the parameter
     */
    public synchronized int setAmmonia(final HecDouble newAmmonia) {
        int retVal = 0;

        // Equal value returns 0 without notifying listeners.
        if (this.ammonia.getValue().equals(newAmmonia)) {
            return retVal;
        }


        retVal = this.ammonia.setHecValue(newAmmonia);


        this.fireAmmoniaChanged();

        return retVal;
    }

    /**
     * Sets the organic nitrogen; listeners are notified when it changes.
     *
     * @return the status returned by the parameter
     */
    public synchronized int setOrganicNitrogen(final String newOrganicNitrogen) {
        int retVal = 0;

        // Matching text, ignoring case, skips both the update and the notification.
        if (this.organicNitrogen.toString().compareToIgnoreCase(newOrganicNitrogen) == 0) {
            return retVal;
        }


        retVal = this.organicNitrogen.parseValue(newOrganicNitrogen);


        this.fireOrganicNitrogenChanged();

        return retVal;
    }
    /**
     * Sets the organic nitrogen; listeners are notified when it changes.
     *
     * @return the status returned by the parameter
     */
    public synchronized int setOrganicNitrogen(final HecDouble newOrganicNitrogen) {
        int retVal = 0;

        // Equal value returns 0 without notifying listeners.
        if (this.organicNitrogen.getValue().equals(newOrganicNitrogen)) {
            return retVal;
        }


        retVal = this.organicNitrogen.setHecValue(newOrganicNitrogen);


        this.fireOrganicNitrogenChanged();

        return retVal;
    }

    /**
     * Sets the organic phosphorus; listeners are notified when it changes.
     *
     * @return the status returned by the parameter
     */
    public synchronized int setOrganicPhosphorus(final String newOrganicPhosphorus) {
        int retVal = 0;

        // Matching text, ignoring case, skips both the update and the notification.
        if (this.organicPhosphorus.toString().compareToIgnoreCase(newOrganicPhosphorus) == 0) {
            return retVal;
        }

        retVal = this.organicPhosphorus.parseValue(newOrganicPhosphorus);


        this.fireOrganicPhosphorusChanged();

        return retVal;
    }
    /**
     * Sets the organic phosphorus; listeners are notified when it changes.
     *
     * @return the status returned by the parameter
     */
    public synchronized int setOrganicPhosphorus(final HecDouble newOrganicPhosphorus) {
        int retVal = 0;

        // Equal value returns 0 without notifying listeners.
        if (this.organicPhosphorus.getValue().equals(newOrganicPhosphorus)) {
            return retVal;
        }

        retVal = this.organicPhosphorus.setHecValue(newOrganicPhosphorus);


        this.fireOrganicPhosphorusChanged();

        return retVal;
    }

    /**
     * Sets the inorganic phosphorus; listeners are notified when it changes.
     *
     * @return the status returned by the parameter
     */
    public synchronized int setInorganicPhosphorus(final String newInorganicPhosphorus){
        int retVal = 0;

        // Matching text, ignoring case, skips both the update and the notification.
        if (this.inorganicPhosphorus.toString().compareToIgnoreCase(newInorganicPhosphorus) == 0) {
            return retVal;
        }


        retVal = this.inorganicPhosphorus.parseValue(newInorganicPhosphorus);


        this.fireInorganicPhosphorusChanged();

        return retVal;
    }
    /**
     * Sets the inorganic phosphorus; listeners are notified when it changes.
     *
     * @return the status returned by the parameter
     */
    public synchronized int setInorganicPhosphorus(final HecDouble newInorganicPhosphorus) {
        int retVal = 0;

        // Equal value returns 0 without notifying listeners.
        if (this.inorganicPhosphorus.getValue().equals(newInorganicPhosphorus)) {
            return retVal;
        }

        retVal = this.inorganicPhosphorus.setHecValue(newInorganicPhosphorus);


        this.fireInorganicPhosphorusChanged();

        return retVal;
    }

    /**
     * Reports every concentration that is missing or invalid.
     *
     * @return the number of missing or invalid values
     */
    @Override
    public int validate() {
        // Each of the nine concentrations adds at most one, so the result ranges from 0 to 9;
        // checking does not stop at the first problem so every message is reported.
        int invalidCount = 0;

        // Parse and validate all the values.
        Object[] args = new Object[1];
        // The component name is the single argument of every message below.
        args[0] = getSourceBasin().getName();

        // Each concentration has its own pair of message ids: the first for an undefined value,
        // the second for a defined value that fails its own validate.
        if(!this.nitrite.isDefined()){
            ErrorProcessor.notifyError(43896, args,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            invalidCount += 1;
        }
        else if (this.nitrite.checkStatus() != 0){
            ErrorProcessor.notifyError(43897, args,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            invalidCount += 1;
        }

        if(!this.nitrate.isDefined()){
            ErrorProcessor.notifyError(43880, args,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            invalidCount += 1;
        }
        else if (this.nitrate.checkStatus() != 0){
            ErrorProcessor.notifyError(43881, args,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            invalidCount += 1;
        }

        if(!this.ammonia.isDefined()){
            ErrorProcessor.notifyError(43882, args,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            invalidCount += 1;
        }
        else if (this.ammonia.checkStatus() != 0){
            ErrorProcessor.notifyError(43883, args,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            invalidCount += 1;
        }

        if(!this.organicNitrogen.isDefined()){
            ErrorProcessor.notifyError(43884, args,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            invalidCount += 1;
        }
        else if (this.organicNitrogen.checkStatus() != 0){
            ErrorProcessor.notifyError(43885, args,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            invalidCount += 1;
        }

        if(!this.inorganicPhosphorus.isDefined()){
            ErrorProcessor.notifyError(43886, args,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            invalidCount += 1;
        }
        else if (this.inorganicPhosphorus.checkStatus() != 0){
            ErrorProcessor.notifyError(43887, args,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            invalidCount += 1;
        }

        if(!this.organicPhosphorus.isDefined()){
            ErrorProcessor.notifyError(43888, args,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            invalidCount += 1;
        }
        else if (this.organicPhosphorus.checkStatus() != 0){
            ErrorProcessor.notifyError(43889, args,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            invalidCount += 1;
        }

        if(!this.carbonBod.isDefined()){
            ErrorProcessor.notifyError(43890, args,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            invalidCount += 1;
        }
        else if (this.carbonBod.checkStatus() != 0){
            ErrorProcessor.notifyError(43891, args,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            invalidCount += 1;
        }

        if(!this.chlorophyllA.isDefined()){
            ErrorProcessor.notifyError(43892, args,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            invalidCount += 1;
        }
        else if (this.chlorophyllA.checkStatus() != 0){
            ErrorProcessor.notifyError(43893, args,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            invalidCount += 1;
        }

        if(!this.dissolvedOxygen.isDefined()){
            ErrorProcessor.notifyError(43894, args,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            invalidCount += 1;
        }
        else if (this.dissolvedOxygen.checkStatus() != 0){
            ErrorProcessor.notifyError(43895, args,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            invalidCount += 1;
        }

        return invalidCount;
    }

    /**
     * Fills every species series of the component with its uniform concentration.
     *
     * @return always zero
     */
    @Override
    public int apply() {
        // Never changed below, so this method returns zero even if a value is undefined; run
        // validate first.
        int invalidCount = 0;

        SourceComponent component = getSourceBasin();
        // Every series gets one entry per time step; with 24 time values each series becomes 24
        // copies of its concentration.
        int count = getProject().getTimeSteps() + 1;
        DiversionWaterQualityControl model = component.getWaterQualityParameters();

        // A separate array per series, so no two series share storage even if setValues keeps the
        // array it is given.
        double[] old2 = new double[count];
        // The internal value is used rather than the displayed one.
        Arrays.fill(old2, nitrite.getValue().value());
        model.getSeries(AquaticSpeciesType.NO2).setValues(old2);
        double[] old = new double[count];
        Arrays.fill(old, nitrate.getValue().value());
        model.getSeries(AquaticSpeciesType.NO3).setValues(old);
        old = new double[count];
        Arrays.fill(old, ammonia.getValue().value());
        model.getSeries(AquaticSpeciesType.NH4).setValues(old);
        old = new double[count];
        Arrays.fill(old, organicNitrogen.getValue().value());
        model.getSeries(AquaticSpeciesType.ORGANIC_NITROGEN).setValues(old);
        old = new double[count];
        Arrays.fill(old, inorganicPhosphorus.getValue().value());
        model.getSeries(AquaticSpeciesType.INORGANIC_PHOSPHORUS).setValues(old);
        old = new double[count];
        Arrays.fill(old, organicPhosphorus.getValue().value());
        model.getSeries(AquaticSpeciesType.ORGANIC_PHOSPHORUS).setValues(old);
        old = new double[count];
        Arrays.fill(old, carbonBod.getValue().value());
        model.getSeries(AquaticSpeciesType.CBOD).setValues(old);
        old = new double[count];
        Arrays.fill(old, chlorophyllA.getValue().value());
        model.getSeries(AquaticSpeciesType.CHLOROPHYLL_A).setValues(old);
        old = new double[count];
        Arrays.fill(old, dissolvedOxygen.getValue().value());
        model.getSeries(AquaticSpeciesType.DISSOLVED_OXYGEN).setValues(old);


        // The values are written in the component's units, as the zero method writes its own.
        model.writeToDss(component.getUnitSystem());

        return invalidCount;
    }

  /**
   * Get the enumerated type for this water quality method
   *
   * @return the value
   */
  @Override
  public SourceQualityMethod getSourceMethod() {
    return SourceQualityMethod.UNIFORM;
  }

  /**
   * Set the precision on parameters.
   *
   * @param precision
   */
  @Override
  public void setPrecision(int precision){
    // Applied to all nine concentrations; omitting one would leave it formatted at a different
    // precision.
    nitrite.setPrecision(precision);


    nitrate.setPrecision(precision);

    ammonia.setPrecision(precision);

    organicNitrogen.setPrecision(precision);

    inorganicPhosphorus.setPrecision(precision);

    organicPhosphorus.setPrecision(precision);

    carbonBod.setPrecision(precision);

    chlorophyllA.setPrecision(precision);

    dissolvedOxygen.setPrecision(precision);


  }

  /**
   * Copy values from the source quality.
   *
   * @param source The source quality to copy from
   */
  @Override
  public void copyFrom(QualitySource parent) {
  	copyValuesFrom(parent);
  }

  
  public void copyValuesFrom (final QualitySource source) {
    // Only a uniform source is copied from.
    if (source.getMethod().equals(SourceQualityMethod.UNIFORM)) {
      // Safe cast only because the method check above admits only the uniform method; any other
      // source leaves this object unchanged.
      UniformWaterQuality uniQ = (UniformWaterQuality)source;
      // Goes through the setters so unchanged values fire nothing and changed ones notify
      // listeners.
      this.setNitrite(uniQ.getNitrite().getValue());
      this.setNitrate(uniQ.getNitrate().getValue());
      this.setAmmonia(uniQ.getAmmonia().getValue());
      this.setOrganicNitrogen(uniQ.getOrganicNitrogen().getValue());
      this.setInorganicPhosphorus(uniQ.getInorganicPhosphorus().getValue());
      this.setOrganicPhosphorus(uniQ.getOrganicPhosphorus().getValue());
      this.setCarbonBod(uniQ.getCarbonBod().getValue());
      this.setChlorophyllA(uniQ.getChlorophyllA().getValue());
      this.setDissolvedOxygen(uniQ.getDissolvedOxygen().getValue());

    }
  }

  /**
   * Write out the summary (the way it is used in hms)
   *
   * @param writer
   */
  @Override
  public synchronized void printReport(PrintWriter writer){
    // The start and end lines bracket the block; concentrations that are not defined are left out
    // rather than printed empty.
    writer.println("     Water Quality: UNIFORM");
    if(this.nitrite.isDefined()){
      // Always two decimal places here, independent of the precision set through setPrecision.
      writer.println("     Nitrite Concentration: "+  this.nitrite.format(2));
    }
    if(this.nitrate.isDefined()){
      writer.println("     Nitrate Concentration: "+  this.nitrate.format(2));
    }
    if(this.ammonia.isDefined()){
      writer.println("     Ammonia Concentration: "+  this.ammonia.format(2));
    }
    if(this.organicNitrogen.isDefined()){
      writer.println("     Organic Nitrogen Concentration: "+  this.organicNitrogen.format(2));
    }
    if(this.inorganicPhosphorus.isDefined()){
      writer.println("     Inorganic Phosphorus Concentration: "+  this.inorganicPhosphorus.format(2));
    }
    if(this.organicPhosphorus.isDefined()){
      writer.println("     Organic Phosphorus Concentration: "+  this.organicPhosphorus.format(2));
    }
    if(this.carbonBod.isDefined()){
      writer.println("     Carbon BOD Concentration: "+  this.carbonBod.format(2));
    }
    if(this.chlorophyllA.isDefined()){
      writer.println("     Chlorophyll A Concentration: "+  this.chlorophyllA.format(2));
    }
    if(this.dissolvedOxygen.isDefined()){
      writer.println("     Dissolved Oxygen Concentration: "+  this.dissolvedOxygen.format(2));
    }

    writer.println("     End Water Quality:");

  }
  /**
   * Set the quality source from the PropertyRecord list
   *
   * @param records the property records
   */
  @Override
  public void readRecords(List vals) {
  	setFromRecords(vals);
  }

  
  public void setFromRecords(List records) {
    // One scratch parameter parses every record, with two decimal places; its value is handed to
    // the setter, which stores its own copy.
    ParameterValue tempParam = new ParameterValue();
    tempParam.setPrecision(2);
    int ii;
    for(ii=0;ii<records.size(); ii++){
      PropertyRecord rec = (PropertyRecord) records.get(ii);
            // Records already consumed by another reader are skipped, so the same list can be
            // passed to several readers.
            if (rec.used) {
              continue;
            }

      // Names match ignoring case; a record with an unknown name is neither applied nor marked
      // processed.
      if(rec.key.equalsIgnoreCase("NitriteConcentration")){
        rec.used = true;
        // The setter's change check means a record equal to the current value causes no
        // notification.
        tempParam.parseValue(rec.value);
        this.setNitrite(tempParam.getValue());
      }
      else if(rec.key.equalsIgnoreCase("NitrateConcentration")){
        rec.used = true;
        tempParam.parseValue(rec.value);
        this.setNitrate(tempParam.getValue());
      }
      else if(rec.key.equalsIgnoreCase("AmmoniaConcentration")){
        rec.used = true;
        tempParam.parseValue(rec.value);
        this.setAmmonia(tempParam.getValue());
      }
      else if(rec.key.equalsIgnoreCase("OrganicNitrogenConcentration")){
        rec.used = true;
        tempParam.parseValue(rec.value);
        this.setOrganicNitrogen(tempParam.getValue());
      }
      else if(rec.key.equalsIgnoreCase("InorganicPhosphorusConcentration")){
        rec.used = true;
        tempParam.parseValue(rec.value);
        this.setInorganicPhosphorus(tempParam.getValue());
      }
      else if(rec.key.equalsIgnoreCase("OrganicPhosphorusConcentration")){
        rec.used = true;
        tempParam.parseValue(rec.value);
        this.setOrganicPhosphorus(tempParam.getValue());
      }
      else if(rec.key.equalsIgnoreCase("CarbonBODConcentration")){
        rec.used = true;
        tempParam.parseValue(rec.value);
        this.setCarbonBod(tempParam.getValue());
      }
      else if(rec.key.equalsIgnoreCase("ChlorophyllAConcentration")){
        rec.used = true;
        tempParam.parseValue(rec.value);
        this.setChlorophyllA(tempParam.getValue());
      }
      else if(rec.key.equalsIgnoreCase("DissolvedOxygenConcentration")){
        rec.used = true;
        tempParam.parseValue(rec.value);
        this.setDissolvedOxygen(tempParam.getValue());
      }
      else if(rec.key.equalsIgnoreCase("EndWaterQuality")){
        rec.used = true;
        break;
      }
    }
  }


    /**
     * Notifies listeners that the nitrite changed.
     */
    protected void fireNitriteChanged() {

        // Marked modified before listeners run, so a listener already sees the source as modified.
        getBasin().markChanged();

        List list;

        // The listener list is copied under its lock and iterated outside it, so a callback may
        // add or remove listeners without breaking the loop or holding the lock.
        synchronized (this.listeners) {
            list = new ArrayList(this.listeners);
        }


        // One copy is shared by all listeners, so a listener that changes it affects what later
        // listeners receive, but never the stored nitrite.
        ParameterValue copy = new ParameterValue(this.nitrite);

        Iterator iter = list.iterator();

        while (iter.hasNext()) {
            // Observers that are not WaterQualityListener2 throw ClassCastException here and are
            // skipped; the loop carries on with the next listener.
            try {
                WaterQualityObserver wqo = (WaterQualityObserver) iter.next();

                ((WaterQualityListener2)wqo).onNitriteChanged(copy);
            } catch (ClassCastException ex) {}
        }
    }

    /**
     * Notifies listeners that the nitrate changed.
     */
    protected void fireNitrateChanged() {

        // Marked modified before listeners run.
        getBasin().markChanged();

        List list;

        // Snapshot under the lock; callbacks run outside it.
        synchronized (this.listeners) {
            list = new ArrayList(this.listeners);
        }


        // One copy shared by all listeners; the stored nitrate is not exposed.
        ParameterValue copy = new ParameterValue(this.nitrate);

        Iterator iter = list.iterator();

        while (iter.hasNext()) {
            // Observers of another type are skipped through the caught ClassCastException.
            try {
                WaterQualityObserver wqo = (WaterQualityObserver) iter.next();

                ((WaterQualityListener2)wqo).onNitrateChanged(copy);
            } catch (ClassCastException ex) {}
        }
    }

    /**
     * Notifies listeners that the ammonia changed.
     */
    protected void fireAmmoniaChanged() {

        // Marked modified before listeners run.
        getBasin().markChanged();

        List list;

        // Snapshot under the lock; callbacks run outside it.
        synchronized (this.listeners) {
            list = new ArrayList(this.listeners);
        }


        ParameterValue copy = new ParameterValue(this.ammonia);

        Iterator iter = list.iterator();

        while (iter.hasNext()) {
            // Observers of another type are skipped through the caught ClassCastException.
            try {
                WaterQualityObserver wqo = (WaterQualityObserver) iter.next();

                ((WaterQualityListener2)wqo).onAmmoniaChanged(copy);
            } catch (ClassCastException ex) {}
        }
    }

    /**
     * Notifies listeners that the organic nitrogen changed.
     */
    protected void fireOrganicNitrogenChanged() {

        // Marked modified before listeners run.
        getBasin().markChanged();

        List list;

        // Snapshot under the lock; callbacks run outside it.
        synchronized (this.listeners) {
            list = new ArrayList(this.listeners);
        }


        ParameterValue copy = new ParameterValue(this.organicNitrogen);

        Iterator iter = list.iterator();

        while (iter.hasNext()) {
            // Observers of another type are skipped through the caught ClassCastException.
            try {
                WaterQualityObserver wqo = (WaterQualityObserver) iter.next();

                ((WaterQualityListener2)wqo).onOrganicNitrogenChanged(copy);
            } catch (ClassCastException ex) {}
        }
    }

    /**
     * Notifies listeners that the inorganic phosphorus changed.
     */
    protected void fireInorganicPhosphorusChanged() {

        // Marked modified before listeners run.
        getBasin().markChanged();

        List list;

        // Snapshot under the lock; callbacks run outside it.
        synchronized (this.listeners) {
            list = new ArrayList(this.listeners);
        }


        ParameterValue copy = new ParameterValue(this.inorganicPhosphorus);

        Iterator iter = list.iterator();

        while (iter.hasNext()) {
            // Observers of another type are skipped through the caught ClassCastException.
            try {
                WaterQualityObserver wqo = (WaterQualityObserver) iter.next();

                ((WaterQualityListener2)wqo).onInorganicPhosphorusChanged(copy);
            } catch (ClassCastException ex) {}
        }
    }

    /**
     * Notifies listeners that the organic phosphorus changed.
     */
    protected void fireOrganicPhosphorusChanged() {

        // Marked modified before listeners run.
        getBasin().markChanged();

        List list;

        // Snapshot under the lock; callbacks run outside it.
        synchronized (this.listeners) {
            list = new ArrayList(this.listeners);
        }


        ParameterValue copy = new ParameterValue(this.organicPhosphorus);

        Iterator iter = list.iterator();

        while (iter.hasNext()) {
            // Observers of another type are skipped through the caught ClassCastException.
            try {
                WaterQualityObserver wqo = (WaterQualityObserver) iter.next();

                ((WaterQualityListener2)wqo).onOrganicPhosphorusChanged(copy);
            } catch (ClassCastException ex) {}
        }
    }

    /**
     * Notifies listeners that the carbon BOD changed.
     */
    protected void fireCarbonBodChanged() {

        // Marked modified before listeners run.
        getBasin().markChanged();

        List list;

        // Snapshot under the lock; callbacks run outside it.
        synchronized (this.listeners) {
            list = new ArrayList(this.listeners);
        }


        ParameterValue copy = new ParameterValue(this.carbonBod);

        Iterator iter = list.iterator();

        while (iter.hasNext()) {
            // Observers of another type are skipped through the caught ClassCastException.
            try {
                WaterQualityObserver wqo = (WaterQualityObserver) iter.next();

                ((WaterQualityListener2)wqo).onCarbonBodChanged(copy);
            } catch (ClassCastException ex) {}
        }
    }

    /**
     * Notifies listeners that the dissolved oxygen changed.
     */
    protected void fireDissolvedOxygenChanged() {

        // Marked modified before listeners run.
        getBasin().markChanged();

        List list;

        // Snapshot under the lock; callbacks run outside it.
        synchronized (this.listeners) {
            list = new ArrayList(this.listeners);
        }


        ParameterValue copy = new ParameterValue(this.dissolvedOxygen);

        Iterator iter = list.iterator();

        while (iter.hasNext()) {
            // Observers of another type are skipped through the caught ClassCastException.
            try {
                WaterQualityObserver wqo = (WaterQualityObserver) iter.next();

                ((WaterQualityListener2)wqo).onDissolvedOxygenChanged(copy);
            } catch (ClassCastException ex) {}
        }
    }

    /**
     * Notifies listeners that the Chlorophyll A changed.
     */
    protected void fireChlorophyllAChanged() {

        // Marked modified before listeners run.
        getBasin().markChanged();

        List list;

        // Snapshot under the lock; callbacks run outside it.
        synchronized (this.listeners) {
            list = new ArrayList(this.listeners);
        }


        ParameterValue copy = new ParameterValue(this.chlorophyllA);

        Iterator iter = list.iterator();

        while (iter.hasNext()) {
            // Observers of another type are skipped through the caught ClassCastException.
            try {
                WaterQualityObserver wqo = (WaterQualityObserver) iter.next();

                ((WaterQualityListener2)wqo).onChlorophyllAChanged(copy);
            } catch (ClassCastException ex) {}
        }
    }


}
