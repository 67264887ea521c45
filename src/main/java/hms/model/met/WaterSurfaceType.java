package hms.model.met;

public enum WaterSurfaceType {
  /**
   * AirProperties.latentHeat takes SUB_ZERO_WATER as WATER.
   */
  ICE_SNOW, SUB_ZERO_WATER, WATER;
}
