/*
 * Decodes a byte buffer into an InstallResult according to kind. Kind 0 requires a leading id byte
 * of 116, walks the table bit by bit, and makes one AitEntry, with URL base + url, for each entry
 * whose descriptors give both a base string (tag 2 with protocol 3) and a URL string (tag 21). It
 * returns null when the id differs or no entry qualifies. Every other kind turns the whole buffer
 * into a single MessageEntry.
 */
package app.ait;

import app.common.InstallResult;
import app.common.Item;
import app.component.ComponentDefinition;
import androidx.media3.common.util.ParsableBitArray;
import androidx.media3.common.util.ParsableByteArray;
import app.message.MessageEntry;
import app.util.CommonUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Applications Information Table parser (kind 0); any other kind decodes a
 * message entry made of two strings, two longs and a payload.
 */
public final class AitTableParser extends CommonUtils {
	public final int kind;

	public AitTableParser(int kind) {
		this.kind = kind;
	}

	@Override
	public InstallResult decodeWith(ComponentDefinition definition, ByteBuffer buffer) {
		switch (kind) {
			case 0: {
				// 116 is the AIT table id
				if (buffer.get() != 116) {
					return null;
				}

				final byte[] buffer0 = buffer.array();
				final int limit = buffer.limit();
				// The bit reader starts at index 0 of the backing array, whatever the buffer's
				// position, and stops at the buffer's limit.
				final ParsableBitArray bits = new ParsableBitArray(limit, buffer0);
				int c;
				int d;
				int e;
				int f;
				bits.skipBits(12);
				c = bits.readBits(12);
				// c is the byte where entries end: the position just after the 12-bit length, plus
				// that length, minus 4 trailing bytes; for example, length 100 read at byte 3
				// gives c = 99.
				c = bits.getBytePosition() + c - 4;
				bits.skipBits(44);
				d = bits.readBits(12);
				bits.skipBytes(d);
				bits.skipBits(16);
				final List<Item> entries = new ArrayList<Item>();
				while (bits.getBytePosition() < c) {
					bits.skipBits(48);
					final int controlCode = bits.readBits(8);
					bits.skipBits(4);
					d = bits.readBits(12);
					// d becomes the absolute end byte of this entry's descriptor loop.
					d = bits.getBytePosition() + d;

					String url = null;
					String base = null;
					while (bits.getBytePosition() < d) {
						final int tag = bits.readBits(8);
						e = bits.readBits(8);
						f = bits.getBytePosition() + e;
						if (tag == 2) {
							final int protocolId = bits.readBits(16);
							bits.skipBits(8);
							if (protocolId == 3) {
								// Each pass overwrites base, so the last base string in the
								// descriptor wins; extension strings are skipped using their
								// length bytes.
								while (bits.getBytePosition() < f) {
									final int baseLength = bits.readBits(8);
									final byte[] baseBytes = new byte[baseLength];
									bits.readBytes(baseLength, baseBytes);
									base = new String(baseBytes, StandardCharsets.US_ASCII);

									final int extensionCount = bits.readBits(8);
									for (int i = 0; i < extensionCount; i++) {
										final int p = bits.readBits(8);
										bits.skipBytes(p);
									}
								}
							}
						}
						else if (tag == 21) {
							final byte[] urlBytes = new byte[e];
							bits.readBytes(e, urlBytes);
							url = new String(urlBytes, StandardCharsets.US_ASCII);
						}
						// Jumping to f realigns on the descriptor's declared end whatever was
						// read, so unknown tags and unread tails are passed over.
						bits.setPosition(f * 8);
					}
					bits.setPosition(d * 8);
					// An entry missing a base or a URL is dropped; the reader already sits at the
					// next entry.
					if (base == null || url == null) {
						continue;
					}
					final AitEntry ait = new AitEntry(controlCode, base + url);
					entries.add(ait);
				}
				return entries.isEmpty() ? null : new InstallResult(entries);
			}
			default: {
				final byte[] data = buffer.array();
				final int limit = buffer.limit();
				final ParsableByteArray reader = new ParsableByteArray(limit, data);
				final String firstText = reader.readString();
				final String secondText = reader.readString();
				final long firstNumber = reader.readLong();
				final long secondNumber = reader.readLong();
				// The payload is whatever remains between the reader's position and the limit
				// after two strings and two longs.
				final byte[] payload = Arrays.copyOfRange(reader.data, reader.position, reader.limit);
				final Item[] entries = {new MessageEntry(firstText, secondText, firstNumber, secondNumber, payload)};
				return new InstallResult(entries);
			}
		}
	}

}
