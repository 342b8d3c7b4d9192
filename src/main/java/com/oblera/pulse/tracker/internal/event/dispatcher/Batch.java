/*
 * Collects events into one JSON array payload and keeps a running byte count, so a caller can grow
 * a batch and back out the last event once a size limit is passed. add and removeLast update items
 * and itemLengths together, which lets getJsonLength answer without building the string.
 */
package com.oblera.pulse.tracker.internal.event.dispatcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.internal.repository.Event;
import com.oblera.pulse.tracker.internal.utils.TextUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class Batch {

	private static final String BRACKET_START = "[";
	private static final String BRACKET_END = "]";
	private static final String COMMA = ",";

	private static final int BRACKET_START_LENGTH = TextUtils.getByteLength(BRACKET_START, Event.EVENT_CHARSET);
	private static final int BRACKET_END_LENGTH = TextUtils.getByteLength(BRACKET_END, Event.EVENT_CHARSET);
	private static final int COMMA_LENGTH = TextUtils.getByteLength(COMMA, Event.EVENT_CHARSET);

	@NonNull
	private final LinkedList<Event> items = new LinkedList<>();

	/**
	 * Sum of getJsonLength over all items; it must change only together with items.
	 */
	private int itemLengths = 0;

	public boolean isEmpty() {
		return items.isEmpty();
	}

	@NonNull
	public List<Event> getItems() {
		return Collections.unmodifiableList(items);
	}

	public void add(@NonNull Event event) {
		items.add(event);
		itemLengths += event.getJsonLength();
	}

	/**
	 * On an empty batch this returns null instead of throwing, and the length is left untouched.
	 */
	@Nullable
	public Event removeLast() {
		if (items.isEmpty()) {
			return null;
		} else {
			Event removedEvent = items.removeLast();
			itemLengths -= removedEvent.getJsonLength();
			return removedEvent;
		}
	}

	@NonNull
	public String getJsonString() {
		// An empty batch yields "" rather than "[]", which matches getJsonLength returning 0.
		if (items.isEmpty()) {
			return "";
		} else {
			StringBuilder stringBuilder = new StringBuilder(BRACKET_START);
			for (Event event : items) {
				stringBuilder.append(event.body);
				stringBuilder.append(COMMA);
			}
			// Replace the trailing comma with the closing bracket
			int lastCharacterIndex = stringBuilder.length() - 1;
			stringBuilder.replace(lastCharacterIndex, stringBuilder.length(), BRACKET_END);
			return stringBuilder.toString();
		}
	}

	public int getJsonLength() {
		int itemQuantity = items.size();
		if (itemQuantity == 0) {
			return 0;
		} else {
			// Predicts the byte length of getJsonString. If the brackets and the comma are one
			// byte each, events of 10, 20 and 30 bytes give 1 + 1 + 60 + 2 × 1 = 64.
			return BRACKET_START_LENGTH + BRACKET_END_LENGTH + itemLengths + (itemQuantity - 1) * COMMA_LENGTH;
		}
	}

}
