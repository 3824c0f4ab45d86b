/*
 * Deep-copies an object by serializing it into an in-memory byte array and reading a new object
 * graph back. Every object reachable from the argument must be Serializable, and a null argument
 * comes back as null.
 */
package com.alrevel.common.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public abstract class ObjectCloner {

	/**
	 * 完整的复制一个对象
	 */
	@SuppressWarnings("unchecked")
	public static <T> T deepCopy(T object) throws RuntimeException {
		ByteArrayOutputStream baos = null;
		ObjectOutputStream oos = null;
		ObjectInputStream ois = null;
		try {
			// 将对象写到流里
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			oos.flush();
			// 从流里读回来
			ois = new ObjectInputStream(new ByteArrayInputStream(
					baos.toByteArray()));
			return (T) ois.readObject();
		} catch (Exception e) {
			// Any failure, such as NotSerializableException or ClassNotFoundException, reaches the
			// caller wrapped in an unchecked RuntimeException.
			throw new RuntimeException(e);
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}
