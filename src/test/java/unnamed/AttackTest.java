/*
 * These tests play an attack turn frame by frame and check the damage, the return home and the exp
 * bonus.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AttackTest extends Play {

private static void attackTurnEnds() throws InterruptedException {
	until(() -> !game.battle.heroActing && state() == 5, 5000);
}

@Test
public void theHeroRunsToTheChosenMonsterStrikesItOnceByTheFormulaAndComesBack() throws Exception {
	newBattle(1);
	heroTurn(0);
	assertEquals(5, state());
	key(FIRE);
	assertEquals(1, state());
	key(DOWN);
	int chosen = ((Integer) get("selectedTarget")).intValue();
	// DOWN moves the cursor from 0 to 1, wrapping to 0 when there is one monster.
	assertEquals(1 % enemies().length, chosen);
	Monster monster = enemies()[chosen];
	int hp = monster.hp;
	key(FIRE);
	until(() -> heroes()[0].screenX != heroes()[0].baseX, 1000);
	attackTurnEnds();
	// Damage is attack times (200 minus resist) over 200, rounded down: attack 41 against resist
	// 10 gives 7790 / 200 = 38.
	assertEquals(hp - PlayerData.heroStats[PlayerData.party[0]][5] * (200 - monster.resist) / 200, monster.hp);
	assertEquals(heroes()[0].baseX, heroes()[0].screenX);
	assertEquals(monster.homeX, monster.x);
}

@Test
public void aKilledMonsterIsNoLongerChosenAndItsKillerGetsAnExpBonus() throws Exception {
	// The monster count is random, so battles are redrawn until there are at least two.
	do
		newBattle(1);
	while (enemies().length < 2);
	heroTurn(0);
	key(FIRE);
	Monster first = enemies()[0];
	first.hp = 1;
	key(FIRE);
	attackTurnEnds();
	assertTrue(first.dead);
	// For a monster worth 50 exp the killer's bonus is 5.
	assertEquals(GameData.monsterData[first.type][6] / 10, ((int[]) get("heroExp"))[0]);
	heroTurn(1);
	key(FIRE);
	// Two DOWNs then two UPs; a cursor that skips the dead monster never shows 0.
	for (int i = 0; i < 4; i++) {
		assertNotEquals(0, ((Integer) get("selectedTarget")).intValue());
		key(i < 2 ? DOWN : UP);
	}
}
}
