import java.io.DataInputStream;
import java.io.IOException;

/**
 * Builds SpriteData from a .anu file. The file holds a byte with the number of images, then the
 * arrays sequenceRanges, frames, frameParts, parts, regions and partOffsets, each a short count
 * followed by that many shorts, in the layouts SpriteAnimator reads.
 */
public class SpriteFactory {

    public static SpriteData load(String name, boolean flip, ImageLoader loader, SpriteLoader owner) throws IOException {
        DataInputStream data = new DataInputStream(SpriteFactory.class.getResourceAsStream(name));
        SpriteData sprite = new SpriteData(flip);
        // readByte is signed, so a count above 127 reads as negative and loads no images.
        int imageCount = data.readByte();
        // The six arrays must be read in exactly the file's order. Each one is a count followed by
        // that many shorts.
        sprite.sequenceRanges = readShorts(data);
        sprite.frames = readShorts(data);
        sprite.frameParts = readShorts(data);
        sprite.parts = readShorts(data);
        sprite.regions = readShorts(data);
        sprite.partOffsets = readShorts(data);
        data.close();
        // Image i is the palette that part flags select with bits 3 to 7.
        for (int i = 0; i < imageCount; i++) {
            sprite.images.addElement(loader.loadImages(name, i, 0, owner));
        }
        return sprite;
    }

    private static short[] readShorts(DataInputStream data) throws IOException {
        // A negative count here throws NegativeArraySizeException.
        short[] values = new short[data.readShort()];
        for (int i = 0; i < values.length; i++) {
            values[i] = data.readShort();
        }
        return values;
    }
}
