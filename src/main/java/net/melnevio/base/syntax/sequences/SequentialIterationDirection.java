/*
 * Names the two ways to step through a sequence: forward or backward.
 */
package net.melnevio.base.syntax.sequences;

public enum SequentialIterationDirection {
	NEXT,
	PREVIOUS;
}
