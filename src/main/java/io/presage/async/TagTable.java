package io.presage.async;

import io.presage.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TagTable extends Table {

	/**
	 * The root offset is the little-endian int at the buffer position, counted from that position.
	 * For example, position 0 holding 12 puts the table at 12.
	 */
	public static TagTable getRootAsTagTable(ByteBuffer _bb) {
		_bb.order(ByteOrder.LITTLE_ENDIAN);
		return new TagTable().init(_bb.getInt(_bb.position()) + _bb.position(), _bb);
	}

	public TagTable init(int _i, ByteBuffer _bb) {
		bb_pos = _i;
		bb = _bb;
		return this;
	}

	public Tag getTag(int j) {
		return getTag(new Tag(), j);
	}

	public Tag getTag(Tag obj, int j) {
		int o = __offset(4);
		// Entry j is a 4-byte offset at vector start plus j*4. Returns null when the field is
		// absent.
		return o != 0 ? obj.init(__indirect(__vector(o) + j * 4), bb) : null;
	}

	public int tagsLength() {
		int o = __offset(4);
		return o != 0 ? __vector_len(o) : 0;
	}
}
