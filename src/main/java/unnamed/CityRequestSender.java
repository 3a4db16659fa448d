package unnamed;

/**
 * Builds and sends the requests of the city and house areas (moves, chat, player actions, area
 * changes, purchases); each method writes the fields in argument order, then sends.
 */
public final class CityRequestSender extends MessageBuilder
{
	private static CityRequestSender instance;

	public static CityRequestSender getInstance() {
		// Created on the first call and reused for every later request.
		if (instance == null) instance = new CityRequestSender();
		return instance;
	}

	// 50: byte area, byte zone (the server answers 50 with the area entered).
	public final void sendAreaChange(int area, int zone) {
		begin((byte)50);
		writeByte(area);
		writeByte(zone);
		send();
	}

	// 2: short x, short y, byte direction.
	public final void sendMove(int x, int y, int direction) {
		begin((byte)2);
		// Coordinates go as shorts, so positions must stay within a short's range.
		writeShort(x);
		writeShort(y);
		writeByte(direction);
		send();
	}

	// 3: UTF text (area chat).
	public final void sendChat(String text) {
		begin((byte)3);
		writeString(text);
		send();
	}

	// 4: int playerId, short action (100 beat, 101 kiss, otherwise a gift item id).
	public final void sendTargetAction(int playerId, int action) {
		begin((byte)4);
		writeInt(playerId);
		// Written as a short, so actions and gift item ids must fit 16 bits.
		writeShort(action);
		send();
	}

	// -21: int playerId.
	public final void sendFriendRequest(int playerId) {
		begin((byte)-21);
		writeInt(playerId);
		send();
	}

	// -19: int playerId, bool accepted (answer to a friend request from that player).
	public final void sendFriendAnswer(int playerId, boolean accepted) {
		begin((byte)-19);
		writeInt(playerId);
		// true accepts the request; false refuses it.
		writeBoolean(accepted);
		send();
	}

	// -42: no fields (the server answers -42 with the event list).
	public final void requestEvents() {
		begin((byte)-42);
		send();
	}

	// -49: int keeperId, -1 for the shop of the area (the server answers -49 with the shop list).
	public final void requestShop(int keeperId) {
		begin((byte)-49);
		writeInt(keeperId);
		send();
	}

	// 13: int playerId, short partId, byte currency (1 coins, 2 gold): buys the part as a gift.
	public final void sendGift(int playerId, int partId, int currency) {
		begin((byte)13);
		writeInt(playerId);
		// The part id is narrowed to a short and the currency to a byte.
		writeShort(partId);
		writeByte(currency);
		send();
	}

	// -22: int playerId (the server answers -22 with the player's look).
	public final void requestInfo(int playerId) {
		begin((byte)-22);
		writeInt(playerId);
		send();
	}

	// 10: byte count, short itemId.
	public final void buy(int count, int itemId) {
		begin((byte)10);
		// Count first, then the item id, matching the argument order.
		writeByte(count);
		writeShort(itemId);
		send();
	}

	// -44: int playerId, byte mode.
	public final void openItem(int playerId, int mode) {
		begin((byte)-44);
		writeInt(playerId);
		writeByte(mode);
		send();
	}
}
