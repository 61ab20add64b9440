/*
 * Reads a FlatBuffers table whose first field is a vector of Item tables, giving indexed access
 * and a count without copying the buffer.
 */
package io.presage.async;

import io.presage.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ItemTable extends Table {

	public static ItemTable getRootAsItemTable(ByteBuffer _bb) {
		_bb.order(ByteOrder.LITTLE_ENDIAN);
		// The root offset is relative to the current position, so position 8 holding 12 puts the
		// table at 20.
		return new ItemTable().init(_bb.getInt(_bb.position()) + _bb.position(), _bb);
	}

	public ItemTable init(int _i, ByteBuffer _bb) {
		bb_pos = _i;
		bb = _bb;
		return this;
	}

	public Item getItem(int j) {
		return getItem(new Item(), j);
	}

	public Item getItem(Item obj, int j) {
		int o = __offset(4);
		// Each vector slot is a 4-byte offset, so j = 2 reads at the vector start plus 8. An
		// absent field yields null, and callers keep j below itemsLength().
		return o != 0 ? obj.init(__indirect(__vector(o) + j * 4), bb) : null;
	}

	public int itemsLength() {
		int o = __offset(4);
		return o != 0 ? __vector_len(o) : 0;
	}
}
