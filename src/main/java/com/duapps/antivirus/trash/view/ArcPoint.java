/*
 * Plain holder for an arc point's color, alpha, center and radius.
 */
package com.duapps.antivirus.trash.view;

class ArcPoint {
	public int color;
	public int alpha;
	public float centerX;
	public float centerY;
	public float radius;
}
