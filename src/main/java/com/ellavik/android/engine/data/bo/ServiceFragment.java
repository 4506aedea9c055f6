/*
 * Describes one service with identity, type, genre, preview, movie, price and rating fields. Every
 * string field starts null and every numeric field 0; validfrom and validto are longs and weight
 * is an int.
 */
package com.ellavik.android.engine.data.bo;

public class ServiceFragment extends BaseFragment{
	
	public String  	globalServiceId   	      = null; 	 	
	public String   serviceIdName 		      = null;	     	
	public int 		serviceId 	     ;	
	public int 		Usage 		  ;	         
	public String 	version 			      = null;	     	
	public String 	emergency 			      = null;				
	public String 	recordable 			      = null;	 			
	public String 	flag1 				      = null;		 	
	public String 	flag2 			          = null;		    
	public String 	serviceTypeName 	      = null;		     			
	public String 	serviceTypeImage 	      = null;
	public String 	serviceTypeId 		      = null;		   
	public String 	displayName 		      = null;		  
	public String 	serviceName 		      = null;		    
	public String 	description 		      = null;			  
	/**
	 * Genres come in primary and secondary pairs: genre_type with sec_genre_type, and genre with
	 * sec_genre.
	 */
	public String 	genre_type 		          = null;		   
	public String 	sec_genre_type 		      = null;	
	public String 	genre 			          = null;		    
	public String 	sec_genre 			      = null;			
	/**
	 * Two preview references, both strings, unlike the int previewId in PreviewFragment.
	 */
	public String 	previewId1 			      = null;	        	
	public String 	previewId2 			      = null;		   
	public String 	audioLanguage 		      = null;	
	public String 	movieDescription 	      = null;
	public String 	movieCategory 		      = null;						        
	public String 	movieLanguage 		      = null;
	public String 	movieDirector 		      = null;
	public String 	movieArtist 		      = null;
	/**
	 * Price category keeps an id and a value, and movie rating keeps a value and a name, all as
	 * strings.
	 */
	public String 	priceCategoryId 	      = null;			
	public String 	priceCategoryValue 	      = null;
	public String 	parentalRating 		      = null;
	public String 	movieRatingValue 	      = null;						       
	public String 	movieRatingName 		  = null;					   
	public String 	movieLength 			  = null;  
	public String 	nowPlaying 			      = null;  
	public String 	newArrivals 		      = null;
	public String 	epgEnabled 		          = null;
	/**
	 * Spelled validfrom and validto here, unlike validFrom and validTo in ContentFragment.
	 */
	public long  validfrom 		  ;					       
	public long  validto 		  ;					       						     
	public int   weight 		  ;					       
}
