/*
 * Describes a movie genre with name, description, a main flag and a weight starting at zero; the
 * raw Vector of sub-genres holds untyped elements that readers must cast.
 */
package com.ellavik.android.engine.data.result;

import java.util.Vector;

public class AptvMovieGenreData {

	public String name;
	public String description;
	public Vector subGenres;
	public boolean isMain;
	public int weight;
	
	public AptvMovieGenreData(){
		name=null;
		description=null;
		subGenres=null;
		isMain = false;
	    weight = 0;
	}
}
