/*
 * Checks that FIRE on the start screen, with no battle open, starts one: the screen is 176 by 220,
 * the heroes match PlayerData.party, and there are 1 to 3 monsters, each at the full hp in
 * monsterData[type][1].
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends Play {

@Test
public void fireOnTheStartScreenStartsABattleOfThePartyAgainstMonsters() throws Exception {
	pause();
	game.closeBattle();
	game.battle = null;
	resume();
	Game.screen.keyPressed(FIRE);
	// Polls up to 5000 until the battle exists, has started and hero 0's idle timer is running.
	until(() -> game.battle != null && game.battle.started && heroes()[0].idleTimer > 0, 5000);
	pause();
	assertEquals(176, KeyInput.width);
	assertEquals(220, KeyInput.height);
	assertEquals(PlayerData.party.length, heroes().length);
	assertArrayEquals(PlayerData.party, (byte[]) get("heroTypes"));
	Monster[] enemies = enemies();
	assertTrue(enemies.length >= 1 && enemies.length <= 3);
	for (int i = 0; i < enemies.length; i++)
		assertEquals(GameData.monsterData[enemies[i].type][1], enemies[i].hp);
}
}
