package hms.model.basin.sediment;

/**
 * Hillslope erosion state of one grid cell after the rangeland hydrology and erosion model:
 * splash and sheet detachment Kss * i^1.052 * q^0.592, concentrated flow detachment
 * Kc * (tau - tauC) with tau = rho * g * h * S, and a sediment store on the hillslope that
 * drains with the runoff over a number of sub-steps.
 */
public class RhemState {
   private static final double WATER_DENSITY = 1000.0;
   private static final double GRAVITY = 9.81;

   private double slope;
   private double length;
   private double splashSheetFactor;
   private double concentratedFlowFactor;
   private double criticalShearStress;
   private int numberOfSteps = 1;

   private double timeStep;
   private double depthRate;
   private double storageRate;
   private double rate;

   private final SedimentBalance balance = new SedimentBalance(this);
   private final SedimentTerms terms = new SedimentTerms(this);

   public void setSlope(double d) {
      slope = d;
   }

   public void setLength(double d) {
      length = d;
   }

   public void setSplashSheetFactor(double d) {
      splashSheetFactor = d;
   }

   public void setConcentratedFlowFactor(double d) {
      concentratedFlowFactor = d;
   }

   public void setCriticalShearStress(double d) {
      criticalShearStress = d;
   }

   public void setNumberOfSteps(int n) {
      numberOfSteps = Math.max(1, n);
   }

   /**
    * @param seconds Length of the coming step in seconds.
    */
   public void setTimeStep(double seconds) {
      timeStep = seconds;
   }

   /**
    * @param d Rate of the water depth reaching the cell in mm per second.
    */
   public void setDepthRate(double d) {
      depthRate = d;
   }

   /**
    * @param d Rate of the water held on the surface in mm per second.
    */
   public void setStorageRate(double d) {
      storageRate = d;
   }

   /**
    * Clears the sediment held on the hillslope and the last rate.
    */
   public void reset() {
      balance.storage = 0.0;
      balance.inflow = 0.0;
      balance.outflow = 0.0;
      balance.deposition = 0.0;
      balance.erosion = 0.0;
      rate = 0.0;
   }

   /**
    * Computes the step set by setTimeStep: detaches soil and drains the hillslope store with the
    * runoff. The mean rate of soil leaving the cell (kg/m2/s) is then read with getRate.
    */
   public void advance() {
      balance.erosion = 0.0;
      balance.outflow = 0.0;
      rate = 0.0;
      if (timeStep <= 0.0)
         return;
      double intensity = Math.max(0.0, depthRate) / 1000.0;
      double runoff = Math.max(0.0, storageRate) / 1000.0;
      double s = slope > 0.0 ? slope : 0.0;
      double depth = runoff * timeStep;
      terms.depthTerm = depth;
      terms.slopeTerm = s;
      terms.flowTerm = length > 0.0 ? runoff * length : runoff;
      terms.shearTerm = WATER_DENSITY * GRAVITY * depth * s;

      double splash = splashSheetFactor * Math.pow(intensity, 1.052) * Math.pow(runoff, 0.592);
      double concentrated = concentratedFlowFactor * Math.max(0.0, terms.shearTerm - criticalShearStress);
      double dt = timeStep / numberOfSteps;
      // the store drains as a linear reservoir whose lag is the travel time of a shallow wave
      // (celerity sqrt(g h)) down the hillslope
      double drain = 1.0;
      if (length > 0.0 && depth > 0.0)
         drain = 1.0 - Math.exp(-dt * Math.sqrt(GRAVITY * depth) / length);
      for (int k = 0; k < numberOfSteps; k++) {
         double detached = (splash + concentrated) * dt;
         balance.erosion += detached;
         balance.storage += detached;
         double out = runoff > 0.0 ? balance.storage * drain : 0.0;
         balance.storage -= out;
         balance.outflow += out;
      }
      rate = balance.outflow / timeStep;
   }

   /**
    * @return Mean rate of soil leaving the cell over the last step.
    */
   public double getRate() {
      return rate;
   }
}
