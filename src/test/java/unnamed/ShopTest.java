/*
 * Drives a battle's shop menu with key presses and checks the money, item stacks and price totals.
 * The first test buys goods and checks that the total is paid once and the bought amounts are
 * added to stacks in PlayerData.items. The second test checks that too little money opens a
 * dialog, and that a second confirm closes it without spending anything.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ShopTest extends Play {


/**
 * Returns the amount of the first stack whose id byte matches, or 0 if there is none; each element
 * is read as a byte array of id then amount.
 */
private static int count(int id) {
	for (int i = 0; i < PlayerData.items.size(); i++) {
		byte[] stack = (byte[]) PlayerData.items.elementAt(i);
		if (stack[0] == id)
			return stack[1];
	}
	return 0;
}

@Test
public void theChosenGoodsArePaidForAndStackedOnTheItems() throws Exception {
	newBattle(1);
	Menu menu = Game.screen.menu;
	PlayerData.money = 1000;
	PlayerData.items.removeAllElements();
	// A single stack of item 0 holding 1 is seeded, so buying one more must give count(0) == 2 in
	// the same stack.
	PlayerData.items.addElement(new byte[] { 0, 1 });
	heroTurn(0);
	key(RIGHT);
	key(RIGHT);
	key(RIGHT);
	key(FIRE);
	assertEquals(4, state());
	key(FIRE);
	assertFalse(menu.inDialog);
	key(RIGHT);
	key(DOWN);
	key(DOWN);
	key(DOWN);
	key(LEFT);
	key(LEFT);
	assertEquals(8, menu.counts[3]);
	key(RIGHT);
	key(RIGHT);
	key(RIGHT);
	assertEquals(1, menu.counts[3]);
	// Index 10 of an itemData row is the price, so the expected total is one of item 0 plus one of
	// item 3.
	int total = GameData.itemData[0][10] + GameData.itemData[3][10];
	assertEquals(total, menu.totalPrice);
	key(FIRE);
	key(DOWN);
	key(FIRE);
	assertFalse(menu.inDialog);
	// No money has been spent yet, so the charge only happens on the two confirms that follow.
	assertEquals(1000, PlayerData.money);
	key(FIRE);
	key(FIRE);
	assertEquals(1000 - total, PlayerData.money);
	assertEquals(2, count(0));
	assertEquals(1, count(3));
	assertEquals(0, menu.totalPrice);
	key(RIGHT_SOFT);
	assertEquals(5, state());
}

@Test
public void withTooLittleMoneyTheDialogShowsAndASecondConfirmClosesIt() throws Exception {
	newBattle(1);
	Menu menu = Game.screen.menu;
	PlayerData.money = 10;
	heroTurn(0);
	key(LEFT);
	key(LEFT);
	key(FIRE);
	key(RIGHT);
	key(FIRE);
	assertTrue(menu.inDialog);
	key(FIRE);
	assertFalse(menu.inDialog);
	assertEquals(10, PlayerData.money);
	assertEquals(4, state());
}
}
