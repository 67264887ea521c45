/*
 * Gives a subbasin zero-valued water quality output: apply sizes every species series of the
 * subbasin's control to the time step count plus one, fills them with zeros and writes them to
 * DSS. Reading records only skips ahead to the end marker, and validate, setPrecision and copyFrom
 * do nothing.
 */
package hms.model.basin.waterquality;

import hms.model.basin.BasinElement2;
import hms.model.basin.SubbasinQualityMethod;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.List;

public class WaterQualityBlock extends WaterQualityComponent {

  public WaterQualityBlock(BasinElement2 subbasinElement) {
    super(subbasinElement);
  }

  public WaterQualityBlock(WaterQualityBlock original, BasinElement2 subbasinElement) {
    super(original, subbasinElement);
  }

  @Override
  public int apply() {
    int err = 0;
    BasinElement2 subbasin = getSubbasin();
    DiversionWaterQualityControl qualityControl = subbasin.getWaterQualityParameters();
    // size the series, clear their values and store them
    qualityControl.setSeriesCount(getProject().getTimeSteps() + 1);
    qualityControl.resetAll();
    // Writes the zeroed arrays, passing the subbasin's unit system as the volume flag to each
    // series.
    qualityControl.writeToDss(subbasin.getUnitSystem());
    return err;
  }

  @Override
  public SubbasinQualityMethod getQualityMethod() {
    return SubbasinQualityMethod.ZERO;
  }

  @Override
  public void setPrecision(int precision) {

  }

  @Override
  public int validate() {
    int errors = 0;
    return errors;
  }

  @Override
  public void copyFrom(WaterQualityComponent source) {

  }

  @Override
  public void readRecords(List recordList) {
    // loop through the records until we find the end of our component ("EndWaterQuality")
    PropertyRecord record;
    int size = recordList.size();

    for (int i = 0; i < size; ++i) {
      record = (PropertyRecord) recordList.get(i);

      // Only the end record is marked used; records before it are passed over unmarked, and
      // without an end record nothing is marked.
      if (record.key.equalsIgnoreCase("EndWaterQuality")) {
        // flag as processed and break to stop
        record.used = true;
        break;
      }
    }

  }

  @Override
  public void printReport(PrintWriter printWriter) {
    printWriter.println();
    printWriter.println("     Water Quality: " + this.getQualityMethod().toString());
    printWriter.println("     End Water Quality:");
  }
}
