/*
 * Plain holder for the settings of a Monte Carlo run: sample, run and step counts, name, seed,
 * time window, DSS file, variant and run names, and compute type. Setters are public, while
 * getters are protected, so reads are limited to this package and subclasses.
 */
package hms.model.montecarlo;

import hec.heclib.util.HecTime;

import hms.model.project.ComputeType;

public class MonteCarloSettings
{
  private String baseDirectory;
  private int sampleCount;
  private int runCount;
  private int stepCount;
  private String name;
  private long seed;
  private HecTime startTime;
  private HecTime endTime;
  private String dssFileName;
  private String variantName;
  private String runName;
  /**
   * Package-private, so classes in this package can also read it directly without the getter.
   */
  ComputeType computeType;

  public MonteCarloSettings()
  {
  }

  protected String getBaseDirectory()
  {
    return baseDirectory;
  }

  public void setBaseDirectory(String baseDirectory)
  {
    this.baseDirectory = baseDirectory;
  }

  protected int getStepCount()
  {
    return stepCount;
  }

  public void setStepCount(int stepCount)
  {
    this.stepCount = stepCount;
  }



  protected int getRunCount()
  {
    return runCount;
  }

  public void setRunCount(int runCount)
  {
    this.runCount = runCount;
  }

  protected int getSampleCount()
  {
    return sampleCount;
  }

  public void setSampleCount(int sampleCount)
  {
    this.sampleCount = sampleCount;
  }

  protected String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  protected long getSeed()
  {
    return seed;
  }

  /**
   * A fraction from 0 to 1 maps to 0 up to Long.MAX_VALUE; for example, 0.5 gives about 4.61e18.
   * The cast clamps any product beyond the long range, and a negative fraction gives a negative
   * seed.
   */
  public void setSeed(double seed)
  {
    // scales the given fraction to the range of a long
    this.seed = (long)(seed * Long.MAX_VALUE);
  }

  protected HecTime getStartTime()
  {
    return startTime;
  }

  /**
   * Keeps its own copy, so later changes to the caller's HecTime leave the stored start unchanged.
   */
  public void setStartTime(HecTime startTime)
  {
    this.startTime = new HecTime(startTime);
  }

  protected HecTime getEndTime()
  {
    return endTime;
  }

  /**
   * Copies the argument for the same reason as setStartTime.
   */
  public void setEndTime(HecTime endTime)
  {
    this.endTime = new HecTime(endTime);
  }

  protected String getDssFileName()
  {
    return dssFileName;
  }

  public void setDssFileName(String dssFileName)
  {
    this.dssFileName = dssFileName;
  }

  protected String getRunNameValue()
  {
    return runName;
  }

  public void setRunName(String runName)
  {
    this.runName = runName;
  }

  protected String getVariantName()
  {
    return variantName;
  }

  public void setVariantName(String variantName)
  {
    this.variantName = variantName;
  }

  protected ComputeType getComputeTypeValue()
  {
    return computeType;
  }

  public void setComputeType(ComputeType computeType)
  {
    this.computeType = computeType;
  }



}
