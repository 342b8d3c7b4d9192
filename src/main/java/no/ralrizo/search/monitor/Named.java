/*
 * Prefixes messages with the subclass's name as "name: message".
 */
package no.ralrizo.search.monitor;

public abstract class Named {
	public String msg(Object msg) {
		return getName() + ": " + msg;
	}

	public abstract String getName();
}
