/*
 * Implemented by items that can give a picture URL string through getPicUrl.
 */
package com.jalsalia.interfaces;

public interface Picable {
	String getPicUrl();
}
