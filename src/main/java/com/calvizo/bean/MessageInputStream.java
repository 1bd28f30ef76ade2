package com.calvizo.bean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads what other devices send: TCPMessage with its Person and lists, and the five send lists of
 * protocol 2. resolveClass allows only the classes of these messages; any other class in the
 * stream throws InvalidClassException before an instance is built. A new non-primitive field type
 * of these classes must be added to this list.
 */
public class MessageInputStream extends ObjectInputStream {

	private static final List<String> ALLOWED = Arrays.asList(TCPMessage.class.getName(),
			Person.class.getName(), AppItemInfo.class.getName(), ImageItem.class.getName(),
			OtherFileItem.class.getName(), MusicItem.class.getName(), VideoItem.class.getName(),
			ArrayList.class.getName(), File.class.getName(), String.class.getName(),
			byte[].class.getName());

	public MessageInputStream(InputStream in) throws IOException {
		super(in);
	}

	@Override
	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		if (!ALLOWED.contains(desc.getName())) {
			throw new InvalidClassException(desc.getName(), "Unexpected class in message");
		}
		return super.resolveClass(desc);
	}
}
