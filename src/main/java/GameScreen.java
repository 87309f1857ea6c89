/*
 * Drives a full-screen MIDP game canvas as a state machine keyed by screenState. A loop thread
 * requests a repaint about every 60 ms, and paint replays any held key to gameData before drawing
 * the screen for the current state. Loading work runs on a StateUpdater thread started by
 * queueAction, while state 6 shows a loading frame on each paint. Once actionPending is false,
 * that loading frame moves to the state chosen by pendingChoice and attaches the sprites that
 * buildLevel made. Most game objects are static fields, so other classes and the drawing code
 * share the same player, stage, monsters and UI tables. Tutorial and single-player progress are
 * each kept as one int in the record stores "teachNum" and "breakIndex"; loadResources reads them
 * after creating gameData, and the save methods write them back.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * Serves as the Runnable of its own repaint loop; StateUpdater, a separate Runnable, does the
 * loading work on effectThread.
 */
public class GameScreen extends Canvas implements Runnable {
   /**
    * The repaint loop keeps going while runThread equals this field, so assigning another value
    * here ends run at its next check, after the current 60 ms sleep.
    */
   public Thread loopThread = null;
   public Thread runThread = null;
   /**
    * Non-null while a load started by queueAction is in progress; updateLoading sets it back to
    * null when the load is done, which lets the next queueAction start a fresh StateUpdater
    * thread.
    */
   public Thread effectThread = null;
   public static BitmapFont font;
   public static SpriteFont spriteFont;
   /**
    * The image cache each new stage is built from in buildLevel.
    */
   public static ImageCache resources;
   public static MapScene stage;
   /**
    * Built in paint on the first frame (state 0) from that frame's Graphics; the loading screen
    * and part of the splash draw through TextRenderer.graphics rather than the paint argument.
    */
   public static TextRenderer textPainter;
   /**
    * Holds most of the values the draw methods read: menu selections, frame counters, saved item
    * counts, and the levelCount and teachCount that this class loads and saves.
    */
   public static MenuScreen gameData;
   public static ScreenCenter menu;
   public static SmsStore binaryData;
   public DialogBox dialog;
   public static UiResources images;
   public static GameUtil hudUtils;
   public static Player player; //英雄
   public static Enemy monsterA;
   public static Enemy monsterB;
   public static Enemy monsterC;
   public static Bullet[] bullets; //子弹
   public static int bulletCount;
   /**
    * Four Pointer sprites built by buildLevel with ids 0 to 3; they join the stage only when
    * updateLoading finishes a load with choice 2 or 4.
    */
   public static Pointer hudIconA;
   public static Pointer hudIconB;
   public static Pointer hudIconC;
   public static Pointer hudIconD;
   public static int mapWidth; //地图宽度
   public static int mapHeight;
   /**
    * Runnable handed to each new effectThread by queueAction; it is created once in the
    * constructor and reused for every load.
    */
   private StateUpdater game;
   /**
    * Set once from the canvas in the constructor; static, so other classes lay out against the
    * same size.
    */
   public static int screenWidth;
   public static int screenHeight;
   /**
    * Holds the pendingChoice of the most recently finished load, written by updateLoading when a
    * load completes.
    */
   private byte lastCommand;
   /**
    * Selects what paint draws: 0 bootstrap, 1 splash count, 2 logo hold, 4 gameplay, 5 main menu,
    * 6 loading, 9 help, 10 intro and map select, 11 role select, 13 break map, 14 music options,
    * 15 exchange shop, 16 credits, 21 logo animation, 22 and 24 prompts, 23 image screen, -1
    * paused. Other values, such as 3, 7, 8 and 12, draw nothing.
    */
   public byte screenState;
   /**
    * Saved by hideNotify before it switches to -1, so it holds the state to return to; it is not
    * overwritten while the screen is already paused.
    */
   public byte previousState;
   /**
    * Set by queueAction; updateLoading treats the load as finished only once this is false.
    */
   boolean actionPending;
   private int scrollOffset;//用于实现加载时跑马灯效果
   /**
    * Which load queueAction asked for; updateLoading uses it to decide whether tips show and which
    * state comes next.
    */
   byte pendingChoice;
   public int animFrame;//小贴士动画索引
   public static byte gameMode;//游戏模式 0 时间闯关 1单机闯关 3引导模式
   /**
    * chapter and breakLevel are 1-based: both start at 1 in loadResources, and updateHeroState
    * reads score tables at value - 1.
    */
   public static int chapter;
   public static int breakLevel;
   public byte introStep;//引入场景的帧索引
   /**
    * lastKey and keyHeld give key repeat. keyPressed stores the key and sets keyHeld, and every
    * paint then calls handleKey with that key until keyReleased clears keyHeld, so a held key acts
    * once per painted frame.
    */
   public int lastKey;
   public boolean keyHeld;
   public boolean musicOn;
   /**
    * At 25 counted frames, paint moves from state 1 to state 2.
    */
   public int splashFrames;//闪屏页面加载的帧数
   public int waitCounter;
   public int speedLevel;
   public int[] menuCounts;
   /**
    * Layout offsets added to the hard-coded pixel positions in the draw methods. loadResources
    * zeroes all of them except rowSpacing and the scale pair, so by default everything draws at
    * its base coordinates.
    */
   public int offsetX;
   public int offsetY;
   public int selectOffset;
   public int panelX;
   public int panelY;
   public int slideOffset;
   public int shiftX;
   public int shiftY;
   public int spacingX;
   public int introX;
   public int introY;
   public int rowBase;
   /**
    * Vertical distance between rows of the side menu drawn in player state 11; with the default
    * 60, subIndex 2 puts the arrows at y 36 + 120 + rowBase.
    */
   public int rowSpacing;
   public int hudY;
   public int lowerOffset;
   /**
    * Static horizontal offset added to many HUD, result and level-name positions; loadResources
    * resets it to 0.
    */
   public static int screenShakeX;
   public static int uiOffsetY;
   public int menuOffsetY;
   /**
    * Scale ratio for break-map coordinates, applied as value * scaleNumerator / scaleDenominator
    * in integer maths; the default 1/1 passes positions through, while 3/2 would turn 101 into
    * 151.
    */
   public int scaleNumerator;
   public int scaleDenominator;
   public int scrollOffsetX;
   public int numberOffsetX1;
   public int numberOffsetX2;
   public static int idleTimer;
   public GameMIDlet midlet;

   /**
    * Sizes the canvas to full screen, reads its size, creates the StateUpdater and starts the
    * repaint loop in state 0. loadResources is not called here; the state-0 frame uses only
    * TextRenderer and queueAction, not the objects loadResources creates.
    */
   public GameScreen(GameMIDlet midlet) {
      this.midlet = midlet;
      this.setFullScreenMode(true);
      screenWidth = this.getWidth();
      screenHeight = this.getHeight();
      // Heights of 141 or 144 are replaced by 208, so every layout computed from screenHeight on
      // such a display uses 208.
      if (screenHeight == 141 || screenHeight == 144) {
         screenHeight = 208;
      }

      this.game = new StateUpdater(this);
      this.screenState = 0;
      // Started last, after game and screenState are set, because the loop's first repaint runs
      // the state-0 branch, which needs both.
      this.startThread();
   }

   /**
    * Creates the shared fonts, stores, screens and image tables, sets chapter, breakLevel and the
    * layout offsets to their defaults, then reads saved progress. gameData has to exist before the
    * two load calls because they write its levelCount and teachCount. A null gameData would raise
    * an exception that their catch blocks swallow, leaving progress unread.
    */
   public void loadResources() {
      font = new BitmapFont("/data/font.dat", true);
      spriteFont = new SpriteFont("zk128", 3, 540);
      this.menuCounts = new int[6];
      binaryData = new SmsStore("/data/sms.bin", -1);
      binaryData.setEnabled(false);
      this.dialog = new DialogBox();
      gameData = new MenuScreen(this);
      resources = new ImageCache();
      menu = new ScreenCenter(this);
      images = new UiResources();
      hudUtils = new GameUtil();
      chapter = 1;
      breakLevel = 1;
      this.speedLevel = 3;
      this.loadBreakProgress();//闯关进度
      this.loadTeachProgress();//教学进度
      this.offsetX = 0;
      this.offsetY = 0;
      this.selectOffset = 0;
      this.panelX = 0;
      this.panelY = 0;
      this.shiftX = 0;
      this.shiftY = 0;
      this.spacingX = 0;
      this.introX = 0;
      this.introY = 0;
      this.slideOffset = 0;
      this.rowBase = 0;
      this.rowSpacing = 60;
      this.hudY = 0;
      this.lowerOffset = 0;
      screenShakeX = 0;
      uiOffsetY = 0;
      this.menuOffsetY = 0;
      this.scaleNumerator = 1;
      this.scaleDenominator = 1;
      this.scrollOffsetX = 0;
      this.numberOffsetX1 = 0;
      this.numberOffsetX2 = 0;
      idleTimer = 0;
   }

   /**
    * Builds the per-level sprite set. The map uses 28-pixel tiles. Seven bullets are created, and
    * bulletCount always equals the array length. kind 0 is timed mode keyed by chapter, kind 1 is
    * single-player keyed by breakLevel, and kind 3 is the tutorial.
    */
   public void buildLevel(byte kind) {
      // A fresh stage with 28-pixel tiles is built for each level, so nothing placed on the
      // previous stage carries over; the sprites made below are attached later by updateLoading.
      stage = new MapScene(screenWidth, screenHeight, false, 28, resources);
      bullets = new Bullet[7];//子弹数量
      bulletCount = bullets.length;
      for(int i = 0; i < bulletCount; ++i) {
         bullets[i] = new Bullet(2, 80, 0, 0, 0, stage);
      }

      player = new Player(0, 0, 0, 0, 0, stage);//构建可移动的游戏角色实例
      // The new player starts with the dart and remote-bomb counts held in gameData's saved
      // fields.
      player.darts = gameData.savedDarts;
      player.remoteBombs = gameData.savedRemoteBombs;
      // Only the monsters named for the chosen kind are assigned; the others keep whatever the
      // static fields already hold. Calling releaseStage first, which nulls all three, leaves only
      // the monsters created here.
      if (kind == 0) {
         monsterA = new Enemy(1, 30, 0, 0, 0, stage);
         // In timed mode monster A is always made. Chapters 3, 4, 7, 11, 12, 15 and 16 add monster
         // B, so chapter 4 gets two enemies and chapter 5 gets one.
         if (chapter == 3 || chapter == 11 || chapter == 12 || chapter == 15 || chapter == 16) {
            monsterB = new Enemy(1, 31, 0, 0, 0, stage);
         }

         if (chapter == 4 || chapter == 7) {
            monsterB = new Enemy(1, 31, 0, 0, 0, stage);
         }
      } else if (kind == 1) {//单机模式
         // In single-player mode each breakLevel picks its own set: level 3 gets only C; levels 4,
         // 6, 9, 13, 14 and 17 get only A; levels 19 and 20 get A and B; any other level, such as
         // 1, gets none of them here.
         if (breakLevel == 3) {
            monsterC = new Enemy(1, 32, 0, 0, 0, stage);
         }

         if (breakLevel == 4 || breakLevel == 6 || breakLevel == 9 || breakLevel == 13 || breakLevel == 14 || breakLevel == 17) {
            monsterA = new Enemy(1, 30, 0, 0, 0, stage);
         }

         if (breakLevel == 19 || breakLevel == 20) {
            monsterA = new Enemy(1, 30, 0, 0, 0, stage);
            monsterB = new Enemy(1, 31, 0, 0, 0, stage);
         }
      } else if (kind == 3) {
         // The tutorial creates monster C only.
         monsterC = new Enemy(1, 32, 0, 0, 0, stage);
      }

      hudIconA = new Pointer(2, 100, 0, 0, 0, stage, 0);
      hudIconB = new Pointer(2, 100, 0, 0, 0, stage, 1);
      hudIconC = new Pointer(2, 100, 0, 0, 0, stage, 2);
      hudIconD = new Pointer(2, 100, 0, 0, 0, stage, 3);
   }

   /**
    * Drops the level's player and monsters and resets two flags in gameData; stage, bullets and
    * the HUD icons stay until the next buildLevel replaces them. After this, state 4 must not be
    * painted, because that branch reads player and would throw on null.
    */
   public void releaseStage() {
      monsterA = null;
      monsterB = null;
      monsterC = null;
      player = null;
      gameData.reversed = false;
      gameData.puzzleSolved = false;
   }

   /**
    * Called for each repaint: a held key is handled first, then one screen is drawn according to
    * screenState.
    */
   public void paint(Graphics graphics) {
      if (this.keyHeld) {
         this.handleKey(this.lastKey);
      }

      // First frame only: the TextRenderer is bound to this Graphics, the loading state is entered
      // and a choice-0 load is queued. That load paints black until it ends and then moves to the
      // splash state 1.
      if (this.screenState == 0) {
         textPainter = new TextRenderer(graphics);
         this.screenState = 6;//转向加载资源
         this.queueAction(0);
      } else if (this.screenState == 1) {
         // The splash lasts 25 painted frames, about 1.5 s with the 60 ms loop, before state 2
         // takes over.
         ++this.splashFrames;
         if (this.splashFrames < 25) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            if (UiResources.logoImage != null) {
               graphics.drawImage(UiResources.logoImage, (screenWidth - UiResources.logoImage.getWidth()) / 2, screenHeight - UiResources.logoImage.getHeight(), 0);
            }

            TextRenderer.graphics.fillRect(0, screenHeight - 60, screenWidth, 60);
         } else {
            // paint never leaves state 2 by itself; it keeps showing the logo on black.
            this.screenState = 2;
         }
      } else if (this.screenState == 2) {
         graphics.setColor(0);
         graphics.fillRect(0, 0, screenWidth, screenHeight);
         if (UiResources.logoImage != null) {
            graphics.drawImage(UiResources.logoImage, (screenWidth - UiResources.logoImage.getWidth()) / 2, screenHeight - UiResources.logoImage.getHeight(), 0);
         }
      } else if (this.screenState != 7 && this.screenState != 3) {
         if (this.screenState == 6) {//资源加载中
            this.updateLoading();
         } else if (this.screenState != 8) {
            if (this.screenState == 5) {//绘制主菜单
               this.drawMenu(graphics);
               this.drawOverlay(graphics);
            } else if (this.screenState == 10) {//绘制引入场景
               this.drawIntro(graphics);
               this.drawOverlay(graphics);
            } else if (this.screenState == 11) {
               this.drawBreakRoleSelect(graphics);
               this.drawOverlay(graphics);
            } else if (this.screenState != 12) {
               if (this.screenState == 13) {
                  this.drawBreakMap(graphics);//绘制闯关进度
                  this.drawOverlay(graphics);
               } else if (this.screenState == 4) {//进入游戏后的界面
                  // The view is set from the player's position before the map renders, so this
                  // branch needs buildLevel and a finished load; a null player or stage throws
                  // here.
                  stage.setView(player.getX2(), player.getY2());
                  stage.scrollAndRender(0, 0, graphics);//渲染游戏背景图
                  this.drawGameplay(graphics);//游戏核心逻辑渲染
                  this.updateHeroState(graphics);//英雄角色动画逻辑
                  this.drawOverlay(graphics);
               } else if (this.screenState == -1) {
                  // Pause screen, entered through hideNotify.
                  this.drawPaused(graphics);
               } else if (this.screenState == 9) {
                  this.drawHelp(graphics);
               } else if (this.screenState == 14) {
                  this.drawMusicOptions(graphics);
                  this.drawOverlay(graphics);
               } else if (this.screenState == 15) {
                  this.drawExchangeShop(graphics);
                  this.drawOverlay(graphics);
               } else if (this.screenState == 16) {
                  this.drawCredits(graphics);
               } else if (this.screenState == 21) {
                  this.drawLogo(graphics);
               } else if (this.screenState == 22) {
                  this.drawPrompt(graphics);
               } else if (this.screenState == 23) {
                  this.drawImageScreen(graphics);
               } else if (this.screenState == 24) {
                  this.drawAltPrompt(graphics);
               }
            }
         }
      }
   }

   /**
    * Record 1 of store "teachNum" holds a single big-endian int copied into teachCount. When the
    * store is empty, teachCount keeps its current value. Any exception is swallowed, which leaves
    * the value unchanged and, if the failure came after opening, the store not closed.
    */
   public void loadTeachProgress() {
      try {
         RecordStore store = RecordStore.openRecordStore("teachNum", true);
         if (store.getNumRecords() <= 0) {
            store.closeRecordStore();
            return;
         }

         // A record shorter than four bytes makes readInt throw EOFException, which the catch
         // below hides, so teachCount keeps its old value.
         byte[] record = store.getRecord(1);
         ByteArrayInputStream byteIn = new ByteArrayInputStream(record);
         DataInputStream dataIn = new DataInputStream(byteIn);
         gameData.teachCount = dataIn.readInt();
         dataIn.close();
         dataIn = null;
         byteIn.close();
         byteIn = null;
         store.closeRecordStore();
      } catch (Exception e) {
      }

   }

   /**
    * Writes teachCount as one int. The first save adds the record, which becomes record 1 in a
    * fresh store. Later saves overwrite record 1, so the store holds at most one record. Failures
    * are silently dropped.
    */
   public void saveTeachProgress() {
      try {
         RecordStore store = RecordStore.openRecordStore("teachNum", true);
         ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
         DataOutputStream dataOut = new DataOutputStream(byteOut);
         // Four bytes, big-endian, which is the same layout loadTeachProgress reads back.
         dataOut.writeInt(gameData.teachCount);
         if (store.getNumRecords() > 0) {
            store.setRecord(1, byteOut.toByteArray(), 0, byteOut.toByteArray().length);
         } else {
            store.addRecord(byteOut.toByteArray(), 0, byteOut.toByteArray().length);
         }

         dataOut.close();
         dataOut = null;
         byteOut.close();
         byteOut = null;
         store.closeRecordStore();
      } catch (Exception e) {
      }

   }

   /**
    * Restores levelCount from record 1 of store "breakIndex", read as one big-endian int. An empty
    * store leaves levelCount unchanged. Any exception, including a short record or a null
    * gameData, is swallowed; that keeps the old value and, if it happens after opening, leaves the
    * store open.
    */
   public void loadBreakProgress() {
      try {
         RecordStore store = RecordStore.openRecordStore("breakIndex", true);
         if (store.getNumRecords() <= 0) {
            store.closeRecordStore();
            return;
         }

         byte[] record = store.getRecord(1);
         ByteArrayInputStream byteIn = new ByteArrayInputStream(record);
         DataInputStream dataIn = new DataInputStream(byteIn);
         gameData.levelCount = dataIn.readInt();
         dataIn.close();
         dataIn = null;
         byteIn.close();
         byteIn = null;
         store.closeRecordStore();
      } catch (Exception e) {
      }

   }

   /**
    * Writes levelCount as a 4-byte big-endian int into store "breakIndex". Record 1 is overwritten
    * when the store has any record; otherwise the record is added, so the store keeps the single
    * record loadBreakProgress reads. Failures are dropped silently, so a failed save leaves the
    * earlier value in the store.
    */
   public void saveBreakProgress() {
      try {
         RecordStore store = RecordStore.openRecordStore("breakIndex", true);
         ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
         DataOutputStream dataOut = new DataOutputStream(byteOut);
         dataOut.writeInt(gameData.levelCount);
         if (store.getNumRecords() > 0) {
            store.setRecord(1, byteOut.toByteArray(), 0, byteOut.toByteArray().length);
         } else {
            store.addRecord(byteOut.toByteArray(), 0, byteOut.toByteArray().length);
         }

         dataOut.close();
         dataOut = null;
         byteOut.close();
         byteOut = null;
         store.closeRecordStore();
      } catch (Exception e) {
      }

   }

   /**
    * Presses during loading (state 6) are dropped; any other press is kept for paint to replay
    * every frame until release.
    */
   protected void keyPressed(int key) {
      if (this.screenState == 6) {
         return;
      }

      this.lastKey = key;
      this.keyHeld = true;
   }

   /**
    * Releases are not filtered by state, so handleIdleKey also sees the release of a key whose
    * press was dropped during loading.
    */
   protected void keyReleased(int key) {
      this.keyHeld = false;
      gameData.handleIdleKey(key);
      this.lastKey = 0;
   }

   /**
    * Does nothing, so after the canvas is shown again the screen stays in state -1 until other
    * code changes screenState.
    */
   protected void showNotify() {
   }

   /**
    * During gameplay, the hide time goes into GameUtil.elapsedTime. The current state is saved
    * unless the screen is already paused, so a second hide keeps the real state to resume. Then
    * the pause state is entered, and the music is stopped if it is on.
    */
   protected void hideNotify() {
      if (screenState == 4) {
         GameUtil.elapsedTime = System.currentTimeMillis();
      }
      if (this.screenState != -1) {
         this.previousState = this.screenState;
      }

      this.screenState = -1;
      if (this.musicOn) {
         this.dialog.stop();
      }
   }

   private void handleKey(int key) {
      gameData.handleKey(key);
   }

   /**
    * Each call makes and starts a new loop thread and records it as loopThread; run keeps looping
    * only while the running thread matches that field.
    */
   public void startThread() {
      this.loopThread = new Thread(this);
      this.loopThread.start();
   }

   /**
    * Loops until runThread no longer equals loopThread or the thread is interrupted. repaint only
    * requests a paint, so the frame pace comes from the 60 ms sleep on each pass.
    */
   public void run() {
      this.runThread = Thread.currentThread();
      try {
         while (this.runThread == this.loopThread) {
            long start = System.currentTimeMillis();
            this.repaint();
            long elapsed = System.currentTimeMillis() - start;
            Thread.sleep(60L);
         }
      } catch (InterruptedException e) {
      }

   }

   /**
    * Marks a load as pending and records which one; a new StateUpdater thread starts only when
    * none is running. A call during a running load just replaces pendingChoice, which changes the
    * loading display and the state updateLoading moves to, without starting a second thread.
    */
   public void queueAction(int action) {
      this.actionPending = true;
      this.pendingChoice = (byte)action;
      if (this.effectThread == null) {
         this.effectThread = new Thread(this.game);
         this.effectThread.start();
      }
   }

   /**
    * Draws one loading frame per paint. Once actionPending is false, it finishes the load: it
    * resets the marquee, advances the tip index, chooses the next screenState from pendingChoice
    * and frees effectThread.
    */
   public void updateLoading() {
      this.clearScreen(TextRenderer.graphics);
      if (this.pendingChoice != 0) {
         // Tips and the loading bar are only shown for choice 0 when resources such as itemHints
         // exist. animFrame picks one tip per load and moves to the next tip each time a load
         // completes.
         textPainter.drawPaged(UiResources.itemHints[this.animFrame], (screenWidth - 144) / 2, 110, 144, 100, 0, TextRenderer.graphics, 16777215);
         if (UiResources.loadingBgImage != null) {
            TextRenderer.graphics.drawImage(UiResources.loadingBgImage, (screenWidth - UiResources.loadingBgImage.getWidth()) / 2, screenHeight - 40, 0);
            // The clip starts at the bar's left edge and its width grows by 25 for each unit of
            // scrollOffset, so the bar is revealed from the left as the load runs. With
            // screenWidth 240 and a 200-pixel bar, the width is 20 on the first frame and 70 on
            // the second, because scrollOffset rises by 2 per frame.
            TextRenderer.graphics.setClip((screenWidth - UiResources.loadingImage.getWidth()) / 2, screenHeight - 40, (screenWidth - UiResources.loadingImage.getWidth()) / 2 + 25 * this.scrollOffset, screenHeight - 40 + UiResources.loadingImage.getHeight());
         }

         if (UiResources.loadingImage != null) {
            TextRenderer.graphics.drawImage(UiResources.loadingImage, (screenWidth - UiResources.loadingImage.getWidth()) / 2, screenHeight - 40, 0);
            TextRenderer.graphics.setClip(0, 0, screenWidth, screenHeight);
         }

         UiResources.loadingWordAnim.draw(TextRenderer.graphics);
      } else {
         TextRenderer.graphics.setColor(0);
         TextRenderer.graphics.fillRect(0, 0, screenWidth, screenHeight);
      }

      // Advances the marquee by 2 each frame, including while the black choice-0 screen shows.
      this.scrollOffset +=2;
      if (!this.actionPending) {
         this.scrollOffset = 0;
         ++this.animFrame;
         // Wraps the tip index so the next load starts again from the first tip after the last
         // one. An empty itemHints array would still fail earlier, at the indexed lookup above.
         if (this.animFrame > UiResources.itemHints.length - 1) {
            this.animFrame = 0;
         }

         // Next state by choice: 0 goes to the splash (1); 3 and 5 go to the main menu (5); 2 and
         // 4 enter gameplay with the level sprites attached; 6 goes to the break map (13); 8 goes
         // to role select (11) in single-player mode; 9 goes to the intro (10) in timed mode.
         // Choice 1 leaves screenState unchanged, and any other value, such as 7, enters gameplay
         // without attaching sprites.
         if (this.pendingChoice == 0) {
            this.screenState = 1;
         } else if (this.pendingChoice == 3) {
            this.screenState = 5;//绘制主页面
         } else if (this.pendingChoice != 2 && this.pendingChoice != 4) {
            if (this.pendingChoice != 1) {
               if (this.pendingChoice == 6) {
                  this.screenState = 13;//游戏进度
               } else if (this.pendingChoice == 5) {
                  this.screenState = 5;//绘制主页面
               } else if (this.pendingChoice == 8) {
                  gameMode = 1;//单机模式
                  this.screenState = 11;
               } else if (this.pendingChoice == 9) {
                  UiResources.roleAnims[0].setFrame(1);
                  gameMode = 0;
                  this.screenState = 10;
               } else {
                  this.screenState = 4;//进入游戏核心界面
               }
            }
         } else {
            this.screenState = 4;//进入游戏核心界面
            // Every bullet, the four HUD icons, the player and each non-null monster join the
            // stage in that order, with the player set inactive before it is added. This needs
            // buildLevel to have run for the current stage.
            for(int i = 0; i < bullets.length; ++i) {
               stage.addSprite(bullets[i]);
            }

            stage.addSprite(hudIconA);
            stage.addSprite(hudIconB);
            stage.addSprite(hudIconC);
            stage.addSprite(hudIconD);
            player.setActive(false);
            stage.addSprite(player);
            if (monsterA != null) {
               stage.addSprite(monsterA);
            }

            if (monsterB != null) {
               stage.addSprite(monsterB);
            }

            if (monsterC != null) {
               stage.addSprite(monsterC);
            }
         }

         // Freeing effectThread here is what lets the next queueAction start a new updater.
         this.effectThread = null;
         this.lastCommand = this.pendingChoice;
      }

   }

   /**
    * Draws the animated main menu: background, drifting stars, bobbing bombs, the title, and the
    * big and small menu images that slide as gameData.moveDelay counts up.
    */
   private void drawMenu(Graphics graphics) {
      this.clearScreen(graphics);
      UiResources.menuBgAnim.draw(graphics);
      this.drawWrappingSprite(graphics, UiResources.starAAnim, 0, 40, 0, 3, 3);
      this.drawWrappingSprite(graphics, UiResources.starBAnim, 1, 0, 50, 2, 2);
      this.drawWrappingSprite(graphics, UiResources.starAAnim2, 2, 0, 70, 1, 2);
      this.drawWrappingSprite(graphics, UiResources.starBAnim2, 3, 60, 0, 3, 2);
      this.drawBobbingSprite(graphics, UiResources.flyBomb1Anim, 0, 150, 150, 2, 2);
      this.drawBobbingSprite(graphics, UiResources.flyBomb2Anim, 1, 150, 230, 2, 0);
      this.drawBobbingSprite(graphics, UiResources.flyBombCopyAnim, 2, 184, 108, 1, 1);
      UiResources.titleAnim.draw(graphics);
      if (UiResources.titleAnim.consumeChange() && UiResources.titleAnim.getFrameIndex() == 0) {
         UiResources.titleAnim.setFrame(1);
      }

      UiResources.menuBgBombAnim.draw(graphics);
      if (UiResources.menuBgBombAnim.consumeChange() && (UiResources.menuBgBombAnim.getFrameIndex() == 0 || UiResources.menuBgBombAnim.getFrameIndex() == 2)) {
         UiResources.menuBgBombAnim.setFrame(1);
      }

      // moveDelay drives the slide. Starting from 0, values 1 to 3 after the increment add one to
      // dropTimer and lockTimer, 4 leaves them alone, and 5 to 7 take one away, so both end where
      // they started. Once moveDelay passes 16 it is held at 16, so the bob below settles at 16 %
      // 3 = 1 pixel.
      ++gameData.moveDelay;
      if (gameData.moveDelay < 4) {
         ++gameData.dropTimer;
         ++gameData.lockTimer;
      } else if (gameData.moveDelay > 4 && gameData.moveDelay < 8) {
         --gameData.dropTimer;
         --gameData.lockTimer;
      } else if (gameData.moveDelay > 16) {
         gameData.moveDelay = 16;
      }

      // Before moveDelay reaches 8, the previous selection is drawn sliding; from 8 on, the
      // current selection replaces it.
      if (gameData.moveDelay < 8) {
         // Each menu image is anchored by its bottom-right corner: the big one at (156, 193)
         // raised by lockTimer, and the small ones at their xPositions and yPositions entries.
         graphics.drawImage(UiResources.menuBigImages[gameData.previousItem], 156 - UiResources.menuBigImages[gameData.previousItem].getWidth() + this.offsetX, 193 - UiResources.menuBigImages[gameData.previousItem].getHeight() - gameData.lockTimer + this.offsetY, 0);

         // Small items slide apart by slot: slot 0 moves right, 1 right and up, 2 up, 4 left, and
         // every other slot left and up, each by dropTimer or lockTimer pixels.
         for(int i = 0; i < gameData.previousLevels.length; ++i) {
            if (i == 0) {
               graphics.drawImage(UiResources.menuSmallImages[gameData.previousLevels[i]], gameData.xPositions[i] - UiResources.menuSmallImages[gameData.previousLevels[i]].getWidth() + gameData.dropTimer + this.offsetX, gameData.yPositions[i] - UiResources.menuSmallImages[gameData.previousLevels[i]].getHeight() + this.offsetY, 0);
            } else if (i == 1) {
               graphics.drawImage(UiResources.menuSmallImages[gameData.previousLevels[i]], gameData.xPositions[i] - UiResources.menuSmallImages[gameData.previousLevels[i]].getWidth() + gameData.dropTimer + this.offsetX, gameData.yPositions[i] - UiResources.menuSmallImages[gameData.previousLevels[i]].getHeight() - gameData.lockTimer + this.offsetY, 0);
            } else if (i == 2) {
               graphics.drawImage(UiResources.menuSmallImages[gameData.previousLevels[i]], gameData.xPositions[i] - UiResources.menuSmallImages[gameData.previousLevels[i]].getWidth() + this.offsetX, gameData.yPositions[i] - UiResources.menuSmallImages[gameData.previousLevels[i]].getHeight() - gameData.lockTimer + this.offsetY, 0);
            } else if (i == 4) {
               graphics.drawImage(UiResources.menuSmallImages[gameData.previousLevels[i]], gameData.xPositions[i] - UiResources.menuSmallImages[gameData.previousLevels[i]].getWidth() - gameData.dropTimer + this.offsetX, gameData.yPositions[i] - UiResources.menuSmallImages[gameData.previousLevels[i]].getHeight() + this.offsetY, 0);
            } else {
               graphics.drawImage(UiResources.menuSmallImages[gameData.previousLevels[i]], gameData.xPositions[i] - UiResources.menuSmallImages[gameData.previousLevels[i]].getWidth() - gameData.dropTimer + this.offsetX, gameData.yPositions[i] - UiResources.menuSmallImages[gameData.previousLevels[i]].getHeight() - gameData.lockTimer + this.offsetY, 0);
            }
         }
      } else {
         // The selected big image bobs by moveDelay % 3, between 0 and 2 pixels down.
         graphics.drawImage(UiResources.menuBigImages[gameData.selectedItem], 156 - UiResources.menuBigImages[gameData.selectedItem].getWidth() + this.offsetX, 193 - UiResources.menuBigImages[gameData.selectedItem].getHeight() - gameData.lockTimer + gameData.moveDelay % 3 + this.offsetY, 0);

         for(int i = 0; i < gameData.itemLevels.length; ++i) {
            if (i == 0) {
               graphics.drawImage(UiResources.menuSmallImages[gameData.itemLevels[i]], gameData.xPositions[i] - UiResources.menuSmallImages[gameData.itemLevels[i]].getWidth() + gameData.dropTimer + this.offsetX, gameData.yPositions[i] - UiResources.menuSmallImages[gameData.itemLevels[i]].getHeight() + this.offsetY, 0);
            } else if (i == 1) {
               graphics.drawImage(UiResources.menuSmallImages[gameData.itemLevels[i]], gameData.xPositions[i] - UiResources.menuSmallImages[gameData.itemLevels[i]].getWidth() + gameData.dropTimer + this.offsetX, gameData.yPositions[i] - UiResources.menuSmallImages[gameData.itemLevels[i]].getHeight() - gameData.lockTimer + this.offsetY, 0);
            } else if (i == 2) {
               graphics.drawImage(UiResources.menuSmallImages[gameData.itemLevels[i]], gameData.xPositions[i] - UiResources.menuSmallImages[gameData.itemLevels[i]].getWidth() + this.offsetX, gameData.yPositions[i] - UiResources.menuSmallImages[gameData.itemLevels[i]].getHeight() - gameData.lockTimer + this.offsetY, 0);
            } else if (i == 4) {
               graphics.drawImage(UiResources.menuSmallImages[gameData.itemLevels[i]], gameData.xPositions[i] - UiResources.menuSmallImages[gameData.itemLevels[i]].getWidth() - gameData.dropTimer + this.offsetX, gameData.yPositions[i] - UiResources.menuSmallImages[gameData.itemLevels[i]].getHeight() + this.offsetY, 0);
            } else {
               graphics.drawImage(UiResources.menuSmallImages[gameData.itemLevels[i]], gameData.xPositions[i] - UiResources.menuSmallImages[gameData.itemLevels[i]].getWidth() - gameData.dropTimer + this.offsetX, gameData.yPositions[i] - UiResources.menuSmallImages[gameData.itemLevels[i]].getHeight() - gameData.lockTimer + this.offsetY, 0);
            }
         }
      }

   }

   /**
    * Moves a sprite up and left from (x, y) by stepX and stepY per frame, keeping the distance
    * travelled in gameData slot index; the slot resets when the sprite's consumeChange returns
    * true. Starting at (150, 150) with steps 2 and 2, five frames put it at (140, 140).
    */
   private void drawBobbingSprite(Graphics graphics, MovableSprite sprite, int index, int x, int y, int stepX, int stepY) {
      gameData.slotCounts[index] += stepX;
      gameData.slotTimers[index] += stepY;
      sprite.setPosition(x - gameData.slotCounts[index], y - gameData.slotTimers[index]);
      sprite.draw(graphics);
      if (sprite.consumeChange()) {
         gameData.slotCounts[index] = 0;
         gameData.slotTimers[index] = 0;
      }

   }

   /**
    * Moves a sprite right and down from (x, y) by stepX and stepY per frame, keeping the distance
    * in gameData.fieldCounts and fieldTimers at index. Once the sprite's origin passes the right
    * or bottom screen edge, the slot returns to zero and the sprite starts over. From (40, 0) with
    * steps 3 and 3, it reaches (70, 30) after ten frames.
    */
   private void drawWrappingSprite(Graphics graphics, MovableSprite sprite, int index, int x, int y, int stepX, int stepY) {
      gameData.fieldCounts[index] += stepX;
      gameData.fieldTimers[index] += stepY;
      sprite.setPosition(x + gameData.fieldCounts[index], y + gameData.fieldTimers[index]);
      sprite.draw(graphics);
      if (sprite.getOriginX() > screenWidth || sprite.getOriginY() > screenHeight) {
         gameData.fieldCounts[index] = 0;
         gameData.fieldTimers[index] = 0;
      }

   }

   /**
    * Steps through a one-way intro. Each step waits for a change reported by choseAnim or
    * choseMaskAnim, sets their next frames and advances introStep; step 3 then draws the map
    * chooser and role panel every frame. introStep is not reset here, so a later visit starts at
    * the step where it was left.
    */
   private void drawIntro(Graphics graphics) {
      switch(this.introStep) {
      case 0:
         UiResources.choseAnim.draw(graphics);
         if (UiResources.choseAnim.consumeChange()) {
            UiResources.choseAnim.setFrame(1);
            this.introStep = 1;
         }
         break;
      case 1:
         UiResources.choseAnim.draw(graphics);
         UiResources.choseMaskAnim.draw(graphics);
         if (UiResources.choseMaskAnim.consumeChange()) {
            UiResources.choseMaskAnim.setFrame(1);
            UiResources.choseAnim.setFrame(2);
            this.introStep = 2;
         }
         break;
      case 2:
         UiResources.choseAnim.draw(graphics);
         UiResources.choseMaskAnim.draw(graphics);
         if (UiResources.choseAnim.consumeChange()) {
            UiResources.choseAnim.setFrame(3);
            this.introStep = 3;
         }
         break;
      case 3:
         this.clearScreen(graphics);
         UiResources.choseAnim.draw(graphics);
         this.drawMapSelect(graphics);
         this.drawSelectPanel(graphics, -10, 0);
         this.drawSoftKeys(graphics);
      }

   }

   /**
    * The selection panel and soft keys appear only after choseBreakAnim has moved from frame 0 to
    * frame 1.
    */
   private void drawBreakRoleSelect(Graphics graphics) {
      this.clearScreen(graphics);
      UiResources.choseBreakAnim.draw(graphics);
      if (UiResources.choseBreakAnim.consumeChange() && UiResources.choseBreakAnim.getFrameIndex() == 0) {
         UiResources.choseBreakAnim.setFrame(1);
      }

      if (UiResources.choseBreakAnim.getFrameIndex() == 1) {
         this.drawSelectPanel(graphics, this.slideOffset, 1);
         this.drawSoftKeys(graphics);
      }

   }

   /**
    * Draws the level map from three images stacked top to bottom, one marker per cleared level,
    * the chosen role at the selected level, the level name, and the right half of the soft-key
    * image.
    */
   private void drawBreakMap(Graphics graphics) {
      this.clearScreen(graphics);
      // scoreDelta serves here as a frame counter; its value % 3 makes the role image bob by up to
      // 2 pixels.
      gameData.scoreDelta++;
      graphics.drawImage(UiResources.breakMapImages[0], 0, 0, 0);
      graphics.drawImage(UiResources.breakMapImages[1], 0, UiResources.breakMapImages[0].getHeight(), 0);
      graphics.drawImage(UiResources.breakMapImages[2], 0, UiResources.breakMapImages[0].getHeight() + UiResources.breakMapImages[1].getHeight(), 0);

      // Markers cover levels 1 to levelCount - 1, with marker i read from position entry i - 1.
      // levelCount 1 draws none; levelCount 4 draws three, from entries 0 to 2.
      for(int i = 1; i < gameData.levelCount; ++i) {
         graphics.drawImage(UiResources.breakMapPointImage, gameData.spriteWidths[i - 1] * this.scaleNumerator / this.scaleDenominator + this.scrollOffsetX, gameData.spriteHeights[i - 1] * this.scaleNumerator / this.scaleDenominator, 0);
      }

      graphics.drawImage(UiResources.mapRoleImages[gameData.selectedButton], gameData.spriteXs[gameData.levelChoice] * this.scaleNumerator / this.scaleDenominator + this.scrollOffsetX, gameData.spriteYs[gameData.levelChoice] * this.scaleNumerator / this.scaleDenominator + gameData.scoreDelta % 3, 0);
      font.drawString(UiResources.levelNames[gameData.levelChoice], 76 + screenShakeX, 4, 0, graphics);
      // Only the right half of softKeyImage shows, clipped to the bottom-right corner, and the
      // clip stays in place after this method.
      graphics.setClip(screenWidth - UiResources.softKeyImage.getWidth() / 2, screenHeight - UiResources.softKeyImage.getHeight(), UiResources.softKeyImage.getWidth() / 2, UiResources.softKeyImage.getHeight());
      graphics.drawImage(UiResources.softKeyImage, screenWidth - UiResources.softKeyImage.getWidth(), screenHeight - UiResources.softKeyImage.getHeight(), 0);
   }

   /**
    * Draws the role stats, the pulsing arrows around the selected role, every role animation, and
    * the selected role's portrait and name. yShift moves the layout vertically: four times its
    * value for the arrows and roles, twice for the portrait. rowFactor 1 pushes the second row of
    * roles further down, while 0 keeps it fixed.
    */
   private void drawSelectPanel(Graphics graphics, int yShift, int rowFactor) {
      if (gameData.selectedButton < 6) {
         // Stat bars are full images cut by clip width. Range and bombs use 15 * (value + 1), so
         // range 2 shows 45 pixels. Speed uses 10 * (speed - 2), so speed 5 shows 30 pixels and
         // speed 2 shows nothing.
         graphics.setClip(166 + this.panelX, 45 + yShift + this.panelY, 15 * (gameData.roleRanges[gameData.selectedButton] + 1), 11);
         graphics.drawImage(UiResources.rectFireImage, 166 + this.panelX, 45 + yShift + this.panelY, 0);
         graphics.setClip(166 + this.panelX, 72 + yShift + this.panelY, 15 * (gameData.roleBombs[gameData.selectedButton] + 1), 11);
         graphics.drawImage(UiResources.rectBombImage, 166 + this.panelX, 72 + yShift + this.panelY, 0);
         graphics.setClip(166 + this.panelX, 99 + yShift + this.panelY, 10 * (gameData.roleSpeeds[gameData.selectedButton] - 2), 11);
         graphics.drawImage(UiResources.rectSpeedImage, 166 + this.panelX, 99 + yShift + this.panelY, 0);
      }

      gameData.boardX += 2;
      // selectedButton / 3 is the row: buttons 0 to 2 are on row 0 and 3 to 5 on row 1. The two
      // halves of arrowRoleImage form a left and a right arrow that shift toward each other by
      // boardX % 3. Because boardX rises by 2 each frame, that offset cycles through 0, 1 and 2.
      graphics.setClip(gameData.widthTable[gameData.selectedButton] + gameData.boardX % 3 + this.shiftX + gameData.selectedButton / 3 * this.spacingX, gameData.heightTable[gameData.selectedButton] + 40 + 4 * yShift + gameData.selectedButton / 3 * 30 * rowFactor + this.shiftY + rowFactor * (screenShakeX + gameData.selectedButton / 3 * this.spacingX), UiResources.arrowRoleImage.getWidth() / 2, UiResources.arrowRoleImage.getHeight());
      graphics.drawImage(UiResources.arrowRoleImage, gameData.widthTable[gameData.selectedButton] + gameData.boardX % 3 + this.shiftX + gameData.selectedButton / 3 * this.spacingX, gameData.heightTable[gameData.selectedButton] + 40 + 4 * yShift + gameData.selectedButton / 3 * 30 * rowFactor + this.shiftY + rowFactor * (screenShakeX + gameData.selectedButton / 3 * this.spacingX), 0);
      graphics.setClip(gameData.widthTable[gameData.selectedButton] + 50 - gameData.boardX % 3 + this.shiftX + gameData.selectedButton / 3 * this.spacingX, gameData.heightTable[gameData.selectedButton] + 40 + 4 * yShift + gameData.selectedButton / 3 * 30 * rowFactor + this.shiftY + rowFactor * (screenShakeX + gameData.selectedButton / 3 * this.spacingX), UiResources.arrowRoleImage.getWidth() / 2, UiResources.arrowRoleImage.getHeight());
      graphics.drawImage(UiResources.arrowRoleImage, gameData.widthTable[gameData.selectedButton] + 36 - gameData.boardX % 3 + this.shiftX + gameData.selectedButton / 3 * this.spacingX, gameData.heightTable[gameData.selectedButton] + 40 + 4 * yShift + gameData.selectedButton / 3 * 30 * rowFactor + this.shiftY + rowFactor * (screenShakeX + gameData.selectedButton / 3 * this.spacingX), 0);
      graphics.setClip(0, 0, screenWidth, screenHeight);

      // Roles 0 to 2 sit on the first row at x 70, 138 and 206. The rest form a second row that
      // starts at x 38, with roles 68 pixels apart, 58 pixels lower, plus 30 more when rowFactor
      // is 1.
      for(int i = 0; i < UiResources.roleAnims.length; ++i) {
         if (i < 3) {
            UiResources.roleAnims[i].setPosition(70 + i * 68 + this.shiftX, 190 + 4 * yShift + this.shiftY + rowFactor * screenShakeX);
         } else {
            UiResources.roleAnims[i].setPosition(38 + (i - 3) * 68 + this.shiftX + this.spacingX, 248 + rowFactor * 30 + 4 * yShift + this.shiftY + rowFactor * screenShakeX + rowFactor * this.spacingX);
         }

         UiResources.roleAnims[i].draw(graphics);
      }

      if (gameData.selectedButton < 6) {
         graphics.drawImage(UiResources.roleHeadImages[gameData.selectedButton], 0, 20 + 2 * yShift, 0);
      }

      GameUtil.drawDigitCellNarrow(graphics, UiResources.roleNameImage, 0, gameData.selectedButton, 16, 97 + 2 * yShift);
   }

   /**
    * Shows the left half of softKeyImage in the bottom-left corner and the right half in the
    * bottom-right; the clip is left on the bottom-right rectangle.
    */
   private void drawSoftKeys(Graphics graphics) {
      graphics.setClip(0, screenHeight - UiResources.softKeyImage.getHeight(), UiResources.softKeyImage.getWidth() / 2, UiResources.softKeyImage.getHeight());
      graphics.drawImage(UiResources.softKeyImage, 0, screenHeight - UiResources.softKeyImage.getHeight(), 0);
      graphics.setClip(screenWidth - UiResources.softKeyImage.getWidth() / 2, screenHeight - UiResources.softKeyImage.getHeight(), UiResources.softKeyImage.getWidth() / 2, UiResources.softKeyImage.getHeight());
      graphics.drawImage(UiResources.softKeyImage, screenWidth - UiResources.softKeyImage.getWidth(), screenHeight - UiResources.softKeyImage.getHeight(), 0);
   }

   /**
    * pageIndex packs two values: pageIndex / 4 selects the map image, and pageIndex % 4 + 1 stars
    * are drawn. So pageIndex 6 shows map image 1 with three stars.
    */
   private void drawMapSelect(Graphics graphics) {
      graphics.setClip(56 + this.introX, 228 + this.introY, 127, 93);
      graphics.drawImage(UiResources.choseMapImages[gameData.pageIndex / 4], 56 + this.introX, 228 + this.introY, 0);
      gameData.boardY++;
      // The upper and lower halves of arrowMapImage bounce apart by boardY % 3, each clipped to
      // its own half.
      graphics.setClip(188 + this.introX, 236 + this.introY, UiResources.arrowMapImage.getWidth(), UiResources.arrowMapImage.getHeight() / 2 + gameData.boardY % 3);
      graphics.drawImage(UiResources.arrowMapImage, 188 + this.introX, 236 + gameData.boardY % 3 + this.introY, 0);
      graphics.setClip(188 + this.introX, 242 + UiResources.arrowMapImage.getHeight() / 2 - gameData.boardY % 3 + this.introY, UiResources.arrowMapImage.getWidth(), UiResources.arrowMapImage.getHeight() / 2);
      graphics.drawImage(UiResources.arrowMapImage, 188 + this.introX, 242 - gameData.boardY % 3 + this.introY, 0);
      graphics.setClip(0, 0, screenWidth, screenHeight);
      UiResources.choseMaskAnim.draw(graphics);
      if (UiResources.choseMaskAnim.getFrameIndex() == 2 && UiResources.choseMaskAnim.consumeChange()) {
         UiResources.choseMaskAnim.setFrame(1);
      }

      for(int i = -1; i < gameData.pageIndex % 4; ++i) {
         graphics.drawImage(UiResources.mapStarImage, 84 + (i + 1) * 20 + this.introX, 290 + this.introY, 0);
      }

   }

   /**
    * Draws the gameplay HUD and tutorial hints. Outside player states 7 to 11 and 13, it shows the
    * timer and item counts once gamingAnim reaches frame 1. In state 13 it shows the ready
    * animation or the level tip. In tutorial mode it then adds the dialog box or the pointer
    * hints.
    */
   private void drawGameplay(Graphics graphics) {
      if (player.state != 7 && player.state != 8 && player.state != 9 && player.state != 10 && player.state != 11 && player.state != 13) {
         UiResources.gamingAnim.draw(graphics);
         // The level clock starts when gamingAnim leaves frame 0: startTime is taken here, and all
         // remaining-time maths counts from it.
         if (UiResources.gamingAnim.consumeChange() && UiResources.gamingAnim.getFrameIndex() == 0) {
            GameUtil.startTime = System.currentTimeMillis();
            UiResources.gamingAnim.setFrame(1);
         }

         if (UiResources.gamingAnim.getFrameIndex() == 1) {
            if (gameMode != 3) {
               // Remaining time is drawn as minutes and two second digits: with timeLimit 180000
               // and 65000 ms elapsed, 115000 ms remain, giving 1, 5 and 5. The last minute
               // switches to the countdown digit image plus uiFImage. At exactly timeLimit - 60000
               // ms elapsed, neither branch draws the digits for that frame.
               if (System.currentTimeMillis() - GameUtil.startTime < GameUtil.timeLimit - 60000) {
                  GameUtil.drawDigitCell(graphics, UiResources.timeCountImage, 0, (int)(GameUtil.timeLimit - (System.currentTimeMillis() - GameUtil.startTime)) / 1000 / 60, 30, 5);
                  GameUtil.drawDigitCell(graphics, UiResources.timeCountImage, 0, (int)(GameUtil.timeLimit - (System.currentTimeMillis() - GameUtil.startTime)) / 1000 % 60 / 10, 55, 5);
                  GameUtil.drawDigitCell(graphics, UiResources.timeCountImage, 0, (int)(GameUtil.timeLimit - (System.currentTimeMillis() - GameUtil.startTime)) / 1000 % 60 % 10, 72, 5);
               } else if (System.currentTimeMillis() - GameUtil.startTime > GameUtil.timeLimit - 60000 && System.currentTimeMillis() - GameUtil.startTime < GameUtil.timeLimit) {
                  GameUtil.drawDigitCell(graphics, UiResources.timeCountDownImage, 0, (int)(GameUtil.timeLimit - (System.currentTimeMillis() - GameUtil.startTime)) / 1000 / 60, 30, 5);
                  GameUtil.drawDigitCell(graphics, UiResources.timeCountDownImage, 0, (int)(GameUtil.timeLimit - (System.currentTimeMillis() - GameUtil.startTime)) / 1000 % 60 / 10, 55, 5);
                  GameUtil.drawDigitCell(graphics, UiResources.timeCountDownImage, 0, (int)(GameUtil.timeLimit - (System.currentTimeMillis() - GameUtil.startTime)) / 1000 % 60 % 10, 72, 5);
                  graphics.drawImage(UiResources.uiFImage, 47, 6, 0);
               }

               // Time is up when whole elapsed seconds reach timeLimit / 1000; for example, 179999
               // ms against a 180000 limit gives 179, which is below 180, so play goes on. Each
               // existing monster is then given group 0 and a move call, and the player enters
               // state 8 or 9.
               if ((System.currentTimeMillis() - GameUtil.startTime) / 1000L >= GameUtil.timeLimit / 1000) {
                  System.out.println("时间到！！！");
                  UiResources.loadGameResult(true);
                  if (monsterA != null) {
                     monsterA.setGroup(0);
                     monsterA.onMoved(0, -1);
                  }

                  if (monsterB != null) {
                     monsterB.setGroup(0);
                     monsterB.onMoved(0, -1);
                  }

                  if (monsterC != null) {
                     monsterC.setGroup(0);
                     monsterC.onMoved(0, -1);
                  }

                  // Single-player levels 1, 5, 7, 10, 12, 15 and 16 count outlasting the clock as
                  // a win, with timeBonus set to elapsed ms / 100, so 180000 gives 1800. Every
                  // other mode or level ends in the time-up state 9.
                  if (gameMode == 1 && (breakLevel == 1 || breakLevel == 5 || breakLevel == 7 || breakLevel == 10 || breakLevel == 12 || breakLevel == 15 || breakLevel == 16)) {
                     player.timeBonus = (int)(System.currentTimeMillis() - GameUtil.startTime) / 100;
                     player.frozen = false;
                     UiResources.gameWinAnim.setFrame(0);
                     UiResources.gameWinAnim.setPosition(113 + screenShakeX, 59);
                     player.state = 8;
                  } else {
                     UiResources.gameTimeupAnim.setFrame(0);
                     UiResources.gameTimeupAnim.setPosition(113 + screenShakeX, 59);
                     player.state = 9;
                  }
               }
            } else {
               // Tutorial mode has no clock and shows three zero digits in the normal digit image.
               GameUtil.drawDigitCell(graphics, UiResources.timeCountImage, 0, 0, 30, 5);
               GameUtil.drawDigitCell(graphics, UiResources.timeCountImage, 0, 0, 55, 5);
               GameUtil.drawDigitCell(graphics, UiResources.timeCountImage, 0, 0, 72, 5);
            }

            // Item counts use one digit below 10. From 10 up they use two digits, 10 pixels apart,
            // so 12 darts draw 1 at x 97 and 2 at x 107, before numberOffsetX1 is added.
            if (player.darts < 10) {
               GameUtil.drawDigitCell(graphics, UiResources.itemPrickNumImage, 0, player.darts, 97 + this.numberOffsetX1, 305 + uiOffsetY * 2);
            } else {
               GameUtil.drawDigitCell(graphics, UiResources.itemPrickNumImage, 0, player.darts / 10, 97 + this.numberOffsetX1, 305 + uiOffsetY * 2);
               GameUtil.drawDigitCell(graphics, UiResources.itemPrickNumImage, 0, player.darts % 10, 107 + this.numberOffsetX1, 305 + uiOffsetY * 2);
            }

            if (player.remoteBombs < 10) {
               GameUtil.drawDigitCell(graphics, UiResources.itemPrickNumImage, 0, player.remoteBombs, 152 + this.numberOffsetX2, 305 + uiOffsetY * 2);
            } else {
               GameUtil.drawDigitCell(graphics, UiResources.itemPrickNumImage, 0, player.remoteBombs / 10, 152 + this.numberOffsetX2, 305 + uiOffsetY * 2);
               GameUtil.drawDigitCell(graphics, UiResources.itemPrickNumImage, 0, player.remoteBombs % 10, 162 + this.numberOffsetX2, 305 + uiOffsetY * 2);
            }
         }
      } else if (player.state == 13) {
         if (gameData.pendingExit) {
            UiResources.gameReadyAnim.setPosition(screenShakeX, 0);
            UiResources.gameReadyAnim.draw(graphics);
            if (UiResources.gameReadyAnim.consumeChange()) {
               gameData.pendingExit = false;
               UiResources.loadGameReady(false);
               player.state = 0;
            }
         } else {
            UiResources.tipFrameAnim.setPosition(this.selectOffset, 0);
            UiResources.tipFrameAnim.draw(graphics);
            if (UiResources.tipFrameAnim.consumeChange() && UiResources.tipFrameAnim.getFrameIndex() == 0) {
               UiResources.tipFrameAnim.setFrame(1);
            }

            if (UiResources.tipFrameAnim.getFrameIndex() == 1) {
               if (gameMode == 0) {
                  textPainter.drawPaged("ＶＳ模式玩家需要在限定时间内敌人消灭就获得胜利，千万别手下留情哦！", (screenWidth - 144) / 2, 110, 144, 100, 0, graphics, 0);
               } else if (gameMode == 1 && (breakLevel == 1 || breakLevel == 7 || breakLevel == 12 || breakLevel == 16)) {
                  textPainter.drawPaged(UiResources.helpTexts[0], (screenWidth - 144) / 2, 110, 144, 100, 0, graphics, 0);
               } else if (gameMode == 1 && (breakLevel == 2 || breakLevel == 8 || breakLevel == 11 || breakLevel == 18)) {
                  textPainter.drawPaged(UiResources.helpTexts[1], (screenWidth - 144) / 2, 110, 144, 100, 0, graphics, 0);
               } else if (gameMode == 1 && (breakLevel == 5 || breakLevel == 10 || breakLevel == 15)) {
                  textPainter.drawPaged(UiResources.helpTexts[2], (screenWidth - 144) / 2, 110, 144, 100, 0, graphics, 0);
               } else if (gameMode == 1 && (breakLevel == 3 || breakLevel == 4 || breakLevel == 6 || breakLevel == 9 || breakLevel == 13 || breakLevel == 14 || breakLevel == 17 || breakLevel == 19 || breakLevel == 20)) {
                  textPainter.drawPaged("ＶＳ模式玩家需要在限定时间内敌人消灭就获得胜利，千万别手下留情哦！", (screenWidth - 144) / 2, 110, 144, 100, 0, graphics, 0);
               } else if (gameMode == 3) {
                  textPainter.drawPaged("欢迎你来到《泡泡Ｑ堂》的游戏世界，本关是教学关卡。在本关中，我们会将游戏的一些基本操作以及道具介绍。", (screenWidth - 144) / 2, 110, 144, 100, 0, graphics, 0);
               }

               font.drawString("按５键继续游戏", 100 + this.selectOffset, 194, 0, graphics);
            }
         }
      }

      // Tutorial hints: player state 14 opens the dialog box. State 2, or textIndex 15 or 16,
      // shows tipNumAnim placed from the player's position plus the map scroll. It also shows
      // tipNumImage at x 64 or 110, bobbing by up to 4 pixels.
      if (gameMode == 3) {
         if (player.state == 14) {
            this.drawDialogBox(graphics);
         } else if (player.state == 2) {
            if (UiResources.tipNumAnim != null) {
               UiResources.tipNumAnim.setPosition(player.getX2() + TileMap.scrollX - 50, player.getY2() + TileMap.scrollY - 84);
               UiResources.tipNumAnim.draw(graphics);
            }

            if (UiResources.tipNumImage != null) {
               gameData.sequenceIndex++;
               graphics.drawImage(UiResources.tipNumImage, 64, 250 - gameData.sequenceIndex % 5, 0);
            }
         } else if (player.textIndex == 15 || player.textIndex == 16) {
            if (UiResources.tipNumAnim != null) {
               UiResources.tipNumAnim.setPosition(player.getX2() + TileMap.scrollX - 50, player.getY2() + TileMap.scrollY - 84);
               UiResources.tipNumAnim.draw(graphics);
            }

            if (UiResources.tipNumImage != null) {
               gameData.sequenceIndex++;
               graphics.drawImage(UiResources.tipNumImage, 110, 250 - gameData.sequenceIndex % 5, 0);
            }
         }
      }

   }

   /**
    * Draws a 60-pixel dialog strip at the bottom with a portrait above it. The portrait goes to x
    * 140 while the player's tile column (x / 28) is left of mapWidth / 2, and to x 0 otherwise.
    * With mapWidth 15, a player at x 140 is in column 5, below 7, so the portrait goes right.
    */
   private void drawDialogBox(Graphics graphics) {
      graphics.setColor(15652229);
      graphics.fillRect(0, screenHeight - 60, screenWidth, 60);
      graphics.setColor(13188160);
      graphics.drawRect(0, screenHeight - 60, screenWidth - 1, 59);
      // confirmed selects the second portrait and the tutorial text table; otherwise the first
      // portrait and dialogueLines are used. Both tables are indexed by player.textIndex.
      if (gameData.confirmed) {
         if (UiResources.roleHeadImages[3] != null) {
            if (player.getX2() / 28 < mapWidth / 2) {
               graphics.drawImage(UiResources.roleHeadImages[3], 140, screenHeight - 160, 0);
            } else {
               graphics.drawImage(UiResources.roleHeadImages[3], 0, screenHeight - 160, 0);
            }
         }

         textPainter.drawPaged(UiResources.teachTips[player.textIndex], (screenWidth - 210) / 2, screenHeight - 40, 210, 40, 0, graphics, 0);
      } else {
         if (UiResources.roleHeadImages[0] != null) {
            if (player.getX2() / 28 < mapWidth / 2) {
               graphics.drawImage(UiResources.roleHeadImages[0], 140, screenHeight - 160, 0);
            } else {
               graphics.drawImage(UiResources.roleHeadImages[0], 0, screenHeight - 160, 0);
            }
         }

         textPainter.drawPaged(UiResources.dialogueLines[player.textIndex], (screenWidth - 210) / 2, screenHeight - 40, 210, 40, 0, graphics, 0);
      }

   }

   /**
    * Handles player states 7 to 11: lose, win, time-up, the score tally and the side menu; any
    * other state draws nothing here.
    */
   private void updateHeroState(Graphics graphics) {
      if (player.state == 7) {//死亡状态
         UiResources.gameLoseAnim.draw(graphics);
         // The sprite removal and the switch to frame 1 happen together, when frame 0 of the lose
         // animation reports its change.
         if (UiResources.gameLoseAnim.getFrameIndex() == 0 && UiResources.gameLoseAnim.consumeChange()) {
            stage.removeSprite(1, 30);
            UiResources.gameLoseAnim.setFrame(1);
         }

         // On a loss, the base score is recomputed every frame as stageScore plus extraScore.
         player.baseScore = player.stageScore + player.extraScore;
      } else if (player.state == 8) {//胜利状态
         // A single-player win counts as progress only when levelCount is below tickCount.
         if (gameMode == 1 && gameData.levelCount < gameData.tickCount) {
            gameData.levelCleared = true;
         }

         UiResources.gameWinAnim.draw(graphics);
         if (UiResources.gameWinAnim.getFrameIndex() == 0 && UiResources.gameWinAnim.consumeChange()) {
            UiResources.gameWinAnim.setFrame(1);
            if (gameMode == 0) {
               // The win base adds the per-stage award. chapter and breakLevel are 1-based, so the
               // value 1 reads entry 0.
               player.baseScore = player.stageScore + player.stageScores[chapter - 1];
            } else if (gameMode == 1) {
               player.baseScore = player.stageScore + player.levelScores[breakLevel - 1];
            }

            if (gameMode == 1 && (breakLevel == 2 || breakLevel == 3 || breakLevel == 6 || breakLevel == 8 || breakLevel == 9 || breakLevel == 11 || breakLevel == 18 || breakLevel == 13 || breakLevel == 14) || gameMode == 0) {
               // Timed mode and the listed single-player levels earn a bonus of remaining ms /
               // 400: with timeLimit 180000 and 100000 ms elapsed, it is 200.
               player.timeBonus = (GameUtil.timeLimit - (int)(System.currentTimeMillis() - GameUtil.startTime)) / 400;
            }
         }
      } else if (player.state == 9) {//时间到，游戏未胜利
         UiResources.gameTimeupAnim.draw(graphics);
         if (UiResources.gameTimeupAnim.getFrameIndex() == 0 && UiResources.gameTimeupAnim.consumeChange()) {
            UiResources.gameTimeupAnim.setFrame(1);
         }
      } else if (player.state == 10) {//通关后 显示分数界面
         // Score tally: each shown counter rises by 10 per frame, and the final value is drawn
         // once the counter reaches it. A baseScore of 35 counted from 0 shows 10, 20, 30, then
         // 35. grandTotal is fixed when uiScoreAnim reports its change.
         this.clearScreen(graphics);
         UiResources.uiScoreAnim.draw(graphics);
         if (UiResources.uiScoreAnim.consumeChange()) {
            UiResources.uiScoreAnim.setFrame(1);
            player.grandTotal = player.totalBase + player.baseScore + player.timeBonus;
         }

         if (UiResources.uiScoreAnim.getFrameIndex() == 1) {
            player.shownExtra += 10;
            if (player.shownExtra < player.totalBase) {
               GameUtil.drawNumberBottomAligned(graphics, UiResources.coinNumImage, player.shownExtra, 105 + screenShakeX, 117 + this.hudY, 15);
            } else {
               GameUtil.drawNumberBottomAligned(graphics, UiResources.coinNumImage, player.totalBase, 105 + screenShakeX, 117 + this.hudY, 15);
            }

            player.shownBase += 10;
            if (player.shownBase < player.baseScore) {
               GameUtil.drawNumberBottomAligned(graphics, UiResources.coinNumImage, player.shownBase, 105 + screenShakeX, 87 + this.hudY, 15);
            } else {
               GameUtil.drawNumberBottomAligned(graphics, UiResources.coinNumImage, player.baseScore, 105 + screenShakeX, 87 + this.hudY, 15);
            }

            player.shownTime += 10;
            if (player.shownTime < player.timeBonus) {
               GameUtil.drawNumberBottomAligned(graphics, UiResources.coinNumImage, player.shownTime, 105 + screenShakeX, 57 + this.hudY, 15);
            } else {
               GameUtil.drawNumberBottomAligned(graphics, UiResources.coinNumImage, player.timeBonus, 105 + screenShakeX, 57 + this.hudY, 15);
            }

            player.shownGrand += 10;
            if (player.shownGrand < player.grandTotal) {
               GameUtil.drawNumberBottomAligned(graphics, UiResources.coinNumImage, player.shownGrand, 105 + screenShakeX, 155 + this.hudY, 15);
            } else {
               GameUtil.drawNumberBottomAligned(graphics, UiResources.coinNumImage, player.grandTotal, 105 + screenShakeX, 155 + this.hudY, 15);
            }

            gameData.rowIndex++;
            // An arrow pair marks the chosen result option at y 240 + optionIndex * 20, moving
            // inward by rowIndex % 3. Then the left half of the soft-key image is drawn, and the
            // clip is left on that corner.
            graphics.setClip(60 + gameData.rowIndex % 3 + screenShakeX, 240 + gameData.optionIndex * 20 + this.lowerOffset, UiResources.arrowSmallImage.getWidth() / 2, 240 + UiResources.arrowSmallImage.getHeight());
            graphics.drawImage(UiResources.arrowSmallImage, 60 + gameData.rowIndex % 3 + screenShakeX, 240 + gameData.optionIndex * 20 + this.lowerOffset, 0);
            graphics.setClip(144 + UiResources.arrowSmallImage.getWidth() / 2 - gameData.rowIndex % 3 + screenShakeX, 240 + gameData.optionIndex * 20 + this.lowerOffset, UiResources.arrowSmallImage.getWidth() / 2, 240 + UiResources.arrowSmallImage.getHeight());
            graphics.drawImage(UiResources.arrowSmallImage, 144 - gameData.rowIndex % 3 + screenShakeX, 240 + gameData.optionIndex * 20 + this.lowerOffset, 0);
            graphics.setClip(0, screenHeight - UiResources.softKeyImage.getHeight(), UiResources.softKeyImage.getWidth() / 2, UiResources.softKeyImage.getHeight());
            graphics.drawImage(UiResources.softKeyImage, 0, screenHeight - UiResources.softKeyImage.getHeight(), 0);
         }
      } else if (player.state == 11) {
         this.clearScreen(graphics);
         UiResources.leftMenuAnim.draw(graphics);
         if (UiResources.leftMenuAnim.consumeChange()) {
            UiResources.leftMenuAnim.setFrame(1);
         }

         gameData.pendingValue++;
         if (gameData.subIndex < 3) {
            graphics.setClip(37 + gameData.pendingValue % 3, 36 + gameData.subIndex * this.rowSpacing + this.rowBase, UiResources.arrowBigImage.getWidth() / 2, UiResources.arrowBigImage.getHeight());
            graphics.drawImage(UiResources.arrowBigImage, 37 + gameData.pendingValue % 3, 36 + gameData.subIndex * this.rowSpacing + this.rowBase, 0);
            graphics.setClip(146 + UiResources.arrowBigImage.getWidth() / 2 - gameData.pendingValue % 3, 36 + gameData.subIndex * this.rowSpacing + this.rowBase, UiResources.arrowBigImage.getWidth() / 2, UiResources.arrowBigImage.getHeight());
            graphics.drawImage(UiResources.arrowBigImage, 146 - gameData.pendingValue % 3, 36 + gameData.subIndex * this.rowSpacing + this.rowBase, 0);
         } else {
            graphics.setClip(32 + gameData.pendingValue % 3, 36 + gameData.subIndex * this.rowSpacing + this.rowBase, UiResources.arrowBigImage.getWidth() / 2, UiResources.arrowBigImage.getHeight());
            graphics.drawImage(UiResources.arrowBigImage, 32 + gameData.pendingValue % 3, 36 + gameData.subIndex * this.rowSpacing + this.rowBase, 0);
            graphics.setClip(151 + UiResources.arrowBigImage.getWidth() / 2 - gameData.pendingValue % 3, 36 + gameData.subIndex * this.rowSpacing + this.rowBase, UiResources.arrowBigImage.getWidth() / 2, UiResources.arrowBigImage.getHeight());
            graphics.drawImage(UiResources.arrowBigImage, 151 - gameData.pendingValue % 3, 36 + gameData.subIndex * this.rowSpacing + this.rowBase, 0);
         }
      }

   }

   /**
    * Pause screen on black. The centred line is placed at 12 pixels per character, so its 14
    * characters take 168 pixels and start at x 36 on a 240-pixel screen.
    */
   public void drawPaused(Graphics graphics) {
      this.clearScreen(graphics);
      graphics.setColor(0);
      graphics.fillRect(0, 0, screenWidth, screenHeight);
      font.drawString("继续游戏", 2, screenHeight - 12, 16777215, graphics);
      font.drawString("游戏暂停中，按左软键继续游戏", (screenWidth - "游戏暂停中，按左软键继续游戏".length() * 12) / 2, screenHeight / 2 - 6, 16777215, graphics);
   }

   /**
    * Two help pages are picked by gameData.focusIndex: 0 draws the gameIntro texts, and any other
    * value shows aboutImage centred. The page marker is built from single glyphs, with
    * digitLabels[focusIndex + 1] as the current page.
    */
   public void drawHelp(Graphics graphics) {
      this.clearScreen(graphics);
      this.drawBackground(graphics);
      if (UiResources.menuSmall4Image != null) {
         graphics.drawImage(UiResources.menuSmall4Image, (screenWidth - UiResources.menuSmall4Image.getWidth()) / 2, 10, 0);
      }

      if (gameData.focusIndex == 0) {
         font.drawString(UiResources.gameIntro[0], 10, 50, 0, graphics);
         textPainter.drawPaged(UiResources.gameIntro[1], 10, 75, screenWidth - 20, 200, 0, graphics,  0);
         textPainter.drawPaged(UiResources.gameIntro[2], 10, 220 + this.menuOffsetY, screenWidth - 20, 80, 0, graphics,  0);
      } else if (UiResources.aboutImage != null) {
         graphics.drawImage(UiResources.aboutImage, (screenWidth - UiResources.aboutImage.getWidth()) / 2, (screenHeight - UiResources.aboutImage.getHeight()) / 2, 0);
      }

      font.drawString("＜", screenWidth / 2 - 24, screenHeight - 20, 0, graphics);
      font.drawString("＞", screenWidth / 2 + 12, screenHeight - 20, 0, graphics);
      font.drawString("／", screenWidth / 2 - 6, screenHeight - 20, 0, graphics);
      font.drawString("２", screenWidth / 2, screenHeight - 20, 0, graphics);
      font.drawString(UiResources.digitLabels[gameData.focusIndex + 1], screenWidth / 2 - 12, screenHeight - 20, 0, graphics);
   }

   /**
    * Credits are drawn over drawBackground without a clearScreen first; the long text wraps in a
    * 220-pixel box.
    */
   public void drawCredits(Graphics graphics) {
      this.drawBackground(graphics);
      if (UiResources.menuSmall6Image != null) {
         graphics.drawImage(UiResources.menuSmall6Image, (screenWidth - UiResources.menuSmall6Image.getWidth()) / 2, 10, 0);
      }

      font.drawString(UiResources.gameIntro[0], 10, 50, 0, graphics);
      textPainter.drawPaged("版本：１。０游戏类型：休闲类。示例工作室。客服电话：０００－００００００００。免责声明：本游戏的版权归示例工作室所有，游戏中的文字、图片等内容均为游戏版权所有者的个人态度或立场，示例运营商对此不承担任何法律责任。", 10, 75, 220, 200, 0, graphics,  0);
   }

   /**
    * Shows the logo animation centred. When it reports a change, music track bgmPaths[0] is loaded
    * with loop count -1 and played only if musicOn; then a choice-3 load is queued, which ends on
    * the main menu.
    */
   public void drawLogo(Graphics graphics) {
      this.clearScreen(graphics);
      UiResources.logoAnim.setPosition(screenWidth / 2, screenHeight / 2);
      UiResources.logoAnim.draw(graphics);
      if (UiResources.logoAnim.consumeChange()) {
         this.dialog.release();
         this.dialog.load(UiResources.bgmPaths[0]);
         this.dialog.setLoopCount(-1);
         if (this.musicOn) {
            this.dialog.play();
         }
         this.screenState = 6;
         this.queueAction(3);
      }

   }

   /**
    * Centred prompt with two corner labels: exitPrompts[1] at the right corner and exitPrompts[2]
    * at the left. drawAltPrompt swaps the two corners.
    */
   public void drawPrompt(Graphics graphics) {
      this.clearScreen(graphics);
      font.drawString(UiResources.exitPrompts[0], (screenWidth - UiResources.exitPrompts[0].length() * 12) / 2, screenHeight / 2 - 6, 16777215, graphics);
      font.drawString(UiResources.exitPrompts[1], screenWidth - 12, screenHeight - 20, 16777215, graphics);
      font.drawString(UiResources.exitPrompts[2], 0, screenHeight - 20, 16777215, graphics);
   }

   /**
    * Centres exitImage on black; when the image is null, only the clearScreen fill shows.
    */
   public void drawImageScreen(Graphics graphics) {
      this.clearScreen(graphics);
      if (UiResources.exitImage != null) {
         graphics.drawImage(UiResources.exitImage, (screenWidth - UiResources.exitImage.getWidth()) / 2, (screenHeight - UiResources.exitImage.getHeight()) / 2, 0);
      }

   }

   public void drawAltPrompt(Graphics graphics) {
      this.clearScreen(graphics);
      font.drawString(UiResources.exitPrompts[0], (screenWidth - UiResources.exitPrompts[0].length() * 12) / 2, screenHeight / 2 - 6, 16777215, graphics);
      font.drawString(UiResources.exitPrompts[2], screenWidth - 12, screenHeight - 20, 16777215, graphics);
      font.drawString(UiResources.exitPrompts[1], 0, screenHeight - 20, 16777215, graphics);
   }

   /**
    * The clip opens a 38 by 38 window, centred as if musicImage were half its width, and
    * gameData.animFrame shifts the image left inside it, so that value picks which part shows. Two
    * arrows, each clipped to 14 pixels, then pulse by boardX % 3.
    */
   public void drawMusicOptions(Graphics graphics) {
      this.clearScreen(graphics);
      this.drawBackground(graphics);
      if (UiResources.menuSmall3Image != null) {
         graphics.drawImage(UiResources.menuSmall3Image, (screenWidth - UiResources.menuSmall3Image.getWidth()) / 2, 70, 0);
      }

      if (UiResources.musicImage != null) {
         graphics.setClip((screenWidth - UiResources.musicImage.getWidth() / 2) / 2, 100, 38, 38);
         graphics.drawImage(UiResources.musicImage, (screenWidth - UiResources.musicImage.getWidth() / 2) / 2 - gameData.animFrame, 100, 0);
         graphics.setClip(0, 0, screenWidth, screenHeight);
      }

      gameData.boardX++;
      graphics.setClip(80 + screenShakeX, 115, 14, 14);
      graphics.drawImage(UiResources.arrowRoleImage, 80 + gameData.boardX % 3 + screenShakeX, 115, 0);
      graphics.setClip(147 + screenShakeX, 115, 14, 14);
      graphics.drawImage(UiResources.arrowRoleImage, 133 - gameData.boardX % 3 + screenShakeX, 115, 0);
   }

   /**
    * Shared backdrop for the help, music, shop and credits screens. Its stars use fieldCounts
    * slots 0 to 3, the same slots drawMenu uses, so they continue from where the menu stars
    * stopped. helpStar1Anim uses slots 0 and 2 and helpStar2Anim slots 1 and 3, so each sprite is
    * drawn twice per frame at two positions.
    */
   public void drawBackground(Graphics graphics) {
      if (UiResources.helpBgAnim != null) {
         UiResources.helpBgAnim.draw(graphics);
      }

      if (UiResources.helpStar1Anim != null) {
         this.drawWrappingSprite(graphics, UiResources.helpStar1Anim, 0, 40, 0, 3, 3);
         this.drawWrappingSprite(graphics, UiResources.helpStar1Anim, 2, 0, 70, 1, 2);
      }

      if (UiResources.helpStar2Anim != null) {
         this.drawWrappingSprite(graphics, UiResources.helpStar2Anim, 1, 0, 50, 2, 2);
         this.drawWrappingSprite(graphics, UiResources.helpStar2Anim, 3, 60, 0, 3, 2);
      }

      if (UiResources.softKeyImage != null) {
         graphics.setClip(screenWidth - UiResources.softKeyImage.getWidth() / 2, screenHeight - UiResources.softKeyImage.getHeight(), UiResources.softKeyImage.getWidth() / 2, UiResources.softKeyImage.getHeight());
         graphics.drawImage(UiResources.softKeyImage, screenWidth - UiResources.softKeyImage.getWidth(), screenHeight - UiResources.softKeyImage.getHeight(), 0);
      }

      graphics.setClip(0, 0, screenWidth, screenHeight);
   }

   /**
    * Shows three shop entries starting at scrollIndex, with a marker at y 100 + 20 * (optionIndex
    * - scrollIndex); option 3 with scrollIndex 1 puts it at 140. Options 3 and 4 show adjustable
    * exchange amounts, and a result line appears while quitRequested is set.
    */
   public void drawExchangeShop(Graphics graphics) {
      this.drawBackground(graphics);
      UiResources.spareAnim.draw(graphics);
      font.drawString(UiResources.shopItems[0 + gameData.scrollIndex], 84, 104, 0, graphics);
      font.drawString(UiResources.shopItems[1 + gameData.scrollIndex], 84, 125, 0, graphics);
      font.drawString(UiResources.shopItems[2 + gameData.scrollIndex], 84, 147, 0, graphics);
      if (gameData.optionIndex < 3) {
         font.drawString(UiResources.exchangeItems[gameData.optionIndex], 55, 215, 0, graphics);
      } else if (gameData.optionIndex == 3) {
         font.drawString(UiResources.exchangeItems[gameData.optionIndex], 160, 215, 0, graphics);
         if (gameData.speed == 1) {
            font.drawString("徽章兑换", 78, 215, 0, graphics);
            GameUtil.drawNumberBottomAligned(graphics, UiResources.spareImageB, 1, 30, 218, 8);
            GameUtil.drawNumberBottomAligned(graphics, UiResources.spareImageB, 6000, 112, 218, 8);
         } else if (gameData.speed > 1 && gameData.speed < 17) {
            font.drawString("徽章兑换", 68, 215, 0, graphics);
            GameUtil.drawNumberBottomAligned(graphics, UiResources.spareImageB, gameData.speed, 20, 218, 8);
            GameUtil.drawNumberBottomAligned(graphics, UiResources.spareImageB, gameData.bonus, 112, 218, 8);
         } else {
            font.drawString("徽章兑换", 62, 215, 0, graphics);
            GameUtil.drawNumberBottomAligned(graphics, UiResources.spareImageB, gameData.speed, 14, 218, 8);
            GameUtil.drawNumberBottomAligned(graphics, UiResources.spareImageB, gameData.bonus, 112, 218, 8);
         }
      } else if (gameData.optionIndex == 4) {
         font.drawString(UiResources.exchangeItems[gameData.optionIndex], 160, 215, 0, graphics);
         // Coin exchange moves in 8000-unit steps: timeoutMs / 8000 is the step count, so 24000
         // gives 3 and uses the middle layout, while a count of 1 shows the fixed 8000 and 1 pair.
         if (gameData.timeoutMs / 8000 == 1) {
            font.drawString("金币兑换", 100, 215, 0, graphics);
            GameUtil.drawNumberBottomAligned(graphics, UiResources.spareImageB, 8000, 54, 218, 8);
            GameUtil.drawNumberBottomAligned(graphics, UiResources.spareImageB, 1, 112, 218, 8);
         } else if (gameData.timeoutMs / 8000 > 1 && gameData.timeoutMs / 8000 < 10) {
            font.drawString("金币兑换", 100, 215, 0, graphics);
            GameUtil.drawNumberBottomAligned(graphics, UiResources.spareImageB, gameData.timeoutMs, 54, 218, 8);
            GameUtil.drawNumberBottomAligned(graphics, UiResources.spareImageB, gameData.counter, 112, 218, 8);
         } else {
            font.drawString("金币兑换", 95, 215, 0, graphics);
            GameUtil.drawNumberBottomAligned(graphics, UiResources.spareImageB, gameData.timeoutMs, 48, 218, 8);
            GameUtil.drawNumberBottomAligned(graphics, UiResources.spareImageB, gameData.counter, 113, 218, 8);
         }
      }

      // helpShown chooses which of the two result messages is drawn in red.
      if (gameData.quitRequested) {
         if (gameData.helpShown) {
            font.drawString("购买成功", 90, 186, 16711680, graphics);
         } else {
            font.drawString("余额不足", 90, 186, 16711680, graphics);
         }
      }

      if (gameData.optionIndex == 0) {
         font.drawString("１元", 61, 186, 0, graphics);
      }

      graphics.drawImage(UiResources.mapStarImage, 64, 100 + 20 * (gameData.optionIndex - gameData.scrollIndex), 0);
      GameUtil.drawNumberTopAligned(graphics, UiResources.spareImageB, gameData.penalty, 87, 248, 7);
      GameUtil.drawNumberTopAligned(graphics, UiResources.spareImageB, gameData.pendingAction, 150, 248, 7);
      if (!gameData.quitRequested) {
         if (gameData.optionIndex == 0) {
            graphics.setClip(114, 160, 13, 8);
            graphics.drawImage(UiResources.spareImageC, 114, 152, 0);
         } else if (gameData.optionIndex == 4) {
            graphics.setClip(114, 94, 13, 8);
            graphics.drawImage(UiResources.spareImageC, 114, 94, 0);
         } else {
            graphics.setClip(114, 160, 13, 8);
            graphics.drawImage(UiResources.spareImageC, 114, 152, 0);
            graphics.setClip(114, 94, 13, 8);
            graphics.drawImage(UiResources.spareImageC, 114, 94, 0);
         }

         graphics.setClip(0, 0, screenWidth, screenHeight);
         if (gameData.optionIndex == 3) {
            // The left and right arrows hide at the bounds. At 1 badge only the right arrow shows;
            // at the full pendingAction only the left arrow shows.
            if (gameData.speed == 1) {
               graphics.setClip(188, 186, 8, 13);
               graphics.drawImage(UiResources.spareImageD, 180, 186, 0);
            } else if (gameData.speed == gameData.pendingAction) {
               graphics.setClip(44, 186, 8, 13);
               graphics.drawImage(UiResources.spareImageD, 44, 186, 0);
            } else {
               graphics.setClip(44, 186, 8, 13);
               graphics.drawImage(UiResources.spareImageD, 44, 186, 0);
               graphics.setClip(188, 186, 8, 13);
               graphics.drawImage(UiResources.spareImageD, 180, 186, 0);
            }

            graphics.setClip(0, 0, screenWidth, screenHeight);
         }

         // The coin arrows follow the same rule in 8000-unit steps: at one step only the right
         // arrow shows, and at penalty / 8000 steps only the left one shows.
         if (gameData.optionIndex == 4) {
            if (gameData.timeoutMs / 8000 == 1) {
               graphics.setClip(188, 186, 8, 13);
               graphics.drawImage(UiResources.spareImageD, 180, 186, 0);
            } else if (gameData.timeoutMs / 8000 == gameData.penalty / 8000) {
               graphics.setClip(44, 186, 8, 13);
               graphics.drawImage(UiResources.spareImageD, 44, 186, 0);
            } else {
               graphics.setClip(44, 186, 8, 13);
               graphics.drawImage(UiResources.spareImageD, 44, 186, 0);
               graphics.setClip(188, 186, 8, 13);
               graphics.drawImage(UiResources.spareImageD, 180, 186, 0);
            }
         }
      }

      if (UiResources.softKeyImage != null) {
         graphics.setClip(screenWidth - UiResources.softKeyImage.getWidth() / 2, screenHeight - UiResources.softKeyImage.getHeight(), UiResources.softKeyImage.getWidth() / 2, UiResources.softKeyImage.getHeight());
         graphics.drawImage(UiResources.softKeyImage, screenWidth - UiResources.softKeyImage.getWidth(), screenHeight - UiResources.softKeyImage.getHeight(), 0);
      }

      graphics.setClip(0, 0, screenWidth, screenHeight);
   }

   public void drawOverlay(Graphics graphics) {
   }

   /**
    * Fills a fixed 360 by 640 area with black and leaves the clip on that area, which covers the
    * whole screen on displays up to that size. Callers that need another clip set it afterwards,
    * and the colour stays black for the next draw.
    */
   public void clearScreen(Graphics graphics) {
      graphics.setColor(0);
      graphics.setClip(0, 0, 360, 640);
      graphics.fillRect(0, 0, 360, 640);
   }
}
