/*
 * Holds the game's UI images, animated sprites and fixed Chinese text as static fields, which are
 * loaded and released screen by screen. Each screen has a loadX(boolean) method. Passed true, it
 * fills that screen's fields, reading PNGs through AssetLoader.loadImage and animation data
 * through GameScreen.resources.loadSprite, wrapped in a MovableSprite at position 0,0. Passed
 * false, every one except loadLogo sets the same fields back to null, and several then call
 * System.gc(). The constructor must run first, because it allocates the arrays that loadMenu,
 * loadChoose and loadGaming fill by index. Some fields, such as softKeyImage and the help
 * background sprites, are shared by several screens, so releasing one screen drops them for the
 * others too.
 */
import javax.microedition.lcdui.Image;

/**
 * All state is static except soundPrompts, so creating an instance mainly serves to run the
 * constructor and allocate the shared arrays.
 */
public class UiResources {

  //--游戏资源--(logo)
  public static Image logoImage;
  /**
   * Created by loadLogo(false) and dropped by loadMenu(true), so it holds a sprite only between
   * the static logo and the menu.
   */
  public static MovableSprite logoAnim;

  //--游戏资源--(menu)
  public static Image[] menuBigImages;
  /**
   * Filled in step with menuBigImages by loadMenu, whose loops are sized by menuBigImages alone;
   * both arrays get seven slots from the constructor.
   */
  public static Image[] menuSmallImages;

  //--游戏资源--(common)
  public static Image softKeyImage;
  /**
   * Classpath paths of three MIDI files, indexed 0 to 2.
   */
  public static final String [] bgmPaths = {"/midi/menu.mid","/midi/game.mid","/midi/logo.mid"};
  // Read once by HazardEntity (tutorial step 14) and null-checked; nothing assigns it.
  public static DialogBox soundPlayer;
  /**
   * Three slots allocated by the constructor; loadGaming fills them from coin_0.png to coin_2.png,
   * numbering the files from zero, unlike the other image arrays here.
   */
  public static Image [] coinImages;

  //--游戏资源--(gaming)
  public static Image uiVsImage;
  public static Image uiFImage;
  public static Image itemPrickNumImage;
  public static Image timeCountImage;
  public static Image timeCountDownImage;
  public static MovableSprite playerPointAnim;
  /**
   * In game mode 3, loadGaming replaces this sprite with one built from uiGamingTeach.anu.
   */
  public static MovableSprite gamingAnim;
  /**
   * Loaded only when GameScreen.gameMode is 3, so it stays null in the other modes.
   */
  public static MovableSprite tipNumAnim;
  public static MovableSprite pickShieldAnim;
  public static MovableSprite pickOppAnim;
  public static MovableSprite gameReadyAnim;
  public static Image readyBombImage;
  public static Image rectTipImage;

  //--游戏资源--(chose)
  public static Image[] breakMapImages;

  //--游戏资源--(tips)
  public static MovableSprite tipFrameAnim;

  //--游戏资源--(result)
  public static MovableSprite gameTimeupAnim;
  public static MovableSprite gameWinAnim;
  public static MovableSprite gameLoseAnim;

  //--游戏资源--(result/leftMenu)
  public static MovableSprite leftMenuAnim;
  public static MovableSprite uiScoreAnim;

  /**
   * Loaded and released by loadGameResult together with arrowSmallImage; arrowBigImage belongs to
   * loadLeftMenu instead.
   */
  public static Image coinNumImage;
  public static Image arrowSmallImage;
  public static Image arrowBigImage;

  //--游戏资源--(chose)
  public static MovableSprite choseMaskAnim;
  public static MovableSprite choseBreakAnim;

  /**
   * Four slots, filled from choseMap1.png to choseMap4.png by loadChoose.
   */
  public static Image[] choseMapImages;
  public static Image mapStarImage;
  //--游戏资源--(chose)
  public static MovableSprite choseAnim;
  public static Image rectFireImage;
  public static Image rectBombImage;
  public static Image rectSpeedImage;
  public static Image breakMapPointImage;
  /**
   * Loaded by both loadChoose and loadOptions; loadOptions(false) sets it to null.
   */
  public static Image arrowRoleImage;
  public static Image arrowMapImage;
  /**
   * Six slots. loadChoose fills and clears all of them, while loadGaming in mode 3 loads and
   * releases only slots 0 and 3.
   */
  public static Image[] roleHeadImages;
  public static Image roleNameImage;
  public static Image[] mapRoleImages;

  //--游戏资源--(menu)
  public static MovableSprite titleAnim;
  public static MovableSprite menuBgAnim;
  public static MovableSprite menuBgBombAnim;
  public static MovableSprite flyBomb1Anim;
  public static MovableSprite flyBomb2Anim;
  /**
   * A separate MovableSprite built from the same flyBomb2.anu file as flyBomb2Anim, so the menu
   * can place the two independently.
   */
  public static MovableSprite flyBombCopyAnim;
  public static MovableSprite starAAnim;
  public static MovableSprite starBAnim;
  /**
   * Second instance built from starA.anu, as starBAnim2 is from starB.anu, so each star pair can
   * be positioned apart.
   */
  public static MovableSprite starAAnim2;
  public static MovableSprite starBAnim2;

  /**
   * Six sprites, one for each file from role1.anu to role6.anu, created by loadChoose.
   */
  public static MovableSprite roleAnims[];

  //--文本显示(common)
  public static final String [] digitLabels = {"０","１","２"};

  /**
   * Twenty lines, the same count as teachTips; the entries at indices 15 and 16 are identical
   * strings in both arrays.
   */
  public static final String [] dialogueLines = {
    "啊！？我怎么会被冰块围着啊＝ｏ＝等我推开它们，嘿嘿（￣▽￣）",
    "哇，今天这些雪块就由我来清理吧。",
    "这个水泡，能增加放泡泡的数量，等我吃掉先（￣ˇ￣）",
    "秘制果汁！能增加泡泡的威力哦，看来这趟能吃很饱。",
    "传说中的阿迪王，穿上赛跑肯定比牛祥还快，Ｗｏ！",
    "这不是神莱拳套吗？能将泡泡击飞的拳套。",
    "那里出现了一个泡泡，等我用神莱拳套把它打飞。",
    "这盾牌，捡了就能无敌一段时间了，很好很强大。",
    "幸好我刚刚捡取了盾牌，让我毫发无伤。",
    "钱不是万能的，但是没钱是万万不能的！",
    "物价高，物价涨，出金币是必须的，嘿嘿。",
    "钻石恒久远，一颗永留传，我这辈子值了。",
    "怎么突然那么多水泡包围着我，救命啊！",
    "被水泡包着，幸好身上有个飞镖，等我把泡泡刺穿。",
    "我还有个遥控炸弹，爆炸时间自由控制，我的炸弹听我的！",
    "请按数字键１放出遥控炸弹",
    "请按数字键３引爆",
    "听说这恶魔面具一定机率能使人的速度增加到最快，但也可能使人晕头转向。",
    "陆战之王坦克，虽然是山寨的，但威力一定是很给力的。",
    "那个就是我的对手吧，看来灭了这货就是任务的终点。"
  };

  //--文本显示(teach)
  public static final String [] teachTips = {
    "请使用数字键２。４。６。８键或导航键将冰块推开",
    "请走到雪块边上，按５键放出泡泡，将雪块炸掉。记得放了泡泡要走开哦。",
    "水泡多获得一个，就能多放一个泡泡。",
    "秘制果汁多获得一个，泡泡的威力就会增加一格。",
    "鞋子能提升角色的移动速度，得到的越多，跑的越快。",
    "拾取神莱拳套后可以把身边的泡泡打飞。",
    "请往泡泡的方向走去并接触泡泡，将其击飞。",
    "盾牌在拾取后的１０秒钟之内能抵挡敌人的一次水柱攻击。",
    "幸好你刚刚捡取了盾牌，让你毫发无伤。",
    "游戏中货币能提高你的游戏得分，拾取越多分数越高。",
    "游戏中货币能提高你的游戏得分，拾取越多分数越高。",
    "游戏中货币能提高你的游戏得分，拾取越多分数越高。",
    "颤抖吧，凡人！",
    "请按数字键０使用飞镖把泡泡刺穿自救",
    "遥控炸弹，数字键１放出，数字键３引爆。最多同时放出１个遥控炸弹。",
    "请按数字键１放出遥控炸弹",
    "请按数字键３引爆",
    "恶魔面具的两种效果都有一定机率，就看你的运气如何能获得哪个效果了。",
    "人物坐上坦克后，移动速度提升，你已经可以１ｖｓ５了。",
    "用泡泡将敌人杀死，本教学关卡就算是毕业了。"
  };

  //--文本显示(item hints)
  public static final String [] itemHints = {
    "【新手提示】水泡：最基本而且最重要的道具，增加角色放泡泡的数量。多获得一个，就能多放一个泡泡。",
    "【新手提示】鞋子：提升角色的移动速度，得到的越多，跑的越快。",
    "【新手提示】药水：蓝色的水瓶，可以增加角色泡泡的威力。多获得一个，泡泡的威力就会增加一格。",
    "【新手提示】飞镖：如果不慎被泡泡困住，可以使用它（数字键０）脱离危险。",
    "【新手提示】恶魔头：使得玩家的操作反向或使您角色的速度增加到最快。",
    "【新手提示】拳套：可以把身边的泡泡打飞。",
    "【新手提示】盾牌：可在１０秒钟之内抵挡敌人的水柱。",
    "【新手提示】银钱币：增加玩家１０【泡泡币】",
    "【新手提示】金钱币：增加玩家３０【泡泡币】",
    "【新手提示】钻石：增加玩家１００【泡泡币】"
  };
  /**
   * Five menu labels, the same count as exchangeItems.
   */
  public static final String [] shopItems = {"购买泡泡徽章","购买救命飞镖","购买定时炸弹","徽章兑换金币","金币兑换徽章"};
  public static final String [] exchangeItems = {"１元兑换１００徽章","５０００金币兑换１个飞镖","１徽章兑换定时炸弹２个","金币","徽章"};
  /**
   * The only instance field. Like exitPrompts, it holds the question at index 0 and the yes and no
   * answers at indices 1 and 2.
   */
  public String [] soundPrompts = {"是否开启音乐？","是","否"};
  /**
   * Static but not final, so the array reference itself can be reassigned at run time.
   */
  public static String [] exitPrompts = {"确认退出","是","否"};
  /**
   * Three paragraphs: the game name, the description and the key controls.
   */
  public static final String [] gameIntro = {
    "游戏名字：Ｑ版幻想泡泡人",
    "游戏简介：２０１２年前必玩的游戏大作Ｑ版幻想泡泡人，细腻的操作手感配以六位充满个性人物，危机重重的躲炸弹关卡，惊险刺激的ＢＯＳＳ关卡，争分夺秒的金币关卡再配以精心打造的游戏关卡，带玩家破冰川、走密林、穿沙漠、灭海盗，与拥有高智能ＡＩ的ＮＰＣ一较高下，堪比网游，您手机休闲的不二选择。",
    "操作说明：数字键２、４、６、８：控制人物四向跑动。数字键５：施放炸弹。数字键０：使用道具“飞针”。数字键１：施放“遥控炸弹”。数字键３：引爆“遥控炸弹”。左软键：游戏菜单"
  };
  /**
   * One help text for each of three level types: dodging bubbles, blasting tiles to match a sample
   * shape, and collecting coins against the clock.
   */
  public static final String [] helpTexts = {
    "躲炸弹：玩家通过上下左右来控制角色的行走，从而躲避出现在身旁的水泡。　　提示：精确走位是十分必要的，在后期切忌乱冲乱撞。",
    "炸图形：玩家根据示例图形的形状，使地面上的图形一致。提示：大局观和炸的顺序很重要！",
    "捡金币：本关是为你特别准备的赏金地图——宝物仓库，由于时间有限，所以一定要抓紧时间吃更多的金币哟！"
  };

  //--数据编辑(prompt)
  public static final String [] smsMessages = {"确认发送？","确认","取消","短信发送中。。。","成功发送一条短信。","发送失败，是否重发。"};

  //--数据编辑(levelNames)
  public static final String [] levelNames = {
    "关卡１一１泡泡闪避",
    "关卡１一２图形爆破",
    "关卡１一３杀敌ＰＫ",
    "关卡１一４杀敌ＰＫ",
    "关卡１一５迷宫寻宝",
    "关卡２一１杀敌ＰＫ",
    "关卡２一２泡泡闪避",
    "关卡２一３图形爆破",
    "关卡２一４杀敌ＰＫ",
    "关卡２一５迷宫寻宝",
    "关卡３一１图形爆破",
    "关卡３一２泡泡闪避",
    "关卡３一３杀敌ＰＫ",
    "关卡３一４杀敌ＰＫ",
    "关卡３一５迷宫寻宝",
    "关卡４一１泡泡闪避",
    "关卡４一２杀敌ＰＫ",
    "关卡４一３图形爆破",
    "关卡４一４杀敌ＰＫ",
    "关卡４一５杀敌ＰＫ"
  };

  //--motion--(logo)
  public static void loadLogo(boolean isLoad){
    // The two branches do not undo each other. True reads the static logo1.png; false drops that
    // image and builds logoAnim in its place. logoAnim is released only when loadMenu(true) runs
    // after loadLogo(false).
    if(isLoad){
      logoImage = AssetLoader.loadImage("/logo1.png");
    }else{
      logoImage = null;
      logoAnim = new MovableSprite(GameScreen.resources.loadSprite("/logoAnu.anu"), 0, 0);
    }
  }

  //--motion--(exit)
  public static Image exitImage;
  /**
   * Loads or drops the single exit.png image; no System.gc() follows the release.
   */
  public static void loadExit(boolean isLoad){
    if(isLoad){
      exitImage = AssetLoader.loadImage("/exit.png");
    }else{
      exitImage = null;
    }
  }

  //--motion--(menu)
  public static void loadMenu(boolean isLoad) {
    if (isLoad) {
      // Releases the logo animation as the menu loads, since loadLogo(false) leaves it set.
      logoAnim = null;
      titleAnim = new MovableSprite(GameScreen.resources.loadSprite("/menu/title.anu"), 0, 0);
      menuBgAnim = new MovableSprite(GameScreen.resources.loadSprite("/menu/menubg.anu"), 0, 0);
      menuBgBombAnim = new MovableSprite(GameScreen.resources.loadSprite("/menu/menubgBomb.anu"), 0, 0);
      flyBomb1Anim = new MovableSprite(GameScreen.resources.loadSprite("/menu/flyBomb1.anu"), 0, 0);
      flyBomb2Anim = new MovableSprite(GameScreen.resources.loadSprite("/menu/flyBomb2.anu"), 0, 0);
      flyBombCopyAnim = new MovableSprite(GameScreen.resources.loadSprite("/menu/flyBomb2.anu"), 0, 0);
      starAAnim = new MovableSprite(GameScreen.resources.loadSprite("/menu/starA.anu"), 0, 0);
      starBAnim = new MovableSprite(GameScreen.resources.loadSprite("/menu/starB.anu"), 0, 0);
      starAAnim2 = new MovableSprite(GameScreen.resources.loadSprite("/menu/starA.anu"), 0, 0);
      starBAnim2 = new MovableSprite(GameScreen.resources.loadSprite("/menu/starB.anu"), 0, 0);
      // Covers the seven slots; the constructor must have allocated both arrays first, or
      // menuBigImages.length throws a NullPointerException.
      for (int i = 0; i < menuBigImages.length; i++) {
        int j;
        // File numbers start at 1: slot 0 reads menuBig1.png and slot 6 reads menuBig7.png.
        j = i + 1;
        menuBigImages[i] = AssetLoader.loadImage("/menu/menuBig"+j+".png");
        menuSmallImages[i] = AssetLoader.loadImage("/menu/menuSmall"+j+".png");
      }
    } else {
      titleAnim = null;
      menuBgAnim = null;
      menuBgBombAnim = null;
      flyBomb1Anim = null;
      flyBomb2Anim = null;
      flyBombCopyAnim = null;
      starAAnim = null;
      starBAnim = null;
      starAAnim2 = null;
      starBAnim2 = null;
      // Keeps the arrays themselves and only clears their slots, so a later loadMenu(true) can
      // refill them without reallocating.
      for (int i = 0; i < menuBigImages.length; i++) {
        menuBigImages[i] = null;
        menuSmallImages[i] = null;
      }
      // System.gc() only suggests a collection; it lets the VM reclaim the menu images before the
      // next screen loads its own.
      System.gc();
    }
  }

  /**
   * Allocates every fixed-size array that the load methods index into, then loads the
   * loading-screen assets, which no loadX method releases. Because it writes static fields, a
   * second instance replaces the arrays and drops whatever they held.
   */
  public UiResources(){
    coinImages = new Image[3];
    menuBigImages = new Image[7];
    menuSmallImages = new Image[7];
    roleHeadImages = new Image[6];
    mapRoleImages = new Image[6];
    choseMapImages = new Image[4];
    breakMapImages = new Image[3];
    roleAnims = new MovableSprite[6];
    loadingBgImage = AssetLoader.loadImage("/ui/loadingBg.png");
    loadingImage = AssetLoader.loadImage("/ui/loading.png");
    // GameScreen.resources must already be set, since loadSprite is called on it here.
    loadingWordAnim = new MovableSprite(GameScreen.resources.loadSprite("/ui/loadingWord.anu"), 0, 0);
  }

  //==loading==
  static public Image loadingBgImage;
  static public Image loadingImage;
  static public MovableSprite loadingWordAnim;



  //--motion--(ui)
  public static void loadChoose(boolean isLoad){
    // Loads the role and map selection screen: three chose sprites, six role sprites, the rect and
    // arrow images, and the map, head and map-role image arrays, each sized by the constructor.
    if(isLoad){
      choseAnim = new MovableSprite(GameScreen.resources.loadSprite("/ui/uiChose.anu"), 0, 0);
      choseMaskAnim = new MovableSprite(GameScreen.resources.loadSprite("/ui/uiChoseMask.anu"), 0, 0);
      choseBreakAnim = new MovableSprite(GameScreen.resources.loadSprite("/ui/uiChoseBreak.anu"), 0, 0);
      
      roleAnims[0] = new MovableSprite(GameScreen.resources.loadSprite("/ui/role1.anu"), 0, 0);
      roleAnims[1] = new MovableSprite(GameScreen.resources.loadSprite("/ui/role2.anu"), 0, 0);
      roleAnims[2] = new MovableSprite(GameScreen.resources.loadSprite("/ui/role3.anu"), 0, 0);
      roleAnims[3] = new MovableSprite(GameScreen.resources.loadSprite("/ui/role4.anu"), 0, 0);
      roleAnims[4] = new MovableSprite(GameScreen.resources.loadSprite("/ui/role5.anu"), 0, 0);
      roleAnims[5] = new MovableSprite(GameScreen.resources.loadSprite("/ui/role6.anu"), 0, 0);
      rectFireImage = AssetLoader.loadImage("/ui/rectFire.png");
      rectBombImage = AssetLoader.loadImage("/ui/rectBomb.png");
      rectSpeedImage = AssetLoader.loadImage("/ui/rectSpeed.png");
      softKeyImage = AssetLoader.loadImage("/ui/softKey.png");

      // The (i+1) keeps file names starting at 1, so the four slots read choseMap1.png to
      // choseMap4.png; breakMap, roleHead and mapRole below follow the same rule.
      for(int i = 0; i < choseMapImages.length; i++){
        choseMapImages[i] = AssetLoader.loadImage("/ui/choseMap"+(i+1)+".png");
      }
        for(int i = 0; i < breakMapImages.length; i++){
          breakMapImages[i] = AssetLoader.loadImage("/ui/breakMap"+(i+1)+".png");
        }
        breakMapPointImage = AssetLoader.loadImage("/ui/breakMapPoint.png");

        arrowRoleImage = AssetLoader.loadImage("/ui/arrow_role.png");
        arrowMapImage = AssetLoader.loadImage("/ui/arrow_map.png");
        for(int i = 0; i < roleHeadImages.length; i++){
          roleHeadImages[i] = AssetLoader.loadImage("/ui/roleHead"+(i+1)+".png");
        }
        roleNameImage =  AssetLoader.loadImage("/ui/roleName.png") ;

        for(int i = 0; i < mapRoleImages.length; i++){
          mapRoleImages[i] = AssetLoader.loadImage("/ui/mapRole"+(i+1)+".png");
        }
          mapStarImage = AssetLoader.loadImage("/ui/mapStar.png");
    }else{
      // The release clears each array slot but keeps the arrays, and then also clears state held
      // outside this class.
      choseAnim = null;
      choseMaskAnim = null;
      choseBreakAnim = null;
      for(int i = 0; i < roleAnims.length; i++){
        roleAnims[i] = null;
      }
      for(int i = 0; i < breakMapImages.length; i++){
        breakMapImages[i] = null;
      }
      rectFireImage = null;
      rectBombImage = null;
      rectSpeedImage = null;
      for(int i = 0; i < choseMapImages.length; i++){
        choseMapImages[i] = null;
      }
      softKeyImage = null;
      breakMapPointImage = null;
      arrowMapImage = null;
      for(int i = 0; i < roleHeadImages.length; i++){
        roleHeadImages[i] = null;
      }
      roleNameImage = null;
      for(int i = 0; i < mapRoleImages.length; i++){
        mapRoleImages[i] = null;
      }
      mapStarImage = null;
      // Clears every slot of the shared uiChose images in GameScreen.resources, not only this
      // screen's own fields.
      for(int i = 0; i < GameScreen.resources.uiChoseImages.length; i++){
        GameScreen.resources.uiChoseImages[i] = null;
      }
      // Leaving the choose screen also resets the board offset kept in GameScreen.gameData to 0,0.
      GameScreen.gameData.boardX = 0;
      GameScreen.gameData.boardY = 0;
      System.gc();
    }
  }

  //--motion--(gaming)
  public static void loadGaming(boolean isLoad){
    // Loads the in-game screen: the player marker, HUD and pickup sprites, the ready and tip-frame
    // sprites through loadGameReady(true), then the coin and HUD images, plus the teaching extras
    // in mode 3.
    if(isLoad){
      playerPointAnim = new MovableSprite(GameScreen.resources.loadSprite("/player/playerPoint.anu"), 0, 0);
      gamingAnim = new MovableSprite(GameScreen.resources.loadSprite("/ui/uiGaming.anu"), 0, 0);
      pickShieldAnim = new MovableSprite(GameScreen.resources.loadSprite("/item/pickShield.anu"), 0, 0);
      pickOppAnim = new MovableSprite(GameScreen.resources.loadSprite("/item/pickOpp.anu"), 0, 0);
      // The ready and tip-frame sprites belong to the game session. The false branch of this
      // method nulls them directly, together with uiScore0Image.
      loadGameReady(true);

      for(int i = 0; i < coinImages.length; i++){
        coinImages[i] = AssetLoader.loadImage("/item/coin_"+i+".png");
      }
        uiVsImage = AssetLoader.loadImage("/ui/uiVs.png");
        uiFImage = AssetLoader.loadImage("/ui/uiF.png");
        itemPrickNumImage = AssetLoader.loadImage("/ui/itemPrickNum.png");
        timeCountImage = AssetLoader.loadImage("/ui/timeCount.png");
        timeCountDownImage = AssetLoader.loadImage("/ui/timeCountDown.png");
        readyBombImage = AssetLoader.loadImage("/item/readyBomb.png");
        rectTipImage = AssetLoader.loadImage("/item/rectTip.png");

        //教学模式
        if(GameScreen.gameMode==3){
          tipNumAnim = new MovableSprite(GameScreen.resources.loadSprite("/ui/tipNum.anu"), 0, 0);
          // Loads role head slots 0 and 3 only, the portraits of the dialog's line and tip.
          roleHeadImages[0] = AssetLoader.loadImage("/ui/roleHead1.png");
          roleHeadImages[3] = AssetLoader.loadImage("/ui/roleHead4.png");
          // Nulling the first sprite before loading the second makes it collectable before the new
          // one is allocated, so both are not held at once.
          gamingAnim = null;
          gamingAnim = new MovableSprite(GameScreen.resources.loadSprite("/ui/uiGamingTeach.anu"), 0, 0);
        }
    }else{
      playerPointAnim = null;
      gamingAnim = null;
      // Also clears two gaming images kept on GameScreen.resources rather than in this class.
      GameScreen.resources.uiGaming2Image = null;
      GameScreen.resources.uiGaming3Image = null;
      pickShieldAnim = null;
      pickOppAnim = null;
      gameReadyAnim = null;
      tipFrameAnim = null;
      GameScreen.resources.uiScore0Image = null;

      for(int i = 0; i < coinImages.length; i++){
        coinImages[i] = null;
      }
      uiVsImage = null;
      uiFImage = null;
      itemPrickNumImage = null;
      timeCountImage = null;
      timeCountDownImage = null;
      readyBombImage = null;
      rectTipImage = null;
      // gameMode is read again at release time, so the teaching assets are freed only if gameMode
      // is still 3 when loadGaming(false) runs.
      if(GameScreen.gameMode==3){
        roleHeadImages[0] = null;
        roleHeadImages[3] = null;
        tipNumAnim = null;
        tipNumImage = null;
      }
      System.gc();
    }
  }

  //--motion--(gaming)
  public static void loadGameReady(boolean isLoad){
    // loadGaming(true) already calls the true branch, so calling it again afterwards replaces both
    // sprites with freshly loaded ones.
    if(isLoad){
      gameReadyAnim = new MovableSprite(GameScreen.resources.loadSprite("/ui/gameReady.anu"), 0, 0);
      tipFrameAnim = new MovableSprite(GameScreen.resources.loadSprite("/ui/tipFrame.anu"), 0, 0);
    }else{
      gameReadyAnim = null;
      tipFrameAnim = null;
      // Also drops the shared uiScore0Image, which loadGaming(false) and loadGameResult(false) clear
      // as well.
      GameScreen.resources.uiScore0Image = null;
    }
  }

  //--motion--(result)
  public static void loadGameResult(boolean isLoad){
    // Loads the time-up, win, lose and score sprites and the result images. softKeyImage is read
    // again here, replacing any copy another screen left in that shared field.
    if(isLoad){
      gameTimeupAnim = new MovableSprite(GameScreen.resources.loadSprite("/ui/gameTimeup.anu"), 0, 0);
      gameWinAnim = new MovableSprite(GameScreen.resources.loadSprite("/ui/gameWin.anu"), 0, 0);
      gameLoseAnim = new MovableSprite(GameScreen.resources.loadSprite("/ui/gameLose.anu"), 0, 0);
      uiScoreAnim = new MovableSprite(GameScreen.resources.loadSprite("/ui/uiScore.anu"), 0, 0);
      coinNumImage = AssetLoader.loadImage("/ui/coinNum.png");
      arrowSmallImage = AssetLoader.loadImage("/ui/arrow_small.png");
      softKeyImage = AssetLoader.loadImage("/ui/softKey.png");
    }else{
      gameWinAnim = null;
      gameLoseAnim = null;
      gameTimeupAnim = null;
      // Also clears two result images and both score caches kept on GameScreen.resources.
      GameScreen.resources.gameWin3Image = null;
      GameScreen.resources.gameLose1Image = null;
      uiScoreAnim = null;
      coinNumImage = null;
      arrowSmallImage = null;
      softKeyImage = null;
      GameScreen.resources.uiScore0Image = null;
      // Leaving the result screen also clears uiScore1Image, the same cache loadLeftMenu(false)
      // clears.
      GameScreen.resources.uiScore1Image = null;
      System.gc();
    }
  }

  //--motion--(leftMenu)
  public static void loadLeftMenu(boolean isLoad){
    // Loads or drops leftMenuAnim and arrowBigImage; unlike loadGameResult, it does not call
    // System.gc().
    if(isLoad){
      leftMenuAnim = new MovableSprite(GameScreen.resources.loadSprite("/ui/leftMenu.anu"), 0, 0);
      arrowBigImage = AssetLoader.loadImage("/ui/arrow_big.png");
    }else{
      leftMenuAnim = null;
      arrowBigImage = null;
      GameScreen.resources.uiScore1Image = null;
    }
  }


  //==motion==(help)
  public static void loadHelp(boolean isLoad){
    // Help, options and about each build their own helpBg and helpStar sprites into the same three
    // fields and null them on release. Only one of these screens can hold them at a time, and
    // releasing one after loading another clears the other's sprites.
    if(isLoad){
      helpBgAnim = new MovableSprite(GameScreen.resources.loadSprite("/ui/helpBg.anu"), 0, 0);
      helpStar1Anim = new MovableSprite(GameScreen.resources.loadSprite("/ui/helpStar1.anu"), 0, 0);
      helpStar2Anim = new MovableSprite(GameScreen.resources.loadSprite("/ui/helpStar2.anu"), 0, 0);
      menuSmall4Image = AssetLoader.loadImage("/menu/menuSmall4.png");
      softKeyImage = AssetLoader.loadImage("/ui/softKey.png");
      aboutImage = AssetLoader.loadImage("/ui/about.png");
    }else{
      helpBgAnim = null;
      helpStar1Anim = null;
      helpStar2Anim = null;
      menuSmall4Image = null;
      softKeyImage = null;
      aboutImage = null;
    }
  }
  static public MovableSprite helpBgAnim;
  static public MovableSprite helpStar1Anim;
  static public MovableSprite helpStar2Anim;
  static public Image menuSmall4Image;
  static public Image menuSmall3Image;
  /**
   * Loaded and released only by loadOptions.
   */
  static public Image musicImage;
  static public Image tipNumImage;
  static public Image menuSmall6Image;
  static public MovableSprite spareAnim;
  static public Image spareImageB;
  static public Image spareImageC;
  static public Image spareImageD;
    static public Image aboutImage;
  //==motion==(options)
  public static void loadOptions(boolean isLoad){
    // Uses the same help sprites and soft-key field as loadHelp and also reloads arrowRoleImage,
    // which loadChoose fills as well; the release nulls it for both.
    if(isLoad){
      helpBgAnim = new MovableSprite(GameScreen.resources.loadSprite("/ui/helpBg.anu"), 0, 0);
      helpStar1Anim = new MovableSprite(GameScreen.resources.loadSprite("/ui/helpStar1.anu"), 0, 0);
      helpStar2Anim = new MovableSprite(GameScreen.resources.loadSprite("/ui/helpStar2.anu"), 0, 0);
      menuSmall3Image = AssetLoader.loadImage("/menu/menuSmall3.png");
      musicImage = AssetLoader.loadImage("/ui/music.png");
      arrowRoleImage = AssetLoader.loadImage("/ui/arrow_role.png");
      softKeyImage = AssetLoader.loadImage("/ui/softKey.png");
    }else{
      helpBgAnim = null;
      helpStar1Anim = null;
      helpStar2Anim = null;
      menuSmall3Image = null;
      musicImage = null;
      arrowRoleImage = null;
      softKeyImage = null;
    }
  }

  //==motion==(about)
  public static void loadAbout(boolean isLoad){
    // Builds the same shared help sprites and soft-key image as loadHelp, plus the sixth small
    // menu image; no System.gc() follows the release.
    if(isLoad){
      menuSmall6Image = AssetLoader.loadImage("/menu/menuSmall6.png");
      softKeyImage = AssetLoader.loadImage("/ui/softKey.png");
      helpBgAnim = new MovableSprite(GameScreen.resources.loadSprite("/ui/helpBg.anu"), 0, 0);
      helpStar1Anim = new MovableSprite(GameScreen.resources.loadSprite("/ui/helpStar1.anu"), 0, 0);
      helpStar2Anim = new MovableSprite(GameScreen.resources.loadSprite("/ui/helpStar2.anu"), 0, 0);
    }else{
      menuSmall6Image = null;
      softKeyImage = null;
      helpBgAnim = null;
      helpStar1Anim = null;
      helpStar2Anim = null;
    }
  }

}
