package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: shows the canvas and runs the loop. Fire on the start screen starts a battle.
 */
public final class Game extends MIDlet implements Runnable {

//每帧的毫秒数
private static final int FRAME_TIME = 50;
private static final Random rand = new Random();
static GameScreen screen;

BattleScene battle;
private Thread loop;

public Game() {
	screen = new GameScreen(this);
}

/** A whole number from lo to hi, both included. */
static int random(int lo, int hi) {
	// hi must not be below lo, or nextInt gets a count of zero or less. random(1, 3) gives 1, 2 or
	// 3.
	return lo + rand.nextInt(hi - lo + 1);
}

protected void startApp() {
	Display.getDisplay(this).setCurrent(screen);
	KeyInput.width = screen.getWidth();
	KeyInput.height = screen.getHeight();
	loop = new Thread(this);
	loop.start();
}

protected void pauseApp() {
	// With loop cleared, run leaves its loop at its next check. startApp starts a new thread.
	loop = null;
}

protected void destroyApp(boolean unconditional) {
	loop = null;
}

public void run() {
	Thread self = Thread.currentThread();
	// Only the thread started last keeps looping. An older thread left from a pause stops at its
	// next check.
	while (loop == self) {
		long start = System.currentTimeMillis();
		update();
		screen.repaint();
		screen.serviceRepaints();
		// Each frame aims at FRAME_TIME ms in all. A frame that ran longer still sleeps 1 ms.
		long rest = FRAME_TIME - (System.currentTimeMillis() - start);
		try {
			Thread.sleep(Math.max(rest, 1));
		} catch (InterruptedException e) {
			return;
		}
	}
}

void update() {
	// In mode 1 the battle gets every frame. Otherwise only fire on the start screen (menu screen
	// 8) does anything.
	if (KeyInput.mode == 1)
		battle.update();
	else if (screen.menu.screen == 8 && KeyInput.isPressed(KeyInput.FIRE))
		startBattle();
}

/** The party against one to three monsters; the opening fight is a story battle (kind 3). */
private void startBattle() {
	byte[] enemyTypes = new byte[random(1, 3)];
	for (int i = 0; i < enemyTypes.length; i++)
		enemyTypes[i] = (byte) random(0, GameData.monsterData.length - 1);
	battle = new BattleScene(this, PlayerData.story == 0 ? 3 : 0, enemyTypes, PlayerData.party, (byte) 0);
	battle.init();
	KeyInput.setKeyMode((byte) 1);
}

void closeBattle() {
	// Keys pressed during the battle are dropped, so they do not reach the start screen.
	KeyInput.setKeyMode((byte) 0);
	screen.menu.changeScreen(8);
}

/** The party gets its full HP and MP back after a lost battle. */
void resetAfterDefeat() {
	for (int i = 0; i < PlayerData.party.length; i++) {
		int[] stats = PlayerData.heroStats[PlayerData.party[i]];
		// stats[1] is the level, so the maximum follows the hero's type and level.
		stats[2] = BattleScene.maxHp(PlayerData.party[i], stats[1]);
		stats[3] = BattleScene.maxMp(PlayerData.party[i], stats[1]);
	}
}
}
