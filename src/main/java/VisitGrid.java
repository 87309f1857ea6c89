/**
 * Holds one visited flag per map cell, indexed [row][col], and resizes the grid from the TileMap's
 * column and row counts whenever reset runs.
 */
public class VisitGrid {
  private static final byte[][] directions = new byte[][]{{-1, 0}, {1, 0}, {0, -1}, {0, 1}};
  private int lastIndex = -1;
  private int cols;
  private int rows;
  private boolean[][] visited;
  private TileMap map;

  public VisitGrid(TileMap map) {
    this.map = map;
  }

  public void reset() {
    this.cols = this.map.getMapCols();
    this.rows = this.map.getMapRows();
    this.visited = null;
    this.visited = new boolean[this.rows][this.cols];
  }
}
