package unnamed;

/**
 * Builds and sends the fishing requests (the toss itself is packet 82, begun by TossListener);
 * each method writes the fields in argument order, then sends.
 */
public final class FishingRequestSender extends MessageBuilder
{
	private static FishingRequestSender instance;

	/**
	 * Created on first call; later calls return the same instance.
	 */
	public static FishingRequestSender getInstance() {
		if (instance == null) instance = new FishingRequestSender();
		return instance;
	}

	// 83: int playerId, byte option.
	public final void select(int playerId, int option) {
		begin((byte)83);
		writeInt(playerId);
		writeByte(option);
		send();
	}

	// 84: no fields (pull the hook in).
	public final void cancel() {
		begin((byte)84);
		send();
	}

	// 85: boolean won.
	public final void endGame(boolean won) {
		begin((byte)85);
		// The result is the only field of this packet.
		writeBoolean(won);
		send();
	}
}
