package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Handles the farm's packets (screen 10): the farm with its plots, animals and item lists, and
 * the results of farm requests; other packets go on to the city handler.
 */
public final class FarmPacketHandler implements PacketHandler
{
	private static FarmPacketHandler instance = new FarmPacketHandler();

	// Makes this the active handler; called when the server opens the farm.
	public static void open() {
		ServerMessageHandler.getInstance().activeHandler = instance;
	}

	public void handle(Packet packet) {
		try {
			DataInputStream in = packet.getDataIn();
			switch (packet.type) {
			case 62:
				// 62: int farmId; -1 means no farm, and the plots, animals, flags and item lists
				// are absent.
				int farmId = in.readInt();
				Vector plants = new Vector();
				Vector animals = new Vector();
				// Slot 0 is never read and stays false; slots 1 to 3 are the troughs below.
				boolean[] fed = new boolean[4];
				if (farmId != -1) {
					byte plotCount = in.readByte();
					for (int i = 0; i < plotCount; ++i) {
						CropPlot crop = new CropPlot();
						crop.cropType = in.readShort();
						crop.growthMinutes = in.readShort();
						// the grown time in the timer's unit (CropPlot.paint: growHours * 60 * 60)
						crop.grownSeconds = crop.growthMinutes * 60L;
						crop.robCount = in.readByte();
						crop.hasWorm = in.readBoolean();
						crop.hasGrass = in.readBoolean();
						plants.addElement(crop);
					}
					byte animalCount = in.readByte();
					for (int i = 0; i < animalCount; ++i) {
						// Fields: int id, byte kind, short x, short y, int age, short
						// productCount.
						int id = in.readInt();
						byte kind = in.readByte();
						// Kind 50 is a chicken, 51 a cow.
						short x = in.readShort();
						short y = in.readShort();
						Creature animal = kind == 50 ? new Chicken(x, y, id, kind) : kind == 51 ? new Cow(x, y, id, kind) : new Creature(x, y, id, kind);
						animal.age = in.readInt();
						animal.productCount = in.readShort();
						animals.addElement(animal);
					}
					for (int i = 1; i < 4; ++i) {
						fed[i] = in.readBoolean();
					}
					// Three item lists read in wire order, as Java evaluates arguments left to
					// right.
					FarmScreen.loadItemLists(readItems(in), readItems(in), readItems(in));
				}
				// Entered even for -1, with empty plot and animal lists.
				FarmScreen.getInstance().enterFarm(farmId, plants, animals);
				// the troughs (1 cow, 2 pig, 3 dog) of the farm entered
				if (FarmScreen.currentFarmId == farmId) {
					// Copied only if this became the current farm; slot 0 of troughFed is
					// untouched.
					System.arraycopy(fed, 1, Creature.troughFed, 1, 3);
				}
				break;
			case 63:
				FarmScreen.getInstance().showCoinMenu(in.readUTF());
				break;
			case 64:
				// 64: byte plot, short seed.
				byte plantedPlot = in.readByte();
				FarmScreen.getInstance().plantSeed(plantedPlot, in.readShort());
				break;
			case 65:
				// 0: a plot, 1: an animal.
				byte target = in.readByte();
				// 65: byte target, int id, short action, byte value.
				int targetId = in.readInt();
				short actionType = in.readShort();
				byte value = in.readByte();
				if (target == 0) {
					FarmScreen.updatePlant(targetId, actionType, value);
				} else {
					FarmScreen.updateAnimal(targetId, actionType, value);
				}
				break;
			case 66:
				byte harvestedPlot = in.readByte();
				FarmScreen.harvestPlant(harvestedPlot, in.readShort());
				break;
			case 67:
				int producerId = in.readInt();
				FarmScreen.sellAnimalProduce(producerId, in.readShort());
				break;
			case 69:
				// 69: int farmId, int balance, byte.
				int pricedFarm = in.readInt();
				int balance = in.readInt();
				FarmScreen.notifyPrice(pricedFarm, balance, in.readByte());
				break;
			case 71:
				ItemInfo bought = new ItemInfo();
				// 71: short itemId, short count, int gold, byte.
				bought.itemId = in.readShort();
				bought.count = in.readShort();
				int gold = in.readInt();
				FarmScreen.addItem(bought, gold, in.readByte());
				break;
			case 72:
				int soldId = in.readInt();
				FarmScreen.onAnimalSold(soldId, in.readInt());
				break;
			case 73:
				int money = in.readInt();
				FarmScreen.onProductsSold(money, in.readInt());
				break;
			case 75:
				short dropX = in.readShort();
				FarmScreen.placeShopKeeper(dropX, in.readShort());
				break;
			case 76:
				FarmScreen.getInstance().onArrested();
				break;
			// The farm's rankings ("God of trees", "Rich farmers"), as in the lobby.
			case 30:
				ServerMessageHandler.onTopPlayers(packet);
				break;
			case 31:
				ServerMessageHandler.onRichPlayers(packet);
				break;
			default:
				// Nothing has been read for these types yet, so the city handler gets the packet
				// whole.
				CityPacketHandler.instance.handle(packet);
			}
		} catch (Exception ex) {
			// A failed read drops the rest of this packet only.
			ex.printStackTrace();
		}
	}

	// byte n, n x (short itemId, short count).
	private static Vector readItems(DataInputStream in) throws IOException {
		Vector items = new Vector();
		// A negative count byte gives an empty list.
		byte count = in.readByte();
		for (int i = 0; i < count; ++i) {
			ItemInfo item = new ItemInfo();
			item.itemId = in.readShort();
			item.count = in.readShort();
			items.addElement(item);
		}
		return items;
	}
}
