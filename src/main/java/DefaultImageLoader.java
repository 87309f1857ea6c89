import javax.microedition.lcdui.Image;

public class DefaultImageLoader implements ImageLoader {
    
    // Singleton instance
    private static DefaultImageLoader instance = null;
    
    // Returns the singleton instance
    public static DefaultImageLoader getInstance() {
        // Lazy creation without synchronization; two threads calling this at once could each build
        // an instance.
        if (instance == null) {
            instance = new DefaultImageLoader();
        }
        return instance;
    }
    
    // Load images from the specified sprite
    // Returns an array with images
    public Image[] loadImages(String spriteName, int nbOfImages, int format, SpriteLoader spriteLoader) {
        
        // Only one image is produced whatever nbOfImages says; nbOfImages is passed to the sprite
        // loader as its format argument, and format is ignored.
        Image[] images = new Image[1];
        images[0] = spriteLoader.loadImage(spriteName, nbOfImages);
        return images;

    }
    
    // Tile loading is not supported by this loader; always returns null
    public Image[] loadTiles(String tileMapName, int tileSizeX, int tileSizeY, int nbOfTiles, int picBlocks, int nbOfFrames, int blocksX) {
        return null;
    }
}
