/*
 * Static drawing and math helpers shared through public static fields. The constructor must run
 * before randomRange, because it creates the shared Random and sets the default time limit.
 * Sprite-sheet drawing clips to one cell, offsets the whole image so that cell lands at the
 * target, then restores a full-screen clip. The number routines split a value into decimal digits
 * and draw each digit as one cell of a ten-cell digit strip.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameUtil
{
	public static Random random;
	public static int timeLimit;
	public static long startTime;
	public static long elapsedTime;

	public GameUtil()
	{
		random = new Random();
		// 300000 ms, the same default MapScene assigns for most stages.
		timeLimit = 300000;
	}

	public static void drawClippedFrame(Graphics g, Image src, int dstX, int dstY, int frameW, int frameH, int rowIndex, int colIndex)
	{
		g.setClip(dstX, dstY, frameW, frameH);
		// Anchor 20 is TOP | LEFT. With frameW 10 and colIndex 3, the image is drawn at dstX - 30,
		// so cell 3 falls inside the clip.
		g.drawImage(src, dstX - colIndex * frameW, dstY - rowIndex * frameH, 20);
		resetClip(g);
	}

	public static void resetClip(Graphics g)
	{
		// This sets the whole screen as the clip rather than restoring whatever clip was set
		// before the call.
		g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
	}

	public static int randomRange(int min, int max)
    {
         // For min 2 and max 5 the modulus is 4, giving 2 to 5. Math.abs(Integer.MIN_VALUE) stays
         // negative, so the remainder can fall below min, which the clamps below catch.
         int value = Math.abs(random.nextInt()) % (max - min + 1) + min;

         if (value > max)
             value = max;

         if (value < min)
             value = min;

         return value;
    }

	public static int square(int value)
	{
		int result = 0;
		return value * value;
	}

	public static int sqrt(int value)
	{
		int result = 0;

		// The cast truncates, so sqrt(10) is 3. A negative input gives NaN, which casts to 0.
		if (value != 0)
		    result = (int)Math.sqrt(value);

		return result;
	}

	public static void drawDigitCell(Graphics g, Image digits, int row, int digit, int x, int y)
	{
		// The strip is split into ten equal columns, one per digit. The cell height is the full
		// image height, so row 0 is the only row fully inside the image.
		drawClippedFrame(g, digits, x, y, digits.getWidth() / 10, digits.getHeight(), row, digit);
	}

	public static void drawDigitCellNarrow(Graphics g, Image digits, int row, int digit, int x, int y)
	{
		// Same as drawDigitCell but for a strip of six equal columns.
		drawClippedFrame(g, digits, x, y, digits.getWidth() / 6, digits.getHeight(), row, digit);
	}

	public static void drawNumberBottomAligned(Graphics g, Image digits, int value, int x, int y, int spacing)
    {
        // This right-aligns the number in six slots, so the last digit always sits at x + 5 *
        // spacing. For 42, the 4 goes at x + 4 * spacing and the 2 at x + 5 * spacing. The
        // branches cover 0 to 999999; larger values match none and draw nothing.
        if (value / 10 == 0)
            drawDigitCell(g, digits, 0, value % 10, x + 5 * spacing, y);
        else if (value / 100 == 0 && value / 10 != 0)
        {
            drawDigitCell(g, digits, 0, value / 10, x + 4 * spacing, y);
            drawDigitCell(g, digits, 0, value % 10, x + 5 * spacing, y);
        }
        else if (value / 1000 == 0 && value / 100 != 0)
        {
            drawDigitCell(g, digits, 0, value / 100, x + 3 * spacing, y);
            drawDigitCell(g, digits, 0, value % 100 / 10, x + 4 * spacing, y);
            drawDigitCell(g, digits, 0, value % 100 % 10, x + 5 * spacing, y);
        }
        else if (value / 10000 == 0 && value / 1000 != 0)
        {
            drawDigitCell(g, digits, 0, value / 1000, x + 2 * spacing, y);
            drawDigitCell(g, digits, 0, value % 1000 / 100, x + 3 * spacing, y);
            drawDigitCell(g, digits, 0, value % 1000 % 100 / 10, x + 4 * spacing, y);
            drawDigitCell(g, digits, 0, value % 1000 % 100 % 10, x + 5 * spacing, y);
        }
        else if (value / 100000 == 0 && value / 10000 != 0)
        {
            drawDigitCell(g, digits, 0, value / 10000, x + spacing, y);
            drawDigitCell(g, digits, 0, value % 10000 / 1000, x + 2 * spacing, y);
            drawDigitCell(g, digits, 0, value % 10000 % 1000 / 100, x + 3 * spacing, y);
            drawDigitCell(g, digits, 0, value % 10000 % 1000 % 100 / 10, x + 4 * spacing, y);
            drawDigitCell(g, digits, 0, value % 10000 % 1000 % 100 % 10, x + 5 * spacing, y);
        }
        else if (value / 1000000 == 0 && value / 100000 != 0)
        {
            drawDigitCell(g, digits, 0, value / 100000, x, y);
            drawDigitCell(g, digits, 0, value % 100000 / 10000, x + spacing, y);
            drawDigitCell(g, digits, 0, value % 100000 % 10000 / 1000, x + spacing * 2, y);
            // value % 10000 % 1000 % 1000 equals value % 1000, so this yields the hundreds digit;
            // for 123456 it gives 4.
            drawDigitCell(g, digits, 0, value % 10000 % 1000 % 1000 / 100, x + spacing * 3, y);
            drawDigitCell(g, digits, 0, value % 10000 % 1000 % 1000 % 100 / 10, x + spacing * 4, y);
            drawDigitCell(g, digits, 0, value % 10000 % 1000 % 1000 % 100 % 10, x + spacing * 5, y);
        }
    }

	public static void drawNumberTopAligned(Graphics g, Image digits, int value, int x, int y, int spacing)
    {
        // This left-aligns the number from x. For 305, the 3 goes at x, the 0 at x + spacing and
        // the 5 at x + 2 * spacing. Values of 1000000 or more draw nothing.
        if (value / 10 == 0)
            drawDigitCell(g, digits, 0, value % 10, x, y);
        else if (value / 100 == 0 && value / 10 != 0)
        {
            drawDigitCell(g, digits, 0, value / 10, x, y);
            drawDigitCell(g, digits, 0, value % 10, x + spacing, y);
        }
        else if (value / 1000 == 0 && value / 100 != 0)
        {
            drawDigitCell(g, digits, 0, value / 100, x, y);
            drawDigitCell(g, digits, 0, value % 100 / 10, x + spacing, y);
            drawDigitCell(g, digits, 0, value % 100 % 10, x + 2 * spacing, y);
        }
        else if (value / 10000 == 0 && value / 1000 != 0)
        {
            drawDigitCell(g, digits, 0, value / 1000, x, y);
            drawDigitCell(g, digits, 0, value % 1000 / 100, x + spacing, y);
            drawDigitCell(g, digits, 0, value % 1000 % 100 / 10, x + 2 * spacing, y);
            drawDigitCell(g, digits, 0, value % 1000 % 100 % 10, x + 3 * spacing, y);
        }
        else if (value / 100000 == 0 && value / 10000 != 0)
        {
            drawDigitCell(g, digits, 0, value / 10000, x, y);
            drawDigitCell(g, digits, 0, value % 10000 / 1000, x + spacing, y);
            drawDigitCell(g, digits, 0, value % 10000 % 1000 / 100, x + 2 * spacing, y);
            drawDigitCell(g, digits, 0, value % 10000 % 1000 % 100 / 10, x + 3 * spacing, y);
            drawDigitCell(g, digits, 0, value % 10000 % 1000 % 100 % 10, x + 4 * spacing, y);
        }
        else if (value / 1000000 == 0 && value / 100000 != 0)
        {
            drawDigitCell(g, digits, 0, value / 100000, x, y);
            drawDigitCell(g, digits, 0, value % 100000 / 10000, x + 1 * spacing, y);
            drawDigitCell(g, digits, 0, value % 100000 % 10000 / 1000, x + 2 * spacing, y);
            drawDigitCell(g, digits, 0, value % 10000 % 1000 % 1000 / 100, x + 3 * spacing, y);
            drawDigitCell(g, digits, 0, value % 10000 % 1000 % 1000 % 100 / 10, x + 4 * spacing, y);
            drawDigitCell(g, digits, 0, value % 10000 % 1000 % 1000 % 100 % 10, x + 5 * spacing, y);
        }
    }
}
