/*
 * Plays a battle to victory and one to defeat and checks what follows each. Victory shares out exp
 * and gold, levels the hero up, and closes after the last result page, advancing the story. Defeat
 * shows a dialog, then the start screen, with every party hero back at full hp.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VictoryDefeatTest extends Play {

@Test
public void victorySharesExpAndGoldLevelsUpAndClosesAfterTheLastPage() throws Exception {
	toStartScreen();
	int type = PlayerData.party[0];
	int[] stats = PlayerData.heroStats[type];
	// The hero starts at level 5 with exp already at expForLevel(6), so the win must give level 6.
	stats[1] = 5;
	stats[4] = BattleScene.expForLevel(6);
	fight(0);
	int money = PlayerData.money, exp = 0, bonus = 0, gold = 0;
	Monster[] enemies = enemies();
	for (int i = 0; i < enemies.length; i++) {
		exp += GameData.monsterData[enemies[i].type][6];
		// The bonus is 10% of each monster's exp with integer division, so 25 exp gives 2.
		bonus += GameData.monsterData[enemies[i].type][6] * 10 / 100;
		gold += GameData.monsterData[enemies[i].type][5];
		// Monster 0 is left at 1 hp and the rest at 0, so one attack wins.
		enemies[i].hp = i == 0 ? 1 : 0;
	}
	heroTurn(0);
	key(FIRE);
	key(FIRE);
	until(() -> ((Boolean) get("showingResult")).booleanValue(), 5000);
	assertEquals(6, stats[1]);
	// The hero's exp ends as a third of the total plus the bonus, e.g. a total of 90 with a bonus
	// of 9 gives 39, and does not build on the seeded value.
	assertEquals(exp / 3 + bonus, stats[4]);
	assertEquals(BattleScene.maxHp(type, 6), stats[2]);
	assertEquals(money + gold, PlayerData.money);
	assertTrue(((String) get("message")).indexOf("升级到6级") >= 0);
	frame();
	// Each page but the last keeps the battle open; the FIRE after the last page closes it.
	for (int page = 1; page < TextRenderer.pageCount; page++) {
		key(FIRE);
		assertNotNull(game.battle);
	}
	key(FIRE);
	assertNull(game.battle);
	assertEquals(1, PlayerData.story);
	assertEquals(8, Game.screen.menu.screen);
}

@Test
public void defeatShowsTheDialogThenTheStartScreenWithThePartyRestored() throws Exception {
	fightWithTheLastHeroAlone();
	heroes()[2].hp = 1;
	enemies()[0].actionTimer = 150;
	until(() -> Game.screen.menu.inDialog, 5000);
	assertTrue(heroes()[2].dead);
	key(FIRE);
	assertNull(game.battle);
	assertEquals(0, KeyInput.mode);
	assertEquals(8, Game.screen.menu.screen);
	// Each party hero's hp is back at maxHp for its level.
	for (int i = 0; i < PlayerData.party.length; i++) {
		int[] stats = PlayerData.heroStats[PlayerData.party[i]];
		assertEquals(BattleScene.maxHp(PlayerData.party[i], stats[1]), stats[2]);
	}
	fight(1);
	assertFalse(heroes()[0].dead);
}
}
