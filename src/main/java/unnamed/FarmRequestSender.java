package unnamed;

/**
 * Builds and sends the farm requests, most keyed by the farm's owner id; each method writes the
 * fields in argument order, then sends.
 */
public final class FarmRequestSender extends MessageBuilder
{
	private static FarmRequestSender instance;

	/**
	 * Created on first call; every later call returns that same instance.
	 */
	public static FarmRequestSender getInstance() {
		if (instance == null) instance = new FarmRequestSender();
		return instance;
	}

	// 62: int farmId (the server answers 62 with the farm).
	public final void requestFarm(int farmId) {
		// The write order is the wire layout: begin first, then the fields exactly as listed
		// above, then send.
		begin((byte)62);
		writeInt(farmId);
		send();
	}

	// 63: int farmId (the server answers 63 with the price of the next plot).
	public final void requestPrice(int farmId) {
		begin((byte)63);
		writeInt(farmId);
		send();
	}

	// 64: int farmId, byte plotIndex, short itemId (-1 clears the plot).
	public final void plant(int farmId, int plotIndex, int itemId) {
		begin((byte)64);
		writeInt(farmId);
		writeByte(plotIndex);
		// itemId goes out as a short, and -1 is the value that clears the plot instead of
		// planting.
		writeShort(itemId);
		send();
	}

	// 65: int farmId, int targetId (plot index, animal id or trough 1 cow, 2 pig, 3 dog), short itemId.
	public final void useItem(int farmId, int targetId, int itemId) {
		begin((byte)65);
		writeInt(farmId);
		// targetId is an int here, unlike plant's byte plot index, so the same field can carry
		// animal ids.
		writeInt(targetId);
		writeShort(itemId);
		send();
	}

	// 66: int farmId, byte plotIndex.
	public final void steal(int farmId, int plotIndex) {
		begin((byte)66);
		writeInt(farmId);
		writeByte(plotIndex);
		send();
	}

	// 67: int farmId, int animalId.
	public final void collectProduct(int farmId, int animalId) {
		begin((byte)67);
		writeInt(farmId);
		writeInt(animalId);
		send();
	}

	// 68: int amount, byte toAccount (0 main, 1 farm).
	public final void sendMoney(int amount, int toAccount) {
		begin((byte)68);
		writeInt(amount);
		writeByte(toAccount);
		send();
	}

	// 69: int farmId, byte type (1 coin, 2 gold).
	public final void sendRequest(int farmId, int type) {
		begin((byte)69);
		writeInt(farmId);
		writeByte(type);
		send();
	}

	// 70: int farmId, byte action.
	public final void sendAction(int farmId, byte action) {
		// action is already a byte, so no narrowing happens before it is written.
		begin((byte)70);
		writeInt(farmId);
		writeByte(action);
		send();
	}

	// 71: short itemId, byte quantity, byte currency (1 coins, 2 gold).
	public final void buyFarmItem(int itemId, int quantity, int currency) {
		begin((byte)71);
		writeShort(itemId);
		writeByte(quantity);
		writeByte(currency);
		send();
	}

	// 72: int farmId, int animalId.
	public final void sellAnimal(int farmId, int animalId) {
		begin((byte)72);
		writeInt(farmId);
		writeInt(animalId);
		send();
	}

	// 73: byte currency.
	public final void sellProducts(int currency) {
		begin((byte)73);
		writeByte(currency);
		send();
	}
}
