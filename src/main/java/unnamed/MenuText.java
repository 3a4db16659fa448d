/*
 * Fixed display strings for game menus, settings, farm items, areas, input prompts and ranking
 * lists, kept as static arrays that callers index directly, so the order of entries within each
 * array carries meaning.
 */
package unnamed;

public final class MenuText
{
	
	public static final String gameNames[] = {"Tien len", "Phom", "CN Chess", "Caro" };
	/**
	 * Labels for 2, 3 and 4 players, so the index is the player count minus 2.
	 */
	public static final String playerCounts[] = {"2 players only", "3 people", "4 people"};
	public static final String levelPrefixes[] = {"Main level ", "Farm level: ", "Fishing level "};
	/**
	 * Indices 0 to 5 name care items and 6 to 9 name animals.
	 */
	public static final String itemNames[] ={"Fertilizer", "Pesticides", "Herbicides", "Vitamin", "Medicine A", "Medicine B", "Chicken", "Cow", "Pig", "Dog"};
	public static final String poseNames[] = {"Jump", "Lie", "Sit", "Kneel"};
	public static final String roomNames[] = {"There are primary rooms", "Intermediate rooms", "High defense rooms."};
	/**
	 * Each row pairs two option labels with the setting's title at index 2; the sound row leaves
	 * both option labels empty.
	 */
	public static final String settingNames[][] ={{"Show", "Hide", "Name"},{"Show", "Hide", "Show way"},{"", "", "Sound"},{"No", "Yes", "Zoom"},{"No", "Yes", "Touch screen"},{"GPRS", "Wifi", "Connection"},{"No", "Yes", "Affect"}};
	public static final String areaNames[] = {"Houses Area", "Fishing Area", "Downtown", "Green Park", "VIP Zone", "Farm"};
	public static final String passwordErrors[] = {"You did not ", "You did not enter password.", "Password is the same", "Password is not the same"};
	/**
	 * Missing-input errors sit at 0 and 1 and field labels at 2 and 3, each pair in
	 * serial-then-card order.
	 */
	public static final String serialErrors[] = {"You did not enter serial number.", "You did not enter card number.", "serial number:", "card number:"};
	/**
	 * Feed prompts in cow, pig, dog order; there is no chicken entry.
	 */
	public static final String popupMessages[] = {"Do you want to feed cow ?", "Do you want to feed pig ?", "Do you want to feed dog ?"};
	public static final String galleryTypes[] = {"Friends", "Top money players", "Top level players", "Rich farmers", "God of trees"};
	public static final String loginButtons[] = {"Log in", "Login"};
	public static final String registerButtons[] = {"Register", "Register"};
	/**
	 * Index 0 is a label prefix; 1 to 5 are trait words.
	 */
	public static final String characterLevels[] = {"Level: ", "Friendly", "Crazy", "Stylish", "Happy", "Healthy"};
	public static final String menuOptions[] = {"Recharge money", "Transfer money", "Myself"};
	public static final String accountModes[] = {"Main Acc \u0102 Farm Acc", "Farm Acc \u0102 Main Acc"};
	public static final String genderNames[] = {"Male", "Female"};
	public static final String soundLevels[] = {"Listen minimum", "Listen medium", "Listen maximum"};
	public static final String characterTierNames[] = {"frog", "S?nh", "?\ufffdi", "Ba l\ufffd", "Ba ?\ufffdi th\ufffdng", "B?n ?\ufffdi th\ufffdng", "T? qu\ufffd"};
	public static final String butcherMessages[] = {"Ch?t heo ?en", "Ch?t heo ??", "Ch?t ?\ufffdi heo ?en", "Ch?t ?\ufffdi heo ??", "Ch?t ?\ufffdi heo 1 ?en 1 ??", "Ch?t 3 ?\ufffdi th\ufffdng", "Ch?t t? qu\ufffd", "Ch?t 4 ?\ufffdi th\ufffdng"};
	/**
	 * Index 0 is an opening phrase, and 1 to 3 are endings for hair, eyes and face.
	 */
	public static final String warnings[] = {"if you change", " new hair, you will lose old one.", " new eyes, you will lose old one", " new face, you will lose old one."};

	static
	{
		String textFields[] = {"Old password", "New password", "Confirm password "};
		String passwordMessages[] = {"You did not type your current password.", "you did not type new password.", "2 new password must be the same.", "new password must be different to old password"};
	}

	public MenuText()
	{
	}

}
