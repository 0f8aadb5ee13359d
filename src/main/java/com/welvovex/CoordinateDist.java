/*
 * A point tagged with a distance and ordered by that distance, so that sorting puts the nearest
 * first.
 */
package com.welvovex;

public class CoordinateDist extends Coordinate implements Comparable<CoordinateDist> {
	private static final long serialVersionUID = 3583396478086951832L;
	private double _dist;

	public CoordinateDist(final Coordinate coord, final double dist) {
		super(coord.x, coord.y);
		_dist = dist;
	}


	/**
	 * Copies only x and y from the other point and replaces its distance.
	 */
	public CoordinateDist(final CoordinateDist coord, final double dist) {
		super(coord.x, coord.y);
		_dist = dist;
	}

	public double getDist(){
		return _dist;
	}

	@Override
	public int compareTo(CoordinateDist another) {
		// Never returns 0. When distances are equal, a.compareTo(b) and b.compareTo(a) both return
		// 1.
		return _dist < another.getDist() ? -1 : 1;
	}
}
