/*
 * Maps .anu sprite names to PNG images and builds and caches the sprite objects for the player,
 * enemies, items and map tiles of the current level. loadImage turns a sprite name and an image
 * index into a PNG path. Some images are loaded fresh on each call, while shared ones are kept in
 * Image fields so that many names reuse one object. loadSpriteAt picks a .anu name from a kind, a
 * code and the static GameScreen state (gameMode, chapter, breakLevel, gameData.selectedButton),
 * hands it to the inherited loadSprite, and stores enemy, item and map results in SpriteData
 * fields. A cached sprite keeps the choice made on its first load until release clears the field,
 * so release must run before a level whose state selects different art; the Image fields survive
 * release.
 */
import javax.microedition.lcdui.Image;

/**
 * Keeps two cache layers: Image fields filled on demand by loadImage, and SpriteData fields filled
 * on demand by loadSpriteAt. Every cache check is a null test, so a load that yields null is
 * simply tried again on the next call.
 */
public class ImageCache extends SpriteLoader {
    // 缓存图片
    Image bombFireImage = null;
    /**
     * Slot k holds "/map/1_6_(k+2).png". Slot 0 holds 1_6_2.png and slot 10 holds 1_6_12.png.
     * Image index 1 of any of the twelve x_6, x_7 and x_8 map names lands in slot 0.
     */
    Image[] mapTileImages = new Image[11]; // 各地图共用的 1_6_N 图片，节约内存
    /**
     * Slot i holds "/ui/uiChose(i+1).png". "/ui/uiChose.anu" index i fills slot i.
     * "/ui/uiChoseBreak.anu" shares slots 0-3 and uses slot 5 for its index 4.
     */
    Image[] uiChoseImages = new Image[6];
    /**
     * One object serves index 1 of role1-role6, of the player sprite and of all five enemy
     * sprites, so the PNG is decoded once for all of them.
     */
    Image player2Image = null;
    /**
     * Shared by "/menu/title.anu" index 1, both flyBomb names, and index 2 of the player and enemy
     * sprites.
     */
    Image enemyBombImage = null;
    /**
     * Shared by index 4 of "/player/player.anu" and of the five enemy names.
     */
    Image enemyTearImage = null;
    /**
     * Shared by index 5 of the player and enemy names. The enemy names point to this same player
     * tank image.
     */
    Image playerTankImage = null;
    /**
     * Shared by index 6 of the player and enemy names.
     */
    Image playerTankBombImage = null;
    /**
     * Index 2 of gameWin, gameLose and gameTimeup all return this one object.
     */
    Image gameWin3Image = null;
    /**
     * Index 0 of both gameLose and gameTimeup, so the two end screens share their first image.
     */
    Image gameLose1Image = null;
    /**
     * Serves uiScore index 0, "/ui/tipFrame.anu" at any index, and uiShop index 0.
     */
    Image uiScore0Image = null;
    /**
     * Serves uiScore index 1 and leftMenu index 0.
     */
    Image uiScore1Image = null;
    /**
     * Serves uiGaming and uiGamingTeach index 1, and uiShop index 3.
     */
    Image uiGaming2Image = null;
    /**
     * Serves uiGaming and uiGamingTeach index 2, and uiShop index 4.
     */
    Image uiGaming3Image = null;

    /**
     * Parallel to spawnCodes: entry i of both arrays forms one (kind, code) pair for loadSpriteAt.
     * Kind 1 is enemy and kind 2 is item.
     */
    private byte[] spawnKinds = new byte[]{1, 1, 1, 2};

    /**
     * Codes 30, 31 and 32 match the enemy branches of loadSpriteAt, and 20 matches its
     * container-item branch. For example, entry 3 gives kind 2 with code 20.
     */
    private short[] spawnCodes = new short[]{30, 31, 32, 20};

    /**
     * Fifty slots that release sets back to null. Nothing in this class fills them.
     */
    public SpriteData[] sprites = new SpriteData[50];
    /**
     * One slot shared by enemy codes 30, 31 and 32, so whichever code loads first decides the art
     * for all three until release.
     */
    public SpriteData enemySprite;
    public SpriteData spareSprite;
    public SpriteData cachedSprite;
    /**
     * One slot for item code 20. The first call picks box, bottle, fruit or wine from the level
     * state, and later calls return that choice even if the level changes.
     */
    public SpriteData itemSprite;
    /**
     * Filled by item code 80. release does not reset this field, so the same bomb sprite is
     * returned across levels.
     */
    public SpriteData bombSprite;
    /**
     * Filled by item code 81. It shares "/item/bombFire.png" with the other three fire directions.
     */
    public SpriteData fireEastSprite;
    public SpriteData fireSouthSprite;
    public SpriteData fireWestSprite;
    public SpriteData fireNorthSprite;
    /**
     * Filled by item code 100. Like bombSprite, it is left alone by release.
     */
    public SpriteData pickItemSprite;
    /**
     * Indexed directly by the map-tile code. Code c loads "/map/<set>_(c+1).anu", so valid codes
     * run from 0 to 49 by array size.
     */
    public SpriteData[] mapSprites = new SpriteData[50];

    /**
     * Returns the image for one sprite name and frame-sheet index, or null when the name matches
     * no branch or the index is outside that branch's range. Branches that ignore imageNum return
     * the same file for any index. Branches with a cache field return one shared object; the
     * others return a new load on each call.
     */
    public Image loadImage(String spriteName, int imageNum) {
        // UI
        if (spriteName.equals("/ui/uiChose.anu")) {
            // The loop only tests imageNum against 0-5. An index of 6 or more, or a negative one,
            // skips every return and falls through to null.
            for (int i = 0; i < 6; i++) {
                if (imageNum == i) {
                    // Loaded once and then reused. For example, index 2 fills slot 2 with
                    // "/ui/uiChose3.png".
                    if (uiChoseImages[i] == null) {
                        uiChoseImages[i] = AssetLoader.loadImage("/ui/uiChose" + (i + 1) + ".png");
                    }
                    return uiChoseImages[i];
                }
            }
        } else if (spriteName.equals("/logoAnu.anu")) {
            // The logo has two sheets, indexes 0 and 1, both loaded fresh each time.
            if (imageNum == 0) {
                return AssetLoader.loadImage("/logoAnu_1.png");
            } else if (imageNum == 1) {
                return AssetLoader.loadImage("/logoAnu_2.png");
            }
        } else if (spriteName.equals("/ui/keyBoard.anu")) {
            // Index i maps to "/ui/keyBoard(i+1).png". Index 0 gives keyBoard1.png and index 4
            // gives keyBoard5.png.
            for (int i = 0; i < 5; i++) {
                if (imageNum == i) {
                    return AssetLoader.loadImage("/ui/keyBoard" + (i + 1) + ".png");
                }
            }
        } else if (spriteName.equals("/ui/helpBg.anu")) {
            // The single-image help, star and loading names ignore imageNum entirely.
            return AssetLoader.loadImage("/ui/helpBg.png");
        } else if (spriteName.equals("/ui/helpStar1.anu")) {
            return AssetLoader.loadImage("/ui/helpStar1.png");
        } else if (spriteName.equals("/ui/helpStar2.anu")) {
            return AssetLoader.loadImage("/ui/helpStar2.png");
        } else if (spriteName.equals("/ui/loadingWord.anu")) {
            return AssetLoader.loadImage("/ui/loadingWord.png");
        } else if (spriteName.equals("/menu/title.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/menu/title1.png");
            } else if (imageNum == 1) {
                // The title's second sheet is the enemy bomb image, so it shares the cached object
                // used by gameplay sprites.
                if (enemyBombImage == null) {
                    enemyBombImage = AssetLoader.loadImage("/enemy/enemyBomb.png");
                }
                return enemyBombImage;
            } else if (imageNum == 2) {
                return AssetLoader.loadImage("/menu/title3.png");
            }
        } else if (spriteName.equals("/ui/tipNum.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/ui/tipNum1.png");
            } else if (imageNum == 1) {
                return AssetLoader.loadImage("/ui/tipNum2.png");
            }
        } else if (spriteName.equals("/menu/flyBomb1.anu")
                || spriteName.equals("/menu/flyBomb2.anu")) {
            // Both fly-bomb names return the cached enemy bomb image for any index.
            if (enemyBombImage == null) {
                enemyBombImage = AssetLoader.loadImage("/enemy/enemyBomb.png");
            }
            return enemyBombImage;
        } else if (spriteName.equals("/menu/starA.anu")) {
            // The file name is built from the index with no offset. Index 3 gives "/menu/3a.png".
            for (int i = 0; i < 6; i++) {
                if (imageNum == i) {
                    return AssetLoader.loadImage("/menu/" + i + "a.png");
                }
            }
        } else if (spriteName.equals("/menu/starB.anu")) {
            for (int i = 0; i < 6; i++) {
                if (imageNum == i) {
                    return AssetLoader.loadImage("/menu/" + i + "b.png");
                }
            }
        } else if (spriteName.equals("/menu/menubg.anu")) {
            // The menu background also uses the raw index, so index 0 gives "/menu/bg0.png". This
            // differs from uiChose, which adds one.
            for (int i = 0; i < 6; i++) {
                if (imageNum == i) {
                    return AssetLoader.loadImage("/menu/bg" + i + ".png");
                }
            }
        } else if (spriteName.equals("/menu/menubgBomb.anu")) {
            // The index is used directly. Index 5 gives "/menu/menubgBomb5.png".
            for (int i = 0; i < 6; i++) {
                if (imageNum == i) {
                    return AssetLoader.loadImage("/menu/menubgBomb" + i + ".png");
                }
            }
        } else if (spriteName.equals("/ui/uiChoseBreak.anu")) {
            // Five indexes map onto uiChose files 1, 2, 3, 4 and 6. uiChose5 is never reached from
            // this name.
            for (int i = 0; i < 5; i++) {
                if (imageNum == i) {
                    // Indexes 0-3 reuse the same slots as "/ui/uiChose.anu", so whichever name
                    // loads first fills the slot for both.
                    if (i < 4) {
                        if (uiChoseImages[i] == null) {
                            uiChoseImages[i] = AssetLoader.loadImage("/ui/uiChose" + (i + 1) + ".png");
                        }
                        return uiChoseImages[i];
                    } else {
                        // Index 4 maps to slot 5, which holds "/ui/uiChose6.png", the same object
                        // as uiChose index 5.
                        if (uiChoseImages[5] == null) {
                            uiChoseImages[5] = AssetLoader.loadImage("/ui/uiChose6.png");
                        }
                        return uiChoseImages[5];
                    }
                }
            }
        } else if (spriteName.equals("/ui/role1.anu")) {
            // Each roleN name loads its own portrait fresh at index 0 and shares the cached
            // player2 image at index 1.
            if (imageNum == 0) {
                return AssetLoader.loadImage("/ui/role1.png");
            } else if (imageNum == 1) {
                if (player2Image == null) {
                    player2Image = AssetLoader.loadImage("/player/player2.png");
                }
                return player2Image;
            }
        } else if (spriteName.equals("/ui/role2.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/ui/role2.png");
            } else if (imageNum == 1) {
                if (player2Image == null) {
                    player2Image = AssetLoader.loadImage("/player/player2.png");
                }
                return player2Image;
            }
        } else if (spriteName.equals("/ui/role3.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/ui/role3.png");
            } else if (imageNum == 1) {
                if (player2Image == null) {
                    player2Image = AssetLoader.loadImage("/player/player2.png");
                }
                return player2Image;
            }
        } else if (spriteName.equals("/ui/role4.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/ui/role4.png");
            } else if (imageNum == 1) {
                if (player2Image == null) {
                    player2Image = AssetLoader.loadImage("/player/player2.png");
                }
                return player2Image;
            }
        } else if (spriteName.equals("/ui/role5.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/ui/role5.png");
            } else if (imageNum == 1) {
                if (player2Image == null) {
                    player2Image = AssetLoader.loadImage("/player/player2.png");
                }
                return player2Image;
            }
        } else if (spriteName.equals("/ui/role6.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/ui/role6.png");
            } else if (imageNum == 1) {
                if (player2Image == null) {
                    player2Image = AssetLoader.loadImage("/player/player2.png");
                }
                return player2Image;
            }
        } else if (spriteName.equals("/ui/uiScore.anu")) {
            // Indexes 0 and 1 come from cache fields, 2 to 4 are loaded fresh, and anything else
            // returns null.
            for (int i = 0; i < 5; i++) {
                if (imageNum == i) {
                    if (i > 1) {
                        // Index 3 loads "/ui/uiScore_3.png".
                        return AssetLoader.loadImage("/ui/uiScore_" + i + ".png");
                    } else {
                        if (imageNum == 0) {
                            if (uiScore0Image == null) {
                                uiScore0Image = AssetLoader.loadImage("/ui/uiScore_0.png");
                            }
                            return uiScore0Image;
                        } else if (imageNum == 1) {
                            if (uiScore1Image == null) {
                                uiScore1Image = AssetLoader.loadImage("/ui/uiScore_1.png");
                            }
                            return uiScore1Image;
                        }
                    }
                }
            }
        } else if (spriteName.equals("/ui/uiChoseMask.anu")) {
            // Ignores imageNum.
            return AssetLoader.loadImage("/ui/uiChoseMask.png");
        } else if (spriteName.equals("/ui/uiGaming.anu")
                || spriteName.equals("/ui/uiGamingTeach.anu")) {
            // The teaching screen uses the same three images as the normal in-game HUD. Only index
            // 0 is loaded fresh.
            if (imageNum == 0) {
                return AssetLoader.loadImage("/ui/uiGaming1.png");
            } else if (imageNum == 1) {
                if (uiGaming2Image == null) {
                    uiGaming2Image = AssetLoader.loadImage("/ui/uiGaming2.png");
                }
                return uiGaming2Image;
            } else if (imageNum == 2) {
                if (uiGaming3Image == null) {
                    uiGaming3Image = AssetLoader.loadImage("/ui/uiGaming3.png");
                }
                return uiGaming3Image;
            }
        } else if (spriteName.equals("/ui/leftMenu.anu")) {
            // The left menu reuses uiScore_1 as its first sheet.
            if (imageNum == 0) {
                if (uiScore1Image == null) {
                    uiScore1Image = AssetLoader.loadImage("/ui/uiScore_1.png");
                }
                return uiScore1Image;
            } else if (imageNum == 1) {
                return AssetLoader.loadImage("/ui/leftMenu.png");
            }
        } else if (spriteName.equals("/ui/gameReady.anu")) {
            return AssetLoader.loadImage("/ui/gameReady.png");
        } else if (spriteName.equals("/ui/tipFrame.anu")) {
            // The tip frame has one sheet and reuses uiScore_0 at any index.
            if (uiScore0Image == null) {
                uiScore0Image = AssetLoader.loadImage("/ui/uiScore_0.png");
            }
            return uiScore0Image;
        } else if (spriteName.equals("/ui/gameWin.anu")) {
            // Only index 2 is shared, through gameWin3Image, with the lose and time-up screens.
            if (imageNum == 0) {
                return AssetLoader.loadImage("/ui/gameWin1.png");
            } else if (imageNum == 1) {
                return AssetLoader.loadImage("/ui/gameWin2.png");
            } else if (imageNum == 2) {
                if (gameWin3Image == null) {
                    gameWin3Image = AssetLoader.loadImage("/ui/gameWin3.png");
                }
                return gameWin3Image;
            }
        } else if (spriteName.equals("/ui/gameLose.anu")) {
            // Index 0 and index 2 come from caches. Only "/ui/gameLose2.png" is loaded fresh.
            if (imageNum == 0) {
                if (gameLose1Image == null) {
                    gameLose1Image = AssetLoader.loadImage("/ui/gameLose1.png");
                }
                return gameLose1Image;
            } else if (imageNum == 1) {
                return AssetLoader.loadImage("/ui/gameLose2.png");
            } else if (imageNum == 2) {
                if (gameWin3Image == null) {
                    gameWin3Image = AssetLoader.loadImage("/ui/gameWin3.png");
                }
                return gameWin3Image;
            }
        } else if (spriteName.equals("/ui/gameTimeup.anu")) {
            // Same layout as gameLose except index 1, which loads the time-up picture.
            if (imageNum == 0) {
                if (gameLose1Image == null) {
                    gameLose1Image = AssetLoader.loadImage("/ui/gameLose1.png");
                }
                return gameLose1Image;
            } else if (imageNum == 1) {
                return AssetLoader.loadImage("/ui/gameTimeup2.png");
            } else if (imageNum == 2) {
                if (gameWin3Image == null) {
                    gameWin3Image = AssetLoader.loadImage("/ui/gameWin3.png");
                }
                return gameWin3Image;
            }
        } else if (spriteName.equals("/item/pickItem.anu")) {
            // The three pick names ignore imageNum.
            return AssetLoader.loadImage("/item/pickItem.png");
        } else if (spriteName.equals("/item/pickOpp.anu")) {
            return AssetLoader.loadImage("/item/pickOpp.png");
        } else if (spriteName.equals("/item/pickShield.anu")) {
            return AssetLoader.loadImage("/item/pickShield.png");
        } else if (spriteName.equals("/ui/uiShop.anu")) {// 购物界面
            // The shop screen takes eight sheets, 0-7. Four come from shared caches (uiScore_0,
            // uiGaming2, uiGaming3) and the rest are loaded fresh from menu, arrow and shop files.
            if (imageNum == 0) {
                if (uiScore0Image == null) {
                    uiScore0Image = AssetLoader.loadImage("/ui/uiScore_0.png");
                }
                return uiScore0Image;
            } else if (imageNum == 1) {
                return AssetLoader.loadImage("/menu/menuSmall3.png");
            } else if (imageNum == 2) {
                return AssetLoader.loadImage("/ui/arrow_big.png");
            } else if (imageNum == 3) {
                if (uiGaming2Image == null) {
                    uiGaming2Image = AssetLoader.loadImage("/ui/uiGaming2.png");
                }
                return uiGaming2Image;
            } else if (imageNum == 4) {
                if (uiGaming3Image == null) {
                    uiGaming3Image = AssetLoader.loadImage("/ui/uiGaming3.png");
                }
                return uiGaming3Image;
            } else if (imageNum == 5) {
                return AssetLoader.loadImage("/ui/uiShop_6.png");
            } else if (imageNum == 6) {
                return AssetLoader.loadImage("/ui/uiShop_7.png");
            } else if (imageNum == 7) {
                return AssetLoader.loadImage("/ui/uiShop_8.png");
            }
        } else if (spriteName.equals("/player/player.anu")) {// 玩家动画
            // The player and the five enemy names share sheets 1, 2, 4, 5 and 6. Only sheet 0
            // (body) and sheet 3 (death) are specific to each name and loaded fresh.
            if (imageNum == 0) {
                return AssetLoader.loadImage("/player/player1.png");
            } else if (imageNum == 1) {
                if (player2Image == null) {
                    player2Image = AssetLoader.loadImage("/player/player2.png");
                }
                return player2Image;
            } else if (imageNum == 2) {
                if (enemyBombImage == null) {
                    enemyBombImage = AssetLoader.loadImage("/enemy/enemyBomb.png");
                }
                return enemyBombImage;
            } else if (imageNum == 3) {
                // The death sheet is not cached, so each call loads a new image.
                return AssetLoader.loadImage("/player/playerDie.png");
            } else if (imageNum == 4) {
                if (enemyTearImage == null) {
                    enemyTearImage = AssetLoader.loadImage("/enemy/enemyTear.png");
                }
                return enemyTearImage;
            } else if (imageNum == 5) {
                if (playerTankImage == null) {
                    playerTankImage = AssetLoader.loadImage("/player/playerTank.png");
                }
                return playerTankImage;
            } else if (imageNum == 6) {
                if (playerTankBombImage == null) {
                    playerTankBombImage = AssetLoader.loadImage("/player/playerTankBomb.png");
                }
                return playerTankBombImage;
            }
        } else if (spriteName.equals("/enemy/enemy.anu")) {// 敌人动画
            // Same seven-sheet layout as the player. Sheet 0 is "/enemy/enemy.png" and sheet 3 is
            // "/enemy/enemyDie.png".
            if (imageNum == 0) {
                return AssetLoader.loadImage("/enemy/enemy.png");
            } else if (imageNum == 1) {
                if (player2Image == null) {
                    player2Image = AssetLoader.loadImage("/player/player2.png");
                }
                return player2Image;
            } else if (imageNum == 2) {
                if (enemyBombImage == null) {
                    enemyBombImage = AssetLoader.loadImage("/enemy/enemyBomb.png");
                }
                return enemyBombImage;
            } else if (imageNum == 3) {
                return AssetLoader.loadImage("/enemy/enemyDie.png");
            } else if (imageNum == 4) {
                if (enemyTearImage == null) {
                    enemyTearImage = AssetLoader.loadImage("/enemy/enemyTear.png");
                }
                return enemyTearImage;
            } else if (imageNum == 5) {
                if (playerTankImage == null) {
                    playerTankImage = AssetLoader.loadImage("/player/playerTank.png");
                }
                return playerTankImage;
            } else if (imageNum == 6) {
                if (playerTankBombImage == null) {
                    playerTankBombImage = AssetLoader.loadImage("/player/playerTankBomb.png");
                }
                return playerTankBombImage;
            }
        } else if (spriteName.equals("/enemy/enemyHd.anu")) {// 敌人动画
            // The variant names differ from "/enemy/enemy.anu" only in the body and death files.
            if (imageNum == 0) {
                return AssetLoader.loadImage("/enemy/enemyHd.png");
            } else if (imageNum == 1) {
                if (player2Image == null) {
                    player2Image = AssetLoader.loadImage("/player/player2.png");
                }
                return player2Image;
            } else if (imageNum == 2) {
                if (enemyBombImage == null) {
                    enemyBombImage = AssetLoader.loadImage("/enemy/enemyBomb.png");
                }
                return enemyBombImage;
            } else if (imageNum == 3) {
                return AssetLoader.loadImage("/enemy/enemyHdDie.png");
            } else if (imageNum == 4) {
                if (enemyTearImage == null) {
                    enemyTearImage = AssetLoader.loadImage("/enemy/enemyTear.png");
                }
                return enemyTearImage;
            } else if (imageNum == 5) {
                if (playerTankImage == null) {
                    playerTankImage = AssetLoader.loadImage("/player/playerTank.png");
                }
                return playerTankImage;
            } else if (imageNum == 6) {
                if (playerTankBombImage == null) {
                    playerTankBombImage = AssetLoader.loadImage("/player/playerTankBomb.png");
                }
                return playerTankBombImage;
            }
        } else if (spriteName.equals("/enemy/enemyCd.anu")) {// 敌人动画
            if (imageNum == 0) {
                return AssetLoader.loadImage("/enemy/enemyCd.png");
            } else if (imageNum == 1) {
                if (player2Image == null) {
                    player2Image = AssetLoader.loadImage("/player/player2.png");
                }
                return player2Image;
            } else if (imageNum == 2) {
                if (enemyBombImage == null) {
                    enemyBombImage = AssetLoader.loadImage("/enemy/enemyBomb.png");
                }
                return enemyBombImage;
            } else if (imageNum == 3) {
                return AssetLoader.loadImage("/enemy/enemyCdDie.png");
            } else if (imageNum == 4) {
                if (enemyTearImage == null) {
                    enemyTearImage = AssetLoader.loadImage("/enemy/enemyTear.png");
                }
                return enemyTearImage;
            } else if (imageNum == 5) {
                if (playerTankImage == null) {
                    playerTankImage = AssetLoader.loadImage("/player/playerTank.png");
                }
                return playerTankImage;
            } else if (imageNum == 6) {
                if (playerTankBombImage == null) {
                    playerTankBombImage = AssetLoader.loadImage("/player/playerTankBomb.png");
                }
                return playerTankBombImage;
            }
        } else if (spriteName.equals("/enemy/enemyId.anu")) {// 敌人动画
            if (imageNum == 0) {
                return AssetLoader.loadImage("/enemy/enemyId.png");
            } else if (imageNum == 1) {
                if (player2Image == null) {
                    player2Image = AssetLoader.loadImage("/player/player2.png");
                }
                return player2Image;
            } else if (imageNum == 2) {
                if (enemyBombImage == null) {
                    enemyBombImage = AssetLoader.loadImage("/enemy/enemyBomb.png");
                }
                return enemyBombImage;
            } else if (imageNum == 3) {
                return AssetLoader.loadImage("/enemy/enemyIdDie.png");
            } else if (imageNum == 4) {
                if (enemyTearImage == null) {
                    enemyTearImage = AssetLoader.loadImage("/enemy/enemyTear.png");
                }
                return enemyTearImage;
            } else if (imageNum == 5) {
                if (playerTankImage == null) {
                    playerTankImage = AssetLoader.loadImage("/player/playerTank.png");
                }
                return playerTankImage;
            } else if (imageNum == 6) {
                if (playerTankBombImage == null) {
                    playerTankBombImage = AssetLoader.loadImage("/player/playerTankBomb.png");
                }
                return playerTankBombImage;
            }
        } else if (spriteName.equals("/enemy/enemyFd.anu")) {// 敌人动画
            if (imageNum == 0) {
                return AssetLoader.loadImage("/enemy/enemyFd.png");
            } else if (imageNum == 1) {
                if (player2Image == null) {
                    player2Image = AssetLoader.loadImage("/player/player2.png");
                }
                return player2Image;
            } else if (imageNum == 2) {
                if (enemyBombImage == null) {
                    enemyBombImage = AssetLoader.loadImage("/enemy/enemyBomb.png");
                }
                return enemyBombImage;
            } else if (imageNum == 3) {
                return AssetLoader.loadImage("/enemy/enemyFdDie.png");
            } else if (imageNum == 4) {
                if (enemyTearImage == null) {
                    enemyTearImage = AssetLoader.loadImage("/enemy/enemyTear.png");
                }
                return enemyTearImage;
            } else if (imageNum == 5) {
                if (playerTankImage == null) {
                    playerTankImage = AssetLoader.loadImage("/player/playerTank.png");
                }
                return playerTankImage;
            } else if (imageNum == 6) {
                if (playerTankBombImage == null) {
                    playerTankBombImage = AssetLoader.loadImage("/player/playerTankBomb.png");
                }
                return playerTankBombImage;
            }
        } else if (spriteName.equals("/player/playerPoint.anu")) {// 玩家指针动画
            return AssetLoader.loadImage("/player/playerPoint.png");
        } else if (spriteName.equals("/map/1_1.anu")) {// 地图
            // Tiles 1 to 5 of each map set have one image and ignore imageNum.
            return AssetLoader.loadImage("/map/1_1.png");
        } else if (spriteName.equals("/map/1_2.anu")) {
            return AssetLoader.loadImage("/map/1_2.png");
        } else if (spriteName.equals("/map/1_3.anu")) {
            return AssetLoader.loadImage("/map/1_3.png");
        } else if (spriteName.equals("/map/1_4.anu")) {
            return AssetLoader.loadImage("/map/1_4.png");
        } else if (spriteName.equals("/map/1_5.anu")) {
            return AssetLoader.loadImage("/map/1_5.png");
        } else if (spriteName.equals("/map/1_6.anu")) {
            // Index 0 is the map's own first sheet. Indexes 1 to 11 come from the shared
            // mapTileImages.
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/1_6_1.png");
            } else {
                // The loop runs i from 1 to 11, which fits the eleven slots. An index of 12 or
                // more ends the loop without a return and gives null.
                for (int i = 1; i < 12; i++) {
                    if (imageNum == i) {
                        // Example: index 4 uses slot 3 and loads "/map/1_6_5.png" on first use.
                        if (mapTileImages[i - 1] == null) {
                            mapTileImages[i - 1] = AssetLoader.loadImage("/map/1_6_" + (i + 1) + ".png");
                        }
                        return mapTileImages[i - 1];
                    }
                }
            }
        } else if (spriteName.equals("/map/1_7.anu")) {
            // Index 0 loads 1_7_1.png, but indexes 1 to 11 still load the 1_6_N files into the
            // shared slots.
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/1_7_1.png");
            } else {
                for (int i = 1; i < 12; i++) {
                    if (imageNum == i) {
                        if (mapTileImages[i - 1] == null) {
                            mapTileImages[i - 1] = AssetLoader.loadImage("/map/1_6_" + (i + 1) + ".png");
                        }
                        return mapTileImages[i - 1];
                    }
                }
            }
        } else if (spriteName.equals("/map/1_8.anu")) {
            // Same sharing as 1_7: only index 0 is specific to this map.
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/1_8_1.png");
            } else {
                for (int i = 1; i < 12; i++) {
                    if (imageNum == i) {
                        if (mapTileImages[i - 1] == null) {
                            mapTileImages[i - 1] = AssetLoader.loadImage("/map/1_6_" + (i + 1) + ".png");
                        }
                        return mapTileImages[i - 1];
                    }
                }
            }
        } else if (spriteName.equals("/map/1_9.anu")) {
            // Tiles 9 to 14 have a single sheet and answer only index 0. Any other index returns
            // null.
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/1_9.png");
            }
        } else if (spriteName.equals("/map/1_10.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/1_10.png");
            }
        } else if (spriteName.equals("/map/1_11.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/1_11.png");
            }
        } else if (spriteName.equals("/map/1_12.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/1_12.png");
            }
        } else if (spriteName.equals("/map/1_13.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/1_13.png");
            }
        } else if (spriteName.equals("/map/1_14.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/1_14.png");
            }
        } else if (spriteName.equals("/map/2_1.anu")) {
            // Set 2 mirrors set 1, but its tiles 6 to 8 name their index-0 file without a _1
            // suffix.
            return AssetLoader.loadImage("/map/2_1.png");
        } else if (spriteName.equals("/map/2_2.anu")) {
            return AssetLoader.loadImage("/map/2_2.png");
        } else if (spriteName.equals("/map/2_3.anu")) {
            return AssetLoader.loadImage("/map/2_3.png");
        } else if (spriteName.equals("/map/2_4.anu")) {
            return AssetLoader.loadImage("/map/2_4.png");
        } else if (spriteName.equals("/map/2_5.anu")) {
            return AssetLoader.loadImage("/map/2_5.png");
        } else if (spriteName.equals("/map/2_6.anu")) {
            // Indexes 1 to 11 return the same set-1 tile objects used by every other set, so
            // switching sets reuses them without reloading.
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/2_6.png");
            } else {
                for (int i = 1; i < 12; i++) {
                    if (imageNum == i) {
                        if (mapTileImages[i - 1] == null) {
                            mapTileImages[i - 1] = AssetLoader.loadImage("/map/1_6_" + (i + 1) + ".png");
                        }
                        return mapTileImages[i - 1];
                    }
                }
            }
        } else if (spriteName.equals("/map/2_7.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/2_7.png");
            } else {
                for (int i = 1; i < 12; i++) {
                    if (imageNum == i) {
                        if (mapTileImages[i - 1] == null) {
                            mapTileImages[i - 1] = AssetLoader.loadImage("/map/1_6_" + (i + 1) + ".png");
                        }
                        return mapTileImages[i - 1];
                    }
                }
            }
        } else if (spriteName.equals("/map/2_8.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/2_8.png");
            } else {
                for (int i = 1; i < 12; i++) {
                    if (imageNum == i) {
                        if (mapTileImages[i - 1] == null) {
                            mapTileImages[i - 1] = AssetLoader.loadImage("/map/1_6_" + (i + 1) + ".png");
                        }
                        return mapTileImages[i - 1];
                    }
                }
            }
        } else if (spriteName.equals("/map/2_9.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/2_9.png");
            }
        } else if (spriteName.equals("/map/2_10.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/2_10.png");
            }
        } else if (spriteName.equals("/map/2_11.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/2_11.png");
            }
        } else if (spriteName.equals("/map/2_12.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/2_12.png");
            }
        } else if (spriteName.equals("/map/2_13.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/2_13.png");
            }
        } else if (spriteName.equals("/map/2_14.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/2_14.png");
            }
        } else if (spriteName.equals("/map/3_1.anu")) {
            // Set 3 follows the same layout as set 2.
            return AssetLoader.loadImage("/map/3_1.png");
        } else if (spriteName.equals("/map/3_2.anu")) {
            return AssetLoader.loadImage("/map/3_2.png");
        } else if (spriteName.equals("/map/3_3.anu")) {
            return AssetLoader.loadImage("/map/3_3.png");
        } else if (spriteName.equals("/map/3_4.anu")) {
            return AssetLoader.loadImage("/map/3_4.png");
        } else if (spriteName.equals("/map/3_5.anu")) {
            return AssetLoader.loadImage("/map/3_5.png");
        } else if (spriteName.equals("/map/3_6.anu")) {
            // Shares mapTileImages with sets 1, 2 and 4.
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/3_6.png");
            } else {
                for (int i = 1; i < 12; i++) {
                    if (imageNum == i) {
                        if (mapTileImages[i - 1] == null) {
                            mapTileImages[i - 1] = AssetLoader.loadImage("/map/1_6_" + (i + 1) + ".png");
                        }
                        return mapTileImages[i - 1];
                    }
                }
            }
        } else if (spriteName.equals("/map/3_7.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/3_7.png");
            } else {
                for (int i = 1; i < 12; i++) {
                    if (imageNum == i) {
                        if (mapTileImages[i - 1] == null) {
                            mapTileImages[i - 1] = AssetLoader.loadImage("/map/1_6_" + (i + 1) + ".png");
                        }
                        return mapTileImages[i - 1];
                    }
                }
            }
        } else if (spriteName.equals("/map/3_8.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/3_8.png");
            } else {
                for (int i = 1; i < 12; i++) {
                    if (imageNum == i) {
                        if (mapTileImages[i - 1] == null) {
                            mapTileImages[i - 1] = AssetLoader.loadImage("/map/1_6_" + (i + 1) + ".png");
                        }
                        return mapTileImages[i - 1];
                    }
                }
            }
        } else if (spriteName.equals("/map/3_9.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/3_9.png");
            }
        } else if (spriteName.equals("/map/3_10.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/3_10.png");
            }
        } else if (spriteName.equals("/map/3_11.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/3_11.png");
            }
        } else if (spriteName.equals("/map/3_12.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/3_12.png");
            }
        } else if (spriteName.equals("/map/3_13.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/3_13.png");
            }
        } else if (spriteName.equals("/map/3_14.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/3_14.png");
            }
        } else if (spriteName.equals("/map/4_1.anu")) {
            // Set 4 follows the same layout as sets 2 and 3.
            return AssetLoader.loadImage("/map/4_1.png");
        } else if (spriteName.equals("/map/4_2.anu")) {
            return AssetLoader.loadImage("/map/4_2.png");
        } else if (spriteName.equals("/map/4_3.anu")) {
            return AssetLoader.loadImage("/map/4_3.png");
        } else if (spriteName.equals("/map/4_4.anu")) {
            return AssetLoader.loadImage("/map/4_4.png");
        } else if (spriteName.equals("/map/4_5.anu")) {
            return AssetLoader.loadImage("/map/4_5.png");
        } else if (spriteName.equals("/map/4_6.anu")) {
            // Shares mapTileImages with sets 1 to 3.
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/4_6.png");
            } else {
                for (int i = 1; i < 12; i++) {
                    if (imageNum == i) {
                        if (mapTileImages[i - 1] == null) {
                            mapTileImages[i - 1] = AssetLoader.loadImage("/map/1_6_" + (i + 1) + ".png");
                        }
                        return mapTileImages[i - 1];
                    }
                }
            }
        } else if (spriteName.equals("/map/4_7.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/4_7.png");
            } else {
                for (int i = 1; i < 12; i++) {
                    if (imageNum == i) {
                        if (mapTileImages[i - 1] == null) {
                            mapTileImages[i - 1] = AssetLoader.loadImage("/map/1_6_" + (i + 1) + ".png");
                        }
                        return mapTileImages[i - 1];
                    }
                }
            }
        } else if (spriteName.equals("/map/4_8.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/4_8.png");
            } else {
                for (int i = 1; i < 12; i++) {
                    if (imageNum == i) {
                        if (mapTileImages[i - 1] == null) {
                            mapTileImages[i - 1] = AssetLoader.loadImage("/map/1_6_" + (i + 1) + ".png");
                        }
                        return mapTileImages[i - 1];
                    }
                }
            }
        } else if (spriteName.equals("/map/4_9.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/4_9.png");
            }
        } else if (spriteName.equals("/map/4_10.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/4_10.png");
            }
        } else if (spriteName.equals("/map/4_11.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/4_11.png");
            }
        } else if (spriteName.equals("/map/4_12.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/4_12.png");
            }
        } else if (spriteName.equals("/map/4_13.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/4_13.png");
            }
        } else if (spriteName.equals("/map/4_14.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/4_14.png");
            }
        } else if (spriteName.equals("/map/box.anu")) {
            // The four container names match the four choices loadSpriteAt makes for item code 20.
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/box.png");
            }
        } else if (spriteName.equals("/map/bottle.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/bottle.png");
            }
        } else if (spriteName.equals("/map/fruit.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/fruit.png");
            }
        } else if (spriteName.equals("/map/wine.anu")) {
            if (imageNum == 0) {
                return AssetLoader.loadImage("/map/wine.png");
            }
        } else if (spriteName.equals("/item/bomb.anu")) {
            // Three bomb sheets, indexes 0 to 2, loaded fresh on each call.
            if (imageNum == 0) {
                return AssetLoader.loadImage("/item/bomb1.png");
            } else if (imageNum == 1) {
                return AssetLoader.loadImage("/item/bomb2.png");
            } else if (imageNum == 2) {
                return AssetLoader.loadImage("/item/bomb3.png");
            }
        } else if (spriteName.equals("/item/fireEast.anu")
                || spriteName.equals("/item/fireWest.anu")
                || spriteName.equals("/item/fireSouth.anu")
                || spriteName.equals("/item/fireNorth.anu")) {
            // The four fire directions use one cached image at any index.
            if (bombFireImage == null) {
                bombFireImage = AssetLoader.loadImage("/item/bombFire.png");
            }
            return bombFireImage;
        }
        // Reached for unknown names and for indexes a matched branch does not handle. Callers get
        // null, not an exception.
        return null;
    }

    /**
     * Entry i of spawnKinds. Only i from 0 to 3 is valid; any other i throws
     * ArrayIndexOutOfBoundsException.
     */
    public byte getByteAt(int i) {
        return spawnKinds[i];
    }

    /**
     * Entry i of spawnCodes, paired with getByteAt(i). For example, i = 0 gives kind 1 with code
     * 30.
     */
    public short getShortAt(int i) {
        return spawnCodes[i];
    }

    /**
     * Picks and caches a sprite by kind and code. Kind 0 is a character chosen by selectedButton.
     * Kind 1 is an enemy, kind 2 is an item and kind 3 is a map piece. An unmatched combination
     * returns null.
     */
    public SpriteData loadSpriteAt(int kind, int code) {
        // For characters the code argument is ignored and nothing is cached here. A new loadSprite
        // call is made each time, and a selectedButton outside 0-5 gives null.
        if (kind == 0) { // 0人物
            if (GameScreen.gameData.selectedButton == 0) { // 玩家
                return loadSprite("/player/player.anu");

            } else if (GameScreen.gameData.selectedButton == 1) { // 玩家
                return loadSprite("/enemy/enemy.anu");
            } else if (GameScreen.gameData.selectedButton == 2) { // 玩家
                return loadSprite("/enemy/enemyHd.anu");
            } else if (GameScreen.gameData.selectedButton == 3) { // 玩家
                return loadSprite("/enemy/enemyCd.anu");
            } else if (GameScreen.gameData.selectedButton == 4) { // 玩家
                return loadSprite("/enemy/enemyId.anu");
            } else if (GameScreen.gameData.selectedButton == 5) { // 玩家
                return loadSprite("/enemy/enemyFd.anu");
            }
        } else if (kind == 2) { // 道具
            // For code 20 the container follows the tile set. Mode 0 groups chapters 1-4, 5-8,
            // 9-12 and 13-16 into box, bottle, fruit and wine. Mode 1 groups stages 1-5 into box,
            // 6-10 into fruit, 11-15 into bottle and 16-20 into wine. Mode 3 always gets box.
            if (code == 20) { // 宝箱
                // && binds tighter than ||, so each clause is a range paired with its own mode.
                // Example: chapter 3 in mode 0 matches the first clause.
                if (GameScreen.chapter < 5 && GameScreen.gameMode == 0
                        || GameScreen.breakLevel < 6 && GameScreen.gameMode == 1 || GameScreen.gameMode == 3) {
                    if (itemSprite == null) {
                        itemSprite = loadSprite("/map/box.anu");
                    }
                    return itemSprite;
                } else if (GameScreen.chapter > 4 && GameScreen.chapter < 9 && GameScreen.gameMode == 0
                        || GameScreen.breakLevel > 10 && GameScreen.breakLevel < 16 && GameScreen.gameMode == 1) {
                    // Example: chapter 6 in mode 0, or stage 12 in mode 1, selects the bottle.
                    if (itemSprite == null) {
                        itemSprite = loadSprite("/map/bottle.anu");
                    }
                    return itemSprite;
                } else if (GameScreen.breakLevel > 5 && GameScreen.breakLevel < 11 && GameScreen.gameMode == 1
                        || GameScreen.chapter > 8 && GameScreen.chapter < 13 && GameScreen.gameMode == 0) {
                    // Example: stage 7 in mode 1 selects fruit. In mode 0, fruit needs chapters 9
                    // to 12.
                    if (itemSprite == null) {
                        itemSprite = loadSprite("/map/fruit.anu");
                    }
                    return itemSprite;
                } else if (GameScreen.breakLevel > 15 && GameScreen.breakLevel < 21 && GameScreen.gameMode == 1
                        || GameScreen.chapter > 12 && GameScreen.chapter < 17 && GameScreen.gameMode == 0) {
                    // If no range matches, for example chapter 17 in mode 0 or a mode other than
                    // 0, 1 or 3, nothing is cached and the call returns null.
                    if (itemSprite == null) {
                        itemSprite = loadSprite("/map/wine.anu");
                    }
                    return itemSprite;

                }
            } else if (code == 80) { // 炸弹
                // Loaded once. Later calls return the same sprite with no level check.
                if (bombSprite == null) {
                    bombSprite = loadSprite("/item/bomb.anu");
                }
                return bombSprite;
            } else if (code == 81) { // 东
                // Codes 81 to 84 select east, south, west and north in that order, each with its
                // own field.
                if (fireEastSprite == null) {
                    fireEastSprite = loadSprite("/item/fireEast.anu");
                }
                return fireEastSprite;
            } else if (code == 82) { // 南
                if (fireSouthSprite == null) {
                    fireSouthSprite = loadSprite("/item/fireSouth.anu");
                }
                return fireSouthSprite;
            } else if (code == 83) { // 西
                if (fireWestSprite == null) {
                    fireWestSprite = loadSprite("/item/fireWest.anu");
                }
                return fireWestSprite;
            } else if (code == 84) { // 北
                if (fireNorthSprite == null) {
                    fireNorthSprite = loadSprite("/item/fireNorth.anu");
                }
                return fireNorthSprite;
            } else if (code == 100) { // 拾取道具
                // Code 100 is the pick-up effect. Any other item code returns null.
                if (pickItemSprite == null) {
                    pickItemSprite = loadSprite("/item/pickItem.anu");
                }
                return pickItemSprite;
            }
        } else if (kind == 1) { // 敌人
            // The enemy chosen per level group matches the tile set: Cd with set 1, Fd with set 2,
            // Id with set 3, and enemy.anu with set 4 or any other state.
            if (code == 30) {
                // The level state is read only when the slot is empty. Once loaded, enemySprite
                // stays fixed until release, even if chapter or breakLevel changes.
                if (enemySprite == null) {
                    // Integer division groups stages in fives and chapters in fours. For example,
                    // breakLevel 7 gives (7-1)/5 = 1 and selects enemyId, while chapter 6 gives
                    // (6-1)/4 = 1 and selects enemyFd. Chapter or stage 0 gives -1/5 = 0, because
                    // division truncates toward zero.
                    if ((GameScreen.breakLevel - 1) / 5 == 0 && GameScreen.gameMode == 1
                            || (GameScreen.chapter - 1) / 4 == 0 && GameScreen.gameMode == 0) {
                        // Mode 1 stages 1-5 or mode 0 chapters 1-4. Mode 3 matches none of these
                        // tests and ends in the final else branch.
                        enemySprite = loadSprite("/enemy/enemyCd.anu");
                    } else if ((GameScreen.breakLevel - 1) / 5 == 1 && GameScreen.gameMode == 1
                            || (GameScreen.chapter - 1) / 4 == 2 && GameScreen.gameMode == 0) {
                        // Mode 0 uses group 2 here (chapters 9-12) but mode 1 uses group 1 (stages
                        // 6-10). Example: chapter 10 gives (10-1)/4 = 2 and selects enemyId.
                        enemySprite = loadSprite("/enemy/enemyId.anu");
                    } else if ((GameScreen.breakLevel - 1) / 5 == 2 && GameScreen.gameMode == 1
                            || (GameScreen.chapter - 1) / 4 == 1 && GameScreen.gameMode == 0) {
                        // Mode 0 chapters 5-8, where (5-1)/4 = 1, or mode 1 stages 11-15.
                        enemySprite = loadSprite("/enemy/enemyFd.anu");
                    } else {
                        // Covers mode 1 stages 16 and up, mode 0 chapters 13 and up, and every
                        // other mode.
                        enemySprite = loadSprite("/enemy/enemy.anu");
                    }
                }
                return enemySprite;
            } else if (code == 31) {
                // Same selection as code 30, and both write the same enemySprite field.
                if (enemySprite == null) {
                    if ((GameScreen.breakLevel - 1) / 5 == 0 && GameScreen.gameMode == 1
                            || (GameScreen.chapter - 1) / 4 == 0 && GameScreen.gameMode == 0) {
                        enemySprite = loadSprite("/enemy/enemyCd.anu");
                    } else if ((GameScreen.breakLevel - 1) / 5 == 1 && GameScreen.gameMode == 1
                            || (GameScreen.chapter - 1) / 4 == 2 && GameScreen.gameMode == 0) {
                        enemySprite = loadSprite("/enemy/enemyId.anu");
                    } else if ((GameScreen.breakLevel - 1) / 5 == 2 && GameScreen.gameMode == 1
                            || (GameScreen.chapter - 1) / 4 == 1 && GameScreen.gameMode == 0) {
                        enemySprite = loadSprite("/enemy/enemyFd.anu");
                    } else {
                        enemySprite = loadSprite("/enemy/enemy.anu");
                    }
                }
                return enemySprite;
            } else if (code == 32) {
                // Same selection again, so codes 30, 31 and 32 always return one shared sprite.
                if (enemySprite == null) {
                    if ((GameScreen.breakLevel - 1) / 5 == 0 && GameScreen.gameMode == 1
                            || (GameScreen.chapter - 1) / 4 == 0 && GameScreen.gameMode == 0) {
                        enemySprite = loadSprite("/enemy/enemyCd.anu");
                    } else if ((GameScreen.breakLevel - 1) / 5 == 1 && GameScreen.gameMode == 1
                            || (GameScreen.chapter - 1) / 4 == 2 && GameScreen.gameMode == 0) {
                        enemySprite = loadSprite("/enemy/enemyId.anu");
                    } else if ((GameScreen.breakLevel - 1) / 5 == 2 && GameScreen.gameMode == 1
                            || (GameScreen.chapter - 1) / 4 == 1 && GameScreen.gameMode == 0) {
                        enemySprite = loadSprite("/enemy/enemyFd.anu");
                    } else {
                        enemySprite = loadSprite("/enemy/enemy.anu");
                    }
                }
                return enemySprite;
            }

        } else if (kind == 3) {// 地图砖块
            // The map set is chosen with the same ranges as the code-20 container. Mode 3 is tied
            // to set 1.
            if (GameScreen.chapter < 5 && GameScreen.gameMode == 0 || GameScreen.breakLevel < 6 && GameScreen.gameMode == 1
                    || GameScreen.gameMode == 3) {
                // A code outside 0 to 49 throws ArrayIndexOutOfBoundsException before any load
                // happens.
                if (mapSprites[code] == null) {
                    // Example: code 5 loads "/map/1_6.anu", whose sheets 1 to 11 loadImage serves
                    // from the shared tile cache.
                    mapSprites[code] = loadSprite("/map/1_" + (code + 1) + ".anu");
                }
                return mapSprites[code];
            } else if (GameScreen.chapter > 4 && GameScreen.chapter < 9 && GameScreen.gameMode == 0
                    || GameScreen.breakLevel > 10 && GameScreen.breakLevel < 16 && GameScreen.gameMode == 1) {
                if (mapSprites[code] == null) {
                    // Set 2 covers mode 0 chapters 5-8 and mode 1 stages 11-15.
                    mapSprites[code] = loadSprite("/map/2_" + (code + 1) + ".anu");
                }
                return mapSprites[code];
            } else if (GameScreen.breakLevel > 5 && GameScreen.breakLevel < 11 && GameScreen.gameMode == 1
                    || GameScreen.chapter > 8 && GameScreen.chapter < 13 && GameScreen.gameMode == 0) {
                if (mapSprites[code] == null) {
                    // Set 3 covers mode 1 stages 6-10 and mode 0 chapters 9-12.
                    mapSprites[code] = loadSprite("/map/3_" + (code + 1) + ".anu");
                }
                return mapSprites[code];
            } else if (GameScreen.breakLevel > 15 && GameScreen.breakLevel < 21 && GameScreen.gameMode == 1
                    || GameScreen.chapter > 12 && GameScreen.chapter < 17 && GameScreen.gameMode == 0) {
                if (mapSprites[code] == null) {
                    // Set 4 covers the last group in either mode. Out-of-range levels leave the
                    // slot untouched and return null.
                    mapSprites[code] = loadSprite("/map/4_" + (code + 1) + ".anu");
                }
                return mapSprites[code];
            }

        }
        // Reached for an unknown kind, an unmatched code, or a level state no branch covers.
        return null;
    }

    /**
     * Drops cached sprites so that the next loadSpriteAt calls choose enemy, container and
     * map-tile art again from the current level state. The Image fields used by loadImage are
     * kept.
     */
    public void release() {
        // Clears every slot of sprites, using its length rather than a fixed count.
        for (int i = 0; i < sprites.length; i++) {
            sprites[i] = null;
        }
        // Clearing this field is what lets a new level pick a different enemy type.
        enemySprite = null;
        spareSprite = null;
        cachedSprite = null;
        fireEastSprite = null;
        fireSouthSprite = null;
        fireWestSprite = null;
        fireNorthSprite = null;

        // Clearing this field lets code 20 pick a new container. bombSprite and pickItemSprite are
        // not reset here.
        itemSprite = null;
        // Every tile slot is cleared, so the next level can load tiles from a different set under
        // the same codes.
        for (int i = 0; i < mapSprites.length; i++) {
            mapSprites[i] = null;
        }

        // Asks the VM to collect the dropped sprites now. The call is only a request and may
        // return before anything is freed.
        System.gc();
    }
}
