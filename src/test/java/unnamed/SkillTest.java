/*
 * Checks hero skills and the ultimate inside a running battle: the MP cost, damage to one chosen
 * monster or to every monster, and the dialogs for too little MP or no charge. With newBattle(0)
 * the skill runs at 0 MP and spends nothing. The tests drive hero 0 through key presses and read
 * battle fields through get.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SkillTest extends Play {

private static void skillEnds() throws InterruptedException {
	// Waits up to 8000 for the "skillActive" flag to clear and the state to return to 5, so the hp
	// checks see the finished skill.
	until(() -> !((Boolean) get("skillActive")).booleanValue() && state() == 5, 8000);
}

/** Hero 0 opens its skill list and takes the skill on the given row. */
private static void chooseSkill(int row) {
	heroTurn(0);
	key(LEFT);
	key(FIRE);
	for (int i = 0; i < row; i++)
		key(DOWN);
	key(FIRE);
}

@Test
public void skillsCostMpAndHitOneChosenMonsterOrAllOfThem() throws Exception {
	newBattle(1);
	Fighter hero = heroes()[0];
	Monster[] enemies = enemies();
	for (int i = 0; i < enemies.length; i++)
		enemies[i].hp = 500;
	chooseSkill(0);
	assertEquals(6, state());
	int mp = hero.mp;
	key(FIRE);
	assertEquals(mp - GameData.skillData[0][4], hero.mp);
	skillEnds();
	// skillData[0][5] is added to hp, so a negative value lowers it; only the chosen monster 0
	// changes.
	assertEquals(500 + GameData.skillData[0][5], enemies[0].hp);
	for (int i = 1; i < enemies.length; i++)
		assertEquals(500, enemies[i].hp);
	chooseSkill(1);
	key(FIRE);
	skillEnds();
	for (int i = 0; i < enemies.length; i++)
		assertEquals(500 + (i == 0 ? GameData.skillData[0][5] : 0) + GameData.skillData[1][5], enemies[i].hp);
}

@Test
public void withTooLittleMpTheDialogShowsExceptInAStoryBattle() throws Exception {
	newBattle(1);
	heroes()[0].mp = 0;
	chooseSkill(0);
	key(FIRE);
	assertTrue(Game.screen.menu.inDialog);
	assertFalse(((Boolean) get("skillActive")).booleanValue());
	key(FIRE);
	assertFalse(Game.screen.menu.inDialog);
	// A fresh battle of kind 0, again with hero 0 at 0 MP.
	newBattle(0);
	heroes()[0].mp = 0;
	chooseSkill(0);
	key(FIRE);
	assertTrue(((Boolean) get("skillActive")).booleanValue());
	assertEquals(0, heroes()[0].mp);
}

@Test
public void theUltimateTakesAChargeAndHitsEveryMonsterWithTwiceTheAttack() throws Exception {
	newBattle(1);
	int type = PlayerData.party[0];
	// The party's first hero gets exactly one charge, so the second attempt finds none.
	PlayerData.ultimateCharges[type] = 1;
	Monster[] enemies = enemies();
	for (int i = 0; i < enemies.length; i++)
		enemies[i].hp = 500;
	heroTurn(0);
	key(RIGHT);
	key(FIRE);
	assertEquals(0, PlayerData.ultimateCharges[type]);
	assertTrue(((Boolean) get("shaking")).booleanValue());
	skillEnds();
	for (int i = 0; i < enemies.length; i++)
		assertEquals(500 - 2 * PlayerData.heroStats[type][5], enemies[i].hp);
	heroTurn(0);
	key(RIGHT);
	key(FIRE);
	assertTrue(Game.screen.menu.inDialog);
	key(FIRE);
	assertFalse(Game.screen.menu.inDialog);
	assertEquals(5, state());
}
}
