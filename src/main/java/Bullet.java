/*
 * Runs one bomb actor frame by frame through paint. Once the player leaves its cell, the bomb
 * marks its tile on the stage. With the glove it can be kicked along a row or column. It then
 * either counts down or waits for a manual detonation, and on detonation spawns up to four
 * directional KeyItems. Positions are pixels, and a cell is a pixel position divided by 28. State
 * is shared with GameScreen: the player's standingOnBomb and detonateRequested flags,
 * gameData.detonatePending, and the stage's tile marks. A parked bomb sits at (-500, -500).
 */
import javax.microedition.lcdui.Graphics;

public class Bullet extends Actor {
	/**
	 * Countdown length in ticks for timed mode; resetState sets 60.
	 */
	public int timeLimit;
	/**
	 * Incremented once per paint in timed mode and reset to 0 on detonation.
	 */
	public int timer;
	/**
	 * Copied into each spawned KeyItem's keyId; at 4 or more, updateCell no longer marks the
	 * bomb's tile.
	 */
	public int bombCount;
	/**
	 * Becomes true once the player has left the bomb's cell and the tile is marked; kicks start
	 * only while it is true, and respawn clears it.
	 */
	public boolean moving;
	/**
	 * Cells scanned per direction minus one: loops run range + 1 times, so range 0 still checks
	 * the adjacent cell.
	 */
	public int range;
	public static int maxRange;
	public KeyItem rightBomb;
	public KeyItem downBomb;
	public KeyItem leftBomb;
	public KeyItem upBomb;
	/**
	 * Pixel position captured at detonation; each directional KeyItem is placed here.
	 */
	int spawnX;
	int spawnY;
	/**
	 * Number of cells a kicked bomb travels before it stops.
	 */
	int kickSteps;
	/**
	 * Pixel position where the kick began; arrival is detected by comparing its cell with the
	 * current one.
	 */
	int kickX = 0;
	int kickY = 0;
	public static int MODE_TIMED = 0;
	public static int MODE_MANUAL = 1;
	/**
	 * Either MODE_TIMED or MODE_MANUAL; as an int field it defaults to 0, so a new bomb is timed.
	 */
	public int fuseMode;
	/**
	 * Shared by all bombs; respawn resets both entries to -1.
	 */
	public static int[] lastCell = { -1, -1 };
	public static int[] bombTiles = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1 };
	public static int[] flameTiles = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1 };
	public static int counter = 0;

	/**
	 * resetState runs right after the Actor constructor, so a new bomb starts parked with its
	 * sprite, timer and step size set.
	 */
	public Bullet(int category, int type, int state, int x, int y,
			TileMap tilemap) {
		super(true, category, type, state, x, y, tilemap);
		resetState();
	}

	/**
	 * Also resets the static maxRange to 3, which affects every bomb.
	 */
	public void resetState() {
		update(GameScreen.resources.loadSpriteAt(2, 80));
		setPosition(-500, -500);
		this.timeLimit = 60;
		this.timer = 0;
		this.moving = false;
		this.maxRange = 3;
		setStepSize(9);
	}

	/**
	 * Returns true when the stage has a tile above -1 at x, y. Otherwise it resets the direction
	 * to -1 as a side effect. paint discards the result, so there only that reset takes effect.
	 */
	public boolean isBlocked(int x, int y) {
		if (GameScreen.stage.getTile(x, y) > -1) {
			return true;
		}
		setDirection(-1);
		return false;
	}

	/**
	 * The order matters. Arming and kicking run before the timer, and checkAdjacentBombs runs
	 * last. A chain detonation it requests is therefore acted on by the next frame's updateTimer.
	 */
	public void paint(Graphics g) {
		isBlocked(getX2(), getY2());
		updateCell();
		handleKick();
		updateTimer();
		checkAdjacentBombs();
	}

	/**
	 * Target 0 at spawn; updateTimer raises it to 1 ten ticks before a timed detonation.
	 */
	public void onSpawn() {
		setTarget(0);
	}

	public void onMoved(int oldTileX, int oldTileY) {
	}

	/**
	 * Ignores its argument and only resets direction to -1.
	 */
	public void setActive(boolean active) {
		setDirection(-1);
	}

	/**
	 * Runs once per placement: while not moving and bombCount is below 4, the first frame where
	 * the player's cell differs from the bomb's marks the bomb's tile and clears standingOnBomb.
	 * Example: a bomb at x 42 is in column 1; the player walking from x 50 to 56 enters column 2,
	 * so the bomb arms then.
	 */
	public void updateCell() {
		if (moving || bombCount >= 4) {
			return;
		}
		if (GameScreen.player.getX2() / 28 != getX2() / 28
				|| GameScreen.player.getY2() / 28 != getY2() / 28) {
			GameScreen.stage.markTiles(getX2() / 28, getY2() / 28,
					getX2() / 28, getY2() / 28);
			moving = true;
			GameScreen.player.standingOnBomb = false;
		}
	}

	/**
	 * A kick starts only with the glove, an idle bomb (direction -1), an armed bomb and a timer
	 * below its limit. The player's group and pixel offset must also match one of four cases. Each
	 * case scans outward for the first visible sprite or the scan limit, stores kickSteps and
	 * copies the group. When the next cell is passable, it also unmarks the tile and sets
	 * direction -2. While direction is -2, the second half moves the bomb each frame until it has
	 * covered kickSteps cells, then snaps it, re-marks its tile and returns to -1.
	 */
	public void handleKick() {
		int px;
		int py;
		int bx;
		int by;
		if (GameScreen.player.hasGlove) {
			if (getDirection() == -1 && this.timer < this.timeLimit) {
				px = GameScreen.player.getX2();
				py = GameScreen.player.getY2();
				bx = getX2();
				by = getY2();
				// Group 11 with the player 15 to 22 pixels left of the bomb in the same row pushes
				// it to higher columns. Example: bomb x 70 is column 2; if the first sprite is in
				// column 6, kickSteps = 6 - 2 - 1 = 3 and the bomb stops in column 5.
				if (this.moving && GameScreen.player.getGroup() == 11
						&& py / 28 == by / 28
						&& px - bx <= -15 && px - bx >= -22) {
					for (int i = (bx / 28) + 1; i < GameScreen.mapWidth; i++) {
						Actor blocker = GameScreen.stage.findVisibleSprite(i,
								by / 28);
						// Empty cells are skipped unless this is column mapWidth - 1, so the bomb
						// stops one column short of the first sprite or of that last column.
						if (blocker == null && i != GameScreen.mapWidth - 1) {
							continue;
						}
						this.kickSteps = (i - (bx / 28)) - 1;
						if (i == GameScreen.mapWidth - 1) {
							this.kickSteps = (i - (bx / 28)) - 1;
						}
						this.setGroup(11);
						this.kickX = this.getX2();
						this.kickY = this.getY2();
						if (GameScreen.stage.isPassable(this.kickX / 28 + 1,
								this.kickY / 28)) {
							GameScreen.stage.unmarkTiles(this.kickX / 28,
									this.kickY / 28, this.kickX / 28,
									this.kickY / 28);
							this.setDirection(-2);
							break;
						}
					}
				}
				// Group 10 with the player 15 to 22 pixels to the right pushes toward lower
				// columns. If the scan reaches column 1 with no sprite, kickSteps counts column 1
				// itself as the destination.
				if (this.moving && GameScreen.player.getGroup() == 10
						&& py / 28 == by / 28
						&& px - bx >= 15 && px - bx <= 22) {
					for (int i = (bx / 28) - 1; i > 0; i--) {
						Actor blocker2 = GameScreen.stage
								.findVisibleSprite(i, by / 28);
						if (blocker2 == null && i != 1) {
							continue;
						}
						this.kickSteps = (bx / 28 - i) - 1;
						if (i == 1 && blocker2 == null) {
							this.kickSteps = bx / 28 - i;
						}
						this.setGroup(10);
						this.kickX = this.getX2();
						this.kickY = this.getY2();
						if (GameScreen.stage.isPassable(this.kickX / 28 - 1,
								this.kickY / 28)) {
							GameScreen.stage.unmarkTiles(this.kickX / 28,
									this.kickY / 28, this.kickX / 28,
									this.kickY / 28);
							this.setDirection(-2);
							break;
						}
					}
				}
				// Group 12 with the player 14 to 22 pixels below in the same column pushes toward
				// lower rows. An empty scan ends at row 2, and the bomb then lands in row 2.
				if (this.moving && GameScreen.player.getGroup() == 12
						&& px / 28 == bx / 28
						&& py - by >= 14 && py - by <= 22) {
					for (int i = (by / 28) - 1; i > 0; i--) {
						Actor blocker3 = GameScreen.stage
								.findVisibleSprite(bx / 28, i);
						if (blocker3 == null && i != 2) {
							continue;
						}
						this.kickSteps = (by / 28 - i) - 1;
						if (i == 2 && blocker3 == null) {
							this.kickSteps = by / 28 - i;
						}
						this.setGroup(12);
						this.kickX = this.getX2();
						this.kickY = this.getY2();
						if (GameScreen.stage.isPassable(this.kickX / 28,
								this.kickY / 28 - 1)) {
							GameScreen.stage.unmarkTiles(this.kickX / 28,
									this.kickY / 28, this.kickX / 28,
									this.kickY / 28);
							this.setDirection(-2);
							break;
						}
					}
				}
				// Group 13 with the player 16 to 20 pixels above pushes toward higher rows. An
				// empty scan ends at mapHeight - 1, and the bomb stops one row before it.
				if (this.moving && GameScreen.player.getGroup() == 13
						&& px / 28 == bx / 28
						&& py - by <= -16 && py - by >= -20) {
					for (int i = (by / 28) + 1; i < GameScreen.mapHeight; i++) {
						Actor blocker4 = GameScreen.stage
								.findVisibleSprite(bx / 28, i);
						if (blocker4 == null && i != GameScreen.mapHeight - 1) {
							continue;
						}
						this.kickSteps = (i - (by / 28)) - 1;
						this.setGroup(13);
						this.kickX = this.getX2();
						this.kickY = this.getY2();
						if (GameScreen.stage.isPassable(this.kickX / 28,
								this.kickY / 28 + 1)) {
							GameScreen.stage.unmarkTiles(this.kickX / 28,
									this.kickY / 28, this.kickX / 28,
									this.kickY / 28);
							this.setDirection(-2);
							System.out
									.println("bombMoveNum 1= " + this.kickSteps);
							break;
						}
					}
				}
			}
			// Arrival is the start cell minus the current cell reaching kickSteps. The value is
			// negative for groups 11 and 13 because their column or row grows as the bomb moves.
			if (this.getDirection() == -2) {
				if (this.getGroup() == 11) {
					this.setAction(11);
					if (this.kickX / 28 - this.getX2() / 28 == -this.kickSteps) {
						// Snaps to the middle of the 28-pixel cell: column 5 gives 5 * 28 + 14 =
						// 154.
						this.setPosition((this.getX2() / 28) * 28 + 14,
								this.getY2());
						GameScreen.stage.markTiles(this.getX2() / 28,
								this.getY2() / 28, this.getX2() / 28,
								this.getY2() / 28);
						this.setDirection(-1);
					}
				}
				if (this.getGroup() == 10) {
					this.setAction(10);
					if (this.kickX / 28 - this.getX2() / 28 == this.kickSteps) {
						this.setPosition((this.getX2() / 28) * 28 + 14,
								this.getY2());
						GameScreen.stage.markTiles(this.getX2() / 28,
								this.getY2() / 28, this.getX2() / 28,
								this.getY2() / 28);
						this.setDirection(-1);
					}
				}
				if (this.getGroup() == 12) {
					this.setAction(12);
					if (this.kickY / 28 - this.getY2() / 28 == this.kickSteps) {
						this.setPosition(this.getX2(),
								(this.getY2() / 28) * 28 + 14);
						GameScreen.stage.markTiles(this.getX2() / 28,
								this.getY2() / 28, this.getX2() / 28,
								this.getY2() / 28);
						this.setDirection(-1);
					}
				}
				if (this.getGroup() == 13) {
					this.setAction(13);
					if (this.kickY / 28 - this.getY2() / 28 == -this.kickSteps) {
						this.setPosition(this.getX2(),
								(this.getY2() / 28) * 28 + 14);
						GameScreen.stage.markTiles(this.getX2() / 28,
								this.getY2() / 28, this.getX2() / 28,
								this.getY2() / 28);
						this.setDirection(-1);
					}
				}
			}
		}
	}

	public void updateTimer() {
		// Modo temporizado: explode quando o tempo acaba
		if (fuseMode == MODE_TIMED) {
			this.timer++;
			// With the default limit of 60, the target switches to 1 on tick 50, ten ticks before
			// detonation.
			if (timer == timeLimit - 10) {
				setTarget(1);
			}
			// Detonation comes on the tick after the limit (tick 61 by default); triggerExplosion
			// uses this by setting timer to timeLimit.
			if (timer > timeLimit) {
				timer = 0;
				respawn();
			}
		}
		// Modo manual: explode quando o jogador pede a detonação
		else if (fuseMode == MODE_MANUAL && GameScreen.player.detonateRequested) {
			// Both request flags are cleared before respawn so one request detonates only once.
			GameScreen.player.detonateRequested = false;
			GameScreen.gameData.detonatePending = false;
			respawn();
		}
	}

	/**
	 * The spawn point is captured and spawnBombs runs while the bomb is still in its cell, because
	 * the scans read getX2 and getY2. Only afterwards is the bomb parked off the map. Clearing
	 * moving lets updateCell mark the tile again when the bomb is reused.
	 */
	private void respawn() {
		this.spawnX = this.getX2();
		this.spawnY = this.getY2();
		GameScreen.stage.unmarkTiles(this.getX2() / 28, this.getY2() / 28,
				this.getX2() / 28, this.getY2() / 28);
		this.moving = false;
		this.spawnBombs();
		GameScreen.player.standingOnBomb = false;
		this.setPosition(-500, -500);
		lastCell[0] = -1;
		lastCell[1] = -1;
	}

	/**
	 * Directions are handled in order +x, +y, -x, -y, each scanning range + 1 cells from the bomb.
	 * A visible sprite with getSize() 3 or frame 20 stops the scan. If it is adjacent (i 0), it is
	 * only passed to interact. Farther out, a KeyItem (frame 81 to 84 by direction) is added at
	 * the spawn point with target i - 1, then interact runs on the sprite. If nothing stops the
	 * scan, a KeyItem with target range is added and the matching check method trims it near the
	 * map edge.
	 */
	public void spawnBombs() {
		for (int i = 0; i < this.range + 1; ++i) {
			Actor blocker = GameScreen.stage.findVisibleSprite(
					this.getX2() / 28 + 1 + i, this.getY2() / 28);
			if (blocker != null
					&& (blocker.getSize() == 3 || blocker.getFrame() == 20)) {
				if (i == 0) {
					this.interact(GameScreen.stage.findVisibleSprite(
							this.getX2() / 28 + 1 + i, this.getY2() / 28));
				} else {
					// Example: range 3 and a stopping sprite two cells away (i 1) give target 0.
					this.rightBomb = new KeyItem(2, 81, 0, 0, 0,
							GameScreen.stage);
					GameScreen.stage.addSprite(this.rightBomb);
					this.rightBomb.keyId = this.bombCount;
					this.rightBomb.setPosition(this.spawnX, this.spawnY);
					this.rightBomb.setTarget(i - 1);
					this.interact(GameScreen.stage.findVisibleSprite(
							this.getX2() / 28 + 1 + i, this.getY2() / 28));
				}
				break;
			}
			// Only the final iteration without a stopper gets past here, so at most one KeyItem is
			// created per direction.
			if (i != this.range) {
				continue;
			}
			this.rightBomb = new KeyItem(2, 81, 0, 0, 0, GameScreen.stage);
			GameScreen.stage.addSprite(this.rightBomb);
			this.rightBomb.keyId = this.bombCount;
			this.rightBomb.setPosition(this.spawnX, this.spawnY);
			this.rightBomb.setTarget(this.range);
			this.checkRightBomb();
		}
		for (int i = 0; i < this.range + 1; ++i) {
			Actor blocker2 = GameScreen.stage.findVisibleSprite(this.getX2()
					/ 28,
					this.getY2() / 28 + i + 1);
			if (blocker2 != null
					&& (blocker2.getSize() == 3 || blocker2.getFrame() == 20)) {
				if (i == 0) {
					this.interact(GameScreen.stage.findVisibleSprite(
							this.getX2() / 28, this.getY2() / 28 + i + 1));
				} else {
					this.downBomb = new KeyItem(2, 82, 0, 0, 0,
							GameScreen.stage);
					GameScreen.stage.addSprite(this.downBomb);
					this.downBomb.keyId = this.bombCount;
					this.downBomb.setPosition(this.spawnX, this.spawnY);
					this.downBomb.setTarget(i - 1);
					this.interact(GameScreen.stage.findVisibleSprite(
							this.getX2() / 28, this.getY2() / 28 + i + 1));
				}
				break;
			}
			if (i != this.range) {
				continue;
			}
			this.downBomb = new KeyItem(2, 82, 0, 0, 0, GameScreen.stage);
			GameScreen.stage.addSprite(this.downBomb);
			this.downBomb.keyId = this.bombCount;
			this.downBomb.setPosition(this.spawnX, this.spawnY);
			this.downBomb.setTarget(this.range);
			this.checkDownBomb();
		}
		for (int i = 0; i < this.range + 1; ++i) {
			Actor blocker3 = GameScreen.stage.findVisibleSprite(
					this.getX2() / 28 - 1 - i, this.getY2() / 28);
			if (blocker3 != null
					&& (blocker3.getSize() == 3 || blocker3.getFrame() == 20)) {
				if (i == 0) {
					this.interact(GameScreen.stage.findVisibleSprite(
							this.getX2() / 28 - 1 - i, this.getY2() / 28));
				} else {
					this.leftBomb = new KeyItem(2, 83, 0, 0, 0,
							GameScreen.stage);
					GameScreen.stage.addSprite(this.leftBomb);
					this.leftBomb.keyId = this.bombCount;
					this.leftBomb.setPosition(this.spawnX, this.spawnY);
					this.leftBomb.setTarget(i - 1);
					this.interact(GameScreen.stage.findVisibleSprite(
							this.getX2() / 28 - 1 - i, this.getY2() / 28));
				}
				break;
			}
			if (i != this.range) {
				continue;
			}
			this.leftBomb = new KeyItem(2, 83, 0, 0, 0, GameScreen.stage);
			GameScreen.stage.addSprite(this.leftBomb);
			this.leftBomb.keyId = this.bombCount;
			this.leftBomb.setPosition(this.spawnX, this.spawnY);
			this.leftBomb.setTarget(this.range);
			this.checkLeftBomb();
		}
		for (int i = 0; i < this.range + 1; ++i) {
			Actor blocker4 = GameScreen.stage.findVisibleSprite(this.getX2()
					/ 28,
					this.getY2() / 28 - i - 1);
			if (blocker4 != null
					&& (blocker4.getSize() == 3 || blocker4.getFrame() == 20)) {
				if (i == 0) {
					this.interact(GameScreen.stage.findVisibleSprite(
							this.getX2() / 28, this.getY2() / 28 - i - 1));
				} else {
					this.upBomb = new KeyItem(2, 84, 0, 0, 0, GameScreen.stage);
					GameScreen.stage.addSprite(this.upBomb);
					this.upBomb.keyId = this.bombCount;
					this.upBomb.setPosition(this.spawnX, this.spawnY);
					this.upBomb.setTarget(i - 1);
					this.interact(GameScreen.stage.findVisibleSprite(
							this.getX2() / 28, this.getY2() / 28 - i - 1));
				}
				break;
			}
			if (i != this.range) {
				continue;
			}
			this.upBomb = new KeyItem(2, 84, 0, 0, 0, GameScreen.stage);
			GameScreen.stage.addSprite(this.upBomb);
			this.upBomb.keyId = this.bombCount;
			this.upBomb.setPosition(this.spawnX, this.spawnY);
			this.upBomb.setTarget(this.range);
			this.checkUpBomb();
		}
	}

	// Verifica bombas adjacentes em todas as direções
	public void checkAdjacentBombs() {
		// Verifica bombas denominadas à esquerda
		for (int i = 0; i < this.range + 1; ++i) {
			// Empty cells are skipped and a sprite with getSize() 3 ends the scan. Only a
			// directional KeyItem within range + 1 cells, and not behind such a sprite, triggers
			// this bomb. Each direction accepts its own subset of frames 81 to 84.
			Actor blocker = GameScreen.stage.findVisibleSprite(this.getX2() / 28
					- 1 - i, this.getY2() / 28);
			if (blocker == null) {
				continue;
			}
			if (blocker.getSize() == 3) {
				break;
			}
			if (blocker.getFrame() == 81) {
				triggerExplosion();
				break;
			}
		}
		// Verifica bombas denominadas acima
		for (int i = 0; i < this.range + 1; ++i) {
			Actor blocker2 = GameScreen.stage.findVisibleSprite(this.getX2()
					/ 28,
					this.getY2() / 28 - 1 - i);
			if (blocker2 == null) {
				continue;
			}
			if (blocker2.getSize() == 3) {
				break;
			}
			if (blocker2.getFrame() == 81 || blocker2.getFrame() == 82) {
				triggerExplosion();
				break;
			}
		}
		// Verifica bombas denominadas à direita
		for (int i = 0; i < this.range + 1; ++i) {
			Actor blocker3 = GameScreen.stage.findVisibleSprite(this.getX2()
					/ 28 + 1 + i,
					this.getY2() / 28);
			if (blocker3 == null) {
				continue;
			}
			if (blocker3.getSize() == 3) {
				break;
			}
			if (blocker3.getFrame() == 81 || blocker3.getFrame() == 82
					|| blocker3.getFrame() == 83) {
				triggerExplosion();
				break;
			}
		}
		// Verifica bombas denominadas abaixo
		for (int i = 0; i < this.range + 1; ++i) {
			Actor blocker4 = GameScreen.stage.findVisibleSprite(this.getX2()
					/ 28,
					this.getY2() / 28 + 1 + i);
			if (blocker4 == null) {
				continue;
			}
			if (blocker4.getSize() == 3) {
				break;
			}
			if (blocker4.getFrame() == 81 || blocker4.getFrame() == 82
					|| blocker4.getFrame() == 83 || blocker4.getFrame() == 84) {
				triggerExplosion();
				break;
			}
		}
	}

	// Dispara a explosão da bomba
	private void triggerExplosion() {
		// Neither branch detonates here; the effect arrives through the next updateTimer call.
		if (fuseMode == MODE_TIMED) {
			// Força timer a expirar, causando explosão
			this.timer = this.timeLimit;
		} else if (fuseMode == MODE_MANUAL) {
			// Marca o pedido de detonação no jogador
			GameScreen.player.detonateRequested = true;
		}
	}

	/**
	 * With range 0, the +x KeyItem is removed when the bomb sits in column cols - 2. Otherwise,
	 * for a bomb i columns short of cols - 1, i 1 removes it and a larger i sets target i - 2.
	 * Example: 15 columns, range 3, bomb in column 11 is 3 short of column 14, so the target
	 * becomes 1.
	 */
	public void checkRightBomb() {
		if (this.range == 0) {
			if (this.getX2() / 28 == GameScreen.stage.getMapCols() - 2) {
				GameScreen.stage.removeSpriteAt(2, 81, this.getX2() / 28,
						this.getY2() / 28);
				this.rightBomb = null;
			}
		} else {
			for (int i = 1; i < this.range + 2; ++i) {
				if (this.getX2() / 28 == GameScreen.stage.getMapCols() - 1 - i) {
					if (i == 1) {
						GameScreen.stage.removeSpriteAt(2, 81, this.getX2()
								/ 28,
								this.getY2() / 28);
						this.rightBomb = null;
					} else if (this.rightBomb != null) {
						this.rightBomb.setTarget(i - 2);
					}
				}
			}
		}
	}

	/**
	 * Same rule as checkRightBomb, applied to rows against getMapRows().
	 */
	public void checkDownBomb() {
		if (this.range == 0) {
			if (this.getY2() / 28 == GameScreen.stage.getMapRows() - 2) {
				GameScreen.stage.removeSpriteAt(2, 82, this.getX2() / 28,
						this.getY2() / 28);
				this.downBomb = null;
			}
		} else {
			for (int i = 1; i < this.range + 2; ++i) {
				if (this.getY2() / 28 == GameScreen.stage.getMapRows() - 1 - i) {
					if (i == 1) {
						GameScreen.stage.removeSpriteAt(2, 82, this.getX2()
								/ 28,
								this.getY2() / 28);
						this.downBomb = null;
					} else if (this.downBomb != null) {
						this.downBomb.setTarget(i - 2);
					}
				}
			}
		}
	}

	/**
	 * Mirrors checkRightBomb toward column 1: a bomb in column 1 removes the -x KeyItem, and a
	 * bomb in column i up to range + 1 sets its target to i - 2.
	 */
	public void checkLeftBomb() {
		if (this.range == 0) {
			if (this.getX2() / 28 == 1) {
				GameScreen.stage.removeSpriteAt(2, 83, this.getX2() / 28,
						this.getY2() / 28);
				this.leftBomb = null;
			}
		} else {
			for (int i = 1; i < this.range + 2; ++i) {
				if (this.getX2() / 28 == i) {
					if (i == 1) {
						GameScreen.stage.removeSpriteAt(2, 83, this.getX2()
								/ 28,
								this.getY2() / 28);
						this.leftBomb = null;
					} else if (this.leftBomb != null) {
						this.leftBomb.setTarget(i - 2);
					}
				}
			}
		}
	}

	/**
	 * Rows are bounded by 2 instead of 1: a bomb in row 2 removes the -y KeyItem, and in row i up
	 * to range + 2 the target becomes i - 3, so row 4 gives 1.
	 */
	public void checkUpBomb() {
		if (this.range == 0) {
			if (this.getY2() / 28 == 2) {
				GameScreen.stage.removeSpriteAt(2, 84, this.getX2() / 28,
						this.getY2() / 28);
				this.upBomb = null;
			}
		} else {
			for (int i = 2; i < this.range + 3; ++i) {
				if (this.getY2() / 28 == i) {
					if (i == 2) {
						GameScreen.stage.removeSpriteAt(2, 84, this.getX2()
								/ 28,
								this.getY2() / 28);
						this.upBomb = null;
					} else if (this.upBomb != null) {
						this.upBomb.setTarget(i - 3);
					}
				}
			}
		}
	}

	/**
	 * A sprite with frame 5, 6 or 7 moves from target 0 to 1. With a target from 2 to 12, and
	 * gameData.itemsLocked unset, it is instead removed through removeSpriteAt(3, ...) and parked
	 * off the map. A frame 20 sprite at target 0 moves to target 1.
	 */
	public void interact(Actor i) {
		if (i.getFrame() == 5 || i.getFrame() == 6 || i.getFrame() == 7) {
			if (i.getTarget() == 0) {
				i.setTarget(1);
			} else if (i.getTarget() > 1 && i.getTarget() < 13
					&& !GameScreen.gameData.itemsLocked) {
				GameScreen.stage.removeSpriteAt(3, i.getFrame(),
						i.getX2() / 28, i.getY2() / 28);
				i.setPosition(-500, -500);
			}
		}
		if (i.getFrame() == 20 && i.getTarget() == 0) {
			i.setTarget(1);
		}
	}

	/**
	 * Called on each frame of a kick with the stored group number as the action.
	 */
	public void setAction(int action) {
		this.tryMove(action, false, true);
	}
}
