package hms.gui.forecast;


/**
 * Shows again every value of the element's row in the override table, as
 * built from the forecast for the selected zone.
 */
class ElementRefresh implements Runnable
{
    final ForeParamEditorPanel panel;
    private final String elementName;

    ElementRefresh( ForeParamEditorPanel panel, String elementName )
    {
        this.panel = panel;
        this.elementName = elementName;
    }

    public void run()
    {
        LowerRowCopier.copy( panel, elementName, 0, -1 );
    }
}
