/*
 * A mutable, serializable integer point for positions and destinations. Other classes write its
 * fields directly.
 */
package com.welvovex;

import java.io.Serializable;

public class Coordinate implements Serializable {
	private static final long	serialVersionUID	= 4175269265622758822L;

	int x;
	int y;

	public Coordinate() {
		// empty constructor
	}

	public Coordinate(final int dx, final int dy) {
		x = dx;
		y = dy;
	}

	public void setX(final int dx) {
		x = dx;
	}

	public void setY(final int dy) {
		y = dy;
	}

	/**
	 * This overloads equals with raw values and does not override equals(Object), so hashing and
	 * Object equality still compare identity.
	 */
	public boolean equals(final int dx, final int dy) {
		return x == dx && y == dy;
	}
}
