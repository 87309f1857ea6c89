/*
 * Draws text from a bitmap font resource. The constructor calls load, which reads a glyph count, a
 * per-glyph byte size and then one record per glyph into a Hashtable keyed by the character code
 * as a Short. drawChar looks up one glyph and plots each set bit as a single pixel. drawString
 * repeats this across a string at a fixed advance.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public class BitmapFont
{
    private Hashtable glyphs;
    private int[] pixelBuffer;
    /**
     * Set once by load. A 32-byte glyph gives bytesPerRow 2, so rows are 16 pixels wide, and
     * advance and rowCount are both 32 / 2 = 16.
     */
    private int glyphBytes, bytesPerRow, advance, rowCount;
    private boolean buffered;
    public static final String[] FULLWIDTH_DIGITS = {"０", "１", "２", "３", "４", "５", "６", "７", "８", "９"};

    public BitmapFont(String path, boolean useBuffer)
    {
        buffered = useBuffer;
        glyphs = new Hashtable();
        load(path);
    }

    private void load(String path)
    {
        InputStream input = getClass().getResourceAsStream(path);
        DataInputStream data = new DataInputStream(input);

        try
        {
            short glyphCount = data.readShort();
            glyphBytes = data.readUnsignedByte();

            if (glyphBytes <= 32)
            	bytesPerRow = 2;
            else if (glyphBytes == 128)
            	bytesPerRow = 4;
            else if (glyphBytes == 288)
            	bytesPerRow = 6;
            else if (glyphBytes == 512)
            	bytesPerRow = 8;

            advance = glyphBytes / bytesPerRow;
            rowCount = glyphBytes / bytesPerRow;

            // One int per pixel of a glyph: 2 * 8 * 16 = 256 entries for a 32-byte glyph.
            if (buffered)
                this.pixelBuffer = new int[bytesPerRow * 8 * rowCount];

            // Each record is a big-endian short code followed by exactly glyphBytes bitmap bytes.
            // A repeated code replaces the earlier bitmap in the table.
            for (int index = 0; index < glyphCount; ++index)
            {
            	Short code = new Short(data.readShort());
            	byte[] bitmap = new byte[this.glyphBytes];
                data.readFully(bitmap);
                glyphs.put(code, bitmap);
            }

            data.close();
            input.close();
            input = null;
            data = null;
        }
        catch (IOException e)
        {
            // Glyphs read before the failure stay in the table.
            System.out.println("FontLib.loadFont() error!");
            e.printStackTrace();
        }
    }

    public void drawChar(char ch, int x, int y, int color, Graphics g)
    {
        // The char is cast to short and boxed the same way load boxes readShort values, so the
        // keys compare equal. A char with no glyph draws nothing.
        byte[] bitmap = (byte[])glyphs.get(new Short((short)ch));

        if (bitmap != null)
        {
            g.setColor(color);

            // Rows run top to bottom and bytes left to right within a row. Shift binds tighter
            // than &, so bit 0 tests 0x80, the leftmost pixel of that byte.
            for (int row = 0; row < rowCount; ++row)
                for (int column = 0; column < bytesPerRow; ++column)
                    for (int bit = 0; bit < 8; ++bit)
                        if ((bitmap[row * bytesPerRow + column] & 128 >> bit) != 0)
                            g.drawLine(x + (column << 3) + bit, y + row, x + (column << 3) + bit, y + row);
        }
    }

    public void drawString(String text, int x, int y, int color, Graphics g)
    {
        if (text != null)
        {
        	char[] chars = text.toCharArray();

            // Every char advances by the same width, including chars with no glyph. A null text
            // draws nothing.
            for (int index = 0; index < chars.length; ++index)
            {
                drawChar(chars[index], x, y, color, g);
                x += getAdvance();
            }

            chars = null;
        }
    }

    public int getAdvance()
    {
        return advance;
    }
}
