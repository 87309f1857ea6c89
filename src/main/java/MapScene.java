/**
 * A tile map that builds actors by category and loads a stage for the current game mode.
 * updateScrollWindow picks a config string from GameScreen.gameMode together with chapter or
 * breakLevel, and passes it to parseConfig. It then places the player and any monsters in that
 * stage, sets GameUtil.timeLimit, and finally calls createBuffer. createBuffer derives the map
 * size in tiles from GameScreen.stage and applies the saved player settings. All of this works
 * through shared static state on GameScreen and GameUtil. Placement follows parseConfig in each
 * case, and createBuffer always runs last.
 */
public class MapScene extends TileMap
{
	public MapScene(int columns, int rows, boolean scroll, int tileSize, ImageCache images)
	{
		super(columns, rows, scroll, tileSize, images);
	}

	/**
	 * Returns null for any category other than 1, 2 or 3.
	 */
	public Actor createSprite(int category, int type, int state, int x, int y, int index)
	{
		Actor actor = null;

		// Each actor receives this scene as its map.
		switch (category)
		{
			case 1:
				actor = new Enemy(category, type, state, x, y, this);
				break;

			case 2:
				actor = new PlayerActor(category, type, state, x, y, this);
				break;

			case 3:
				// The last case has no break, but it ends the switch anyway.
				actor = new HazardEntity(category, type, state, x, y, this);
		}

		return actor;
	}

	public void releaseExtras() {}

	public void updateScrollWindow()
	{
		// Mode 0 selects by chapter 1 to 16. Any other chapter loads no map, but the time limit is
		// still reset and createBuffer still runs.
		if (GameScreen.gameMode == 0)
		{
			switch (GameScreen.chapter)
	        {
	        	case 1:
	        		// Each config has four semicolon-separated fields: a number, a name, a .md
	        		// path and a .png path. The chapter number does not match the map file:
	        		// chapter 1 loads map3 and chapter 3 loads map1.
	        		parseConfig("3;地图三;/map/map3.md;/map/map1.png");
	        		// Mode 0 positions sit on a 28-pixel grid, with x = 46 + 28k and y = 67 + 28k.
	        		// For example, 326 = 46 + 10 * 28 and 347 = 67 + 10 * 28.
	        		GameScreen.player.setPosition(326, 347);
	        		// Monsters a case does not place keep whatever position they already had.
	        		GameScreen.monsterA.placeAt(46, 67);
	        		break;

	        	case 2:
	        		parseConfig("2;地图二;/map/map2.md;/map/map1.png");
	        		GameScreen.player.setPosition(186, 347);
	        		GameScreen.monsterA.placeAt(186, 95);
	        		break;

	        	case 3:
	        		parseConfig("1;地图一;/map/map1.md;/map/map1.png");
	        		GameScreen.player.setPosition(270, 291);
	        		GameScreen.monsterA.placeAt(74, 151);
	        		GameScreen.monsterB.placeAt(326, 67);
	        		break;

	        	case 4:
	        		parseConfig("4;地图四;/map/map4.md;/map/map1.png");
	        		GameScreen.player.setPosition(46, 67);
	        		GameScreen.monsterA.placeAt(46, 347);
	        		GameScreen.monsterB.placeAt(326, 347);
	        		break;

	        	case 5:
	        		parseConfig("5;地图五;/map/map5.md;/map/map2.png");
	        		GameScreen.player.setPosition(326, 347);
	        		GameScreen.monsterA.placeAt(46, 67);
	        		break;

	        	case 6:
	        		parseConfig("6;地图六;/map/map6.md;/map/map2.png");
	        		GameScreen.player.setPosition(74, 319);
	        		GameScreen.monsterA.placeAt(270, 95);
	        		break;

	        	case 7:
	        		parseConfig("7;地图七;/map/map7.md;/map/map2.png");
	        		GameScreen.player.setPosition(46, 319);
	        		GameScreen.monsterA.placeAt(46, 95);
	        		GameScreen.monsterB.placeAt(326, 95);
	        		break;

	        	case 8:
	        		parseConfig("8;地图八;/map/map8.md;/map/map2.png");
	        		GameScreen.player.setPosition(242, 67);
	        		GameScreen.monsterA.placeAt(46, 347);
	        		break;

	        	case 9:
	        		// Chapters 9 and 10 use the same map files and positions as break levels 6 and
	        		// 9, but with different first fields.
	        		parseConfig("9;地图九;/map/breakMap6.md;/map/map3.png");
	        		GameScreen.player.setPosition(186, 67);
	        		GameScreen.monsterA.placeAt(186, 347);
	        		break;

	        	case 10:
	        		parseConfig("10;地图十;/map/breakMap9.md;/map/map3.png");
	        		GameScreen.player.setPosition(326, 67);
	        		GameScreen.monsterA.placeAt(46, 347);
	        		break;

	        	case 11:
	        		parseConfig("11;地图十一;/map/map11.md;/map/map3.png");
	        		GameScreen.player.setPosition(46, 347);
	        		GameScreen.monsterA.placeAt(46, 67);
	        		GameScreen.monsterB.placeAt(326, 67);
	        		break;

	        	case 12:
	        		parseConfig("12;地图十二;/map/map12.md;/map/map3.png");
	        		GameScreen.player.setPosition(102, 67);
	        		GameScreen.monsterA.placeAt(74, 263);
	        		GameScreen.monsterB.placeAt(298, 347);
	        		break;

	        	case 13:
	        		parseConfig("13;地图十三;/map/map13.md;/map/map4.png");
	        		GameScreen.player.setPosition(46, 347);
	        		GameScreen.monsterA.placeAt(186, 67);
	        		break;

	        	case 14:
	        		parseConfig("14;地图十四;/map/map14.md;/map/map4.png");
	        		GameScreen.player.setPosition(326, 67);
	        		GameScreen.monsterA.placeAt(74, 347);
	        		break;

	        	case 15:
	        		parseConfig("15;地图十五;/map/map15.md;/map/map4.png");
	        		GameScreen.player.setPosition(326, 347);
	        		GameScreen.monsterA.placeAt(46, 67);
	        		GameScreen.monsterB.placeAt(326, 67);
	        		break;

	        	case 16:
	        		parseConfig("16;地图十六;/map/map16.md;/map/map4.png");
	        		GameScreen.player.setPosition(46, 347);
	        		GameScreen.monsterA.placeAt(46, 67);
	        		GameScreen.monsterB.placeAt(326, 67);
	        		break;
	        }

			// Five minutes for every mode 0 stage.
			GameUtil.timeLimit = 300000;
		}
		else if (GameScreen.gameMode == 1)
		{
			// Mode 1 picks by breakLevel 1 to 20; any other value changes neither the map nor the time
			// limit.
			switch (GameScreen.breakLevel)
			{
				case 1:
					parseConfig("23;地图二三;/map/breakMap1.md;/map/map1.png");
		        	// Stages with a 60000 ms (one minute) limit and no monsters either set
		        	// dodgeStage or only set a start position.
		        	GameUtil.timeLimit = 60000;
		        	GameScreen.player.setPosition(150, 160);
		        	// Nothing in this method sets dodgeStage back to false.
		        	GameScreen.player.dodgeStage = true;
					break;

				case 2:
	        		parseConfig("24;地图二四;/map/breakMap2.md;/map/map1.png");
	        		GameUtil.timeLimit = 300000;
		        	// Only this case sets no position, so the player keeps its previous
		        	// coordinates.
		        	GameScreen.player.updateMovement();
		        	break;

				case 3:
	        		parseConfig("25;地图二五;/map/breakMap3.md;/map/map1.png");
	        		GameUtil.timeLimit = 300000;
	        		GameScreen.player.setPosition(242, 347);
	        		// monsterC is placed only here and in mode 3.
	        		GameScreen.monsterC.placeAt(186, 67);
	        		break;

				case 4:
	        		// Break level 4 repeats chapter 1 exactly, including its first field, 3.
	        		// Levels 17, 19 and 20 likewise repeat chapters 13, 15 and 16.
	        		parseConfig("3;地图三;/map/map3.md;/map/map1.png");
	        		GameScreen.player.setPosition(326, 347);
	        		GameScreen.monsterA.placeAt(46, 67);
	        		GameUtil.timeLimit = 300000;
					break;

				case 5:
	        		parseConfig("27;地图二七;/map/breakMap5.md;/map/map1.png");
	        		// Mode 1 positions off the 28-pixel grid appear only in some cases, such as
	        		// (150, 160), (211, 183) and (130, 179).
	        		GameScreen.player.setPosition(186, 151);
	        		GameUtil.timeLimit = 60000;
					break;

				case 6:
	        		parseConfig("28;地图二八;/map/breakMap6.md;/map/map3.png");
	        		GameScreen.player.setPosition(186, 67);
	        		GameScreen.monsterA.placeAt(186, 347);
	        		GameUtil.timeLimit = 300000;
					break;

				case 7:
	        		parseConfig("29;地图二九;/map/breakMap7.md;/map/map3.png");
	        		GameScreen.player.setPosition(130, 179);
	        		GameUtil.timeLimit = 60000;
	        		GameScreen.player.dodgeStage = true;
					break;

				case 8:
	        		parseConfig("30;地图三十;/map/breakMap8.md;/map/map3.png");
	        		GameScreen.player.setPosition(46, 263);
	        		GameUtil.timeLimit = 300000;
		        	GameScreen.player.updateMovement();
					break;

				case 9:
	        		parseConfig("31;地图三十一;/map/breakMap9.md;/map/map3.png");
	        		GameScreen.player.setPosition(326, 67);
	        		GameScreen.monsterA.placeAt(46, 347);
	        		GameUtil.timeLimit = 300000;
					break;

				case 10:
	        		parseConfig("32;地图三十二;/map/breakMap10.md;/map/map3.png");
	        		GameScreen.player.setPosition(186, 151);
	        		GameUtil.timeLimit = 60000;
					break;

				case 11:
	        		parseConfig("33;地图三十三;/map/breakMap11.md;/map/map2.png");
	        		GameScreen.player.setPosition(211, 183);
	        		GameUtil.timeLimit = 300000;
		        	GameScreen.player.updateMovement();
					break;

				case 12:
	        		parseConfig("34;地图三十四;/map/breakMap12.md;/map/map2.png");
	        		GameScreen.player.setPosition(130, 179);
	        		GameUtil.timeLimit = 60000;
	        		GameScreen.player.dodgeStage = true;
					break;

				case 13:
	        		// Levels 13 and 14 reuse the map5 and map6 files and positions of chapters 5
	        		// and 6, under first fields 35 and 36.
	        		parseConfig("35;地图三十五;/map/map5.md;/map/map2.png");
	        		GameScreen.player.setPosition(326, 347);
	        		GameScreen.monsterA.placeAt(46, 67);
	        		GameUtil.timeLimit = 300000;
					break;

				case 14:
	        		parseConfig("36;地图三十六;/map/map6.md;/map/map2.png");
	        		GameScreen.player.setPosition(74, 319);
	        		GameScreen.monsterA.placeAt(270, 95);
	        		GameUtil.timeLimit = 300000;
					break;

				case 15:
	        		parseConfig("37;地图三十七;/map/breakMap15.md;/map/map2.png");
	        		GameScreen.player.setPosition(186, 151);
	        		GameUtil.timeLimit = 60000;
					break;

				case 16:
	        		parseConfig("38;地图三十八;/map/breakMap16.md;/map/map4.png");
	        		GameScreen.player.setPosition(130, 179);
	        		GameUtil.timeLimit = 60000;
		        	GameScreen.player.dodgeStage = true;
					break;

				case 17:
	        		parseConfig("13;地图十三;/map/map13.md;/map/map4.png");
	        		GameScreen.player.setPosition(46, 347);
	        		GameScreen.monsterA.placeAt(186, 67);
	        		GameUtil.timeLimit = 300000;
					break;

				case 18:
	        		parseConfig("40;地图四十;/map/breakMap18.md;/map/map4.png");
	        		GameScreen.player.setPosition(270, 319);
	        		GameUtil.timeLimit = 300000;
		        	GameScreen.player.updateMovement();
					break;

				case 19:
	        		parseConfig("15;地图十五;/map/map15.md;/map/map4.png");
	        		GameScreen.player.setPosition(326, 347);
	        		GameScreen.monsterA.placeAt(46, 67);
	        		GameScreen.monsterB.placeAt(326, 67);
	        		GameUtil.timeLimit = 300000;
	        		break;

				case 20:
	        		parseConfig("16;地图十六;/map/map16.md;/map/map4.png");
	        		GameScreen.player.setPosition(46, 347);
	        		GameScreen.monsterA.placeAt(46, 67);
	        		GameScreen.monsterB.placeAt(326, 67);
	        		GameUtil.timeLimit = 300000;
	        		break;

			}
		}
		else if (GameScreen.gameMode == 2)
		{
		}
		else if (GameScreen.gameMode == 3)
		{
    		// Mode 3 loads a single fixed map. Mode 2 loads none and only reaches createBuffer.
    		parseConfig("33;地图三十三;/map/teachMap.md;/map/mapTeach.png");
    		System.out.println("加载地图33!!!!!!!!!!!!");
    		GameScreen.player.setPosition(100, 324);
    		GameUtil.timeLimit = 300000;

    		GameScreen.monsterC.placeAt(210, 240);
    		// monsterC also gets a target of 1 and a group of 0, which no other mode sets here.
    		GameScreen.monsterC.setTarget(1);
    		GameScreen.monsterC.setGroup(0);
		}

		// This runs for every mode, including mode 2 and out-of-range levels, which keep the
		// previously parsed stage.
		createBuffer();
	}

	// Derives the map size in 28-pixel tiles and applies the stored player settings
	private void createBuffer()
	{
		// Integer division drops any partial tile; a 400-pixel-wide stage gives 14 tiles.
		GameScreen.mapWidth = GameScreen.stage.getPixelWidth() / 28;
		GameScreen.mapHeight = GameScreen.stage.getPixelHeight() / 28;
	    // The stored range, bomb and speed choices are applied again after every stage load.
	    GameScreen.player.applySettings(GameScreen.gameData.chosenRange, GameScreen.gameData.chosenBombs, GameScreen.gameData.chosenSpeed);
	}
}
