/*
 * Each test puts its own stacks into the player's items, opens the item list for hero 0 and checks
 * the effect and the stack that is left.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ItemTest extends Play {

/** Hero 0 opens the item list with these stacks and takes the one on the given row. */
private static void chooseItem(byte[][] stacks, int row) {
	PlayerData.items.removeAllElements();
	for (int i = 0; i < stacks.length; i++)
		PlayerData.items.addElement(stacks[i]);
	// Two RIGHTs from the main menu's first entry reach the item entry.
	heroTurn(0);
	key(RIGHT);
	key(RIGHT);
	key(FIRE);
	for (int i = 0; i < row; i++)
		key(DOWN);
	key(FIRE);
	assertEquals(9, state());
}

@Test
public void aReviveBringsBackTheChosenDeadHeroAndItsStackFalls() throws Exception {
	toStartScreen();
	int type = PlayerData.party[1];
	// At 0 HP the Fighter is built dead, so the revive has a target.
	PlayerData.heroStats[type][2] = 0;
	fight(1);
	byte[] revive = { 2, 2 };
	chooseItem(new byte[][] { { 0, 1 }, revive }, 1);
	key(DOWN);
	key(FIRE);
	assertFalse(heroes()[1].dead);
	// The revive item restores 50 percent of the maximum HP.
	assertEquals(BattleScene.maxHp(type, PlayerData.heroStats[type][1]) / 2, heroes()[1].hp);
	// The test holds the same array it put in the Vector, so the count seen here is the one the
	// battle lowered from 2.
	assertEquals(1, revive[1]);
}

@Test
public void anAngerPillAddsAChargeAndItsEmptyStackLeavesTheList() throws Exception {
	newBattle(1);
	int type = PlayerData.party[0];
	int charges = PlayerData.ultimateCharges[type];
	chooseItem(new byte[][] { { 3, 1 } }, 0);
	key(FIRE);
	assertEquals(charges + 1, PlayerData.ultimateCharges[type]);
	// A used-up stack of one leaves the list.
	assertEquals(0, PlayerData.items.size());
}

@Test
public void anItemForTheWholeSideHealsEveryHeroUpToTheMaximum() throws Exception {
	newBattle(1);
	Fighter[] heroes = heroes();
	heroes[0].hp = 1;
	chooseItem(new byte[][] { { 4, 1 } }, 0);
	// 11 means the whole of one's own side: units digit 1 for own side, tens digit 1 for all.
	assertEquals(11, ((Integer) get("itemTargetType")).intValue());
	key(FIRE);
	for (int i = 0; i < heroes.length; i++) {
		int level = PlayerData.heroStats[PlayerData.party[i]][1];
		int max = BattleScene.maxHp(PlayerData.party[i], level);
		// Hero 0 gains 40 percent of its maximum (max 100: 1 + 40 = 41); the full heroes stay at
		// their maximum.
		assertEquals(i == 0 ? 1 + max * 40 / 100 : max, heroes[i].hp);
	}
}
}
