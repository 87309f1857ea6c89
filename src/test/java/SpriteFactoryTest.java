/*
 * Loads the shipped /menu/menubg.anu sprite and a font file after GameHarness.boot() and checks
 * what they build. SpriteData's index arrays must stay in range. MovableSprite must report a
 * finished sequence through consumeChange just once. BitmapFont must draw each glyph row from that
 * row's own bytes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class SpriteFactoryTest {

    @Test
    public void readsAShippedSpriteIntoTheArraysTheAnimatorReads() throws Exception {
        GameHarness.boot();
        SpriteData data = new ImageCache().loadSprite("/menu/menubg.anu");
        assertNotNull(data);
        // six sequences, one per menu scroll position, each image served by ImageCache
        assertEquals(12, data.sequenceRanges.length);
        assertEquals(6, data.images.size());
        assertNotNull(((Image[]) data.images.elementAt(5))[0]);
        // frameParts keeps two entries per layout, and each frame is four ints led by its layout
        // index, hence the halving and the stride of 4.
        int layouts = data.frameParts.length / 2;
        for (int f = 0; f < data.frames.length; f += 4) {
            assertTrue(data.frames[f] < layouts);
        }
        // The last frameParts entry is an end bound into parts, so it may equal but not pass
        // parts.length.
        assertTrue(data.frameParts[data.frameParts.length - 1] <= data.parts.length);
    }

    @Test
    public void aSequenceEndingMarksTheMovableSpriteChangedOnce() throws Exception {
        GameHarness.boot();
        MovableSprite sprite = new MovableSprite(new ImageCache().loadSprite("/menu/menubg.anu"), 0, 0);
        sprite.setFrame(3);
        assertEquals(3, sprite.getFrameIndex());
        Graphics g = Image.createImage(240, 320).getGraphics();
        boolean changed = false;
        // The sequence advances as it is drawn, so up to 100 draws are allowed, stopping at the
        // first change.
        for (int i = 0; i < 100 && !changed; i++) {
            sprite.draw(g);
            changed = sprite.consumeChange();
        }
        assertTrue(changed);
        // consumeChange clears the flag, so the next call is false.
        assertTrue(!sprite.consumeChange());
    }

    @Test
    public void aFontOfFourBytesARowDrawsEachRowFromItsOwnBytes() throws Exception {
        GameHarness.boot();
        // one 32 by 32 glyph of 128 bytes, whose only set bit is the first of row 1
        BitmapFont font = new BitmapFont("/font32.dat", true);
        assertEquals(32, font.getAdvance());
        Image image = Image.createImage(32, 32);
        font.drawChar('A', 0, 0, 0x000000, image.getGraphics());
        int[] column = new int[3];
        // Reads pixels 0 to 2 of column 0: only row 1 takes the black colour, and rows 0 and 2
        // keep the new image's white.
        image.getRGB(column, 0, 1, 0, 0, 1, 3);
        assertEquals(0xffffff, column[0] & 0xffffff);
        assertEquals(0, column[1] & 0xffffff);
        assertEquals(0xffffff, column[2] & 0xffffff);
    }
}
