// Stand-in for the IronSource mediation SDK (not served by any registry here); see IronSource.
package com.ironsource.mediationsdk.model;

public class Placement {
	private final String name;

	public Placement(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
