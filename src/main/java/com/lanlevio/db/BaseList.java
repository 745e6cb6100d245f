/*
 * Gives subclasses one shared, initially empty, untyped list for their entries.
 */
package com.lanlevio.db;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseList {
	protected final List items = new ArrayList();
}
