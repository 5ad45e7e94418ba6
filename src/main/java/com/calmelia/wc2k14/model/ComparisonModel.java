/*
 * Holds a heading and two float averages, one per team.
 */
package com.calmelia.wc2k14.model;

public class ComparisonModel
{
	public String comparison_heading;
	public float firstteamavg;
	public float secondteamavg;
}
