/**
 * Public holder for a slot, column, row and TableData script.
 */
public class Cell
{
	public int slot;
	public int col;
	public int row;
	public TableData script;
}
