// Stand-in for an outside data library class.
package hec.hecmath;

public class HecMath
{
}
