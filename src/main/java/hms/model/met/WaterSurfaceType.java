package hms.model.met;

public enum WaterSurfaceType {
  /**
   * Switches over this enum in AirProperties.latentHeat do not handle every value; SUB_ZERO_WATER
   * falls through there.
   */
  ICE_SNOW, SUB_ZERO_WATER, WATER;
}
