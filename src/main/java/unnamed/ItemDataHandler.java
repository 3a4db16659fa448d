/*
 * Decodes server packets carrying item, avatar part and image data and passes each parsed result
 * to ItemDataStore or, for a purchase, to ClothingShop. register makes the shared instance the
 * active handler of ServerMessageHandler, which then calls handle with each packet. The switch on
 * packet.type reads fields in the exact order the server wrote them, so any change must keep that
 * order. The cases cover the types sent by HouseRequestSender, plus -11. Any exception while
 * reading is printed and the store or shop call for that packet is skipped, because each such call
 * runs only after all the reads of its case.
 */
package unnamed;

import java.util.Vector;

public final class ItemDataHandler implements PacketHandler
{
	static ItemDataHandler instance = new ItemDataHandler();
	
	/**
	 * This replaces whatever handler was active, so while this one is active, packets of types not
	 * in the switch are ignored.
	 */
	public static void register() {
		ServerMessageHandler.getInstance().activeHandler= instance;
	}
	
	public void handle(Packet packet) {
		try {
			switch(packet.type) {
			case -41:
				System.out.println("on map item");
				Vector<HouseItem> mapItems = new Vector<>();
				short mapItemCount = packet.getDataIn().readShort();
				for (int i = 0; i < mapItemCount; ++i) {
					HouseItem mapItem = new HouseItem();
					mapItem.id = packet.getDataIn().readShort();
					mapItem.typeId = packet.getDataIn().readShort();
					mapItem.facing = packet.getDataIn().readByte();
					// Positions arrive as signed tile bytes and are scaled to pixels, so tile 3
					// becomes 72. The senders divide by 24 when sending.
					mapItem.posX = packet.getDataIn().readByte() * 24;
					mapItem.posY = packet.getDataIn().readByte() * 24;
					mapItems.addElement(mapItem);
				}

				ItemDataStore.setMapItems(mapItems);
				break;
			case -40:
				System.out.println("on map item type");
				int itemTypeCount = packet.getDataIn().readShort();
				Vector<ItemType> itemTypes = new Vector<>();
				for (int i = 0; i < itemTypeCount; ++i) {
					ItemType itemType = new ItemType();
					itemType.id = packet.getDataIn().readShort();
					itemType.name = packet.getDataIn().readUTF();
					itemType.description = packet.getDataIn().readUTF();
					itemType.spriteX = packet.getDataIn().readShort();
					itemType.spriteY = packet.getDataIn().readShort();
					itemType.kind = packet.getDataIn().readByte();
					itemType.layer = packet.getDataIn().readByte();
					itemType.coinPrice = packet.getDataIn().readShort();
					// the server sends Short.MAX_VALUE for an item without a price
					if (itemType.coinPrice == Short.MAX_VALUE) {
						itemType.coinPrice = -1;
					}

					// Prices are scaled by 1000 only when they are non-negative: 5 becomes 5000,
					// while the no-price marker, now -1, stays -1.
					if (itemType.coinPrice >= 0) {
						itemType.coinPrice *= 1000;
					}

					itemType.goldPrice = packet.getDataIn().readShort();
					itemType.maxOwned = packet.getDataIn().readByte();
					itemType.footprint = new Vector<>();
					// The footprint is a list of x,y byte offsets; a count of 0 leaves it empty
					// but not null.
					int entryCount = packet.getDataIn().readByte();

					for (int j = 0; j < entryCount; ++j) {
						Offset entry = new Offset();
						entry.x = packet.getDataIn().readByte();
						entry.y = packet.getDataIn().readByte();
						itemType.footprint.addElement(entry);
					}

					itemTypes.addElement(itemType);
				}

				ItemDataStore.setItemTypes(itemTypes);
				break;
			case -37:
				System.out.println("on get item info");
				int itemInfoCount = packet.getDataIn().readShort();
				Vector<ItemInfo> itemInfos = new Vector<>();

				for (int i = 0; i < itemInfoCount; ++i) {
					ItemInfo itemInfo = new ItemInfo();
					itemInfo.itemId = packet.getDataIn().readShort();
					itemInfo.name = packet.getDataIn().readUTF();
					itemInfo.description = packet.getDataIn().readUTF();
					// Only the first slot of prices is filled from the packet.
					itemInfo.prices[0] = packet.getDataIn().readInt();
					itemInfo.category = packet.getDataIn().readByte();
					itemInfo.iconIndex = packet.getDataIn().readShort();
					itemInfos.addElement(itemInfo);
				}

				ItemDataStore.setItemInfo(itemInfos);
				break;
			case -24:
				System.out.println("on avatar buy item");

				short boughtItemId = packet.getDataIn().readShort();

				int money = 0;
				byte status = 0;
				// An id of -1 ends the record: money and status are not sent, and both stay 0 when
				// passed to the shop.
				if (boughtItemId != -1) {
					money = packet.getDataIn().readInt();
					status = packet.getDataIn().readByte();
				}

				ClothingShop.getInstance().onPurchaseResult(boughtItemId, money, status);
				break;
			case -16:
				System.out.println("on get avatar part");
				short partCount = packet.getDataIn().readShort();
				Vector<AvatarPart> parts = new Vector<>();
				short maxPartId = 0;
				int partIndex;

				for (partIndex = 0; partIndex < partCount; ++partIndex) {
					short partId;
					// The largest id is tracked so the lookup array below can be sized to hold
					// every id as an index.
					if ((partId = packet.getDataIn().readShort()) > maxPartId) {
						maxPartId = partId;
					}

					int firstPrice = packet.getDataIn().readInt();
					short secondPrice = packet.getDataIn().readShort();
					short partType = packet.getDataIn().readShort();
					// The type decides the record layout that follows: -2 and -1 carry a name and
					// more fields, any other value carries only the shop category short.
					if (partType == -2) {
						AvatarPart extendedPart = new AvatarPartExtended();
						extendedPart.id = partId;
						extendedPart.prices[0] = firstPrice;
						extendedPart.prices[1] = secondPrice;
						extendedPart.refIndex = partType;
						extendedPart.name = packet.getDataIn().readUTF();
						extendedPart.slot = packet.getDataIn().readByte();
						extendedPart.shopCategory = packet.getDataIn().readShort();
						parts.addElement(extendedPart);
					} else if (partType == -1) {
						AvatarPartAnimated animatedPart = new AvatarPartAnimated();
						animatedPart.id = partId;
						animatedPart.prices[0] = firstPrice;
						animatedPart.prices[1] = secondPrice;
						animatedPart.refIndex = partType;
						animatedPart.name = packet.getDataIn().readUTF();
						animatedPart.slot = packet.getDataIn().readByte();
						animatedPart.layer = packet.getDataIn().readByte();
						animatedPart.gender = packet.getDataIn().readByte();
						animatedPart.level = packet.getDataIn().readByte();
						animatedPart.shopCategory = packet.getDataIn().readShort();
						animatedPart.frameIds = new short[15];
						animatedPart.frameDx = new byte[15];
						animatedPart.frameDy = new byte[15];

						for (int frame = 0; frame < 15; ++frame) {
							animatedPart.frameIds[frame] = packet.getDataIn().readShort();
							animatedPart.frameDx[frame] = packet.getDataIn().readByte();
							animatedPart.frameDy[frame] = packet.getDataIn().readByte();
						}

						parts.addElement(animatedPart);
					} else {
						AvatarPartBasic basicPart = new AvatarPartBasic();
						basicPart.id = partId;
						basicPart.prices[0] = firstPrice;
						basicPart.prices[1] = secondPrice;
						basicPart.refIndex = partType;
						basicPart.shopCategory = packet.getDataIn().readShort();
						parts.addElement(basicPart);
					}
				}

				// Parts are indexed by id, so ids 3 and 7 give an array of length 8 with null in
				// every other slot. A repeated id keeps the later part, and a count of 0 still
				// gives one null slot. A negative id throws when used as an index, which ends the
				// case before the store is updated.
				AvatarPart partsById[] = new AvatarPart[maxPartId + 1];

				for (partIndex = 0; partIndex < parts.size(); ++partIndex) {
					AvatarPart part = parts.elementAt(partIndex);
					partsById[part.id] = part;
				}

				ItemDataStore.setAvatarParts(partsById);
				break;
			case -15:
				System.out.println("on get IMAGE");
				short imageCount = packet.getDataIn().readShort();
				Vector<ImageEntry> images = new Vector<>();
				short maxImageId = 0;

				int imageIndex;
				for (imageIndex = 0; imageIndex < imageCount; ++imageIndex) {
					ImageEntry image;
					(image = new ImageEntry()).id = packet.getDataIn().readShort();
					if (image.id > maxImageId) {
						maxImageId = image.id;
					}

					image.imageIndex = packet.getDataIn().readShort();
					// Width and height are read unsigned, so each ranges from 0 to 255.
					image.width = (short) packet.getDataIn().readUnsignedByte();
					image.height = (short) packet.getDataIn().readUnsignedByte();
					image.srcX = packet.getDataIn().readByte();
					image.srcY = packet.getDataIn().readByte();
					images.addElement(image);
				}

				// This array is built the same way as partsById: it is indexed by id, its length
				// is the highest id plus one, and unused slots are null.
				ImageEntry[] imagesById = new ImageEntry[maxImageId + 1];

				for (imageIndex = 0; imageIndex < images.size(); ++imageIndex) {
					ImageEntry entry = images.elementAt(imageIndex);
					imagesById[entry.id] = entry;
				}

				ItemDataStore.setImages(imagesById);
				break;
			case -14:
				BigImage bigImage;
				(bigImage = new BigImage()).id = packet.getDataIn().readShort();
				System.out.println(new StringBuffer("on get big img: ").append(bigImage.id).toString());
				bigImage.kind = packet.getDataIn().readShort();
				// The byte count is a signed short, so the data holds at most 32767 bytes. A
				// negative count throws when the array is created, and the bytes are then read one
				// at a time.
				short dataLength = packet.getDataIn().readShort();
				bigImage.data = new byte[dataLength];

				for (short i = 0; i < dataLength; ++i) {
					bigImage.data[i] = packet.getDataIn().readByte();
				}

				bigImage.paletteId = -1;
				// The palette id is optional: it is read only when at least two bytes remain, and
				// otherwise it stays -1.
				if (packet.getDataIn().available() >= 2) {
					bigImage.paletteId = packet.getDataIn().readShort();
				}

				ItemDataStore.setBigImage(bigImage);
				break;
			case -11:
				System.out.println(" on set big");
				Vector<BigImage> bigImages = new Vector<>();
				// Two lists of (id, kind) pairs, one before and one after five header shorts, are
				// merged in order into a single vector. No data bytes are read for these images.
				byte leadingCount = packet.getDataIn().readByte();

				for (byte i = 0; i < leadingCount; ++i) {
					BigImage leadingImage;
					(leadingImage = new BigImage()).id = packet.getDataIn().readShort();
					leadingImage.kind = packet.getDataIn().readShort();
					bigImages.addElement(leadingImage);
				}

				short version = packet.getDataIn().readShort();
				short secondArgument = packet.getDataIn().readShort();
				short thirdArgument = packet.getDataIn().readShort();
				short fourthArgument = packet.getDataIn().readShort();
				short fifthArgument = packet.getDataIn().readShort();
				// The trailing count is one signed byte, so a value above 127 reads as negative
				// and the loop adds nothing.
				short trailingCount = packet.getDataIn().readByte();

				for (short i = 0; i < trailingCount; ++i) {
					BigImage trailingImage;
					(trailingImage = new BigImage()).id = packet.getDataIn().readShort();
					trailingImage.kind = packet.getDataIn().readShort();
					bigImages.addElement(trailingImage);
				}

				// A closing int is read and discarded before the store call.
				packet.getDataIn().readInt();
				ItemDataStore.setBigImages(bigImages, version, secondArgument, thirdArgument, fourthArgument, fifthArgument);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
