/*
 * Holds one snow state as 28 plain double values, with protected accessors and a copy operation.
 * An instance can be duplicated through the copy constructor or overwritten in place through
 * copyFrom, and both read the source through its getters. Every field is a primitive, so a copy
 * shares nothing with its source, and later changes to either side stay separate. A new instance
 * starts with every value at 0.0.
 */
package hms.model.met.snow;

class SnowStateValues {
    private double coldContentLimit;
    private double meltCoefficient;
    private double ripeness;
    private double baseTemperature;
    private double wetnessIndex;
    private double heatDeficit;
    private double packHeatEnergy;
    private double surfaceHeat;
    private double airTempIndex;
    private double snowCover;
    private double sweValue;
    private double liquidLimit;
    private double meltRate;
    private double depthValue;
    private double areaFraction;
    private double energyBalance;
    private double netRadiation;
    private double liquidWater;
    private double snowAlbedo;
    private double snowDepth;
    private double packTemperature;
    private double surfaceTemperature;
    private double packEnergy;
    private double meltRateAti;
    private double interceptionStore;
    private double coldContentStore;
    private double interceptionLimit;
    private double storageCapacity;

    /**
     * Leaves all values at 0.0; callers fill them through the setters.
     */
    public SnowStateValues() {
    }

    /**
     * A null source throws NullPointerException at the first getter call inside copyFrom, before
     * any field is set.
     */
    SnowStateValues(SnowStateValues stateValues) {
        copyFrom(stateValues);
    }

    /**
     * Overwrites every field, including the three that have no setter, so copyFrom is the only way
     * here to give heatDeficit, coldContentStore and storageCapacity a value other than 0.0.
     * Because it reads through the getters, a subclass that overrides a getter supplies the
     * overridden value. Passing this object itself is harmless, since each field is read and then
     * written back unchanged.
     */
    void copyFrom(SnowStateValues stateValues) {
        this.coldContentLimit = stateValues.getColdContentLimit();
        this.meltCoefficient = stateValues.getMeltCoefficient();
        this.ripeness = stateValues.getRipeness();
        this.baseTemperature = stateValues.getBaseTemperature();
        this.wetnessIndex = stateValues.getWetnessIndex();
        this.heatDeficit = stateValues.getHeatDeficit();
        this.packHeatEnergy = stateValues.getPackHeatEnergy();
        this.surfaceHeat = stateValues.getSurfaceHeat();
        this.airTempIndex = stateValues.getAirTempIndex();
        this.snowCover = stateValues.getSnowCover();
        this.sweValue = stateValues.getSweValue();
        this.liquidLimit = stateValues.getLiquidLimit();
        this.meltRate = stateValues.getMeltRate();
        this.depthValue = stateValues.getDepthValue();
        this.areaFraction = stateValues.getAreaFraction();
        this.energyBalance = stateValues.getEnergyBalance();
        this.netRadiation = stateValues.getNetRadiation();
        this.liquidWater = stateValues.getLiquidWater();
        this.snowAlbedo = stateValues.getSnowAlbedo();
        this.snowDepth = stateValues.getSnowDepth();
        this.packTemperature = stateValues.getPackTemperature();
        this.surfaceTemperature = stateValues.getSurfaceTemperature();
        this.packEnergy = stateValues.getPackEnergy();
        this.meltRateAti = stateValues.getMeltRateAti();
        this.interceptionStore = stateValues.getInterceptionStore();
        this.coldContentStore = stateValues.getColdContentStore();
        this.interceptionLimit = stateValues.getInterceptionLimit();
        this.storageCapacity = stateValues.getStorageCapacity();
    }

    /**
     * The accessors are protected, so this package and subclasses can read and change the state;
     * no setter checks the range of its argument.
     */
    protected double getColdContentLimit() {
        return this.coldContentLimit;
    }

    protected void setColdContentLimit(double coldcontentlimit) {
        this.coldContentLimit = coldcontentlimit;
    }

    protected double getMeltCoefficient() {
        return this.meltCoefficient;
    }

    protected void setMeltCoefficient(double meltcoefficient) {
        this.meltCoefficient = meltcoefficient;
    }

    protected double getRipeness() {
        return this.ripeness;
    }

    protected void setRipeness(double ripeness) {
        this.ripeness = ripeness;
    }

    protected double getBaseTemperature() {
        return this.baseTemperature;
    }

    protected void setBaseTemperature(double basetemperature) {
        this.baseTemperature = basetemperature;
    }

    protected double getWetnessIndex() {
        return this.wetnessIndex;
    }

    protected void setWetnessIndex(double wetnessindex) {
        this.wetnessIndex = wetnessindex;
    }

    /**
     * heatDeficit has only a getter, so its value comes from copyFrom or stays 0.0.
     */
    protected double getHeatDeficit() {
        return this.heatDeficit;
    }

    protected double getPackHeatEnergy() {
        return this.packHeatEnergy;
    }

    protected void setPackHeatEnergy(double packheatenergy) {
        this.packHeatEnergy = packheatenergy;
    }

    protected double getSurfaceHeat() {
        return this.surfaceHeat;
    }

    protected void setSurfaceHeat(double surfaceheat) {
        this.surfaceHeat = surfaceheat;
    }

    protected double getAirTempIndex() {
        return this.airTempIndex;
    }

    protected void setAirTempIndex(double airtempindex) {
        this.airTempIndex = airtempindex;
    }

    protected double getSnowCover() {
        return this.snowCover;
    }

    protected void setSnowCover(double snowcover) {
        this.snowCover = snowcover;
    }

    protected double getSweValue() {
        return this.sweValue;
    }

    protected void setSweValue(double swevalue) {
        this.sweValue = swevalue;
    }

    protected double getLiquidLimit() {
        return this.liquidLimit;
    }

    protected void setLiquidLimit(double liquidlimit) {
        this.liquidLimit = liquidlimit;
    }

    /**
     * meltRate and meltRateAti are separate fields with separate accessors, so setting one leaves
     * the other as it was.
     */
    protected double getMeltRate() {
        return this.meltRate;
    }

    protected void setMeltRate(double meltrate) {
        this.meltRate = meltrate;
    }

    protected double getDepthValue() {
        return this.depthValue;
    }

    protected void setDepthValue(double depthvalue) {
        this.depthValue = depthvalue;
    }

    protected double getAreaFraction() {
        return this.areaFraction;
    }

    protected void setAreaFraction(double areafraction) {
        this.areaFraction = areafraction;
    }

    protected double getEnergyBalance() {
        return this.energyBalance;
    }

    protected void setEnergyBalance(double energybalance) {
        this.energyBalance = energybalance;
    }

    protected double getNetRadiation() {
        return this.netRadiation;
    }

    protected void setNetRadiation(double netradiation) {
        this.netRadiation = netradiation;
    }

    protected double getSnowAlbedo() {
        return this.snowAlbedo;
    }

    protected void setSnowAlbedo(double snowalbedo) {
        this.snowAlbedo = snowalbedo;
    }

    protected double getLiquidWater() {
        return this.liquidWater;
    }

    protected void setLiquidWater(double liquidwater) {
        this.liquidWater = liquidwater;
    }

    protected double getSnowDepth() {
        return this.snowDepth;
    }

    protected void setSnowDepth(double snowdepth) {
        this.snowDepth = snowdepth;
    }

    protected double getPackTemperature() {
        return this.packTemperature;
    }

    protected void setPackTemperature(double packtemerature) {
        this.packTemperature = packtemerature;
    }

    protected double getSurfaceTemperature() {
        return this.surfaceTemperature;
    }

    protected void setSurfaceTemperature(double surfacetemperature) {
        this.surfaceTemperature = surfacetemperature;
    }

    protected double getPackEnergy() {
        return this.packEnergy;
    }

    protected void setPackEnergy(double packenergy) {
        this.packEnergy = packenergy;
    }

    protected double getMeltRateAti() {
        return this.meltRateAti;
    }

    /**
     * In spite of the parameter name, this writes meltRateAti and leaves meltRate as it was.
     */
    protected void setMeltRateAti(double meltrate) {
        this.meltRateAti = meltrate;
    }

    protected double getInterceptionStore() {
        return this.interceptionStore;
    }

    protected void setInterceptionStore(double interceptionstore) {
        this.interceptionStore = interceptionstore;
    }

    protected double getInterceptionLimit() {
        return this.interceptionLimit;
    }

    /**
     * coldContentStore has no setter; copyFrom is its only writer here.
     */
    protected double getColdContentStore() {
        return this.coldContentStore;
    }

    protected void setInterceptionLimit(double interceptionlimit) {
        this.interceptionLimit = interceptionlimit;
    }

    /**
     * storageCapacity has no setter either, so it reads 0.0 unless it was copied in from another
     * instance.
     */
    protected double getStorageCapacity() {
        return this.storageCapacity;
    }
}
