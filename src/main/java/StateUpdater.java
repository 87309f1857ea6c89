/**
 * Background job that swaps resource groups for the pending action, then clears the pending flag
 * so another action can start.
 */
class StateUpdater implements Runnable {
  private final GameScreen game;

  StateUpdater(GameScreen game) {
    this.game = game;
  }

  public void run() {
    if(GameScreen.getPendingAction(this.game) == 0) {
      this.game.loadResources();
    } else if(GameScreen.getPendingAction(this.game) == 3) {
      UiResources.loadChoose(false);
      UiResources.loadGaming(false);
      UiResources.loadGameResult(false);
      UiResources.loadMenu(true);
    } else if(GameScreen.getPendingAction(this.game) != 2 && GameScreen.getPendingAction(this.game) != 4) {
      if(GameScreen.getPendingAction(this.game) == 6) {
        UiResources.loadGameResult(false);
        UiResources.loadChoose(true);
      } else if(GameScreen.getPendingAction(this.game) == 8) {
        UiResources.loadMenu(false);
        UiResources.loadChoose(true);
      } else if(GameScreen.getPendingAction(this.game) == 9) {
        UiResources.loadMenu(false);
        UiResources.loadChoose(true);
      } else if(GameScreen.getPendingAction(this.game) == 5) {
        GameScreen.stage.release();
        UiResources.loadGaming(false);
        UiResources.loadGameResult(false);
        UiResources.loadMenu(true);
      }
    } else {
      // Everything else is released before loadGaming so two screens' resources are never held at
      // once; startStage must come after loadGaming.
      this.game.releaseStage();
      UiResources.loadMenu(false);
      UiResources.loadChoose(false);
      UiResources.loadGameResult(false);
      this.game.queueAction(GameScreen.gameMode);
      GameScreen.stage.release();
      UiResources.loadGaming(true);
      GameScreen.stage.startStage();
    }

    // Always cleared at the end, even when no branch matched the action.
    GameScreen.setActionPending(this.game, false);
  }
}
