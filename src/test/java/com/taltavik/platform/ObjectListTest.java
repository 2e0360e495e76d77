package com.taltavik.platform;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ObjectListTest
{
	/** Removing at an index takes that element and keeps the others in order. */
	@Test
	public void removeAtTakesTheElementAtTheIndex()
	{
		ObjectList list = new ObjectList();
		list.add("a");
		list.add("b");
		list.add("c");
		// Removing the middle element checks both that the index is honoured and that the tail
		// moves down.
		list.removeAt(1);
		assertEquals(2, list.size());
		assertEquals("a", list.get(0));
		assertEquals("c", list.get(1));
	}
}
