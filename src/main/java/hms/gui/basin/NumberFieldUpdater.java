package hms.gui.basin;

import hms.ParameterValue;
import hms.model.data.Coordinate;

/**
 * Writes two coordinates into the panel's latitude and longitude fields in the format set by
 * coordMode.
 */
class NumberFieldUpdater implements Runnable
{
  private final Coordinate first;
  private final Coordinate second;
  final SubbasinPanel panel;

  NumberFieldUpdater(SubbasinPanel paramSubbasinPanel, Coordinate paramCoordinate1, Coordinate paramCoordinate2)
  {
    this.panel = paramSubbasinPanel; this.first = paramCoordinate1; this.second = paramCoordinate2; }

  public void run() {
    if (this.panel.closed)
      return;
    // Mode 0 fills degrees, minutes and seconds; a coordinate that is not set clears all three
    // fields.
    if (this.panel.coordMode == 0)
    {
      if (this.first.isSet())
      {
        this.panel.latDegField.setValue(this.first.getDegreesText());
        this.panel.latMinField.setValue(this.first.getMinutesText());
        this.panel.latSecField.setValue(this.first.getSecondsText());
      } else {
        this.panel.latDegField.setValue("");
        this.panel.latMinField.setValue("");
        this.panel.latSecField.setValue("");
      }
    }
    else if (this.panel.coordMode == 1)
    {
      if (this.first.isSet())
      {
        // Mode 1 shows decimal degrees set through ParameterValue with 5 as the second argument,
        // and clears the minute and second fields.
        double d = this.first.getDecimalDegrees();
        ParameterValue localParameterValue = new ParameterValue();
        localParameterValue.setValue(d, 5);
        this.panel.latDegField.setValue(localParameterValue.toString());
      } else {
        this.panel.latDegField.setValue("");
      }
      this.panel.latMinField.setValue("");
      this.panel.latSecField.setValue("");
    }

    // The second coordinate follows the same rules, written to the longitude fields.
    if (this.panel.coordMode == 0)
    {
      if (this.second.isSet())
      {
        this.panel.lonDegField.setValue(this.second.getDegreesText());
        this.panel.lonMinField.setValue(this.second.getMinutesText());
        this.panel.lonSecField.setValue(this.second.getSecondsText());
      } else {
        this.panel.lonDegField.setValue("");
        this.panel.lonMinField.setValue("");
        this.panel.lonSecField.setValue("");
      }
    }
    else if (this.panel.coordMode == 1)
    {
      if (this.second.isSet())
      {
        double d = this.second.getDecimalDegrees();
        ParameterValue localParameterValue = new ParameterValue();
        localParameterValue.setValue(d, 5);
        this.panel.lonDegField.setValue(localParameterValue.toString());
      } else {
        this.panel.lonDegField.setValue("");
      }
      this.panel.lonMinField.setValue("");
      this.panel.lonSecField.setValue("");
    } }
}
