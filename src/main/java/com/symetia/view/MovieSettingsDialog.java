package com.symetia.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.ellavik.android.engine.data.bo.AptvMovieGenreOrderData;
import com.ellavik.android.engine.data.bo.BaseFragment;
import com.ellavik.android.engine.data.result.AptvMovieGenreData;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.dialog.aptv.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Writes the search parameters into sessionData.objectHolder under the "MovieSearch" keys, then
 * tells the listener, which reads those keys.
 */
public class MovieSettingsDialog extends Dialog implements View.OnClickListener {
	private OnMovieAdvanceSearchAction mListener=null; //listener for the advance search action
	private Context mContext=null;
	private Spinner mSortbyspinner=null;
	private Spinner mRatingspinner=null;
	private Spinner mLanguagespinner=null;
	private Spinner mGenrespinner=null;
	public MovieSettingsDialog(Context context) {
		super(context);
		// The window feature has to be requested before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //no title requested  
		mContext=context;
	}
	public void SetListener(OnMovieAdvanceSearchAction listener){
		//assigning the listener
		mListener=listener;

	}
	public interface OnMovieAdvanceSearchAction{
		public void OnAdvanceSearchAction(); //interface to inform the listener
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moviesettings); //load the movies seetings layout 
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		EditText moviename=(EditText)findViewById(R.id.movieName);
		moviename.addTextChangedListener(new TextWatcher() { //text listener for the movie name feilds 

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit overwrites the key, so clearing the field stores an empty string
				// rather than removing the key.
				if(s!= null){ //on change adding the to the search params 
					sessionData.getInstance().objectHolder.put("MovieSearchMovieName", s.toString());
				}

			}
		});
		EditText aritist=(EditText)findViewById(R.id.artists);
		aritist.addTextChangedListener(new TextWatcher() { //text listener for the aritist name feilds 

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if(s!= null){ //on change adding the to the search params 
					sessionData.getInstance().objectHolder.put("MovieSearchArtists", s.toString());
				}

			}
		});

		mLanguagespinner=(Spinner)findViewById(R.id.langSpinner);
		mGenrespinner=(Spinner)findViewById(R.id.genreSpinner);
		List<String> langlist=new ArrayList<String>();
		List<String> genrelist=new ArrayList<String>();
		// loading the languages and genre catagory on view creation 
		@SuppressWarnings("unchecked")
		List<BaseFragment> fragments=(List<BaseFragment>)sessionData.getInstance().objectHolder.get("recommendationData");
		AptvMovieGenreOrderData data=null;
		HashMap<String, String> movieSecGenre=new HashMap<String, String>();
		// Only the first matching fragment is used. "ALL" is always the first entry, so both
		// spinners have a selection even when no fragment has entries.
		langlist.add("ALL");
		genrelist.add("ALL");//adding all params to the search 
		for(BaseFragment frag:fragments){
			if(frag.fragmentType=="MovieGenreData"){
				data=(AptvMovieGenreOrderData) frag;
				if(data.data!=null&&data.data.size()>0){
					for(AptvMovieGenreData moviedata:data.data){
						genrelist.add(moviedata.name);  
						if(moviedata.subGenres!=null)
						{
							for(int i=0;i<moviedata.subGenres.size();i++){
								AptvMovieGenreData secGenre=(AptvMovieGenreData)moviedata.subGenres.get(i);
								// Using the names as map keys removes duplicates. For example, two
								// genres that both list the same sub genre give one entry. HashMap
								// does not keep the order in which the names were added.
								movieSecGenre.put(secGenre.name, secGenre.name);
							}
						}
					}

				}
				break;	
			}				
		}
		//Adding the search language in the form of hash value to remove duplicate language	
		for(String str:movieSecGenre.keySet()){
			langlist.add(str);
		}

		// setting values to the spinner language feild
		ArrayAdapter<String> languageadapter=new ArrayAdapter<String>(mContext,R.layout.moviespinnerlayout , langlist);
		mLanguagespinner.setAdapter(languageadapter);
		// setting values to the spinner genre feild
		ArrayAdapter<String> genreadapter=new ArrayAdapter<String>(mContext,R.layout.moviespinnerlayout , genrelist);
		mGenrespinner.setAdapter(genreadapter);
		mSortbyspinner=(Spinner)findViewById(R.id.sortBySpinner);
		// setting values to the sort by feild
		ArrayAdapter<CharSequence> sortbyadapter=ArrayAdapter.createFromResource(mContext, R.array.MovieSearchSortArray, R.layout.moviespinnerlayout);
		mSortbyspinner.setAdapter(sortbyadapter);
		mRatingspinner=(Spinner)findViewById(R.id.ratingSpinner);
		// setting values to the rating spinner feild
		ArrayAdapter<CharSequence> ratingadapter=ArrayAdapter.createFromResource(mContext, R.array.MovieSearchRatingArray, R.layout.moviespinnerlayout);
		mRatingspinner.setAdapter(ratingadapter);
		Button searchbutton=(Button)findViewById(R.id.Search);
		searchbutton.setOnClickListener(this);
	}
	@Override
	public void onClick(View arg0) {
		// "ReleaseYear" in any case maps to "0"; every other sort choice maps to "1".
		if(mSortbyspinner.getSelectedItem().toString().equalsIgnoreCase("ReleaseYear")){
			sessionData.getInstance().objectHolder.put("MovieSearchSort", "0");
		}
		else{
			sessionData.getInstance().objectHolder.put("MovieSearchSort", "1");
		} 
		sessionData.getInstance().objectHolder.put("MovieSearchRating", mRatingspinner.getSelectedItem().toString());
		sessionData.getInstance().objectHolder.put("MovieSearchLanguage", mGenrespinner.getSelectedItem().toString());
		sessionData.getInstance().objectHolder.put("MovieSearchGenre", mLanguagespinner.getSelectedItem().toString());

		// The listener is optional. Without it, the values are stored but nothing is notified.
		if(mListener!=null){
			//          informing the callback 
			mListener.OnAdvanceSearchAction();
		}
	}

}
