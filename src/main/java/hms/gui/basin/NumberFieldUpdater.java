/*
 * Runnable that writes two coordinates into the subbasin panel's latitude and longitude fields,
 * following the panel's current coordinate mode. The first coordinate fills the latitude fields
 * and the second fills the longitude fields. Mode 0 shows degrees, minutes and seconds text. Mode
 * 1 shows decimal degrees in the degree field and empties the other two.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.data.Coordinate;

class NumberFieldUpdater implements Runnable
{
  private final Coordinate first;
  private final Coordinate second;
  final SubbasinPanel panel;

  NumberFieldUpdater(SubbasinPanel paramSubbasinPanel, Coordinate paramCoordinate1, Coordinate paramCoordinate2)
  {
    this.panel = paramSubbasinPanel; this.first = paramCoordinate1; this.second = paramCoordinate2; }

  public void run() {
    // Does nothing after the panel is closed.
    if (this.panel.closed)
      return;
    if (this.panel.coordMode == 0)
    {
      // An unset coordinate gives empty text in all three fields.
      if (this.first.isSet())
      {
        this.panel.latDegField.setInitialText(this.first.getDegreesText());
        this.panel.latMinField.setInitialText(this.first.getMinutesText());
        this.panel.latSecField.setInitialText(this.first.getSecondsText());
      } else {
        this.panel.latDegField.setInitialText("");
        this.panel.latMinField.setInitialText("");
        this.panel.latSecField.setInitialText("");
      }
    }
    else if (this.panel.coordMode == 1)
    {
      if (this.first.isSet())
      {
        // Decimal degrees pass through a ParameterValue with precision argument 5, and the field
        // shows its string form. The minute and second fields are emptied either way.
        double d = this.first.getDecimalDegrees();
        ParameterValue localParameterValue = new ParameterValue();
        localParameterValue.setValueWithPrecision(d, 5);
        this.panel.latDegField.setInitialText(localParameterValue.toString());
      } else {
        this.panel.latDegField.setInitialText("");
      }
      this.panel.latMinField.setInitialText("");
      this.panel.latSecField.setInitialText("");
    }

    // The longitude half applies the same rules to the second coordinate. A mode other than 0 or 1
    // leaves all six fields untouched.
    if (this.panel.coordMode == 0)
    {
      if (this.second.isSet())
      {
        this.panel.lonDegField.setInitialText(this.second.getDegreesText());
        this.panel.lonMinField.setInitialText(this.second.getMinutesText());
        this.panel.lonSecField.setInitialText(this.second.getSecondsText());
      } else {
        this.panel.lonDegField.setInitialText("");
        this.panel.lonMinField.setInitialText("");
        this.panel.lonSecField.setInitialText("");
      }
    }
    else if (this.panel.coordMode == 1)
    {
      if (this.second.isSet())
      {
        double d = this.second.getDecimalDegrees();
        ParameterValue localParameterValue = new ParameterValue();
        localParameterValue.setValueWithPrecision(d, 5);
        this.panel.lonDegField.setInitialText(localParameterValue.toString());
      } else {
        this.panel.lonDegField.setInitialText("");
      }
      this.panel.lonMinField.setInitialText("");
      this.panel.lonSecField.setInitialText("");
    } }
}
