// Stand-in for an outside data library class.
package hec.heclib.grid;

public class GridInfo
{
}
