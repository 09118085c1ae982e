/*
 * These tests check when monsters charge and how a monster's strike on a hero is computed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MonsterTurnTest extends Play {

@Test
public void aReadyMonsterStrikesALivingHeroByTheFormulaAndGoesHome() throws Exception {
	fightWithTheLastHeroAlone();
	assertTrue(heroes()[0].dead);
	assertEquals(5, heroes()[1].step);
	Fighter hero = heroes()[2];
	Monster monster = enemies()[0];
	// 150 makes the monster ready in a single frame; the only living hero, at index 2, must be its
	// target.
	monster.actionTimer = 150;
	frame();
	assertEquals(2, ((Integer) get("targetIndex")).intValue());
	int hp = hero.hp;
	until(() -> !game.battle.enemyActing, 5000);
	int defence = PlayerData.heroStats[PlayerData.party[2]][6];
	// Damage is attack times (300 minus defence) over 300, rounded down: 12 against 31 gives 3228
	// / 300 = 10.
	assertEquals(hp - monster.atk * (300 - defence) / 300, hero.hp);
	assertEquals(monster.homeX, monster.x);
	assertEquals(hero.baseX, hero.screenX);
	assertFalse(game.battle.actionReady);
}

@Test
public void monstersChargeBySpeedOnlyWhileNoHeroIsReady() throws Exception {
	newBattle(1);
	Monster monster = enemies()[0];
	heroTurn(0);
	frame();
	// A hero holding the turn stops the monsters from charging.
	assertEquals(0, monster.actionTimer);
	newBattle(1);
	monster = enemies()[0];
	frame();
	// With no hero ready, one frame adds the monster's speed once.
	assertEquals(GameData.monsterData[monster.type][4], monster.actionTimer);
}
}
