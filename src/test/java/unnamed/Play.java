package unnamed;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

/**
 * Starts the program once in MicroEmulator's headless host; a test then pauses the program's own
 * loop and plays its frames itself (update, then paint), pressing keys on the program's canvas.
 */
abstract class Play {

/**
 * Raw codes for keyPressed. -6 and -7 are read as soft keys, the rest go through getGameAction.
 */
static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
static Game game;
private static Graphics graphics;
private static boolean paused;

@BeforeClass
public static void startProgram() {
	// One host serves every test class, started once.
	if (game != null)
		return;
	Headless.main(new String[] { "--appclassloader", "system", "unnamed.Game" });
	// The Game constructor sets the static screen, which leads to the instance the host made.
	game = Game.screen.game;
	// Paint goes to an image of the 176 x 220 size the layout assumes.
	graphics = Image.createImage(176, 220).getGraphics();
}

static void pause() throws InterruptedException {
	// The sleep lets the program's own thread see loop cleared and stop, so only the test plays
	// frames.
	if (!paused)
		game.pauseApp();
	paused = true;
	Thread.sleep(200);
}

/** The host starts the program again after a pause. */
static void resume() {
	paused = false;
	game.startApp();
}

static void frame() {
	game.update();
	Game.screen.paint(graphics);
}

static void frames(int n) {
	for (int i = 0; i < n; i++)
		frame();
}

static void key(int keyCode) {
	Game.screen.keyPressed(keyCode);
	// One frame after each key handles it before the next key arrives.
	frame();
}

/** Plays frames until the condition holds; fails after the given time. */
static void until(BooleanSupplier condition, long millis) throws InterruptedException {
	long end = System.currentTimeMillis() + millis;
	while (!condition.getAsBoolean()) {
		assertTrue("timed out", System.currentTimeMillis() < end);
		frame();
		Thread.sleep(2);
	}
}

/** Back on the start screen, with the party whole again. */
static void toStartScreen() throws InterruptedException {
	pause();
	if (game.battle != null) {
		// Back to key mode 0 and menu screen 8. With battle null, paint shows the menu.
		game.closeBattle();
		game.battle = null;
	}
	// Undoes HP and MP left by earlier tests.
	game.resetAfterDefeat();
}

/** Fire on the start screen; story 0 gives the story battle. */
static BattleScene fight(int story) {
	PlayerData.story = story;
	// Fire starts a battle only on menu screen 8.
	key(FIRE);
	return game.battle;
}

/** A battle in which every hero but the last starts dead, having ended the last one at 0 HP. */
static void fightWithTheLastHeroAlone() throws InterruptedException {
	toStartScreen();
	for (int i = 0; i < PlayerData.party.length - 1; i++)
		PlayerData.heroStats[PlayerData.party[i]][2] = 0;
	fight(1);
}

static BattleScene newBattle(int story) throws InterruptedException {
	toStartScreen();
	return fight(story);
}

static Object get(String name) {
	try {
		Field field = BattleScene.class.getDeclaredField(name);
		// The scene's fields are private, so they are read by reflection.
		field.setAccessible(true);
		return field.get(game.battle);
	} catch (ReflectiveOperationException e) {
		throw new AssertionError(e);
	}
}

static Fighter[] heroes() {
	return (Fighter[]) get("heroes");
}

static Monster[] enemies() {
	return (Monster[]) get("enemies");
}

static byte state() {
	return ((Byte) get("state")).byteValue();
}

/** Gives hero i the turn: its action bar full, the monsters' empty; the main menu shows. */
static void heroTurn(int i) {
	// The full hero bar and empty monster bars mean no monster acts before the hero.
	heroes()[i].idleTimer = 150;
	for (int m = 0; m < enemies().length; m++)
		enemies()[m].actionTimer = 0;
	frame();
}
}
