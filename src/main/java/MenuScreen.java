/**
 * Routes key presses to the handler for the current screen and holds the menu, selection, timing
 * and round-setup values those handlers share. handleKey picks a handler from game.screenState,
 * and handleGameplayKey picks again from the player's state, so two levels of state decide what a
 * key does. Most handlers change the screen or player state, move a wrapping index, raise flags
 * for other classes, or switch music through game.dialog. Starting, leaving or resetting a round
 * sets screen state 6 and queues an action number on the game. openPauseMenu must run before pause
 * option 0, because resuming restores the player state and timing that it saved.
 */
public class MenuScreen {
    private GameScreen game;
    public boolean reversed;
    public int selectedItem;
    public int previousItem;
    /**
     * Each entry moves with selectedItem in handleMenuKey and wraps within 0 to 6. previousLevels
     * holds the values from before the latest move.
     */
    public int[] itemLevels;
    public int[] previousLevels;
    public int scrollIndex;
    public int subIndex;
    public int pendingValue;
    public int optionIndex;
    public int rowIndex;
    /**
     * Role tables indexed by selectedButton in startRound. The six entries match the 0 to 5 range
     * that moveButtonUp and moveButtonDown keep.
     */
    public int[] roleRanges;
    public int[] roleBombs;
    public int[] roleSpeeds;
    public int chosenRange;
    public int chosenBombs;
    public int chosenSpeed;
    public int[] slotCounts;
    public int[] slotTimers;
    public int[] fieldCounts;
    public int[] fieldTimers;
    public int[] xPositions;
    public int[] yPositions;
    /**
     * dropTimer, lockTimer and moveDelay are zeroed on every main-menu move. moveDelay goes back
     * to 8 whenever the selection screens are reset.
     */
    public int dropTimer;
    public int lockTimer;
    public int moveDelay;
    public int[] widthTable;
    public int[] heightTable;
    public int selectedButton;
    public int boardX;
    public int boardY;
    public int pageIndex;
    public int pageCount;
    public int[] spriteXs;
    public int[] spriteYs;
    public int[] spriteWidths;
    public int[] spriteHeights;
    public int tickCount;
    /**
     * Number of unlocked levels. It bounds levelChoice in handleStageKey and grows by one in
     * checkLevelUp.
     */
    public int levelCount;
    public boolean levelCleared;
    /**
     * Lessons finished in gameMode 3, counted in handleRoundEndKey. While it is positive, menu
     * items 0 and 1 queue actions 8 and 9 instead of starting another lesson.
     */
    public int teachCount;
    public int levelChoice;
    public int scoreDelta;
    public boolean pendingExit;
    /**
     * Set by the first confirm press in handleDialogKey. Nothing in this class clears it.
     */
    public boolean confirmed;
    public int[] titleY;
    public int[] titleX;
    public int[] frameDelays;
    public int[] frameOffsets;
    public boolean resetRequested;
    public boolean backRequested;
    public boolean disabled;
    public int animFrame;
    /**
     * True when options or help were opened from the main menu, false when opened from the pause
     * menu. It decides where closing them returns to and which background track loops.
     */
    public boolean altMode;
    public boolean helpShown;
    public int sequenceIndex;
    public int sequenceStep;
    public int savedX;
    public int speed;
    public int timeoutMs;
    public int pendingAction;
    public int counter;
    public int bonus;
    public int penalty;
    public boolean quitRequested;
    public boolean practiceMode2;
    /**
     * Dart and remote bomb counts kept between rounds. Several paths reset both to 3.
     */
    public int savedDarts;
    public int savedRemoteBombs;
    public int baseY;
    public int baseX;
    public int focusIndex;
    /**
     * Set by pause option 3 and cleared by result option 1. It tells handleQuitPromptKey which
     * screen a cancel returns to and whether the pause menu must be unloaded.
     */
    private boolean practiceMode;
    // Round flags shared by the hero, the script (HazardEntity), Enemy and Bullet.
    public boolean alertActive;
    public boolean blinkOn;
    public boolean detonatePending;
    public boolean gateOpen;
    public boolean itemsLocked;
    public boolean puzzleSolved;
    public boolean scriptStarted;
    public boolean skipRequested;
    public boolean stepDone;

    public MenuScreen(GameScreen game) {
        // Five entries, starting at 5, 6, 1, 2, 3, that each wrap within 0 to 6 as the menu moves.
        itemLevels = new int[]{5, 6, 1, 2, 3};
        previousLevels = new int[]{0, 0, 0, 0, 0};
        roleRanges = new int[]{1, 2, 1, 1, 2, 2};
        roleBombs = new int[]{0, 0, 1, 0, 1, 1};
        roleSpeeds = new int[]{4, 4, 3, 4, 5, 5};
        xPositions = new int[]{231, 172, 158, 177, 231};
        yPositions = new int[]{114, 147, 226, 261, 295};
        widthTable = new int[]{40, 108, 176, 2, 72, 142};
        heightTable = new int[]{128, 128, 128, 184, 184, 184};
        spriteXs = new int[]{131, 93, 118, 84, 48, 64, 96, 128, 159, 177, 164, 120, 138, 98, 66, 42, 67, 8, 36, 100};
        spriteYs = new int[]{31, 39, 73, 79, 83, 115, 104, 122, 97, 122, 153, 160, 200, 188, 186, 228, 267, 260, 294, 290};
        spriteWidths = new int[]{103, 128, 94, 56, 74, 106, 138, 169, 187, 174, 130, 148, 108, 76, 52, 77, 18, 46, 110};
        spriteHeights = new int[]{49, 83, 89, 98, 125, 114, 132, 107, 132, 163, 170, 210, 198, 196, 238, 277, 270, 304, 300};
        titleY = new int[]{84};
        titleX = new int[]{175};
        frameDelays = new int[]{3, 2, 2, 2, 2, 8, 12, 14, 14, 12, 7, 8};
        frameOffsets = new int[]{11, 9, 7, 5, 3, 3, 3, 4, 6, 11, 11, 11};
        baseY = 84;
        baseX = 38;
        this.game = game;
        this.reversed = false;
        this.disabled = false;
        this.helpShown = false;
        this.subIndex = 0;
        this.pendingValue = 0;
        this.optionIndex = 0;
        this.rowIndex = 0;
        this.selectedItem = 0;
        this.scrollIndex = 0;
        this.slotCounts = new int[3];
        this.slotTimers = new int[3];
        this.fieldCounts = new int[4];
        this.fieldTimers = new int[4];
        this.selectedButton = 0;
        this.pendingExit = false;
        this.quitRequested = false;
        // 8 is the same move delay that resetGame and the back paths restore.
        this.moveDelay = 8;
        // With one unlocked level, handleStageKey can only choose levelChoice 0 until checkLevelUp
        // raises this.
        this.levelCount = 1;
        this.tickCount = 20;
        this.pageCount = 16;
        this.speed = 1;
        this.timeoutMs = 8000;
        this.bonus = 0;
        this.penalty = 0;
        // Both counts start at 3, the same default that the menu, result and lesson paths restore.
        this.savedDarts = 3;
        this.savedRemoteBombs = 3;
    }

    /**
     * A screen state with no case here ignores the key, because the switch has no default.
     */
    public void handleKey(int keyCode) {
        switch (this.game.screenState) {
        case 9:
            handleHelpKey(keyCode);
            break;
        case 4:
            handleGameplayKey(keyCode);
            break;
        case 2:
            handleSplashKey(keyCode);
            break;
        case -1:
            handleSuspendedKey(keyCode);
            break;
        case 5:
            handleMenuKey(keyCode);
            break;
        case 10:
            handleLevelSelectKey(keyCode);
            break;
        case 11:
            handleBreakRoleKey(keyCode);
            break;
        case 13:
            handleStageKey(keyCode);
            break;
        case 14:
            handleMusicKey(keyCode);
            break;
        case 16:
            handleCreditsKey(keyCode);
            break;
        case 22:
            handleExitPromptKey(keyCode);
            break;
        case 23:
            handleUrlKey(keyCode);
            break;
        case 24:
            handleQuitPromptKey(keyCode);
        }
    }

    /**
     * Acts only on gameplay screen 4 while the player is in free-play state 0. It stops walking
     * and clears the held flag and lastKey, so nothing keeps moving the player.
     */
    public void handleIdleKey(int keyCode) {
        if (4 == this.game.screenState && this.game.player.state == 0) {
            this.game.player.setMoving(false);
            this.game.keyHeld = false;
            this.game.lastKey = 0;
        }

    }

    /**
     * focusIndex toggles between 0 and 1, so each direction key flips between the two positions;
     * for example, 1 plus key 54 gives 2, which wraps to 0. Key -7 returns to main menu screen 5
     * if help was opened from the menu (altMode). Otherwise it returns to gameplay screen 4 in
     * player state 11, which handleGameplayKey sends to the pause menu.
     */
    public void handleHelpKey(int keyCode) {
        this.game.keyHeld = false;
        switch (keyCode) {
        case -7:
            if (this.altMode) {
                UiResources.loadHelp(false);
                this.game.screenState = 5;
            } else {
                this.game.screenState = 4;
                this.game.player.state = 11;
                UiResources.loadHelp(false);
            }
            // Help always reopens at position 0.
            this.focusIndex = 0;
            break;
        case -4:
        case 54:
            this.focusIndex++;
            if (this.focusIndex > 1) {
                this.focusIndex = 0;
            }
            break;
        case -3:
        case 52:
            this.focusIndex--;
            if (this.focusIndex < 0) {
                this.focusIndex = 1;
            }
            break;
        default:
            return;
        }
    }

    /**
     * Only key -7 responds. It unloads the about resources and returns to main menu screen 5.
     */
    public void handleCreditsKey(int keyCode) {
        switch (keyCode) {
        case -7:
            UiResources.loadAbout(false);
            this.game.screenState = 5;
            break;
        default:
            return;
        }
    }

    /**
     * Key -7 moves on to screen 23, which handleKey sends to handleUrlKey. Key -6 cancels back to
     * main menu screen 5.
     */
    public void handleExitPromptKey(int keyCode) {
        this.game.keyHeld = false;
        switch (keyCode) {
        case -7:
            this.game.screenState = 23;
            UiResources.loadExit(true);
            break;
        case -6:
            this.game.screenState = 5;
            break;
        default:
            return;
        }
    }

    /**
     * Both keys quit. Key -6 first tries to open the portal address, but openUrl's result is
     * ignored, so the quit happens whether or not the request succeeded.
     */
    public void handleUrlKey(int keyCode) {
        this.game.keyHeld = false;
        switch (keyCode) {
        case -7:
            this.game.midlet.quit();
            break;
        case -6:
            openUrl("http://portal.example/go/more");
            this.game.midlet.quit();
            break;
        default:
            return;
        }
    }

    /**
     * Screen 24 is reached from pause option 3 with practiceMode true, or from result option 1
     * with it false. Cancelling (-7) returns to the matching player state: 11 for the pause menu,
     * 10 for the result screen.
     */
    public void handleQuitPromptKey(int keyCode) {
        this.game.keyHeld = false;
        switch (keyCode) {
        case -7:
            if (practiceMode) {
                game.screenState = 4;
                game.player.state = 11;
            } else {
                game.screenState = 4;
                game.player.state = 10;
            }
            break;
        // On confirm from the pause path, the pause menu is unloaded. In gameMode 1, checkLevelUp
        // runs before resetGame, so a cleared level is unlocked and saved before the round is torn
        // down.
        case -6:
            if (practiceMode) {
                UiResources.loadLeftMenu(false);
            } else if (game.gameMode == 1) {
                checkLevelUp();
            }
            resetGame();
            break;
        default:
            return;
        }
    }

    /**
     * Any of the four direction keys toggles music. Key -7 closes the options and returns the same
     * way as handleHelpKey: to screen 5 from the menu, or to the pause state 11 from gameplay.
     */
    public void handleMusicKey(int keyCode) {
        this.game.keyHeld = false;
        switch (keyCode) {
        case -3:
        case -4:
        case 52:
        case 54:
            // animFrame switches between 0 and 38, with 0 meaning music is on. Turning
            // it back on loops the track that matches altMode.
            if (this.animFrame == 0) {
                this.animFrame = 38;
                this.game.musicOn = false;
                // Music is stopped here but no track is loaded again until it is switched back on.
                this.game.dialog.stop();
            } else if (this.animFrame == 38) {
                this.animFrame = 0;
                this.game.musicOn = true;
                if (this.altMode) {
                    this.game.dialog.load(UiResources.bgmPaths[0]);
                    this.game.dialog.setLoopCount(-1);
                    this.game.dialog.play();
                } else {
                    this.game.dialog.load(UiResources.bgmPaths[1]);
                    this.game.dialog.setLoopCount(-1);
                    this.game.dialog.play();
                }
            }
            break;
        case -7:
            if (this.altMode) {
                UiResources.loadOptions(false);
                this.game.screenState = 5;
            } else {
                this.game.screenState = 4;
                this.game.player.state = 11;
                UiResources.loadOptions(false);
            }
            break;
        default:
            return;
        }
    }

    /**
     * Both options move to screen 21. Pressing -6 also plays the logo track once and turns
     * music on, which later music restarts check before playing.
     */
    private void handleSplashKey(int keyCode) {
        this.game.keyHeld = false;
        switch (keyCode) {
        case -7:
            UiResources.loadLogo(false);
            // 38 records music as off, so the next toggle in handleMusicKey takes the branch that
            // turns it on.
            this.animFrame = 38;
            this.game.screenState = 21;
            this.game.musicOn = false;
            break;
        case -6:
            this.game.dialog.load("/logo.mid");
            // A loop count of 1 is used only for the logo track; the background tracks elsewhere
            // use -1.
            this.game.dialog.setLoopCount(1);
            this.game.dialog.play();
            UiResources.loadLogo(false);
            this.animFrame = 0;
            this.game.screenState = 21;
            this.game.musicOn = true;
            break;
        default:
            return;
        }
    }

    /**
     * Paired keys move the selection: 56 and -2 step forward, 50 and -1 step back. selectedItem
     * wraps within 0 to 6, while scrollIndex wraps separately within 0 to 5 and sets the frame of
     * the background and star animations. For example, a forward step from item 6 gives item 0,
     * and scrollIndex 5 becomes 0.
     */
    public void handleMenuKey(int keyCode) {
        this.game.keyHeld = false;
        switch (keyCode) {
        case -2:
        case 56:
            this.previousItem = this.selectedItem;
            this.selectedItem++;
            if (this.selectedItem > 6) {
                this.selectedItem = 0;
            }
            // Every itemLevels entry rotates one step with the selection, and previousLevels keeps
            // the old values. For example, an entry of 6 becomes 0 while previousLevels records 6.
            for (int i = 0; i < itemLevels.length; i++) {
                this.previousLevels[i] = itemLevels[i];
                itemLevels[i]++;
                if (itemLevels[i] > 6) {
                    itemLevels[i] = 0;
                }
            }
            this.scrollIndex++;
            if (this.scrollIndex > 5) {
                this.scrollIndex = 0;
                UiResources.menuBgAnim.setFrame(this.scrollIndex);
                UiResources.starAAnim.setFrame(this.scrollIndex);
                UiResources.starBAnim.setFrame(this.scrollIndex);
                UiResources.starAAnim2.setFrame(this.scrollIndex);
                UiResources.starBAnim2.setFrame(this.scrollIndex);
            } else {
                UiResources.menuBgAnim.setFrame(this.scrollIndex);
                UiResources.starAAnim.setFrame(this.scrollIndex);
                UiResources.starBAnim.setFrame(this.scrollIndex);
                UiResources.starAAnim2.setFrame(this.scrollIndex);
                UiResources.starBAnim2.setFrame(this.scrollIndex);
            }
            // Frame 2 of the bomb animation is set on every move in either direction.
            UiResources.menuBgBombAnim.setFrame(2);
            this.moveDelay = 0;
            this.dropTimer = 0;
            this.lockTimer = 0;
            break;
        case -1:
        case 50:
            this.previousItem = this.selectedItem;
            this.selectedItem--;
            if (this.selectedItem < 0) {
                this.selectedItem = 6;
            }
            for (int i = 0; i < itemLevels.length; i++) {
                this.previousLevels[i] = itemLevels[i];
                itemLevels[i]--;
                if (itemLevels[i] < 0) {
                    itemLevels[i] = 6;
                }
            }
            this.scrollIndex--;
            if (this.scrollIndex < 0) {
                this.scrollIndex = 5;
                UiResources.menuBgAnim.setFrame(this.scrollIndex);
                UiResources.starAAnim.setFrame(this.scrollIndex);
                UiResources.starBAnim.setFrame(this.scrollIndex);
                UiResources.starAAnim2.setFrame(this.scrollIndex);
                UiResources.starBAnim2.setFrame(this.scrollIndex);
            } else {
                UiResources.menuBgAnim.setFrame(this.scrollIndex);
                UiResources.starAAnim.setFrame(this.scrollIndex);
                UiResources.starBAnim.setFrame(this.scrollIndex);
                UiResources.starAAnim2.setFrame(this.scrollIndex);
                UiResources.starBAnim2.setFrame(this.scrollIndex);
            }
            UiResources.menuBgBombAnim.setFrame(2);
            this.moveDelay = 0;
            this.dropTimer = 0;
            this.lockTimer = 0;
            break;
        case -5:
        case 53:
            switch (this.selectedItem) {
            case 0:
                // Before any lesson is finished, items 0 and 1 both start a gameMode 3 lesson
                // directly. After that, each queues its own action through screen 6.
                if (this.teachCount > 0) {
                    this.game.screenState = 6;
                    this.game.queueAction(8);
                } else {
                    game.gameMode = 3;
                    this.resetRequested = true;
                    this.startRound();
                }
                break;
            case 1:
                if (this.teachCount > 0) {
                    this.game.screenState = 6;
                    this.game.queueAction(9);
                } else {
                    game.gameMode = 3;
                    this.resetRequested = true;
                    this.startRound();
                }
                break;
            case 2:
                // altMode true makes closing the options return to main menu screen 5 rather than
                // to the pause menu.
                UiResources.loadOptions(true);
                this.altMode = true;
                this.game.screenState = 14;
                break;
            case 3:
                UiResources.loadHelp(true);
                this.altMode = true;
                this.game.screenState = 9;
                break;
            case 4:
                // Opens the portal address, then quits whatever openUrl returns.
                this.openUrl("http://portal.example/go/more");
                this.game.midlet.quit();
                break;
            case 5:
                // Screen 22 is the exit prompt that handleExitPromptKey answers.
                this.game.screenState = 22;
                break;
            // Item 6 always restarts gameMode 3 with the default darts and remote bombs of 3.
            case 6:
                this.savedRemoteBombs = 3;
                this.savedDarts = 3;
                game.gameMode = 3;
                this.resetRequested = true;
                this.startRound();
                break;
            }
            break;
        default:
            return;
        }
    }

    /**
     * Level select. pageIndex wraps within 0 to pageCount - 1, and the stage number is pageIndex +
     * 1, so it is one-based. Starting or leaving is allowed only after choseAnim reaches frame
     * 3.
     */
    public void handleLevelSelectKey(int keyCode) {
        this.game.keyHeld = false;
        switch (keyCode) {
        case -6:
        case -5:
        case 53:
            if (UiResources.choseAnim.getFrameIndex() == 3 && this.selectedButton < 6) {
                // The stage number is one-based: pageIndex 0 starts chapter 1, and pageIndex 15
                // with pageCount 16 starts chapter 16.
                GameScreen.chapter = this.pageIndex + 1;
                this.startRound();
            }
            break;
        case -7:
            if (UiResources.choseAnim.getFrameIndex() == 3) {
                // Leaving clears the intro step, both animation frames, the button, the page and
                // the move delay, so coming back starts from the first page.
                this.game.introStep = 0;
                UiResources.choseAnim.setFrame(0);
                UiResources.choseMaskAnim.setFrame(0);
                this.selectedButton = 0;
                this.pageIndex = 0;
                this.moveDelay = 8;
                this.game.screenState = 6;
                this.game.queueAction(3);
            }
            break;
        case -1:
        case 50:
            // Every page change sets the mask animation to frame 2.
            UiResources.choseMaskAnim.setFrame(2);
            this.pageIndex--;
            if (this.pageIndex < 0) {
                // Moving back from page 0 wraps to the last page, for example 15 when pageCount is
                // 16.
                this.pageIndex = this.pageCount - 1;
            }
            break;
        case -2:
        case 56:
            UiResources.choseMaskAnim.setFrame(2);
            this.pageIndex++;
            if (this.pageIndex > this.pageCount - 1) {
                this.pageIndex = 0;
            }
            break;
        case -4:
        case 54:
            this.moveButtonDown();
            break;
        case -3:
        case 52:
            this.moveButtonUp();
            break;
        default:
            return;
        }
    }

    /**
     * Backing out requires choseBreakAnim to be at frame 1. It resets the button and the move delay
     * before queuing action 3.
     */
    public void handleBreakRoleKey(int keyCode) {
        this.game.keyHeld = false;
        switch (keyCode) {
        case -6:
        case -5:
        case 53:
            if (this.selectedButton < 6) {
                // Confirm goes to stage screen 13, which handleStageKey answers. selectedButton is
                // kept, and startRound later reads it for the role values.
                this.game.screenState = 13;
            }
            break;
        case -7:
            if (UiResources.choseBreakAnim.getFrameIndex() == 1) {
                this.selectedButton = 0;
                this.moveDelay = 8;
                UiResources.choseBreakAnim.setFrame(0);
                this.game.screenState = 6;
                this.game.queueAction(3);
            }
            break;
        case -3:
        case 52:
            this.moveButtonUp();
            break;
        case -4:
        case 54:
            this.moveButtonDown();
            break;
        default:
            return;
        }
    }

    /**
     * levelChoice wraps within 0 to levelCount - 1, so only unlocked levels can be chosen.
     * GameScreen.breakLevel is levelChoice + 1, so it is one-based.
     */
    public void handleStageKey(int keyCode) {
        this.game.keyHeld = false;
        switch (keyCode) {
        case -7:
            // Backing out to role screen 11 keeps levelChoice, so returning shows the same level.
            this.game.screenState = 11;
            break;
        case -6:
        case -5:
        case 53:
            GameScreen.breakLevel = this.levelChoice + 1;
            this.startRound();
            break;
        case -1:
        case 50:
            this.levelChoice--;
            if (this.levelChoice < 0) {
                // Wraps to the highest unlocked level; with levelCount 3, moving back from 0 gives
                // 2.
                this.levelChoice = this.levelCount - 1;
            }
            break;
        case -2:
        case 56:
            this.levelChoice++;
            if (this.levelChoice > this.levelCount - 1) {
                this.levelChoice = 0;
            }
            break;
        default:
            return;
        }
    }

    /**
     * Moves the role selection back within 0 to 5; for example, 0 wraps to 5. Every role animation
     * is set to frame 0 first, so only the selected one is left at frame 1.
     */
    private void moveButtonUp() {
        this.selectedButton--;
        if (this.selectedButton < 0) {
            this.selectedButton = 5;
        }
        if (this.selectedButton < 6) {
            for (int i = 0; i < UiResources.roleAnims.length; i++) {
                UiResources.roleAnims[i].setFrame(0);
            }
            UiResources.roleAnims[this.selectedButton].setFrame(1);
        }
    }

    /**
     * Moves the role selection forward within 0 to 5; for example, 5 wraps to 0. The highlight is
     * redrawn the same way as in moveButtonUp.
     */
    private void moveButtonDown() {
        this.selectedButton++;
        if (this.selectedButton > 5) {
            this.selectedButton = 0;
        }
        if (this.selectedButton < 6) {
            for (int i = 0; i < UiResources.roleAnims.length; i++) {
                UiResources.roleAnims[i].setFrame(0);
            }
            UiResources.roleAnims[this.selectedButton].setFrame(1);
        }
    }

    /**
     * If music is on, restarts the second background track on a loop, then copies the role values
     * for selectedButton and queues action 4 through screen 6. For example, button 4 gives range
     * 2, bombs 1 and speed 5. Main menu paths do not set selectedButton, so they use the last role
     * chosen, or 0 after a reset.
     */
    private void startRound() {
        if (this.game.musicOn) {
            this.game.dialog.stop();
            this.game.dialog.load(UiResources.bgmPaths[1]);
            this.game.dialog.setLoopCount(-1);
            this.game.dialog.play();
        }
        this.chosenRange = this.roleRanges[this.selectedButton];
        this.chosenBombs = this.roleBombs[this.selectedButton];
        this.chosenSpeed = this.roleSpeeds[this.selectedButton];
        this.game.screenState = 6;
        this.game.queueAction(4);
    }

    /**
     * Routes keys by player state. In state 0 both handlers run, but handlePlayKey only acts when
     * gameMode is not 3 and handleTutorialPlayKey only when it is 3, so exactly one of them responds to
     * a key.
     */
    public void handleGameplayKey(int keyCode) {
        switch (this.game.player.state) {
        case 2:
            handleTrappedKey(keyCode);
            break;
        case 0:
            handlePlayKey(keyCode);
            handleTutorialPlayKey(keyCode);
            break;
        case 14:
            handleDialogKey(keyCode);
            break;
        case 13:
            handleIntroPanelKey(keyCode);
            break;
        case 10:
            handleTallyKey(keyCode);
            break;
        case 11:
            handlePauseMenuKey(keyCode);
            break;
        case 9:
        case 8:
        case 7:
            // Player states 7, 8 and 9 share the round-end handler. A player state with no case
            // here ignores keys.
            handleRoundEndKey(keyCode);
        }
    }

    /**
     * In gameMode 3, confirming goes to the dialog state with text 0 and drops the score
     * overlay. In other modes it only raises pendingExit.
     */
    public void handleIntroPanelKey(int keyCode) {
        this.game.keyHeld = false;
        switch (keyCode) {
        case -5:
        case 53:
            if (game.gameMode != 3) {
                this.pendingExit = true;
            } else {
                // Text 0 starts the dialog sequence that handleDialogKey then steps through.
                this.game.player.state = 14;
                this.game.player.textIndex = 0;
                UiResources.tipFrameAnim.setFrame(2);
                UiResources.gameReadyAnim = null;
            }
            break;
        default:
            return;
        }
    }

    /**
     * The first confirm press after confirmed is cleared only arms the flag. A later press leaves
     * state 14, going to state 2 if the player textIndex is 13 and to state 0 otherwise.
     */
    public void handleDialogKey(int keyCode) {
        this.game.keyHeld = false;
        switch (keyCode) {
        case -5:
        case 53:
            if (this.confirmed) {
                // Text 13 leads to player state 2, where handleTrappedKey takes over; any other
                // text returns to free play.
                if (this.game.player.textIndex != 13) {
                    this.game.player.state = 0;
                } else {
                    this.game.player.state = 2;
                }
            }
            this.confirmed = true;
            break;
        default:
            return;
        }
    }

    /**
     * Key handling for gameMode 3. While player textIndex is 14, direction and fire keys only set
     * backRequested. While action is 15 or 16, they only set skipRequested. Otherwise they move or
     * fire as in handlePlayKey.
     */
    public void handleTutorialPlayKey(int keyCode) {
        if (game.gameMode == 3) {
            switch (keyCode) {
            case 49:
            case 55:
                // The disabled flag blocks only this key and the detonate key. Movement and the
                // timed fire on 53 still work.
                if (!this.disabled && this.game.player.remoteBombs > 0) {
                    // A special shot fired during text 14 or 15 first moves the player to state
                    // 14 with text 16 and requests a skip. The shot is fired either way.
                    if (this.game.player.textIndex == 15 || this.game.player.textIndex == 14) {
                        this.game.player.state = 14;
                        this.game.player.textIndex = 16;
                        this.game.gameData.skipRequested = true;
                        if (UiResources.tipNumAnim != null) {
                            UiResources.tipNumAnim.setFrame(2);
                        }
                        UiResources.tipNumImage = null;
                        this.sequenceIndex = 0;
                    }
                    this.game.player.fire(Bullet.MODE_MANUAL);
                }
                this.game.keyHeld = false;
                break;
            case 51:
            case 57:
                if (!this.disabled) {
                    if (this.game.player.textIndex == 14) {
                        this.backRequested = true;
                    } else {
                        // Scans the whole bullet pool and raises player.detonate if at least one
                        // bullet uses the manual fuse. Several manual bullets still set the same
                        // single flag.
                        for (int i = 0; i < this.game.bullets.length; i++) {
                            if (this.game.bullets[i].fuseMode == Bullet.MODE_MANUAL) {
                                this.game.player.detonate = true;
                            }
                        }
                        // The tip number animation is dropped even when no manual bullet was
                        // found.
                        UiResources.tipNumAnim = null;
                    }
                }
                this.game.keyHeld = false;
                break;
            case -1:
            case 50:
                if (this.game.player.textIndex == 14) {
                    this.backRequested = true;
                } else if (this.game.player.textIndex != 15 && this.game.player.textIndex != 16) {
                    // reversed swaps the move codes 12 and 13 (and 10 and 11 for the other pair of
                    // keys), so each key moves the opposite way while it is set.
                    if (!this.reversed) {
                        this.game.player.move(12);
                    } else {
                        this.game.player.move(13);
                    }
                } else {
                    this.game.gameData.skipRequested = true;
                }
                break;
            case -2:
            case 56:
                if (this.game.player.textIndex == 14) {
                    this.backRequested = true;
                } else if (this.game.player.textIndex != 15 && this.game.player.textIndex != 16) {
                    if (!this.reversed) {
                        this.game.player.move(13);
                    } else {
                        this.game.player.move(12);
                    }
                } else {
                    this.game.gameData.skipRequested = true;
                }
                break;
            case -3:
            case 52:
                if (this.game.player.textIndex == 14) {
                    this.backRequested = true;
                } else if (this.game.player.textIndex != 15 && this.game.player.textIndex != 16) {
                    if (!this.reversed) {
                        this.game.player.move(10);
                    } else {
                        this.game.player.move(11);
                    }
                } else {
                    this.game.gameData.skipRequested = true;
                }
                break;
            case -4:
            case 54:
                if (this.game.player.textIndex == 14) {
                    this.backRequested = true;
                    break;
                }
                if (this.game.player.textIndex != 15 && this.game.player.textIndex != 16) {
                    if (!this.reversed) {
                        this.game.player.move(11);
                        break;
                    }
                    this.game.player.move(10);
                    break;
                }
                this.game.gameData.skipRequested = true;
                break;
            // Pausing is allowed during any text, including 14 to 16.
            case -6:
                this.openPauseMenu();
                break;
            case -5:
            case 53:
                if (this.game.player.textIndex == 14) {
                    this.backRequested = true;
                } else if (this.game.player.textIndex != 15 && this.game.player.textIndex != 16) {
                    this.game.player.fire(Bullet.MODE_TIMED);
                } else {
                    this.game.gameData.skipRequested = true;
                }
                this.game.keyHeld = false;
                break;
            default:
                return;
            }
        }
    }

    /**
     * Key handling for every gameMode except 3, with the same key-to-move mapping as
     * handleTutorialPlayKey but without its text gates or the disabled flag.
     */
    public void handlePlayKey(int keyCode) {
        if (game.gameMode != 3) {
            switch (keyCode) {
            case 49:
            case 55:
                // Only the manual-fuse shot is checked against the remote bomb stock here; the
                // timed shot on 53 calls fire without a check.
                if (this.game.player.remoteBombs > 0) {
                    this.game.player.fire(Bullet.MODE_MANUAL);
                }
                this.game.keyHeld = false;
                break;
            case 51:
            case 57:
                // Only raises player.detonate, and only when at least one pooled bullet uses the
                // manual fuse.
                for (int i = 0; i < this.game.bullets.length; i++) {
                    if (this.game.bullets[i].fuseMode == Bullet.MODE_MANUAL) {
                        this.game.player.detonate = true;
                    }
                }
                this.game.keyHeld = false;
                break;
            case -1:
            case 50:
                if (!this.reversed) {
                    this.game.player.move(12);
                } else {
                    this.game.player.move(13);
                }
                break;
            case -2:
            case 56:
                if (!this.reversed) {
                    this.game.player.move(13);
                } else {
                    this.game.player.move(12);
                }
                break;
            case -3:
            case 52:
                if (!this.reversed) {
                    this.game.player.move(10);
                } else {
                    this.game.player.move(11);
                }
                break;
            case -4:
            case 54:
                if (!this.reversed) {
                    this.game.player.move(11);
                } else {
                    this.game.player.move(10);
                }
                break;
            case -6:
                this.openPauseMenu();
                break;
            case -5:
            case 53:
                this.game.player.fire(Bullet.MODE_TIMED);
                this.game.keyHeld = false;
                break;
            default:
                return;
            }
        }
    }

    /**
     * Handles player state 2. Key 48 only sets player.keyZeroPressed for other code to read, and
     * key -6 pauses as in normal play.
     */
    public void handleTrappedKey(int keyCode) {
        this.game.keyHeld = false;
        switch (keyCode) {
        case -6:
            this.openPauseMenu();
            break;
        case 48:
            this.game.player.keyZeroPressed = true;
            break;
        default:
            return;
        }
    }

    /**
     * Confirm is accepted only while the clear, fail or time-up banner shows frame 1. In
     * gameMode 3 it counts the finished lesson, saves progress and resets. In other modes it places
     * the score panel at x 30 plus GameScreen.screenShakeX and moves to player state 10.
     */
    public void handleRoundEndKey(int keyCode) {
        this.game.keyHeld = false;
        switch (keyCode) {
        case -5:
        case 53:
            if (UiResources.gameWinAnim.getFrameIndex() == 1 || UiResources.gameLoseAnim.getFrameIndex() == 1
                    || UiResources.gameTimeupAnim.getFrameIndex() == 1) {
                if (game.gameMode != 3) {
                    this.optionIndex = 0;
                    this.rowIndex = 0;
                    // Frame 1 of any of the three banners opens the result panel, where
                    // handleTallyKey takes over in state 10.
                    UiResources.uiScoreAnim.setPosition(30 + GameScreen.screenShakeX, 0);
                    this.game.player.state = 10;
                } else {
                    this.teachCount++;
                    // teachCount is raised and saved before resetGame runs. resetGame does not
                    // copy the player's darts in gameMode 3, so the saved counts stay as they were
                    // unless the check below resets them.
                    this.game.saveTeachProgress();
                    this.resetGame();
                    // The darts and remote bombs return to 3 only when the first lesson has just been
                    // completed.
                    if (this.teachCount == 1) {
                        this.savedDarts = 3;
                        this.savedRemoteBombs = 3;
                    }
                }
            }
            break;
        default:
            return;
        }
    }

    /**
     * Result screen keys. optionIndex toggles between 0 and 1. Pressing -6 with option 0
     * continues: the next stage in gameMode 0, or a level-up check in gameMode 1, but only once
     * uiScoreAnim reaches frame 1. Option 1 opens the pause-confirm screen 24 with practiceMode
     * cleared. Both options reset the saved darts and remote bombs to 3.
     */
    public void handleTallyKey(int keyCode) {
        this.game.keyHeld = false;
        switch (keyCode) {
        case -2:
        case 56:
            this.optionIndex++;
            if (this.optionIndex > 1) {
                this.optionIndex = 0;
            }
            break;
        case -1:
        case 50:
            this.optionIndex--;
            if (this.optionIndex < 0) {
                this.optionIndex = 1;
            }
            break;
        case -6:
            // waitCounter rises on every -6 press, including presses ignored because the animation
            // is not yet at frame 1.
            this.game.waitCounter++;
            if (this.optionIndex == 0) {
                if (UiResources.uiScoreAnim.getFrameIndex() == 1) {
                    // With option 0 in any gameMode other than 0 or 1, nothing advances, but the
                    // saved darts and remote bombs below are still reset.
                    if (game.gameMode == 0) {
                        GameScreen.chapter++;
                        this.game.screenState = 6;
                        this.game.queueAction(4);
                    } else if (game.gameMode == 1) {
                        this.checkLevelUp();
                        this.game.screenState = 6;
                        this.game.queueAction(6);
                    }
                }
            } else {
                this.practiceMode = false;
                // practiceMode false makes a cancel on the quit prompt return to this result state
                // 10.
                this.game.screenState = 24;
            }
            this.savedDarts = 3;
            this.savedRemoteBombs = 3;
            break;
        case -5:
        case 53:
            // Keep the current result as the best one when it is higher
            if (this.game.player.bestScore < this.game.player.score) {
                this.game.player.bestTime = this.game.player.time;
                this.game.player.bestCombo = this.game.player.combo;
                this.game.player.bestHits = this.game.player.hits;
                this.game.player.bestScore = this.game.player.score;
            }
            break;
        default:
            return;
        }
    }

    // Unlocks the next level when the highest unlocked one was cleared
    public void checkLevelUp() {
        // Only clearing the highest unlocked level unlocks a new one. For example, with levelCount
        // 2, clearing breakLevel 2 raises it to 3 and saves; clearing breakLevel 1 changes
        // nothing.
        if (this.levelCleared && GameScreen.breakLevel == this.levelCount) {
            this.levelCount++;
            game.saveBreakProgress();
        }
        // The flag is cleared whatever the outcome, so one clear is counted at most once.
        this.levelCleared = false;
    }

    /**
     * subIndex wraps within 0 to 3 over four options: resume, options, help and quit prompt. For
     * example, stepping back from 0 gives 3.
     */
    public void handlePauseMenuKey(int keyCode) {
        this.game.keyHeld = false;
        switch (keyCode) {
        case -2:
        case 56:
            this.subIndex++;
            if (this.subIndex > 3) {
                this.subIndex = 0;
            }
            this.game.keyHeld = false;
            break;
        case -1:
        case 50:
            this.subIndex--;
            if (this.subIndex < 0) {
                this.subIndex = 3;
            }
            this.game.keyHeld = false;
            break;
        case -5:
        case 53:
            switch (this.subIndex) {
            case 0:
                // Restores whatever state openPauseMenu saved, rather than a fixed state, so play
                // resumes in the mode it was paused from.
                GameScreen.player.state = this.game.player.savedState;
                UiResources.loadLeftMenu(false);
                // Shifts the round's start time later by the paused span. For example, pausing at
                // 10,000 ms and resuming at 13,500 ms adds 3,500.
                GameUtil.startTime += System.currentTimeMillis()
                        - GameUtil.elapsedTime;
                break;
            case 1:
                // altMode false makes closing options or help return to gameplay in pause state 11
                // instead of the main menu.
                this.altMode = false;
                UiResources.loadOptions(true);
                this.game.screenState = 14;
                break;
            case 2:
                this.altMode = false;
                UiResources.loadHelp(true);
                this.game.screenState = 9;
                break;
            case 3:
                // practiceMode true makes a cancel on the quit prompt return to this pause menu.
                this.practiceMode = true;
                this.game.screenState = 24;
                break;
            }
            break;
        default:
            return;
        }
    }

    /**
     * Handles screen state -1. Key -6 restores previousState and moves the start time past the
     * suspended span, as pause option 0 does. If music is on, it restarts the track that matches
     * altMode.
     */
    public void handleSuspendedKey(int keyCode) {
        this.game.keyHeld = false;
        switch (keyCode) {
        case -6:
            GameUtil.startTime += System.currentTimeMillis() - GameUtil.elapsedTime;
            this.game.screenState = this.game.previousState;
            if (this.game.musicOn) {
                if (this.altMode) {
                    this.game.dialog.stop();
                    this.game.dialog.load(UiResources.bgmPaths[0]);
                    this.game.dialog.setLoopCount(-1);
                    this.game.dialog.play();
                } else {
                    this.game.dialog.stop();
                    this.game.dialog.load(UiResources.bgmPaths[1]);
                    this.game.dialog.setLoopCount(-1);
                    this.game.dialog.play();
                }
            }
            break;
        default:
            return;
        }
    }

    /**
     * Returns to the starting stage and level, then queues action 5 through screen state 6. In
     * modes other than 3, the player's darts and remote bombs are kept in savedDarts and
     * savedRemoteBombs.
     */
    public void resetGame() {
        if (this.game.musicOn) {
            this.game.dialog.stop();
            this.game.dialog.load(UiResources.bgmPaths[0]);
            this.game.dialog.setLoopCount(-1);
            this.game.dialog.play();
        }
        if (game.gameMode != 3) {
            // Outside lessons, the finished round's stock is carried over into the saved counts.
            this.savedDarts = this.game.player.darts;
            this.savedRemoteBombs = this.game.player.remoteBombs;
        }
        GameScreen.chapter = 1;
        GameScreen.breakLevel = 1;
        this.resetRequested = false;
        // Energy goes back to 50 and the finished flag is cleared, so the next round starts fresh.
        this.game.player.energy = 50;
        this.game.player.finished = false;
        this.selectedButton = 0;
        this.pageIndex = 0;
        this.moveDelay = 8;
        this.game.releaseStage();
        this.game.stage.release();
        this.game.introStep = 0;
        this.game.screenState = 6;
        this.game.queueAction(5);
    }

    /**
     * Pauses play by opening the pause menu at x 30, saving the player's state so that
     * pause option 0 can restore it, and stamping the pause moment in GameUtil.elapsedTime.
     * Resuming adds the paused span to GameUtil.startTime, so the time spent paused is not
     * counted. Player state 11 routes later keys to handlePauseMenuKey.
     */
    public void openPauseMenu() {
        UiResources.loadLeftMenu(true);
        // The menu always opens on option 0 (resume).
        this.subIndex = 0;
        this.pendingValue = 0;
        UiResources.leftMenuAnim.setPosition(30, 0);
        this.game.player.savedState = this.game.player.state;
        GameUtil.elapsedTime = System.currentTimeMillis();
        this.game.player.state = 11;
    }

    /**
     * Returns false when platformRequest returns false or throws, and true otherwise.
     */
    public boolean openUrl(String url) {
        try {
            if (!this.game.midlet.platformRequest(url)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
