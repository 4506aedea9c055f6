/*
 * Hosts one settings-area screen, chosen by the "fragment_type" intent extra, inside a custom view
 * added to the Toolbar. onCreate picks the fragment type by comparing the extra, ignoring case,
 * with string resources. For the packages screen it also wires a SearchView to helper listeners
 * that take this activity. Fragments go into R.id.content_settingsview. currentFragment and
 * fragmentStack record which fragment is on top: replaceFragment first removes the current one,
 * showFragment stacks a new one above it, and removeFragment pops back to the previous one. Back
 * closes an open search fragment and otherwise finishes the activity.
 */
package com.android.myplex.ui.activities;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.dialog.aptv.R;

import app.core.main.analytics.Analytics2;
import app.core.main.ui.activities.BaseActivity;
import app.core.main.ui.activities.SearchClickListener;
import app.core.main.ui.activities.SearchCloseListener2;
import app.core.main.ui.activities.SearchFocusChangeListener;
import app.core.main.ui.activities.SearchFocusRunnable;
import app.core.main.ui.activities.SearchQueryListener2;
import app.core.main.ui.fragments.AboutFragment;
import app.core.main.ui.fragments.AccountFragment;
import app.core.main.ui.fragments.AppSettingsFragment;
import app.core.main.ui.fragments.BaseFragment;
import app.core.main.ui.fragments.ContactUsFragment;
import app.core.main.ui.fragments.FavouritesFragment;
import app.core.main.ui.fragments.HelpFragment;
import app.core.main.ui.fragments.PackagesFragment;
import app.core.main.ui.fragments.RechargeFragment;
import app.core.main.ui.fragments.SearchFragment;
import app.core.util.format.HtmlFormatter;

import java.util.Stack;

public class SettingsActivity extends BaseActivity {
    public Toolbar toolbar;

    public TextView headerTitle;
    /**
     * Raw "fragment_type" extra; it stays null when there is no intent or extra, and then the
     * About branch is taken.
     */
    public String fragmentType;
    /**
     * The fragment on top. Each push sets it to the pushed fragment, and each pop resets it to the
     * new stack top, or to null when the stack empties.
     */
    public BaseFragment currentFragment;
    public View customToolbar;
    public ImageView tvChannelImage;
    public SearchView searchView;
    public RelativeLayout customToolbarLayout;
    /**
     * Set to the activity itself in onCreate and handed to the search fragment when it is created.
     */
    public Context context;
    public static final String TAG = SettingsActivity.class.getSimpleName();
    public SearchView.SearchAutoComplete searchText;
    /**
     * Created lazily by showSearchFragment and reset to null by hideSearchFragment, so the next
     * search builds a fresh instance.
     */
    public SearchFragment mSearchFragment;
    /**
     * Mirrors the fragments this class has added: showFragment and replaceFragment push, and
     * removeFragment pops. This lets a removal restore the fragment below.
     */
    public Stack<BaseFragment> fragmentStack = new Stack<>();

    @Override
    public void onStepChanged(int percentComplete) {

    }

    /**
     * Only the query is passed on; the search fragment is shown and filtered by
     * showSearchFragment.
     */
    public static void forwardSearch(SettingsActivity activity, String query, boolean focus) {
        activity.showSearchFragment(query);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = this;
        toolbar = findViewById(R.id.toolbar);
        //Fix for toolbar left inset.
        toolbar.setContentInsetsAbsolute(0, 0);
        // A failure reading the extra is printed and leaves fragmentType null, which falls through
        // to the About screen.
        try {
            if (getIntent() != null) {
                fragmentType = getIntent().getStringExtra("fragment_type");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LayoutInflater mInflater = LayoutInflater.from(this);
        // Inflated without a parent, so the Toolbar-specific width and height are applied
        // explicitly below before it is added to the toolbar.
        customToolbar = mInflater.inflate(R.layout.custom_toolbar_new, null, false);
        headerTitle = (TextView) customToolbar.findViewById(R.id.toolbar_header_title);
        ImageView ivSettings = (ImageView) customToolbar.findViewById(R.id.toolbar_settings_button);
        tvChannelImage = (ImageView) customToolbar.findViewById(R.id.toolbar_tv_channel_Img);
        customToolbarLayout = (RelativeLayout) customToolbar.findViewById(R.id.custom_toolbar_layout);
        Analytics2.getInstance().trackScreen(this, fragmentType);
        // createcustom ActionBar
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        customToolbarLayout.setLayoutParams(layoutParams);
        toolbar.addView(customToolbar);
        // Default title. Only the App Settings branch keeps it; every other branch overwrites it.
        headerTitle.setText("Settings");
        // The channel image acts as a back button by routing clicks to onBackPressed.
        tvChannelImage.setOnClickListener(backClickListener);
        // Branches are checked in order, and the first case-insensitive match against a string
        // resource wins. For example, an extra whose letters match the menu_help resource in a
        // different case still selects HelpFragment.
        if (fragmentType != null && fragmentType.equalsIgnoreCase(getResources().getString(R.string.App_Settings))) {
            toolbar.setBackground(getResources().getDrawable(R.drawable.toolbar_background));
            currentFragment = new AppSettingsFragment();
        } else if (fragmentType != null && fragmentType.equalsIgnoreCase(getResources().getString(R.string.menu_help))) {
            toolbar.setBackground(getResources().getDrawable(R.drawable.toolbar_background));
            headerTitle.setText(getResources().getString(R.string.menu_help));
            currentFragment = new HelpFragment();
        } else if (fragmentType != null && fragmentType.equalsIgnoreCase(getResources().getString(R.string.recharge))) {

            toolbar.setBackground(getResources().getDrawable(R.drawable.toolbar_background));
            headerTitle.setText(getResources().getString(R.string.recharge));
            currentFragment = new RechargeFragment();
        } else if (fragmentType != null && fragmentType.equalsIgnoreCase(getResources().getString(R.string.My_Favourites))) {
            toolbar.setBackground(getResources().getDrawable(R.drawable.toolbar_background));
            headerTitle.setText(getResources().getString(R.string.My_Favourites));
            currentFragment = new FavouritesFragment();
        } else if (fragmentType != null && fragmentType.equalsIgnoreCase(getResources().getString(R.string.Packages))) {
            // Only the packages screen inflates the menu and shows a SearchView. The other screens
            // leave searchView null, which makes hideSearchFragment do nothing for them.
            toolbar.inflateMenu(R.menu.main_settings);
            toolbar.setBackground(getResources().getDrawable(R.drawable.toolbar_background));
            MenuItem searchItem = toolbar.getMenu().findItem(R.id.action_search);
            searchItem.setVisible(true);
            searchView = (SearchView) searchItem.getActionView();
            ImageView voiceBtn = (ImageView) searchView.findViewById(R.id.search_button);
            voiceBtn.setImageResource(R.drawable.red_searach_icon);
            toolbar.hideOverflowMenu();
            searchText = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
            ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
            // The close button is disabled and has its image cleared, so it neither shows nor
            // responds.
            closeButton.setEnabled(false);
            closeButton.setImageDrawable(null);
            if (searchText != null) {
                String hint = HtmlFormatter.concat("<i>", "Enter pack name to search", "</i>");
                searchText.setTextColor(getResources().getColor(R.color.white));
                searchText.setHint(Html.fromHtml(hint));
                searchText.setHintTextColor(getResources().getColor(R.color.white_80));
            }
            searchView.requestFocus();

            if (searchView != null) {
                // Posting defers the focus runnable to a later pass of the main looper, after
                // onCreate has returned and the views exist.
                new Handler().post(new SearchFocusRunnable(this));
                searchView.setOnSearchClickListener(new SearchClickListener(this));
                searchView.setOnCloseListener(new SearchCloseListener2(this));
                searchView.setOnQueryTextListener(new SearchQueryListener2(this));
                searchView.setOnQueryTextFocusChangeListener(new SearchFocusChangeListener(this));
            }
            headerTitle.setText(getResources().getString(R.string.Packages));
            currentFragment = new PackagesFragment();
        } else if (fragmentType != null && fragmentType.equalsIgnoreCase(getResources().getString(R.string.My_Tv_Account))) {
            toolbar.setBackground(getResources().getDrawable(R.drawable.toolbar_background));
            headerTitle.setText(getResources().getString(R.string.My_Tv_Account));
            currentFragment = new AccountFragment();
        } else if (fragmentType != null && fragmentType.equalsIgnoreCase(getResources().getString(R.string.contact_us))) {
            toolbar.setBackground(getResources().getDrawable(R.drawable.toolbar_background));
            headerTitle.setText(getResources().getString(R.string.contact_us));
            currentFragment = new ContactUsFragment();
        } else {
            toolbar.setBackground(getResources().getDrawable(R.drawable.toolbar_background));
            headerTitle.setText("About");
            currentFragment = new AboutFragment();
        }
        // currentFragment already holds the new fragment, so replaceFragment's removeFragment call
        // finds the stack empty and pops nothing. The fragment is then added and pushed as the
        // only entry.
        replaceFragment(currentFragment);
    }

    @Override
    public void onLoadComplete() {

    }

    /**
     * Adds the fragment above the current one without removing it, so the earlier fragment stays
     * in the container underneath. It also sets the context and the callback to this activity.
     */
    public void showFragment(BaseFragment fragment) {
        if (fragment == null) return;
        fragment.setContext(this);
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.content_settingsview, fragment);
            currentFragment = fragment;
            transaction.addToBackStack(null);
            transaction.commit();
            // Pushed only after the commit succeeds; a throw before this point leaves the stack
            // unchanged but may already have changed currentFragment.
            fragmentStack.push(fragment);
            currentFragment.setCallback(this);
            currentFragment.setContext(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Swaps the current fragment for the given one. The removal runs as its own separate
     * transaction, committed before this one adds the new fragment.
     */
    public void replaceFragment(BaseFragment fragment) {
        if (fragment == null) return;
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // Pops the old fragment from fragmentStack before the new one is pushed. For example,
            // with a stack of [A], replacing with B removes A, pops to empty, then adds B, leaving
            // [B].
            removeFragment(currentFragment);
            transaction.add(R.id.content_settingsview, fragment);
            currentFragment = fragment;
            fragmentStack.push(fragment);
            currentFragment.setCallback(this);
            transaction.addToBackStack(null);
            transaction.commit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void hideSearchFragment() {
        if(searchView != null) {
            searchView.b();
            if(mSearchFragment != null) {
                // removeFragment removes whatever is currentFragment, which is the search fragment
                // when it sits on top, and then restores the fragment below it from the stack.
                removeFragment(mSearchFragment);
                mSearchFragment = null;
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Only an open search fragment is closed on back. Any other screen finishes the activity,
        // so the fragment back-stack entries are never popped here.
        if ((currentFragment instanceof SearchFragment)) {
            hideSearchFragment();
        } else {
            finish();
        }
    }
    // Removes the current fragment and pops it off the stack
    @Override
    public void removeFragment(BaseFragment fragment) {
        // The argument is read only for this null check; the transaction itself removes
        // currentFragment.
        if (fragment == null) return;

        try {
            FragmentManager fragMan = getSupportFragmentManager();
            FragmentTransaction t = fragMan.beginTransaction();
            if (currentFragment != null) {
                t.remove(currentFragment);
            }
            t.commit();
            // With one entry, the pop leaves no fragment, so currentFragment becomes null. With
            // more entries, the one below becomes current again; for example, [Packages, Search]
            // becomes [Packages].
            if (fragmentStack.size() == 1) {
                fragmentStack.pop();
                currentFragment = null;
            } else if (fragmentStack.size() > 1) {
                fragmentStack.pop();
                currentFragment = fragmentStack.peek();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared click handler that gives any view the same behavior as the system back action.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SettingsActivity.this.onBackPressed();
        }
    };
    /**
     * A null view is ignored; otherwise the keyboard is dismissed for that view's window token.
     */
    public void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Creates and stacks the search fragment only once; later calls reuse it and only refilter. A
     * null query throws at the length check below.
     */
    public final void showSearchFragment(String query) {
        HtmlFormatter.log("showSearchFragment: onClick type- ", null);
        if (mSearchFragment == null) {
            mSearchFragment = new SearchFragment();
            mSearchFragment.context = this.context;
            SettingsActivity.this.showFragment(mSearchFragment);
        }
        // An empty query leaves the fragment shown but unfiltered. A query like "sports" is stored
        // on the fragment and passed to its adapter's filter.
        if (mSearchFragment != null && query.length() > 0) {
            mSearchFragment.query = query;
            if (!query.isEmpty()) {
                mSearchFragment.adapter.getFilter().filter(query);
            }
        }
    }
}
