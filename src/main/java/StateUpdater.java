/**
 * Runnable that swaps resources according to the game's pendingChoice and then clears
 * actionPending on every path. Choice 0 loads the game's resources. Choices 3 and 5 return to the
 * menu, and 5 also releases the stage. Choices 6, 8 and 9 switch to the choose screen. Choices 2
 * and 4 rebuild the level for gameMode and load the gaming resources. Any other value loads
 * nothing.
 */
class StateUpdater implements Runnable {
  private final GameScreen game;

  StateUpdater(GameScreen game) {
    this.game = game;
  }

  public void run() {
    if(this.game.pendingChoice == 0) {
      this.game.loadResources();
    } else if(this.game.pendingChoice == 3) {
      UiResources.loadChoose(false);
      UiResources.loadGaming(false);
      UiResources.loadGameResult(false);
      UiResources.loadMenu(true);
    } else if(this.game.pendingChoice != 2 && this.game.pendingChoice != 4) {
      if(this.game.pendingChoice == 6) {
        UiResources.loadGameResult(false);
        UiResources.loadChoose(true);
      } else if(this.game.pendingChoice == 8) {
        UiResources.loadMenu(false);
        UiResources.loadChoose(true);
      } else if(this.game.pendingChoice == 9) {
        UiResources.loadMenu(false);
        UiResources.loadChoose(true);
      } else if(this.game.pendingChoice == 5) {
        GameScreen.stage.release();
        UiResources.loadGaming(false);
        UiResources.loadGameResult(false);
        UiResources.loadMenu(true);
      }
    } else {
      // Everything else is released before loadGaming so two screens' resources are never held at
      // once; updateScrollWindow must come after loadGaming.
      this.game.releaseStage();
      UiResources.loadMenu(false);
      UiResources.loadChoose(false);
      UiResources.loadGameResult(false);
      this.game.buildLevel(GameScreen.gameMode);
      GameScreen.stage.release();
      UiResources.loadGaming(true);
      GameScreen.stage.updateScrollWindow();
    }

    this.game.actionPending = false;
  }
}
