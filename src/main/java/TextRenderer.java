/*
 * Draws text in fixed-width pages using GameScreen.font. drawPaged assumes 12-pixel characters and
 * 16-pixel lines, cuts the string into lines of width/12 characters, and draws only the lines of
 * the requested page. The constructor stores the screen Graphics statically and loads the logo
 * resources.
 */
import javax.microedition.lcdui.Graphics;

public class TextRenderer {
  public static Graphics graphics = null;

  public TextRenderer(Graphics screenGraphics) {
    graphics = screenGraphics;
    UiResources.loadLogo(true);
  }

  public boolean drawPaged(String text, int x, int y, int width, int height, int page, Graphics g, int color) {
    byte charWidth = 12;
    byte lineHeight = 16;
    int lineCount = height / lineHeight;
    int charsPerLine = width / charWidth;
    String[] lines = new String[lineCount];
    int pageEnd = (page + 1) * charsPerLine * lineCount;
    int pageSize = charsPerLine * lineCount;
    // A page that starts past the end is refused. With 10 chars per line and 3 lines (30 per
    // page), page 1 ends at 60: text of length 20 gives 60 - 20 = 40 > 30 and returns false, while
    // length 35 draws chars 30 to 34 on the first line.
    if(pageEnd - text.length() > pageSize) {
      return false;
    } else {
      for(int line = 0; line < lineCount; ++line) {
        if(line * charsPerLine + charsPerLine + page * lineCount * charsPerLine >= text.length()) {
          lines[line] = text.substring(line * charsPerLine + page * lineCount * charsPerLine, text.length());
          GameScreen.font.drawString(lines[line], x, y + line * lineHeight, color, g);
          return true;
        }

        lines[line] = text.substring(line * charsPerLine + page * lineCount * charsPerLine, line * charsPerLine + charsPerLine + page * lineCount * charsPerLine);
        GameScreen.font.drawString(lines[line], x, y + line * lineHeight, color, g);
      }

      return true;
    }
  }
}
