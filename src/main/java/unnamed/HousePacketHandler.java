package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Handles the houses area's packets (screen 11): a house and its items, the tile map, tile
 * infos, visitors and edit results; other packets go on to the city handler.
 */
public final class HousePacketHandler implements PacketHandler
{
	private static HousePacketHandler instance = new HousePacketHandler();

	// Makes this the active handler; called when the server opens the houses area and before
	// house requests.
	public static void open() {
		// Replaces whatever handler was active; packets this class does not handle still reach the
		// city handler.
		ServerMessageHandler.getInstance().activeHandler = instance;
	}

	public void handle(Packet packet) {
		try {
			DataInputStream in = packet.getDataIn();
			// -65 and -69 share one layout: byte houseId, int ownerId, byte width, cells, items,
			// then visitors.
			switch (packet.type) {
			case -65:
			case -69:
				byte houseId = in.readByte();
				int ownerId = in.readInt();
				byte width = in.readByte();
				short[] cells = readCells(in);
				Vector items = new Vector();
				// The count is a signed byte, so a value over 127 reads as negative and loads no
				// items.
				byte itemCount = in.readByte();
				for (int i = 0; i < itemCount; ++i) {
					HouseItem item = new HouseItem();
					item.id = in.readShort();
					item.typeId = in.readShort();
					// Tile coordinates; 0,0 marks an item not placed yet.
					item.posX = in.readByte() * 24;
					// A byte tile coordinate times 24: tile 3 becomes pixel 72.
					item.posY = in.readByte() * 24;
					item.facing = in.readByte();
					items.addElement(item);
				}
				Vector visitors = ServerMessageHandler.readPlayers(packet);
				HouseScreen.getInstance().loadHouse(houseId, ownerId, cells, width, items, visitors);
				break;
			case -67:
				byte result = in.readByte();
				byte area = in.readByte();
				short mapId = in.readShort();
				Vector friends = new Vector();
				// A zero result carries no friend list.
				if (result != 0) {
					byte count = in.readByte();
					for (int i = 0; i < count; ++i) {
						Player friend = new Player();
						friend.id = in.readInt();
						friend.areaId = in.readByte();
						friends.addElement(friend);
					}
				}
				HouseScreen.getInstance().onVisitorsUpdate(result, area, mapId, friends);
				break;
			case -73:
				short wallStart = in.readShort();
				// A negative length throws NegativeArraySizeException, which the catch below
				// prints.
				byte[] data = new byte[in.readShort()];
				in.readFully(data);
				HouseScreen.getInstance().saveTileMap(data, wallStart);
				break;
			case -43:
				TileInfo[] infos = new TileInfo[in.readShort()];
				for (int i = 0; i < infos.length; ++i) {
					infos[i] = new TileInfo();
					infos[i].name = in.readUTF();
					infos[i].coinPrice = in.readByte();
					infos[i].goldPrice = in.readInt();
				}
				HouseScreen.getInstance().setTileInfos(infos);
				break;
			case -74:
				// 0: an item was placed; 1: a house was bought.
				if (in.readByte() == 0) {
					int typeId = in.readShort();
					int x = in.readByte() * 24;
					int y = in.readByte() * 24;
					// Facing is read last but passed first; x and y are read before it.
					HouseScreen.getInstance().addItem(new HouseItem(in.readByte(), x, y, 0, typeId));
				} else {
					byte boughtId = in.readByte();
					byte boughtWidth = in.readByte();
					HouseScreen.getInstance().onBuyHouse(boughtId, readCells(in), boughtWidth);
				}
				break;
			case -66:
				int soldType = in.readShort();
				// removeItem takes the tile coordinates as they are.
				int tileX = in.readByte();
				// tileX is read into a local first, so both bytes are taken in wire order.
				HouseScreen.getInstance().removeItem(new HouseItem(0, tileX, in.readByte(), 0, soldType));
				break;
			case -71:
				// The owner moved or turned a thing: short typeId, byte fromX, fromY, toX, toY, facing.
				int movedType = in.readShort();
				int fromX = in.readByte();
				HouseScreen.getInstance().removeItem(new HouseItem(0, fromX, in.readByte(), 0, movedType));
				int toX = in.readByte() * 24;
				int toY = in.readByte() * 24;
				HouseScreen.getInstance().addItem(new HouseItem(in.readByte(), toX, toY, 0, movedType));
				break;
			case -72:
				// The owner laid tiles: the house's cells; a door cell shows the floor above it, as loadHouse has it.
				short[] laid = readCells(in);
				for (int i = 0; i < laid.length; ++i) {
					// Door cells (state 21) copy the cell one row above. Writes go straight into
					// GameState.cells, so laid must fit the current map.
					GameState.cells[i] = GameState.tileStates[i] == 21 ? GameState.cells[i - GameState.mapWidth] : laid[i];
				}
				break;
			case -46:
				short choice = in.readShort();
				HouseScreen.getInstance().onConfirm(choice, in.readUTF());
				break;
			default:
				CityPacketHandler.instance.handle(packet);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// short n, n tile ids.
	private static short[] readCells(DataInputStream in) throws IOException {
		// A negative count throws NegativeArraySizeException.
		short[] cells = new short[in.readShort()];
		for (int i = 0; i < cells.length; ++i) {
			cells[i] = in.readShort();
		}
		return cells;
	}
}
