package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Handles the city's packets (screen 9), which the farm and houses handlers also pass on:
 * moves, chat, player actions, trades, joins and leaves, and fishing. Read failures are printed
 * and the packet is dropped.
 */
public final class CityPacketHandler implements PacketHandler
{
	static CityPacketHandler instance = new CityPacketHandler();

	// Makes this the active handler; called when the server opens the city.
	public static void reset() {
		ServerMessageHandler.getInstance().activeHandler = instance;
	}

	// Sorts the map's items again after the house's tiles or items changed.
	public static void refresh() {
		GameState.setItems(GameState.worldItems);
	}

	public void handle(Packet packet) {
		try {
			switch (packet.type) {
			case 2:
				// 2: int playerId, short x, short y, byte steps.
				int moverId = packet.getDataIn().readInt();
				short destX = packet.getDataIn().readShort();
				short destY = packet.getDataIn().readShort();
				byte steps = packet.getDataIn().readByte();
				SocialScreen.addPlayerMove(moverId, destX, destY, steps);
				break;
			case 3:
				// 3: int playerId, UTF text. The reads stay in wire order because Java evaluates
				// arguments left to right.
				int speakerId = packet.getDataIn().readInt();
				SocialScreen.sendChatMessage(speakerId, packet.getDataIn().readUTF());
				break;
			case 4:
				// 4: int source, int target, short state, UTF message, then optionally int balance
				// and byte currency.
				int sourceId = packet.getDataIn().readInt();
				int targetId = packet.getDataIn().readInt();
				short tradeState = packet.getDataIn().readShort();
				String message = packet.getDataIn().readUTF();
				// A gift carries the giver's new balance and its currency after the message.
				if (packet.getDataIn().available() > 0) {
					int balance = packet.getDataIn().readInt();
					byte currency = packet.getDataIn().readByte();
					SocialScreen.getInstance().onTradeResultDetail(sourceId, targetId, tradeState, message, balance, currency);
					Player receiver = GameState.findPlayer(targetId);
					// A state of -1 leaves the receiver's item as it is; an unknown receiver is
					// skipped.
					if (tradeState != -1 && receiver != null) {
						SocialScreen.syncPlayerItem(receiver);
					}
				} else {
					SocialScreen.getInstance().onTradeResult(sourceId, targetId, tradeState, message);
				}
				break;
			case 10:
				// 10: short itemType, int value.
				short itemType = packet.getDataIn().readShort();
				SocialScreen.onTradeComplete(itemType, packet.getDataIn().readInt());
				break;
			case 13:
				// 13: a player list, each player announced in order.
				Vector joined = ServerMessageHandler.readPlayers(packet);
				for (int i = 0; i < joined.size(); ++i) {
					SocialScreen.getInstance().onPlayerJoin((Player) joined.elementAt(i));
				}
				break;
			case 15:
				// 15: int playerId.
				SocialScreen.removePlayer(packet.getDataIn().readInt());
				break;
			case 17:
				byte inviteType = packet.getDataIn().readByte();
				SocialScreen.getInstance().onInviteReply(inviteType, packet.getDataIn().readInt());
				break;
			case 18:
				// 18: byte n, n x int; a negative count throws, and the packet is dropped.
				int[] rankings = new int[packet.getDataIn().readByte()];
				for (int i = 0; i < rankings.length; ++i) {
					rankings[i] = packet.getDataIn().readInt();
				}
				SocialScreen.getInstance().onRankingUpdate(rankings);
				break;
			case -24:
				// an avatar part bought from a shop list (-49) in the city: the clothing shop's answer
				ItemDataHandler.instance.handle(packet);
				break;
			case 71:
				// the farm account, told outside the farm too: the farm's item answer with no item
				packet.getDataIn().readInt();
				FarmScreen.addItem(new ItemInfo(), packet.getDataIn().readInt(), packet.getDataIn().readByte());
				break;
			case 57:
				// 57: int actorId, byte action.
				int actorId = packet.getDataIn().readInt();
				SocialScreen.applyRemoteAction(actorId, packet.getDataIn().readByte());
				break;
			default:
				// Any other type is tried as a fishing packet; types unknown there are ignored.
				handleToss(packet);
			}
		} catch (Exception ex) {
			// Any failure, a short read included, drops the rest of the packet only.
			ex.printStackTrace();
		}
	}

	// The fishing packets of the fishing area.
	private static void handleToss(Packet packet) throws IOException {
		switch (packet.type) {
		case 82:
			// 82: int id.
			TossGame.getInstance().addHook(packet.getDataIn().readInt());
			break;
		case 83:
			// 83: int playerId, byte level, byte percentage, int bitCount, short.
			int playerId = packet.getDataIn().readInt();
			byte level = packet.getDataIn().readByte();
			byte percentage = packet.getDataIn().readByte();
			int bitCount = packet.getDataIn().readInt();
			TossGame.getInstance().showInfo(playerId, level, percentage, bitCount, packet.getDataIn().readShort());
			break;
		case 84:
			TossGame.getInstance().removeHook(packet.getDataIn().readInt());
			break;
		case 85:
			int missId = packet.getDataIn().readInt();
			TossGame.getInstance().onMiss(missId, packet.getDataIn().readShort());
			break;
		case 86:
			// 86: int id, short itemId, byte pullRate, byte.
			int biteId = packet.getDataIn().readInt();
			short itemId = packet.getDataIn().readShort();
			byte pullRate = packet.getDataIn().readByte();
			TossGame.getInstance().onBite(biteId, itemId, pullRate, packet.getDataIn().readByte());
			break;
		case 87:
			// 87: boolean success, UTF message.
			boolean success = packet.getDataIn().readBoolean();
			TossGame.getInstance().finishRoundWithMessage(success, packet.getDataIn().readUTF());
			break;
		case 88:
			int hookId = packet.getDataIn().readInt();
			TossGame.spawnPlayerHook(hookId, packet.getDataIn().readByte());
			break;
		}
	}
}
