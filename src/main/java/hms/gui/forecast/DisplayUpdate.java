package hms.gui.forecast;

import hms.model.ModelParameter;

/**
 * Shows again the base and override values of one parameter in the
 * element's row of the override table.
 */
class DisplayUpdate implements Runnable
{
    final ForeParamEditorPanel panel;
    private final ModelParameter mp;
    private final String elementName;

    DisplayUpdate( ForeParamEditorPanel panel, ModelParameter mp, String elementName )
    {
        this.panel = panel;
        this.mp = mp;
        this.elementName = elementName;
    }

    public void run()
    {
        int i = panel.indexOfZone( mp );
        if ( i < 0 )
        {
            return;
        }
        // Base column 2+2i and override column 3+2i of the parameter.
        LowerRowCopier.copy( panel, elementName, 2 + 2 * i, 3 + 2 * i );
    }
}
