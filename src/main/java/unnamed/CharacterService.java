package unnamed;

/**
 * Sends the new character's gender; the server answers -35 with whether it was created.
 */
public final class CharacterService extends MessageBuilder
{
	private static CharacterService instance;
	public static boolean creating;

	public static CharacterService getInstance() {
		if (instance == null) instance = new CharacterService();
		return instance;
	}

	// -35: byte gender (0 male, 1 female).
	public final void create(int gender) {
		// Set before sending, so the flag is already up when the -35 answer arrives; finish clears
		// it.
		creating = true;
		begin((byte)-35);
		writeByte(gender);
		send();
	}

	public static void finish() {
		creating = false;
	}
}
