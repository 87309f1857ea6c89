import javax.microedition.lcdui.Image;

/**
 * Subclasses supply raw bytes and images; the shared loader builds sprites from them.
 */
public abstract class SpriteLoader {
    
    public abstract void release();
    
    // Load the sprite data from the specified file using the default image loader
    public SpriteData loadSprite(String spriteName) {
        // Errors are printed and give null, so callers must handle a missing sprite.
        try {
            return SpriteFactory.load(spriteName, false, DefaultImageLoader.getInstance(), this);
        } catch (Exception e) {
            System.out.println("load sprite(" + spriteName+ ") data error.");
            e.printStackTrace();
            return null;
        }
    }

    // Load the sprite data at the specified position
    public abstract SpriteData loadSpriteAt(int offset, int fmt);
    
    // Load an image from the sprite data
    public abstract Image loadImage(String spriteName, int fmt);
    
    // Read a byte at the specified position
    public abstract byte getByteAt(int offset);
    
    // Read a short at the specified position
    public abstract short getShortAt(int offset);
}
