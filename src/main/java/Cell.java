public class Cell
{
	public int col;
	public int row;
	public int value;
	public TableData occupant;
}
