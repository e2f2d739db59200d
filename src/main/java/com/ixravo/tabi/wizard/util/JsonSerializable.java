package com.ixravo.tabi.wizard.util;

/**
 * Implemented by types that can render themselves as JSON.
 */
public interface JsonSerializable {
	/**
	 * Lets a class encode itself into a JSON string.
	 * 
	 * @return the JSON string.
	 */
	String toJson();
}
