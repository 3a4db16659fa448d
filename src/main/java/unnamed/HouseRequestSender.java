/*
 * Builds and sends client requests for house, item, image and avatar data using the inherited
 * MessageBuilder steps. Each method calls begin with a message type, appends its fields through
 * the builder's packet, and then calls send. The types -41, -40, -37, -24, -16, -15 and -14 used
 * here are the same types ItemDataHandler decodes, so each of these requests pairs with a case
 * there. One instance is created on first use and shared after that.
 */
package unnamed;

import java.io.IOException;

import main.Dialog;
import main.GameMidlet;

public final class HouseRequestSender extends MessageBuilder
{
	private static HouseRequestSender instance;
	
	public static HouseRequestSender getInstance() {
		if (instance == null) instance = new HouseRequestSender();
		return instance;
	}

	public final void requestBigImage(short id) {
		System.out.println(new StringBuffer("do get big img: ").append(id).toString());
		begin((byte)-14);
		writeShort(id);
		send();
		Dialog.showStatus("Updating data..");
	}
	
	public final void requestImages() {
		begin((byte)-15);
		send();
		Dialog.showStatus("Updating data..");
	}

	public final void requestAvatarParts() {
		begin((byte)-16);
		send();
		Dialog.showStatus("Updating data..");
	}

	public final void requestItemInfo() {
		begin((byte)-37);
		send();
		Dialog.showStatus("Updating data..");
	}

	public final void requestItemTypes() {
		begin((byte)-40);
		send();
	}

	public final void requestMapItems() {
		begin((byte)-41);
		send();
	}
	
	/**
	 * Sends nothing unless GameMidlet.state is 9 or 11; in any other state the call has no effect.
	 */
	public final void requestRoomAction(int actionId) {
		if(GameMidlet.state == 9 || GameMidlet.state == 11) {
			begin((byte)57);
			writeByte(actionId);
			send();
		}
	}

	public final void buyAvatarItem(int id, int option) {
		begin((byte)-24);

		try {
			packet.getDataOut().writeShort(id);
			packet.getDataOut().writeByte(option);
		} catch (Exception ex) {
		}

		send();
	}

	public final void sendSelection(short[] values, int id) {
		begin((byte)-46);

		try {
			packet.getDataOut().writeShort(id);
			packet.getDataOut().writeShort(values.length);

			// The layout is id, then the element count, then each value as a single byte
			// (writeByte keeps only its low 8 bits), then a closing short of 0.
			for (int index = 0; index < values.length; ++index) {
				packet.getDataOut().writeByte(values[index]);
			}

			packet.getDataOut().writeShort(0);
		} catch (Exception ex) {
		}

		send();
	}
	
	public final void buyHouseItem(HouseItem item) {
		System.out.println(new StringBuffer("doBuyItemHouse: ").append(ServerMessageHandler.instance.activeHandler).toString());
		begin((byte)-74);

		try {
			packet.getDataOut().writeShort(item.typeId);
			// positions are sent as tile coordinates (24 pixels per tile)
			packet.getDataOut().writeByte(item.posX / 24);
			// Integer division drops any remainder, so posX 80 and posY 48 are sent as tiles 3 and
			// 2. This matches ItemDataHandler, which multiplies received tile bytes by 24.
			packet.getDataOut().writeByte(item.posY / 24);
			packet.getDataOut().writeByte(item.facing);
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		send();
	}

	public final void requestHouseInfo(int id) {
		Dialog.closeDialog();
		begin((byte)-65);
		writeInt(id);
		send();
	}
	
	public final void sellHouseItem(HouseItem item) {
		begin((byte)-66);

		try {
			packet.getDataOut().writeShort(item.typeId);
			packet.getDataOut().writeByte(item.posX / 24);
			packet.getDataOut().writeByte(item.posY / 24);
			// Unlike buyHouseItem, the last byte is item.price rather than the facing.
			packet.getDataOut().writeByte(item.price);
		} catch (Exception ex) {
		}

		send();
	}

	public final void requestHouseType(int type) {
		System.out.println("do get type house");
		begin((byte)-67);
		writeByte(type);
		send();
	}

	public final void requestKick(int id) {
		begin((byte)-69);
		writeInt(id);
		send();
	}

	public final void requestPetExpiry(int id) {
		System.out.println("do expice pet");
		begin((byte)-70);
		writeInt(id);
		send();
	}
	
	/**
	 * The coordinates are written as given, with no division by 24, unlike buyHouseItem and
	 * sellHouseItem, which convert pixel positions to tiles.
	 */
	public final void moveHouseItem(int typeId, int fromX, int fromY, int toX, int toY, int facing) {
		begin((byte)-71);

		try {
			packet.getDataOut().writeShort(typeId);
			packet.getDataOut().writeByte(fromX);
			packet.getDataOut().writeByte(fromY);
			packet.getDataOut().writeByte(toX);
			packet.getDataOut().writeByte(toY);
			packet.getDataOut().writeByte(facing);
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		send();
	}


	/**
	 * The message layout depends on state: the state byte, then the password as UTF, and the pid
	 * int only when state is 1.
	 */
	public final void setHousePassword(String pwd, int pid, int state) {
		System.out.println("do set pass my house");
		begin((byte)-75);

		try {
			packet.getDataOut().writeByte(state);
			packet.getDataOut().writeUTF(pwd);
			if (state == 1) packet.getDataOut().writeInt(pid);
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		send();
	}
}
